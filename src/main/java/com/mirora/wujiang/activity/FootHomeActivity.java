/*
 * Shows a user's footmark home page: the profile header, footmark and friend counts, and a
 * vertical list of footmarks, all filled from the one GET request made in checkFoot. initWidget
 * reads the token from the local Dao, sizes the adapter to the screen, registers a receiver for
 * the refresh broadcast and makes the first request. The receiver and the add-friend flow call
 * checkFoot(0) again. showInfo copies the server's ismine and isgoodfriend flags into fields, and
 * onClick reads them to decide whether the bottom button opens replies, adds a friend or opens
 * chat. The receiver registered in initWidget is released in onDestroy.
 */
package com.mirora.wujiang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.adapter.FootMarkHomeAdapter;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.entity.FootHomeBean;
import com.mirora.wujiang.utils.HttpTools;
import com.mirora.wujiang.utils.JsonUtils;
import com.mirora.wujiang.utils.MyTools;
import com.mirora.wujiang.view.CircleImageView;
import com.mirora.wujiang.view.ProgersssDialog;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的足迹
 */
public class FootHomeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_userName, tv_footMark, tv_friend;
    private CircleImageView cv_userHead;
    private RecyclerView rv_footAll;
    private FootMarkHomeAdapter allAdapter;
    /**
     * Id of the user whose page is shown, sent with every request; it is 0 if the launching intent
     * had no "userId" extra.
     */
    private int userId;
    /**
     * Page counter changed only by mHandler: set to 1 on refresh and incremented on load more.
     */
    private int pageIndex = 1;
    /**
     * Last successful response. It is null until the first request succeeds, which is why onClick
     * checks it before opening the large head image or the praise list.
     */
    private FootHomeBean myFootBean;
    private ProgersssDialog progressDialog;
    private person person;
    private String token;
    private LinearLayout ll_foot, ll_friends, ll_footType, ll_praise;
    private ImageView iv_footType, iv_newMessage;
    private TextView tv_footType;
    public static final int FOOTTYPESELF = 0;
    public static final int FOOTTYPENOFRIEND = 1;
    public static final int FOOTTYPEFRIEND = 2;

    private LinearLayoutManager linearLayoutManager;
    private int lastVisibleItem;

    /**
     * Message codes for mHandler. Refresh restarts at page 1 and calls checkFoot(0); load more
     * advances the page and calls checkFoot(1).
     */
    private static final int MESSAGE_REFRESHI = 0x110;
    private static final int MESSAGE_LOADMORE = 0x120;
    private RefreshBroadcastReceiver receiver;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_REFRESHI:
                    pageIndex = 1;
                    checkFoot(0);
                    break;
                case MESSAGE_LOADMORE:
                    pageIndex++;
                    checkFoot(1);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 0===是自己
     */
    private String ismine = "0";

    /**
     * Server flag copied in showInfo. On another user's page, "0" makes the bottom button add a
     * friend; any other value makes it open chat.
     */
    private String isgoodfriend = "0";

    @Override
    public void initWidget() {

        setContentView(R.layout.activity_footmarkhome);
        MyApplication.addActivity(this);

        userId = getIntent().getIntExtra("userId", 0);

        Dao dao = new Dao();

        // If reading the stored person fails, the exception is only printed and token stays null
        // for every request below.
        try {
            person = dao.getPerson();
            token = person.getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 获取手机屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        // The screen's pixel width and height are only used to size the adapter.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // initView must run first, because rv_footAll is looked up there and is used in the next
        // steps.
        initView();

        linearLayoutManager = new LinearLayoutManager(this);
        //设置纵向滚动
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_footAll.setLayoutManager(linearLayoutManager);
        allAdapter = new FootMarkHomeAdapter(FootHomeActivity.this, dm.widthPixels, dm.heightPixels);
        rv_footAll.setAdapter(allAdapter);
        // setListener registers the adapter's item listener, so it has to come after allAdapter is
        // created.
        setListener();
        //动态注册广播接收器
        receiver = new RefreshBroadcastReceiver();
        //设置接收广播的类型
        IntentFilter intentFilter = new IntentFilter("com.mirora.wujiang.foothomerefresh");
        //注册接收器
        registerReceiver(receiver, intentFilter);

        checkFoot(0);
    }

    /**
     * 我的足迹信息
     */
    private void checkFoot(final int loadType) {
        // Fetches the page data for userId with the stored token. On status "200" the whole
        // response is parsed into myFootBean and the header is refreshed. The footmark list then
        // goes to notifyList when loadType is 0 and to setList for any other value. Errors go to
        // HttpTools.showError. onFinished runs after success or error: it dismisses the dialog and
        // returns the adapter's footer to PULLUP_LOAD_MORE.
        try {
            progressDialog = new ProgersssDialog(FootHomeActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("https://api.appserver.example/wuJiang/footmark/footmarkIndex");

        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", String.valueOf(userId));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("aaa", "我的足迹=" + result);
                String status = JsonUtils.getStatus(result);
                // Any status other than "200" is ignored, so the header and the list keep what
                // they showed before.
                if ("200".equals(status) || "200" == status) {
                    myFootBean = new Gson().fromJson(result, FootHomeBean.class);
                    showInfo();
                    if (loadType == 0) {
                        allAdapter.notifyList(myFootBean.getData().getFootmarkInfos());
                    } else {
                        allAdapter.setList(myFootBean.getData().getFootmarkInfos());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpTools.showError(FootHomeActivity.this, ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // The dialog is null if its constructor threw above and this is the first request.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                //改变枚举值   隐藏脚布局
                allAdapter.changeMoreStatus(FootMarkHomeAdapter.PULLUP_LOAD_MORE);
            }
        });
    }

    private void showInfo() {
        // Fills the header from userinfo and sets up the bottom button. When ismine is "0" (own
        // page) the button shows reply, and the new-message dot appears only when has_new_message
        // is "1". Otherwise isgoodfriend chooses between add friend ("0") and chat.
        FootHomeBean.DataBean.UserinfoBean userinfo = myFootBean.getData().getUserinfo();
        x.image().bind(cv_userHead, userinfo.getUserHead(), MyTools.xImageOptions());
        tv_userName.setText(userinfo.getUserName());
        // The int counts are joined to an empty string because TextView.setText(int) would treat a
        // bare int as a string resource id.
        tv_footMark.setText("" + userinfo.getFootmarkCount());
        tv_friend.setText("" + userinfo.getFriendCount());
        ismine = myFootBean.getData().getUserinfo().getIsmine();
        isgoodfriend = myFootBean.getData().getUserinfo().getIsgoodfriend();
        if ("0".equals(ismine)) {
            iv_footType.setImageResource(R.mipmap.response);
            tv_footType.setText("回复");
            if ("1".equals(myFootBean.getData().getUserinfo().getHas_new_message())) {
                iv_newMessage.setVisibility(View.VISIBLE);
            } else {
                iv_newMessage.setVisibility(View.GONE);
            }
        } else {
            if ("0".equals(isgoodfriend)) {
                iv_footType.setImageResource(R.mipmap.zjjhy);
                tv_footType.setText("加好友");
            } else {
                iv_footType.setImageResource(R.mipmap.zjlt);
                tv_footType.setText("聊天");
            }
        }

    }

    private void setListener() {
        ll_friends.setOnClickListener(this);
        cv_userHead.setOnClickListener(this);
        ll_footType.setOnClickListener(this);
        ll_praise.setOnClickListener(this);
        allAdapter.setOnItemClickLitener(new FootMarkHomeAdapter.OnItemClickLitener() {
            @Override
            public void onItemPicClick(View view, int position, FootHomeBean.DataBean.FootmarkInfosBean.FootmarkInfoBean data) {
                // Opens the tapped footmark's detail with its id and an isHome flag of true.
                Intent intent = new Intent(FootHomeActivity.this, FootInfoActivity.class);
                intent.putExtra("id", data.getFootmarkId());
                intent.putExtra("isHome", true);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        tv_userName = (TextView) findViewById(R.id.tv_userName);
        tv_footMark = (TextView) findViewById(R.id.tv_footMark);
        tv_friend = (TextView) findViewById(R.id.tv_friend);
        cv_userHead = (CircleImageView) findViewById(R.id.cv_userHead);
        rv_footAll = (RecyclerView) findViewById(R.id.rv_footAll);
        ll_foot = (LinearLayout) findViewById(R.id.ll_foot);
        ll_friends = (LinearLayout) findViewById(R.id.ll_friends);
        ll_footType = (LinearLayout) findViewById(R.id.ll_footType);
        ll_praise = (LinearLayout) findViewById(R.id.ll_praise);
        iv_footType = (ImageView) findViewById(R.id.iv_footType);
        tv_footType = (TextView) findViewById(R.id.tv_footType);
        iv_newMessage = (ImageView) findViewById(R.id.iv_newMessage);
    }

    public void Rback(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_friends://进入好友列表
                // The friend list opens only on the user's own page; on anyone else's page the tap
                // does nothing.
                if ("0".equals(ismine)) {
                    startActivity(new Intent(FootHomeActivity.this, FriendsActivity.class));
                }
                break;
            case R.id.cv_userHead://查看大图
                // The large image needs the head URL from the response, so taps before the first
                // successful load are ignored.
                if (myFootBean == null) {
                    break;
                }
                Intent intent = new Intent(FootHomeActivity.this, FangdaActivity.class);
                intent.putExtra("imageUrl", myFootBean.getData().getUserinfo().getUserHead());
                startActivity(intent);
                break;
            case R.id.ll_footType://底部功能键
                // ismine starts as "0", so before any response arrives this reply branch runs. The
                // else branch reads myFootBean, and it is only reached after showInfo has set
                // ismine from a parsed response.
                if ("0".equals(ismine)) {//回复
                    // The new-message dot is hidden locally before replies open; the next
                    // checkFoot sets it again from the server flag.
                    iv_newMessage.setVisibility(View.GONE);
                    Intent intent1 = new Intent(FootHomeActivity.this, FootReplyActivity.class);
                    startActivity(intent1);
                } else {
                    if ("0".equals(isgoodfriend)) {//没有好友
                        addFriend();
                    } else {//是好友  进入聊天界面
                        Intent intentJump = new Intent(FootHomeActivity.this, ChatActivity.class);
                        intentJump.putExtra("userId", myFootBean.getData().getUserinfo().getHx_id());//传递环信id
                        intentJump.putExtra("NickName", myFootBean.getData().getUserinfo().getUserName());//传递昵称
                        intentJump.putExtra("friendId", myFootBean.getData().getUserinfo().getUserId());//传递id
                        intentJump.putExtra("flag", "1");
                        startActivity(intentJump);
                    }
                }
                break;
            case R.id.ll_praise://赞过
                if (myFootBean == null) {
                    break;
                }
                Intent intent2 = new Intent(FootHomeActivity.this, FootPraiseActivity.class);
                intent2.putExtra("userId", myFootBean.getData().getUserinfo().getUserId());
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * 添加好友
     */
    private void addFriend() {

        // Sends a friend request for the shown user's id with the token. Status "200" only toasts
        // the server's message. Status "400" also toasts it, and when the message is exactly
        // "对方已经是您的好友!" (already friends), checkFoot(0) reloads the page so isgoodfriend and the
        // button switch to chat. Other statuses show nothing. It is called only from the
        // non-friend branch of onClick, after myFootBean is set.
        RequestParams params = new RequestParams("https://api.appserver.example/wuJiang/goodfriends/addfriends");
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", String.valueOf(myFootBean.getData().getUserinfo().getUserId()));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String status = JsonUtils.getStatus(result);
                if ("200".equals(status)) {
                    Toast.makeText(FootHomeActivity.this, JsonUtils.getData(result), Toast.LENGTH_LONG).show();
                } else if ("400".equals(status)) {
                    // The match is on exact text, so a server message worded any other way will
                    // not trigger the reload.
                    if ("对方已经是您的好友!".equals(JsonUtils.getData(result))) {
                        checkFoot(0);
                    }
                    Toast.makeText(FootHomeActivity.this, JsonUtils.getData(result), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpTools.showError(FootHomeActivity.this, ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        //注销广播
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    //自定义广播接收器
    class RefreshBroadcastReceiver extends BroadcastReceiver {

        /**
         * A "com.mirora.wujiang.foothomerefresh" broadcast from anywhere in the app reloads the
         * page through checkFoot(0), which refreshes both the header and the list.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.mirora.wujiang.foothomerefresh".equals(action)) {
                checkFoot(0);
            }
        }
    }

}
