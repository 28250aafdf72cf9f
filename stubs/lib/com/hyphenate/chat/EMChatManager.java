// Stand-in for the Hyphenate chat SDK: the chat manager (conversations kept in the local store, sending, incoming messages).
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sending: every message but CMD lands in the local conversation with its receiver at once (the
 * real SDK does the same before it talks to the server); CMD messages are not stored. All sent
 * messages (CMD too) are also recorded for inspection: getSentMessages().
 *
 * Service side (what the chat server would push), for tests and the start command:
 * - deliverMessage(EMMessage): an incoming message made with EMMessage.createReceiveMessage(type)
 *   plus setFrom, addBody and setAttribute. Non-CMD messages are stored, unread, in the
 *   conversation with the sender; then, on the SDK worker thread, every listener gets
 *   onMessageReceived (or onCmdMessageReceived for CMD).
 * - deliverTextMessage(from, text): the same for a plain text message.
 * Ignored when nobody is logged in. Use EMClient.getInstance().waitForIdle() to wait for the
 * listeners.
 */
public class EMChatManager {
    private final EMClient client;
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    /** The owner whose conversations are in the map; null = not loaded. */
    private String loadedFor;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final List<EMMessage> sentMessages = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Reads the logged-in user's conversations from the local store into memory. */
    public synchronized void loadAllConversations() {
        conversations.clear();
        loadedFor = null;
        String owner = client.getCurrentUser();
        ChatStore store = client.store();
        if (owner == null || store == null) {
            return;
        }
        for (EMMessage message : store.loadMessages(owner)) {
            conversationFor(owner, store, message.conversationId()).append(message);
        }
        loadedFor = owner;
    }

    private void ensureLoaded() {
        String owner = client.getCurrentUser();
        if (owner != null && !owner.equals(loadedFor)) {
            loadAllConversations();
        } else if (owner == null) {
            conversations.clear();
            loadedFor = null;
        }
    }

    private EMConversation conversationFor(String owner, ChatStore store, String id) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, owner, store);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /** All conversations of the logged-in user, keyed by peer. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        ensureLoaded();
        return new LinkedHashMap<>(conversations);
    }

    /** The conversation with username, or null when there is none. */
    public synchronized EMConversation getConversation(String username) {
        ensureLoaded();
        return conversations.get(username);
    }

    public synchronized int getUnreadMessageCount() {
        ensureLoaded();
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public void sendMessage(EMMessage message) {
        String owner = client.getCurrentUser();
        ChatStore store = client.store();
        if (owner == null || store == null || message.to == null) {
            message.status = EMMessage.Status.FAIL;
            return;
        }
        message.from = owner;
        message.direct = EMMessage.Direct.SEND;
        message.unread = false;
        message.status = EMMessage.Status.SUCCESS;
        if (message.type != EMMessage.Type.CMD) {
            synchronized (this) {
                ensureLoaded();
                store.insertMessage(owner, message);
                conversationFor(owner, store, message.conversationId()).append(message);
            }
        }
        sentMessages.add(message);
    }

    /**
     * Removes the conversation with username; with deleteMessages its stored messages go too
     * (otherwise loadAllConversations brings it back).
     */
    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        ensureLoaded();
        EMConversation removed = conversations.remove(username);
        String owner = client.getCurrentUser();
        if (deleteMessages && owner != null && client.store() != null) {
            client.store().deleteConversation(owner, username);
        }
        return removed != null;
    }

    // ---- inspection and service side ----

    /** Every message sent since the client was initialised (CMD included), oldest first. */
    public List<EMMessage> getSentMessages() {
        return Collections.unmodifiableList(new ArrayList<>(sentMessages));
    }

    /** Pushes an incoming message as the chat service would (see the class comment). */
    public void deliverMessage(final EMMessage message) {
        final String owner = client.getCurrentUser();
        ChatStore store = client.store();
        if (owner == null || store == null || message.from == null) {
            return;
        }
        message.direct = EMMessage.Direct.RECEIVE;
        message.to = owner;
        message.status = EMMessage.Status.SUCCESS;
        final boolean cmd = message.type == EMMessage.Type.CMD;
        if (!cmd) {
            message.unread = true;
            synchronized (this) {
                ensureLoaded();
                store.insertMessage(owner, message);
                conversationFor(owner, store, message.conversationId()).append(message);
            }
        }
        client.runOnWorker(new Runnable() {
            @Override
            public void run() {
                List<EMMessage> list = Collections.singletonList(message);
                for (EMMessageListener listener : listeners) {
                    if (cmd) {
                        listener.onCmdMessageReceived(list);
                    } else {
                        listener.onMessageReceived(list);
                    }
                }
            }
        });
    }

    /** Pushes an incoming text message from the given user; returns it. */
    public EMMessage deliverTextMessage(String from, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.addBody(new EMTextMessageBody(text));
        deliverMessage(message);
        return message;
    }

    /** Drops the in-memory state (login, logout, a new init). */
    synchronized void reset() {
        conversations.clear();
        loadedFor = null;
    }

    void clearListeners() {
        listeners.clear();
        sentMessages.clear();
    }
}
