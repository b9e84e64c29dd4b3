/*
 * Declares a listener that is told which RecyclerView item was dismissed, by holder and position.
 */
package com.mirora.wujiang.impl;

import android.support.v7.widget.RecyclerView;

public interface onMoveAndSwipedListener {
    void onItemDismiss(RecyclerView.ViewHolder holder , int pos);
}
