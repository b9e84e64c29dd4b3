/*
 * A button that forwards each click to the listener the screen set, then disables itself and
 * counts down 60 seconds once a second, putting its original text back at the end. onCreate must
 * run before the first click to capture that text, and onDestroy cancels a countdown that is still
 * running.
 */
package com.mirora.wujiang.view;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 获取验证码按钮：点击后交给界面的监听，并开始60秒倒计时
 */
public class TimeButtonAliPay extends Button implements View.OnClickListener {

    private static final long LENGTH = 60 * 1000;
    private OnClickListener listener;
    private CountDownTimer timer;
    private CharSequence textBefore;

    public TimeButtonAliPay(Context context) {
        super(context);
        // Registers the button itself as the real click handler; the overridden setOnClickListener
        // only stores the screen's listener, so that listener can't replace this one.
        super.setOnClickListener(this);
    }

    public TimeButtonAliPay(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
    }

    public void onCreate(Bundle bundle) {
        textBefore = getText();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        listener = l;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        setEnabled(false);
        timer = new CountDownTimer(LENGTH, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText(textBefore);
            }
        }.start();
    }

    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
