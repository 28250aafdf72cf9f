// Stand-in for the Hyphenate chat SDK: the local conversation with one peer (its stored messages, oldest first, and their unread state).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String conversationId;
    private final String owner;
    private final ChatStore store;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String conversationId, String owner, ChatStore store) {
        this.conversationId = conversationId;
        this.owner = owner;
        this.store = store;
    }

    public String conversationId() {
        return conversationId;
    }

    /** Stored messages, oldest first (a copy). */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.unread) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.unread = false;
        }
        store.markRead(owner, conversationId);
    }

    synchronized void append(EMMessage message) {
        messages.add(message);
    }
}
