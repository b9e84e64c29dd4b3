// Stand-in for the TuSDK camera, album and editor SDK (org.lasque.tusdk), written for this project:
// presents an SDK screen over the activity: on the main thread's next turn the screen's
// onPresented runs (the camera then captures at once).
package org.lasque.tusdk.modules.components;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.lasque.tusdk.impl.activity.TuFragment;

public class TuSdkHelperComponent {

    private final Activity activity;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
    }

    public void presentModalNavigationActivity(final TuFragment fragment, boolean animated) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment.onPresented(activity);
            }
        });
    }
}
