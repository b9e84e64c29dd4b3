// Stand-in for the TuSDK camera, album and editor SDK (org.lasque.tusdk), written for this project:
// a screen of the SDK. Nothing is shown here: when presented, a screen does its work at once
// (see TuCameraFragment).
package org.lasque.tusdk.impl.activity;

import android.app.Activity;

public class TuFragment {

    /** Called on the main thread once the screen is presented over the activity. */
    public void onPresented(Activity activity) {
    }
}
