package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.LoginActivityImpl;

/** 手机验证页. */
public class co extends ai {

    private final View.OnClickListener listener;

    public co(Activity activity, View.OnClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void a(boolean force, boolean b) {
        layout.removeAllViews();
        addText(force ? "请验证手机" : "手机号验证登录");
        addButton("返回", LoginActivityImpl.OPERATE_JUMP_ACCOUNT_VERIFY_PHONE_BACK, listener);
    }
}
