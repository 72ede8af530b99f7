package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.LoginActivityImpl;

/** 快速注册页. */
public class d extends ai {

    public d(Activity activity, View.OnClickListener listener) {
        super(activity);
        addText("快速注册");
        addText("一键生成账号，登录后请及时绑定手机");
        addButton("返回登录", LoginActivityImpl.OPERATE_JUMP_ACCOUNT_LOGIN, listener);
    }
}
