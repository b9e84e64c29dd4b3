/*
 * Defines the setup order for every screen: onCreate runs the framework setup first, then calls
 * initWidget, where each subclass sets its layout and wires its views.
 */
package com.mirora.wujiang.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 所有界面的基类，子类在initWidget中设置布局
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWidget();
    }

    public abstract void initWidget();
}
