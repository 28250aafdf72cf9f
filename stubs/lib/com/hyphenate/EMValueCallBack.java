// Stand-in for the Hyphenate chat SDK: the callback of operations that return a value.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
