/*
 * Extends the chat screen from the chat UI library and registers itself as its helper, so the base
 * fragment calls back here for message attributes, avatar taps and bubble long-presses.
 * onCreateView loads the local user record through Dao. onActivityCreated reads the nickname,
 * friend flag and a serializable tempInfo payload from the fragment arguments before the base
 * class continues. These values are later used to tag outgoing messages with the sender's account
 * and avatar, and to open FriendHomeActivity when the other party's avatar is tapped. Each batch
 * of incoming messages also triggers a POST carrying the user's token and chat id.
 */
package com.mirora.wujiang.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.mirora.wujiang.activity.FriendHomeActivity;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.domain.EmojiconExampleGroupData;
import com.mirora.wujiang.utils.JsonUtils;

import java.io.Serializable;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 聊天界面
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {
    /**
     * Built once in onActivityCreated and reused, so extras from an earlier avatar tap stay on it
     * until the same keys are overwritten on the next tap.
     */
    private Intent intent;
    private Dao dao;
    private person person;
    protected int isFriend;
    /**
     * Payload from the tempInfo argument, passed on unchanged to FriendHomeActivity.
     */
    private Serializable data;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dao = new Dao();
        try {
            // A failure here is only printed, leaving person null.
            person = dao.getPerson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setUpView() {
        // Registers this fragment as the helper before the base setup runs, so the callbacks below
        // reach it.
        setChatFragmentListener(this);
        super.setUpView();
        ((EaseEmojiconMenu) inputMenu.getEmojiconMenu()).addEmojiconGroup(EmojiconExampleGroupData.getData());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The fields are filled before the superclass call at the end of this method.
        fragmentArgs = getArguments();
        nickName = fragmentArgs.getString("NickName");
        // getInt returns 0 when the isFriend key is absent.
        isFriend = fragmentArgs.getInt("isFriend");
        intent =new Intent(getActivity(), FriendHomeActivity.class);
        data = fragmentArgs.getSerializable("tempInfo");
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onSetMessageAttributes(EMMessage message) {
        // 随消息附带发送者的账号和头像
        message.setAttribute("accountName",person.getUserName());
        // Attaches the user's avatar under the key img, paired with accountName above; both come
        // from the record loaded in onCreateView.
        message.setAttribute("img",person.getUserHead());
    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(String username) {
        // Only the other party's avatar opens a profile; any username other than toChatUsername is
        // ignored.
        if(username.equals(toChatUsername)){
            Bundle bundle = new Bundle();
            bundle.putSerializable("tempInfo",data);
            intent.putExtras(bundle);
            intent.putExtra("userId",toChatUsername);
            intent.putExtra("isFriend",isFriend);
            // Adds a chat flag of 1 alongside the user id and friend flag.
            intent.putExtra("chat",1);
            startActivity(intent);
        }
    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        // Asks for confirmation first; the negative button has no listener, so cancel just closes
        // the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("是否删除该条消息？")
                .setNegativeButton("取消",null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // 删除当前点击的消息
                        conversation.removeMessage(contextMenuMessage.getMsgId());
                        // Redraws the list so the removed message disappears from view.
                        messageList.refresh();
                    }
                })
                .create()
                .show();
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return null;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // Base handling runs first, then one chat-tip update is posted per received batch, not per
        // message.
        super.onMessageReceived(messages);
        RequestParams params = new RequestParams("https://api.chatservice.example/wuJiang/user/updateUserChatTip");
        // The token and hxUser of the local record identify the user in the request.
        params.addBodyParameter("token", person.getToken());
        params.addBodyParameter("hxUserId",person.getHxUser());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The status is extracted from the response text and compared as the string "200".
                String status = JsonUtils.getStatus(result);
                Log.e("aaa", "好友列表" + result);
                if ("200".equals(status)) {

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
}
