/*
 * Loads the saved session, greets its user and, one second later, posts its token to
 * account/tokenLogin. If that login doesn't succeed, it sends the auto-login-fail operate code to
 * the listener. A run counter shared by autoLogin, stop and switchAccount lets a later call cancel
 * both the delayed post and any answer still on its way.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.LoginActivityImpl;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.Session;

/**
 * 自动登录页：显示保存的账号，稍候用它的token登录。
 */
public class AutoLoginView extends PageView {

    private final View.OnClickListener listener;
    private final TextView name;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Generation counter: stop bumps it, and a callback whose captured value no longer matches is
     * ignored.
     */
    private int run;

    public AutoLoginView(Activity activity, boolean justRegistered, View.OnClickListener listener) {
        super(activity);
        this.listener = listener;
        addText("自动登录");
        name = addText("");
        addText("正在登录…");
        addButton("切换账号", LoginActivityImpl.OPERATE_SWITCH_ACCOUNT, listener);
        autoLogin(false, justRegistered);
    }

    public void autoLogin(boolean unused, boolean justRegistered) {
        // Calling stop first removes an earlier delayed post and makes an earlier answer stale, so
        // only the newest attempt can finish.
        stop();
        Session session = AccountFileSystem.getInstance().autoLoadUser(activity);
        name.setText((justRegistered ? "注册成功：" : "欢迎回来：") + session.userName);
        // Example: autoLogin captures run as 3. If switchAccount runs before the answer arrives,
        // run becomes 4 and the answer is dropped.
        int current = run;
        handler.postDelayed(() -> AccountApiImpl.getInstance().post("account/tokenLogin",
                BaseLoginView.map("token", session.token), (code, msg, data) -> {
                    // done returns false both for a destroyed activity and for a non-200 code, so
                    // either case sends the fail code. The saved session's autoLogin choice is
                    // passed on unchanged.
                    if (current == run && !BaseLoginView.done(activity, code, msg, data, session.autoLogin)) {
                        BaseLoginView.send(activity, listener, LoginActivityImpl.OPERATE_AUTO_LOGIN_FAIL);
                    }
                }), 1000);
    }

    /** Stops the pending auto login and shows the login form. */
    public void switchAccount() {
        stop();
        BaseLoginView.send(activity, listener, LoginActivityImpl.OPERATE_JUMP_ACCOUNT_LOGIN);
    }

    /** Stops the pending auto login; an answer still on its way is dropped. */
    public void stop() {
        run++;
        handler.removeCallbacksAndMessages(null);
    }
}
