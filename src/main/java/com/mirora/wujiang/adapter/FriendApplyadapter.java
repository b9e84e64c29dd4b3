/*
 * Lists friend requests in a ListView: each row shows name, level, avatar and a sex icon, and its
 * showStatus decides whether accept and refuse buttons or a status text appear. Status 0 shows the
 * buttons; each button posts the request id and the token of the locally stored person, read
 * through Dao on each getView. On a "200" reply the callback sets the bean's showStatus to 1 or 2
 * and calls notifyDataSetChanged, so the row is redrawn in its settled text form. Statuses 1 to 3
 * map to fixed texts, and any other value shows the last text.
 */
package com.mirora.wujiang.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirora.wujiang.R;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.entity.FindFriendBean;
import com.mirora.wujiang.impl.CallBack;
import com.mirora.wujiang.utils.HttpTools;
import com.mirora.wujiang.utils.JsonUtils;
import com.mirora.wujiang.view.CircleImageView;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class FriendApplyadapter extends BaseAdapter {
	private Context context;
	private List<FindFriendBean.DataBean> list;
	private LayoutInflater inflater;
	private Dao dao;
	private person person;


	/**
	 * Keeps the caller's list itself, so changes the caller makes to it appear after the next
	 * notify.
	 */
	public FriendApplyadapter(List<FindFriendBean.DataBean> list, Context context) {
		super();
		this.context = context;
		this.list = list;		
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Puts the new items first, then the old ones: with [A, B] held and [C] passed, the argument
	 * becomes [C, A, B], this.list is emptied and then refilled with [C, A, B]. It does not
	 * notify, so the caller must call notifyDataSetChanged.
	 */
	public void setList(List<FindFriendBean.DataBean> list){
		list.addAll(this.list);
		this.list.removeAll(this.list);
		inflater = LayoutInflater.from(context);
		this.list.addAll(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The row position is used as its id.
		return position;
	}

	@Override
	public View getView(final  int position, View view, ViewGroup viewGroup) {
		final OrderViewHolder holder;
		// A recycled row keeps its holder in the view tag, so the lookups below run only when a
		// row is first inflated.
		if (view == null) {
			holder = new OrderViewHolder();
			view = inflater.inflate(R.layout.friend_item, null);
			holder.dengji = (TextView) view.findViewById(R.id.dengji);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.no = (Button) view.findViewById(R.id.NO);
			holder.yes = (Button) view.findViewById(R.id.YES);
			holder.nannv = (ImageView) view.findViewById(R.id.nannv);
			holder.touxiang = (CircleImageView) view.findViewById(R.id.touxiang);
			holder.feiendzhuangtai = (TextView) view
					.findViewById(R.id.feiendzhuangtai);
			view.setTag(holder);
		} else {
			holder = (OrderViewHolder) view.getTag();
		}

		final FindFriendBean.DataBean bean = list.get(position);
		holder.name.setText(bean.getUserName());
		holder.dengji.setText("LV"+bean.getLevel());
		// The person is reloaded on every bind; if getPerson throws, the field keeps its previous
		// value, which is null before any successful load.
		dao = new Dao();
		try {
			person = dao.getPerson();
		} catch (Exception e) {
			e.printStackTrace();
		}




		// Only pending requests (status 0) get button handlers; the other statuses show text only.
		if (bean.getShowStatus()==0) {
			holder.no.setVisibility(View.VISIBLE);
			holder.yes.setVisibility(View.VISIBLE);
			holder.feiendzhuangtai.setVisibility(View.GONE);
			// Captured so the click handlers send the request id of this bean.
			final  int id = bean.getId();
			//拒絕
			holder.no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The refuse request sends the request id and the stored person's token as
					// body parameters.
					RequestParams params = new RequestParams("https://api.example/wuJiang/goodfriends/refusefriends");
					params.addBodyParameter("friendMsgId", ""+id);
					params.addBodyParameter("token", person.getToken());
					HttpTools.xPost(params, new CallBack() {
						@Override
						public void callBack(String result) {
							// Only status "200" counts as success; any other reply shows a network
							// error toast and leaves the buttons in place.
							String status = JsonUtils.getStatus(result);
							if ("200".equals(status)) {
								Toast.makeText(context, "已拒绝", Toast.LENGTH_LONG).show();
								holder.no.setVisibility(View.GONE);
								holder.yes.setVisibility(View.GONE);
								holder.feiendzhuangtai.setVisibility(View.VISIBLE);
								holder.feiendzhuangtai.setText("已拒绝");
								// Changing the bean inside the list makes the refused state last
								// across rebinds, and notifyDataSetChanged redraws the row from
								// it.
								bean.setShowStatus(2);
								notifyDataSetChanged();
							} else {
								Toast.makeText(context, "网络故障~稍后再试", Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			});
			//同意
			holder.yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The accept request sends the same two parameters as the refuse request.
					RequestParams params = new RequestParams("https://api.example/wuJiang/goodfriends/savefriends");
					params.addBodyParameter("token", person.getToken());
					params.addBodyParameter("friendMsgId", ""+id);
					HttpTools.xPost(params, new CallBack() {
						@Override
						public void callBack(String result) {
							String status = JsonUtils.getStatus(result);
							Log.i("status","status="+status);
							if ("200".equals(status)) {
								Toast.makeText(context, "已同意", Toast.LENGTH_LONG).show();
								holder.no.setVisibility(View.GONE);
								holder.yes.setVisibility(View.GONE);
								holder.feiendzhuangtai.setVisibility(View.VISIBLE);
								holder.feiendzhuangtai.setText("已同意");
								// Status 1 makes later binds show the agreed text instead of the
								// buttons.
								bean.setShowStatus(1);
								notifyDataSetChanged();

							} else {
								Toast.makeText(context, "网络故障~稍后再试", Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			});
		}else if (bean.getShowStatus()==1) {
			holder.no.setVisibility(View.GONE);
			holder.yes.setVisibility(View.GONE);
			holder.feiendzhuangtai.setVisibility(View.VISIBLE);
			holder.feiendzhuangtai.setText("已同意");
		}else if (bean.getShowStatus()==2) {
			holder.no.setVisibility(View.GONE);
			holder.yes.setVisibility(View.GONE);
			holder.feiendzhuangtai.setVisibility(View.VISIBLE);
			holder.feiendzhuangtai.setText("已拒绝");
		}else if (bean.getShowStatus()==3) {
			holder.no.setVisibility(View.GONE);
			holder.yes.setVisibility(View.GONE);
			holder.feiendzhuangtai.setVisibility(View.VISIBLE);
			holder.feiendzhuangtai.setText("对方已同意");
		}else  {
			holder.no.setVisibility(View.GONE);
			holder.yes.setVisibility(View.GONE);
			holder.feiendzhuangtai.setVisibility(View.VISIBLE);
			holder.feiendzhuangtai.setText("对方已拒绝");
		}
		// xUtils loads the avatar from the bean's head image into the round view.
		x.image().bind(holder.touxiang, bean.getUserHead());
		// Sex 1 gets the first icon and every other value the second.
		if (bean.getSex()==1) {
			holder.nannv.setImageResource(R.mipmap.wdhynan);
		} else {
			holder.nannv.setImageResource(R.mipmap.wdhynv);
		}

		return view;
	}

	/**
	 * Caches the row's views in the view tag for reuse.
	 */
	class OrderViewHolder {
		TextView name;
		TextView dengji;
		TextView feiendzhuangtai;
		ImageView nannv;
		CircleImageView touxiang;
		Button no;
		Button yes;
	}

}
