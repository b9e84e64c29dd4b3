/*
 * Lists wallet coin records in a ListView, one row per record, showing its creation time, order
 * type and a signed, colored coin amount. Rows are recycled through a holder kept in the view's
 * tag. setList appends and notifyList replaces the list, and neither notifies, so the caller must
 * call notifyDataSetChanged afterwards.
 */
package com.mirora.wujiang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirora.wujiang.R;
import com.mirora.wujiang.entity.CionBean;
import com.mirora.wujiang.utils.MyTools;

import java.util.List;

import org.xutils.image.ImageOptions;

/*
我的钱包里面的ListView的数据的显示
 */
public class WelletAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    private List<CionBean.DataBean> data;
    private ImageOptions imageOptions;

    /**
     * The given list is kept, not copied, so setList appends into the caller's list.
     */
    public WelletAdapter(List<CionBean.DataBean> data, Context context) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
        imageOptions = MyTools.xImageOptions();
    }

    public void setList(List<CionBean.DataBean> newDatas) {
        data.addAll(newDatas);
    }

    /*
    重新刷新的数据的方法
     */
    public void notifyList(List<CionBean.DataBean> newDatas) {
        // Replaces the reference only; later setList calls append to newDatas.
        data = newDatas;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OrderViewHolder holder;
        // A new row is inflated only when no recycled view is given; otherwise the holder stored
        // in its tag is reused.
        if (view == null) {
            holder = new OrderViewHolder();
            view = inflater.inflate(R.layout.item_wellet, null);
            holder.time = (TextView) view.findViewById(R.id.createtime);
            holder.number = (TextView) view.findViewById(R.id.tv_bothCount);
            holder.jiajian = (TextView) view.findViewById(R.id.tv_xuanshang);
            //通过控件的Tag来存放缓存
            view.setTag(holder);
        } else {
            holder = (OrderViewHolder) view.getTag();
        }

        //获取当前项的数据对象
        CionBean.DataBean dataBean = data.get(i);
        holder.time.setText(dataBean.getCreateTime());
        holder.jiajian.setText(dataBean.getOrderType());
        // For example, orderCoin 50 with coinType 0 shows +50 in orange #FF9D10, while coinType 1
        // would show -50 in green #00CC00.
        if (dataBean.getCoinType() == 0) {
            //coinType等于0是钱币表示是增加的钱币
            holder.number.setText("+" + dataBean.getOrderCoin());
            holder.number.setTextColor(Color.parseColor("#FF9D10"));
        } else {
            //coinType不等于0表示是减少的钱币
            holder.number.setText("-" + dataBean.getOrderCoin());
            holder.number.setTextColor(Color.parseColor("#00CC00"));
        }
        return view;
    }

    class OrderViewHolder {
        TextView time;
        TextView number;
        TextView jiajian;
    }
}
