/*
 * Creating one shows it at once: a dialog with no title that holds only a ProgressBar and isn't
 * dismissed by touches outside it.
 */
package com.mirora.wujiang.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框，创建后立即显示
 */
public class ProgersssDialog extends Dialog {

    public ProgersssDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
        show();
    }
}
