/*
 * Shows a fixed crowdfunding layout. Its only logic is registering for logout cleanup and closing
 * on back.
 */
package com.mirora.wujiang.activity;

import android.view.View;

import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;

/**
 * 众筹
 */
public class CrowdActivity extends BaseActivity {

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_crowd);
        MyApplication.addActivity(this);
    }

    public void Rback(View view) {
        finish();
    }
}
