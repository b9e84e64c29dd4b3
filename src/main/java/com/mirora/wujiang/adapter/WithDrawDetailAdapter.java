/*
 * Shows withdrawal records in a RecyclerView followed by one footer row used as a load-more
 * indicator. getItemCount adds the footer, getItemViewType marks the last position as the footer,
 * and onCreateViewHolder and onBindViewHolder branch on those two types. setList appends a page
 * and notifyList replaces the list, and both refresh the view themselves; changeMoreStatus
 * switches the footer between hidden and visible.
 */
package com.mirora.wujiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirora.wujiang.R;
import com.mirora.wujiang.entity.WithDrawDetailBean;

import java.util.ArrayList;
import java.util.List;

/*
提现明细列表的适配器
 */
public class WithDrawDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View types: records use TYPE_ITEM and the single footer row uses TYPE_FOOTER.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 0;
    /**
     * Footer states for changeMoreStatus: PULLUP_LOAD_MORE hides the loading layout and
     * LOADING_MORE shows it.
     */
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    private LayoutInflater inflater;
    private List<WithDrawDetailBean.DataBean> list;
    private int load_more_status = PULLUP_LOAD_MORE;//上拉加载的状态


    public WithDrawDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        list = new ArrayList<>();
    }

    /*
   上拉加载更多的数据的方法
   */
    public void setList(List<WithDrawDetailBean.DataBean> list) {
        // Appends in place; after notifyList this is the caller's list object, which the append
        // also changes.
        this.list.addAll(list);
        //添加完毕后更新
        notifyDataSetChanged();
    }

    /*
    重新刷新的数据
     */
    public void notifyList(List<WithDrawDetailBean.DataBean> newDatas) {
        list = newDatas;
        notifyDataSetChanged();
    }

    /**
     * For example, 3 records give 4 rows with the footer at position 3; an empty list still gives
     * 1 row, the footer alone.
     */
    @Override
    public int getItemCount() {
        //大小必须在原来的数据的基础上去加上脚步局的数目1
        return list.size()+1;
    }
   // 只能返回两个状态，普通状态和加载状态

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer: with 4 rows, position 3 gives 3 + 1 == 4, so
        // TYPE_FOOTER, and positions 0 to 2 give TYPE_ITEM.
        return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only these two types, so one branch always sets holder.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.item_withdraw_detail, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View footView = inflater.inflate(R.layout.load_more_footview_layout, parent, false);
            holder = new FootViewHolder(footView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemholder = (ItemViewHolder) holder;
            // Record positions match list indices because the footer comes after them; a diamond
            // number of 100 shows as -100 followed by the unit text.
            itemholder.tv_diamondCount.setText("-" + list.get(position).getDiamandNum() + "陌米");
            itemholder.tv_dealTime.setText(list.get(position).getCreateTime());
            itemholder.tv_dealMoney.setText("￥" + list.get(position).getDrawCashNum());
            int status = list.get(position).getStatus();
            // Status 0 shows the tv_dealing label; any other status hides it, which also clears it
            // on a recycled row.
            if (status == 0) {
                itemholder.tv_dealing.setVisibility(View.VISIBLE);
            } else {
                itemholder.tv_dealing.setVisibility(View.GONE);
            }
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // A status other than the two constants leaves the footer's visibility as it was.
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

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_diamondCount;
        private TextView tv_dealing;
        private TextView tv_dealTime;
        private TextView tv_dealMoney;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_diamondCount = (TextView) itemView.findViewById(R.id.tv_diamondCount);
            tv_dealing = (TextView) itemView.findViewById(R.id.tv_dealing);
            tv_dealTime = (TextView) itemView.findViewById(R.id.tv_dealTime);
            tv_dealMoney = (TextView) itemView.findViewById(R.id.tv_dealMoney);
        }


    }

    public class FootViewHolder extends RecyclerView.ViewHolder {

        // FootViewHolder为脚步局的ViewHolder，包含一个显示加载中的TextView
        private TextView foot_view_item_tv;
        private final LinearLayout load_next_page_layout;

        public FootViewHolder(View view) {
            super(view);
            foot_view_item_tv = (TextView) view.findViewById(R.id.load_next_page_text);
            load_next_page_layout = (LinearLayout) view.findViewById(R.id.load_next_page_layout);
        }

    }

    /** 在上拉加载更多的过程中，我们需要修改适配器显示的状态，0代表上拉的状态，1代表加载的状态，这时候我们需要通过适配器去实现切换
     */
    public void changeMoreStatus(int status) {
        // Rebinds all rows, footer included, so the new status shows at once.
        load_more_status = status;
        notifyDataSetChanged();
    }

    public int getchangeMoreStatus() {

        return load_more_status;
    }

}
