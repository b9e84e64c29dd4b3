/*
 * Home screen of the app. initWidget loads the stored user's token and attaches the side-menu
 * fragment and a chat-message listener. It then wires the rolling strip, the order list and the
 * camera and album buttons, and fetches both lists once. Every onResume updates the location in
 * MyApplication and asks the server whether there are new messages or footprints; each positive
 * answer becomes a broadcast that lights a red dot. Grabbing an order, playing a voice request and
 * enlarging a picture are driven by the order adapter's callbacks, and onDestroy detaches the chat
 * listener and releases the media player.
 */
package com.mirora.wujiang.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.adapter.OrderAdapter;
import com.mirora.wujiang.adapter.RollingAdapter;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.entity.FootHomeBean;
import com.mirora.wujiang.entity.MessageList;
import com.mirora.wujiang.entity.Order;
import com.mirora.wujiang.entity.RollingBean;
import com.mirora.wujiang.fragment.MenuLeftFragment;
import com.mirora.wujiang.suite.CameraComponentSample;
import com.mirora.wujiang.suite.EditMultipleComponentSample;
import com.mirora.wujiang.utils.HttpTools;
import com.mirora.wujiang.utils.JsonUtils;
import com.mirora.wujiang.utils.MyTools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：侧滑菜单、最新需求滚动条、抢单大厅、发布足迹
 */
public class MainActivity extends BaseActivity {

    /**
     * Shared prefix for the demand endpoints; each request appends its own action name.
     */
    private static final String URL = "https://api.shop-service.example/wuJiang/demand/";
    private RecyclerView rv_rolling, rv_order;
    private TextView tv_noOrder;
    private RollingAdapter rollingAdapter;
    private OrderAdapter orderAdapter;
    /**
     * Replaced as a whole by getOrders and edited in place by grab, which removes the order it has
     * just taken.
     */
    private List<Order.DataBean> orders = new ArrayList<>();
    /**
     * Created lazily on the first play, reused for every later clip, and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private Geocoder geocoder;
    private String token;
    private person person;
    private DrawerLayout drawer_layout;
    // 新聊天消息点亮菜单的好友红点
    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // sendBroadcast does not need the UI thread, so it is called directly inside the chat
            // client's callback.
            sendBroadcast(new Intent("hong.dian.liang.qi.lai"));
        }
    };

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_main);
        MyApplication.addActivity(this);
        try {
            // If the stored user is missing or unreadable, the exception is printed and token
            // stays unset.
            person = new Dao().getPerson();
            token = person.getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The menu fragment goes into the drawer's container, and openMenu slides that drawer out
        // from the start edge.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_menu, new MenuLeftFragment()).commit();
        // Registered here and removed in onDestroy, so the listener is attached only while this
        // activity exists.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        rv_rolling = (RecyclerView) findViewById(R.id.rv_rolling);
        rv_order = (RecyclerView) findViewById(R.id.rv_order);
        tv_noOrder = (TextView) findViewById(R.id.tv_noOrder);
        // The horizontal layout makes the newest-demand strip scroll sideways.
        rv_rolling.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rollingAdapter = new RollingAdapter(this);
        rv_rolling.setAdapter(rollingAdapter);
        rv_order.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new OrderAdapter(this);
        orderAdapter.setOnItemClickLitener(new OrderAdapter.OnItemClickLitener() {
            @Override
            public void onItemPicClick(View view, int position, Order.DataBean data) {
                // For a single-picture order, its pics value is passed straight to the viewer.
                showBig(data.getPics());
            }

            @Override
            public void onItemPicMoreClick(View view, int position, ArrayList<String> pictures) {
                // For multi-picture orders, position indexes the tapped picture within the
                // pictures list, not the order row.
                showBig(pictures.get(position));
            }

            @Override
            public void onItemOrderClick(View view, int position, Order.DataBean data) {
                grab(data);
            }

            @Override
            public void onItemSoundClick(View view, int position, Order.DataBean data) {
                play(data.getSoundsUrl());
            }
        });
        rv_order.setAdapter(orderAdapter);
        findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CameraComponentSample().showSample(MainActivity.this);
            }
        });
        findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EditMultipleComponentSample().showSample(MainActivity.this);
            }
        });
        // Created once and reused by the background lookup that each getLocation call starts.
        geocoder = new Geocoder(this);
        // Both lists are fetched only at creation; onResume refreshes the location and the red
        // dots but not these lists.
        getRolling();
        getOrders();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the position and the red dots stay current after
        // the user visits other screens.
        getLocation();
        checkMessages();
        checkFootmark();
    }

    public void openMenu(View view) {
        drawer_layout.openDrawer(GravityCompat.START);
    }

    //有未读消息时点亮菜单的消息红点
    private void checkMessages() {
        // Only page 1 is fetched, so only the messages on that page decide the red dot.
        RequestParams params = new RequestParams("https://api.mall.example/wuJiang/message/list");
        params.addBodyParameter("token", token);
        params.addBodyParameter("pageIndex", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The loop stops at the first message whose alreadyRead is not "1", so each check
                // sends at most one broadcast, and an empty page sends none.
                for (MessageList.DataBean bean : new Gson().fromJson(result, MessageList.class).getData()) {
                    if (!"1".equals(bean.getAlreadyRead())) {
                        sendBroadcast(new Intent("com.mirora.wujiang.friendhongdian"));
                        return;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //自己的足迹有新评论或点赞时点亮足迹红点
    private void checkFootmark() {
        RequestParams params = new RequestParams("https://api.appserver.example/wuJiang/footmark/footmarkIndex");
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", String.valueOf(person.getUserId()));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if ("200".equals(JsonUtils.getStatus(result))) {
                    FootHomeBean bean = new Gson().fromJson(result, FootHomeBean.class);
                    // Only the exact string "1" in has_new_message lights the footprint dot;
                    // nothing is broadcast otherwise, and this code never turns the dot off.
                    if ("1".equals(bean.getData().getUserinfo().getHas_new_message())) {
                        sendBroadcast(new Intent("com.mirora.wujiang.footmarkhongdian"));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //定位，权限在欢迎页已申请
    private void getLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            // GPS is tried first, and the network provider is used only when GPS has no cached
            // fix. Both calls read last known fixes, so no new location request is made.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (location == null) {
            return;
        }
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        // The coordinates are stored before the address lookup, so readers may briefly see the new
        // coordinates together with the previous address.
        MyApplication.myLatitude = latitude;
        MyApplication.myLongitude = longitude;
        // Reverse geocoding can block on the network, so it runs on its own thread, and mAddress
        // is written from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        // Only the first address line of the single match is kept; when there is
                        // no match, the previous mAddress stays.
                        MyApplication.mAddress = addresses.get(0).getAddressLine(0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //最新需求
    private void getRolling() {
        RequestParams params = new RequestParams(URL + "newDemandList");
        params.addBodyParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The strip is updated only on a 200 status; any other status leaves it unchanged.
                if ("200".equals(JsonUtils.getStatus(result))) {
                    RollingBean rollingBean = new Gson().fromJson(result, RollingBean.class);
                    rollingAdapter.removeData(0);
                    rollingAdapter.addData(rollingBean.getDemands());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpTools.showError(MainActivity.this, ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //抢单大厅
    private void getOrders() {
        RequestParams params = new RequestParams(URL + "demandList");
        params.addBodyParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if ("200".equals(JsonUtils.getStatus(result))) {
                    // The list reference is replaced and handed to the adapter. The empty label is
                    // shown exactly when the server returns no orders, for example a reply with an
                    // empty data array.
                    orders = new Gson().fromJson(result, Order.class).getData();
                    orderAdapter.notifyList(orders);
                    tv_noOrder.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpTools.showError(MainActivity.this, ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //抢单，成功后从大厅移除
    private void grab(final Order.DataBean data) {
        RequestParams params = new RequestParams(URL + "grabDemand");
        params.addBodyParameter("token", token);
        params.addBodyParameter("demandId", data.getDemandId() + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyTools.showToast(MainActivity.this, JsonUtils.getData(result));
                // On success, the grabbed order is removed locally with no refetch. On failure,
                // the whole list is reloaded so the hall matches the server's current list.
                if ("200".equals(JsonUtils.getStatus(result))) {
                    orders.remove(data);
                    orderAdapter.notifyDataSetChanged();
                    tv_noOrder.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    getOrders();
                }
                // The newest-demand strip is refreshed after every grab reply, whether it
                // succeeded or not.
                getRolling();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpTools.showError(MainActivity.this, ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //播放语音需求
    private void play(String url) {
        // The player is created once, and its prepared listener starts playback, so each call only
        // resets it, sets the new source and prepares asynchronously.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        }
        try {
            // reset returns the player to the idle state that setDataSource requires, so tapping a
            // second clip stops the one already playing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            MyTools.showToast(this, "播放失败");
        }
    }

    private void showBig(String imageUrl) {
        // The viewer screen receives the picture URL under the imageUrl key.
        Intent intent = new Intent(this, FangdaActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener means the chat client no longer holds a reference to this activity
        // after it is destroyed.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        if (mediaPlayer != null) {
            // release frees the native player, and nulling the field means a later play call would
            // create a new one.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
