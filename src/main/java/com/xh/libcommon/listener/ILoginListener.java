/*
 * Login outcome: the signed-in UserInfo, or a failure message.
 */
package com.xh.libcommon.listener;

import com.xh.libcommon.model.UserInfo;

public interface ILoginListener {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(String msg);
}
