/*
 * Lists the user's published orders, followed by one footer row that can show a loading-more
 * layout. Each order row shows the publisher's avatar, name, level text and icon, score and
 * creation time. It also switches between a known and an unknown layout by order status. A check
 * box can be shown on all rows at once through setShowStatus for multi-select. Orders arrive
 * through setList (append) or notifyList (replace), and the footer state through changeMoreStatus.
 * Taps, long presses and check box clicks are forwarded to the OnItemClickLitener set before
 * binding. Every change calls notifyDataSetChanged, so all rows are rebound.
 */
package com.mirora.wujiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirora.wujiang.R;
import com.mirora.wujiang.entity.MyPublish;
import com.mirora.wujiang.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 我的发布适配器
 */
public class PublishFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType: onCreateViewHolder builds a footer holder for 0 and
     * an order row for 1.
     */
    private static final int TYPE_FOOTER = 0;
    private static final int TYPE_ITEM = 1;

    private LayoutInflater inflater;
    private List<MyPublish.DataBean> list;
    private final ImageOptions imageOptions;
    /**
     * Footer state: PULLUP_LOAD_MORE hides the footer layout and LOADING_MORE shows it. It starts
     * hidden.
     */
    private int load_more_status = PULLUP_LOAD_MORE;
    public static final int PULLUP_LOAD_MORE=0;
    public static final int LOADING_MORE=1;
    private boolean isShow = false;//默认是不显示CheckBox

    public PublishFragmentAdapter(Context context ) {
        inflater = LayoutInflater.from(context);
        list = new ArrayList<>();
        // Avatars are cropped to fill, drawn as circles and cached in memory. The same placeholder
        // drawable shows while loading and when loading fails.
        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(true)
                .setLoadingDrawableId(R.mipmap.wz)
                .setFailureDrawableId(R.mipmap.wz)
                .setCircular(true)
                .build();
    }

    /**
     * Appends to the current list and returns it. After notifyList the current list is the
     * caller's own list object, so this adds to that object as well.
     */
    public List<MyPublish.DataBean> setList(List<MyPublish.DataBean> newDatas) {
        list.addAll(newDatas);
        notifyDataSetChanged();
        return list;
    }
    /**
     * Keeps the given list itself, so later setList, deleteList and check box clicks change the
     * caller's list.
     */
    public List<MyPublish.DataBean> notifyList(List<MyPublish.DataBean> newDatas) {
        list = newDatas;
        notifyDataSetChanged();
        return list;
    }
    /**
     * Position must be an order index below list.size(). The footer's position equals list.size(),
     * and removing there throws IndexOutOfBoundsException.
     */
    public void deleteList(int position){
        list.remove(position);
        notifyDataSetChanged();
    }
    /**
     * Rebinding every row applies the new visibility to all check boxes at once. When turned on,
     * each box takes its checked state from its order's data.
     */
    public void setShowStatus(boolean status){
        isShow = status;
        notifyDataSetChanged();
    }
    public boolean getShowStatus(){
        return isShow;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, and getItemViewType never
        // returns one.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.item_publish_fragment, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View footView = inflater.inflate(R.layout.load_more_footview_layout, parent, false);
            holder = new FootViewHolder(footView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemholder = (ItemViewHolder) holder;
            x.image().bind(itemholder.cv_f_publishHead,
                    list.get(position).getUserHead(), imageOptions);
            itemholder.tv_f_publishName.setText(""+list.get(position).getUserName());
            itemholder.tv_f_publishLv.setText("LV"+list.get(position).getLevel());
            itemholder.tv_f_publishScore.setText(list.get(position).getJudge()+"分");
            itemholder.tv_f_publishTime.setText(list.get(position).getCreateTime());
            itemholder.tv_unkownTime.setText(list.get(position).getCreateTime());

            // This status also decides, further down, whether the check box is enabled.
            final int showStatus = list.get(position).getShowStatus();
            //订单（0等待接单 1 进行中 2已完成 3已失败 4已取消 5已关闭6已拒绝接单）
            switch (showStatus){
                // 0: no one has taken the order, so the unknown layout shows with a note that
                // there is no taker.
                case 0:
                    itemholder.tv_f_publishStatus.setText("等待接单");
                    itemholder.tv_unkownStatus.setText("等待接单");
                    itemholder.rl_known.setVisibility(View.GONE);
                    itemholder.rl_unknown.setVisibility(View.VISIBLE);
                    itemholder.nopeople.setText("暂无人接单");
                    break;
                case 1:
                    itemholder.tv_f_publishStatus.setText("任务进行中");
                    itemholder.tv_unkownStatus.setText("任务进行中");
                    itemholder.rl_known.setVisibility(View.VISIBLE);
                    itemholder.rl_unknown.setVisibility(View.GONE);
                    // In this method the red dot becomes visible only here, while the order is in
                    // progress and getNewMsg equals 1.
                    if (list.get(position).getNewMsg() == 1){
                        itemholder.publishhongdian.setVisibility(View.VISIBLE);
                    }else {
                        itemholder.publishhongdian.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    itemholder.tv_f_publishStatus.setText("已完成");
                    itemholder.tv_unkownStatus.setText("已完成");
                    itemholder.rl_known.setVisibility(View.VISIBLE);
                    itemholder.rl_unknown.setVisibility(View.GONE);
                    itemholder.publishhongdian.setVisibility(View.GONE);
                    break;
                case 3:
                    itemholder.tv_f_publishStatus.setText("已失败");
                    itemholder.tv_unkownStatus.setText("已失败");
                    itemholder.rl_known.setVisibility(View.VISIBLE);
                    itemholder.rl_unknown.setVisibility(View.GONE);
                    itemholder.publishhongdian.setVisibility(View.GONE);
                    break;
                case 4:
                    itemholder.tv_f_publishStatus.setText("已取消");
                    itemholder.tv_unkownStatus.setText("已取消");
                    // A cancelled order uses the known layout only when hxuserId is non-empty.
                    // Null or empty falls back to the unknown layout with a cancelled note.
                    if (TextUtils.isEmpty(list.get(position).getHxuserId())){
                        itemholder.rl_known.setVisibility(View.GONE);
                        itemholder.rl_unknown.setVisibility(View.VISIBLE);
                        itemholder.nopeople.setText("订单已取消");
                    }else {
                        itemholder.rl_known.setVisibility(View.VISIBLE);
                        itemholder.rl_unknown.setVisibility(View.GONE);
                        itemholder.publishhongdian.setVisibility(View.GONE);
                    }
                    break;
                case 5:
                case 6:
                    // 5 and 6 share one branch, and the label picks between closed and refused.
                    // The note prefixes it with 订单, so 5 gives 订单已关闭.
                    String closed = showStatus == 5 ? "已关闭" : "已拒绝接单";
                    itemholder.tv_f_publishStatus.setText(closed);
                    itemholder.tv_unkownStatus.setText(closed);
                    itemholder.rl_known.setVisibility(View.GONE);
                    itemholder.rl_unknown.setVisibility(View.VISIBLE);
                    itemholder.nopeople.setText("订单" + closed);
                    break;
            }
            // Values 1 to 4 pick an icon. Other values clear it.
            switch (list.get(position).getLevelIcon()) {
                case 1:
                    itemholder.iv_f_publish_Lv.setImageResource(R.mipmap.wdhylanzuan);
                    break;
                case 2:
                    itemholder.iv_f_publish_Lv.setImageResource(R.mipmap.wdhyhuangzuan);
                    break;
                case 3:
                    itemholder.iv_f_publish_Lv.setImageResource(R.mipmap.wdhyzizuan);
                    break;
                case 4:
                    itemholder.iv_f_publish_Lv.setImageResource(R.mipmap.huangguan);
                    break;
                default://方便少数情况走默认的图
                    itemholder.iv_f_publish_Lv.setImageDrawable(null);
                    break;
            }
            // Orders that are waiting (0), in progress (1) or refused (6) cannot be selected.
            // Statuses 2 to 5 and any other value enable the box.
            if (showStatus == 1 || showStatus == 6 || 0 == showStatus) {
                itemholder.r_checkbox.setClickable(false);
                itemholder.r_checkbox.setEnabled(false);
            }else {
                itemholder.r_checkbox.setClickable(true);
                itemholder.r_checkbox.setEnabled(true);
            }
            if (isShow){
                itemholder.r_checkbox.setVisibility(View.VISIBLE);
                // The checked state comes from the order data, not the view, so a recycled holder
                // shows the state of the order it now displays.
                itemholder.r_checkbox.setChecked(list.get(position).getIsSelect());
            }else {
                itemholder.r_checkbox.setVisibility(View.GONE);
            }

            // Listeners are attached only if a listener exists when the row is bound.
            if (mOnItemClickLitener != null) {
                itemholder.ll_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reported position is the holder's current layout position. The data
                        // object is the one at the position captured when this row was bound.
                        int layoutPosition = itemholder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(itemholder.itemView, layoutPosition, list.get(position));
                    }
                });
                itemholder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = itemholder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(itemholder.itemView, pos, list.get(position));
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });
                itemholder.r_checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writes the box's new state back to the order before notifying, so the
                        // choice survives rebinding and recycling.
                        list.get(position).setIsSelect(itemholder.r_checkbox.isChecked());
                        int pos = itemholder.getLayoutPosition();
                        mOnItemClickLitener.checkBoxClick(itemholder.r_checkbox, pos, list.get(position));
                    }
                });
            }
        }else if (holder instanceof FootViewHolder) {

            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // Any status value other than the two constants leaves the footer layout as it was.
            switch(load_more_status){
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
     * Holds the footer's loading layout, whose visibility is the only thing onBindViewHolder
     * changes in a footer.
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
     * Looks up every row view once when the holder is created, so each bind only sets values and
     * visibility.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item;
        private CheckBox r_checkbox;
        private CircleImageView cv_f_publishHead;
        private TextView tv_f_publishName;
        private TextView tv_f_publishLv;
        private TextView tv_f_publishScore;
        private TextView tv_f_publishStatus;
        private TextView tv_f_publishTime;

        private TextView tv_unkownStatus;
        private TextView tv_unkownTime;

        private ImageView iv_f_publish_Lv;
        private ImageView publishhongdian;
        private TextView nopeople;
        private RelativeLayout rl_unknown;
        private RelativeLayout rl_known;


        public ItemViewHolder(View view) {
            super(view);
            rl_unknown = (RelativeLayout) view.findViewById(R.id.rl_unknown);
            tv_unkownStatus = (TextView) view.findViewById(R.id.tv_unkownStatus);
            tv_unkownTime = (TextView) view.findViewById(R.id.tv_unkownTime);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            rl_known = (RelativeLayout) view.findViewById(R.id.rl_known);
            cv_f_publishHead = (CircleImageView) view.findViewById(R.id.cv_f_publishHead);
            tv_f_publishName = (TextView) view.findViewById(R.id.tv_f_publishName);
            tv_f_publishLv = (TextView) view.findViewById(R.id.tv_f_publishLv);
            tv_f_publishScore = (TextView) view.findViewById(R.id.tv_f_publishScore);
            tv_f_publishStatus = (TextView) view.findViewById(R.id.tv_f_publishStatus);
            tv_f_publishTime = (TextView) view.findViewById(R.id.tv_f_publishTime);
            publishhongdian= (ImageView) view.findViewById(R.id.publishhongdian);
            iv_f_publish_Lv = (ImageView) view.findViewById(R.id.iv_f_publish_Lv);
            nopeople = (TextView) view.findViewById(R.id.nopeople);
            r_checkbox = (CheckBox) view.findViewById(R.id.r_checkbox);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer, so an empty list still yields one row: the footer.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. With 3 orders the count is 4, positions 0 to 2 are
        // orders, and 3 + 1 == 4 makes position 3 the footer.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Expects PULLUP_LOAD_MORE or LOADING_MORE. It rebinds all rows, though only the footer
     * depends on this value.
     */
    public  void changeMoreStatus(int status){
        load_more_status = status;
        notifyDataSetChanged();
    }
    public  int getchangeMoreStatus(){
        return load_more_status;
    }


    /**
     * Callbacks for a tap on the row body, a long press on the whole row and a tap on its check
     * box. Each receives the layout position and the order data.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position, MyPublish.DataBean data);
        void onItemLongClick(View view, int position, MyPublish.DataBean data);
        void checkBoxClick(View view, int position, MyPublish.DataBean data);
    }
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Must be set before rows bind. Rows bound earlier keep the handlers they had.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


}
