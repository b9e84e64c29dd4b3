/*
 * Shows the user's withdrawal balance by posting the stored token to the withdraw-info endpoint
 * and filling two text views from the parsed response. The request runs once from initWidget and
 * again on each "com.mirora.wujiang.refreshmomi" broadcast, so other screens can ask for a
 * refresh. Three text views open the withdraw history, withdraw and exchange screens, and the
 * exchange screen receives the latest modou value.
 */
package com.mirora.wujiang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirora.wujiang.R;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.entity.TixianBean;
import com.mirora.wujiang.utils.JsonUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyprofitAcitvity extends BaseActivity implements View.OnClickListener{

	private TextView tixian_tx;
	/**
	 * Starts from the "modou" intent extra (0 when absent), is replaced by the server value after
	 * each successful fetch, and is passed on to the exchange screen.
	 */
	private int modou;
	private TixianBean tixianBean;
	private TextView mmbalance;
	private TextView mmyuan;
	private TextView duihuanmodou;
	private TextView tixianjilu;
	private person person;
	private Dao dao;
	private MyBroadcastReceiver myBroadcast;
	
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_myprofit);

		modou  = getIntent().getIntExtra("modou", 0);

		dao = new Dao();
		try {
			person = dao.getPerson();
		} catch (Exception e) {
			e.printStackTrace();
		}
		initView();
		setListener();
		
		// Registered here and unregistered in onDestroy without a null check, so it must exist by
		// the time the activity is destroyed.
		myBroadcast = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter("com.mirora.wujiang.refreshmomi");
		registerReceiver(myBroadcast,filter);
		tixian();
	}
	class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			tixian();
		}

	}
	/**
	 * Only a "200" status updates the views and modou; error, cancel and other statuses leave the
	 * current values shown.
	 */
	private void tixian() {
		RequestParams params = new RequestParams("https://api.mall.example/wuJiang/withDraw/withDrawInfo");
		params.addBodyParameter("token", person.getToken());
		x.http().post(params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				Log.i("aaa", result);
				String status = JsonUtils.getStatus(result);
				if ("200".equals(status)||"200"==status) {
					Gson gson  = new Gson();
					tixianBean = gson.fromJson(result, TixianBean.class);
					// Appending an empty string turns the numeric values into text for setText.
					mmbalance.setText(tixianBean.getData().getFlowCoin()+"");
					mmyuan.setText(tixianBean.getData().getCash()+"");
					modou = tixianBean.getData().getMoDou();
				}
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}
			
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}
		});
		
	}
	private void initView() {
		mmbalance = (TextView) findViewById(R.id.mmbalance);
		mmyuan = (TextView) findViewById(R.id.mmyuan);
		tixian_tx = (TextView) findViewById(R.id.tixian_tx);
		duihuanmodou = (TextView) findViewById(R.id.duihuanmodou);
		tixianjilu = (TextView) findViewById(R.id.tixianjilu);
	}
	
	private void setListener() {
		tixian_tx.setOnClickListener(this);
		duihuanmodou.setOnClickListener(this);
		tixianjilu.setOnClickListener(this);
	}

	/**
	 * Dispatches by view id; the three ids match the views wired in setListener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tixianjilu:
			Intent mingxi = new Intent(this,WithdrawDetailActivity.class); 
			startActivity(mingxi);
			break;
		case R.id.tixian_tx:
			Intent tixianintent = new Intent(this,TixianActivity.class); 
			startActivity(tixianintent);
			break;
		case R.id.duihuanmodou:
			Intent duihuanintent = new Intent(this,ExchangemdActivity.class); 
			// Sends the most recent modou, which is the intent value until a fetch has succeeded.
			duihuanintent.putExtra("modou", modou);
			startActivity(duihuanintent);
			break;
		}
	}

	public void Rback(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(myBroadcast);
		super.onDestroy();
	}

}
