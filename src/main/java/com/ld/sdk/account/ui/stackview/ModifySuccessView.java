/*
 * Tells the user the password was changed, with one button that routes the account-login operate
 * code to the listener.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.LoginActivityImpl;

public class ModifySuccessView extends PageView {

    public ModifySuccessView(Activity activity, View.OnClickListener listener) {
        super(activity);
        addText("密码修改成功");
        addText("请使用新密码重新登录");
        addButton("返回登录", LoginActivityImpl.OPERATE_JUMP_ACCOUNT_LOGIN, listener);
    }
}
