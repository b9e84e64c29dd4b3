// Stand-in for the Hyphenate chat UI kit (EaseUI), written for this project: the messages of one
// conversation as plain rows, an avatar (a word) and a text bubble, the user's own on the right.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends ListView {
    public interface MessageListItemClickListener {
        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);
    }

    private EMConversation conversation;
    private MessageListItemClickListener listener;
    private List<EMMessage> messages = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return row(messages.get(position));
        }
    };

    public EaseChatMessageList(Context context) {
        super(context);
        setTag("messages");
        setDivider(null);
        setAdapter(adapter);
    }

    public void init(EMConversation conversation, MessageListItemClickListener listener) {
        this.conversation = conversation;
        this.listener = listener;
        refresh();
    }

    public void refresh() {
        messages = conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages();
        adapter.notifyDataSetChanged();
        // Every refresh here also scrolls to the newest row. In EaseUI only refreshSelectLast does
        // that, and its plain refresh leaves the scroll position as it was.
        setSelection(messages.size() - 1);
    }

    private View row(final EMMessage message) {
        Context context = getContext();
        boolean mine = message.getFrom().equals(EMClient.getInstance().getCurrentUser());
        LinearLayout row = new LinearLayout(context);
        row.setPadding(16, 12, 16, 12);
        row.setGravity(mine ? Gravity.END : Gravity.START);
        TextView avatar = new TextView(context);
        avatar.setTag("avatar");
        avatar.setText(mine ? "我" : message.getStringAttribute("accountName", message.getFrom()));
        avatar.setTextColor(Color.WHITE);
        avatar.setBackgroundColor(mine ? 0xFF43A047 : 0xFF1E88E5);
        avatar.setPadding(12, 12, 12, 12);
        TextView bubble = new TextView(context);
        bubble.setTag("bubble");
        bubble.setText(EaseSmileUtils.getSmiledText(context, message.getText()), TextView.BufferType.SPANNABLE);
        bubble.setTextColor(Color.BLACK);
        bubble.setBackgroundColor(mine ? 0xFFC8E6C9 : 0xFFEEEEEE);
        bubble.setPadding(16, 12, 16, 12);
        if (mine) {
            row.addView(bubble);
            row.addView(avatar);
        } else {
            row.addView(avatar);
            row.addView(bubble);
        }
        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAvatarClick(message.getFrom());
            }
        });
        avatar.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onAvatarLongClick(message.getFrom());
                return true;
            }
        });
        bubble.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean that onBubbleClick returns is ignored here. In EaseUI a false return
                // lets the row go on with its own default handling of the tap.
                listener.onBubbleClick(message);
            }
        });
        bubble.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onBubbleLongClick(message);
                return true;
            }
        });
        return row;
    }
}
