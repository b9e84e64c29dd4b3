/*
 * Shows friend entries in a RecyclerView, one item_friends row per Friends.DataBean. The
 * constructor starts an empty list, which setList appends to and notifyList replaces.
 * onBindViewHolder fills each ViewHolder's avatar, name, level text and icons from that bean, and
 * wires a row click to the listener if one is set. Neither list method refreshes the view, so the
 * caller must notify afterwards.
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
import com.mirora.wujiang.entity.Friends;
import com.mirora.wujiang.utils.MyTools;
import com.mirora.wujiang.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.ViewHolder> {
	private List<Friends.DataBean> list;
	private LayoutInflater inflater;
	/**
	 * Shared xUtils image options from MyTools, reused for every avatar load.
	 */
	private ImageOptions imageOptions;
	public FriendsAdapter(Context context) {
		list = new ArrayList<>();
		inflater = LayoutInflater.from(context);
		imageOptions = MyTools.xImageOptions();
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = inflater.inflate(R.layout.item_friends,viewGroup,false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		  // xUtils loads the avatar asynchronously into the circular image view.
		  x.image().bind(holder.cv_friendHead, list.get(position).getUserHead(), imageOptions);
		  holder.tv_friendName.setText(list.get(position).getUserName());
		  holder.tv_friendLv.setText("LV"+list.get(position).getLevel());
		  // Sex 0 picks the wdhynv icon; any other value picks wdhynan.
		  if (list.get(position).getSex() == 0) {
				holder.iv_friendSex.setImageResource(R.mipmap.wdhynv);
		  } else {
				holder.iv_friendSex.setImageResource(R.mipmap.wdhynan);
		  }
		  // Level icon values 1 to 4 each pick one badge image; any other value leaves the view's
		  // current image as it is.
		  switch (list.get(position).getLevelIcon()) {
		  case 1:
				holder.iv_friendZuanLV.setImageResource(R.mipmap.wdhylanzuan);
				break;
		  case 2:
				holder.iv_friendZuanLV.setImageResource(R.mipmap.wdhyhuangzuan);
				break;
		  case 3:
				holder.iv_friendZuanLV.setImageResource(R.mipmap.wdhyzizuan);
				break;
		  case 4:
				holder.iv_friendZuanLV.setImageResource(R.mipmap.huangguan);
				break;
		  default:
			break;
		  }
		// The listener is read at bind time, so only rows bound after setItemOnClickListener get a
		// click handler.
		if (mOnItemClickLitener != null) {
			holder.ll_item_friends.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = holder.getLayoutPosition();
					// pos is the holder's current layout position, while the bean comes from the
					// position captured when this row was bound.
					mOnItemClickLitener.onItemClick(holder.itemView, pos, list.get(position));
				}
			});

		}
	}

	public void setList(List<Friends.DataBean> newDatas) {
		// Appends to the held list without notifying the RecyclerView.
		list.addAll(newDatas);
	}

	public void notifyList(List<Friends.DataBean> newDatas) {
		// Holds the caller's list itself, so later setList calls add into that same list.
		list = newDatas;
	}
	@Override
	public int getItemCount() {

		return list.size();
	}
	public class ViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout ll_item_friends;
		private CircleImageView cv_friendHead;
		private ImageView iv_friendZuanLV,iv_friendSex,iv_diamond;
		private TextView tv_friendLv,tv_friendName;
	    public ViewHolder(View itemView) {
	        super(itemView);
	        ll_item_friends = (LinearLayout) itemView.findViewById(R.id.ll_item_friends);
	        cv_friendHead = (CircleImageView) itemView.findViewById(R.id.cv_friendHead);
	        iv_friendZuanLV = (ImageView) itemView.findViewById(R.id.iv_friendZuanLV);
	        iv_friendSex = (ImageView) itemView.findViewById(R.id.iv_friendSex);
	        tv_friendLv = (TextView) itemView.findViewById(R.id.tv_friendLv);
	        tv_friendName = (TextView) itemView.findViewById(R.id.tv_friendName);
	      }
	  }
	private OnItemClickListener mOnItemClickLitener;
	
	public interface OnItemClickListener {
		void onItemClick(View view, int position, Friends.DataBean bean);
	}
	
	public void setItemOnClickListener(OnItemClickListener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}
}
