/*
 * Shows two lists of the signed-in user's demands, orders taken and orders published, switched by
 * two tab labels, and lets the user delete checked entries from the shown list. initWidget wires
 * both RecyclerViews and adapters, selects tab 0 and starts both list requests at once with the
 * locally stored token. A long press puts that list's adapter into selection mode and shows the
 * delete button. delete collects the checked entries of the current tab and posts their ids; on
 * success it drops them and takes both adapters out of selection mode.
 */
package com.mirora.wujiang.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.adapter.OrderFragmentAdapter;
import com.mirora.wujiang.adapter.PublishFragmentAdapter;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.entity.MyOrder;
import com.mirora.wujiang.entity.MyPublish;
import com.mirora.wujiang.utils.HttpTools;
import com.mirora.wujiang.utils.JsonUtils;
import com.mirora.wujiang.utils.MyTools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：我接的单和我的发布，长按后可勾选删除已结束的订单
 */
public class OrderHistoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Base path for the list and delete requests; each request appends its endpoint name.
     */
    private static final String URL = "https://api.shop-service.example/wuJiang/demand/";
    private TextView tv_myOrder, tv_myPublish, tv_delete;
    private RecyclerView rv_myOrder, rv_myPublish;
    private OrderFragmentAdapter orderAdapter;
    private PublishFragmentAdapter publishAdapter;
    /**
     * Replaced by the list that notifyList returns after each successful load. delete scans these
     * two lists for checked entries, so before the loads finish it finds nothing.
     */
    private List<MyOrder.DataBean> orders = new ArrayList<>();
    private List<MyPublish.DataBean> publishes = new ArrayList<>();
    /**
     * 0 while the taken-orders list is shown, 1 for the published list. Set only in changeTab and
     * read by delete to pick which list to scan.
     */
    private int current = 0;
    private String token;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_order_history);
        MyApplication.addActivity(this);
        // If reading the local user fails, the error is only printed and token stays null, and the
        // requests below are then built with that null token.
        try {
            token = new Dao().getPerson().getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_myOrder = (TextView) findViewById(R.id.tv_myOrder);
        tv_myPublish = (TextView) findViewById(R.id.tv_myPublish);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        rv_myOrder = (RecyclerView) findViewById(R.id.rv_myOrder);
        rv_myPublish = (RecyclerView) findViewById(R.id.rv_myPublish);
        tv_myOrder.setOnClickListener(this);
        tv_myPublish.setOnClickListener(this);
        tv_delete.setOnClickListener(this);

        rv_myOrder.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new OrderFragmentAdapter(this);
        // A tap opens a chat with the other party. A long press switches this adapter into
        // checkbox mode and shows the delete button, and changeTab keeps that button in step when
        // tabs change.
        orderAdapter.setOnItemClickLitener(new OrderFragmentAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, MyOrder.DataBean data) {
                chat(data.getHxuserId(), data.getUserName());
            }

            @Override
            public void onItemLongClick(View view, int position, MyOrder.DataBean data) {
                orderAdapter.setShowStatus(true);
                tv_delete.setVisibility(View.VISIBLE);
            }

            @Override
            public void checkBoxClick(View view, int position, MyOrder.DataBean data) {

            }
        });
        rv_myOrder.setAdapter(orderAdapter);

        rv_myPublish.setLayoutManager(new LinearLayoutManager(this));
        publishAdapter = new PublishFragmentAdapter(this);
        // Same handling as the taken-orders list, applied to the published list and its adapter.
        publishAdapter.setOnItemClickLitener(new PublishFragmentAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, MyPublish.DataBean data) {
                chat(data.getHxuserId(), data.getUserName());
            }

            @Override
            public void onItemLongClick(View view, int position, MyPublish.DataBean data) {
                publishAdapter.setShowStatus(true);
                tv_delete.setVisibility(View.VISIBLE);
            }

            @Override
            public void checkBoxClick(View view, int position, MyPublish.DataBean data) {

            }
        });
        rv_myPublish.setAdapter(publishAdapter);

        // Must come after both adapters exist, since changeTab reads their selection mode. The two
        // loads then run in parallel, and each fills its own list whenever its reply arrives.
        changeTab(0);
        getOrders();
        getPublishes();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_myOrder:
                changeTab(0);
                break;
            case R.id.tv_myPublish:
                changeTab(1);
                break;
            case R.id.tv_delete:
                delete();
                break;
        }
    }

    /**
     * Shows one RecyclerView and hides the other, swaps the text colors and backgrounds of the two
     * labels, and sets the delete button from the shown adapter's selection mode.
     */
    private void changeTab(int tab) {
        current = tab;
        rv_myOrder.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        rv_myPublish.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        tv_myOrder.setTextColor(getResources().getColor(tab == 0 ? R.color.white : R.color.circle));
        tv_myOrder.setBackgroundResource(tab == 0 ? R.drawable.shape_myfriend : R.drawable.shape_myfriend2);
        tv_myPublish.setTextColor(getResources().getColor(tab == 1 ? R.color.white : R.color.circle));
        tv_myPublish.setBackgroundResource(tab == 1 ? R.drawable.shape_temptalk : R.drawable.shape_temptalk2);
        // Example: long-press in taken orders and switch to tab 1, and the button hides because
        // the published adapter is not selecting; switching back to tab 0 shows it again.
        boolean showing = tab == 0 ? orderAdapter.getShowStatus() : publishAdapter.getShowStatus();
        tv_delete.setVisibility(showing ? View.VISIBLE : View.GONE);
    }

    //与对方聊天，还没人接单时没有对方
    private void chat(String hxuserId, String userName) {
        // Returns without any message, so tapping such a row has no visible effect.
        if (TextUtils.isEmpty(hxuserId)) {
            return;
        }
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("userId", hxuserId);
        intent.putExtra("NickName", userName);
        startActivity(intent);
    }

    private void getOrders() {
        RequestParams params = new RequestParams(URL + "myOrderList");
        params.addBodyParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Any status other than "200" is ignored without a message. The whole reply is
                // parsed with Gson, and only its data list goes to the adapter.
                if ("200".equals(JsonUtils.getStatus(result))) {
                    orders = orderAdapter.notifyList(new Gson().fromJson(result, MyOrder.class).getData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpTools.showError(OrderHistoryActivity.this, ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Same flow as getOrders, for the published list and its adapter.
     */
    private void getPublishes() {
        RequestParams params = new RequestParams(URL + "myPublishList");
        params.addBodyParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if ("200".equals(JsonUtils.getStatus(result))) {
                    publishes = publishAdapter.notifyList(new Gson().fromJson(result, MyPublish.class).getData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpTools.showError(OrderHistoryActivity.this, ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //删除当前列表中勾选的订单
    private void delete() {
        final List<Object> selected = new ArrayList<>();
        String demandIds = "";
        // Only the current tab's list is scanned, so entries checked on the other tab are not
        // deleted.
        if (current == 0) {
            for (MyOrder.DataBean data : orders) {
                if (data.getIsSelect()) {
                    selected.add(data);
                    // The comma goes only before the second and later ids, so ids 12, 15 and 20
                    // give "12,15,20".
                    demandIds += (demandIds.isEmpty() ? "" : ",") + data.getDemandId();
                }
            }
        } else {
            for (MyPublish.DataBean data : publishes) {
                if (data.getIsSelect()) {
                    selected.add(data);
                    demandIds += (demandIds.isEmpty() ? "" : ",") + data.getDemandId();
                }
            }
        }
        // With nothing checked, no request is sent.
        if (selected.isEmpty()) {
            MyTools.showToast(this, "请选择要删除的订单");
            return;
        }
        RequestParams params = new RequestParams(URL + "deleteDemands");
        params.addBodyParameter("token", token);
        params.addBodyParameter("demandIds", demandIds);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The server's data text is shown for every reply, whether it succeeds or fails.
                MyTools.showToast(OrderHistoryActivity.this, JsonUtils.getData(result));
                if ("200".equals(JsonUtils.getStatus(result))) {
                    // Both lists are given the same selected entries and both adapters leave
                    // selection mode, so the delete button hides whichever tab is shown.
                    orders.removeAll(selected);
                    publishes.removeAll(selected);
                    orderAdapter.setShowStatus(false);
                    publishAdapter.setShowStatus(false);
                    tv_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpTools.showError(OrderHistoryActivity.this, ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void Rback(View view) {
        finish();
    }
}
