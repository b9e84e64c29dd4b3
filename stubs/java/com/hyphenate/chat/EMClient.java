// Stand-in for the Hyphenate (Easemob) chat SDK, written for this project: a chat service cannot be had
// here, so this keeps the logged-in chat user and hands out the in-memory chat manager.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private String currentUser = "";

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    /** Any password is taken: there is no account server behind the stand-in. */
    public void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.isEmpty()) {
            if (callback != null) {
                callback.onError(1, "empty user name");
            }
            return;
        }
        currentUser = userName;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Forgets the logged-in chat user. */
    public void logout(boolean unbindToken) {
        currentUser = "";
    }

    /** The logged-in chat user, "" when none. */
    public String getCurrentUser() {
        return currentUser;
    }
}
