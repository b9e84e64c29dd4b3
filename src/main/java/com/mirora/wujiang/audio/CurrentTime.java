/*
 * Formats the current moment as year, month, day, 24-hour time and full weekday name, using the
 * device's default locale.
 */
package com.mirora.wujiang.audio;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CurrentTime {

    private SimpleDateFormat dateFormat;  //时间格式


    public static String getCurrentTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(  //定义时间格式

                "yyyy年MM月dd日  HH:mm:ss EEEE", Locale.getDefault());
        return dateFormat.format(new Date());  //获取当前时间
    }
}
