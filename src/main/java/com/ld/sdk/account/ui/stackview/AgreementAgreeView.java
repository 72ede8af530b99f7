/*
 * Shows the terms notice with 同意 and 不同意. Each button routes its own phone-agreement operate code
 * to the listener, and the page does nothing else itself.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.LoginActivityImpl;

/** 手机号登录协议页. */
public class AgreementAgreeView extends PageView {

    public AgreementAgreeView(Activity activity, View.OnClickListener listener) {
        super(activity);
        addText("用户协议");
        addText("登录即表示您同意用户协议与隐私政策。");
        addButton("同意", LoginActivityImpl.OPERATE_PHONE_AGREE_AGREEMENT, listener);
        addButton("不同意", LoginActivityImpl.OPERATE_PHONE_DISAGREE_AGREEMENT, listener);
    }
}
