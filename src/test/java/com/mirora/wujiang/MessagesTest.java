/*
 * Robolectric tests for the message center: MessageActivity's paged list with unread dots,
 * long-press delete, the friend request screen with accept and refuse, and the system message
 * page. openMessages logs in as 1001 and waits for the 11 rows of the first page, the fixed order
 * that the row indexes rely on. The call helper runs backend routes directly to check replies the
 * UI never shows, and read and friends inspect the store after the screens act.
 */
package com.mirora.wujiang;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirora.wujiang.activity.FriendApplyActivity;
import com.mirora.wujiang.activity.MessageActivity;
import com.mirora.wujiang.activity.SystemMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends AppRun {

    private MessageActivity openMessages() throws Exception {
        login(1001);
        MessageActivity a = Robolectric.setupActivity(MessageActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_message);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        return a;
    }

    /**
     * The 5000-high layout gives every first-page row a view holder; the row is taken by adapter
     * position, and a position with no laid-out holder would throw here.
     */
    private static View row(RecyclerView rv, int position) {
        lay(rv, 480, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean dot(RecyclerView rv, int position) {
        return row(rv, position).findViewById(R.id.hongdian).getVisibility() == View.VISIBLE;
    }

    /**
     * Params are name/value pairs, so call("message/list", "token", "nobody", "pageIndex", "1")
     * puts two fields; an odd count throws on the last name. The route runs directly on the shared
     * store and its reply is cast to JsonObject.
     */
    private static JsonObject call(String path, String... params) throws Exception {
        Request r = new Request(backend.store());
        for (int i = 0; i < params.length; i += 2) {
            r.put(params[i], params[i + 1]);
        }
        return (JsonObject) backend.routes().get(path).handle(r);
    }

    /**
     * Returns "0" or "1" in these tests; for a deleted id byId gives null and this throws.
     */
    private static String read(int msgId) {
        return backend.store().byId("messages", msgId).get("alreadyRead").getAsString();
    }

    /**
     * Direction matters, so a two-way friendship needs both argument orders to return true.
     */
    private static boolean friends(int userId, int friendId) {
        for (JsonObject f : backend.store().table("friendships")) {
            if (f.get("userId").getAsInt() == userId && f.get("friendId").getAsInt() == friendId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Row 0 is the newest message and unread, while row 3 is read. Shrinking the layout to 300
     * makes the list scrollable, and idling the looper for three seconds lets the smooth scroll
     * reach the end and load the next page, growing 11 rows to 14. An unknown token is refused
     * with 400 while data is still an array.
     */
    @Test
    public void listShowsTheNewestPageWithUnreadDotsAndLoadsTheNext() throws Exception {
        refusePlainHttp();
        MessageActivity a = openMessages();
        RecyclerView rv = a.findViewById(R.id.rv_message);
        View first = row(rv, 0);
        assertEquals("系统消息", text(first, R.id.tv_msgTitle));
        assertEquals("五一活动奖励已发放到您的钱包", text(first, R.id.tv_msgContent));
        assertEquals("2024-05-12 20:00:00", text(first, R.id.tv_msgTime));
        assertTrue(dot(rv, 0));
        assertTrue(!dot(rv, 3));

        lay(rv, 480, 300);
        rv.smoothScrollBy(0, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // page 2 holds the person's last three messages, the oldest last, and no one else's
        waitFor(() -> rv.getAdapter().getItemCount() == 14);
        assertEquals("欢迎使用悟将", text(row(rv, 12), R.id.tv_msgContent));

        JsonObject noUser = call("message/list", "token", "nobody", "pageIndex", "1");
        assertEquals("400", noUser.get("status").getAsString());
        assertTrue(noUser.get("data").isJsonArray());
    }

    /**
     * Row 0 holds message 13; its popup delete removes it, closes the popup and moves the friend
     * request row to the top, going from 11 rows to 10.
     */
    @Test
    public void longPressAndDeleteRemovesTheMessage() throws Exception {
        MessageActivity a = openMessages();
        RecyclerView rv = a.findViewById(R.id.rv_message);
        row(rv, 0).performLongClick();
        PopupWindow pop = shadowOf(a.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.btn_delete).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertNull(backend.store().byId("messages", 13));
        assertTrue(!pop.isShowing());
        assertEquals("白龙 请求添加您为好友", text(row(rv, 0), R.id.tv_msgContent));

        // another person's message stays
        assertEquals("400", call("message/deleteOne", "token", "token-1001", "id", "2").get("status").getAsString());
        assertNotNull(backend.store().byId("messages", 2));
    }

    /**
     * Rows 1 and 2 are friend news for messages 11 and 12; opening the request screen marks both
     * read and clears their dots in the still-open list, while message 13 stays unread. The three
     * conditions are polled together because the request list and the message list load
     * separately.
     */
    @Test
    public void friendNewsOpensTheRequestsMarksThemReadAndTheListRefreshes() throws Exception {
        MessageActivity a = openMessages();
        RecyclerView rv = a.findViewById(R.id.rv_message);
        row(rv, 1).findViewById(R.id.ll_item).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FriendApplyActivity.class.getName(), next.getComponent().getClassName());
        FriendApplyActivity f = Robolectric.buildActivity(FriendApplyActivity.class, next).setup().get();
        ListView list = f.findViewById(R.id.friendlistView);
        waitFor(() -> list.getAdapter().getCount() == 4 && !dot(rv, 1) && !dot(rv, 2));
        assertEquals("1", read(11));
        assertEquals("1", read(12));
        assertEquals("0", read(13));
        assertTrue(dot(rv, 0));
    }

    /**
     * Accepting request 4 sets its status to 1 and writes the friendship both ways; refusing
     * request 3 sets status 2 and writes none. The hidden buttons are checked on a fresh view from
     * getView, so the result does not depend on the child already shown.
     */
    @Test
    public void acceptingMakesFriendsAndRefusingRefuses() throws Exception {
        login(1001);
        FriendApplyActivity f = Robolectric.setupActivity(FriendApplyActivity.class);
        ListView list = f.findViewById(R.id.friendlistView);
        waitFor(() -> list.getAdapter().getCount() == 4);
        // Laid out 2000 high so all four request rows exist as children.
        lay(list, 480, 2000);
        // newest first: 白龙 and 沙僧 pending, 八戒 agreed by me, 嫦娥 agreed to my request
        assertEquals("白龙", text(list.getChildAt(0), R.id.name));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.YES).getVisibility());
        assertEquals("已同意", text(list.getChildAt(2), R.id.feiendzhuangtai));
        assertEquals("对方已同意", text(list.getChildAt(3), R.id.feiendzhuangtai));

        list.getChildAt(0).findViewById(R.id.YES).performClick();
        waitFor(() -> "已同意".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已同意", text(list.getChildAt(0), R.id.feiendzhuangtai));
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.YES).getVisibility());
        assertEquals(1, backend.store().byId("friendRequests", 4).get("status").getAsInt());
        assertTrue(friends(1001, 1005) && friends(1005, 1001));

        list.getChildAt(1).findViewById(R.id.NO).performClick();
        waitFor(() -> "已拒绝".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已拒绝", text(list.getChildAt(1), R.id.feiendzhuangtai));
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.NO).getVisibility());
        assertEquals(2, backend.store().byId("friendRequests", 3).get("status").getAsInt());
        assertTrue(!friends(1001, 1004) && !friends(1004, 1001));

        // the senders see the answers; an answered request cannot be answered again
        JsonObject sender = call("goodfriends/queryzerofriends", "token", "token-1004");
        // queryzerofriends gives each sender its answered request first: showStatus 4 for the
        // refused 1004, and 3 for the accepted 1005.
        assertEquals(4, sender.getAsJsonArray("data").get(0).getAsJsonObject().get("showStatus").getAsInt());
        assertEquals("悟空", sender.getAsJsonArray("data").get(0).getAsJsonObject().get("userName").getAsString());
        sender = call("goodfriends/queryzerofriends", "token", "token-1005");
        assertEquals(3, sender.getAsJsonArray("data").get(0).getAsJsonObject().get("showStatus").getAsInt());
        assertEquals("400", call("goodfriends/savefriends", "token", "token-1001", "friendMsgId", "3").get("status").getAsString());
        assertTrue(!friends(1001, 1004));
    }

    /**
     * Opening system message 13 shows its type, time and text; afterwards only 13 turns read and
     * its dot clears, while message 12 stays unread.
     */
    @Test
    public void systemMessageOpensWithItsTextAndIsReadAfterwards() throws Exception {
        MessageActivity a = openMessages();
        RecyclerView rv = a.findViewById(R.id.rv_message);
        row(rv, 0).findViewById(R.id.ll_item).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        SystemMessageActivity s = Robolectric.buildActivity(SystemMessageActivity.class, next).setup().get();
        View content = s.findViewById(android.R.id.content);
        assertEquals("系统消息", text(content, R.id.tv_messageType));
        assertEquals("2024-05-12 20:00:00", text(content, R.id.tv_sessionTime));
        assertEquals("五一活动奖励已发放到您的钱包", text(content, R.id.tv_sessionMessage));
        waitFor(() -> !dot(rv, 0));
        assertEquals("1", read(13));
        assertEquals("0", read(12));
    }
}
