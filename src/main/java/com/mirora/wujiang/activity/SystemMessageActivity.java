/*
 * Shows one system message from the intent extras and marks it read on the server as soon as the
 * screen opens. The message id, type, time and text all come from the launching intent.
 * updateMsgStatus posts the token and id, and after any successful HTTP reply it broadcasts an
 * action for other screens.
 */
package com.mirora.wujiang.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 系统消息详情
 */
public class SystemMessageActivity extends BaseActivity {

    private TextView tv_messageType;
    private TextView tv_sessionTime;
    private TextView tv_sessionMessage;
    private person person;
    private int msgId;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_system_message);
        MyApplication.addActivity(this);
        try {
            person = new Dao().getPerson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        // Without the extra the id is 0, and that 0 is still posted.
        msgId = intent.getIntExtra("msgId", 0);
        // Must run before the setText calls, which use the views it looks up.
        initView();
        tv_messageType.setText(intent.getStringExtra("messageType"));
        tv_sessionTime.setText(intent.getStringExtra("SessionTime"));
        tv_sessionMessage.setText(intent.getStringExtra("sessionMessage"));
        updateMsgStatus();
    }

    //标记已读
    private void updateMsgStatus() {
        RequestParams params = new RequestParams("https://api.mall.example/wuJiang/message/updateMsgStatus");
        params.addBodyParameter("token", person.getToken());
        params.addBodyParameter("msgId", msgId + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Sent on every successful HTTP reply; the reply's status is not checked.
                sendBroadcast(new Intent("message,hong,dian"));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure is only logged, and the user sees nothing.
                Log.e("SystemMessage", ex + "");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initView() {
        tv_messageType = (TextView) findViewById(R.id.tv_messageType);
        tv_sessionTime = (TextView) findViewById(R.id.tv_sessionTime);
        tv_sessionMessage = (TextView) findViewById(R.id.tv_sessionMessage);
    }

    public void Rback(View view) {
        finish();
    }
}
