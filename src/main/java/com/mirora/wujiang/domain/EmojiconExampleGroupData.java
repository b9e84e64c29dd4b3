/*
 * Builds a four-entry emoji group by pairing each drawable with the text at the same index; the
 * first drawable also serves as the group's icon.
 */
package com.mirora.wujiang.domain;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.mirora.wujiang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天表情
 */
public class EmojiconExampleGroupData {

    private static final int[] icons = {R.drawable.emoji_weixiao, R.drawable.emoji_daxiao, R.drawable.emoji_ku, R.drawable.emoji_shengqi};
    /**
     * Must be at least as long as icons, since getData reads both arrays with the same counter.
     */
    private static final String[] texts = {"[微笑]", "[大笑]", "[哭]", "[生气]"};

    public static EaseEmojiconGroupEntity getData() {
        List<EaseEmojicon> list = new ArrayList<>();
        for (int i = 0; i < icons.length; i++) {
            list.add(new EaseEmojicon(icons[i], texts[i]));
        }
        return new EaseEmojiconGroupEntity(icons[0], list);
    }
}
