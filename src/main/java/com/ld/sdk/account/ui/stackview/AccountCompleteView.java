/*
 * Shows fields for an account name and a password. 确定 posts both to account/complete through
 * submit, and on a 200 answer sends the account-login operate code to the listener, so the login
 * form comes next.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.ld.sdk.LoginActivityImpl;

/** 账号补全页: the signed-in player sets an account name and password for the account. */
public class AccountCompleteView extends PageView {

    int id;//待补全项

    public AccountCompleteView(Activity activity, View.OnClickListener listener) {
        super(activity);
        addText("账号补全");
        EditText account = addField("请设置账号");
        EditText password = addPassword("请设置密码");
        // This page never calls addCode, so phone and code stay null and submit's form sends both
        // as empty strings next to the saved token.
        addButton("确定", LoginActivityImpl.OPERATE_JUMP_ACCOUNT_COMPLETE, v -> submit("account/complete",
                (result, msg, data) -> BaseLoginView.send(activity, listener, LoginActivityImpl.OPERATE_JUMP_ACCOUNT_LOGIN),
                "username", text(account), "password", text(password)));
    }

    /**
     * Stores the id in the field; nothing in this class reads it again.
     */
    public void init(Activity activity, int id) {
        this.id = id;
    }
}
