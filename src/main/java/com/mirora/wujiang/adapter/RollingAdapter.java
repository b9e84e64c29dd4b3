/*
 * Shows a feed of new orders, each row with the requester's round avatar and a line giving the
 * order's coin reward. addData puts new batches in at the top, and removeData empties the list.
 * Each insert or removal is reported on its own, so RecyclerView can animate it. Taps go to the
 * OnItemClickLitener registered before the rows are bound.
 */
package com.mirora.wujiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirora.wujiang.R;
import com.mirora.wujiang.entity.RollingBean;
import com.mirora.wujiang.utils.MyTools;
import com.mirora.wujiang.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class RollingAdapter extends RecyclerView.Adapter<RollingAdapter.RollingViewHolder> {

    private LayoutInflater inflater;
    private ImageOptions imageOptions;
    List<RollingBean.DemandsBean> list;
    public RollingAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        list = new ArrayList<>();
        imageOptions = MyTools.xImageOptions();
    }
    /**
     * Each new item is inserted at index i, so the batch lands at the top in its own order, ahead
     * of the old items. With [A, B] and new [X, Y], X goes in at 0 giving [X, A, B], then Y at 1
     * giving [X, Y, A, B].
     */
    public void addData(List<RollingBean.DemandsBean> newDemands){
        for (int i = 0; i < newDemands.size(); i++) {
            list.add(i,newDemands.get(i));
            notifyItemInserted(i);
        }
    }
    // removes every item, always taking the first one
    public void removeData(int position){
        // The count is read once before the loop because getItemCount shrinks with each removal.
        // Each pass removes index 0 and reports that index.
        for (int i = 0, itemCount = getItemCount(); i < itemCount; i++) {
            list.remove(0);
            notifyItemRemoved(0);
        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    class RollingViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView cv_rollingHead;
        private TextView tv_rollingDiamond;
        public RollingViewHolder(View itemView) {
            super(itemView);
            cv_rollingHead = (CircleImageView) itemView.findViewById(R.id.cv_rollingHead);
            tv_rollingDiamond = (TextView) itemView.findViewById(R.id.tv_rollingDiamond);
        }
    }

    @Override
    public RollingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rolling,parent, false);
        return new RollingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RollingViewHolder holder, final int position) {
        x.image().bind(holder.cv_rollingHead, list.get(position).getUserHead(), imageOptions);
        // The text joins a fixed prefix, the coin value and the unit label, so a coin of 20 gives
        // 有新订单 悬赏20陌豆.
        holder.tv_rollingDiamond.setText("有新订单 悬赏"+list.get(position).getCoin()+"陌豆");

        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the position and the data come from the current layout position, so the
                    // reported item matches where the row sits at click time.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, layoutPosition,list.get(layoutPosition));
                }
            });
        }
    }


    public interface OnItemClickLitener {
        void onItemClick(View view, int position, RollingBean.DemandsBean demandsBean);
    }
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
