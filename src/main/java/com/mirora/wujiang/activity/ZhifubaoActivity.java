/*
 * Binds a payment account for withdrawals through a form with real name, account, repeated account
 * and an SMS code. The code button posts the user's token to request a code and toasts the
 * server's data field whatever the status. The confirm button checks the fields in a fixed order
 * and only then calls zfbbangding. That method posts token, account, name and code. On status
 * "200" it sets result code 2 and finishes, so a caller that started this screen for a result can
 * tell that binding succeeded. The countdown button gets onCreate(null) in initView and onDestroy
 * when the activity is destroyed.
 */
package com.mirora.wujiang.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mirora.wujiang.R;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.utils.HttpTools;
import com.mirora.wujiang.utils.JsonUtils;
import com.mirora.wujiang.utils.MyTools;
import com.mirora.wujiang.view.TimeButtonAliPay;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 提现到支付宝界面
 */
public class ZhifubaoActivity extends BaseActivity implements View.OnClickListener {
    private EditText name;
    private EditText zhifubao;
    private EditText zaici;
    private EditText yanzhengma;
    private TimeButtonAliPay tv_yanzhnegma;
    private TextView zhifubao_queren;
    /**
     * Loaded once in initWidget; it stays null if reading the stored user throws, and both network
     * calls read its token.
     */
    private person person;
    private Dao dao;
    @Override
    public void initWidget() {
        setContentView(R.layout.zhifubao_layout);
        dao=new Dao();
        try {
            person=dao.getPerson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        setListener();
    }


    private void initView() {
        name=(EditText)findViewById(R.id.name);
        zhifubao=(EditText)findViewById(R.id.zhifubao);
        zaici=(EditText)findViewById(R.id.zaici);
        yanzhengma=(EditText)findViewById(R.id.yanzhengma);
        tv_yanzhnegma=(TimeButtonAliPay)findViewById(R.id.tv_yanzhnegma);
        // Paired with the tv_yanzhnegma.onDestroy() call in this activity's onDestroy.
        tv_yanzhnegma.onCreate(null);
        zhifubao_queren=(TextView) findViewById(R.id.zhifubao_queren);//确认绑定
    }


    private void setListener() {
        tv_yanzhnegma.setOnClickListener(this);
        zhifubao_queren.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both branches toast the server's data field, so the user sees the server's message
            // whether or not the code was sent.
            case R.id.tv_yanzhnegma:
                //获取验证码
                RequestParams params = new RequestParams("https://api.backend.example/wuJiang/user/getValidatorCode");
                params.addBodyParameter("token",person.getToken());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        String status = JsonUtils.getStatus(result);
                        if("200".equals(status)||"200"==status){
                            MyTools.showToast(ZhifubaoActivity.this,JsonUtils.getData(result));
                        }else{
                            //请求网络成功但失败
                            MyTools.showToast(ZhifubaoActivity.this,JsonUtils.getData(result));
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        HttpTools.showError(ZhifubaoActivity.this, ex, isOnCallback);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
                break;
            case R.id.zhifubao_queren:
                // The checks run in order and the first failure shows its toast and stops; a
                // request is only sent when all of them pass.
                if(TextUtils.isEmpty(name.getText().toString())){
                    Toast.makeText(this,"请输入真实姓名",Toast.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(zhifubao.getText().toString())){
                    Toast.makeText(this,"请输入支付宝账号",Toast.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(zaici.getText().toString())){
                    // An empty confirmation field reuses the prompt for the account field.
                    Toast.makeText(this,"请输入支付宝账号",Toast.LENGTH_LONG).show();
                }else if(!zaici.getText().toString().equals(zhifubao.getText().toString())){
                    Toast.makeText(this,"两次输入的支付宝账号不一致",Toast.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(yanzhengma.getText().toString())){
                    Toast.makeText(this,"请输入短信验证",Toast.LENGTH_LONG).show();
                }else{
                    zfbbangding();
                }
                break;
        }

    }

    private void zfbbangding() {
       RequestParams params=new RequestParams("https://api.backend.example/wuJiang/user/bindUserAndAliAc");
        params.addBodyParameter("token",person.getToken());
        // Only the first account field is sent, since the check above has already required the
        // confirmation to equal it.
        params.addBodyParameter("account",zhifubao.getText().toString());
        params.addBodyParameter("name",name.getText().toString());
        params.addBodyParameter("code",yanzhengma.getText().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String status = JsonUtils.getStatus(result);
                if(status.equals("200")||status=="200"){
                    // Result code 2 tells the launching activity that the binding succeeded; on
                    // any other status the screen stays open with the server's message.
                    setResult(2);
                    finish();
                }else{
                    MyTools.showToast(ZhifubaoActivity.this,JsonUtils.getData(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpTools.showError(ZhifubaoActivity.this, ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the countdown button release its own state once the activity goes away.
        tv_yanzhnegma.onDestroy();
    }

    public void Rback(View view) {
       finish();
    }
}
