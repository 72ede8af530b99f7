package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.ld.sdk.LoginActivityImpl;

/** 手机号登录页. */
public class bu extends ai {

    private final CheckBox terms;

    public bu(Activity activity, View.OnClickListener listener) {
        super(activity);
        addText("手机号登录");
        terms = new CheckBox(activity);
        terms.setText("我已阅读并同意");
        layout.addView(terms);
        addButton("《用户协议》", LoginActivityImpl.OPERATE_PHONE_AGREE_AGREEMENT_PAGE, listener);
        addButton("返回登录", LoginActivityImpl.OPERATE_JUMP_ACCOUNT_LOGIN, listener);
    }

    @Override
    public void agreement() {
        terms.setChecked(true);
    }
}
