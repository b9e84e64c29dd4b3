/*
 * Shows a chosen photo scaled to the screen, lets the user write a description, pick a place and
 * toggle the isSelf flag, then publishes it with two chained requests. initWidget copies the
 * cached location and address from MyApplication, reads the picture path from the intent and the
 * token from Dao, then builds the views, the listeners and the preview in that order. Publishing
 * first posts the image file, and on a "200" status sends the returned data with the coordinates,
 * description, place and isSelf to a second endpoint. A successful reply there opens
 * FootInfoActivity with the returned id; leaving any other way asks for confirmation first.
 */
package com.mirora.wujiang.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.impl.CallBack;
import com.mirora.wujiang.utilamap.ToastUtil;
import com.mirora.wujiang.utils.HttpTools;
import com.mirora.wujiang.utils.JsonUtils;
import com.mirora.wujiang.utils.MyTools;
import com.mirora.wujiang.view.ProgersssDialog;

import java.io.File;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ImagePreview extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {

	private ImageView iv_turnoff;
	private LinearLayout ll_publish;
	private RelativeLayout rl_takeFrom;
	private TextView tv_takeFrom,tv_canCount;
	private ImageView iv_preview;
	private ProgersssDialog progressDialog;
	private EditText et_description;
	private String picPath;
	private int windowWidth;
	private int windowHeight;
	// 编辑坐标
	private double myLongitude = 0;
	private double myLatitude = 0;
	private String mAddress;
	/**
	 * Holds "0" or "1"; it is flipped by iv_turnoff and sent as onlyRead.
	 */
	private String isSelf="0";
	
	private person person;
	/**
	 * Stays null if reading the person throws, because the exception below is only printed.
	 */
	private String token;
	private GeocodeSearch geocoderSearch;// 地址解析

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_imagepreview);
		MyApplication.addActivity(this);
		myLongitude = MyApplication.myLongitude;
		myLatitude = MyApplication.myLatitude;
		mAddress = MyApplication.mAddress;
		picPath = getIntent().getStringExtra("picPath");
		DisplayMetrics dm = getResources().getDisplayMetrics();
		windowWidth = dm.widthPixels;
		windowHeight = dm.heightPixels;

		Dao dao = new Dao();
		try {
			person = dao.getPerson();
			token = person.getToken();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The view fields must be assigned before setListener and loadImage use them, and
		// loadImage also needs the window size read above.
		initViwe();
		setListener();
		loadImage();
	}

	private void loadImage() {
		// 根据图片的filepath获取到一个Bitmap对象，按屏幕大小缩小采样
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picPath, options);
		// For example, a 4000x3000 photo on a 1080x1920 screen gives max(4000/1080, 3000/1920) =
		// max(3, 1) = 3. The outer max keeps it at 1 when the photo is smaller than the screen and
		// the integer division gives 0. BitmapFactory rounds the sample size down to a power of
		// two.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth / windowWidth, options.outHeight / windowHeight));
		options.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(picPath, options);
		iv_preview.setImageBitmap(bm);
	}

	private void setListener() {
		// getLatlon depends on this field, so it can only run after initWidget.
		geocoderSearch = new GeocodeSearch(ImagePreview.this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		ll_publish.setOnClickListener(this);
		rl_takeFrom.setOnClickListener(this);
		iv_turnoff.setOnClickListener(this);
		
		et_description.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can show its length: the count of
                // characters typed, not characters left.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            	tv_canCount.setText(temp.length()+"");
            }

        });
	}

	// 初始化
	private void initViwe() {
		ll_publish = (LinearLayout) findViewById(R.id.ll_publish);
		rl_takeFrom = (RelativeLayout) findViewById(R.id.rl_takeFrom);
		iv_preview = (ImageView) findViewById(R.id.iv_preview);
		et_description = (EditText) findViewById(R.id.et_description);
		tv_canCount = (TextView) findViewById(R.id.tv_canCount);
		iv_turnoff = (ImageView) findViewById(R.id.iv_turnoff);
		tv_takeFrom = (TextView) findViewById(R.id.tv_takeFrom);

		// The cached address may be empty; publishing is then refused until a place is picked.
		tv_takeFrom.setText(mAddress);

	}

	public void Rback(View v) {
		ask();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnB = false;
		// Returning true consumes the back key, so the screen closes only when the dialog is
		// confirmed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ask();
			returnB = true;
		} else {
			returnB = super.onKeyDown(keyCode, event);
		}
		return returnB;
	}
	private void ask(){
		
		new AlertDialog.Builder(this).setTitle("提醒").setMessage("确定放弃本次操作吗？")
		.setNegativeButton("取消", null)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).create().show();
	
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_turnoff:
			if (!MyTools.isFastClick(500)) {
				// Toggles between "0" and "1" and swaps the icon to match; clicks within 500 ms of
				// the last one are ignored.
				if("1"==isSelf||"1".equals(isSelf)){
					isSelf="0";
					iv_turnoff.setImageResource(R.mipmap.off);
				}else{
					isSelf="1";
					iv_turnoff.setImageResource(R.mipmap.on);
				}
			}
			break;
		case R.id.ll_publish:
			if (!MyTools.isFastClick(2000)) {
				// Both a non-empty address and non-zero coordinates are required, so a place
				// exactly on the equator or prime meridian is also refused.
				if (TextUtils.isEmpty(mAddress)) {
					MyTools.showToast(ImagePreview.this, "获取位置信息失败");
					return;
				}
				if (myLongitude == 0 || myLatitude == 0) {
					MyTools.showToast(ImagePreview.this, "获取位置信息失败");
					return;
				}
				uploadPic();
			}
			break;
		case R.id.rl_takeFrom:
			if (!MyTools.isFastClick(2000)) {
				Intent it = new Intent(ImagePreview.this, InputActivity.class);
				// Request code 0 is what onActivityResult matches.
				startActivityForResult(it, 0);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			// Only result code 0 is handled; the reply is read from the extras "result",
			// "latitude" and "longitude".
			case 0:
				if (data != null) {
					mAddress = data.getStringExtra("result");
					// An empty result still replaces mAddress, which blocks publishing, but the
					// old coordinates are left in place.
					if (!TextUtils.isEmpty(mAddress)) {
						myLatitude = data.getDoubleExtra("latitude", 0);
						myLongitude = data.getDoubleExtra("longitude", 0);
						tv_takeFrom.setText(mAddress);
					}
				}
				break;
			default:
				break;
			}
			break;
		}
	}

	public void getLatlon(String name) {
		// Uses a fixed city argument; the answer arrives asynchronously in onGeocodeSearched,
		// which overwrites the coordinates.
		GeocodeQuery query = new GeocodeQuery(name, "010");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步查询经纬度。
	}

	// 上传图片
	private void uploadPic() {
		RequestParams params = new RequestParams("https://api.example/wuJiang/footmark/filefour");
		params.addBodyParameter("token", token);
		// The file at picPath is sent as the multipart field upImg.
		params.addBodyParameter("upImg", new File(picPath));
		HttpTools.xPost(params, new CallBack() {

			public void callBack(String str) {
				String status = JsonUtils.getStatus(str);
				if ("200" == status || "200".equals(status)) {
					// The data field of this reply becomes the upImg value of the second request.
					footPublish(JsonUtils.getData(str));
				} else {
					MyTools.showToast(ImagePreview.this, JsonUtils.getData(str));
				}
			}
		});
	}

	// 发布
	private void footPublish(String str) {
		try {
			// The dialog is created before the request and dismissed in onFinished; if
			// construction fails it stays null, which onFinished checks.
			progressDialog = new ProgersssDialog(ImagePreview.this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String description = et_description.getText().toString();
		if (TextUtils.isEmpty(description)) {
			description = "";
		}
		RequestParams params1 = new RequestParams(
				"https://api.example/wuJiang/footmark/addFootmark");
		// Latitude goes out as xAxis and longitude as yAxis.
		params1.addBodyParameter("xAxis", String.valueOf(myLatitude));
		params1.addBodyParameter("yAxis", String.valueOf(myLongitude));
		params1.addBodyParameter("token", token);
		params1.addBodyParameter("description", description);
		params1.addBodyParameter("upImg", str);
		// status and heightStandard are always sent with these fixed values.
		params1.addBodyParameter("status", "1");
		params1.addBodyParameter("place", mAddress);
		params1.addBodyParameter("heightStandard", "0");
		params1.addBodyParameter("onlyRead", isSelf);
		x.http().post(params1, new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				HttpTools.showError(ImagePreview.this, ex, isOnCallback);
			}

			@Override
			public void onFinished() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(String result) {
				String status = JsonUtils.getStatus(result);
				// On success the data field is parsed as the integer id of the new record.
				if ("200" == status || "200".equals(status)) {
					MyTools.showToast(ImagePreview.this, "发布成功");
					Intent intent = new Intent(ImagePreview.this,
							FootInfoActivity.class);
					intent.putExtra("id", Integer.parseInt(JsonUtils.getData(result)));
					intent.putExtra("isHome", false);

					startActivity(intent);
					// Finishing here means going back from the detail screen does not return to
					// this one.
					finish();
				} else {
					MyTools.showToast(ImagePreview.this, JsonUtils.getData(result));
				}
			}
		});
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// 1000 表示查询成功
		if (rCode == 1000) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				myLatitude = address.getLatLonPoint().getLatitude();
				myLongitude = address.getLatLonPoint().getLongitude();
			}
		} else {
			// Any other code is passed to ToastUtil to show an error.
			ToastUtil.showerror(this, rCode);
		}
	}
}
