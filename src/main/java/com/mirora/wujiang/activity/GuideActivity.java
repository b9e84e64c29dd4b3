/*
 * Shows a swipeable welcome guide, then hands over to LoginActivity with the "guide" extra set to
 * true. initViewPager builds one full-screen ImageView per entry in logs, once, and the adapter
 * only attaches and detaches those same views. The page listener shows a start button on the last
 * guide picture. Swiping onto the final transparent page has the same effect as tapping that
 * button.
 */
package com.mirora.wujiang.activity;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirora.wujiang.R;
import com.mirora.wujiang.utils.MyTools;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity{

    private static final int REQUEST_CODE_ASK_PERMISSIONS = 0;
    private ViewPager vp_guide;
   /**
    * Three guide images followed by a transparent page. The page listener counts positions from
    * the end of this array, so the transparent page must stay last and the final picture just
    * before it.
    */
   private int[] logs = new int[]{R.mipmap.guide1,R.mipmap.guide2,R.mipmap.guide3,R.drawable.transparent};

    private ArrayList<View> list_img;
    private GuidePagerAdapter adapter;
    private ImageView iv_start;
    private int banben;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_guide);
        banben = Build.VERSION.SDK_INT;

        vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        iv_start = (ImageView) findViewById(R.id.iv_start);

        initViewPager();
        jiance();
        setListener();
    }

    private void jiance() {
        if(banben>=Build.VERSION_CODES.M){
        }
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(GuideActivity.this)
                .setMessage(message)
                .setPositiveButton("确定", onClickListener)
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    private void checkPermission(String permission){
        int checkCallPhonePermission = ContextCompat.checkSelfPermission(GuideActivity.this,permission);
        if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
            if (ActivityCompat.shouldShowRequestPermissionRationale(GuideActivity.this, permission)) {
            } else {
                MyTools.requestPermissions(GuideActivity.this);
            }
            ActivityCompat.requestPermissions(GuideActivity.this,new String[]{permission},REQUEST_CODE_ASK_PERMISSIONS);
        }else {
        }
    }


    private void setListener() {
        vp_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With four entries, position 2 (size minus 2, the last picture) fades the start
                // button in over 600 ms. Position 3 (the transparent page) opens login and
                // finishes at once, so the guide ends on that swipe. Positions 0 and 1 hide the
                // button.
                if(position == list_img.size()-2 ){
                    iv_start.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofFloat(iv_start,"alpha",0f,1f).setDuration(600).start();
                }else if(position == list_img.size()-1){
                    iv_start.setVisibility(View.GONE);
                    Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                    intent.putExtra("guide",true);
                    startActivity(intent);
                    finish();
                }else {
                    iv_start.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tapping the button takes the same path as reaching the final page: it opens login with
        // the guide flag and calls finish, so pressing back does not return to the guide.
        iv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                intent.putExtra("guide",true);
                startActivity(intent);
                finish();
            }
        });
    }

    private void initViewPager() {
        list_img = new ArrayList<>();
        for (int i = 0; i < logs.length; i++) {
            // Each view is built with the application context and fills the page with FIT_XY,
            // which stretches the picture to the page size regardless of its aspect ratio.
            ImageView iv_wel = new ImageView(getApplicationContext());
            iv_wel.setImageResource(logs[i]);
            iv_wel.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_wel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            list_img.add(iv_wel);
        }
        adapter = new GuidePagerAdapter(list_img);
        vp_guide.setAdapter(adapter);
    }

    /**
     * The pages are the prebuilt views themselves, so instantiateItem returns the view as the page
     * key and isViewFromObject compares by identity. destroyItem detaches the view but keeps it in
     * the list, so it can be added again when the page comes back.
     */
    class GuidePagerAdapter extends PagerAdapter{

        private List<View> list = new ArrayList<>();

        public GuidePagerAdapter(List<View> list){
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(list.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = (ImageView) list.get(position);
            container.addView(iv);
            return iv;
        }
    }
}
