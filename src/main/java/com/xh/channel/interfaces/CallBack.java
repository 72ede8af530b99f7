/*
 * Result of an async call: the typed answer, or an error message.
 */
package com.xh.channel.interfaces;

public interface CallBack<T> {
    void onSuccess(T response);

    void onError(String errorMsg);
}
