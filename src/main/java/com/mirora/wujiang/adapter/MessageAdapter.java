/*
 * Lists messages in a RecyclerView followed by one footer row that shows a loading layout while
 * more pages are fetched. getItemCount adds one to the message count and getItemViewType marks the
 * last position as the footer, so onCreateViewHolder inflates either an item_message row or the
 * load-more footer. The list can be appended to, replaced or shortened, each followed by a full
 * notifyDataSetChanged. changeMoreStatus switches the footer between hidden and visible, and a
 * single listener receives both clicks and long clicks on message rows.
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
import com.mirora.wujiang.entity.MessageList;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int TYPE_ITEM = 1;// 普通Item View

	private static final int TYPE_FOOTER = 0;// 底部FootView

	private List<MessageList.DataBean> list;

	private LayoutInflater inflater;

	public static final int PULLUP_LOAD_MORE = 0;

	public static final int LOADING_MORE = 1;

	/**
	 * Footer state; starts as PULLUP_LOAD_MORE, which keeps the loading layout hidden.
	 */
	private int load_more_status = PULLUP_LOAD_MORE;

	private Context context;
	
	/**
	 * 自定义点击事件
	 */
	private OnItemClickLitener mOnItemClickLitener;

	public MessageAdapter(List<MessageList.DataBean> list, Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Keeps the passed list itself rather than a copy, so setList and deleteList change the
		// caller's list.
		this.list = list;
	}

	public void setList(List<MessageList.DataBean> newDatas) {
		list.addAll(newDatas);
		notifyDataSetChanged();
	}

	public void publich(List<MessageList.DataBean> newDatas) {
		list = newDatas;
		notifyDataSetChanged();
	}

	public void deleteList(int position) {
		list.remove(position);
		notifyDataSetChanged();
	}

	// 返回列表中Item的个数
	public int getItemCount() {
		// The extra slot is the footer; with 3 messages the count is 4, and an empty list still
		// yields 1 row holding just the footer.
		return list.size() + 1;
	}

	// 根据索引确定Item是普通ItemView还是底部FootView
	public int getItemViewType(int position) {
		// Only the last position is the footer: with 3 messages, position 3 gives 3 + 1 == 4 and
		// returns TYPE_FOOTER, while positions 0 to 2 return TYPE_ITEM.
		return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
	}

	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Stays null only for a view type other than the two produced by getItemViewType.
		RecyclerView.ViewHolder holder = null;
		View view;
		if (viewType == TYPE_ITEM) {
			view = inflater.inflate(R.layout.item_message, parent, false);
			holder = new ItemViewHolder(view);
		} else if (viewType == TYPE_FOOTER) {
			View footView = inflater.inflate(R.layout.load_more_footview_layout, parent, false);
			holder = new FootViewHolder(footView);
		}
		return holder;
	}

	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof ItemViewHolder) {
			final ItemViewHolder itemholder = (ItemViewHolder) holder;
			MessageList.DataBean bean = list.get(position);
			itemholder.time.setText(bean.getSessionTime());
			itemholder.tv_msgTitle.setText(bean.getMessageType());
			itemholder.tv_msgContent.setText(bean.getSessionMessage());
			// An AlreadyRead value of "1" hides the hongdian image; any other value shows it.
			if (list.get(position).getAlreadyRead().equals("1")) {
				itemholder.hongdian.setVisibility(View.GONE);
			} else {
				itemholder.hongdian.setVisibility(View.VISIBLE);
			}
			// Handlers are attached only if a listener was set before this row was bound.
			if (mOnItemClickLitener != null) {
				itemholder.ll_item.setOnClickListener(new View.OnClickListener() {
						
					@Override
					public void onClick(View v) {
						int pos = itemholder.getLayoutPosition();
						mOnItemClickLitener.onItemClick(itemholder.itemView, pos, list.get(position));
					}
				});
				itemholder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						int pos = itemholder.getLayoutPosition();
						mOnItemClickLitener.onItemLongClick(itemholder.itemView, pos, list.get(position));
						// Returning false leaves the long press unconsumed by this handler.
						return false;
					}
				});
				
			}
		} else if (holder instanceof FootViewHolder) {
			FootViewHolder footViewHolder = (FootViewHolder) holder;
			// Status values other than the two constants leave the footer's visibility unchanged.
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
		private TextView time, tv_msgTitle, tv_msgContent;
		private LinearLayout ll_item;
		private ImageView hongdian;
		public ItemViewHolder(View itemView) {
			super(itemView);
			ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
			time = (TextView) itemView.findViewById(R.id.tv_msgTime);
			tv_msgContent = (TextView) itemView.findViewById(R.id.tv_msgContent);
			tv_msgTitle = (TextView) itemView.findViewById(R.id.tv_msgTitle);
			hongdian = (ImageView) itemView.findViewById(R.id.hongdian);
		}
	}

	public static class FootViewHolder extends RecyclerView.ViewHolder {
		private final LinearLayout load_next_page_layout;
		private TextView foot_view_item_tv;

		public FootViewHolder(View view) {
			super(view);
			foot_view_item_tv = (TextView) view.findViewById(R.id.load_next_page_text);
			load_next_page_layout = (LinearLayout) view.findViewById(R.id.load_next_page_layout);
		}
	}

	/**
	 * 根据加载更多的状态，来设置footviewholder的变化
	 * 
	 * @param status
	 *            上拉加载更多的状态
	 */
	public void changeMoreStatus(int status) {
		this.load_more_status = status;
		notifyDataSetChanged();
	}

	/**
	 * 获取上拉加载更多的状态
	 * 
	 * @return 返回上拉加载更多的状态
	 */
	public int getchangeMoreStatus() {
		return this.load_more_status;
	}
	/*** 
	*	ItemClickListener  和 LongClickListener 二合一
	*/
	public interface OnItemClickLitener {
		void onItemClick(View view, int position, MessageList.DataBean bean);

		void onItemLongClick(View view, int position, MessageList.DataBean bean);
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

}
