/*
 * Pads every RecyclerView child by the same pixel amount on all four sides, so neighbouring items
 * sit two spaces apart and edge items keep one.
 */
package com.mirora.wujiang.divider;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 点赞人头像间距，每个头像四周留space
 */
public class FootInfoDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public FootInfoDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
