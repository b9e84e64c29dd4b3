/*
 * Shows a row of round avatar images, one per user in a praise list, each sized to a width and
 * height fixed at construction. The adapter keeps the list object it is given rather than a copy.
 * setList appends into that list and notifyList swaps in another one, and both then redraw every
 * row. A tap on an avatar goes to the listener registered through setOnItemPicClickLitener, but
 * only for rows bound after it is set.
 */
package com.mirora.wujiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirora.wujiang.R;
import com.mirora.wujiang.entity.FootInfoBean;
import com.mirora.wujiang.utils.MyTools;
import com.mirora.wujiang.view.CircleImageView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PraiseAdapter extends RecyclerView.Adapter<PraiseAdapter.PraiseHolder>{

    private Context context;
    private LayoutInflater inflater;
    private ImageOptions imageOptions;
    private int imageWidth;
    private int imageHeight;
    private List<FootInfoBean.DataBean.PraiseUserBean> praiseUser;

    public PraiseAdapter(Context context, List<FootInfoBean.DataBean.PraiseUserBean> praiseUser,
                         int imageWidth, int imageHeight) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageOptions = MyTools.xImageOptions();
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.praiseUser = praiseUser;
    }
    public void setList(List<FootInfoBean.DataBean.PraiseUserBean> newDatas) {
        // Appends to the list held now. Until notifyList replaces it, that is the constructor's
        // list object, so the caller holding it sees the added items too.
        praiseUser.addAll(newDatas);
        notifyDataSetChanged();
    }
    public void notifyList(List<FootInfoBean.DataBean.PraiseUserBean> newDatas) {
        praiseUser = newDatas;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return praiseUser.size();
    }

    @Override
    public PraiseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_praise,parent, false);
        return new PraiseHolder(view);
    }

    @Override
    public void onBindViewHolder(final PraiseHolder holder, final int position) {
        // The size is set again on every bind, so every recycled avatar view takes the dimensions
        // passed to the constructor.
        ViewGroup.LayoutParams layoutParams = holder.cv_praise.getLayoutParams();
        layoutParams.width  = imageWidth;
        layoutParams.height = imageHeight;
        holder.cv_praise.setLayoutParams(layoutParams);

        x.image().bind(holder.cv_praise,praiseUser.get(position).getPraise_userhead(),imageOptions);

        // The listener is read at bind time. Rows already on screen keep whatever click handler
        // they had when they were bound.
        if (mOnItemClickLitener != null) {
            holder.cv_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemPicClick(v,  layoutPosition,praiseUser.get(position));
                }
            });
        }
    }

    public class PraiseHolder extends RecyclerView.ViewHolder {
        private CircleImageView cv_praise;

        public PraiseHolder(View itemView) {
            super(itemView);
            cv_praise = (CircleImageView) itemView.findViewById(R.id.cv_praise);
        }
    }

    private OnItemPicClickLitener mOnItemClickLitener;

    public interface OnItemPicClickLitener {
        void onItemPicClick(View v, int position, FootInfoBean.DataBean.PraiseUserBean data);
    }

    public void setOnItemPicClickLitener(OnItemPicClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
