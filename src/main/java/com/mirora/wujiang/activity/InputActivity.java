/*
 * Turns a typed place name into coordinates and returns them to the calling screen. On Android 13
 * and later the lookup uses the asynchronous geocoder listener; on older releases it runs the
 * blocking call on a worker thread. Both paths end in back(), which moves to the UI thread. There
 * it either toasts a not-found message or sets the result and finishes.
 */
package com.mirora.wujiang.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.utils.MyTools;

import java.io.IOException;
import java.util.List;

/**
 * 输入地点，查出经纬度后返回给发布页
 */
public class InputActivity extends BaseActivity {

    private EditText et_place;
    private Geocoder geocoder;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_input);
        MyApplication.addActivity(this);
        geocoder = new Geocoder(this);
        et_place = (EditText) findViewById(R.id.et_place);
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String place = et_place.getText().toString().trim();
                if (TextUtils.isEmpty(place)) {
                    MyTools.showToast(InputActivity.this, "请输入地点");
                    return;
                }
                search(place);
            }
        });
    }

    private void search(final String place) {
        // The listener form of getFromLocationName exists only from API 33; older releases offer
        // only the blocking call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Asks for at most one match, and only the first entry is ever read.
            geocoder.getFromLocationName(place, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    back(place, addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    back(place, null);
                }
            });
            // Without this return, the blocking lookup below would also run.
            return;
        }
        // The blocking lookup can wait on the network, so it runs on a new thread rather than the
        // UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> addresses = null;
                try {
                    addresses = geocoder.getFromLocationName(place, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                back(place, addresses);
            }
        }).start();
    }

    private void back(final String place, final List<Address> addresses) {
        // The geocoder callback and the worker thread are not the UI thread, so the toast,
        // setResult and finish are posted back to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (addresses == null || addresses.isEmpty()) {
                    MyTools.showToast(InputActivity.this, "未找到该地点");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("result", place);
                data.putExtra("latitude", addresses.get(0).getLatitude());
                data.putExtra("longitude", addresses.get(0).getLongitude());
                // Result code 0 is the platform's RESULT_CANCELED value; the place name and
                // coordinates travel only in the data intent.
                setResult(0, data);
                finish();
            }
        });
    }

    public void Rback(View view) {
        finish();
    }
}
