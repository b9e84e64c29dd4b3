/*
 * Robolectric tests for the friend list, a friend's home page with remark, delete and add,
 * one-to-one chat, the temporary conversation list and the image viewer. Most tests log in as a
 * seeded user, start the screens, poll with waitFor until asynchronous loads reach the views, then
 * check both the views and backend.store() records. The @Before method empties the shared chat
 * manager so one test's conversations do not show up in another's lists. confirm must follow the
 * click that opens a dialog, since the change is only made from its positive button.
 */
package com.mirora.wujiang;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.mirora.wujiang.activity.BeizhuActivity;
import com.mirora.wujiang.activity.ChatActivity;
import com.mirora.wujiang.activity.FangdaActivity;
import com.mirora.wujiang.activity.FriendHomeActivity;
import com.mirora.wujiang.activity.FriendsActivity;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.entity.Temp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FriendsTest extends AppRun {

    private final EMChatManager chat = EMClient.getInstance().chatManager();

    @Before
    public void noConversations() {
        // Deletes each conversation the singleton client holds; without this the temporary list
        // test would count more than its two rows.
        for (String id : chat.getAllConversations().keySet()) {
            chat.deleteConversation(id, true);
        }
    }

    /**
     * A RecyclerView has child views only after layout, so the list is laid out first; i is a
     * child index, which matches the adapter position only while the list is unscrolled.
     */
    private static View row(ViewGroup list, int i) {
        lay(list, 480, 1600);
        return list.getChildAt(i);
    }

    /**
     * Returns the first laid-out row whose nameId text equals name, or null, which waitFor callers
     * treat as not loaded yet; row(list, 0) is called only to lay the list out.
     */
    private static View rowNamed(ViewGroup list, int nameId, String name) {
        row(list, 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), nameId))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Gives the resource id the ImageView's drawable was created from, via Robolectric's drawable
     * shadow, so icons can be compared against R.mipmap ids.
     */
    private static int icon(View v, int id) {
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Waits for the name view to show name, so callers read the page only after its profile has
     * loaded.
     */
    private FriendHomeActivity home(String hxUserId, String name) throws Exception {
        FriendHomeActivity h = Robolectric.buildActivity(FriendHomeActivity.class,
                new Intent().putExtra("userId", hxUserId)).setup().get();
        waitFor(() -> name.equals(text(h.getWindow().getDecorView(), R.id.tv_friendName)));
        return h;
    }

    /**
     * User 1003's single friend opens its home page with that friend's chat user id; after the
     * local Dao table is emptied, user 1005 gets the empty view instead of rows.
     */
    @Test
    public void friendListComesFromTheSeedOrShowsNone() throws Exception {
        login(1003);
        FriendsActivity a = Robolectric.setupActivity(FriendsActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_friends);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("悟空", text(row(rv, 0), R.id.tv_friendName));
        assertEquals(R.mipmap.wdhyhuangzuan, icon(row(rv, 0), R.id.iv_friendZuanLV));
        row(rv, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("hx_1001", next.getStringExtra("userId"));

        new Dao().deleteTable();
        login(1005);
        FriendsActivity none = Robolectric.setupActivity(FriendsActivity.class);
        waitFor(() -> none.findViewById(R.id.tv_noOrder).getVisibility() == View.VISIBLE);
    }

    /**
     * The home page hands record id 3 to the remark screen; the remark " 月亮 " is saved trimmed and
     * becomes the name on both the home page and the already open list, and the nicheng line,
     * hidden before, now shows the nickname. Record 4's extraName stays empty, so the save does
     * not reach it.
     */
    @Test
    public void friendHomeShowsTheFriendAndARemarkShowsOnHomeAndList() throws Exception {
        login(1001);
        refusePlainHttp();
        FriendsActivity list = Robolectric.setupActivity(FriendsActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_friends);
        // The list must have loaded before the remark is saved, so the later wait checks a refresh
        // of it rather than its first load.
        waitFor(() -> rowNamed(rv, R.id.tv_friendName, "嫦娥") != null);
        FriendHomeActivity h = home("hx_1003", "嫦娥");
        View v = h.getWindow().getDecorView();
        assertEquals("LV5", text(v, R.id.tv_friendLv));
        assertEquals("5.0分", text(v, R.id.tv_friendScore));
        assertEquals("已完成30单", text(v, R.id.tv_orderCount));
        assertEquals(View.GONE, h.findViewById(R.id.nicheng).getVisibility());
        assertEquals(R.mipmap.wdhynv, icon(v, R.id.iv_friendSex));
        assertEquals(R.mipmap.huangguan, icon(v, R.id.iv_friendDiamond));

        h.findViewById(R.id.llbeizhu).performClick();
        Intent it = shadowOf(h).getNextStartedActivity();
        assertEquals(3, it.getIntExtra("recordId", 0));
        BeizhuActivity b = Robolectric.buildActivity(BeizhuActivity.class, it).setup().get();
        ((EditText) b.findViewById(R.id.et_beizhu)).setText(" 月亮 ");
        b.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "月亮".equals(text(v, R.id.tv_friendName)));
        assertEquals("昵称:嫦娥", text(v, R.id.nicheng));
        assertTrue(b.isFinishing());
        waitFor(() -> rowNamed(rv, R.id.tv_friendName, "月亮") != null);
        assertEquals("", backend.store().byId("friendships", 4).get("extraName").getAsString());
    }

    /**
     * After the dialog is confirmed, friendship records 1 and 2 are both gone, and the open list
     * refreshes from two rows to one.
     */
    @Test
    public void deletingAFriendEndsBothDirectionsAndRefreshesTheList() throws Exception {
        login(1001);
        FriendsActivity list = Robolectric.setupActivity(FriendsActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_friends);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        FriendHomeActivity h = home("hx_1002", "八戒");
        h.findViewById(R.id.btn_delete).performClick();
        confirm();
        waitFor(h::isFinishing);
        assertEquals("删除好友成功", ShadowToast.getTextOfLatestToast());
        assertNull(backend.store().byId("friendships", 1));
        assertNull(backend.store().byId("friendships", 2));
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
    }

    /**
     * 1004 and 1005 are not friends, so btn_delete carries the add label and its click appends a
     * friendRequests record with status 0, read here as the table's last row.
     */
    @Test
    public void addingAStrangerSendsARequest() throws Exception {
        login(1004);
        FriendHomeActivity h = home("hx_1005", "白龙");
        assertEquals("添加好友", text(h.getWindow().getDecorView(), R.id.btn_delete));
        h.findViewById(R.id.btn_delete).performClick();
        waitFor(() -> "好友申请已发送".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> requests = backend.store().table("friendRequests");
        JsonObject r = requests.get(requests.size() - 1);
        assertEquals(1004, r.get("fromUserId").getAsInt());
        assertEquals(1005, r.get("toUserId").getAsInt());
        assertEquals(0, r.get("status").getAsInt());
    }

    /**
     * The sent message carries the sender's name and head image as attributes. After an incoming
     * message, the chatTip flag on user 1001 marks that the receive path has run; the incoming
     * avatar then opens the friend home with isFriend 1, one's own avatar opens nothing, and a
     * confirmed long press on one's own bubble deletes that message.
     */
    @Test
    public void chatSendsReceivesOpensTheHomeAndDeletesAMessage() throws Exception {
        person p = login(1001);
        EMClient.getInstance().login("hx_1001", "", null);
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "hx_1002")
                .putExtra("NickName", "八戒").putExtra("isFriend", 1)).setup().get();
        View root = a.getWindow().getDecorView();
        ((EditText) root.findViewWithTag("input")).setText("你好");
        root.findViewWithTag("send").performClick();
        EMConversation c = chat.getConversation("hx_1002");
        EMMessage sent = c.getLastMessage();
        assertEquals("你好", sent.getText());
        assertEquals("悟空", sent.getStringAttribute("accountName", null));
        assertEquals(p.getUserHead(), sent.getStringAttribute("img", null));

        EMMessage in = EMMessage.createTxtMessage("hx_1002", "hx_1001", "在吗");
        in.setAttribute("accountName", "八戒");
        chat.receiveMessage(in);
        waitFor(() -> backend.store().user(1001).has("chatTip"));
        ViewGroup list = root.findViewWithTag("messages");
        // Called only to lay the message list out before its children are counted.
        row(list, 0);
        assertEquals(2, list.getChildCount());
        TextView avatar = row(list, 1).findViewWithTag("avatar");
        assertEquals("八戒", avatar.getText().toString());
        avatar.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FriendHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("isFriend", 0));
        row(list, 0).findViewWithTag("avatar").performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        row(list, 0).findViewWithTag("bubble").performLongClick();
        confirm();
        settle();
        assertEquals(1, c.getAllMessages().size());
        assertEquals(in, c.getLastMessage());
    }

    /**
     * Three incoming messages from two senders give two rows, each showing its sender's latest
     * text; 1004, not among 1001's friends, gets the isFriend marker and opens the chat with
     * isFriend 0 and its Temp.DataBean. A confirmed long press removes the conversation from the
     * chat manager as well.
     */
    @Test
    public void tempTalkListsConversationsOpensAndDeletesThem() throws Exception {
        login(1001);
        EMClient.getInstance().login("hx_1001", "", null);
        chat.receiveMessage(EMMessage.createTxtMessage("hx_1004", "hx_1001", "你好"));
        chat.receiveMessage(EMMessage.createTxtMessage("hx_1003", "hx_1001", "早"));
        chat.receiveMessage(EMMessage.createTxtMessage("hx_1003", "hx_1001", "晚上好"));
        settle();
        // hongdian 1 is the extra the menu passes when its friend dot is lit.
        FriendsActivity a = Robolectric.buildActivity(FriendsActivity.class, new Intent().putExtra("hongdian", 1)).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_temp);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        View friend = rowNamed(rv, R.id.tv_tempName, "嫦娥");
        assertEquals("晚上好", text(friend, R.id.endmessage));
        View stranger = rowNamed(rv, R.id.tv_tempName, "沙僧");
        assertEquals("你好", text(stranger, R.id.endmessage));
        assertEquals(View.VISIBLE, stranger.findViewById(R.id.isFriend).getVisibility());

        stranger.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("hx_1004", next.getStringExtra("userId"));
        assertEquals("沙僧", next.getStringExtra("NickName"));
        // The default of -1 keeps a missing extra from passing as 0.
        assertEquals(0, next.getIntExtra("isFriend", -1));
        assertEquals("hx_1004", ((Temp.DataBean) next.getSerializableExtra("tempInfo")).getHxUserId());

        stranger.performLongClick();
        confirm();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertTrue(!chat.getAllConversations().containsKey("hx_1004"));
    }

    /**
     * Passes only when the ImageView holds a decoded BitmapDrawable 64 pixels wide, so an empty
     * view or any other drawable keeps it waiting.
     */
    @Test
    public void fangdaShowsTheImageOfItsUrl() throws Exception {
        FangdaActivity a = Robolectric.buildActivity(FangdaActivity.class,
                new Intent().putExtra("imageUrl", Store.FILE_HOST + "/img/u1002.png")).setup().get();
        ImageView image = a.findViewById(R.id.image);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
    }
}
