/*
 * Wallet screen showing three balances and a paged list of coin records. initWidget loads the
 * stored person, registers a receiver for a reload broadcast, sets up the list and listeners, and
 * fetches page 1 through getCoin. Pull-to-refresh and load-more go through mHandler after a 2000
 * ms delay, resetting or advancing pageIndex before calling getCoin. getCoin posts the person's
 * token and page, fills the three balance fields, and replaces or extends the adapter's list.
 * Balance rows open recharge, exchange or profit screens; the profit row needs a bound phone,
 * otherwise a recharge dialog offers BindPhoneActivity.
 */
package com.mirora.wujiang.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.adapter.WelletAdapter;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.entity.CionBean;
import com.mirora.wujiang.utils.JsonUtils;
import com.mirora.wujiang.utils.MyTools;
import com.mirora.wujiang.view.ProgersssDialog;
import com.mirora.wujiang.view.RefreshLayout;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WelletActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
        , View.OnClickListener, RefreshLayout.OnLoadListener {
    private RefreshLayout swipe;
    /**
     * What codes for mHandler that select a refresh or a load-more.
     */
    private static final int MESSAGE_REFRESHI = 272;
    private static final int MESSAGE_LOADMORE = 288;
    private ListView lv_shouzhi;

    private WelletAdapter adapter;
    private RelativeLayout rl_myDiamond;
    private RelativeLayout rl_myBean;
    private RelativeLayout rl_myRice;
    private TextView tv_myDiamond;
    private TextView tv_myBean;
    private TextView tv_myRice;
    /**
     * Page number sent to the server, starting at 1. Refresh resets it to 1 and load-more
     * increments it; a failed or cancelled request steps it back, never below 1.
     */
    private int pageIndex = 1;
    private Dao dao;
    private person person;
    private CionBean cionBean;
    private ProgersssDialog progress;
    private RelativeLayout rl_withdrawInfo;
    /**
     * Holds whichever custom dialog was built last; the btn_cancel, btn_chongzhi and btn_tixian
     * cases in onClick dismiss this one.
     */
    private AlertDialog dialog;
    /**
     * Copied from the server's hasPhone on each successful getCoin. Until then it is 0, so the
     * profit row shows the recharge dialog.
     */
    private int hasphone = 0;
    private MyBroadcastReceiver myBroadcast;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_wellet);
        MyApplication.addActivity(this);
        dao = new Dao();
        try {
            person = dao.getPerson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        myBroadcast = new MyBroadcastReceiver();
        // Any broadcast with this action reloads page 1 through MyBroadcastReceiver; it stays
        // registered until onDestroy.
        IntentFilter filter = new IntentFilter("shua.xin.zuan.shi.shu.liang");
        registerReceiver(myBroadcast, filter);
        initView();
        // Starts empty; the first getCoin call below uses type 1, so page 1 goes through setList.
        adapter = new WelletAdapter(new ArrayList<>(), this);
        lv_shouzhi.setAdapter(adapter);
        setListener();
        getCoin(1);

    }

    private void setListener() {
        swipe.setOnLoadListener(this);
        swipe.setOnRefreshListener(this);
        rl_withdrawInfo.setOnClickListener(this);
    }

    private void initView() {
        swipe = (RefreshLayout) findViewById(R.id.swipe);
        swipe.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_light),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        lv_shouzhi = (ListView) findViewById(R.id.lv_shouzhi);
        rl_withdrawInfo = (RelativeLayout) findViewById(R.id.rl_withdrawInfo);
        swipe = (RefreshLayout) findViewById(R.id.swipe);
        View view = LayoutInflater.from(this).inflate(R.layout.headview_layout, null);
        // The header is added here, before initWidget sets the adapter, the order ListView needs
        // on older platform versions.
        lv_shouzhi.addHeaderView(view);
        rl_myDiamond = (RelativeLayout) findViewById(R.id.rl_myDiamond);
        rl_myBean = (RelativeLayout) findViewById(R.id.rl_myBean);
        rl_myRice = (RelativeLayout) findViewById(R.id.rl_myRice);
        tv_myDiamond = (TextView) findViewById(R.id.tv_myDiamond);
        tv_myBean = (TextView) findViewById(R.id.tv_myBean);
        tv_myRice = (TextView) findViewById(R.id.tv_myRice);
        rl_myDiamond.setOnClickListener(this);
        rl_myBean.setOnClickListener(this);
        rl_myRice.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        //防止重复点击
        if (!MyTools.isFastClick(1500)) {
            Intent intent;
            switch (view.getId()) {
                case R.id.rl_withdrawInfo:
                    startActivity(new Intent(WelletActivity.this, WithdrawDetailActivity.class));
                    break;
                // The three button cases come from the custom dialogs built in dialogRecharge and
                // dialogWithdraw, which register this activity as their click listener.
                case R.id.btn_cancel:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;

                case R.id.btn_chongzhi:
                    // Acts only once a dialog has been built: it opens phone binding and then
                    // closes the recharge dialog.
                    if (dialog != null) {
                        // 跳转绑定手机界面
                        Intent intent1 = new Intent(this, BindPhoneActivity.class);
                        startActivity(intent1);
                        dialog.dismiss();
                    }
                    break;
                case R.id.btn_tixian:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                case R.id.rl_myDiamond:
                    intent = new Intent(WelletActivity.this, RechargeActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rl_myBean:
                    // cionBean stays null until the first successful getCoin, so taps before then
                    // do nothing; the extra carries the bind coin balance under the key "modou".
                    if (cionBean != null) {
                        Intent intent1 = new Intent(WelletActivity.this, ExchangemmActivity.class);

                        intent1.putExtra("modou", cionBean.getBindCoin());

                        startActivity(intent1);
                    }
                    break;
                case R.id.rl_myRice:
                    //未绑定手机时弹出充值弹窗
                    if (hasphone == 1) {
                        // Same "modou" extra as the bean row, reached only once hasphone is 1.
                        if (cionBean != null) {
                            Intent intent2 = new Intent(WelletActivity.this, MyprofitAcitvity.class);

                            intent2.putExtra("modou", cionBean.getBindCoin());
                            startActivity(intent2);
                        }

                    } else {
                        dialogRecharge();
                    }
                    break;
            }
        }
    }


    /**
     * Built the same way as dialogRecharge, using the dialog_tixian layout; its cancel and
     * withdraw buttons route back to onClick.
     */
    private void dialogWithdraw() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tixian, null);
        TextView tv_tixian = (TextView) view.findViewById(R.id.tv_tixian);
        TextView tv_jiazhi = (TextView) view.findViewById(R.id.tv_jiazhi);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_tixian = (Button) view.findViewById(R.id.btn_tixian);
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        btn_cancel.setOnClickListener(this);
        btn_tixian.setOnClickListener(this);

    }

    /**
     * 充值弹窗
     */
    private void dialogRecharge() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_chongzhi, null);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_chongzhi = (Button) view.findViewById(R.id.btn_chongzhi);
        dialog = new AlertDialog.Builder(this).create();
        // show runs first because AlertDialog installs its own content when it is first shown,
        // which would replace a view set earlier. Clearing FLAG_ALT_FOCUSABLE_IM lets the soft
        // keyboard open for inputs in the custom view.
        dialog.show();
        dialog.setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        btn_cancel.setOnClickListener(this);
        btn_chongzhi.setOnClickListener(this);

    }


    public void Rback(View view) {
        finish();
    }

    /**
     * Loads the page at pageIndex. Type 0 (refresh) hands the records to adapter.notifyList; any
     * other type goes to adapter.setList. Either way the three balance texts are overwritten with
     * the latest values. onFinished dismisses the progress dialog after success, error or cancel.
     */
    public void getCoin(final int type) {
        try {
            progress = new ProgersssDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final RequestParams rp = new RequestParams("https://api.shop-service.example/wuJiang/demand/getCoinDetailListNew");
        rp.addBodyParameter("token", person.getToken());
        rp.addBodyParameter("pageIndex", pageIndex + "");
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String returnStatus = JsonUtils.getStatus(result);

                // Records and balances are applied only for status "200".
                if ("200" == returnStatus || "200".equals(returnStatus)) {
                    cionBean = new Gson().fromJson(result, CionBean.class);
                    hasphone = cionBean.getHasPhone();
                    tv_myDiamond.setText(cionBean.getZuanShi() + "");
                    tv_myBean.setText(cionBean.getBindCoin() + "");
                    tv_myRice.setText(cionBean.getFlowCoin() + "");
                    if (type == 0) {
                        adapter.notifyList(cionBean.getData());//刷新
                    } else {
                        adapter.setList(cionBean.getData());//加载
                    }
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the load-more increment so the next attempt asks for the same page.
                // Example: a request for page 3 fails, pageIndex drops to 2, and the next
                // load-more asks for 3 again. A failed page 1 would drop to 0 and is clamped back
                // to 1.
                pageIndex--;
                if (pageIndex <= 0) {
                    pageIndex = 1;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation rolls the page back the same way as an error.
                pageIndex--;
                if (pageIndex <= 0) {
                    pageIndex = 1;
                }
            }

            @Override
            public void onFinished() {
                if (progress != null) {
                    progress.dismiss();
                }
            }
        });

    }

    @Override
    public void onLoad() {
        // The 2000 ms delay runs before the request is sent; the loading indicator is cleared in
        // mHandler.
        mHandler.sendEmptyMessageDelayed(MESSAGE_LOADMORE, 2000);
    }

    @Override
    public void onRefresh() {
        mHandler.sendEmptyMessageDelayed(MESSAGE_REFRESHI, 2000);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Refresh returns to page 1 with type 0. The spinner is turned off as soon as the
                // request is sent, not when it returns.
                case MESSAGE_REFRESHI:
                    pageIndex = 1;
                    getCoin(0);
                    swipe.setRefreshing(false);
                    break;
                case MESSAGE_LOADMORE:
                    // Load-more asks for the next page with type 1; from page 1 this requests page
                    // 2.
                    pageIndex++;
                    getCoin(1);
                    swipe.setLoading(false);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initWidget, so the receiver does not outlive this
        // activity.
        unregisterReceiver(myBroadcast);
    }

    /**
     * Inner class, so it can reset pageIndex and call getCoin on this activity; any exception
     * during the reload is printed and swallowed.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                //处理接收到的广播
                pageIndex = 1;
                getCoin(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
