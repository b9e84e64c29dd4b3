/*
 * Lists the footmarks that a given user has praised, with a total count, and pages through them as
 * the user scrolls. initWidget reads the token, builds the list and loads page 1. A scroll
 * listener spots a downward scroll that stops at the last item, marks the adapter LOADING_MORE and
 * posts a delayed message; mHandler turns that message into pageIndex++ and FootPraise(1).
 * FootPraise sends the token, userId and pageIndex, hands non-empty results to the adapter, and
 * steps the page back on error. Tapping an item opens that footmark's detail screen.
 */
package com.mirora.wujiang.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.adapter.FootPraiseAdapter;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.entity.FootPraiseBean;
import com.mirora.wujiang.utils.HttpTools;
import com.mirora.wujiang.utils.JsonUtils;
import com.mirora.wujiang.view.ProgersssDialog;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *自己或其他人赞过的足迹
 */
public class FootPraiseActivity extends BaseActivity {
    private RecyclerView rv_footPraise;
    private TextView tv_footCount;
    private FootPraiseAdapter mAdapter;

    private ProgersssDialog progressDialog;
    private person person;
    private String token;
    /**
     * User whose praised footmarks are listed; it is 0 if the intent had no "userId" extra.
     */
    private int userId;
    private FootPraiseBean praiseBean;

    /**
     * Page sent with each request. It starts at 1, is raised before each load more, and is lowered
     * again only when that load fails.
     */
    private int pageIndex = 1;

    private LinearLayoutManager linearLayoutManager;
    //自定义handler
    private static final int MESSAGE_REFRESHI = 0x110;
    private static final int MESSAGE_LOADMORE = 0x120;
    //
    private int lastVisibleItem;
    @Override
    public void initWidget() {


        setContentView(R.layout.activity_footpraise);


        MyApplication.addActivity(this);
        userId = getIntent().getIntExtra("userId", 0);
        Dao dao = new Dao();

        try {
            person = dao.getPerson();
            token = person.getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 获取手机屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        initView();

        linearLayoutManager = new LinearLayoutManager(this);
        //设置纵向滚动
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_footPraise.setLayoutManager(linearLayoutManager);
        mAdapter = new FootPraiseAdapter(FootPraiseActivity.this,dm.widthPixels,dm.heightPixels);
        rv_footPraise.setAdapter(mAdapter);
        setListener();
        FootPraise(0);
    }

    private void setListener() {
        mAdapter.setOnItemClickLitener(new FootPraiseAdapter.OnItemClickLitener() {
            @Override
            public void onItemPicClick(View view, int position, FootPraiseBean.DataBean.FootmarkInfoBean.FootmakInfoBean data) {
                Intent intent = new Intent(FootPraiseActivity.this,FootInfoActivity.class);
                // The footmark id arrives as a string. parseInt throws NumberFormatException on a
                // non-numeric value, and nothing here catches it.
                intent.putExtra("id",Integer.parseInt(data.getFootmark_id()));
                startActivity(intent);
            }
        });


        //RecyclerView滑动监听
        rv_footPraise.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Last vertical delta from onScrolled; it is positive when the list moves toward later
            // items.
            public int dy;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load more fires only when scrolling has stopped and the last visible position is
                // the final item. For example, with 11 adapter items, a last visible position of
                // 10 gives 10 + 1 == 11.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    //是向下滑动
                    if (dy > 0) {
                        //解决多次调用下拉刷新方法
                        int status = mAdapter.getchangeMoreStatus();
                        // The status goes back to PULLUP_LOAD_MORE only in FootPraise's
                        // onFinished, so no new load can be queued until the previous request has
                        // ended.
                        if (FootPraiseAdapter.LOADING_MORE != status) {
                            //设置状态为上拉更多
                            mAdapter.changeMoreStatus(FootPraiseAdapter.LOADING_MORE);
                            // The request itself starts 2000 ms later, when mHandler handles
                            // MESSAGE_LOADMORE.
                            mHandler.sendEmptyMessageDelayed(MESSAGE_LOADMORE, 2000);
                        }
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
    /**
     * Created with no Looper while the activity is being built, so it handles messages on the main
     * thread, where FootPraise and the adapter updates run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_REFRESHI:
                    pageIndex = 1;
                    FootPraise(0);
                    break;
                case MESSAGE_LOADMORE:
                    pageIndex++;
                    FootPraise(1);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 自己或其他人赞过的足迹
     */
    private void FootPraise(final int loadType) {
        try {
            progressDialog = new ProgersssDialog(FootPraiseActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fetches one page for userId using the token and pageIndex. On status "200" it shows the
        // total count, then passes a non-empty list to notifyList for loadType 0 or to setList
        // otherwise. onFinished dismisses the dialog and resets the footer status.
        RequestParams params = new RequestParams("https://api.appserver.example/wuJiang/footmark/everPraise");
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", String.valueOf(userId));
        params.addBodyParameter("pageIndex", String.valueOf(pageIndex));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("aaa","赞过的="+result);
                String status = JsonUtils.getStatus(result);
                // A status other than "200" leaves both the count and the list unchanged.
                if ("200".equals(status) || "200" == status) {
                    praiseBean = new Gson().fromJson(result,FootPraiseBean.class);
                    tv_footCount.setText(praiseBean.getData().getCount()+"");
                    // An empty page leaves the adapter untouched, so scrolling past the last page
                    // adds nothing while pageIndex stays incremented.
                    if(! praiseBean.getData().getFootmarkInfo().isEmpty()){
                        if (loadType == 0) {
                            mAdapter.notifyList(praiseBean.getData().getFootmarkInfo());
                        } else {
                            mAdapter.setList(praiseBean.getData().getFootmarkInfo());
                        }
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpTools.showError(FootPraiseActivity.this, ex, isOnCallback);
                // Only a failed load more is rolled back. For example, if page 3 fails, pageIndex
                // goes from 3 back to 2, and the next scroll to the end asks for page 3 again.
                if (loadType == 1) {
                    pageIndex--;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // The dialog is null if its constructor threw on the first request.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                //改变枚举值   隐藏脚布局
                mAdapter.changeMoreStatus(FootPraiseAdapter.PULLUP_LOAD_MORE);
            }
        });
    }



    private void initView() {
        tv_footCount = (TextView) findViewById(R.id.tv_footCount);
        rv_footPraise = (RecyclerView) findViewById(R.id.rv_footPraise);
    }
    public void Rback(View view) {
        finish();
    }
}
