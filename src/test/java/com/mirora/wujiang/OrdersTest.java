/*
 * Robolectric tests for the demand hall and ticker on MainActivity, grabbing a demand, the order
 * history with its taken and published lists, deletion rules, location and publish buttons, voice
 * playback and NeedPicAdapter. setUp logs in as 1001 and resets the static location fields of
 * MyApplication. main and history wait for seeded item counts and keep the lists in fields for the
 * tests to read. call runs backend routes directly for rules the UI cannot reach.
 */
package com.mirora.wujiang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirora.wujiang.activity.ChatActivity;
import com.mirora.wujiang.activity.FangdaActivity;
import com.mirora.wujiang.activity.ImagePreview;
import com.mirora.wujiang.activity.MainActivity;
import com.mirora.wujiang.activity.OrderHistoryActivity;
import com.mirora.wujiang.adapter.NeedPicAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import backend.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppRun {

    /**
     * URL prefix of the seeded pictures and audio, used to compare against the URLs in started
     * intents.
     */
    private static final String IMG = "http://img.wujiang.example/img/";
    /**
     * Set by main and history, so they are null in a test until one of those helpers has run.
     */
    private RecyclerView hall, ticker, orders, publishes;

    @Before
    public void setUp() throws Exception {
        login(1001);
        // These static fields outlive a single test; the location test expects them empty and zero
        // before MainActivity fills them.
        MyApplication.mAddress = null;
        MyApplication.myLatitude = 0;
        MyApplication.myLongitude = 0;
    }

    /**
     * Laid out 2400 high so all seeded rows of a list exist before getChildAt.
     */
    private static View row(RecyclerView list, int i) {
        lay(list, 480, 2400);
        return list.getChildAt(i);
    }

    private static int shown(View v, int id) {
        return v.findViewById(id).getVisibility();
    }

    /**
     * Sends one token and one field per request; deleteDemands gets comma-separated ids such as
     * "10,2" in value.
     */
    private static JsonObject call(String path, String token, String name, String value) throws Exception {
        Request r = new Request(backend.store());
        r.put("token", token);
        r.put(name, value);
        return (JsonObject) backend.routes().get(path).handle(r);
    }

    private MainActivity main() throws Exception {
        MainActivity m = Robolectric.setupActivity(MainActivity.class);
        hall = m.findViewById(R.id.rv_order);
        ticker = m.findViewById(R.id.rv_rolling);
        // The seed gives 1001 5 hall demands and 4 ticker items; rows are read only after both
        // have loaded.
        waitFor(() -> hall.getAdapter().getItemCount() == 5 && ticker.getAdapter().getItemCount() == 4);
        return m;
    }

    private OrderHistoryActivity history(int orderCount) throws Exception {
        OrderHistoryActivity h = Robolectric.setupActivity(OrderHistoryActivity.class);
        orders = h.findViewById(R.id.rv_myOrder);
        publishes = h.findViewById(R.id.rv_myPublish);
        // The taken list has one item more than its orders, hence orderCount + 1, while the
        // published list has 5 in every use here; orderCount is 3 from the seed and 4 after a
        // grab.
        waitFor(() -> orders.getAdapter().getItemCount() == orderCount + 1 && publishes.getAdapter().getItemCount() == 5);
        return h;
    }

    /**
     * Checks one hall row per content kind. A voice row shows the play bar and its 5' length in
     * place of text. Several pictures fill a three-cell grid, and one picture shows the single
     * image that opens FangdaActivity. Plain text hides all three media views.
     */
    @Test
    public void hallListsOpenDemandsOfOthersWithVoiceTextAndPictures() throws Exception {
        MainActivity m = main();
        View voice = row(hall, 0);
        assertEquals(View.VISIBLE, shown(voice, R.id.ll_recordPlay));
        assertEquals(View.GONE, shown(voice, R.id.tv_orderNeed));
        assertEquals("5'", text(voice, R.id.tv_orderRecordTime));
        assertEquals("有新订单 悬赏15陌豆", text(row(ticker, 0), R.id.tv_rollingDiamond));

        View several = row(hall, 1);
        assertEquals("拍几张夫子庙的夜景", text(several, R.id.tv_orderNeed));
        assertEquals(View.GONE, shown(several, R.id.iv_fabu_image));
        RecyclerView grid = several.findViewById(R.id.rv_images);
        assertEquals(3, grid.getChildCount());
        // Cell 1 passes f3, so the started URL is the clicked cell's picture.
        grid.getChildAt(1).findViewById(R.id.iv_gridImage).performClick();
        assertEquals(IMG + "f3.png", shadowOf(m).getNextStartedActivity().getStringExtra("imageUrl"));

        View one = row(hall, 2);
        assertEquals(View.GONE, shown(one, R.id.rv_images));
        assertEquals(R.mipmap.women, shadowOf(((ImageView) one.findViewById(R.id.iv_orderSex)).getDrawable()).getCreatedFromResId());
        one.findViewById(R.id.iv_fabu_image).performClick();
        Intent big = shadowOf(m).getNextStartedActivity();
        assertEquals(FangdaActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(IMG + "f1.png", big.getStringExtra("imageUrl"));

        View plain = row(hall, 3);
        assertEquals("帮忙买一份煎饼果子送到断桥", text(plain, R.id.tv_orderNeed));
        assertEquals(View.GONE, shown(plain, R.id.iv_fabu_image));
        assertEquals(View.GONE, shown(plain, R.id.rv_images));
        assertEquals(View.GONE, shown(plain, R.id.ll_recordPlay));
    }

    /**
     * Grabbing demand 1 from hall row 3 toasts success, drops it from the hall (5 to 4) and the
     * ticker (4 to 3), and stores 1001 as receiver with showStatus 1. Direct calls then refuse
     * grabbing it again and grabbing one's own demand 5.
     */
    @Test
    public void grabbingMovesADemandFromTheHallToTheOrderHistory() throws Exception {
        main();
        row(hall, 3).findViewById(R.id.tv_online_start).performClick();
        waitFor(() -> "抢单成功".equals(ShadowToast.getTextOfLatestToast())
                && hall.getAdapter().getItemCount() == 4 && ticker.getAdapter().getItemCount() == 3);
        JsonObject d = backend.store().byId("demands", 1);
        assertEquals(1001, d.get("receiverId").getAsInt());
        assertEquals(1, d.get("showStatus").getAsInt());
        assertEquals("订单已被抢", call("demand/grabDemand", "token-1003", "demandId", "1").get("data").getAsString());
        assertEquals("不能抢自己发布的订单", call("demand/grabDemand", "token-1001", "demandId", "5").get("data").getAsString());

        // someone else was faster: refused, and the hall reloads without it
        call("demand/grabDemand", "token-1004", "demandId", "2");
        // Demand 2 was grabbed by 1004 outside the screen, so this click gets the refusal toast
        // and the hall reloads from 4 rows to 3.
        row(hall, 2).findViewById(R.id.tv_online_start).performClick();
        waitFor(() -> "订单已被抢".equals(ShadowToast.getTextOfLatestToast()) && hall.getAdapter().getItemCount() == 3);

        // The grab adds a fourth taken order, listed first with the receive time stored on demand
        // 1.
        history(4);
        View first = row(orders, 0);
        assertEquals("八戒", text(first, R.id.tv_f_orderName));
        assertEquals("任务进行中", text(first, R.id.tv_f_orderStatus));
        assertEquals(d.get("reciveTime").getAsString(), text(first, R.id.tv_f_orderTime));
    }

    /**
     * Setting 1004's levelIcon to 0 and rebinding row 0's holder to position 1 checks that the
     * level image is cleared, not left over from the earlier bind.
     */
    @Test
    public void aHallRowWithoutALevelShowsNoLevelIcon() throws Exception {
        backend.store().user(1004).addProperty("levelIcon", 0);
        main();
        row(hall, 0);
        RecyclerView.ViewHolder holder = hall.findViewHolderForAdapterPosition(0);
        hall.getAdapter().bindViewHolder(holder, 1); // row 0's view reused for 沙僧's demand
        assertNull(((ImageView) holder.itemView.findViewById(R.id.iv_orderZuanLV)).getDrawable());
    }

    /**
     * Reading the first byte checks that the URL is served with a WAV body, which starts with R.
     * The 5000 ms media info lets ShadowMediaPlayer prepare that source, and the activity's
     * private mediaPlayer field is then read by reflection.
     */
    @Test
    public void voiceRowPlaysTheDemandsSound() throws Exception {
        MainActivity m = main();
        String url = IMG + "v1.wav";
        assertEquals('R', new URL(url).openStream().read());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        row(hall, 0).findViewById(R.id.ll_recordPlay).performClick();
        settle();
        MediaPlayer player = ReflectionHelpers.getField(m, "mediaPlayer");
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
    }

    /**
     * Only create runs first, so the last known network location and the geocoder's reply are
     * stubbed before start and resume read them; MyApplication then holds 30.25, 120.15 and the
     * address line. The camera and album buttons start ImagePreview with picture paths ending in
     * fixed names, and the preview shows that address.
     */
    @Test
    public void locationFillsTheAppAndPublishButtonsReachThePreview() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.15);
        shadowOf((LocationManager) c.get().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, "杭州市西湖区");
        // geocoder is a private field of the activity, reached by reflection once create has run.
        shadowOf((Geocoder) ReflectionHelpers.getField(c.get(), "geocoder")).setFromLocation(Collections.singletonList(a));
        MainActivity m = c.start().resume().get();
        waitFor(() -> "杭州市西湖区".equals(MyApplication.mAddress));
        assertEquals(30.25, MyApplication.myLatitude, 0);
        assertEquals(120.15, MyApplication.myLongitude, 0);

        m.findViewById(R.id.tv_camera).performClick();
        settle();
        Intent shot = shadowOf(m).getNextStartedActivity();
        assertTrue(shot.getStringExtra("picPath").endsWith("tusdk_camera.png"));
        ImagePreview p = Robolectric.buildActivity(ImagePreview.class, shot).setup().get();
        assertEquals("杭州市西湖区", text(p.getWindow().getDecorView(), R.id.tv_takeFrom));
        m.findViewById(R.id.tv_album).performClick();
        settle();
        Intent album = shadowOf(m).getNextStartedActivity();
        assertEquals(ImagePreview.class.getName(), album.getComponent().getClassName());
        assertTrue(album.getStringExtra("picPath").endsWith("tusdk_album.png"));
    }

    /**
     * Taken orders show their three statuses in order, with a dot on the first, whose click opens
     * the chat with the other side, 1002. The published list shows four statuses. Its waiting row
     * has no receiver, hides rl_known and starts nothing when clicked.
     */
    @Test
    public void orderHistoryShowsBothListsWithTheirStatusesAndChatsWithTheOtherSide() throws Exception {
        OrderHistoryActivity h = history(3);
        String[] taken = {"任务进行中", "已完成", "已失败"};
        for (int i = 0; i < taken.length; i++) {
            assertEquals(taken[i], text(row(orders, i), R.id.tv_f_orderStatus));
        }
        assertEquals(View.VISIBLE, shown(row(orders, 0), R.id.orderhongdian));
        row(orders, 0).findViewById(R.id.ll_item).performClick();
        Intent chat = shadowOf(h).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("hx_1002", chat.getStringExtra("userId"));
        assertEquals("八戒", chat.getStringExtra("NickName"));

        h.findViewById(R.id.tv_myPublish).performClick();
        assertEquals(View.GONE, orders.getVisibility());
        assertEquals(View.VISIBLE, publishes.getVisibility());
        String[] published = {"等待接单", "任务进行中", "已完成", "已取消"};
        for (int i = 0; i < published.length; i++) {
            assertEquals(published[i], text(row(publishes, i), R.id.tv_f_publishStatus));
        }
        assertEquals("暂无人接单", text(row(publishes, 0), R.id.nopeople));
        assertEquals(View.GONE, shown(row(publishes, 0), R.id.rl_known));
        assertEquals("八戒", text(row(publishes, 1), R.id.tv_f_publishName));
        assertEquals("订单已取消", text(row(publishes, 3), R.id.nopeople));
        row(publishes, 0).findViewById(R.id.ll_item).performClick();
        assertNull(shadowOf(h).getNextStartedActivity());
    }

    /**
     * Demand 7, taken row 1, gets showStatus 6 and shows the refused label. Published demands 10
     * and 11, rows 2 and 3, get 5 and 6 and show the closed and refused labels, with no receiver
     * block on the closed row.
     */
    @Test
    public void closedAndRefusedOrdersShowTheirStatus() throws Exception {
        backend.store().byId("demands", 10).addProperty("showStatus", 5);
        backend.store().byId("demands", 11).addProperty("showStatus", 6);
        backend.store().byId("demands", 7).addProperty("showStatus", 6);
        OrderHistoryActivity h = history(3);
        assertEquals("已拒绝接单", text(row(orders, 1), R.id.tv_f_orderStatus));
        h.findViewById(R.id.tv_myPublish).performClick();
        assertEquals("已关闭", text(row(publishes, 2), R.id.tv_f_publishStatus));
        assertEquals(View.GONE, shown(row(publishes, 2), R.id.rl_known));
        assertEquals("订单已拒绝接单", text(row(publishes, 3), R.id.nopeople));
    }

    /**
     * A long press enters delete mode, where each row has a checkbox but the in-progress one is
     * disabled, and deleting with none checked only toasts. Deleting the finished and failed rows
     * marks demands 7 and 8 receiverDeleted, leaves delete mode and shrinks the list from 4 items
     * to 2.
     */
    @Test
    public void onlyFinishedOrdersCanBeCheckedAndDeleted() throws Exception {
        OrderHistoryActivity h = history(3);
        row(orders, 1).performLongClick();
        assertEquals(View.VISIBLE, h.findViewById(R.id.tv_delete).getVisibility());
        CheckBox inProgress = row(orders, 0).findViewById(R.id.r_checkbox);
        assertEquals(View.VISIBLE, inProgress.getVisibility());
        assertFalse(inProgress.isEnabled());
        h.findViewById(R.id.tv_delete).performClick();
        assertEquals("请选择要删除的订单", ShadowToast.getTextOfLatestToast());

        row(orders, 1).findViewById(R.id.r_checkbox).performClick();
        row(orders, 2).findViewById(R.id.r_checkbox).performClick();
        h.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && orders.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, h.findViewById(R.id.tv_delete).getVisibility());
        assertEquals(1, backend.store().byId("demands", 7).get("receiverDeleted").getAsInt());
        assertEquals(1, backend.store().byId("demands", 8).get("receiverDeleted").getAsInt());

        // Demand 6 is refused, and the mix "10,2" is refused whole, so 10 gets no userDeleted.
        assertEquals("400", call("demand/deleteDemands", "token-1001", "demandIds", "6").get("status").getAsString());
        assertEquals("400", call("demand/deleteDemands", "token-1001", "demandIds", "10,2").get("status").getAsString());
        assertFalse(backend.store().byId("demands", 10).has("userDeleted"));
        // a published one: gone for good when nobody else holds it
        call("demand/deleteDemands", "token-1001", "demandIds", "10,11");
        assertNull(backend.store().byId("demands", 11));
        assertNotNull(backend.store().byId("demands", 10));
    }

    /**
     * setList adds to the pictures already there: two give three items, the last an add cell with
     * no delete icon and the tjtp image, and two more give four pictures and no add cell.
     * removeData(0) keeps the count at 4, so the add cell comes back.
     */
    @Test
    public void needPicAdapterShowsItsPicturesAndTheAddCellUntilFour() {
        // A bare Activity hosts the list, so the adapter runs outside any app screen.
        Activity a = Robolectric.setupActivity(Activity.class);
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        a.setContentView(rv);
        NeedPicAdapter adapter = new NeedPicAdapter(a);
        rv.setAdapter(adapter);
        adapter.setList(Arrays.asList(IMG + "f1.png", IMG + "f2.png"));
        assertEquals(3, adapter.getItemCount());
        assertEquals(View.VISIBLE, shown(row(rv, 1), R.id.iv_delete));
        View add = row(rv, 2);
        assertEquals(View.GONE, shown(add, R.id.iv_delete));
        assertEquals(R.mipmap.tjtp, shadowOf(((ImageView) add.findViewById(R.id.iv_gridImage)).getDrawable()).getCreatedFromResId());
        adapter.setList(Arrays.asList(IMG + "f3.png", IMG + "f4.png"));
        assertEquals(4, adapter.getItemCount());
        assertEquals(View.VISIBLE, shown(row(rv, 3), R.id.iv_delete));
        adapter.removeData(0);
        assertEquals(4, adapter.getItemCount());
    }
}
