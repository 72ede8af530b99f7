/*
 * Sends the phone and code to phone/login through submit, but only once the terms box is ticked.
 * It signs in through BaseLoginView.done with auto login 1. The agreement override ticks the box,
 * so accepting the terms on the agreement page checks it here.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.ld.sdk.LoginActivityImpl;
import com.ld.sdk.common.util.LdToastUitl;

/** 手机号登录页: signs in the account bound to the phone, or a new one, once the terms are ticked. */
public class PhoneLoginView extends PageView {

    private final CheckBox terms;

    public PhoneLoginView(Activity activity, View.OnClickListener listener) {
        super(activity);
        addText("手机号登录");
        addCode(true);
        terms = new CheckBox(activity);
        terms.setText("我已阅读并同意");
        layout.addView(terms);
        addButton("《用户协议》", LoginActivityImpl.OPERATE_PHONE_AGREE_AGREEMENT_PAGE, listener);
        addButton("登录", LoginActivityImpl.OPERATE_ACCOUNT_LOGIN, v -> {
            // With the box unticked, only a toast is shown and no request is sent.
            if (!terms.isChecked()) {
                LdToastUitl.ToastMessage(activity, "请先阅读并同意用户协议");
                return;
            }
            // submit has already shown a toast for non-200 answers, so done here always receives a
            // 200 code.
            submit("phone/login", (result, msg, data) -> BaseLoginView.done(activity, result, msg, data, 1));
        });
        addButton("返回登录", LoginActivityImpl.OPERATE_JUMP_ACCOUNT_LOGIN, listener);
    }

    @Override
    public void agreement() {
        terms.setChecked(true);
    }
}
