// Stand-in for the UMeng share SDK (com.umeng.socialize), written for this project:
// the picture to share.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The picture, for ShareAction. */
    public Bitmap asBitmap() {
        return bitmap;
    }
}
