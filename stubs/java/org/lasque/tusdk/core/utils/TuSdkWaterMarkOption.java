// Stand-in for the TuSDK camera, album and editor SDK (org.lasque.tusdk), written for this project:
// the watermark settings. Nothing in this stand-in draws a watermark, so they are taken and not used.
package org.lasque.tusdk.core.utils;

import android.graphics.Bitmap;

public class TuSdkWaterMarkOption {

    public enum TextPosition { Right }

    public enum WaterMarkPosition { BottomRight }

    public void setMarkText(String markText) {
    }

    public void setMarkTextColor(String markTextColor) {
    }

    public void setMarkTextSize(int markTextSize) {
    }

    public void setMarkTextShadowColor(String markTextShadowColor) {
    }

    public void setMarkImage(Bitmap markImage) {
    }

    public void setMarkTextPosition(TextPosition markTextPosition) {
    }

    public void setMarkPosition(WaterMarkPosition markPosition) {
    }

    public void setMarkMargin(float markMargin) {
    }

    public void setMarkTextPadding(int markTextPadding) {
    }
}
