/*
 * Shows the user's friend list in a vertical RecyclerView. onCreateView reads the token from Dao,
 * sets up the FriendsAdapter, registers a receiver and loads the list with downFriends(1); the
 * receiver calls downFriends(2) on either of its two actions. A successful response fills the
 * adapter and toggles an empty-list label, and tapping a friend opens FriendHomeActivity with that
 * friend's ids. The receiver is unregistered in onDestroyView.
 */
package com.mirora.wujiang.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirora.wujiang.R;
import com.mirora.wujiang.activity.FriendHomeActivity;
import com.mirora.wujiang.adapter.FriendsAdapter;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.entity.Friends;
import com.mirora.wujiang.utils.HttpTools;
import com.mirora.wujiang.utils.JsonUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 好友
 */

public class MyFriendsFragment extends Fragment {
    private View view;
    private String token;
    private Dao dao;
    private person person;
    private RecyclerView rv_friends;
    private TextView tv_noOrder;
    private FriendsAdapter adapter;
    private MyBroadcastReceiver myBroadcast;
    private LinearLayoutManager manager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout attributes are not applied against the
        // container.
        view = inflater.inflate(R.layout.fragment_myfriends, null);
        dao = new Dao();
        try {
            person = dao.getPerson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A second Dao read just for the token; a failure is printed and token stays null.
            token = dao.getPerson().getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_friends.setLayoutManager(manager);
        // The adapter must exist before setListener, which attaches the item click handler to it.
        adapter = new FriendsAdapter(getActivity());
        rv_friends.setAdapter(adapter);
        setListener();
        myBroadcast = new MyBroadcastReceiver();
        // Both actions lead to the same refresh in the receiver below.
        IntentFilter filters = new IntentFilter("shua.xin.hao.you.xiang.qing.jie.liang");
        filters.addAction("shua.xin.hao.you.jie.liang");
        getActivity().registerReceiver(myBroadcast, filters);
        // The first load passes type 1, so the adapter receives the list through setList.
        downFriends(1);
        return view;
    }

    private void setListener() {
        adapter.setItemOnClickListener(new FriendsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Friends.DataBean data) {
                Intent intent = new Intent(getActivity(), FriendHomeActivity.class);
                // The friend's hxUserId travels under the "userId" key together with the real
                // name.
                intent.putExtra("userId", data.getHxUserId());
                intent.putExtra("realName", data.getRealName());
                startActivity(intent);
            }
        });
    }

    private void initView() {
        rv_friends = (RecyclerView) view.findViewById(R.id.rv_friends);
        tv_noOrder = (TextView) view.findViewById(R.id.tv_noOrder);
    }

    //下载好友列表数据
    private void downFriends(final int type) {
        RequestParams params = new RequestParams("https://api.appservice.example/wuJiang/goodfriends/queryfriends");
        params.addBodyParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                String status = JsonUtils.getStatus(result);
                if ("200".equals(status)) {
                    Friends friends = new Gson().fromJson(result, Friends.class);
                    // An empty list shows the tv_noOrder label; a non-empty one hides it again.
                    if (friends.getData().isEmpty()) {
                        tv_noOrder.setVisibility(View.VISIBLE);
                    } else {
                        tv_noOrder.setVisibility(View.GONE);
                    }
                    if (type == 2) {
                        adapter.notifyList(friends.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.setList(friends.getData());
                        adapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpTools.showError(getActivity(), ex, isOnCallback);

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
     * Either action triggers downFriends(2); exceptions thrown while starting the request are
     * printed instead of escaping onReceive.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("shua.xin.hao.you.xiang.qing.jie.liang".equals(action) ||
                    "shua.xin.hao.you.xiang.qing.jie.liang" == action) {

                try {
                    downFriends(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ("shua.xin.hao.you.jie.liang".equals(action) ||
                    "shua.xin.hao.you.jie.liang" == action) {

                try {
                    downFriends(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
