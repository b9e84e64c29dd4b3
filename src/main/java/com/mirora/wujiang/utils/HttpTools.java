package com.mirora.wujiang.utils;

import android.content.Context;
import android.util.Log;

import com.mirora.wujiang.impl.CallBack;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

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

    private static Callback.CommonCallback<String> callback(final CallBack callBack) {
        return new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.callBack(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
        if (ex instanceof HttpException) {
            MyTools.showToast(context, "服务器错误" + ((HttpException) ex).getCode());
        } else if (!isOnCallback) {
            MyTools.showToast(context, "网络连接失败");
        }
    }
}
