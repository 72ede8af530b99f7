package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.LoginActivityImpl;

/** 绑定手机页. */
public class an extends ai {

    private final View.OnClickListener listener;

    public an(Activity activity, View.OnClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void a(boolean fromOutside, boolean canFinish, int type) {
        layout.removeAllViews();
        addText(type == LoginActivityImpl.OPERATE_REGISTER_COMPLETE_BIND_PHONE ? "注册成功，请绑定手机" : "绑定手机");
        if (canFinish || fromOutside) {
            addButton("关闭", LoginActivityImpl.OPERATE_JUMP_FINISH_ACTIVITY, listener);
        }
        addButton("继续", LoginActivityImpl.OPERATE_ACCOUNT_LOGIN, listener);
    }
}
