/*
 * init rebuilds the page. With force, the signed-in account's phone is verified by code alone
 * through phone/verify. Without force, the phone and code go to phone/login, and a 200 answer
 * signs in through done with auto login 1.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.LoginActivityImpl;

/** 手机验证页: verifies the signed-in account's bound phone, or signs in by phone and code. */
public class VerifyPhoneView extends PageView {

    private final View.OnClickListener listener;

    public VerifyPhoneView(Activity activity, View.OnClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void init(boolean force, boolean unused) {
        layout.removeAllViews();
        addText(force ? "请验证手机" : "手机号验证登录");
        addCode(!force);
        addButton(force ? "验证" : "登录", LoginActivityImpl.OPERATE_ACCOUNT_LOGIN, v -> submit(force ? "phone/verify" : "phone/login",
                (result, msg, data) -> {
                    // On success a forced verify does nothing more than submit's own result to a
                    // page-id caller.
                    if (!force) {
                        BaseLoginView.done(activity, result, msg, data, 1);
                    }
                }));
        addButton("返回", LoginActivityImpl.OPERATE_JUMP_ACCOUNT_VERIFY_PHONE_BACK, listener);
    }
}
