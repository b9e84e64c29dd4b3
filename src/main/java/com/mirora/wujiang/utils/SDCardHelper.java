/*
 * Gives the external cache directory path, falling back to the internal cache when none exists,
 * and always ends it with a slash.
 */
package com.mirora.wujiang.utils;

import android.content.Context;

import java.io.File;

public class SDCardHelper {

    // 缓存目录，以"/"结尾
    public static String getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + "/";
    }
}
