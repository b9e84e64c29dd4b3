/*
 * Runs two TuSDK steps in a row, first picking a photo in the album component and then editing it
 * in the multiple-edit component. showSample opens the album and stores the Activity. The album's
 * finish callback passes its result to openEditMultiple. That method builds a second delegate and
 * opens the editor, which reuses the album's fragment when one is given. When editing finishes,
 * the saved path goes to ImagePreview, or a toast is shown if the path is empty.
 */
package com.mirora.wujiang.suite;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.mirora.wujiang.R;
import com.mirora.wujiang.activity.ImagePreview;
import com.mirora.wujiang.utils.MyTools;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.TuSdkWaterMarkOption;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;

/**
 * 编辑组件调用范例
 */
public class EditMultipleComponentSample {

    /**
     * Set in showSample and read later by the editor's finish delegate, both for the Intent and
     * for the toast.
     */
    private Activity activity;

    public void showSample(Activity activity) {
        if (activity == null) return;

        // 先打开相册组件，选图后进入编辑组件
        TuSdkGeeV1.albumCommponent(activity, new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult tuSdkResult, Error error, TuFragment tuFragment) {
                // Hands the album result, its error and the album's fragment to the editor step
                // unchanged.
                openEditMultiple(tuSdkResult, error, tuFragment);
            }
        }).showComponent();

        this.activity = activity;
    }

    private void openEditMultiple(TuSdkResult result, Error error, TuFragment lastFragment) {
        // A missing result or any album error ends the flow quietly, so the editor is opened only
        // for a real selection.
        if (result == null) return;
        if (error != null) return;

        TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult tuSdkResult, Error error, TuFragment tuFragment) {
                TLog.d("onEditMultipleComponentReaded: %s | %s", tuSdkResult, error);
                // The edited image's stored path decides the outcome: a non-empty path opens
                // ImagePreview with the extra "picPath", and a null or empty one shows a toast.
                String path = tuSdkResult.imageSqlInfo.path;
                Log.i("aaa,", "TuImagePath=" + path);
                if (!TextUtils.isEmpty(path)) {
                    Intent intent = new Intent(activity, ImagePreview.class);
                    intent.putExtra("picPath", path);
                    activity.startActivity(intent);
                } else {
                    MyTools.showToast(activity, "选择图片出错");
                }
            }
        };

        // With the album's fragment the editor opens from that fragment; with null it opens from
        // the Activity.
        TuEditMultipleComponent component = lastFragment == null ? TuSdkGeeV1.editMultipleCommponent(activity, delegate)
                : TuSdkGeeV1.editMultipleCommponent(lastFragment, delegate);
        // The editor receives the album's bitmap, its SQL info and its temp file, and closes
        // itself once editing completes.
        component
                .setImage(result.image) //设置输入图片
                .setImageSqlInfo(result.imageSqlInfo)
                .setTempFilePath(result.imageFile)
                .setAutoDismissWhenCompleted(true)
                .showComponent();
    }

    /**
     * 获取水印Option
     */
    public TuSdkWaterMarkOption getWaterMarkOption(Activity context) {

        // The same watermark layout as the camera sample, except that the image is R.mipmap.logo.
        TuSdkWaterMarkOption mediaWaterMarkOption = new TuSdkWaterMarkOption();
        mediaWaterMarkOption.setMarkText("");
        mediaWaterMarkOption.setMarkTextColor("#FFFFFF");
        mediaWaterMarkOption.setMarkTextSize(24);
        mediaWaterMarkOption.setMarkTextShadowColor("#000000");
        mediaWaterMarkOption.setMarkImage(BitmapHelper.getRawBitmap(context, R.mipmap.logo));
        mediaWaterMarkOption.setMarkTextPosition(TuSdkWaterMarkOption.TextPosition.Right);
        mediaWaterMarkOption.setMarkPosition(TuSdkWaterMarkOption.WaterMarkPosition.BottomRight);
        mediaWaterMarkOption.setMarkMargin(6f);
        mediaWaterMarkOption.setMarkTextPadding(5);

        return mediaWaterMarkOption;
    }
}
