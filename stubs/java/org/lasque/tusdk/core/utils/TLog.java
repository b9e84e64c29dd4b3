// Stand-in for the TuSDK camera, album and editor SDK (org.lasque.tusdk), written for this project:
// the SDK's log, here android.util.Log under the tag "TuSdk".
package org.lasque.tusdk.core.utils;

import android.util.Log;

public class TLog {

    public static void d(String format, Object... args) {
        Log.d("TuSdk", String.format(format, args));
    }
}
