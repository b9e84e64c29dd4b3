/*
 * Shows the praise and comment entries fetched for the stored token's user in a vertical list.
 * initWidget reads the token, builds the list and calls findReply(0). The item listener routes by
 * each entry's type, "praise" or "comment": tapping a row opens that footmark's detail, and
 * tapping the picture opens the other user's footmark home. mHandler maps the refresh and
 * load-more messages onto findReply and a page counter.
 */
package com.mirora.wujiang.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.adapter.FootReplayAdapter;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.entity.FootReplyBean;
import com.mirora.wujiang.utils.HttpTools;
import com.mirora.wujiang.utils.JsonUtils;
import com.mirora.wujiang.view.ProgersssDialog;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 回复
 */
public class FootReplyActivity extends BaseActivity {
    private RecyclerView rv_reply;
    private FootReplayAdapter mAdapter;
    private person person;
    private String token;
    private FootReplyBean footReplyBean;
    private ProgersssDialog progressDialog;

    private LinearLayoutManager linearLayoutManager;
    //当前的滚动位置
    private int lastVisibleItem;


    //自定义handler
    private static final int MESSAGE_REFRESHI = 0x110;
    private static final int MESSAGE_LOADMORE = 0x120;

    /**
     * Changed only by mHandler: set to 1 on refresh and incremented on load more.
     */
    private int pageIndex = 1;

    @Override
    public void initWidget() {

        setContentView(R.layout.activity_footreply);

        MyApplication.addActivity(this);
        Dao dao = new Dao();
        // If reading the stored person fails, the exception is only printed and token stays null
        // for the requests below.
        try {
            person = dao.getPerson();
            token = person.getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // rv_reply is found in initView, so it must run before the layout manager and adapter are
        // attached.
        initView();

        linearLayoutManager = new LinearLayoutManager(FootReplyActivity.this);
        //设置纵向滚动
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_reply.setLayoutManager(linearLayoutManager);
        mAdapter = new FootReplayAdapter(FootReplyActivity.this);
        rv_reply.setAdapter(mAdapter);
        setListener();
        findReply(0);
    }

    private void setListener() {
        mAdapter.setOnItemClickLitener(new FootReplayAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, FootReplyBean.DataBean data) {//回复中item点击事件
                String type = data.getType();
                if("praise".equals(type)){
                    int praise_footmark_id = data.getPraise_footmark_id();
                    Intent intent = new Intent(FootReplyActivity.this, FootInfoActivity.class);

                    intent.putExtra("id", praise_footmark_id);
                    startActivity(intent);
                }else if("comment".equals(type)){
                    int comment_footmark_id = data.getComment_footmark_id();
                    Intent intent = new Intent(FootReplyActivity.this, FootInfoActivity.class);

                    intent.putExtra("id", comment_footmark_id);
                    startActivity(intent);
                }

            }

            @Override
            public void onItemPicClick(View view, int position, FootReplyBean.DataBean data) {//回复中图片点击事件
                String type = data.getType();
                if("praise".equals(type)){
                    int praise_user_id = data.getPraise_user_id();
                    Intent intent = new Intent(FootReplyActivity.this, FootHomeActivity.class);

                    intent.putExtra("userId", praise_user_id);
                    startActivity(intent);
                }else if("comment".equals(type)){
                    int comment_user_id = data.getComment_user_id();
                    Intent intent = new Intent(FootReplyActivity.this, FootHomeActivity.class);

                    intent.putExtra("userId", comment_user_id);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Runs on the main thread. Refresh sets pageIndex to 1 and calls findReply(0); load more
     * raises pageIndex and calls findReply(1).
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_REFRESHI:
                    pageIndex = 1;
                    findReply(0);
                    break;
                case MESSAGE_LOADMORE:
                    pageIndex++;
                    findReply(1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Requests the entries with the token as the only parameter. On status "200" the parsed data
     * list goes to notifyList when loadType is 0 and to setList otherwise. Errors go to
     * HttpTools.showError. onFinished runs after success or error, dismisses the dialog and
     * returns the footer to PULLUP_LOAD_MORE.
     */
    private void findReply(final int loadType) {

        try {
            progressDialog = new ProgersssDialog(FootReplyActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams("https://api.appserver.example/wuJiang/footmark/findReply");
        params.addBodyParameter("token", token);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String status = JsonUtils.getStatus(result);
                // Any other status leaves the list as it was, with no message shown.
                if ("200".equals(status) || "200" == status) {
                    footReplyBean = new Gson().fromJson(result, FootReplyBean.class);
                    if (loadType == 0) {
                        mAdapter.notifyList(footReplyBean.getData());
                    } else {
                        mAdapter.setList(footReplyBean.getData());
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpTools.showError(FootReplyActivity.this, ex, isOnCallback);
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
                //改变枚举值  隐藏脚布局
                mAdapter.changeMoreStatus(FootReplayAdapter.PULLUP_LOAD_MORE);
            }
        });
    }


    private void initView() {
        rv_reply = (RecyclerView) findViewById(R.id.rv_reply);
    }

    public void Rback(View view) {
        finish();
    }


}
