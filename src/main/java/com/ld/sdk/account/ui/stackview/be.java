package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.LoginActivityImpl;

/** 忘记密码页. */
public class be extends ai {

    private final View.OnClickListener listener;

    public be(Activity activity, View.OnClickListener listener) {
        super(activity);
        this.listener = listener;
        addText("找回密码");
    }

    public void a(Activity activity, boolean fromOutside) {
        if (fromOutside) {
            addButton("关闭", LoginActivityImpl.OPERATE_JUMP_FINISH_ACTIVITY, listener);
        } else {
            addButton("返回登录", LoginActivityImpl.OPERATE_JUMP_ACCOUNT_LOGIN, listener);
        }
    }
}
