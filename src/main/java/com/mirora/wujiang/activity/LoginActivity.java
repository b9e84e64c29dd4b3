/*
 * Entry screen for signing in. If a user is already stored locally, it skips the form and goes to
 * the main screen. Otherwise it posts the phone and password, and on a 200 status replaces the
 * stored user with the parsed reply. Both paths end in inComeingMain, which starts the chat-server
 * login and opens MainActivity without waiting for that login's result.
 */
package com.mirora.wujiang.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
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
 * 登录，已登录过时直接进入主界面
 */
public class LoginActivity extends BaseActivity {

    private EditText et_phone;
    private EditText et_password;

    @Override
    public void initWidget() {
        // Registered before any layout is set, so even the immediate-redirect path is tracked for
        // finishAll.
        MyApplication.addActivity(this);
        person person = null;
        try {
            person = new Dao().getPerson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In this branch no layout is ever set; the activity finishes right after starting
        // MainActivity.
        if (person != null) {
            // 本地没有保存密码，聊天服务用token登录
            inComeingMain(person, person.getToken());
            return;
        }
        setContentView(R.layout.activity_login);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String phone = et_phone.getText().toString().trim();
        final String password = et_password.getText().toString().trim();
        // Both fields are trimmed, so input made only of whitespace counts as empty.
        if (TextUtils.isEmpty(phone)) {
            MyTools.showToast(this, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            MyTools.showToast(this, "请输入密码");
            return;
        }
        RequestParams params = new RequestParams("https://api.backend.example/wuJiang/user/login");
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", password);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if ("200".equals(JsonUtils.getStatus(result))) {
                    // On success, the reply's data field is itself JSON for the user record.
                    person person = new Gson().fromJson(JsonUtils.getData(result), person.class);
                    Dao dao = new Dao();
                    // deleteTable runs before save so that the record just received replaces
                    // whatever was stored before.
                    dao.deleteTable();
                    try {
                        dao.save(person);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A failed local save is only printed; the user still enters the main screen
                    // with the in-memory record.
                    inComeingMain(person, password);
                } else {
                    // For a non-200 status, the data field is shown as the error text.
                    MyTools.showToast(LoginActivity.this, JsonUtils.getData(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpTools.showError(LoginActivity.this, ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 登录聊天服务器，进入主界面
    private void inComeingMain(person person, String password) {
        // The chat login is asynchronous and its outcome is only logged. Navigation below happens
        // at once, so a chat login failure does not keep the user out of the main screen.
        EMClient.getInstance().login(person.getHxUser(), password, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.i("aaa", "聊天服务器登录成功");
            }

            @Override
            public void onError(int code, String error) {
                Log.i("aaa", "聊天服务器登录失败 " + error);
            }
        });
        // Finishing removes the login screen, so pressing back in MainActivity does not return
        // here.
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    public void Rback(View view) {
        finish();
    }
}
