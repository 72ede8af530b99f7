/*
 * init rebuilds the page on each call. It clears the layout, takes the title and whether a phone
 * field is shown from type, and adds 关闭 when the page may finish. Its 继续 button submits to
 * phone/bind or phone/unbind, then sends the account-login code to the listener.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.LoginActivityImpl;

/** 绑定手机页: binds a phone to the signed-in account with its code; 43 unbinds the bound phone. */
public class BindPhoneView extends PageView {

    private final View.OnClickListener listener;

    public BindPhoneView(Activity activity, View.OnClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void init(boolean fromOutside, boolean canFinish, int type) {
        layout.removeAllViews();
        boolean unbind = type == LoginActivityImpl.OPERATE_JUMP_ACCOUNT_UNBIND_PHONE_FROM_OUTSIDE;
        addText(type == LoginActivityImpl.OPERATE_REGISTER_COMPLETE_BIND_PHONE ? "注册成功，请绑定手机" : unbind ? "解绑手机" : "绑定手机");
        // Unbinding asks only for the code, so phone stays null and submit's form sends it as an
        // empty string.
        addCode(!unbind);
        if (canFinish || fromOutside) {
            addButton("关闭", LoginActivityImpl.OPERATE_JUMP_FINISH_ACTIVITY, listener);
        }
        addButton("继续", LoginActivityImpl.OPERATE_ACCOUNT_LOGIN, v -> submit(unbind ? "phone/unbind" : "phone/bind",
                (result, msg, data) -> BaseLoginView.send(activity, listener, LoginActivityImpl.OPERATE_ACCOUNT_LOGIN)));
    }
}
