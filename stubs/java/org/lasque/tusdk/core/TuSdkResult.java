// Stand-in for the TuSDK camera, album and editor SDK (org.lasque.tusdk), written for this project:
// what the camera, album and editor hand back: the picture, its file and its record.
package org.lasque.tusdk.core;

import android.graphics.Bitmap;

import java.io.File;

public class TuSdkResult {
    public Bitmap image;
    public ImageSqlInfo imageSqlInfo;
    public File imageFile;
}
