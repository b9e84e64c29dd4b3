/*
 * Binds a phone number to the logged-in account in two steps. The code button posts the number to
 * request an SMS code, and the confirm button posts the number together with the entered code.
 * Both requests go through post(), where the bind flag adds the code field and decides whether a
 * 200 reply broadcasts a refresh and closes the screen. The countdown button gets matching
 * onCreate and onDestroy calls tied to this screen's lifetime.
 */
package com.mirora.wujiang.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.utils.JsonUtils;
import com.mirora.wujiang.utils.MyTools;
import com.mirora.wujiang.view.TimeButtonAliPay;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 绑定手机
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_code;
    private TimeButtonAliPay tv_code;
    private person person;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_bind_phone);
        MyApplication.addActivity(this);
        try {
            person = new Dao().getPerson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_code = (TimeButtonAliPay) findViewById(R.id.tv_code);
        // Pairs with the tv_code.onDestroy call in this activity's onDestroy.
        tv_code.onCreate(null);
        tv_code.setOnClickListener(this);
        findViewById(R.id.tv_queren).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The phone check runs before the switch, so neither button acts when the trimmed number
        // is empty.
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            MyTools.showToast(this, "请输入手机号");
            return;
        }
        switch (view.getId()) {
            case R.id.tv_code:
                //获取验证码
                post("user/getBindPhoneCode", phone, false);
                break;
            case R.id.tv_queren:
                // The code is checked and sent exactly as typed, without the trimming that the
                // phone number gets.
                if (TextUtils.isEmpty(et_code.getText().toString())) {
                    MyTools.showToast(this, "请输入短信验证");
                } else {
                    post("user/bindUserAndPhone", phone, true);
                }
                break;
        }
    }

    private void post(String path, String phone, final boolean bind) {
        RequestParams params = new RequestParams("https://api.backend.example/wuJiang/" + path);
        params.addBodyParameter("token", person.getToken());
        params.addBodyParameter("phone", phone);
        if (bind) {
            params.addBodyParameter("code", et_code.getText().toString());
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyTools.showToast(BindPhoneActivity.this, JsonUtils.getData(result));
                // For a code request, a 200 reply only shows its message, and the screen stays
                // open so the user can type the code that arrives.
                if (bind && "200".equals(JsonUtils.getStatus(result))) {
                    sendBroadcast(new Intent("shua.xin.zuan.shi.shu.liang"));
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyTools.showToast(BindPhoneActivity.this, "网络连接失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the onCreate(null) call made on the button in initWidget.
        tv_code.onDestroy();
    }

    public void Rback(View view) {
        finish();
    }
}
