/*
 * Posts the phone, the code and a new password to phone/reset through submit. On success it sends
 * the modify-success operate code to the listener. init adds the last button: 关闭 when the page was
 * opened from outside, 返回登录 otherwise.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.ld.sdk.LoginActivityImpl;

/** 忘记密码页: the phone, its code and a new password set the password of the account bound to that phone. */
public class ForgetPasswordView extends PageView {

    private final View.OnClickListener listener;

    public ForgetPasswordView(Activity activity, View.OnClickListener listener) {
        super(activity);
        this.listener = listener;
        addText("找回密码");
        addCode(true);
        EditText password = addPassword("请设置新密码");
        addButton("确定", LoginActivityImpl.OPERATE_JUMP_FORGET_PASSWORD, v -> submit("phone/reset",
                (result, msg, data) -> BaseLoginView.send(activity, listener, LoginActivityImpl.OPERATE_MODIFY_SUCCESS_PAGE), "password", text(password)));
    }

    /**
     * Each call appends one more button and clears nothing, unlike BindPhoneView.init.
     */
    public void init(Activity activity, boolean fromOutside) {
        if (fromOutside) {
            addButton("关闭", LoginActivityImpl.OPERATE_JUMP_FINISH_ACTIVITY, listener);
        } else {
            addButton("返回登录", LoginActivityImpl.OPERATE_JUMP_ACCOUNT_LOGIN, listener);
        }
    }
}
