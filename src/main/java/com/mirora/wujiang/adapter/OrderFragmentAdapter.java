/*
 * Feeds a RecyclerView with order rows and one trailing footer row for the loading indicator. Each
 * row shows a head image, name, level, score, time and a status text, plus a red-dot image whose
 * visibility depends on the status and on new messages. setShowStatus turns on a selection mode
 * that shows a checkbox per row and writes each tick back into its entity, so the list returned by
 * setList and notifyList carries the selection. Callers append with setList, swap lists with
 * notifyList, remove rows with deleteList and drive the footer with changeMoreStatus, and each of
 * these calls triggers a full rebind. Clicks, long presses and checkbox taps all go to the one
 * OnItemClickLitener.
 */
package com.mirora.wujiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirora.wujiang.R;
import com.mirora.wujiang.entity.MyOrder;
import com.mirora.wujiang.utils.MyTools;
import com.mirora.wujiang.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class OrderFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Footer states for changeMoreStatus: PULLUP_LOAD_MORE hides the loading layout and
     * LOADING_MORE shows it. Other values leave it unchanged.
     */
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    //上拉加载状态 初始状态是不显示的
    private int load_more_status = PULLUP_LOAD_MORE;
    private LayoutInflater inflater;

    /**
     * Starts as an ArrayList owned by the adapter. notifyList swaps in the caller's own list
     * object.
     */
    private List<MyOrder.DataBean> list;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 0;
    private OnItemClickLitener mOnItemClickLitener;
    private final ImageOptions imageOptions;

    /**
     * Selection mode flag. While it is true, every item row shows its checkbox with the selection
     * stored in its entity.
     */
    private boolean isShow=false;
    public interface OnItemClickLitener {
        void onItemClick(View view, int position, MyOrder.DataBean data);

        void onItemLongClick(View view, int position, MyOrder.DataBean data);
        void checkBoxClick(View view, int position, MyOrder.DataBean data);
    }



    public OrderFragmentAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        list = new ArrayList<>();
        imageOptions = MyTools.xImageOptions();
    }

    /**
     * Returns the backing list itself, not a copy, so the caller holds the same entities whose
     * selection the checkboxes update.
     */
    public List<MyOrder.DataBean> setList(List<MyOrder.DataBean> newDatas) {
        this.list.addAll(newDatas);
        notifyDataSetChanged();
        return this.list;
    }


    /**
     * Adopts newDatas as the backing list and returns that same reference.
     */
    public List<MyOrder.DataBean> notifyList(List<MyOrder.DataBean> newDatas){
        this.list = newDatas;
        notifyDataSetChanged();
        return this.list;
    }

    /**
     * position indexes the data list and must be between 0 and list.size() - 1. The footer
     * position, list.size(), is out of range, and remove throws IndexOutOfBoundsException for it.
     */
    public void deleteList(int position){
        this.list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so that each checkbox's visibility follows the new flag.
     */
    public void setShowStatus(boolean isShow){
        this.isShow=isShow;
        notifyDataSetChanged();
    }

    public boolean getShowStatus(){
       return this.isShow;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            view = inflater.inflate(R.layout.item_order_fragment, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View footView = inflater.inflate(R.layout.load_more_footview_layout, parent, false);
            holder = new FootViewHolder(footView);
        }
        // getItemViewType only produces these two types, so holder is always set.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {

            final ItemViewHolder itemholder = (ItemViewHolder) holder;
            x.image().bind(itemholder.cv_f_orderHead, list.get(position).getUserHead(), imageOptions);

            // Appending an empty string turns the value into a String for setText, whatever type
            // the getter returns. The receive time below is handled the same way.
            itemholder.tv_f_orderName.setText(list.get(position).getUserName() + "");
            // Example: a level of 3 is shown as LV3. The score gets its suffix the same way.
            itemholder.tv_f_orderLv.setText("LV" + list.get(position).getLevel());
            itemholder.tv_f_orderScore.setText(list.get(position).getJudge() + "分");
            itemholder.tv_f_orderTime.setText(list.get(position).getReciveTime() + "");
            int showStatus = list.get(position).getShowStatus();
            // 0 always shows the red dot. 1 shows it only when getnewMsg is 1. 2 to 6 hide it.
            switch (showStatus) {
                case 0://发布
                    itemholder.tv_f_orderStatus.setText("刚刚发布");
                    itemholder.orderhongdian.setVisibility(View.VISIBLE);
                    break;
                case 1://正在进行
                    itemholder.tv_f_orderStatus.setText("任务进行中");
                    if(list.get(position).getnewMsg()==1){
                       itemholder. orderhongdian.setVisibility(View.VISIBLE);
                    }else{
                       itemholder. orderhongdian.setVisibility(View.GONE);
                    }
                    break;
                case 2://已完成
                    itemholder.tv_f_orderStatus.setText("已完成");
                    itemholder.orderhongdian.setVisibility(View.GONE);
                    break;
                case 3://已失败
                    itemholder.tv_f_orderStatus.setText("已失败");
                    itemholder.orderhongdian.setVisibility(View.GONE);
                    break;
                case 4://已取消
                    itemholder.tv_f_orderStatus.setText("已取消");
                    itemholder.orderhongdian.setVisibility(View.GONE);
                    break;
                case 5://已关闭
                    itemholder.tv_f_orderStatus.setText("已关闭");
                    itemholder.orderhongdian.setVisibility(View.GONE);
                    break;
                case 6://已拒绝接单
                    itemholder.tv_f_orderStatus.setText("已拒绝接单");
                    itemholder.orderhongdian.setVisibility(View.GONE);
                    break;
                default:
                    break;

            }
            // The value must be non-null, because a switch on a null String throws
            // NullPointerException.
            String levelIcon = list.get(position).getLevelIcon();
            // levelIcon is a String in this entity, so the cases compare quoted digits. "1" to
            // "4" set an icon, other values clear it.
            switch (levelIcon) {
                case "1":
                    itemholder.iv_f_orderLv.setImageResource(R.mipmap.wdhylanzuan);
                    break;
                case "2":
                    itemholder.iv_f_orderLv.setImageResource(R.mipmap.wdhyhuangzuan);
                    break;
                case "3":
                    itemholder.iv_f_orderLv.setImageResource(R.mipmap.wdhyzizuan);
                    break;
                case "4":
                    itemholder.iv_f_orderLv.setImageResource(R.mipmap.huangguan);
                    break;
                default:
                    itemholder.iv_f_orderLv.setImageDrawable(null);
                    break;
            }

            // Statuses 0, 1 and 6 lock the checkbox, making it unclickable and disabled. Every
            // other status, unknown ones included, unlocks it. Both properties are set in both
            // branches so that a recycled holder does not keep the previous row's lock.
            if(showStatus==1||showStatus==6||showStatus==0){
                itemholder.r_checkbox.setClickable(false);
                itemholder.r_checkbox.setEnabled(false);
            }else{
                itemholder.r_checkbox.setClickable(true);
                itemholder.r_checkbox.setEnabled(true);
            }
            // While the checkbox is shown, its checked state is restored from getIsSelect on each
            // bind, so a recycled checkbox does not show another row's tick.
            if(isShow){
               itemholder.r_checkbox.setVisibility(View.VISIBLE);
               itemholder.r_checkbox.setChecked(list.get(position).getIsSelect());
            }else{
                itemholder.r_checkbox.setVisibility(View.GONE);
            }

            // Listeners are attached again on each bind. pos is the holder's layout position at
            // click time, while the data argument is the element at this bind's position.
            if (mOnItemClickLitener != null) {
                itemholder.ll_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = itemholder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(itemholder.itemView, pos, list.get(position));
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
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
                    public void onClick(View view) {
                        // The entity is updated before the callback runs, so both the callback and
                        // later rebinds see the new selection.
                        list.get(position).setIsSelect(itemholder.r_checkbox.isChecked());
                        int pos = itemholder.getLayoutPosition();
                        mOnItemClickLitener.checkBoxClick(itemholder.r_checkbox, pos, list.get(position));
                    }
                });
            }

        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            switch (load_more_status) {
                case PULLUP_LOAD_MORE:
                    footViewHolder.load_next_page_layout.setVisibility(View.GONE);
                    break;
                case LOADING_MORE:
                    footViewHolder.load_next_page_layout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Looks up every view of item_order_fragment once, so that onBindViewHolder only has to fill
     * them in.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_f_orderLv;

        private CheckBox r_checkbox;

        private TextView tv_f_orderTime;

        private TextView tv_f_orderStatus;

        private TextView tv_f_orderScore;

        private TextView tv_f_orderLv;

        private TextView tv_f_orderName;

        private CircleImageView cv_f_orderHead;

        private LinearLayout ll_item;

        private ImageView orderhongdian;

        public ItemViewHolder(View view) {
            super(view);
            ll_item=(LinearLayout)view.findViewById(R.id.ll_item);
            orderhongdian=(ImageView)view.findViewById(R.id.orderhongdian);
            iv_f_orderLv = (ImageView) view.findViewById(R.id.iv_f_orderLv);
            cv_f_orderHead = (CircleImageView) view.findViewById(R.id.cv_f_orderHead);
            tv_f_orderName = (TextView) view.findViewById(R.id.tv_f_orderName);
            tv_f_orderLv = (TextView) view.findViewById(R.id.tv_f_orderLv);
            tv_f_orderScore = (TextView) view.findViewById(R.id.tv_f_orderScore);
            tv_f_orderStatus = (TextView) view.findViewById(R.id.tv_f_orderStatus);
            tv_f_orderTime = (TextView) view.findViewById(R.id.tv_f_orderTime);
            r_checkbox = (CheckBox) view.findViewById(R.id.r_checkbox);
        }
    }

    /**
     * Only load_next_page_layout is driven by the adapter, through load_more_status.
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

    @Override
    public int getItemCount() {
        // The extra slot is the footer. With an empty list, the only row is the footer at position
        // 0.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 2 orders give a count of 3, so position 2 is the footer and positions 0 and 1
        // are items.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    //变更上拉加载状态
    public void changeMoreStatus(int status) {
        // The full rebind is what reaches the footer branch of onBindViewHolder and applies the
        // status.
        load_more_status = status;
        notifyDataSetChanged();
    }

    //得到上拉加载状态
    public int getchangeMoreStatus() {
        return load_more_status;
    }

    /**
     * Only rows bound after this call get listeners. Rows that already exist pick the callback up
     * on their next bind.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
