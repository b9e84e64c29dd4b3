// Stand-in for xUtils 3 (org.xutils), written for this project: the entry point to http, image and db,
// doing the real work over the platform.
package org.xutils;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class x {

    private static Application app;
    private static final HttpManager http = new HttpManager();
    private static ImageManager image = new ImageManager();
    private static final Map<String, DbManager> dbs = new HashMap<>();

    private x() {
    }

    public static Application app() {
        return app;
    }

    public static HttpManager http() {
        return http;
    }

    public static synchronized ImageManager image() {
        return image;
    }

    public static synchronized DbManager getDb(DbManager.DaoConfig config) {
        DbManager db = dbs.get(config.getDbName());
        if (db == null) {
            db = new DbManager(app, config);
            dbs.put(config.getDbName(), db);
        }
        return db;
    }

    // Background work runs one task at a time on the platform's serial executor.
    static Executor executor() {
        return AsyncTask.SERIAL_EXECUTOR;
    }

    static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static class Ext {
        public static void init(Application application) {
            synchronized (x.class) {
                app = application;
                // A new application context has its own databases and images.
                dbs.clear();
                image = new ImageManager();
            }
        }
    }
}
