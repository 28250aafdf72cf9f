// Stand-in for the Hyphenate chat SDK: contact events pushed by the chat service.
package com.hyphenate;

/**
 * Called on the SDK's worker thread. The stand-in pushes these through the deliver* methods of
 * EMContactManager.
 */
public interface EMContactListener {
    void onContactAdded(String username);

    void onContactDeleted(String username);

    void onContactInvited(String username, String reason);

    void onFriendRequestAccepted(String username);

    void onFriendRequestDeclined(String username);
}
