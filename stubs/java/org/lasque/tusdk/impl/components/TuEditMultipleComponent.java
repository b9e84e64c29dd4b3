// Stand-in for the TuSDK camera, album and editor SDK (org.lasque.tusdk), written for this project:
// the editor. There is no editing here: showComponent hands the picture it was given (image,
// record, file) back to the delegate, on the main thread's next turn, with no error.
package org.lasque.tusdk.impl.components;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.lasque.tusdk.core.ImageSqlInfo;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;

public class TuEditMultipleComponent extends TuSdkComponent {

    private final TuSdkComponentDelegate delegate;
    private Bitmap image;
    private ImageSqlInfo imageSqlInfo;
    private File tempFile;

    public TuEditMultipleComponent(TuSdkComponentDelegate delegate) {
        this.delegate = delegate;
    }

    public TuEditMultipleComponent setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public TuEditMultipleComponent setImageSqlInfo(ImageSqlInfo imageSqlInfo) {
        this.imageSqlInfo = imageSqlInfo;
        return this;
    }

    public TuEditMultipleComponent setTempFilePath(File tempFile) {
        this.tempFile = tempFile;
        return this;
    }

    public TuEditMultipleComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        return this;
    }

    @Override
    public void showComponent() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TuSdkResult result = new TuSdkResult();
                result.image = image;
                result.imageSqlInfo = imageSqlInfo;
                result.imageFile = tempFile;
                delegate.onComponentFinished(result, null, null);
            }
        });
    }
}
