/*
 * Shared UI helpers: xUtils image option presets, dp-to-pixel conversion, short toasts, a camera
 * and storage permission request, and a click throttle whose last-click time is one static value
 * shared across the app.
 */
package com.mirora.wujiang.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.widget.ImageView;
import android.widget.Toast;

import com.mirora.wujiang.R;

import org.xutils.image.ImageOptions;

public class MyTools {

    private static long lastClickTime;

    // 头像
    public static ImageOptions xImageOptions() {
        // Circular crop, with the same placeholder for both loading and failure.
        return new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(true)
                .setLoadingDrawableId(R.mipmap.wz)
                .setFailureDrawableId(R.mipmap.wz)
                .setCircular(true)
                .build();
    }

    // 普通图片
    public static ImageOptions xImageOptionsNormal() {
        return new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(true)
                .setLoadingDrawableId(R.mipmap.loading)
                .setFailureDrawableId(R.mipmap.loading)
                .build();
    }

    // 大图，完整显示
    public static ImageOptions xImageOptionsBig() {
        // Unlike the other two presets, this one sets no memory cache.
        return new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.loading)
                .setFailureDrawableId(R.mipmap.loading)
                .build();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    // 申请拍照和存储权限
    public static void requestPermissions(Activity activity) {
        // Uses request code 0, so the results come back to the activity's
        // onRequestPermissionsResult with that code.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }

    // 两次点击间隔小于time毫秒时返回true
    public static boolean isFastClick(long time) {
        long now = System.currentTimeMillis();
        // lastClickTime is shared by all callers and moves only on accepted clicks: with time 500,
        // clicks at t, t+300 and t+600 return false, true, false, since t+600 is measured from t.
        if (now - lastClickTime < time) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
