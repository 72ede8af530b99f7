package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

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
            addButton("关闭", 40, listener);
        } else {
            addButton("返回登录", 11, listener);
        }
    }
}
