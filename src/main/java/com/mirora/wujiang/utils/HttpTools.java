/*
 * Wraps xUtils HTTP calls. xGet and xPost hand the raw reply string to a CallBack, showError turns
 * a failure into a toast, and DownLoad saves a file and then opens the package installer on it.
 * The CallBack hears only about success; errors are logged and cancels are ignored.
 */
package com.mirora.wujiang.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.mirora.wujiang.impl.CallBack;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 网络请求，成功时把返回的字符串交给CallBack
 */
public class HttpTools {

    public static void xGet(RequestParams params, CallBack callBack) {
        x.http().get(params, callback(callBack));
    }

    public static void xPost(RequestParams params, CallBack callBack) {
        x.http().post(params, callback(callBack));
    }

    /**
     * Every reply that reaches onSuccess goes to the CallBack unchecked, even when its JSON status
     * is not a success, so callers must check it, e.g. with JsonUtils.getStatus.
     */
    private static Callback.CommonCallback<String> callback(final CallBack callBack) {
        return new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.callBack(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The CallBack gets no call here, so a caller that waits on it hears nothing after
                // a failure.
                Log.e("HttpTools", "request failed", ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        };
    }

    public static void showError(Context context, Throwable ex, boolean isOnCallback) {
        // An HTTP error shows its status code, e.g. 500 gives 服务器错误500; any other error toasts
        // only when isOnCallback is false.
        if (ex instanceof HttpException) {
            MyTools.showToast(context, "服务器错误" + ((HttpException) ex).getCode());
        } else if (!isOnCallback) {
            MyTools.showToast(context, "网络连接失败");
        }
    }

    // 下载安装包到path，完成后打开安装界面
    public static void DownLoad(String url, String path, final Context context) {
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(path);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // A FileProvider must be declared under packageName + ".fileprovider" with paths
                // that cover path, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", result);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // NEW_TASK lets a non-Activity context start the installer, and the read grant
                // lets the installer open the content Uri.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyTools.showToast(context, "下载失败");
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
