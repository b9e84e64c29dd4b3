// Stand-in for the Hyphenate chat UI kit (EaseUI), written for this project: shows the emoticon texts
// of the groups added to an emoji menu as their icons.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.LinkedHashMap;
import java.util.Map;

public class EaseSmileUtils {
    private static final Map<String, Integer> ICONS = new LinkedHashMap<>();

    public static synchronized void addGroup(EaseEmojiconGroupEntity group) {
        for (EaseEmojicon e : group.getEmojiconList()) {
            ICONS.put(e.getEmojiText(), e.getIcon());
        }
    }

    public static synchronized Spannable getSmiledText(Context context, CharSequence text) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        String plain = s.toString();
        for (Map.Entry<String, Integer> e : ICONS.entrySet()) {
            for (int i = plain.indexOf(e.getKey()); i >= 0; i = plain.indexOf(e.getKey(), i + e.getKey().length())) {
                s.setSpan(new ImageSpan(context, e.getValue()), i, i + e.getKey().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }
}
