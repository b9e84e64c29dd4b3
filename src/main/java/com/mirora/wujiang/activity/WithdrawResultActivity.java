/*
 * Shows the result screen after a withdrawal. It reads the strings "phoneNum" and "withdrawNum"
 * from the launching Intent and writes each into its text view only when it is non-empty. The
 * confirm button and Rback both close the screen.
 */
package com.mirora.wujiang.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;

/**提现成功
 */
public class WithdrawResultActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_phoneNum;
    private TextView tv_withdrawNum;
    private Button btn_confirm;
    private String phoneNum;
    private String withdrawNum;
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_withdraw_result);
        //添加页面到lsit
        MyApplication.addActivity(this);
        // The extras are read before initView because initView writes them into the views; a
        // missing extra comes back null, which TextUtils.isEmpty treats as empty, so the layout's
        // own text stays.
        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("phoneNum");
        withdrawNum = intent.getStringExtra("withdrawNum");
        initView();
        setListener();
    }

    private void setListener() {
        btn_confirm.setOnClickListener(this);
    }

    private void initView() {
        tv_phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
        tv_withdrawNum = (TextView) findViewById(R.id.tv_withdrawNum);
        if(!TextUtils.isEmpty(phoneNum)){
            tv_phoneNum.setText(phoneNum);
        }
        if(!TextUtils.isEmpty(withdrawNum)){
            tv_withdrawNum.setText(withdrawNum);
        }
        btn_confirm = (Button) findViewById(R.id.btn_confirm);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                //返回
                this.finish();
                break;
        }
    }

    /**
     * Public with a single View parameter, the signature a layout android:onClick handler needs;
     * it simply finishes.
     */
    public void Rback(View viwe){
      this.finish();
    }
}
