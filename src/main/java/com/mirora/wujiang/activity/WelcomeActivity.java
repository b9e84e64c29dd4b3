/*
 * Splash screen that decides where the app goes on launch. initWidget reads a first-run flag from
 * the "first" preferences and the installed versionName, then checkUpdate posts that version to
 * the server. Depending on the reply it shows a forced or optional update dialog, or it sends
 * INCOMEING_MAIN to mHandler after a delay or after an error dialog closes. The handler asks for
 * fine location with request code 100. PermissionGen routes both the granted and the refused
 * outcome to inComeingMain, which opens GuideActivity on first run or LoginActivity otherwise and
 * then finishes this screen.
 */
package com.mirora.wujiang.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.entity.VersionBean;
import com.mirora.wujiang.impl.CallBack;
import com.mirora.wujiang.utils.HttpTools;
import com.mirora.wujiang.utils.JsonUtils;
import com.mirora.wujiang.utils.MyTools;
import com.mirora.wujiang.utils.SDCardHelper;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class WelcomeActivity extends BaseActivity {
    /**
     * Opened in initWidget and again in inComeingMain; both use the same private "first"
     * preferences file.
     */
    private SharedPreferences first;
    /**
     * Mirrors the "isfirst" preference read in initWidget; inComeingMain uses it to pick the next
     * screen.
     */
    private boolean isfirst = false;
    private PackageManager packageManager;
    private PackageInfo packageInfo;
    private String versionName;
    /**
     * Target file for the APK download in upDate, built by appending "wujiang.apk" directly to the
     * external cache directory string.
     */
    private String path;
    /**
     * What code for mHandler messages that start the permission step before this screen is left.
     */
    private static final int INCOMEING_MAIN = 0;
    /**
     * Shared options for the startup image: stretched to fill the view, memory-cached, with the
     * qidong drawable shown while loading and on failure.
     */
    private ImageOptions imageOptions;
    private ImageView iv_welcome;
    /**
     * Created while the activity is constructed on the main thread, so messages, delayed ones
     * included, are handled on the main looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INCOMEING_MAIN:
                    // Request code 100 must match the @PermissionSuccess and @PermissionFail
                    // handlers below, which is how the result reaches inComeingMain.
                    PermissionGen.with(WelcomeActivity.this)
                            .addRequestCode(100)
                            .permissions(
                                    Manifest.permission.ACCESS_FINE_LOCATION)
                            .request();
                    break;
                default:
                    break;
            }
        }
    };

    // 将权限申请结果交给PermissionGen处理
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Without this forwarding PermissionGen never learns the outcome, neither annotated
        // callback runs, and the screen does not advance.
        PermissionGen.onRequestPermissionsResult(this, requestCode,
                permissions, grantResults);
    }

    // 申请成功回调函数
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        inComeingMain();
    }

    // 申请失败回调函数
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {

        // Refusing location does not block startup: the user is told where to grant it, and
        // navigation continues the same way as on success.
        MyTools.showToast(this, "请在设置-权限管理中授予权限");
        inComeingMain();

    }

    private void inComeingMain() {
        // First launch: the flag is cleared before GuideActivity starts, so later launches go to
        // LoginActivity.
        if (isfirst) {
            first = getSharedPreferences("first", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = first.edit();
            edit.putBoolean("isfirst", false);
            // commit writes synchronously, so the false value is stored before this activity
            // finishes.
            edit.commit();
            startActivity(new Intent(WelcomeActivity.this, GuideActivity.class));

            // finish in both branches takes the splash screen off the back stack, so Back from the
            // next screen does not return here.
            finish();
        } else {
            startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_welcome);
        MyApplication.addActivity(this);
        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setUseMemCache(true)
                .setLoadingDrawableId(R.mipmap.qidong)
                .setFailureDrawableId(R.mipmap.qidong).build();

        first = getSharedPreferences("first", Context.MODE_PRIVATE);
        // A missing key yields true, so a fresh install is treated as the first launch.
        isfirst = first.getBoolean("isfirst", true);
        iv_welcome = (ImageView) findViewById(R.id.iv_welcome);
        String externalCacheDir = SDCardHelper
                .getExternalCacheDir(WelcomeActivity.this);
        path = externalCacheDir + "wujiang.apk";
        try {
            packageManager = getPackageManager();
            // Flag 0 asks only for basic package info; versionName is all that is read from it.
            packageInfo = packageManager
                    .getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // checkUpdate needs a version to send, so it is skipped when the lookup threw or returned
        // an empty name.
        if (!TextUtils.isEmpty(versionName)) {
            checkUpdate();
        }

    }

    /**
     * Writes the system brightness mode. From Android 6.0 the write needs the WRITE_SETTINGS grant
     * checked by canWrite. Without it, the system settings screen for this package is opened
     * instead and the mode is not written. Any exception is printed and swallowed.
     */
    private void setBrightnessMode(Context context, int brightnessMode) {
        try {
            // Android 6.0 之后的动态权限申请
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(context)) {
                    // 有了权限，具体的动作
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE,
                            brightnessMode);
                } else {
                    Intent intent = new Intent(
                            Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    // NEW_TASK is needed because context may not be an Activity, and starting an
                    // activity from a non-Activity context requires this flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                // Android 6.0之前，不需要动态注册权限
                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        brightnessMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the installed version, with andriodOrIos set to "0". Status "success" leads to the
     * update dialogs, picked by the bean's must field. Any other status waits 3000 ms and then
     * continues to the permission step.
     */
    private void checkUpdate() {
        RequestParams rp = new RequestParams("https://api.shop-service.example/wuJiang/checkUpdateIOS");
        rp.addBodyParameter("version", "" + versionName);
        rp.addBodyParameter("andriodOrIos", "0");
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String returnStatus = JsonUtils.getStatus(result);

                if ("success".equals(returnStatus)) {
                    VersionBean versionBean = new Gson().fromJson(result,
                            VersionBean.class);
                    // must equal to "1" forces the update; any other value, null included, gives
                    // the optional dialog.
                    if ("1".equals(versionBean.getMust())) {
                        AlertMust(versionBean);
                    } else {
                        AlertNoMust(versionBean);
                    }
                } else {
                    mHandler.sendEmptyMessageDelayed(INCOMEING_MAIN, 3000);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The dismiss listener, not the button, triggers the next step, so closing the
                // dialog any way (button, Back or tapping outside) moves on to the permission
                // request.
                AlertDialog dialog = new AlertDialog.Builder(WelcomeActivity.this).setTitle("提示").setMessage("联网失败，请检查网络").setPositiveButton("确定", null).create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        mHandler.sendEmptyMessage(INCOMEING_MAIN);
                    }
                });
                dialog.show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Forced update: the dialog cannot be cancelled, and both buttons finish this activity without
     * reaching inComeingMain; only the confirm button first asks upDateForNet for the download
     * link.
     */
    private void AlertMust(final VersionBean versionBean) {
        // Builder
        AlertDialog dialog = new AlertDialog.Builder(WelcomeActivity.this)
                .setTitle("提示")
                .setCancelable(false)
                .setMessage("您需要更新到最新版本才可使用，是否更新？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        upDateForNet();
                        finish();
                    }
                }).create();
        // 显示
        dialog.show();
    }

    /**
     * Optional update: cancel resumes the normal path after 1000 ms, while confirm opens the
     * download link and finishes this screen.
     */
    private void AlertNoMust(final VersionBean versionBean) {
        // Builder
        AlertDialog dialog = new AlertDialog.Builder(WelcomeActivity.this)
                .setTitle("提示")
                .setCancelable(false)
                .setMessage("发现新版本啦，是否立即更新？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mHandler.sendEmptyMessageDelayed(INCOMEING_MAIN, 1000);
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        upDateForNet();
                        finish();
                    }
                }).create();
        // 显示
        dialog.show();
    }

    /**
     * GETs the download address through HttpTools.xGet. When the status is "success", the data
     * string is parsed as a Uri and handed to the system in an ACTION_VIEW intent, so whichever
     * app handles that link opens it.
     */
    private void upDateForNet(){
        final RequestParams rp = new RequestParams("https://api.shop-service.example/wuJiang/updateAndroid");
        HttpTools.xGet(rp,new CallBack() {
            @Override
            public void callBack(String result) {
                String returnStatus = JsonUtils.getStatus(result);

                if ("success".equals(returnStatus)) {
                    String url = JsonUtils.getData(result);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Same endpoint as upDateForNet, but the returned URL is downloaded into path through
     * HttpTools.DownLoad instead of being opened; nothing is downloaded when path is empty.
     * Request errors are only logged.
     */
    private void upDate() {
        final RequestParams rp = new RequestParams("https://api.shop-service.example/wuJiang/updateAndroid");
        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String returnStatus = JsonUtils.getStatus(result);

                if ("success".equals(returnStatus)) {
                    String url = JsonUtils.getData(result);
                    if (!TextUtils.isEmpty(path)) {
                        HttpTools.DownLoad(url, path, WelcomeActivity.this);
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("aaa","ex="+ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fetches the startup image address. Here success is status "200" rather than "success". The
     * URL is bound into iv_welcome with imageOptions, so the qidong drawable stays if loading
     * fails; other statuses only log the data field.
     */
    private void downBackground() {
        final RequestParams rp = new RequestParams("https://api.shop-service.example/wuJiang/getStartImg");
        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String returnStatus = JsonUtils.getStatus(result);

                if ("200".equals(returnStatus)) {
                    String url = JsonUtils.getData(result);
                    x.image().bind(iv_welcome, url, imageOptions);
                } else {
                    Log.i("aaa",JsonUtils.getData(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("aaa","ex="+ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
