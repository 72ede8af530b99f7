/*
 * Login events; loginSuccess receives the session's uid, timestamp and sign.
 */
package com.ld.sdk.account.api;

public interface LoginCallBack {
    void loginSuccess(String uid, String timestamp, String sign);

    void loginFail(String errorMsg);

    void loginLogout();

    void exitGame();

    void accountCancellation();
}
