/*
 * Withdraws coins to the bound payout account. On open, withDrawInfo loads the bound account and
 * the withdrawable amount. The confirm button then does one of three things: it opens
 * ZhifubaoActivity to bind an account, asks for an amount, or posts the withdrawal. aliAccount
 * carries the state between these steps: null until the info has loaded, empty when no account is
 * bound, otherwise the account. A successful withdrawal broadcasts two refresh actions and hands
 * over to WithdrawResultActivity. Returning from the binding screen with result 2 reloads the
 * info.
 */
package com.mirora.wujiang.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.entity.TixianBean;
import com.mirora.wujiang.utils.JsonUtils;
import com.mirora.wujiang.utils.MyTools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 陌米提现到支付宝
 */
public class TixianActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_zhanghao;
    private TextView tv_keti;
    private EditText et_tixian;
    private TextView tv_queren;
    private person person;
    /**
     * Null means the info has not loaded yet; an empty string means it loaded but no account is
     * bound.
     */
    private String aliAccount;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_tixian);
        MyApplication.addActivity(this);
        try {
            person = new Dao().getPerson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_zhanghao = (TextView) findViewById(R.id.tv_zhanghao);
        tv_keti = (TextView) findViewById(R.id.tv_keti);
        et_tixian = (EditText) findViewById(R.id.et_tixian);
        tv_queren = (TextView) findViewById(R.id.tv_queren);
        tv_queren.setOnClickListener(this);
        withDrawInfo();
    }

    private void withDrawInfo() {
        RequestParams params = new RequestParams("https://api.mall.example/wuJiang/withDraw/withDrawInfo");
        params.addBodyParameter("token", person.getToken());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if ("200".equals(JsonUtils.getStatus(result))) {
                    TixianBean.DataBean data = new Gson().fromJson(result, TixianBean.class).getData();
                    // A null account from the server is stored as "", so null keeps meaning "not
                    // loaded".
                    aliAccount = data.getAliAccount() == null ? "" : data.getAliAccount();
                    // Example: account "" shows the unbound text, and any other value is shown
                    // after the account prefix.
                    tv_zhanghao.setText(TextUtils.isEmpty(aliAccount) ? "未绑定支付宝" : "支付宝账号：" + aliAccount);
                    tv_keti.setText("可提现陌米：" + data.getFlowCoin());
                }
            }

            // A failure here leaves aliAccount null, so the confirm button does nothing until a
            // later load succeeds.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
    public void onClick(View view) {
        // Taps before the first successful info load are ignored.
        if (aliAccount == null) {
            return;
        }
        if (TextUtils.isEmpty(aliAccount)) {
            // 未绑定支付宝，先去绑定
            startActivityForResult(new Intent(this, ZhifubaoActivity.class), 1);
        } else if (TextUtils.isEmpty(et_tixian.getText().toString())) {
            MyTools.showToast(this, "请输入提现的陌米数量");
        } else {
            withDraw();
        }
    }

    private void withDraw() {
        RequestParams params = new RequestParams("https://api.mall.example/wuJiang/withDraw/addWithDraw");
        params.addBodyParameter("token", person.getToken());
        // The raw text is sent without parsing, so the server reply decides whether the amount is
        // valid.
        params.addBodyParameter("flowCoin", et_tixian.getText().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if ("200".equals(JsonUtils.getStatus(result))) {
                    sendBroadcast(new Intent("com.mirora.wujiang.refreshmomi"));
                    sendBroadcast(new Intent("shua.xin.zuan.shi.shu.liang"));
                    Intent intent = new Intent(TixianActivity.this, WithdrawResultActivity.class);
                    // The account goes under the key "phoneNum", and the server's data text goes
                    // under "withdrawNum".
                    intent.putExtra("phoneNum", aliAccount);
                    intent.putExtra("withdrawNum", JsonUtils.getData(result));
                    startActivity(intent);
                    finish();
                } else {
                    MyTools.showToast(TixianActivity.this, JsonUtils.getData(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyTools.showToast(TixianActivity.this, "网络连接失败");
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ZhifubaoActivity绑定成功时返回2
        if (resultCode == 2) {
            // Reloading sets aliAccount to the newly bound account, so the next tap goes to the
            // amount check instead of binding again.
            withDrawInfo();
        }
    }

    public void Rback(View view) {
        finish();
    }
}
