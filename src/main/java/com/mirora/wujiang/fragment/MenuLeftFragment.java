/*
 * Builds the app's left-side menu: on view creation it loads the stored person record from Dao,
 * fills the avatar, name, level text and level badge, routes every row's clicks to this fragment
 * and asks the server for the support phone number. onClick opens other activities, some carrying
 * the user id, token or a badge flag, or offers to dial the support number. A broadcast receiver
 * shares the person and the red-dot views with onClick: broadcasts reload the profile or show a
 * dot, and tapping the matching row hides it again. The receiver registered in onCreateView is
 * unregistered in onDestroyView.
 */
package com.mirora.wujiang.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirora.wujiang.R;
import com.mirora.wujiang.activity.ConfigActicity;
import com.mirora.wujiang.activity.CrowdActivity;
import com.mirora.wujiang.activity.FootHomeActivity;
import com.mirora.wujiang.activity.FriendsActivity;
import com.mirora.wujiang.activity.MessageActivity;
import com.mirora.wujiang.activity.OrderHistoryActivity;
import com.mirora.wujiang.activity.PersonDataActivity;
import com.mirora.wujiang.activity.SignInActivity;
import com.mirora.wujiang.activity.WebView_Activity;
import com.mirora.wujiang.activity.WelletActivity;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.utils.JsonUtils;
import com.mirora.wujiang.utils.MyTools;
import com.mirora.wujiang.view.CircleImageView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MenuLeftFragment extends Fragment implements View.OnClickListener  {
    private Dao dao;
    /**
     * Cached profile record; replaced whenever the profile-changed broadcast arrives.
     */
    private person person;
    /**
     * Inflated once and kept, so later onCreateView calls reuse the same widget references.
     */
    private View mView;
    private CircleImageView cv_menuHead;
    private ImageView iv_menuZuanLV;
    private TextView tv_menuName;
    private TextView tv_menuLv;
    private LinearLayout ll_zuji,
            ll_dingdan,
            ll_zhongchou,
            ll_qianbao,
            ll_haoyou,
            ll_xiaoxi,
            ll_redian, ll_config, ll_signIn, ll_kefu;
    private ImageOptions options;
    private MyBroadcastReceiver myBroadcast;
    private ImageView iv_hongFriend;
    private ImageView iv_hongMessage,iv_hongFoot;
    /**
     * Read once when the view is created; the profile-changed broadcast reloads person but not
     * this field, so the hot-events URL keeps the token read at creation.
     */
    private String token;

    /**
     * Stays empty until the server answers with status "200"; while empty, tapping the support row
     * does nothing.
     */
    private String servicephone="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        options = MyTools.xImageOptions();
        dao =new Dao();
        // A failure is only printed, so person and token keep whatever values they already held.
        try {
            person = dao.getPerson();
            token = person.getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the first call inflates; initData and setListener below still run every time to
        // refresh the reused widgets.
        if (mView == null) {
            initView(inflater, container);
        }
        initData();
        setListener();
        // A new receiver is created and registered on each onCreateView, and onDestroyView
        // unregisters it, so registrations stay paired with the view's lifetime.
        myBroadcast = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter("mirora.wujiang.personchanged");
        filter.addAction("hong.dian.liang.qi.lai");
        filter.addAction("com.mirora.wujiang.friendhongdian");
        filter.addAction("com.mirora.wujiang.footmarkhongdian");
        getActivity().registerReceiver(myBroadcast, filter);

        // Asynchronous; servicephone is filled in later by the callback, not before this method
        // returns.
        getServicephone();

        return mView;
    }

    /**
     * 获取客服电话
     */
    private void getServicephone() {
        // Plain GET with no parameters; only a "200" status stores the number, other statuses are
        // logged, and errors or cancellation leave servicephone unchanged.
        RequestParams params = new RequestParams("https://api.appservice.example/wuJiang/servicephone");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String status = JsonUtils.getStatus(result);
                if ("200".equals(status)){
                    servicephone = JsonUtils.getServicephone(result);
                }else {
                    Log.i("aaa",JsonUtils.getData(result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Copies the cached person into the header, e.g. level 5 shows as "LV5".
     */
    private void initData() {
        x.image().bind(cv_menuHead, person.getUserHead(), options);
        tv_menuName.setText(person.getUserName());
        tv_menuLv.setText("LV" + person.getLevel());
        // The returned value is not used.
        person.getJudge();
        // Icon values 1 to 4 pick one of four badge images; any other value leaves the badge view
        // as it already is.
        switch (person.getLevelIcon()) {
            case 1:
                iv_menuZuanLV.setImageResource(R.mipmap.wdhylanzuan);
                break;
            case 2:
                iv_menuZuanLV.setImageResource(R.mipmap.wdhyhuangzuan);
                break;
            case 3:
                iv_menuZuanLV.setImageResource(R.mipmap.wdhyzizuan);
                break;
            case 4:
                iv_menuZuanLV.setImageResource(R.mipmap.huangguan);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_signIn:
                Intent intent = new Intent(getActivity(), SignInActivity.class);
                startActivity(intent);
                break;
            case R.id.cv_menuHead:
                startActivity(new Intent(getActivity(), PersonDataActivity.class));
                break;

            // The footprint dot is hidden before leaving, and the user id goes along as the
            // "userId" extra.
            case R.id.ll_zuji:
                //隐藏足迹红点
                iv_hongFoot.setVisibility(View.GONE);
                Intent intent1 = new Intent(getActivity(), FootHomeActivity.class);
                intent1.putExtra("userId", person.getUserId());
                startActivity(intent1);
                break;
            case R.id.ll_dingdan:
                startActivity(new Intent(getActivity(), OrderHistoryActivity.class));
                break;
            case R.id.ll_zhongchou:
                startActivity(new Intent(getActivity(), CrowdActivity.class));
                break;
            case R.id.ll_qianbao:
                startActivity(new Intent(getActivity(), WelletActivity.class));
                break;
            case R.id.ll_haoyou:
                // The "hongdian" extra is 1 when the friend dot was showing, and the dot is
                // hidden, otherwise 0.
                if (iv_hongFriend.getVisibility() == View.VISIBLE) {
                    Intent intents = new Intent(getActivity(), FriendsActivity.class);
                    intents.putExtra("hongdian", 1);
                    iv_hongFriend.setVisibility(View.GONE);
                    startActivity(intents);
                } else {
                    Intent intents = new Intent(getActivity(), FriendsActivity.class);
                    intents.putExtra("hongdian", 0);
                    startActivity(intents);
                }
                break;
            case R.id.ll_xiaoxi:
                iv_hongMessage.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.ll_redian:
                // The query string carries the token and the current time in milliseconds, so each
                // tap yields a different URL.
                StringBuffer url = new StringBuffer();
                url.append("https://203.0.113.10/wuJiang/singerList?");
                url.append("token=").append(token);
                url.append("&time=").append(System.currentTimeMillis());
                Intent intent2 = new Intent(getActivity(), WebView_Activity.class);
                intent2.putExtra("url", url.toString());
                intent2.putExtra("title", "热点活动");
                startActivity(intent2);
                break;
            case R.id.ll_config:
                startActivity(new Intent(getActivity(), ConfigActicity.class));
                break;
            case R.id.ll_kefu:
                // The confirm dialog shows the number; confirming opens the dialer with a tel: URI
                // through ACTION_DIAL, which fills in the number without placing the call.
                if (!TextUtils.isEmpty(servicephone)){
                    //提示是否拨打电话
                    new AlertDialog.Builder(getActivity()).setTitle("提示")
                            .setMessage("是否拨打客服电话\r\n\n"+servicephone)
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Uri uri = Uri.parse("tel:"+servicephone);
                            Intent intent = new Intent(Intent.ACTION_DIAL,uri);
                            startActivity(intent);
                        }
                    }).create().show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * All eleven clickable views share this fragment as their listener, so onClick tells them
     * apart by view id.
     */
    private void setListener() {
        cv_menuHead.setOnClickListener(this);
        ll_zuji.setOnClickListener(this);
        ll_dingdan.setOnClickListener(this);
        ll_zhongchou.setOnClickListener(this);
        ll_qianbao.setOnClickListener(this);
        ll_haoyou.setOnClickListener(this);
        ll_xiaoxi.setOnClickListener(this);
        ll_redian.setOnClickListener(this);
        ll_config.setOnClickListener(this);
        ll_kefu.setOnClickListener(this);
        ll_signIn.setOnClickListener(this);
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated against the container without attaching, so the fragment machinery adds the
        // view itself.
        mView = inflater.inflate(R.layout.left_menu, container, false);
        cv_menuHead = (CircleImageView) mView.findViewById(R.id.cv_menuHead);
        iv_menuZuanLV = (ImageView) mView.findViewById(R.id.iv_menuZuanLV);
        tv_menuName = (TextView) mView.findViewById(R.id.tv_menuName);
        tv_menuLv = (TextView) mView.findViewById(R.id.tv_menuLv);

        ll_zuji = (LinearLayout) mView.findViewById(R.id.ll_zuji);
        ll_dingdan = (LinearLayout) mView.findViewById(R.id.ll_dingdan);
        ll_zhongchou = (LinearLayout) mView.findViewById(R.id.ll_zhongchou);
        ll_qianbao = (LinearLayout) mView.findViewById(R.id.ll_qianbao);
        ll_haoyou = (LinearLayout) mView.findViewById(R.id.ll_haoyou);
        ll_xiaoxi = (LinearLayout) mView.findViewById(R.id.ll_xiaoxi);
        ll_redian = (LinearLayout) mView.findViewById(R.id.ll_redian);
        iv_hongFriend = (ImageView) mView.findViewById(R.id.iv_hongFriend);
        iv_hongMessage = (ImageView) mView.findViewById(R.id.iv_hongMessage);
        iv_hongFoot = (ImageView) mView.findViewById(R.id.iv_hongFoot);
        ll_config = (LinearLayout) mView.findViewById(R.id.ll_config);
        ll_kefu = (LinearLayout) mView.findViewById(R.id.ll_kefu);
        ll_signIn = (LinearLayout) mView.findViewById(R.id.ll_signIn);
    }

    /**
     * On profile change it reloads the person and rebinds only the avatar and name; the other
     * three actions only make one red dot visible each.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("mirora.wujiang.personchanged".equals(action)) {
                try {
                    // If loading fails, the previously cached person is used for the rebinding
                    // below.
                    person = dao.getPerson();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                x.image().bind(cv_menuHead, person.getUserHead(), options);
                tv_menuName.setText(person.getUserName());

            } else if ("hong.dian.liang.qi.lai".equals(action)) {
                //显示好友小红点
                iv_hongFriend.setVisibility(View.VISIBLE);

            } else if ("com.mirora.wujiang.friendhongdian".equals(action)) {
                //显示消息小红点
                iv_hongMessage.setVisibility(View.VISIBLE);

            } else if ("com.mirora.wujiang.footmarkhongdian".equals(action)) {
                iv_hongFoot.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(myBroadcast);
    }
}
