// Stand-in for the TuSDK camera, album and editor SDK (org.lasque.tusdk), written for this project:
// answers from the platform's camera feature and, without a camera, shows a plain alert.
package org.lasque.tusdk.core.utils.hardware;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

public class CameraHelper {

    public static boolean showAlertIfNotSupportCamera(Activity activity) {
        if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("设备不支持拍照")
                .setPositiveButton("确定", null)
                .show();
        return true;
    }
}
