// Stand-in for the TuSDK camera, album and editor SDK (org.lasque.tusdk), written for this project:
// decodes a resource with BitmapFactory.
package org.lasque.tusdk.core.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapHelper {

    public static Bitmap getRawBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
