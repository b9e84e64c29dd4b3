// Stand-in for the TuSDK camera, album and editor SDK (org.lasque.tusdk), written for this project:
// the camera screen. Once presented it "captures": it writes a photo file (cache dir,
// tusdk_camera.png) and calls the delegate's onTuCameraFragmentCapturedAsync, then
// onTuCameraFragmentCaptured with it; if the file cannot be written, onComponentError.
// Nothing is written to the system album.
package org.lasque.tusdk.impl.components.camera;

import android.app.Activity;

import org.lasque.tusdk.core.StandInPhoto;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.IOException;

public class TuCameraFragment extends TuFragment {

    public interface TuCameraFragmentDelegate {
        void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

        boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);

        void onTuAlbumDemand(TuCameraFragment fragment);

        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
    }

    private TuCameraFragmentDelegate delegate;

    public void setDelegate(TuCameraFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    public void hubDismissRightNow() {
    }

    public void dismissActivityWithAnim() {
    }

    @Override
    public void onPresented(Activity activity) {
        if (delegate == null) return;
        TuSdkResult result;
        try {
            result = StandInPhoto.take(activity, "tusdk_camera.png", 0xFF3F7FBF);
        } catch (IOException e) {
            delegate.onComponentError(this, null, new Error(e));
            return;
        }
        delegate.onTuCameraFragmentCapturedAsync(this, result);
        delegate.onTuCameraFragmentCaptured(this, result);
    }
}
