/*
 * Hosts a MyFriendsFragment tab and a TempTalkFragment tab in one container and switches between
 * them. The "hongdian" extra picks the starting tab and defaults to 0. Each tap restyles both tab
 * labels through changeColor and swaps fragments through changeFragment.
 */
package com.mirora.wujiang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.fragment.MyFriendsFragment;
import com.mirora.wujiang.fragment.TempTalkFragment;
import com.mirora.wujiang.view.FractionTranslateLayout;

public class FriendsActivity extends BaseActivity implements View.OnClickListener {


    private FragmentManager fm;
    private Fragment friend, temptalk;
    private TextView tv_myfriend, tv_temptalk;
    private FractionTranslateLayout fl_container;


    @Override
    public void initWidget() {
        MyApplication.addActivity(this);
        setContentView(R.layout.activity_friends);
        fm = getSupportFragmentManager();
        initView();
        int hongdian = getIntent().getIntExtra("hongdian",0);
        changeColor(hongdian);
        changeFragment(hongdian);
        setListener();
    }

    /**
     * Fragments are looked up by tag rather than kept only in fields, so any the FragmentManager
     * restored after recreation are reused instead of being stacked. Both are hidden first; then
     * the chosen one is shown or, on first use, created and added. For i = 1 on a fresh start,
     * friend is null and is never added, while temptalk is created and added. Any index other than
     * 0 or 1 leaves both hidden.
     */
    private void changeFragment(int i) {
        FragmentTransaction ft = fm.beginTransaction();
        friend = fm.findFragmentByTag("friend");
        temptalk = fm.findFragmentByTag("temptalk");

        if (friend!=null) {
            ft.hide(friend);
        }

        if (temptalk!=null) {
            ft.hide(temptalk);
        }

        switch (i) {
            case 0:
                if (friend==null) {
                    friend = new MyFriendsFragment();
                    ft.add(R.id.fl_container, friend, "friend");
                }else{
                    ft.show(friend);
                }
                break;

            case 1:
                if (temptalk==null) {
                    temptalk = new TempTalkFragment();
                    ft.add(R.id.fl_container, temptalk, "temptalk");
                }else {
                    ft.show(temptalk);
                }
                break;
        }

        // All hide, show and add steps go into one transaction, so the swap is applied as a single
        // change.
        ft.commit();

    }

    private void setListener() {
        tv_myfriend.setOnClickListener(this);
        tv_temptalk.setOnClickListener(this);
    }

    private void initView() {
        fl_container = (FractionTranslateLayout) findViewById(R.id.fl_container);
        tv_myfriend = (TextView) findViewById(R.id.tv_myfriend);
        tv_temptalk = (TextView) findViewById(R.id.tv_temptalk);
    }

    public void Rback(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_myfriend:
                changeColor(0);
                changeFragment(0);
                break;

            case R.id.tv_temptalk:
                changeColor(1);
                changeFragment(1);
                break;
        }
    }

    /**
     * Tab 0 gives the friend label white text and its selected background, and gives the other
     * label the circle colour. Tab 1 mirrors this. Other values change nothing.
     */
    private void changeColor(int i) {
        switch (i) {
            case 0:
                tv_myfriend.setTextColor(getResources().getColor(R.color.white));
                tv_myfriend.setBackgroundResource(R.drawable.shape_myfriend);
                tv_temptalk.setTextColor(getResources().getColor(R.color.circle));
                tv_temptalk.setBackgroundResource(R.drawable.shape_temptalk2);
                break;

            case 1:
                tv_myfriend.setTextColor(getResources().getColor(R.color.circle));
                tv_myfriend.setBackgroundResource(R.drawable.shape_myfriend2);
                tv_temptalk.setTextColor(getResources().getColor(R.color.white));
                tv_temptalk.setBackgroundResource(R.drawable.shape_temptalk);
                break;
        }
    }

    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
