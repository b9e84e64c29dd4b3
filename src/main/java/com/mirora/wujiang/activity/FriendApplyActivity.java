/*
 * Shows the signed-in user's pending friend applications in a list. Setup loads the stored user
 * record, attaches an empty adapter, then starts two independent asynchronous posts that both send
 * the user's token. One updates message status and only logs its outcome; the other fetches the
 * applications and fills the adapter when it answers. A broadcast is sent right after both
 * requests are queued, before either has replied.
 */
package com.mirora.wujiang.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.adapter.FriendApplyadapter;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.entity.FindFriendBean;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FriendApplyActivity extends BaseActivity implements View.OnClickListener  {

    private ListView friendlistView;
    private Dao dao;
    private person person;
    private FriendApplyadapter adapter;

    /**
     * Order matters here: the user record must be loaded before the requests read its token, and
     * the adapter must be attached before friendapply runs, because that callback writes into it.
     */
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_frient);
        MyApplication.addActivity(this);
        try {
            dao = new Dao();
            person = dao.getPerson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        // Starts with an empty list so the ListView already has an adapter before any data
        // arrives; the server result replaces the list later.
        adapter=new FriendApplyadapter(new ArrayList<>(),this);
        friendlistView.setAdapter(adapter);
        setListener();
        updateMsgStatus();
        friendapply();
        sendBroadcast(new Intent("message,hong,dian"));
    }

    private void updateMsgStatus() {
        RequestParams params = new RequestParams("https://api.mall.example/wuJiang/message/updateMsgStatus");
        params.addBodyParameter("token",person.getToken());
        // The message id is always sent as the fixed string "0". The reply is only logged, and
        // nothing on the screen depends on it.
        params.addBodyParameter("msgId","0");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("XXXXXXX",result+"onSuccess");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("XXXXXXX",ex+"");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void friendapply() {
        RequestParams params=new RequestParams("https://api.mall.example/wuJiang/goodfriends/queryzerofriends");
        params.addBodyParameter("token",person.getToken());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The whole reply is parsed into FindFriendBean and its data list is handed to the
                // adapter. Errors and cancellation leave the list empty.
                FindFriendBean listbean=new Gson().fromJson(result, FindFriendBean.class);
                adapter.setList(listbean.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void setListener() {

    }

    private void initView() {
        friendlistView = (ListView) findViewById(R.id.friendlistView);
    }

    @Override
    public void onClick(View v) {
    }

    public void Rback(View view) {
        finish();
    }
}
