package com.mirora.wujiang;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import backend.Account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app under Robolectric with the backend replacement in this JVM, a fresh store per test. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the in-process backend serves TLS with the JDK's own providers
public abstract class AppRun {

    protected static Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start(0);
        String port = String.valueOf(backend.port());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        System.setProperty("javax.net.ssl.trustStore", "stubs/resources/backend/backend.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "wujiang");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Refuses plain HTTP requests from here on, so that only HTTPS ones reach the backend. */
    protected static void refusePlainHttp() {
        System.setProperty("http.proxyPort", "1");
    }

    /** Saves the user's person row through Dao, as login does. */
    protected person login(int userId) throws Exception {
        person p = new Gson().fromJson(Account.personData(backend.store().user(userId)), person.class);
        new Dao().save(p);
        return p;
    }

    /** Lets the background requests finish and runs what they posted, until the condition holds. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.call());
    }

    /** Measures and lays the view out at that size, as a window would. */
    protected static void lay(View v, int width, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, width, height);
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the pending requests and what they posted. */
    protected void settle() throws Exception {
        waitFor(() -> true);
    }
}
