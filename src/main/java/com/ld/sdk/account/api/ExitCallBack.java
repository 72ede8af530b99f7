/*
 * Result of the exit dialog: 0 to exit, 1 to stay, with a message.
 */
package com.ld.sdk.account.api;

public interface ExitCallBack {
    void onFinish(int code, String msg);
}
