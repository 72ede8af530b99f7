/*
 * Builds the account login page and holds static helpers that the other pages use. done turns a
 * sign-in answer into a logged-in session, send fakes a tagged click to route an operate code, and
 * map builds request parameters from pairs. Password login and store-authorised token login both
 * go through login, which reads the auto-login box when the request is sent. login drops any
 * answer that arrives after activityOnDestroy has run. Every button here only routes its operate
 * code to the listener.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ld.sdk.LoginActivityImpl;
import com.ld.sdk.UserAccountMgr;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.LdToastUitl;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录首页：账号密码登录、自动登录选项和其它登录方式的入口。
 */
public class BaseLoginView extends LoginView {

    private final EditText account;
    private final EditText password;
    private final CheckBox autoLogin;
    private boolean destroyed;

    public BaseLoginView(Activity activity, View.OnClickListener listener) {
        super(activity);
        addText("账号登录");
        account = addField("请输入账号");
        password = addPassword("请输入密码");
        autoLogin = new CheckBox(activity);
        autoLogin.setText("自动登录");
        // Checked by default, so a login counts as auto login (1) unless the user unticks the box.
        autoLogin.setChecked(true);
        layout.addView(autoLogin);
        addButton("登录", LoginActivityImpl.OPERATE_ACCOUNT_LOGIN, listener);
        addButton("注册账号", LoginActivityImpl.OPERATE_ACCOUNT_REGISTER, listener);
        addButton("忘记密码", LoginActivityImpl.OPERATE_JUMP_FORGET_PASSWORD, listener);
        addButton("快速注册", LoginActivityImpl.OPERATE_JUMP_FAST_ACCOUNT_REGISTER, listener);
        addButton("手机号登录", LoginActivityImpl.OPERATE_PHONE_CODE_LOGIN_PAGE, listener);
        addButton("微信登录", LoginActivityImpl.OPERATE_JUMP_WX_LOGIN, listener);
        addButton("QQ登录", LoginActivityImpl.OPERATE_JUMP_QQ_LOGIN, listener);
        addButton("扫码登录", LoginActivityImpl.OPERATE_SCAN_CODE_LOGIN_PAGE, listener);
        addButton("商店授权登录", LoginActivityImpl.OPERATE_APP_AUTH_LOGIN, listener);
    }

    public void accountLogin(Activity activity) {
        String name = account.getText().toString().trim();
        String pwd = password.getText().toString();
        if (name.isEmpty() || pwd.isEmpty()) {
            LdToastUitl.ToastMessage(activity, "请输入账号和密码");
            return;
        }
        // The 登录 button only routes its operate code to the listener; the request itself is sent
        // from this method.
        login("account/login", map("username", name, "password", pwd));
    }

    /** Puts the account in the form, as fast register does. */
    public void fill(String name, String pwd) {
        account.setText(name);
        password.setText(pwd);
    }

    /** 商店授权登录的返回：用授权的token登录。 */
    public void onLDQAuthLogin(String userId, String token) {
        login("account/tokenLogin", map("uid", userId, "token", token));
    }

    private void login(String path, Map<String, String> params) {
        // Read when the request is sent, not when the answer comes, so changing the box while the
        // request is under way has no effect.
        int auto = autoLogin.isChecked() ? 1 : 0;
        AccountApiImpl.getInstance().post(path, params, (code, msg, data) -> {
            if (!destroyed) {
                done(activity, code, msg, data, auto);
            }
        });
    }

    public void blankClick() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
    }

    public void activityOnDestroy() {
        destroyed = true;
    }

    /** A sign-in answer: 200 signs the session in with the auto-login choice, else the service's message is shown. */
    public static boolean done(Activity activity, int code, String msg, JSONObject data, int auto) {
        // A destroyed activity gets no toast and no sign-in, and the caller sees false.
        if (activity.isDestroyed()) {//页面已关闭，不再登录
            return false;
        }
        if (code != 200) {
            LdToastUitl.ToastMessage(activity, msg);
            return false;
        }
        Session session = new Session(data);
        // The Session constructor sets autoLogin to 1. This replaces it with the caller's choice,
        // for example 0 when the box was unticked.
        session.autoLogin = auto;
        UserAccountMgr.getInstance().setActivity(activity);
        UserAccountMgr.getInstance().loginSuccess(session);
        return true;
    }

    /** Routes an operate code to the listener as a click. */
    public static void send(Activity activity, View.OnClickListener listener, int operate) {
        // A throwaway view carries the operate code as its tag, just as addButton tags real
        // buttons, so the listener handles both the same way.
        View view = new View(activity);
        view.setTag(operate);
        listener.onClick(view);
    }

    public static Map<String, String> map(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        // keyValues must alternate key and value: map("a","1","b","2") gives {a=1, b=2}. An odd
        // count reads past the end of the array and throws.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }
}
