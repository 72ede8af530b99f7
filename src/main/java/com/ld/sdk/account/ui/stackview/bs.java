package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

/** 密码修改成功页. */
public class bs extends ai {

    public bs(Activity activity, View.OnClickListener listener) {
        super(activity);
        addText("密码修改成功");
        addText("请使用新密码重新登录");
        addButton("返回登录", 11, listener);
    }
}
