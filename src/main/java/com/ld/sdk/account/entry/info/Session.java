package com.ld.sdk.account.entry.info;

import org.json.JSONObject;

/**
 * The signed-in account as the LD service gives it and AccountFileSystem saves it.
 */
public class Session {
    public String uid;
    public String userName;
    public String token;
    public String timestamp;
    public String sign;
    /** 1 when the user chose auto login. */
    public int autoLogin;

    public Session() {
    }

    /** Reads the session from the data of a sign-in answer. */
    public Session(JSONObject data) {
        uid = data.optString("uid");
        userName = data.optString("username");
        token = data.optString("token");
        timestamp = data.optString("timestamp");
        sign = data.optString("sign");
        autoLogin = 1;
    }
}
