/*
 * Shows a list of activity entries, each either a praise or a comment, followed by one footer row
 * whose loading view follows load_more_status. getItemCount adds the footer slot, and
 * getItemViewType gives that last slot the footer type. When binding, the type field picks which
 * set of praise_ or comment_ getters fills the avatar, picture, name and time, and whether the
 * comment text or the praise icon shows. Clicks on the avatar and on the whole row go to two
 * separate methods of the listener from setOnItemClickLitener, which is checked when each row
 * binds.
 */
package com.mirora.wujiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirora.wujiang.R;
import com.mirora.wujiang.entity.FootReplyBean;
import com.mirora.wujiang.utils.MyTools;
import com.mirora.wujiang.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * RecyclerView adapter，功能：添加尾部FootView，支持上拉加载更多。
 * 使用{@link #setList(List)}初始化集合数据，会自动调用{@link #notifyDataSetChanged()}。
 */
public class FootReplayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 脚布局标识
    private static final int TYPE_FOOTER = 0;
    // 内容布局标识
    private static final int TYPE_ITEM = 1;
    //表示正在加载更多
    public static final int LOADING_MORE = 1;
    //表示没有正在加载更多
    public static final int PULLUP_LOAD_MORE = 0;

    /**
     * Shared by onCreateViewHolder for item rows and the footer.
     */
    private LayoutInflater inflater;


    /**
     * 默认为没有正在加载更多
     */
    private int load_more_status = PULLUP_LOAD_MORE;

    /**
     * 存放所有条目数据集合，注意此处泛型；
     */
    private List<FootReplyBean.DataBean> list;

    /**
     * Used for user avatars; imageOptionsNormal is used for the entry picture.
     */
    private ImageOptions imageOptions;
    private ImageOptions imageOptionsNormal;

    /**
     * Starts with an empty list, so until data arrives only the footer row is shown.
     */
    public FootReplayAdapter(Context context){
        inflater = LayoutInflater.from(context);
        list = new ArrayList<>();
        imageOptions = MyTools.xImageOptions();
        imageOptionsNormal = MyTools.xImageOptionsNormal();


    }

    /**
     * 初始化集合数据
     *
     * @param newDatas
     */
    public void setList(List<FootReplyBean.DataBean> newDatas) {
        // Appends a page to the current data; a null argument would make addAll throw.
        list.addAll(newDatas);
        notifyDataSetChanged();
    }

    public void notifyList(List<FootReplyBean.DataBean> newDatas) {
        // Swaps in the caller's list object itself; later setList calls append into it.
        list=newDatas;
        notifyDataSetChanged();
    }

    /**
     * 返回数据条数，注意+1
     *
     * @return 脚布局始终存在，所以需要+1；
     */
    @Override
    public int getItemCount() {
        // The footer always takes the last slot, so an empty list still counts 1.
        return list.size() + 1;
    }

    /**
     * 区分条目类型
     *
     * @param position 角标
     * @return 类型
     */
    @Override
    public int getItemViewType(int position) {
        //如果是最后一个，则返回底部
        //如果是中间的项，则返回正常的类型
        return ((position + 1) == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Only TYPE_ITEM and TYPE_FOOTER come from getItemViewType, so one branch always builds the
     * holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.item_footreply, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View footView = inflater.inflate(R.layout.load_more_footview_layout, parent, false);
            holder = new FootViewHolder(footView);

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Item positions run from 0 to size-1 and index the list directly, since the footer sits
        // after them.
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemholder = (ItemViewHolder) holder;

            // "praise" rows hide the comment text and show the praise icon, and "comment" rows do
            // the reverse; for any other type, including null, none of these views are set on this
            // bind.
            String type = list.get(position).getType();
            if("praise".equals(type)){
                x.image().bind(itemholder.cv_userHead, list.get(position).getPraise_userhead(),imageOptions);
                x.image().bind(itemholder.iv_footPic, list.get(position).getPraise_up_img(),imageOptionsNormal);
                itemholder.tv_userName.setText(list.get(position).getPraise_username());
                itemholder.tv_time.setText(list.get(position).getPraise_createtime());
                itemholder.tv_content.setVisibility(View.GONE);
                itemholder.iv_praise.setVisibility(View.VISIBLE);

            }else if ("comment".equals(type)){
                x.image().bind(itemholder.cv_userHead, list.get(position).getComment_userhead(),imageOptions);
                x.image().bind(itemholder.iv_footPic, list.get(position).getComment_up_img(),imageOptionsNormal);
                itemholder.tv_userName.setText(list.get(position).getComment_username());
                itemholder.tv_time.setText(list.get(position).getComment_createtime());
                itemholder.tv_content.setVisibility(View.VISIBLE);
                itemholder.tv_content.setText(list.get(position).getComment_comment());
                itemholder.iv_praise.setVisibility(View.GONE);

            }

            //设置监听
            if (mOnItemClickLitener != null) {
                // An avatar click goes to onItemPicClick, separate from the row click below.
                itemholder.cv_userHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // pos is read at click time, while the data passed is the list entry at
                        // the position the row was bound with.
                        int pos = itemholder.getLayoutPosition();
                        mOnItemClickLitener.onItemPicClick(itemholder.cv_userHead, pos,list.get(position));
                    }

                });

                // A click anywhere else on the row goes to onItemClick with the same kind of
                // arguments.
                itemholder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = itemholder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(itemholder.itemView, pos,list.get(position));
                    }

                });


            }


        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // Statuses other than the two constants leave the footer as it was last bound.
            switch (load_more_status) {
                case PULLUP_LOAD_MORE:
                    footViewHolder.load_next_page_layout.setVisibility(View.GONE);
                    break;
                case LOADING_MORE:
                    footViewHolder.load_next_page_layout.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }


    /**
     * Caches the views of one entry row so binding does not look them up again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView cv_userHead;
        private ImageView iv_footPic,iv_praise;
        private TextView tv_userName,tv_content,tv_time;


        public ItemViewHolder(View itemView) {
            super(itemView);

            cv_userHead= (CircleImageView) itemView.findViewById(R.id.cv_userHead);
            iv_footPic= (ImageView) itemView.findViewById(R.id.iv_footPic);
            iv_praise= (ImageView) itemView.findViewById(R.id.iv_praise);
            tv_userName = (TextView) itemView.findViewById(R.id.tv_userName);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);



        }
    }

    /**
     * 脚布局
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView foot_view_item_tv;
        private final LinearLayout load_next_page_layout;

        public FootViewHolder(View view) {
            super(view);
            foot_view_item_tv = (TextView) view.findViewById(R.id.load_next_page_text);
            load_next_page_layout = (LinearLayout) view.findViewById(R.id.load_next_page_layout);
        }
    }


    /**
     * Expects LOADING_MORE or PULLUP_LOAD_MORE and rebinds all rows so the footer picks up the new
     * state.
     */
    public void changeMoreStatus(int status) {
        load_more_status = status;
        notifyDataSetChanged();
    }

    /**
     * Lets a caller check whether a load is already under way before starting another.
     */
    public int getchangeMoreStatus() {
        return load_more_status;
    }


    /********************
     * 设置事件监听接口
     */
    public interface OnItemClickLitener {
        /**
         * onItemClick is for the whole row and onItemPicClick for the avatar; both get the row
         * view, its position and the entry.
         */
        void onItemClick(View view, int position, FootReplyBean.DataBean data);
        void onItemPicClick(View view, int position, FootReplyBean.DataBean data);
    }

    /**
     * Set this before rows bind, since binding decides whether click handlers are attached.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;

    /********************/


}
