/*
 * Lets the user set a remark for one friend record and save it to the server. The record id comes
 * from the launching intent and the token from the locally stored user. Saving posts both together
 * with the trimmed text. The server's message is toasted on every reply, and on a 200 status the
 * screen sends a refresh broadcast and closes.
 */
package com.mirora.wujiang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
 * 设置好友备注
 */
public class BeizhuActivity extends BaseActivity {

    private EditText et_beizhu;
    private int recordId;
    private String token;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_beizhu);
        MyApplication.addActivity(this);
        // A missing extra defaults to 0, and that 0 is then sent as the record id unchanged.
        recordId = getIntent().getIntExtra("recordId", 0);
        try {
            // Reading the stored user may throw; the exception is only printed, and token then
            // stays unset.
            person person = new Dao().getPerson();
            token = person.getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        et_beizhu = (EditText) findViewById(R.id.et_beizhu);
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBeizhu();
            }
        });
    }

    private void saveBeizhu() {
        RequestParams params = new RequestParams("https://api.mall.example/wuJiang/goodfriends/updateExtraName");
        params.addBodyParameter("token", token);
        params.addBodyParameter("recordId", recordId + "");
        params.addBodyParameter("extraName", et_beizhu.getText().toString().trim());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyTools.showToast(BeizhuActivity.this, JsonUtils.getData(result));
                // The status is matched as the string "200"; any other status leaves the screen
                // open so the user can edit and retry, since the message was already shown above.
                if ("200".equals(JsonUtils.getStatus(result))) {
                    sendBroadcast(new Intent("shua.xin.hao.you.xiang.qing.jie.liang"));
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures go through the shared helper instead of a fixed toast, so this
                // screen reports them the same way as the other screens that use it.
                HttpTools.showError(BeizhuActivity.this, ex, isOnCallback);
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
