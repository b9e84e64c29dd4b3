/*
 * Robolectric tests for MainActivity's side menu: the person header, the activity each entry
 * starts, the dial dialog and the red dots. The main helper logs in, sets up MainActivity and
 * settles it so the menu has loaded before any check. noDotsWithoutNews edits the store before
 * calling it, since the dots follow the store state the screen loads at start.
 */
package com.mirora.wujiang;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.mirora.wujiang.activity.ConfigActicity;
import com.mirora.wujiang.activity.CrowdActivity;
import com.mirora.wujiang.activity.FootHomeActivity;
import com.mirora.wujiang.activity.FriendsActivity;
import com.mirora.wujiang.activity.MainActivity;
import com.mirora.wujiang.activity.MessageActivity;
import com.mirora.wujiang.activity.OrderHistoryActivity;
import com.mirora.wujiang.activity.PersonDataActivity;
import com.mirora.wujiang.activity.SignInActivity;
import com.mirora.wujiang.activity.WebView_Activity;
import com.mirora.wujiang.activity.WelletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppRun {

    private MainActivity main(int userId) throws Exception {
        login(userId);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        settle();
        return main;
    }

    @Test
    public void theMenuShowsThePersonAndOpensEachEntry() throws Exception {
        MainActivity main = main(1001);
        View menu = main.findViewById(R.id.fl_menu);
        assertEquals("悟空", text(menu, R.id.tv_menuName));
        assertEquals("LV3", text(menu, R.id.tv_menuLv));
        // Pairs of a menu view id and the activity class its click starts; each click reads the
        // next started intent, so a click that started nothing would make that check fail on null.
        Object[][] entries = {{R.id.ll_signIn, SignInActivity.class}, {R.id.cv_menuHead, PersonDataActivity.class},
                {R.id.ll_zuji, FootHomeActivity.class}, {R.id.ll_dingdan, OrderHistoryActivity.class},
                {R.id.ll_zhongchou, CrowdActivity.class}, {R.id.ll_qianbao, WelletActivity.class},
                {R.id.ll_haoyou, FriendsActivity.class}, {R.id.ll_xiaoxi, MessageActivity.class},
                {R.id.ll_redian, WebView_Activity.class}, {R.id.ll_config, ConfigActicity.class}};
        for (Object[] entry : entries) {
            menu.findViewById((Integer) entry[0]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            // Only two entries carry extras: the FootHomeActivity entry gets user id 1001, and the
            // WebView_Activity entry gets an https URL holding the login token.
            if (entry[1] == FootHomeActivity.class) {
                assertEquals(1001, intent.getIntExtra("userId", 0));
            } else if (entry[1] == WebView_Activity.class) {
                assertTrue(intent.getStringExtra("url").startsWith("https://"));
                assertTrue(intent.getStringExtra("url").contains("token=token-1001"));
            }
        }

        // The service entry only shows a dialog; the ACTION_DIAL intent is started from its
        // positive button, read after settle.
        menu.findViewById(R.id.ll_kefu).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-820-1234", dial.getDataString());

        // A new user name saved on PersonDataActivity reaches the still-open menu header; waitFor
        // is needed because the update arrives after the save returns.
        PersonDataActivity data = Robolectric.setupActivity(PersonDataActivity.class);
        ((EditText) data.findViewById(R.id.et_userName)).setText("齐天大圣");
        data.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "齐天大圣".equals(text(menu, R.id.tv_menuName)));
    }

    /**
     * The seeded store lights the message and foot dots at start, while the friend dot stays off
     * until a chat message arrives. Opening the friends entry passes hongdian 1 and hides that
     * dot.
     */
    @Test
    public void eachRedDotLightsOnItsBroadcast() throws Exception {
        MainActivity main = main(1001);
        View menu = main.findViewById(R.id.fl_menu);
        waitFor(() -> menu.findViewById(R.id.iv_hongMessage).getVisibility() == View.VISIBLE
                && menu.findViewById(R.id.iv_hongFoot).getVisibility() == View.VISIBLE);
        View friendDot = menu.findViewById(R.id.iv_hongFriend);
        assertEquals(View.GONE, friendDot.getVisibility());
        EMClient.getInstance().login("hx_1001", "123456", null);
        EMClient.getInstance().chatManager().receiveMessage(EMMessage.createTxtMessage("hx_1002", "hx_1001", "你好"));
        waitFor(() -> friendDot.getVisibility() == View.VISIBLE);
        menu.findViewById(R.id.ll_haoyou).performClick();
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("hongdian", 0));
        // Checked right after the click with no wait, so the dot is hidden within the click
        // itself.
        assertEquals(View.GONE, friendDot.getVisibility());
    }

    @Test
    public void noDotsWithoutNews() throws Exception {
        // Turning off the user's new-message flag and marking every message read before the screen
        // starts leaves both dots with nothing to show.
        backend.store().user(1001).addProperty("has_new_message", "0");
        for (JsonObject m : backend.store().table("messages")) {
            m.addProperty("alreadyRead", "1");
        }
        View menu = main(1001).findViewById(R.id.fl_menu);
        settle();
        assertEquals(View.GONE, menu.findViewById(R.id.iv_hongMessage).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.iv_hongFoot).getVisibility());
    }
}
