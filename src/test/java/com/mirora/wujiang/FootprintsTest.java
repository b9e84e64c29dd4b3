/*
 * Drives the footprint screens end to end against the in-process backend: the home grid grouped by
 * month, the replies list, the detail page with likes, comments, replies, lock, delete, report and
 * share, and the monthly praised list. Each test logs a user in, opens an activity and uses
 * waitFor so background requests and the results they post have run before it reads views or
 * backend tables. The helpers lay RecyclerViews out so that view holders exist, read an extra from
 * the next started activity, and call backend routes directly to act as a second user.
 */
package com.mirora.wujiang;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirora.wujiang.activity.ChatActivity;
import com.mirora.wujiang.activity.FootHomeActivity;
import com.mirora.wujiang.activity.FootInfoActivity;
import com.mirora.wujiang.activity.FootPraiseActivity;
import com.mirora.wujiang.activity.FootReplyActivity;
import com.mirora.wujiang.db.Dao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import backend.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics let bitmaps decode and let real pixels be read back from the shared PNG.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FootprintsTest extends AppRun {

    private static View row(RecyclerView rv, int position) {
        // A 4000-pixel-high layout binds enough rows, and their nested grids, for cell() to find
        // holders. Called on its own, cell() finds a holder only if a layout has already happened;
        // otherwise the null holder throws.
        lay(rv, 320, 4000);
        return cell(rv, position);
    }

    private static View cell(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int visibility(View v, int id) {
        return v.findViewById(id).getVisibility();
    }

    private static String started(Activity a, Class<?> type) {
        // Taking the intent off the queue means each call sees the next start. The extra returned
        // is "id" for the detail screen and "userId" for any other screen, for example "2" after
        // tapping the second grid image or "hx_1001" for chat.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next.getExtras() == null ? null : String.valueOf(next.getExtras().get(type == FootInfoActivity.class ? "id" : "userId"));
    }

    private static JsonObject last(String table) {
        List<JsonObject> rows = backend.store().table(table);
        // The table must have at least one row; an empty table gives index -1 and throws.
        return rows.get(rows.size() - 1);
    }

    private static String call(String path, String token, String name, String value) throws Exception {
        // Runs the route handler directly with the given token and bypasses the app, so a test can
        // act as another user. It returns the reply's status, for example "400" when a non-owner
        // deletes.
        Request r = new Request(backend.store());
        r.put("token", token);
        r.put(name, value);
        return ((JsonObject) backend.routes().get(path).handle(r)).get("status").getAsString();
    }

    private FootHomeActivity home(int userId) throws Exception {
        FootHomeActivity h = Robolectric.buildActivity(FootHomeActivity.class,
                new Intent().putExtra("userId", userId)).setup().get();
        // A non-empty user name is taken as the sign that the home data has loaded.
        waitFor(() -> !text(h, R.id.tv_userName).isEmpty());
        return h;
    }

    private RecyclerView detail(int id, int items) throws Exception {
        FootInfoActivity a = Robolectric.buildActivity(FootInfoActivity.class, new Intent().putExtra("id", id)).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_footInfo);
        // The item count is the header plus one row per comment: detail(6, 3) waits for the header
        // and two comments.
        waitFor(() -> rv.getAdapter().getItemCount() == items);
        return rv;
    }

    private static View more(View header) {
        header.findViewById(R.id.ll_footInfoMore).performClick();
        // Returns the newest popup's content, so each more() call reads the menu it has just
        // opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void ownHomeShowsMonthsLocksAndTheDotAFriendsHomeOffersChat() throws Exception {
        login(1001);
        // From here on only HTTPS requests get through, so the home screen has to load over HTTPS.
        refusePlainHttp();
        FootHomeActivity h = home(1001);
        assertEquals("5", text(h, R.id.tv_footMark));
        assertEquals("2", text(h, R.id.tv_friend));
        RecyclerView rv = h.findViewById(R.id.rv_footAll);
        View may = row(rv, 0);
        assertEquals("2024年05月", text(may, R.id.tv_footDate));
        assertEquals("3", text(may, R.id.tv_footCount));
        RecyclerView grid = may.findViewById(R.id.rv_images);
        assertEquals(View.GONE, visibility(cell(grid, 0), R.id.iv_isSelf));
        assertEquals(View.VISIBLE, visibility(cell(grid, 2), R.id.iv_isSelf));
        assertEquals("2024年04月", text(cell(rv, 1), R.id.tv_footDate));
        cell(grid, 1).findViewById(R.id.iv_gridImage).performClick();
        assertEquals("2", started(h, FootInfoActivity.class));
        assertEquals("回复", text(h, R.id.tv_footType));
        assertEquals(View.VISIBLE, h.findViewById(R.id.iv_newMessage).getVisibility());
        // Opening the replies from your own home hides the new-message dot before the replies
        // screen starts.
        h.findViewById(R.id.ll_footType).performClick();
        assertEquals(View.GONE, h.findViewById(R.id.iv_newMessage).getVisibility());
        started(h, FootReplyActivity.class);

        // Clearing the stored person and logging in again switches the app to user 1002 without a
        // restart.
        new Dao().deleteTable();
        login(1002);
        // Seen by 1002, the same home counts 4 footmarks, one fewer than its owner sees, and
        // offers chat instead of replies.
        FootHomeActivity f = home(1001);
        assertEquals("4", text(f, R.id.tv_footMark));
        assertEquals("聊天", text(f, R.id.tv_footType));
        f.findViewById(R.id.ll_footType).performClick();
        assertEquals("hx_1001", started(f, ChatActivity.class));
    }

    @Test
    public void repliesListOthersCommentsAndLikesNewestFirstAndClearTheDot() throws Exception {
        login(1001);
        refusePlainHttp();
        FootReplyActivity a = Robolectric.setupActivity(FootReplyActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_reply);
        // Nine rows. Loading them resets 1001's new-message flag to 0 on the server. Row 0 is a
        // like and row 1 is a comment.
        waitFor(() -> rv.getAdapter().getItemCount() == 9);
        assertEquals("0", backend.store().user(1001).get("has_new_message").getAsString());
        View like = row(rv, 0);
        assertEquals("嫦娥", text(like, R.id.tv_userName));
        assertEquals(View.VISIBLE, visibility(like, R.id.iv_praise));
        View comment = cell(rv, 1);
        assertEquals("下次一起去", text(comment, R.id.tv_content));
        // A like row opens the liked footmark, and tapping a comment's avatar opens the home of
        // user 1004.
        like.performClick();
        assertEquals("1", started(a, FootInfoActivity.class));
        comment.findViewById(R.id.cv_userHead).performClick();
        assertEquals("1004", started(a, FootHomeActivity.class));
    }

    @Test
    public void homeTakesNoHeadOrPraiseTapBeforeItLoads() throws Exception {
        login(1001);
        // Without the home route the page never gets its data, so the avatar and praise taps must
        // start nothing.
        backend.routes().remove("footmark/footmarkIndex");
        FootHomeActivity h = Robolectric.buildActivity(FootHomeActivity.class,
                new Intent().putExtra("userId", 1002)).setup().get();
        settle();
        h.findViewById(R.id.cv_userHead).performClick();
        h.findViewById(R.id.ll_praise).performClick();
        assertNull(shadowOf(h).getNextStartedActivity());
    }

    @Test
    public void strangersHomeSendsAFriendRequestAndRefreshesWhenAlreadyFriends() throws Exception {
        login(1005);
        FootHomeActivity h = home(1004);
        assertEquals("加好友", text(h, R.id.tv_footType));
        // On a stranger's home, tapping the friends count starts nothing.
        h.findViewById(R.id.ll_friends).performClick();
        assertNull(shadowOf(h).getNextStartedActivity());
        // For a stranger, the type button sends a friend request, which the backend records as the
        // newest friendRequests row.
        h.findViewById(R.id.ll_footType).performClick();
        waitFor(() -> "好友申请已发送".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject r = last("friendRequests");
        assertEquals(1004, r.get("toUserId").getAsInt());

        // User 1004 accepts through the backend directly. The next tap then finds the two already
        // friends, switches the button to chat and shows the already-friends toast.
        assertEquals("200", call("goodfriends/savefriends", "token-1004", "friendMsgId", r.get("id").getAsString()));
        h.findViewById(R.id.ll_footType).performClick();
        waitFor(() -> "聊天".equals(text(h, R.id.tv_footType)));
        assertEquals("对方已经是您的好友!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailShowsLikersAndCommentsTakesLikesCommentsAndReplies() throws Exception {
        login(1003);
        refusePlainHttp();
        // Footmark 6 has two comments and one liker, and plain comments on it target user 1002.
        RecyclerView rv = detail(6, 3);
        View header = row(rv, 0);
        assertEquals("八戒", text(header, R.id.tv_userName));
        assertEquals("2", text(header, R.id.tv_replyCount));
        assertEquals(1, ((RecyclerView) header.findViewById(R.id.rv_praisePeople)).getAdapter().getItemCount());
        assertEquals("庄里风景不错", text(cell(rv, 1), R.id.tv_content));

        // Praise toggles. The first tap adds a like row by 1003, shows the filled heart and raises
        // 1002's new-message flag. The second tap takes the like away and brings back the plain
        // heart, leaving 10 praise rows.
        header.findViewById(R.id.ll_footInfoPraise).performClick();
        waitFor(() -> "2".equals(text(header, R.id.tv_praise)));
        ImageView heart = header.findViewById(R.id.iv_heart);
        assertEquals(R.mipmap.zjdianzans, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertEquals(1003, last("footmarkPraises").get("userId").getAsInt());
        assertEquals("1", backend.store().user(1002).get("has_new_message").getAsString());
        header.findViewById(R.id.ll_footInfoPraise).performClick();
        waitFor(() -> "1".equals(text(header, R.id.tv_praise)));
        assertEquals(R.mipmap.heart, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertEquals(10, backend.store().table("footmarkPraises").size());

        EditText input = rv.getRootView().findViewById(R.id.et_reply);
        View send = rv.getRootView().findViewById(R.id.tv_send);
        // Input that is only whitespace is rejected at once with a toast.
        input.setText("  ");
        send.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        input.setText("真好");
        send.performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        JsonObject c = last("footmarkComments");
        assertEquals("0", c.get("status").getAsString());
        assertEquals(1002, c.get("replyUserId").getAsInt());

        // Tapping a comment row turns the next send into a reply to that commenter: status 1,
        // reply target 1004, and 1004's flag is set.
        row(rv, 2).performClick();
        assertEquals("回复 沙僧", input.getHint().toString());
        input.setText("几时去的");
        send.performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
        c = last("footmarkComments");
        assertEquals("1", c.get("status").getAsString());
        assertEquals(1004, c.get("replyUserId").getAsInt());
        assertEquals("1", backend.store().user(1004).get("has_new_message").getAsString());
        View reply = row(rv, 4);
        assertEquals("沙僧", text(reply, R.id.zujihuifuname));
        assertEquals(View.VISIBLE, visibility(reply, R.id.zujihuifu));

        // the next comment is a plain one again
        assertEquals("评论", input.getHint().toString());
        input.setText("下次叫上我");
        send.performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 6);
        c = last("footmarkComments");
        assertEquals("0", c.get("status").getAsString());
        assertEquals(1002, c.get("replyUserId").getAsInt());
    }

    @Test
    public void ownerLocksUnlocksAndDeletesThenTheDetailSaysDeleted() throws Exception {
        login(1002);
        RecyclerView rv = detail(7, 1);
        View header = row(rv, 0);
        View pop = more(header);
        // On the owner's own footmark, the more-menu hides report.
        assertEquals(View.GONE, visibility(pop, R.id.ll_jubao));
        // Lock sets onlyRead to 1 and shows the lock icon; unlock sets it back to 0 and hides the
        // icon.
        pop.findViewById(R.id.ll_jiasuo).performClick();
        waitFor(() -> header.findViewById(R.id.iv_isSelf).getVisibility() == View.VISIBLE);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", backend.store().byId("footmarks", 7).get("onlyRead").getAsString());
        more(header).findViewById(R.id.ll_jiesuo).performClick();
        waitFor(() -> header.findViewById(R.id.iv_isSelf).getVisibility() == View.GONE);
        assertEquals("0", backend.store().byId("footmarks", 7).get("onlyRead").getAsString());

        // A delete sent with another user's token is refused with 400; the row goes only after the
        // owner confirms the delete dialog.
        assertEquals("400", call("footmark/deleteOne", "token-1001", "id", "7"));
        more(header).findViewById(R.id.ll_shanchu).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(backend.store().byId("footmarks", 7));

        // Reopening the deleted footmark shows a dialog saying it was deleted, and confirming it
        // finishes the activity.
        FootInfoActivity again = Robolectric.buildActivity(FootInfoActivity.class, new Intent().putExtra("id", 7)).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog gone = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该足迹已被删除!", ((TextView) gone.findViewById(android.R.id.message)).getText().toString());
        gone.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(again::isFinishing);
    }

    @Test
    public void othersReportAndShareTheWatermarkedImage() throws Exception {
        login(1002);
        RecyclerView rv = detail(8, 1);
        View header = row(rv, 0);
        ImageView image = header.findViewById(R.id.iv_footInfoImage);
        // Waits until the 200-pixel-wide picture has loaded into the header before the menu is
        // opened.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 200);
        View pop = more(header);
        // On another user's footmark the menu hides delete. Report stores a badInfos row with the
        // reporter and the footmark id.
        assertEquals(View.GONE, visibility(pop, R.id.ll_shanchu));
        pop.findViewById(R.id.ll_jubao).performClick();
        waitFor(() -> "已成功收到您的举报".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject report = last("badInfos");
        assertEquals(1002, report.get("userId").getAsInt());
        assertEquals(8, report.get("demandId").getAsInt());

        // Sharing saves a PNG in the external cache directory; the checks compare the pixels at
        // (100, 100) and (180, 180) with fixed colours.
        more(header).findViewById(R.id.ll_fenxiang).performClick();
        settle();
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
        byte[] png = Files.readAllBytes(new File(rv.getContext().getExternalCacheDir(), "share_weixin.png").toPath());
        Bitmap shared = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(0xFFA1887F, shared.getPixel(100, 100));
        assertEquals(0xFFFFEB3B, shared.getPixel(180, 180));
    }

    @Test
    public void praisedListPagesByMonthAndOpensTheDetail() throws Exception {
        login(1001);
        backend.store().byId("footmarkPraises", 7).addProperty("createTime", "2024-05-01 08:00:00"); // May: 7 likes, April: 1
        FootPraiseActivity a = Robolectric.buildActivity(FootPraiseActivity.class,
                new Intent().putExtra("userId", 1002)).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_footPraise);
        waitFor(() -> "8".equals(text(a, R.id.tv_footCount)));
        // The first page shows 8 likes in all and a May row of 7; the April row comes only with
        // the next page.
        assertEquals(2, rv.getAdapter().getItemCount());
        View may = row(rv, 0);
        assertEquals("7", text(may, R.id.tv_footCount));
        RecyclerView grid = may.findViewById(R.id.rv_images);
        assertEquals(7, grid.getAdapter().getItemCount());
        // The third May image carries the lock icon and opens footmark 3.
        assertEquals(View.VISIBLE, visibility(cell(grid, 2), R.id.iv_isSelf));
        cell(grid, 2).findViewById(R.id.iv_gridImage).performClick();
        assertEquals("3", started(a, FootInfoActivity.class));

        // A list 300 pixels high can be scrolled to its end.
        lay(rv, 320, 300);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // The finger goes down at y 250, moves to -2800 and then -5800, and lifts at -8800, 10
            // ms apart: a large upward drag that reaches the end and asks for the next page.
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 100, i == 0 ? 250 : 200 - 3000 * i, 0));
        }
        // Runs five seconds of main-looper time so the fling and the tasks it posts finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("2024年04月", text(row(rv, 1), R.id.tv_footDate));
        assertEquals("1", text(cell(rv, 1), R.id.tv_footCount));
        // Rebinding after the page arrives must leave exactly one item decoration on the May grid
        // rather than adding another.
        assertEquals(1, ((RecyclerView) cell(rv, 0).findViewById(R.id.rv_images)).getItemDecorationCount());
    }
}
