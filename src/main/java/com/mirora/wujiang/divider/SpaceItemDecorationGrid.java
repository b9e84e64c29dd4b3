/*
 * Spaces a grid by sharing one gap of space pixels among each row's columns and adding space below
 * every item; each item must fill exactly one column.
 */
package com.mirora.wujiang.divider;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：每行下方留space，列与列之间共留space
 */
public class SpaceItemDecorationGrid extends RecyclerView.ItemDecoration {

    private int space;
    private int spanCount;

    public SpaceItemDecorationGrid(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A position of -1 is clamped to column 0; spanCount must be above zero or the modulo
        // throws.
        int column = Math.max(parent.getChildLayoutPosition(view), 0) % spanCount;
        // With space 30 and spanCount 3, left/right come out 0/20, 10/10 and 20/0, so every item
        // loses 20 px and every inner gap totals 30.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.bottom = space;
    }
}
