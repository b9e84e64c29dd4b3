// Stand-in for the TuSDK camera, album and editor SDK (org.lasque.tusdk), written for this project:
// opens the album and the editor. The album "picks" a photo file it writes (cache dir,
// tusdk_album.png) and reports it to the delegate on the main thread's next turn, with no
// fragment; if the file cannot be written, it reports the error with no result.
package org.lasque.tusdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.lasque.tusdk.core.StandInPhoto;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.IOException;

public class TuSdkGeeV1 {

    public static TuSdkComponent albumCommponent(final Activity activity,
                                                 final TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuSdkComponent() {
            @Override
            public void showComponent() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        TuSdkResult result;
                        try {
                            result = StandInPhoto.take(activity, "tusdk_album.png", 0xFF5FA55A);
                        } catch (IOException e) {
                            delegate.onComponentFinished(null, new Error(e), null);
                            return;
                        }
                        delegate.onComponentFinished(result, null, null);
                    }
                });
            }
        };
    }

    public static TuEditMultipleComponent editMultipleCommponent(Activity activity,
                                                                 TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuEditMultipleComponent(delegate);
    }

    public static TuEditMultipleComponent editMultipleCommponent(TuFragment fragment,
                                                                 TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuEditMultipleComponent(delegate);
    }
}
