/*
 * Hosts the chat screen. It creates a ChatFragment, passes it the launching intent's extras
 * unchanged as arguments, and adds it to the container view. The fragment does the actual chat
 * work.
 */
package com.mirora.wujiang.activity;

import android.view.View;

import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.fragment.ChatFragment;

/**
 * 聊天，界面由ChatFragment显示，intent的参数交给它
 */
public class ChatActivity extends BaseActivity {

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_chat);
        MyApplication.addActivity(this);
        ChatFragment chatFragment = new ChatFragment();
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }

    public void Rback(View view) {
        finish();
    }
}
