/*
 * Robolectric tests for taking a picture and publishing it as a footmark. The camera and album
 * samples run on a bare host activity and must start ImagePreview with a picture in the host's
 * cache dir. That preview's lock, its place lookup through InputActivity and its publish button
 * are then driven until the backend store holds the footmark. Every test starts logged in as user
 * 1001 with MyApplication's static location cleared, so a place must come from the preview's own
 * lookup or from InputActivity.
 */
package com.mirora.wujiang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirora.wujiang.activity.FootInfoActivity;
import com.mirora.wujiang.activity.ImagePreview;
import com.mirora.wujiang.activity.InputActivity;
import com.mirora.wujiang.suite.CameraComponentSample;
import com.mirora.wujiang.suite.EditMultipleComponentSample;
import com.mirora.wujiang.utils.MyTools;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import backend.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishingTest extends AppRun {

    /**
     * A plain activity is set up fresh for each test; the samples start their activities from it,
     * so its next started activity is what a sample asked for.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        login(1001);
        // These fields are static and outlive a test; with no address and 0/0 coordinates the
        // preview starts without a place, which is why the first publish below fails.
        MyApplication.mAddress = null;
        MyApplication.myLatitude = 0;
        MyApplication.myLongitude = 0;
        host = Robolectric.setupActivity(Activity.class);
    }

    private void camera(boolean present) {
        // Sets the shadow package manager's FEATURE_CAMERA_ANY flag; with it false, the camera
        // sample shows a dialog instead of starting the preview.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, present);
    }

    /** The ImagePreview the host started with its picture, which must be the named file. */
    private Intent previewOf(String file) {
        // Takes the host's next started activity, so each call needs its own start; the length
        // check proves the sample wrote picture bytes, not only a file name.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ImagePreview.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("picPath");
        assertEquals(new File(host.getCacheDir(), file).getAbsolutePath(), path);
        assertTrue(new File(path).length() > 0);
        return next;
    }

    private static void click(Activity a, int id) {
        // MyTools throttles clicks with the static lastClickTime; setting it to 0 lets clicks that
        // follow each other at once in a test all count.
        ReflectionHelpers.setStaticField(MyTools.class, "lastClickTime", 0L);
        a.findViewById(id).performClick();
    }

    private static int lock(Activity a) {
        // Reads the resource the lock icon's drawable was created from, so checks compare against
        // R.mipmap.on and R.mipmap.off instead of pixels.
        return shadowOf(((ImageView) a.findViewById(R.id.iv_turnoff)).getDrawable()).getCreatedFromResId();
    }

    private static String call(String path, String name, String value) throws Exception {
        // Calls a backend route in process with user 1001's token and one parameter, and returns
        // the handler's result as text for contains checks.
        Request r = new Request(backend.store());
        r.put("token", "token-1001");
        r.put(name, value);
        return backend.routes().get(path).handle(r).toString();
    }

    @Test
    public void cameraAndAlbumSamplesOpenThePreviewWithTheirPicture() throws Exception {
        camera(false);
        new CameraComponentSample().showSample(host);
        settle();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        camera(true);
        new CameraComponentSample().showSample(host);
        settle();
        previewOf("tusdk_camera.png");

        new EditMultipleComponentSample().showSample(host);
        settle();
        previewOf("tusdk_album.png");
    }

    @Test
    public void previewCountsLocksTakesAPlaceAndPublishes() throws Exception {
        camera(true);
        new CameraComponentSample().showSample(host);
        settle();
        Intent shot = previewOf("tusdk_camera.png");
        ImagePreview p = Robolectric.buildActivity(ImagePreview.class, shot).setup().get();
        ((EditText) p.findViewById(R.id.et_description)).setText("湖边");
        assertEquals("2", text(p, R.id.tv_canCount));
        // Three clicks switch the lock on, off and on again, so it ends on; the stored footmark is
        // later expected to have onlyRead 1.
        click(p, R.id.iv_turnoff);
        assertEquals(R.mipmap.on, lock(p));
        click(p, R.id.iv_turnoff);
        assertEquals(R.mipmap.off, lock(p));
        click(p, R.id.iv_turnoff);

        // With no place known, publish fails with the location toast; getLatlon with a name the
        // shadow geocoder has no results for yet gives the network-error toast.
        click(p, R.id.ll_publish);
        assertEquals("获取位置信息失败", ShadowToast.getTextOfLatestToast());
        p.getLatlon("西湖");
        settle();
        assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());

        // The place is asked for with startActivityForResult; InputActivity is built from that
        // intent, and its reply is handed back with receiveResult.
        click(p, R.id.rl_takeFrom);
        Intent ask = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(InputActivity.class.getName(), ask.getComponent().getClassName());
        InputActivity in = Robolectric.buildActivity(InputActivity.class, ask).setup().get();
        EditText place = in.findViewById(R.id.et_place);
        // An empty place is refused with a toast, and a name the geocoder finds nothing for keeps
        // InputActivity open.
        in.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入地点", ShadowToast.getTextOfLatestToast());
        place.setText("杭州西湖");
        in.findViewById(R.id.tv_sure).performClick();
        settle();
        assertEquals("未找到该地点", ShadowToast.getTextOfLatestToast());
        assertFalse(in.isFinishing());
        // InputActivity's own geocoder, reached by reflection, is given one address at 30.25,
        // 120.15; the same click then finishes with result code 0 and a result intent carrying the
        // place.
        Address a = new Address(Locale.CHINA);
        a.setLatitude(30.25);
        a.setLongitude(120.15);
        List<Address> found = Collections.singletonList(a);
        shadowOf((Geocoder) ReflectionHelpers.getField(in, "geocoder")).setFromLocation(found);
        in.findViewById(R.id.tv_sure).performClick();
        settle();
        assertTrue(in.isFinishing());
        assertEquals(0, shadowOf(in).getResultCode());
        shadowOf(p).receiveResult(ask, 0, shadowOf(in).getResultIntent());
        assertEquals("杭州西湖", text(p, R.id.tv_takeFrom));

        // A place is now set, so publish finishes the preview and opens FootInfoActivity with the
        // new footmark's id; latitude is stored in xAxis and longitude in yAxis, both as strings.
        click(p, R.id.ll_publish);
        waitFor(p::isFinishing);
        Intent info = shadowOf(p).getNextStartedActivity();
        assertEquals(FootInfoActivity.class.getName(), info.getComponent().getClassName());
        int id = info.getIntExtra("id", 0);
        JsonObject f = backend.store().byId("footmarks", id);
        assertEquals(1001, f.get("userId").getAsInt());
        assertEquals("湖边", f.get("description").getAsString());
        assertEquals("30.25", f.get("xAxis").getAsString());
        assertEquals("120.15", f.get("yAxis").getAsString());
        assertEquals("1", f.get("onlyRead").getAsString());
        // upImg ends with the upload's key in the store, so for a URL ending in /abc.png the key
        // is abc.png; the stored bytes must equal the picture file.
        String url = f.get("upImg").getAsString();
        assertArrayEquals(Files.readAllBytes(new File(shot.getStringExtra("picPath")).toPath()),
                backend.store().upload(url.substring(url.lastIndexOf('/') + 1)));
        // The trailing comma keeps id 12 from matching a listing of footmark 123.
        assertTrue(call("footmark/footmarkIndex", "userId", "1001").contains("\"footmarkId\":" + id + ","));
        assertTrue(call("footmark/findOneFootmarkAndroid", "id", "" + id).contains("\"place\":\"杭州西湖\""));
    }

    @Test
    public void previewScalesALargePhotoDownToTheScreen() throws Exception {
        File photo = new File(host.getCacheDir(), "photo.png");
        // A 4000x3000 picture must be scaled to fit 1000x750, both bounds keeping its 4:3 ratio;
        // the failure message reports the size actually shown.
        ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "png", photo);
        ImagePreview p = Robolectric.buildActivity(ImagePreview.class,
                new Intent().putExtra("picPath", photo.getPath())).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) p.findViewById(R.id.iv_preview)).getDrawable()).getBitmap();
        assertTrue(shown.getWidth() + "x" + shown.getHeight(), shown.getWidth() <= 1000 && shown.getHeight() <= 750);
    }

    @Test
    public void previewShowsTheKnownPlaceAndBackAsksBeforeLeaving() throws Exception {
        // Setting the static location before the preview is built makes it show this address at
        // once; the picture path names no file.
        MyApplication.mAddress = "杭州市西湖区";
        MyApplication.myLatitude = 30.25;
        MyApplication.myLongitude = 120.15;
        ImagePreview p = Robolectric.buildActivity(ImagePreview.class,
                new Intent().putExtra("picPath", "/nonexistent.png")).setup().get();
        assertEquals("杭州市西湖区", text(p, R.id.tv_takeFrom));
        // Rback(null) and the back key both ask with a confirmation dialog; the negative button
        // keeps the preview open, and the positive one finishes it.
        p.Rback(null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定放弃本次操作吗？", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(p.isFinishing());
        p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(p.isFinishing());
    }
}
