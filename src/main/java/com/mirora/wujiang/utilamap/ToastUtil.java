/*
 * Turns a map-search result code into a short toast.
 */
package com.mirora.wujiang.utilamap;

import android.content.Context;

import com.mirora.wujiang.utils.MyTools;

public class ToastUtil {

    // 地图搜索的错误码
    public static void showerror(Context context, int rCode) {
        switch (rCode) {
            // Only 1804 has its own text; any other code, e.g. 27, is shown as 错误码：27.
            case 1804:
                MyTools.showToast(context, "网络连接异常");
                break;
            default:
                MyTools.showToast(context, "错误码：" + rCode);
                break;
        }
    }
}
