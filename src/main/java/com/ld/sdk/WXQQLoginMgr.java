/*
 * Runs sign-in through an external chat app. login checks that the app for the given type is
 * installed, remembers the activity, type and listener, and starts that app for a result. a posts
 * the returned code to account/codeLogin and hands the answer to BaseLoginView.done. codeCame
 * records whether a result arrived, so onWeChatReturn sends the auto-login-fail operation only
 * when the app came back empty.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.ui.stackview.BaseLoginView;
import com.ld.sdk.common.util.LdToastUitl;

/**
 * QQ/微信登录：启动应用授权，用返回的授权码登录。
 */
public class WXQQLoginMgr {

    private static WXQQLoginMgr instance;
    private Activity activity;
    private View.OnClickListener listener;
    private String type;
    private boolean codeCame;

    public static synchronized WXQQLoginMgr a() {
        if (instance == null) {
            instance = new WXQQLoginMgr();
        }
        return instance;
    }

    public void login(Activity activity, String type, boolean login, View.OnClickListener listener) {
        // Any type other than "qq" is treated as the other app.
        boolean qq = "qq".equals(type);
        String pkg = qq ? "com.tencent.mobileqq" : "com.tencent.mm";
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LdToastUitl.ToastMessage(activity, qq ? "请先安装QQ" : "请先安装微信");
            return;
        }
        this.activity = activity;
        this.type = type;
        this.listener = listener;
        // Reset on each attempt, so a code from an earlier attempt cannot suppress the failure
        // notice.
        codeCame = false;
        Intent intent = new Intent(Intent.ACTION_MAIN).setPackage(pkg).putExtra("packageName", activity.getPackageName());
        // Each app gets its own request code, so the two results can be told apart.
        activity.startActivityForResult(intent, qq ? 1123 : 8888);
    }

    /** The authorisation the app returned: signs in with its code. */
    public void a(Intent data) {
        codeCame = true;
        AccountApiImpl.getInstance().post("account/codeLogin", BaseLoginView.map("type", type, "code", data.getStringExtra("code")),
                (code, msg, result) -> BaseLoginView.done(activity, code, msg, result, 1));
    }

    /** WeChat's return, which brings no Intent. */
    public void onWeChatReturn() {
        if (!codeCame && listener != null) {
            BaseLoginView.send(activity, listener, LoginActivityImpl.OPERATE_JUMP_QQ_WX_AUTO_LOGIN_FAIL);
        }
    }
}
