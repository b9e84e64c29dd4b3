// Stand-in for the TuSDK camera, album and editor SDK (org.lasque.tusdk), written for this project:
// the camera settings. The stand-in camera has no filters, album, keys or face detection, so
// the settings are taken and not used.
package org.lasque.tusdk.impl.components.camera;

public class TuCameraOption {

    public boolean enableFaceDetection;

    public void setSaveToAlbum(boolean value) {
    }

    public void setEnableFilters(boolean value) {
    }

    public void setShowFilterDefault(boolean value) {
    }

    public void setEnableFilterConfig(boolean value) {
    }

    public void setSaveLastFilter(boolean value) {
    }

    public void setAutoSelectGroupDefaultFilter(boolean value) {
    }

    public void setEnableFiltersHistory(boolean value) {
    }

    public void setEnableOnlineFilter(boolean value) {
    }

    public void setDisplayFiltersSubtitles(boolean value) {
    }

    public void setEnableCaptureWithVolumeKeys(boolean value) {
    }

    public void setEnableLongTouchCapture(boolean value) {
    }

    public TuCameraFragment fragment() {
        return new TuCameraFragment();
    }
}
