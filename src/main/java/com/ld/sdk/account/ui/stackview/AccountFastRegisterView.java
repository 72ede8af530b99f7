/*
 * Asks the service for a generated account in one click, saves the returned session and shows the
 * new name and password on the page. On success the same button is relabelled 继续 and wired to the
 * outer listener. Its next click is then routed under the tag it already carries, the
 * fast-register operate code.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ld.sdk.LoginActivityImpl;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.LdToastUitl;

/** 快速注册页: the service makes an account in one step; the page shows it, and 继续 takes it on. */
public class AccountFastRegisterView extends PageView {

    public String account;
    public String password;

    public AccountFastRegisterView(Activity activity, View.OnClickListener listener) {
        super(activity);
        addText("快速注册");
        TextView info = addText("一键生成账号，登录后请及时绑定手机");
        Button button = addButton("一键注册", LoginActivityImpl.OPERATE_ACCOUNT_FAST_REGISTER, null);
        // The button is made with no listener and wired here so that the callback can reach the
        // button itself. A non-200 answer only shows the message and leaves the page as it was, so
        // the user can press again.
        button.setOnClickListener(v -> AccountApiImpl.getInstance().post("account/fastRegister", BaseLoginView.map(), (code, msg, data) -> {
            if (code != 200) {
                LdToastUitl.ToastMessage(activity, msg);
                return;
            }
            account = data.optString("username");
            password = data.optString("password");
            // The session is saved before the button is rewired, so it is already stored by the
            // time 继续 can reach the listener.
            AccountFileSystem.getInstance().save(activity, new Session(data));
            info.setText("账号：" + account + "\n密码：" + password);
            button.setText("继续");
            button.setOnClickListener(listener);
        }));
        addButton("返回登录", LoginActivityImpl.OPERATE_JUMP_ACCOUNT_LOGIN, listener);
    }
}
