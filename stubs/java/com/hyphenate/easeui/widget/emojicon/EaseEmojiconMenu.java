// Stand-in for the Hyphenate chat UI kit (EaseUI), written for this project: a row of emoticon icons;
// a tap puts the emoticon's text into the chat input.
package com.hyphenate.easeui.widget.emojicon;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.utils.EaseSmileUtils;

public class EaseEmojiconMenu extends LinearLayout {
    private final EditText input;

    public EaseEmojiconMenu(Context context, EditText input) {
        super(context);
        this.input = input;
        setOrientation(HORIZONTAL);
    }

    public void addEmojiconGroup(EaseEmojiconGroupEntity group) {
        EaseSmileUtils.addGroup(group);
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        for (final EaseEmojicon e : group.getEmojiconList()) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(e.getIcon());
            icon.setContentDescription(e.getEmojiText());
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The plain emoticon text is written straight into the input here. EaseUI's
                    // emoji menu instead reports the tap to its menu listener and does not edit
                    // the input itself.
                    input.getText().insert(Math.max(0, input.getSelectionStart()), e.getEmojiText());
                }
            });
            addView(icon, new LayoutParams(size, size));
        }
    }
}
