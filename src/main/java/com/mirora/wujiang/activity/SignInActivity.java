/*
 * Daily sign-in screen. On open it queries the sign-in state, and the button performs the sign-in.
 * Both go through sign, which posts the token to the given path and reads one reply shape: a data
 * JSON object with the day count, a signed flag and, for a sign-in, a reward. The path string also
 * tells the reply handler whether to show the reward toast.
 */
package com.mirora.wujiang.activity;

import android.view.View;
import android.widget.TextView;

import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.utils.HttpTools;
import com.mirora.wujiang.utils.JsonUtils;
import com.mirora.wujiang.utils.MyTools;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 每日签到
 */
public class SignInActivity extends BaseActivity {

    private TextView tv_signDays;
    private TextView tv_signIn;
    private String token;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_sign_in);
        MyApplication.addActivity(this);
        try {
            token = new Dao().getPerson().getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_signDays = (TextView) findViewById(R.id.tv_signDays);
        tv_signIn = (TextView) findViewById(R.id.tv_signIn);
        tv_signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign("user/signIn");
            }
        });
        sign("user/signInInfo");
    }

    // 查询或签到，两者都返回签到天数
    private void sign(final String path) {
        RequestParams params = new RequestParams("https://api.backend.example/wuJiang/" + path);
        params.addBodyParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A reply other than "200" shows the server's message and leaves the labels
                // unchanged.
                if (!"200".equals(JsonUtils.getStatus(result))) {
                    MyTools.showToast(SignInActivity.this, JsonUtils.getData(result));
                    return;
                }
                try {
                    JSONObject data = new JSONObject(JsonUtils.getData(result));
                    // optInt yields 0 when the key is missing or not a number, so an incomplete
                    // reply shows zero days instead of failing.
                    tv_signDays.setText("已签到" + data.optInt("signDays") + "天");
                    // Only the exact string "1" changes the button text, and nothing here sets it
                    // back.
                    if ("1".equals(data.optString("signed"))) {
                        tv_signIn.setText("今日已签到");
                    }
                    // The reward toast appears only after an actual sign-in, not after the opening
                    // query.
                    if ("user/signIn".equals(path)) {
                        MyTools.showToast(SignInActivity.this, "签到成功，获得" + data.optInt("reward") + "陌豆");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpTools.showError(SignInActivity.this, ex, isOnCallback);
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
