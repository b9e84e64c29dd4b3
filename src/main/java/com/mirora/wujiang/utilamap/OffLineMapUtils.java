/*
 * Gives map code a cache folder on external storage, building it again on every call and keeping
 * no state.
 */
package com.mirora.wujiang.utilamap;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class OffLineMapUtils {
    /**
     * 获取离线地图缓存目录
     *
     * @return SD卡中 amapsdk/offlineMap 文件夹的路径，SD卡不可用时返回空字符串
     */
    public static String getSdCacheDir(Context context) {
        String path = "";
        String state = Environment.getExternalStorageState();
        // Only the MEDIA_MOUNTED state counts, so removed or read-only storage returns the empty
        // path.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 获取SDcard的路径
            File sdCardDir = Environment.getExternalStorageDirectory();
            // 在sd卡目录下新建一个文件夹
            File file = new File(sdCardDir, "amapsdk");
            // Each folder is created only when absent; the result of mkdir is not checked.
            if (!file.exists()) {
                // 创建目录
                file.mkdir();
            }

            // 在此文件夹中再创建一个文件夹
            File fileOne = new File(file, "offlineMap");
            if (!fileOne.exists()) {
                fileOne.mkdir();
            }
            // The trailing slash lets callers append a file name directly.
            path = fileOne.toString() + "/";
        }
        return path;
    }

}
