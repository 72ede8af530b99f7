/*
 * Checks that the name and password aren't empty, then posts them to account/register. On a 200
 * answer the returned session is saved through AccountFileSystem and the registration-complete
 * operate code goes to the listener. Any other answer only shows the service's message and leaves
 * the form filled.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.ld.sdk.LoginActivityImpl;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.LdToastUitl;

/**
 * 注册页：注册成功后保存新账号，交给自动登录页登录。
 */
public class AccountRegisterView extends PageView {

    private final View.OnClickListener listener;
    private final EditText account;
    private final EditText password;

    public AccountRegisterView(Activity activity, View.OnClickListener listener) {
        super(activity);
        this.listener = listener;
        addText("注册账号");
        account = addField("请输入账号");
        password = addPassword("请设置密码");
        addButton("注册", LoginActivityImpl.OPERATE_ACCOUNT_REGISTER, v -> register(activity));
        addButton("返回登录", LoginActivityImpl.OPERATE_JUMP_ACCOUNT_LOGIN, listener);
    }

    public void register(Activity activity) {
        // Only the name is trimmed; the password is sent exactly as typed, spaces included.
        String name = account.getText().toString().trim();
        String pwd = password.getText().toString();
        if (name.isEmpty() || pwd.isEmpty()) {
            LdToastUitl.ToastMessage(activity, "请输入账号和密码");
            return;
        }
        AccountApiImpl.getInstance().post("account/register", BaseLoginView.map("username", name, "password", pwd), (code, msg, data) -> {
            if (code != 200) {
                LdToastUitl.ToastMessage(activity, msg);
                return;
            }
            AccountFileSystem.getInstance().save(activity, new Session(data));
            // The session is saved before the operate code is sent, so the next page can load it.
            BaseLoginView.send(activity, listener, LoginActivityImpl.OPERATE_JUMP_REG_COMPLETE);
        });
    }

    /** Readies the form each time the page shows. */
    public void reset() {
        // Only the password is cleared; the name stays, so the user can retry without typing it
        // again.
        password.setText("");
        account.requestFocus();
    }
}
