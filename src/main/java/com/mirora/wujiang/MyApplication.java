/*
 * Holds process-wide state that every screen shares. At startup it initializes the xUtils library.
 * It keeps the last known position, written by the main screen, and a registry of open activities
 * so that logout can close them all at once.
 */
package com.mirora.wujiang;

import android.app.Activity;
import android.app.Application;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    // 当前位置，由主界面定位后写入
    public static double myLongitude;
    public static double myLatitude;
    public static String mAddress;

    private static List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }

    //添加页面到list
    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    //关闭所有页面
    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
