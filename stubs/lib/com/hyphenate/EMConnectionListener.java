// Stand-in for the Hyphenate chat SDK: connection state pushed by the chat service.
package com.hyphenate;

/**
 * Called on the SDK's worker thread. The stand-in pushes these through
 * EMClient.deliverConnected / deliverDisconnected.
 */
public interface EMConnectionListener {
    void onConnected();

    /** error is an EMError code, e.g. USER_LOGIN_ANOTHER_DEVICE, USER_REMOVED, USER_FORBIDDEN. */
    void onDisconnected(int error);
}
