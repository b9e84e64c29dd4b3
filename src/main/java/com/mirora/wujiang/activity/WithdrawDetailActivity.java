/*
 * Shows the user's withdrawal records as a paged list fetched from the backend. Setup reads the
 * stored user token, attaches a vertical layout manager and the adapter to the list, installs the
 * scroll listener and requests the first page with load type 0. That first response replaces the
 * adapter's list and toggles the empty-state label. When scrolling stops downward on the last row,
 * the adapter is marked as loading. Two seconds later the handler advances pageIndex and requests
 * with load type 1. A failed or cancelled request steps the page back, never below 1, and every
 * finished request puts the footer back in pull-up state.
 */
package com.mirora.wujiang.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.adapter.WithDrawDetailAdapter;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.entity.WithDrawDetailBean;
import com.mirora.wujiang.utils.HttpTools;
import com.mirora.wujiang.utils.JsonUtils;
import com.mirora.wujiang.utils.MyTools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 提现明细
 */

public class WithdrawDetailActivity extends BaseActivity {

    private static final int MESSAGE_REFRESHI = 0x110;
    /**
     * Message code the scroll listener posts, delayed, to start loading the next page.
     */
    private static final int MESSAGE_LOADMORE = 0x120;
    private RecyclerView rv_detail;
    /**
     * One-based page number sent with each request; it is advanced before each load-more request
     * and stepped back when a request errors or is cancelled.
     */
    private int pageIndex = 1;
    /**
     * Adapter position of the last visible row, refreshed on every scroll event and compared with
     * the adapter's item count to detect the end of the list.
     */
    private int lastVisibleItem;
    private LinearLayoutManager linearLayoutManager;
    private WithDrawDetailAdapter adapter;
    /**
     * Created during activity construction, so it runs on that thread's looper; only
     * MESSAGE_LOADMORE is acted on, and other codes fall through and are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_LOADMORE:
                    // The page is advanced before the request so the request asks for the next
                    // page; the error and cancel callbacks undo this step.
                    pageIndex++;
                    showDetail(1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stays null, and token with it, when reading the stored user throws; the exception is only
     * logged and setup carries on.
     */
    private person person;
    private String token;
    private TextView tv_noDetail;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_withdraw_detail);
        //添加页面到lsit
        MyApplication.addActivity(this);
        //获取用户信息
        Dao dao = new Dao();
        try {
            person = dao.getPerson();
            token = person.getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run before the layout manager and adapter are attached, because rv_detail is only
        // assigned inside initView.
        initView();
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_detail.setLayoutManager(linearLayoutManager);
        adapter = new WithDrawDetailAdapter(this);
        rv_detail.setAdapter(adapter);
        setListener();
        // First page, with load type 0, so the result replaces the list and decides whether the
        // empty-state label shows.
        showDetail(0);
    }

    /**
     * @param loadType 网络请求使用  0 首次加载，1 加载更多
     */
    private void showDetail(int loadType) {
        // Sends the token and the current pageIndex; loadType is captured by the callback to
        // choose how the response is applied.
        RequestParams params = new RequestParams("https://api.backend.example/wuJiang/withDraw/withDrawList");
        params.addBodyParameter("token",token);
        params.addBodyParameter("pageIndex", pageIndex + "");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String status = JsonUtils.getStatus(result);
                // Only a status of "200" is treated as success; any other status shows the
                // response's data field as a toast and leaves the list unchanged.
                if ("200" == status || "200".equals(status)) {
                    WithDrawDetailBean withDrawDetailBean = new Gson().fromJson(result, WithDrawDetailBean.class);
                    // The empty-state label is updated only on the first load, so an empty later
                    // page does not show it.
                    if(loadType==0){
                        if(withDrawDetailBean.getData().isEmpty()){
                            tv_noDetail.setVisibility(View.VISIBLE);
                        }else{
                            tv_noDetail.setVisibility(View.GONE);
                        }
                    }
                    // The first load goes through notifyList, and later pages go through setList.
                    if (loadType == 0) {
                        adapter.notifyList(withDrawDetailBean.getData());
                    } else {
                        adapter.setList(withDrawDetailBean.getData());
                    }
                } else {
                    MyTools.showToast(WithdrawDetailActivity.this, JsonUtils.getData(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpTools.showError(WithdrawDetailActivity.this, ex, isOnCallback);
                // Example: a failed request for page 3 puts pageIndex back to 2, so the next
                // scroll to the bottom asks for page 3 again; on page 1 the step gives 0, which is
                // clamped back to 1.
                pageIndex--;
                if(pageIndex<=0){
                    pageIndex = 1;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                pageIndex--;
                if(pageIndex<=0){
                    pageIndex = 1;
                }
            }

            // Runs after success, error and cancel alike, so the footer always leaves the loading
            // state and the scroll listener can trigger again.
            @Override
            public void onFinished() {
                //0：上拉加载更多状态
                adapter.changeMoreStatus(WithDrawDetailAdapter.PULLUP_LOAD_MORE);
            }
        });


    }

    private void setListener() {
        //使用RecycleView的滑动监听来实现加载更多功能
        rv_detail.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Vertical delta of the latest scroll event; the onScrolled parameter has the same
            // name, hence the this.dy assignment there.
            public int dy;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // All three must hold: scrolling has stopped, the last visible position is the
                // final adapter item, and the last movement was downward. Example: with 11 items,
                // last visible position 10 gives 10 + 1 == 11.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount() && dy > 0) {
                    //底部加载更多，1：正在加载
                    int status = adapter.getchangeMoreStatus();
                    // While a load is pending the status stays LOADING_MORE, so further scroll
                    // stops post no duplicate message.
                    if (WithDrawDetailAdapter.LOADING_MORE != status) {
                        adapter.changeMoreStatus(WithDrawDetailAdapter.LOADING_MORE);
                        mHandler.sendEmptyMessageDelayed(MESSAGE_LOADMORE, 2000);
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                this.dy = dy;
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });

    }

    private void initView() {
        rv_detail = (RecyclerView) findViewById(R.id.rv_detail);
        tv_noDetail = (TextView) findViewById(R.id.tv_noDetail);
    }

    /**
     * Public with a single View parameter, the signature a layout android:onClick handler needs;
     * it closes the screen.
     */
    public void Rback(View view) {
      this.finish();
    }
}
