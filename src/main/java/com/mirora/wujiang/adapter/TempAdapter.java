/*
 * Shows the friend list in a RecyclerView, pairing each friend record in list with the chat
 * conversation at the same index in conversationList. Binding fills the avatar, name, level,
 * friend label, gender icon, unread dot and level badge from the record, and the last-message time
 * and digest from the conversation. setList appends records and notifyList swaps both lists, but
 * neither tells the RecyclerView, so the caller must notify after changing data. Clicks and long
 * clicks are forwarded to an OnItemClickListener, which must be set before rows are bound to take
 * effect.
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

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.mirora.wujiang.R;
import com.mirora.wujiang.entity.Temp;
import com.mirora.wujiang.utils.MyTools;
import com.mirora.wujiang.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

//我的好友里面的联系人的数据
public class TempAdapter extends RecyclerView.Adapter<TempAdapter.ViewHolder> {
    private final Context context;
    private LayoutInflater inflater;
    /**
     * Friend records; index i must line up with conversationList index i, since both are read with
     * the same position.
     */
    private List<Temp.DataBean> list;
    /**
     * Conversations matched to list by index; it starts empty, so no rows appear until notifyList
     * supplies it.
     */
    private List<EMConversation> conversationList;
    private ImageOptions imageOptions;
    private SimpleDateFormat format;//聊天界面的item的时间戳

    public TempAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        conversationList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        imageOptions = MyTools.xImageOptions();
        // Dates render in the device's default locale and time zone, so a message time of 0 ms
        // shows as 1970-01-01 00:00:00 only on a UTC device.
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//聊天界面的时间的格式
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_temp, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //关于好友列表中的数据的展示--所有的控件都在viewHolder里面
        //头像
        x.image().bind(holder.cv_tempHead, list.get(position).getUserHead(), imageOptions);
        //名字
        holder.tv_tempName.setText(list.get(position).getUserName());
        //等级
        holder.tv_tempLv.setText("LV" + list.get(position).getLevel());

        // A record with isFriend 0 shows the isFriend label; any other value hides it, which also
        // resets a recycled row.
        if (list.get(position).getIsFriend() == 0) {
            holder.isFriend.setVisibility(View.VISIBLE);
        } else {
            holder.isFriend.setVisibility(View.GONE);
        }

        //发送的最后的一条消息相关的演示
        EMConversation emConversation = conversationList.get(position);
        // The conversation is read at this position with no bounds check of its own; getItemCount
        // keeps position below its size.
        EMMessage lastMessage = emConversation.getLastMessage();
        //时间戳也展示出来
        String msgTime = format.format(new Date(lastMessage.getMsgTime()));//当前的时间戳了


        holder.chat_time.setText(msgTime);
        // The last message's digest is run through EaseSmileUtils before display, and SPANNABLE
        // lets the resulting spans show in the TextView.
        holder.endmessage.setText(EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(lastMessage, context)), TextView.BufferType.SPANNABLE);

        //性别
        int sex = list.get(position).getSex();
        // Sex 0 picks one icon and every other value the other, so there is no blank state.
        if (sex == 0) {
            holder.iv_tempSex.setImageResource(R.mipmap.wdhynv);
        } else {
            holder.iv_tempSex.setImageResource(R.mipmap.wdhynan);
        }
        //新消息小红点
        int newMsg = list.get(position).getNewMsg();
        // The unread dot shows for any nonzero newMsg, negative values included.
        if (newMsg == 0) {
            holder.haoyouhongdian.setVisibility(View.GONE);
        } else {
            holder.haoyouhongdian.setVisibility(View.VISIBLE);
        }
        //钻的话有4种样式
        switch (list.get(position).getLevelIcon()) {
            // Values outside 1 to 4 clear the image.
            case 1:
                holder.iv_tempZuanLV.setImageResource(R.mipmap.wdhylanzuan);
                break;
            case 2:
                holder.iv_tempZuanLV.setImageResource(R.mipmap.wdhyhuangzuan);
                break;
            case 3:
                holder.iv_tempZuanLV.setImageResource(R.mipmap.wdhyzizuan);
                break;
            case 4:
                holder.iv_tempZuanLV.setImageResource(R.mipmap.huangguan);
                break;
            default:
                holder.iv_tempZuanLV.setImageDrawable(null);
                break;
        }
        //设置点击事件
        if (mOnItemClickLitener != null) {
            holder.ll_item_temps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    // pos is the holder's layout position at click time, while the record is taken
                    // from the position captured when the row was bound.
                    mOnItemClickLitener.onItemClick(holder.itemView, pos, list.get(position));
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos, list.get(position));
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }

    }

    /*
    上拉加载更多的数据的方法
    */
    public void setList(List<Temp.DataBean> list) {
        // Appends without notifying; after notifyList this list is the caller's own object, so the
        // append also changes it.
        this.list.addAll(list);
    }

    /*
    重新刷新的数据
     */
    public void notifyList(List<Temp.DataBean> newDatas, List<EMConversation> conversationList) {
        // Both references are taken as given, not copied, and the RecyclerView is not notified
        // here.
        list = newDatas;
        this.conversationList = conversationList;
    }

    /**
     * For example, 5 records and 3 conversations give 3 rows, positions 0 to 2, and the last two
     * records stay hidden until their conversations arrive.
     */
    @Override
    public int getItemCount() {
        // Only rows that have their conversation are shown.
        return Math.min(list.size(), conversationList.size());
    }


    private OnItemClickListener mOnItemClickLitener;

    /**
     * Callback for taps on the row's ll_item_temps layout and long presses on the whole row, each
     * passing the row's record.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, Temp.DataBean dataBean);

        void onItemLongClick(View view, int position, Temp.DataBean dataBean);
    }

    public void setItemOnClickListener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        // 获取到还在里面使用的参数，用得到的时候就拿到
        private final LinearLayout ll_item_temps;
        private final CircleImageView cv_tempHead;
        private final TextView tv_tempName;
        private final ImageView iv_tempSex;
        private final TextView tv_tempLv;
        private final ImageView iv_tempZuanLV;
        private final ImageView haoyouhongdian;
        private final TextView chat_time;
        private final TextView endmessage;
        private final TextView isFriend;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item_temps = (LinearLayout) itemView.findViewById(R.id.ll_item_temps);
            isFriend = (TextView) itemView.findViewById(R.id.isFriend);
            cv_tempHead = (CircleImageView) itemView.findViewById(R.id.cv_tempHead);
            haoyouhongdian = (ImageView) itemView.findViewById(R.id.haoyouhongdian);
            iv_tempZuanLV = (ImageView) itemView.findViewById(R.id.iv_tempZuanLV);
            iv_tempSex = (ImageView) itemView.findViewById(R.id.iv_tempSex);
            tv_tempLv = (TextView) itemView.findViewById(R.id.tv_tempLv);
            tv_tempName = (TextView) itemView.findViewById(R.id.tv_tempName);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            endmessage = (TextView) itemView.findViewById(R.id.endmessage);
        }

    }
}
