// Stand-in for the Hyphenate chat UI kit (EaseUI), written for this project: the one-line digest of a
// message shown in conversation lists. The stand-in's messages are all text.
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;

public class EaseCommonUtils {
    public static String getMessageDigest(EMMessage message, Context context) {
        return message.getText() == null ? "" : message.getText();
    }
}
