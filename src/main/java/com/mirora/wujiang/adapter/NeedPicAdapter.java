/*
 * Shows up to maxNum picked image paths in a grid, followed by an add tile while fewer than maxNum
 * are present. getItemCount adds the add tile's slot. onBindViewHolder draws either the add tile
 * or a Glide-loaded picture with a delete button, and the click listener receives add, picture and
 * delete clicks separately. setList appends, notifyList replaces and removeData removes by index,
 * each followed by a full refresh.
 */
package com.mirora.wujiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mirora.wujiang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 需求添加的图片相配器
 * 
 *
 */
public class NeedPicAdapter extends RecyclerView.Adapter<NeedPicAdapter.ViewHolder> {

	private LayoutInflater inflater;
	private List<String> list;
	private Context context;
	/**
	 * Picture limit; once the list holds this many paths the add tile is no longer counted.
	 */
	public static final int maxNum = 4;
	
	public NeedPicAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		list = new ArrayList<>();
	}

	public void setList(List<String> newDatas) {
		list.addAll(newDatas);
		notifyDataSetChanged();
	}

	public void notifyList(List<String> newDatas) {
		list = newDatas;
		notifyDataSetChanged();
	}

	public void removeData(int position) {
		list.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {

		// With 2 paths the count is 3 and position 2 is the add tile; with 4 paths it is 4 and no
		// add tile is shown.
		return list.size() == maxNum ? list.size() : list.size() + 1;
	}

	
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = inflater.inflate(R.layout.item_gridimage_needpic, viewGroup, false);
		return new ViewHolder(view);
	}

	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// The position one past the last path is the add tile.
		if (position == list.size()) {
			holder.iv_gridImage.setImageResource(R.mipmap.tjtp);
			// Hides the delete button, which a recycled picture row may have shown.
			holder.iv_delete.setVisibility(View.GONE);
			if (position == maxNum) {
				holder.itemView.setVisibility(View.GONE);
			}
				if (mOnItemClickLitener != null) {
				holder.iv_gridImage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int pos = holder.getLayoutPosition();
						// Add clicks carry only the position, since the tile has no path.
						mOnItemClickLitener.onItemAddClick(holder.iv_gridImage, pos);
					}
				});
			}
		} else {
			holder.iv_delete.setVisibility(View.VISIBLE);
			Glide.with(context).load(list.get(position)).into(holder.iv_gridImage);
			if (mOnItemClickLitener != null) {
				holder.iv_gridImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int pos = holder.getLayoutPosition();
						mOnItemClickLitener.onItemPicClick(holder.iv_gridImage, pos,list.get(position));
					}
				});
				holder.iv_delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int pos = holder.getLayoutPosition();
						// The path is taken from the bound position; the listener decides whether
						// to call removeData.
						mOnItemClickLitener.onItemDelClick(holder.iv_gridImage, pos,list.get(position));
					}
				});
			}
		}
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView iv_gridImage, iv_delete;

		public ViewHolder(View itemView) {
			super(itemView);
			iv_gridImage = (ImageView) itemView.findViewById(R.id.iv_gridImage);
			iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
		}
	}
	private OnItemClickLitener mOnItemClickLitener;
	
	public interface OnItemClickLitener {
		void onItemAddClick(View view, int position);
		void onItemPicClick(View view, int position,String path);
		void onItemDelClick(View view, int position,String path);
	}
	
	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}
}
