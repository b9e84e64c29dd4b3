/*
 * Buys diamonds. The entered amount goes to Cashier.pay, and only when that returns a trade number
 * is the amount posted to the server with the token and trade number. A "200" reply sends a
 * refresh broadcast and closes the screen; other replies only show the server's message.
 */
package com.mirora.wujiang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.utils.JsonUtils;
import com.mirora.wujiang.utils.MyTools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pay.Cashier;

/**
 * 充值钻石，支付成功后由服务器入账
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_money;
    private person person;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_recharge);
        MyApplication.addActivity(this);
        try {
            person = new Dao().getPerson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        et_money = (EditText) findViewById(R.id.et_money);
        findViewById(R.id.tv_queren).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Empty text, non-digits, or a value beyond int range throw NumberFormatException and
        // leave money at 0. Each of these cases, and any negative number, falls into the prompt
        // below.
        int money = 0;
        try {
            money = Integer.parseInt(et_money.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (money <= 0) {
            MyTools.showToast(this, "请输入充值金额");
            return;
        }
        // A null trade number means payment did not complete, and no server request is made.
        String tradeNo = Cashier.pay("钻石", money);
        if (tradeNo == null) {
            MyTools.showToast(this, "支付未完成");
            return;
        }
        RequestParams params = new RequestParams("https://api.backend.example/wuJiang/user/rechargeZuanShi");
        params.addBodyParameter("token", person.getToken());
        // The amount goes as decimal text, so 30 becomes "30".
        params.addBodyParameter("money", money + "");
        params.addBodyParameter("tradeNo", tradeNo);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The server's message is shown for every reply.
                MyTools.showToast(RechargeActivity.this, JsonUtils.getData(result));
                if ("200".equals(JsonUtils.getStatus(result))) {
                    // TixianActivity sends this same action after a withdrawal.
                    sendBroadcast(new Intent("shua.xin.zuan.shi.shu.liang"));
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyTools.showToast(RechargeActivity.this, "网络连接失败");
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
