/*
 * Shows temporary chat conversations. It gathers the chat SDK's conversations that have a last
 * message, posts their ids with the user token to the server, and lists only those the server
 * answers with user info. The adapter gets two parallel lists, user info and conversations, at
 * matching indexes. A load runs on every resume and whenever the fragment is shown again; a tap
 * opens ChatActivity, and a confirmed long press deletes the conversation and reloads.
 */
package com.mirora.wujiang.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.mirora.wujiang.R;
import com.mirora.wujiang.activity.ChatActivity;
import com.mirora.wujiang.adapter.TempAdapter;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.entity.Temp;
import com.mirora.wujiang.utils.HttpTools;
import com.mirora.wujiang.utils.JsonUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 临时会话
 */
public class TempTalkFragment extends Fragment {
    private View view;
    /**
     * Read once in onCreateView and reused by every load.
     */
    private String token;
    private RecyclerView rv_temp;
    private TextView tv_noTemp;
    private TempAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_temptalk, null);
        // A failure here is only printed, and setup goes on so the list still appears.
        try {
            token = new Dao().getPerson().getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        rv_temp = (RecyclerView) view.findViewById(R.id.rv_temp);
        tv_noTemp = (TextView) view.findViewById(R.id.tv_noTemp);
        rv_temp.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TempAdapter(getActivity());
        rv_temp.setAdapter(adapter);
        // The extras carry the chat id, name, friend flag and the whole entry, which fits in an
        // Intent because Temp.DataBean is Serializable.
        adapter.setItemOnClickListener(new TempAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Temp.DataBean dataBean) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", dataBean.getHxUserId());
                intent.putExtra("NickName", dataBean.getUserName());
                intent.putExtra("isFriend", dataBean.getIsFriend());
                intent.putExtra("tempInfo", dataBean);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position, final Temp.DataBean dataBean) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("是否删除该会话？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Deletes the conversation through the chat SDK, then reloads so
                                // the server lookup runs again on the shorter list.
                                EMClient.getInstance().chatManager().deleteConversation(dataBean.getHxUserId(), true);
                                loadConversations();
                            }
                        })
                        .create()
                        .show();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadConversations();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadConversations();
        }
    }

    //有消息的会话，最新的在前
    private void loadConversations() {
        // Conversations with no last message are skipped, which also keeps getLastMessage non-null
        // inside the comparator.
        final List<EMConversation> conversations = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        // Sorts newest first: for times 100 and 200, compare(a=100, b=200) returns
        // Long.compare(200, 100) = 1, so the 200 conversation comes first.
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        // The ids are sent as a JSON array such as ["u1","u2"]; with no conversations the array is
        // [] and the request is still sent.
        List<String> hxUserIds = new ArrayList<>();
        for (EMConversation conversation : conversations) {
            hxUserIds.add(conversation.conversationId());
        }
        RequestParams params = new RequestParams("https://api.mall.example/wuJiang/user/getChatInfoAndOrderInfo");
        params.addBodyParameter("token", token);
        params.addBodyParameter("hxUserIds", new Gson().toJson(hxUserIds));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Any status other than "200" leaves the list as it was, and so does unparsable
                // JSON, because getStatus then returns "".
                if ("200".equals(JsonUtils.getStatus(result))) {
                    Temp temp = new Gson().fromJson(result, Temp.class);
                    //会话与用户信息按hxUserId对应
                    List<Temp.DataBean> data = new ArrayList<>();
                    List<EMConversation> list = new ArrayList<>();
                    // The outer loop walks the server's entries, so the shown order is the
                    // server's, not the local sort. Entries with no matching conversation are
                    // dropped, and a repeated hxUserId adds the same conversation twice.
                    for (Temp.DataBean dataBean : temp.getData()) {
                        for (EMConversation conversation : conversations) {
                            if (conversation.conversationId().equals(dataBean.getHxUserId())) {
                                data.add(dataBean);
                                list.add(conversation);
                            }
                        }
                    }
                    // The empty-state text shows when nothing matched, including when the server
                    // returns entries for none of the ids.
                    tv_noTemp.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                    // data and list are passed together, and index i in one belongs to index i in
                    // the other.
                    adapter.notifyList(data, list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error becomes a toast, and the list keeps its previous content.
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
}
