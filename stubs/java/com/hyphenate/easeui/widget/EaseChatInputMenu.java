// Stand-in for the Hyphenate chat UI kit (EaseUI), written for this project: the chat input, a toggle
// for the emoji menu and a send button.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;

public class EaseChatInputMenu extends LinearLayout {
    /**
     * Only sending is reported here. EaseUI's listener also reports big-expression taps and
     * touches on the press-to-speak button.
     */
    public interface ChatInputMenuListener {
        void onSendMessage(String content);
    }

    private final EditText input;
    private final EaseEmojiconMenu emojiconMenu;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        input = new EditText(context);
        input.setTag("input");
        row.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView emoji = new TextView(context);
        emoji.setText("表情");
        emoji.setPadding(16, 16, 16, 16);
        row.addView(emoji);
        Button send = new Button(context);
        send.setText("发送");
        send.setTag("send");
        row.addView(send);
        addView(row);
        emojiconMenu = new EaseEmojiconMenu(context, input);
        emojiconMenu.setVisibility(GONE);
        addView(emojiconMenu);
        emoji.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiconMenu.setVisibility(emojiconMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString();
                if (content.trim().length() > 0 && listener != null) {
                    input.setText("");
                    listener.onSendMessage(content);
                }
            }
        });
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public EaseEmojiconMenu getEmojiconMenu() {
        return emojiconMenu;
    }
}
