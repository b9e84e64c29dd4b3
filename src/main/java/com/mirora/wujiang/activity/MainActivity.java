// Placeholder until the orders work lands; replaced then.
package com.mirora.wujiang.activity;

import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;

public class MainActivity extends BaseActivity {

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_main);
        MyApplication.addActivity(this);
    }
}
