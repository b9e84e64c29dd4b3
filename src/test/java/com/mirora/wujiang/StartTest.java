/*
 * Robolectric tests for the start-up path and the account screens: the welcome screen's update
 * check and its hand-off to the guide or login, the guide pager, login checks, daily sign-in,
 * nickname change, the web view screen and logout. Each test drives the real activity and reads
 * the outcome from the next started intent, toasts, dialogs, the local Dao and the backend store
 * together. The welcome screen is run by stepping the main looper's clock, and its update prompts
 * come from rows the test adds to the store's versions table.
 */
package com.mirora.wujiang;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.mirora.wujiang.activity.ConfigActicity;
import com.mirora.wujiang.activity.GuideActivity;
import com.mirora.wujiang.activity.LoginActivity;
import com.mirora.wujiang.activity.MainActivity;
import com.mirora.wujiang.activity.PersonDataActivity;
import com.mirora.wujiang.activity.SignInActivity;
import com.mirora.wujiang.activity.WebView_Activity;
import com.mirora.wujiang.activity.WelcomeActivity;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.utils.HttpTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.RequestParams;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppRun {

    @Test
    public void welcomeOpensTheGuideOnTheFirstRunThenLogin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The first visit goes to the guide and the next one to login, so an earlier run changes
        // what a later run does.
        assertEquals(GuideActivity.class.getName(), next(welcome(true)));
        assertEquals(LoginActivity.class.getName(), next(welcome(true)));
    }

    @Test
    public void olderVersionsAskToUpdateAndANetworkErrorSaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Rows added to this list are what each later update check reads, so every dialog below
        // depends on all the rows added before it.
        List<JsonObject> versions = backend.store().table("versions");
        // An optional version (must "0") gives the optional prompt; cancel lets the welcome screen
        // go on after 2 s of its clock.
        versions.add(version("1.0.12", "0"));
        // optional: cancel goes on (to the guide on the first run)
        WelcomeActivity a = updateDialog("发现新版本啦，是否立即更新？");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(GuideActivity.class.getName(), next(a));

        // forced: confirm opens the newest version's download address
        versions.add(version("1.1.0", "1"));
        versions.add(version("1.2.0", "0"));
        WelcomeActivity b = updateDialog("您需要更新到最新版本才可使用，是否更新？");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        Intent view = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://img.wujiang.example/img/wujiang-1.2.0.apk", view.getDataString());

        // Without the checkUpdateIOS route the check fails; the failure dialog holds the screen
        // for at least 5 s until its button is pressed, and then login opens.
        backend.routes().remove("checkUpdateIOS");
        WelcomeActivity c = updateDialog("联网失败，请检查网络");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(!c.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), next(c));
    }

    @Test
    public void guideStartButtonAndLastPageOpenLogin() {
        GuideActivity g = Robolectric.setupActivity(GuideActivity.class);
        View start = g.findViewById(R.id.iv_start);
        // The start button is hidden at first and shows on page index 2; a second guide moved to
        // index 3 opens login with no click.
        assertEquals(View.GONE, start.getVisibility());
        ((ViewPager) g.findViewById(R.id.vp_guide)).setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertLogin(g);

        GuideActivity h = Robolectric.setupActivity(GuideActivity.class);
        ((ViewPager) h.findViewById(R.id.vp_guide)).setCurrentItem(3);
        assertLogin(h);
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswordsThenLogsIn() throws Exception {
        // Clearing the Dao's table removes any saved person, which would otherwise skip the form,
        // as the next test shows.
        new Dao().deleteTable();
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        View button = a.findViewById(R.id.btn_login);
        // The phone is checked before the password, each with its own toast.
        button.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000001");
        button.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_password)).setText("654321");
        // A wrong password gets the error toast and leaves no person saved.
        button.performClick();
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(new Dao().getPerson());

        ((EditText) a.findViewById(R.id.et_password)).setText("123456");
        // Success finishes the screen, saves the backend's token-1001 in the Dao and logs the chat
        // client in as hx_1001.
        button.performClick();
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), next(a));
        assertEquals("token-1001", new Dao().getPerson().getToken());
        assertEquals("hx_1001", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void aSavedPersonGoesOnToTheMainScreenAtOnce() throws Exception {
        login(1002);
        // With a person saved by login(1002), LoginActivity finishes during setup and goes
        // straight on.
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), next(a));
        assertEquals("hx_1002", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void signInOncePerDayForAReward() throws Exception {
        login(1003);
        JsonObject user = backend.store().user(1003);
        // User 1003 starts at 7 days; one sign-in makes it 8, adds 10 bindCoin and appends a
        // coinRecords row, which is the last row read here.
        int coins = user.get("bindCoin").getAsInt();
        SignInActivity a = Robolectric.setupActivity(SignInActivity.class);
        TextView days = a.findViewById(R.id.tv_signDays);
        waitFor(() -> "已签到7天".equals(days.getText().toString()));
        a.findViewById(R.id.tv_signIn).performClick();
        waitFor(() -> "已签到8天".equals(days.getText().toString()));
        assertEquals("签到成功，获得10陌豆", ShadowToast.getTextOfLatestToast());
        assertEquals("今日已签到", ((TextView) a.findViewById(R.id.tv_signIn)).getText().toString());
        assertEquals(coins + 10, user.get("bindCoin").getAsInt());
        List<JsonObject> records = backend.store().table("coinRecords");
        JsonObject r = records.get(records.size() - 1);
        assertEquals("1003 签到奖励 10", r.get("userId") + " " + r.get("orderType").getAsString() + " " + r.get("bindCoinIn").getAsString());

        // A second sign-in on the same day is refused: days stay at 8 and coins have risen once,
        // to coins + 10.
        a.findViewById(R.id.tv_signIn).performClick();
        waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, user.get("signDays").getAsInt());
        assertEquals(coins + 10, user.get("bindCoin").getAsInt());
    }

    @Test
    public void nicknameChangeUpdatesThePersonAndTellsTheMenu() throws Exception {
        login(1004);
        PersonDataActivity a = Robolectric.setupActivity(PersonDataActivity.class);
        EditText name = a.findViewById(R.id.et_userName);
        assertEquals(backend.store().user(1004).get("userName").getAsString(), name.getText().toString());
        // Saving updates both the Dao and the store, finishes the screen and sends the
        // personchanged action as the latest broadcast.
        name.setText("卷帘");
        a.findViewById(R.id.tv_save).performClick();
        waitFor(a::isFinishing);
        assertEquals("卷帘", new Dao().getPerson().getUserName());
        assertEquals("卷帘", backend.store().user(1004).get("userName").getAsString());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("mirora.wujiang.personchanged", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void webViewLoadsItsUrlUnderItsTitle() throws Exception {
        String url = "https://203.0.113.10/wuJiang/singerList?token=token-1001&time=1";
        Intent intent = new Intent().putExtra("url", url).putExtra("title", "热点活动");
        WebView_Activity a = Robolectric.buildActivity(WebView_Activity.class, intent).setup().get();
        assertEquals("热点活动", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
        AtomicReference<String> page = new AtomicReference<>();
        // The page is also fetched through HttpTools.xGet, showing that the URL serves a page with
        // the expected list item, not just that the web view was given it.
        HttpTools.xGet(new RequestParams(url), page::set);
        waitFor(() -> page.get() != null);
        assertTrue(page.get(), page.get().contains("<li>悟空</li>"));
    }

    @Test
    public void logoutReturnsToLoginWithNoSavedPerson() throws Exception {
        login(1001);
        // The chat client is logged in first, so logout has to clear the chat user too, which
        // reads back as an empty string.
        EMClient.getInstance().login("hx_1001", "123456", null);
        ConfigActicity a = Robolectric.setupActivity(ConfigActicity.class);
        a.findViewById(R.id.tv_logout).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(new Dao().getPerson());
        assertEquals("", EMClient.getInstance().getCurrentUser());
        assertTrue(a.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(a));
    }

    /** Starts the welcome screen and lets it run, 3 s of its clock at a time, until it leaves or shows a dialog. */
    private WelcomeActivity welcome(boolean leaves) throws Exception {
        WelcomeActivity a = Robolectric.setupActivity(WelcomeActivity.class);
        // waitFor repeats this check, each round moving the main looper 3 s. With leaves false it
        // ends at the first alert dialog, so updateDialog resets ShadowAlertDialog first to keep
        // an earlier dialog from ending the wait at once.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return leaves ? a.isFinishing() : ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        return a;
    }

    private WelcomeActivity updateDialog(String message) throws Exception {
        ShadowAlertDialog.reset();
        WelcomeActivity a = welcome(false);
        assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        return a;
    }

    private static String next(Activity a) {
        // Takes the next started activity, so a second call needs another start; with none
        // started, getComponent is called on null and throws.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static JsonObject version(String version, String must) {
        JsonObject v = new JsonObject();
        // Each row gets a fresh id from the store and a download URL built from its version, which
        // is the address the forced prompt is expected to open.
        v.addProperty("id", backend.store().nextId("versions"));
        v.addProperty("version", version);
        v.addProperty("must", must);
        v.addProperty("url", "http://img.wujiang.example/img/wujiang-" + version + ".apk");
        return v;
    }

    private static void assertLogin(GuideActivity g) {
        // The guide must open login with the guide extra set to true and finish itself.
        Intent intent = shadowOf(g).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("guide", false));
        assertTrue(g.isFinishing());
    }
}
