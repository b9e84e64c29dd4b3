/*
 * Full-screen image viewer. It reads the "imageUrl" extra from the launching intent and binds it
 * into a zoomable EasePhotoView with the large-image options from MyTools, through xUtils image
 * loading.
 */
package com.mirora.wujiang.activity;

import com.hyphenate.easeui.widget.photoview.EasePhotoView;
import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.utils.MyTools;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 *放大显示图片界面
 */
public class FangdaActivity extends BaseActivity {
    private EasePhotoView image;
    private ImageOptions imageOptionsBig;
    private String imageUrl;
    @Override
    public void initWidget() {

        setContentView(R.layout.activity_fangda);

        MyApplication.addActivity(this);

        imageOptionsBig = MyTools.xImageOptionsBig();
        // getStringExtra returns null when the launcher sent no "imageUrl", and that null goes
        // straight to the binder.
        imageUrl = getIntent().getStringExtra("imageUrl");
        image = (EasePhotoView) findViewById(R.id.image);
        x.image().bind(image,imageUrl,imageOptionsBig);

    }

}
