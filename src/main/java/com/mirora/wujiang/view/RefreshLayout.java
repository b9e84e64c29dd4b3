/*
 * Adds load-more for a ListView child to pull-down refresh. Touch events record how far the finger
 * has moved up, and both lifting the finger and each list scroll call load(), which fires the
 * listener once the list shows its last item. setLoading adds the footer while a page loads and
 * must be called with false when the page arrives, or no further load can start. The layout
 * becomes the ListView's scroll listener itself, which replaces any scroll listener set on it
 * before inflation finished.
 */
package com.mirora.wujiang.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mirora.wujiang.R;

/**
 * 下拉刷新，ListView上拉到底部时加载更多
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private final int touchSlop;
    private final View footer;
    private ListView listView;
    private OnLoadListener onLoadListener;
    private boolean loading;
    private float downY;
    private float lastY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The smallest upward drag, in pixels, that counts as a pull-up.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footer = LayoutInflater.from(context).inflate(R.layout.load_more_footview_layout, null, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If there are several ListView children, the last one found is the one used.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                listView = (ListView) getChildAt(i);
                listView.setOnScrollListener(this);
            }
        }
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (listView == null) {
            return;
        }
        if (loading) {
            listView.addFooterView(footer);
        } else {
            listView.removeFooterView(footer);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                load();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        load();
    }

    // 手指上拉且列表已到底部时加载下一页，每次上拉只加载一次
    private void load() {
        // Worked case: with a slop of 8, a finger that went down at y 250 and is now at 200 has
        // moved 50 up, so a list showing its last row loads. Setting lastY back to downY drops
        // that distance to 0, so the scroll callbacks within the same gesture can't load again.
        // The isRefreshing check keeps load-more from starting during a pull-down refresh.
        if (onLoadListener != null && listView != null && !loading && !isRefreshing()
                && downY - lastY >= touchSlop && listView.getCount() > 0
                && listView.getLastVisiblePosition() == listView.getCount() - 1) {
            lastY = downY;
            setLoading(true);
            onLoadListener.onLoad();
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
