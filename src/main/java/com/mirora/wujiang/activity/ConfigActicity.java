/*
 * Settings screen whose single action is logout, protected by a confirmation dialog. Confirming
 * clears the local user table, logs out of the chat client, finishes every registered activity and
 * opens the login screen.
 */
package com.mirora.wujiang.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.db.Dao;

/**
 * 设置，退出登录
 */
public class ConfigActicity extends BaseActivity {

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_config);
        MyApplication.addActivity(this);
        findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ConfigActicity.this).setTitle("提示")
                        .setMessage("确定退出登录吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                logout();
                            }
                        }).create().show();
            }
        });
    }

    private void logout() {
        // The stored user is deleted before LoginActivity starts, because that screen jumps
        // straight to the main screen whenever it finds a stored user.
        new Dao().deleteTable();
        EMClient.getInstance().logout(true);
        MyApplication.finishAll();
        startActivity(new Intent(ConfigActicity.this, LoginActivity.class));
    }

    public void Rback(View view) {
        finish();
    }
}
