/*
 * Generic RecyclerView adapter that keeps its own copy of the data list and can show one optional
 * header view as row 0. Subclasses supply the view holders and the binding for data rows. The base
 * class maps adapter positions to data indexes, skipping the header, and attaches the item click
 * listener during binding.
 */
package com.mirora.wujiang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 带头布局的RecyclerView适配器，子类实现onCreate和onBind
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    /**
     * Starts empty, so the adapter reports no rows, or only the header, until data is set.
     */
    private List<T> mDatas = new ArrayList<>();
    private View mHeaderView;
    private OnItemClickListener<T> mListener;

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Announces one row inserted at 0, and from now on getItemCount counts the header.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    //替换数据
    public void notifyDatas(List<T> datas) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter.
        mDatas = new ArrayList<>(datas);
        notifyDataSetChanged();
    }

    //追加数据
    public void addDatas(List<T> datas) {
        // Appends to the adapter's own copy; the caller's list itself is not kept.
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new Holder(mHeaderView);
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // With a header, row 0 is the header and data rows shift by one. With 3 items the count is
        // 4, and position 2 binds data index 1.
        final int pos = mHeaderView == null ? position : position - 1;
        final T data = mDatas.get(pos);
        onBind(viewHolder, pos, data);
        // The listener is attached at bind time, so a listener set later only affects rows bound
        // after it.
        if (mListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(pos, data);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, T data);

    /**
     * Plain holder, used only to wrap the header view.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }
}
