/*
 * Bitmap helpers: one draws a Drawable into a new bitmap, the other stamps a watermark onto a copy
 * of an image near its bottom-right corner.
 */
package com.mirora.wujiang.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ImageUtil {

    // 画到一张新的Bitmap上，调用者可以回收它而不影响原图
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A drawable with no intrinsic size reports -1, so the floor of 1 gives a 1x1 bitmap,
        // where createBitmap would reject a size of 0 or less.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This changes the bounds of the drawable that was passed in, and they stay changed after
        // return.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    // 在右下角加水印，边距单位dp
    public static Bitmap createWaterMaskRightBottom(Context context, Bitmap src, Bitmap watermark,
                                                    int paddingRight, int paddingBottom) {
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        // For a 1080x720 copy, a 200x80 mark and 10dp padding at density 3 (30 px), the mark's
        // top-left corner lands at (850, 610).
        canvas.drawBitmap(watermark,
                bitmap.getWidth() - watermark.getWidth() - MyTools.dip2px(context, paddingRight),
                bitmap.getHeight() - watermark.getHeight() - MyTools.dip2px(context, paddingBottom), null);
        return bitmap;
    }
}
