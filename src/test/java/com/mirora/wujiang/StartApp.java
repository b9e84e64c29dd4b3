/*
 * Walks from the launcher intent through each activity the app goes on to start, building each one
 * with Robolectric. Each screen is idled one simulated second at a time for up to 20 seconds, with
 * a user step after the fourth second, until it starts the next screen.
 */
package com.mirora.wujiang;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not part of the test suite: starts the manifest's launcher activity
 * as Android would, with the backend replacement running, goes on as a user would (location
 * allowed, through the guide, logging in with the seed's user, opening the menu) and writes a
 * screenshot of each screen it reaches to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppRun {

    /**
     * Running screenshot count, so that file names sort in the order the screens were reached.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Stops once a screen starts nothing within its 20 seconds, since getNextStartedActivity
        // then returns null.
        while (intent != null) {
            Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            settle();
            screenshot(a);
            // The peek ends the wait as soon as a start is queued, while leaving that start for
            // getNextStartedActivity below; at i == 3, four seconds in, act() plays the user's
            // part.
            for (int i = 0; i < 20 && shadowOf(a).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                settle();
                if (i == 3) {
                    act(a);
                }
            }
            intent = shadowOf(a).getNextStartedActivity();
        }
    }

    /** Does what a user would do on the screen. */
    private void act(Activity a) throws Exception {
        View v = a.getWindow().getDecorView();
        // Screens are told apart by the view ids they contain, tried in order: guide pager, login
        // button, drawer. Any other screen gets no action.
        if (v.findViewById(R.id.vp_guide) != null) {
            ((ViewPager) v.findViewById(R.id.vp_guide)).setCurrentItem(2);
            screenshot(a);
            v.findViewById(R.id.iv_start).performClick();
        } else if (v.findViewById(R.id.btn_login) != null) {
            ((EditText) v.findViewById(R.id.et_phone)).setText("13800000001");
            ((EditText) v.findViewById(R.id.et_password)).setText("123456");
            v.findViewById(R.id.btn_login).performClick();
        } else if (v.findViewById(R.id.drawer_layout) != null) {
            ((DrawerLayout) v.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
            settle();
            screenshot(a);
        }
    }

    private void screenshot(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        // Draws the decor view at its laid-out size; native graphics mode makes this real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Produces names such as 03-GuideActivity.png; the pre-increment makes the first file 01.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, a.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("reached " + a.getClass().getSimpleName() + ": " + file);
    }
}
