// Stand-in for the Hyphenate chat SDK: the callback of asynchronous operations (login, logout).
package com.hyphenate;

/**
 * Called on the SDK's worker thread, never on the main thread.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
