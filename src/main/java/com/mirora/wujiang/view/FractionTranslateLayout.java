/*
 * Adds no behaviour to FrameLayout: the three constructors only pass their arguments through, so
 * layouts can name this type wherever a FrameLayout would do.
 */
package com.mirora.wujiang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 好友界面的碎片容器
 */
public class FractionTranslateLayout extends FrameLayout {

    public FractionTranslateLayout(Context context) {
        super(context);
    }

    public FractionTranslateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FractionTranslateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
