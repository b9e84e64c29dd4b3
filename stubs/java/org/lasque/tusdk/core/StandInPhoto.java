// Stand-in for the TuSDK camera, album and editor SDK (org.lasque.tusdk), written for this project:
// there is no camera or album here, so a "photo" is a 64x64 solid-colour PNG written into the
// app's cache dir under the given name.
package org.lasque.tusdk.core;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StandInPhoto {

    public static TuSdkResult take(Context context, String fileName, int color) throws IOException {
        Bitmap image = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        File file = new File(context.getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!image.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("could not write " + file);
            }
        }
        TuSdkResult result = new TuSdkResult();
        result.image = image;
        result.imageFile = file;
        result.imageSqlInfo = new ImageSqlInfo();
        result.imageSqlInfo.path = file.getAbsolutePath();
        return result;
    }
}
