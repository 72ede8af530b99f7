/*
 * Saves and restores one Session in the private preferences file FILE. save overwrites every field
 * and uses apply, so the write completes in the background. autoLoadUser rebuilds a Session only
 * if a uid was stored, filling any absent field with empty text or 0.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.ld.sdk.account.entry.info.Session;

/**
 * Keeps the last signed-in session in the app's private storage.
 */
public class AccountFileSystem {

    private static final String FILE = "ld_account";
    private static AccountFileSystem instance;

    public static synchronized AccountFileSystem getInstance() {
        if (instance == null) {
            instance = new AccountFileSystem();
        }
        return instance;
    }

    public void save(Context context, Session session) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putString("uid", session.uid)
                .putString("userName", session.userName)
                .putString("token", session.token)
                .putString("timestamp", session.timestamp)
                .putString("sign", session.sign)
                .putInt("autoLogin", session.autoLogin)
                .apply();
    }

    /** The last saved session, or null when none was saved. */
    public Session autoLoadUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        // The uid key alone decides whether a session exists.
        if (!sp.contains("uid")) {
            return null;
        }
        Session session = new Session();
        session.uid = sp.getString("uid", "");
        session.userName = sp.getString("userName", "");
        session.token = sp.getString("token", "");
        session.timestamp = sp.getString("timestamp", "");
        session.sign = sp.getString("sign", "");
        session.autoLogin = sp.getInt("autoLogin", 0);
        return session;
    }
}
