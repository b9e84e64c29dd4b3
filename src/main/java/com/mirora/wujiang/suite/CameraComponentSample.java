/*
 * Opens the TuSDK camera as a modal screen, then sends each captured photo's saved path to
 * ImagePreview. showSample sets up the camera options, registers this object as the camera's
 * delegate and stores the calling Activity. The SDK later calls the delegate methods, and the
 * capture handler uses that stored Activity to start the preview or show a toast. Album saving is
 * left to the SDK. Errors are only logged.
 */
package com.mirora.wujiang.suite;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.mirora.wujiang.R;
import com.mirora.wujiang.activity.ImagePreview;
import com.mirora.wujiang.utils.MyTools;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.TuSdkWaterMarkOption;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public class CameraComponentSample implements TuCameraFragment.TuCameraFragmentDelegate {

    /**
     * The Activity that showSample received; the capture callback uses it as the Intent context
     * and the toast host.
     */
    private Activity activity;

    public void showSample(Activity activity) {
        // With no Activity there is nothing to present from, so nothing is stored or shown.
        if (activity == null) return;

        // 是否不支持拍摄
        if (CameraHelper.showAlertIfNotSupportCamera(activity)) return;

        // 相机配置参数
        TuCameraOption option = new TuCameraOption();
        // The album write happens in the SDK because onTuCameraFragmentCapturedAsync returns
        // false.
        option.setSaveToAlbum(true); // 保存到系统相册
        // The filter options enable the filter bar and show it at startup. They keep the last and
        // past filters, allow online filters and show subtitles, but hide the filter config panel.
        option.setEnableFilters(true);
        option.setShowFilterDefault(true);
        option.setEnableFilterConfig(false);
        option.setSaveLastFilter(true);
        option.setAutoSelectGroupDefaultFilter(true);
        option.setEnableFiltersHistory(true);
        option.setEnableOnlineFilter(true);
        option.setDisplayFiltersSubtitles(true);
        // Volume keys and long press both act as extra shutter triggers, and face detection is a
        // public field rather than a setter.
        option.setEnableCaptureWithVolumeKeys(true); // 侧边音量键拍摄按钮
        option.setEnableLongTouchCapture(true); // 长按拍摄
        option.enableFaceDetection = true;

        // 获取相机组件
        TuCameraFragment fragment = option.fragment();

        // 组件回调
        fragment.setDelegate(this);

        // 展示组件
        new TuSdkHelperComponent(activity).presentModalNavigationActivity(fragment, true);

        // Stored only after the component is presented; the delegate methods read this field when
        // they run.
        this.activity = activity;
    }

    /**
     * 获取水印Option
     */
    public TuSdkWaterMarkOption getWaterMarkOption(Activity context) {

        // Builds a watermark: the raw-resource image, white size-24 text with a black shadow
        // placed to the image's right, anchored bottom-right with margin 6 and text padding 5.
        TuSdkWaterMarkOption mediaWaterMarkOption = new TuSdkWaterMarkOption();
        mediaWaterMarkOption.setMarkText("");
        mediaWaterMarkOption.setMarkTextColor("#FFFFFF");
        mediaWaterMarkOption.setMarkTextSize(24);
        mediaWaterMarkOption.setMarkTextShadowColor("#000000");
        mediaWaterMarkOption.setMarkImage(BitmapHelper.getRawBitmap(context, R.mipmap.xunmo));
        mediaWaterMarkOption.setMarkTextPosition(TuSdkWaterMarkOption.TextPosition.Right);
        mediaWaterMarkOption.setMarkPosition(TuSdkWaterMarkOption.WaterMarkPosition.BottomRight);
        mediaWaterMarkOption.setMarkMargin(6f);
        mediaWaterMarkOption.setMarkTextPadding(5);

        return mediaWaterMarkOption;
    }

    /**
     * 相机组件拍摄完成事件
     *
     * @param fragment 相机组件
     * @param result   拍摄结果
     */
    @Override
    public void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result) {
        // The loading hub and the camera screen are closed first, so ImagePreview opens over the
        // calling Activity rather than the camera.
        fragment.hubDismissRightNow();
        fragment.dismissActivityWithAnim();
        TLog.d("onTuCameraFragmentCaptured: %s", result);
        // The path of the saved photo is read from the result's SQL info record.
        String path = result.imageSqlInfo.path;
        Log.i("aaa,", "TuImagePath同步=" + path);
        // TextUtils.isEmpty treats both null and "" as missing, so either case shows the error
        // toast instead of the preview.
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(activity, ImagePreview.class);
            intent.putExtra("picPath", path);
            activity.startActivity(intent);
        } else {
            MyTools.showToast(activity, "选择图片出错");
        }
    }

    /**
     * 保存到相册是否异步执行。 返回false， TuSDK会默认执行写入到相册流程
     *
     * @param fragment 相机组件
     * @param result   拍摄结果
     * @return 返回 true， 您需要自己处理将result.image写入到系统相册的流程  返回false， TuSDK会默认执行写入到相册流程
     */
    @Override
    public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment,
                                                   TuSdkResult result) {
        TLog.d("onTuCameraFragmentCapturedAsync: %s", result);

        // Returning false matches setSaveToAlbum(true) above, so the captured image is written by
        // the SDK.
        return false;
    }

    /**
     * 点击相机组件相册按钮后是否需要自行处理流程。
     *
     * @param fragment 相机组件
     */
    @Override
    public void onTuAlbumDemand(TuCameraFragment fragment) {

    }

    /**
     * 组件错误信息
     *
     * @param fragment 当前fragment
     * @param result   当前结果
     * @param error    错误信息
     */
    @Override
    public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
        // Errors are logged with the fragment and result, and no dialog is shown to the user.
        TLog.d("onComponentError: fragment - %s, result - %s, error - %s", fragment, result, error);
    }
}
