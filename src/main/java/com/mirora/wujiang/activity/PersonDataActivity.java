/*
 * Lets the signed-in user change the nickname. initWidget reads the local user record and shows
 * its head image and current name. The save button posts the trimmed name with the stored token.
 * On a "200" reply only the record's userName column is rewritten in the local database, a
 * broadcast goes out and the screen closes; any other reply only shows the server's message.
 */
package com.mirora.wujiang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.utils.HttpTools;
import com.mirora.wujiang.utils.JsonUtils;
import com.mirora.wujiang.utils.MyTools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 个人资料，修改昵称
 */
public class PersonDataActivity extends BaseActivity {

    private person person;
    private EditText et_userName;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_person_data);
        MyApplication.addActivity(this);
        try {
            person = new Dao().getPerson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView iv_userHead = (ImageView) findViewById(R.id.iv_userHead);
        et_userName = (EditText) findViewById(R.id.et_userName);
        x.image().bind(iv_userHead, person.getUserHead(), MyTools.xImageOptions());
        et_userName.setText(person.getUserName());
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUserName();
            }
        });
    }

    private void updateUserName() {
        // The trimmed text is sent even when it is empty, so the server reply alone decides
        // whether the name is accepted.
        final String userName = et_userName.getText().toString().trim();
        RequestParams params = new RequestParams("https://api.backend.example/wuJiang/user/updateUserName");
        params.addBodyParameter("token", person.getToken());
        params.addBodyParameter("userName", userName);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyTools.showToast(PersonDataActivity.this, JsonUtils.getData(result));
                if ("200".equals(JsonUtils.getStatus(result))) {
                    person.setUserName(userName);
                    // Only the userName column is written, so the record's other stored fields are
                    // left as they are.
                    new Dao().update(person, "userName");
                    // By the time listeners for this action receive it, the database already holds
                    // the new name.
                    sendBroadcast(new Intent("mirora.wujiang.personchanged"));
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpTools.showError(PersonDataActivity.this, ex, isOnCallback);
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
