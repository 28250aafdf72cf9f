// Stand-in for the Hyphenate chat SDK: the contact manager (contacts, blacklist and pending invitations kept in the local store).
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The blocking calls (addContact, deleteContact, acceptInvitation, declineInvitation,
 * addUserToBlackList) throw HyphenateException(USER_NOT_LOGIN) when nobody is logged in, and
 * INVALID_USER_NAME for a blank name. addContact records a pending request; the peer's answer comes
 * from the service side.
 *
 * Service side (what the chat server would push), for tests and the start command; each updates
 * the store, then calls the listeners on the SDK worker thread (EMClient.waitForIdle() waits for
 * them); ignored when nobody is logged in:
 * - deliverContactInvited(username, reason): username asks to become a contact. Kept pending and
 *   handed to onContactInvited (or, with EMOptions.setAcceptInvitationAlways(true), made a contact
 *   at once and handed to onContactAdded).
 * - deliverFriendRequestAccepted(username): username accepted this user's request:
 *   onFriendRequestAccepted, then onContactAdded.
 * - deliverFriendRequestDeclined(username): onFriendRequestDeclined.
 * - deliverContactAdded(username) / deliverContactDeleted(username): onContactAdded / onContactDeleted.
 * Inspection: getContactUsernames(), getSentRequestUsernames(), getReceivedRequestUsernames().
 */
public class EMContactManager {
    private final EMClient client;
    private final List<EMContactListener> listeners = new CopyOnWriteArrayList<>();

    EMContactManager(EMClient client) {
        this.client = client;
    }

    public void setContactListener(EMContactListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeContactListener(EMContactListener listener) {
        listeners.remove(listener);
    }

    private String requireOwner(String username) throws HyphenateException {
        String owner = client.getCurrentUser();
        if (owner == null || client.store() == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        if (username == null || username.trim().length() == 0) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "invalid user name");
        }
        return owner;
    }

    /** Sends a contact request to toAddUsername; it stays pending until the peer answers. */
    public void addContact(String toAddUsername, String reason) throws HyphenateException {
        String owner = requireOwner(toAddUsername);
        if (owner.equals(toAddUsername)) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "can't add yourself");
        }
        client.store().addRelation(owner, toAddUsername, ChatStore.SENT);
    }

    /** Removes the contact and the conversation with it. */
    public void deleteContact(String username) throws HyphenateException {
        String owner = requireOwner(username);
        client.store().removeRelation(owner, username, ChatStore.CONTACT);
        client.chatManager().deleteConversation(username, true);
    }

    /** Accepts username's invitation: username becomes a contact (onContactAdded follows). */
    public void acceptInvitation(final String username) throws HyphenateException {
        String owner = requireOwner(username);
        client.store().removeRelation(owner, username, ChatStore.RECEIVED);
        client.store().addRelation(owner, username, ChatStore.CONTACT);
        client.runOnWorker(new Runnable() {
            @Override
            public void run() {
                for (EMContactListener listener : listeners) {
                    listener.onContactAdded(username);
                }
            }
        });
    }

    public void declineInvitation(String username) throws HyphenateException {
        String owner = requireOwner(username);
        client.store().removeRelation(owner, username, ChatStore.RECEIVED);
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        String owner = client.getCurrentUser();
        if (owner == null || client.store() == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return client.store().relations(owner, ChatStore.CONTACT);
    }

    public List<String> getBlackListUsernames() {
        return relations(ChatStore.BLACKLIST);
    }

    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        String owner = requireOwner(username);
        client.store().addRelation(owner, username, ChatStore.BLACKLIST);
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        String owner = requireOwner(username);
        client.store().removeRelation(owner, username, ChatStore.BLACKLIST);
    }

    private List<String> relations(String kind) {
        String owner = client.getCurrentUser();
        if (owner == null || client.store() == null) {
            return new ArrayList<>();
        }
        return client.store().relations(owner, kind);
    }

    // ---- inspection and service side ----

    public List<String> getContactUsernames() {
        return relations(ChatStore.CONTACT);
    }

    public List<String> getSentRequestUsernames() {
        return relations(ChatStore.SENT);
    }

    public List<String> getReceivedRequestUsernames() {
        return relations(ChatStore.RECEIVED);
    }

    private interface Event {
        void fire(EMContactListener listener);
    }

    private void fire(final Event event) {
        client.runOnWorker(new Runnable() {
            @Override
            public void run() {
                for (EMContactListener listener : listeners) {
                    event.fire(listener);
                }
            }
        });
    }

    public void deliverContactInvited(final String username, final String reason) {
        String owner = client.getCurrentUser();
        if (owner == null || client.store() == null) {
            return;
        }
        if (client.options().getAcceptInvitationAlways()) {
            client.store().addRelation(owner, username, ChatStore.CONTACT);
            fire(listener -> listener.onContactAdded(username));
        } else {
            client.store().addRelation(owner, username, ChatStore.RECEIVED);
            fire(listener -> listener.onContactInvited(username, reason));
        }
    }

    public void deliverFriendRequestAccepted(final String username) {
        String owner = client.getCurrentUser();
        if (owner == null || client.store() == null) {
            return;
        }
        client.store().removeRelation(owner, username, ChatStore.SENT);
        client.store().addRelation(owner, username, ChatStore.CONTACT);
        fire(listener -> {
            listener.onFriendRequestAccepted(username);
            listener.onContactAdded(username);
        });
    }

    public void deliverFriendRequestDeclined(final String username) {
        String owner = client.getCurrentUser();
        if (owner == null || client.store() == null) {
            return;
        }
        client.store().removeRelation(owner, username, ChatStore.SENT);
        fire(listener -> listener.onFriendRequestDeclined(username));
    }

    public void deliverContactAdded(final String username) {
        String owner = client.getCurrentUser();
        if (owner == null || client.store() == null) {
            return;
        }
        client.store().addRelation(owner, username, ChatStore.CONTACT);
        fire(listener -> listener.onContactAdded(username));
    }

    public void deliverContactDeleted(final String username) {
        String owner = client.getCurrentUser();
        if (owner == null || client.store() == null) {
            return;
        }
        client.store().removeRelation(owner, username, ChatStore.CONTACT);
        fire(listener -> listener.onContactDeleted(username));
    }

    void clearListeners() {
        listeners.clear();
    }
}
