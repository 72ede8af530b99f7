package com.ld.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.entry.info.Session;

/**
 * The login page's state and outcome: the game's LoginCallBack, the SDK's open activity and the
 * session signed in during this run.
 */
public class UserAccountMgr {

    private static UserAccountMgr instance;
    private LoginCallBack loginCallBack;
    private Activity activity;
    private Session session;
    private boolean loginClosed = true;
    private boolean signedInOnPage;

    public static synchronized UserAccountMgr getInstance() {
        if (instance == null) {
            instance = new UserAccountMgr();
        }
        return instance;
    }

    public void setLoginCallBack(LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public boolean isLoginClosed() {
        return loginClosed;
    }

    /** Records whether the login page is closed; closing it with no sign-in reports loginFail. */
    public void setLoginClosed(boolean closed) {
        if (closed && !loginClosed && !signedInOnPage && loginCallBack != null) {
            loginCallBack.loginFail("用户取消登录");
        }
        loginClosed = closed;
        signedInOnPage = false;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether a user has signed in during this run. */
    public boolean hasSession() {
        return session != null;
    }

    public Session getSession() {
        return session;
    }

    /** Saves the session, reports it to the game and closes the login page. */
    public void loginSuccess(Session session) {
        this.session = session;
        signedInOnPage = true;
        AccountFileSystem.getInstance().save(activity, session);
        if (loginCallBack != null) {
            loginCallBack.loginSuccess(session.uid, session.timestamp, session.sign);
        }
        activity.finish();
    }
}
