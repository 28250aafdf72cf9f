// Stand-in for the Hyphenate chat SDK: incoming messages pushed by the chat service.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Called on the SDK's worker thread. The stand-in pushes these through
 * EMChatManager.deliverMessage / deliverTextMessage.
 */
public interface EMMessageListener {
    /** Messages that are kept in their conversation (every type but CMD). */
    void onMessageReceived(List<EMMessage> messages);

    /** Command messages: never stored, only handed to the listeners. */
    void onCmdMessageReceived(List<EMMessage> messages);
}
