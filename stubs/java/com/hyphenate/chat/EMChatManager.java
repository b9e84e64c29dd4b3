// Stand-in for the Hyphenate chat SDK (see EMClient): conversations in memory. Sending keeps the message
// in the conversation with its receiver; receiveMessage is how the host side of a run (a test, a demo)
// hands in a message for the logged-in user, which the listeners get on the main thread.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** The conversation with username, made empty when there is none yet. */
    public synchronized EMConversation getConversation(String username) {
        EMConversation c = conversations.get(username);
        if (c == null) {
            c = new EMConversation(username);
            conversations.put(username, c);
        }
        return c;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        return conversations.remove(username) != null;
    }

    public void sendMessage(EMMessage message) {
        getConversation(message.getTo()).appendMessage(message);
    }

    /** A message arriving for the logged-in user; messages for anyone else are dropped. */
    public void receiveMessage(EMMessage message) {
        if (!message.getTo().equals(client.getCurrentUser())) {
            return;
        }
        getConversation(message.getFrom()).appendMessage(message);
        final List<EMMessage> batch = Collections.singletonList(message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<EMMessageListener> now;
                synchronized (EMChatManager.this) {
                    now = new ArrayList<>(listeners);
                }
                for (EMMessageListener l : now) {
                    l.onMessageReceived(batch);
                }
            }
        });
    }

    public synchronized void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
