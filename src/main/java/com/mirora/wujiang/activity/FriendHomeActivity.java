/*
 * Shows one chat user's profile and lets the signed-in user message, add or delete that user, or
 * open a remark screen. The peer's id arrives as the "userId" extra. downInfo sends it as a
 * one-element JSON array, and the reply fills the views and stores the first result in dataBean
 * and isFriend, which the click handlers then read. A registered receiver reruns that load
 * whenever its broadcast action arrives, so other screens can make this one refresh. Deleting
 * posts the record id, broadcasts a different action on success and closes the screen.
 */
package com.mirora.wujiang.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.entity.Friendxiang;
import com.mirora.wujiang.utils.HttpTools;
import com.mirora.wujiang.utils.JsonUtils;
import com.mirora.wujiang.utils.MyTools;
import com.mirora.wujiang.view.CircleImageView;
import com.mirora.wujiang.view.ProgersssDialog;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class FriendHomeActivity extends BaseActivity implements View.OnClickListener {

    private TextView nicheng;
    private CircleImageView cv_friendHead;
    private ImageView iv_friendSex;
    private ImageView iv_friendDiamond;
    private TextView tv_friendName;
    private TextView tv_friendLv;
    private TextView tv_friendScore;
    private TextView tv_orderCount;
    private ImageOptions imageOptions;
    private MyBroadcastReceiver myBroadcast;
    private ProgersssDialog progressDialog;
    private Button btn_delete;
    private Button btn_sendMessage;
    /**
     * Friend flag from the last load. It stays 0 until a load succeeds, so until then the delete
     * button takes the add path.
     */
    private int isFriend;
    private String hxUserId;
    private String realName;
    private RelativeLayout llbeizhu;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_friendhome);
        MyApplication.addActivity(this);
        imageOptions = MyTools.xImageOptions();
        hxUserId = getIntent().getStringExtra("userId");
        dao=new Dao();
        try {
            person=dao.getPerson();
            // The token is cached in a field because every request in this class sends it. If
            // loading the user record throws, the exception is printed and setup continues.
            token=person.getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        realName=getIntent().getStringExtra("realName");
        initView();
        myBroadcast=new MyBroadcastReceiver();
        IntentFilter filter=new IntentFilter("shua.xin.hao.you.xiang.qing.jie.liang");
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity does.
        registerReceiver(myBroadcast,filter);
        setListener();
        downInfo();
    }
    private void downInfo() {
        // For an id such as "u42", Gson produces the string ["u42"], and that array text is what
        // the hxUserIds parameter carries.
        String [] hxUser=new String[]{hxUserId};
        upLoadHxUser(new Gson().toJson(hxUser));
    }

    private void upLoadHxUser(String hxUserIds) {
        try {
            // A progress dialog is built for each request and dismissed in onFinished. If
            // construction throws, the field keeps any earlier dialog or stays null, and
            // onFinished checks for null before dismissing.
            progressDialog = new ProgersssDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("https://api.mall.example/wuJiang/user/getChatInfoAndOrderInfo");
        params.addBodyParameter("token",token);
        params.addBodyParameter("hxUserIds",hxUserIds);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String status = JsonUtils.getStatus(result);
                if ("200".equals(status)) {
                    Friendxiang temp = new Gson().fromJson(result, Friendxiang.class);
                    // Only the first entry is used, since a single id was sent. An empty data
                    // list, or a status other than "200", leaves the views and dataBean as they
                    // were.
                    if (!temp.getData().isEmpty()) {
                        dataBean = temp.getData().get(0);
                        isFriend = dataBean.getIsFriend();
                        // Any value other than 0 gets the "delete friend" label, while onClick
                        // asks for deletion only when the flag is exactly 1.
                        if (isFriend==0) {
                            btn_delete.setText("添加好友");
                        }else{
                            btn_delete.setText("删除好友");
                        }
                        // With no extra name set, the plain user name becomes the title and the
                        // nickname row is hidden. With one set, the extra name becomes the title
                        // and the real name appears below as the nickname.
                        if (TextUtils.isEmpty(dataBean.getExtraName())) {
                            nicheng.setVisibility(View.GONE);
                            tv_friendName.setText(dataBean.getUserName());
                            }else {
                            nicheng.setVisibility(View.VISIBLE);
                            nicheng.setText("昵称:"+dataBean.getRealName());
                             tv_friendName.setText(dataBean.getExtraName());
                            }
                        x.image().bind(cv_friendHead, dataBean.getUserHead(), imageOptions);
                        tv_friendLv.setText("LV" + dataBean.getLevel());
                        tv_friendScore.setText(dataBean.getJudge() + "分");
                        tv_orderCount.setText("已完成" + dataBean.getCount() + "单");

                        final int sex = dataBean.getSex();

                        // Sex 0 selects one icon, and every other value selects the other.
                        if (sex == 0) {
                            iv_friendSex.setImageResource(R.mipmap.wdhynv);
                        } else {
                            iv_friendSex.setImageResource(R.mipmap.wdhynan);
                        }

                        int levelIcon = dataBean.getLevelIcon();

                        // Level icons 1 to 4 map to four images. Any other value sets nothing, so
                        // the view keeps the image from the layout or from an earlier load.
                        switch (levelIcon) {
                            case 1:
                                iv_friendDiamond.setImageResource(R.mipmap.wdhylanzuan);
                                break;

                            case 2:
                                iv_friendDiamond.setImageResource(R.mipmap.wdhyhuangzuan);
                                break;

                            case 3:
                                iv_friendDiamond.setImageResource(R.mipmap.wdhyzizuan);
                                break;

                            case 4:
                                iv_friendDiamond.setImageResource(R.mipmap.huangguan);
                                break;
                        }

                    }
                }else{
                    Log.i("aaa","获取对方信息失败!");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpTools.showError(FriendHomeActivity.this, ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success and after error alike, so the dialog is dismissed
                // either way.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void setListener() {
        btn_sendMessage.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        llbeizhu.setOnClickListener(this);
    }

    private void initView() {
        nicheng=(TextView)findViewById(R.id.nicheng);
        cv_friendHead = (CircleImageView) findViewById(R.id.cv_friendHead);
        iv_friendSex = (ImageView) findViewById(R.id.iv_friendSex);
        iv_friendDiamond = (ImageView) findViewById(R.id.iv_friendDiamond);
        llbeizhu = (RelativeLayout) findViewById(R.id.llbeizhu);
        tv_friendName = (TextView) findViewById(R.id.tv_friendName);
        tv_friendLv = (TextView) findViewById(R.id.tv_friendLv);
        tv_friendScore = (TextView) findViewById(R.id.tv_friendScore);
        tv_orderCount = (TextView) findViewById(R.id.tv_orderCount);
        btn_sendMessage = (Button) findViewById(R.id.btn_sendMessage);
        btn_delete = (Button) findViewById(R.id.btn_delete);
    }

    public void Rback(View view) {
        finish();
    }

    private Dao dao;
    /**
     * Result of the last successful load. It is null until then, which is why each click branch
     * that reads it checks for null first.
     */
    private Friendxiang.DataBean dataBean;

    private person person;
    private String token;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opens the remark screen with the relation record's id. Tapping before the profile
            // has loaded does nothing.
            case R.id.llbeizhu:
                if (dataBean != null) {
                    Intent intent = new Intent(this, BeizhuActivity.class);
                    intent.putExtra("recordId",dataBean.getId());
                    startActivity(intent);
                }
               break;

            case R.id.btn_sendMessage:
                if (dataBean != null) {
                    // Passes the peer's chat id, user name and record id, plus the fixed flag
                    // value "1".
                    Intent it = new Intent(this, ChatActivity.class);
                    it.putExtra("userId", dataBean.getHxUserId());
                    it.putExtra("NickName", dataBean.getUserName());
                    it.putExtra("friendId",dataBean.getId());
                    it.putExtra("flag","1");
                    startActivity(it);
                }
                break;
            case R.id.btn_delete:
                // Deleting asks for confirmation first and runs deleteFriend only from the
                // positive button. The add path posts at once, but only after a profile has been
                // loaded.
                if (isFriend==1) {
                    AlertDialog alertDialog = new AlertDialog.Builder(FriendHomeActivity.this)
                            .setTitle("提醒")
                            .setMessage("确定删除该好友？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteFriend();
                                }
                            })
                            .create();

                    alertDialog.show();

                } else {
                    if (dataBean != null) {
                        addFriend();
                    }
                }
                break;
        }
    }

    private void addFriend() {
        RequestParams params = new RequestParams("https://api.mall.example/wuJiang/goodfriends/addfriends");
        params.addBodyParameter("token",token);
        // The server's data text is shown as the toast on success and failure alike. isFriend and
        // the button label stay as loaded until the next load.
        params.addBodyParameter("userId", ""+dataBean.getUserId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String status = JsonUtils.getStatus(result);
                if ("200".equals(status)) {
                    Toast.makeText(FriendHomeActivity.this, JsonUtils.getData(result), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(FriendHomeActivity.this, JsonUtils.getData(result), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpTools.showError(FriendHomeActivity.this, ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myBroadcast);
    }

    /**
     * Any broadcast matching the filter registered in initWidget triggers a full reload of the
     * profile, which builds a new progress dialog and refreshes every view.
     */
    class MyBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                downInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteFriend(){
        RequestParams params=new RequestParams("https://api.mall.example/wuJiang/goodfriends/deletefriends");
        // The record id from the loaded profile identifies the relation to delete. onClick reaches
        // this method only through the confirmation shown when isFriend is 1, and only a
        // successful load sets that value.
        params.addBodyParameter("recordId",dataBean.getId()+"");
        params.addBodyParameter("token",token);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (JsonUtils.getStatus(result).equals("200")){
                    // On success a different action is broadcast so listeners elsewhere can
                    // refresh, then the toast is shown and the screen closes. A failure status
                    // keeps the screen open and shows a failure toast.
                    sendBroadcast(new Intent("shua.xin.hao.you.jie.liang"));
                    MyTools.showToast(FriendHomeActivity.this,"删除好友成功");
                    FriendHomeActivity.this.finish();
                }else {
                    MyTools.showToast(FriendHomeActivity.this,"删除好友失败");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("result",ex+"");
                HttpTools.showError(FriendHomeActivity.this, ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
