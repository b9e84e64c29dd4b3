/*
 * Converts an amount of one in-app currency into another. The screen reads the current balance
 * from the intent, shows a title, a rule and a hint, and posts the entered amount with the user's
 * token to the endpoint named by path. The four texts are fixed per class through the constructor,
 * so a subclass reuses all the logic and swaps only the wording and the endpoint. On a 200 reply,
 * two refresh broadcasts go out and the screen closes.
 */
package com.mirora.wujiang.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.utils.JsonUtils;
import com.mirora.wujiang.utils.MyTools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 陌米兑换陌豆；ExchangemmActivity用同一界面反向兑换
 */
public class ExchangemdActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_num;
    private person person;
    private final String title;
    private final String rule;
    private final String hint;
    private final String path;

    /**
     * Android creates activities through the public no-argument constructor, so this class's texts
     * arrive by constructor chaining rather than through intent extras.
     */
    public ExchangemdActivity() {
        this("兑换陌豆", "1陌米=1陌豆", "请输入兑换的陌米数量", "exchangeMoDou");
    }

    /**
     * Protected so that subclasses can supply their own title, rule, hint and endpoint path.
     */
    protected ExchangemdActivity(String title, String rule, String hint, String path) {
        this.title = title;
        this.rule = rule;
        this.hint = hint;
        this.path = path;
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_exchange);
        MyApplication.addActivity(this);
        // A missing extra shows a balance of 0; the value is only displayed and is never compared
        // with the amount entered.
        int modou = getIntent().getIntExtra("modou", 0);
        try {
            person = new Dao().getPerson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_modou)).setText("当前陌豆：" + modou);
        ((TextView) findViewById(R.id.tv_guize)).setText(rule);
        et_num = (EditText) findViewById(R.id.et_num);
        et_num.setHint(hint);
        findViewById(R.id.tv_queren).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only emptiness is checked here. The amount is sent as typed, and the reply's message is
        // shown whatever its status.
        if (TextUtils.isEmpty(et_num.getText().toString())) {
            MyTools.showToast(this, "请输入兑换数量");
            return;
        }
        RequestParams params = new RequestParams("https://api.shop-service.example/wuJiang/demand/" + path);
        params.addBodyParameter("token", person.getToken());
        params.addBodyParameter("num", et_num.getText().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyTools.showToast(ExchangemdActivity.this, JsonUtils.getData(result));
                if ("200".equals(JsonUtils.getStatus(result))) {
                    // The exchange changes both balances, so two separate refresh broadcasts are
                    // sent before the screen closes.
                    sendBroadcast(new Intent("com.mirora.wujiang.refreshmomi"));
                    sendBroadcast(new Intent("shua.xin.zuan.shi.shu.liang"));
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyTools.showToast(ExchangemdActivity.this, "网络连接失败");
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
