/*
 * Routes the game's calls to the service client and the SDK pages, and turns their results into
 * the game's callbacks. init keeps the app key for later requests. If the phone-state permission
 * is missing, init parks the activity and callback until onResultPhoneStatePermissions resumes the
 * same requestInit. A successful init stores the InitResult that showChargeView and enterGame
 * later read. Session fields come from UserAccountMgr, so charge and role calls made before login
 * go out without uid or token. Consent and exit are local dialogs whose buttons call straight
 * back.
 */
package com.ld.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;
import com.ld.sdk.account.entry.info.InitResult;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.charge.PayApiImpl;
import com.ld.sdk.charge.entry.ChargeInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry for the game: init, privacy consent, login, pay, role report and exit.
 */
public class LdSdkManger {

    private static LdSdkManger instance;
    private String appKey;
    /**
     * Only one parked init is held; a second init while the permission page is open overwrites
     * both fields.
     */
    private Activity pendingActivity;
    private InitCallBack pendingCallBack;

    public static synchronized LdSdkManger getInstance() {
        if (instance == null) {
            instance = new LdSdkManger();
        }
        return instance;
    }

    public void init(Activity activity, String appKey, InitCallBack callBack) {
        this.appKey = appKey;
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // The permission page calls onResultPhoneStatePermissions when it is done.
            pendingActivity = activity;
            pendingCallBack = callBack;
            LoginActivityImpl.startLoginActivityByPageId(activity, LoginActivityImpl.OPERATE_GET_PHONE_STATE);
            return;
        }
        requestInit(activity, callBack);
    }

    /**
     * Does nothing unless init parked a request. The fields are cleared afterwards so a repeated
     * result cannot init twice; requestInit has already captured the callback.
     */
    public void onResultPhoneStatePermissions() {
        if (pendingActivity != null) {
            requestInit(pendingActivity, pendingCallBack);
            pendingActivity = null;
            pendingCallBack = null;
        }
    }

    private void requestInit(Activity activity, InitCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("appKey", appKey);
        params.put("packageName", activity.getPackageName());
        AccountApiImpl.getInstance().post("init", params, (code, msg, data) -> {
            // Success needs code 200 and a data object. A 200 with no data is reported as a
            // failure with the answer's msg, and an unreachable service gives the client's default
            // message.
            if (code == 200 && data != null) {
                AccountApiImpl.getInstance().setInitResult(new InitResult(data));
                callBack.onSuccess();
            } else {
                callBack.onFail(msg);
            }
        });
    }

    public void checkUserEmpower(Activity activity, String url, UserEmpowerCallback callback) {
        SharedPreferences sp = activity.getSharedPreferences("ld_sdk", Context.MODE_PRIVATE);
        // Once agreed, the flag stays in the app's private preferences, so later calls answer true
        // with no dialog.
        if (sp.getBoolean("empower", false)) {
            callback.callback(true);
            return;
        }
        String message = "请阅读并同意用户协议与隐私政策后开始游戏";
        if (!TextUtils.isEmpty(url)) {
            message += "\n" + url;
        }
        new AlertDialog.Builder(activity).setTitle("用户协议与隐私政策").setMessage(message).setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // Only agreeing is persisted; a refusal leaves the flag unset, so the dialog
                    // shows again on the next call.
                    sp.edit().putBoolean("empower", true).apply();
                    callback.callback(true);
                })
                .setNegativeButton("拒绝", (dialog, which) -> callback.callback(false))
                .show();
    }

    public void showLoginView(Activity activity, LoginCallBack callBack) {
        // The callback is replaced even when the page is already open, so the latest caller
        // receives the result.
        UserAccountMgr.getInstance().setLoginCallBack(callBack);
        // Opens the page only while UserAccountMgr reports it closed, so a repeated call does not
        // stack a second login page.
        if (UserAccountMgr.getInstance().isLoginClosed()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    public void showChargeView(Activity activity, LdPayInfo payInfo, PayCallback callback) {
        ChargeInfo info = new ChargeInfo();
        info.orderId = payInfo.orderId;
        info.amount = payInfo.amount;
        info.productId = payInfo.productId;
        info.productDesc = payInfo.productDesc;
        info.productName = payInfo.productName;
        info.roleId = payInfo.roleId;
        info.roleName = payInfo.roleName;
        info.serverId = payInfo.serverId;
        info.serverName = payInfo.serverName;
        // The app key from init is sent as the app secret; it is null if init never ran.
        info.appSecret = appKey;
        Session session = UserAccountMgr.getInstance().getSession();
        if (session != null) {
            info.uid = session.uid;
            info.username = session.userName;
            info.token = session.token;
        }
        InitResult result = AccountApiImpl.getInstance().getInitResult();
        if (result != null) {
            info.gameId = result.gameId;
            info.channel = result.channel;
            info.sunChannel = result.sunChannel;
            info.payHost = result.payHost;
            info.payH5Host = result.payH5Host;
        }
        PayApiImpl.getInstance().showPay(activity, info, (code, uid, orderId, orderInfo, msg) -> {
            // Pay codes map as 0 to success, 2 to cancel and anything else to failure. The
            // timestamp is the current time in whole seconds, e.g. 12345678 ms gives "12345".
            if (code == 0) {
                callback.paySuccess(uid, orderId, String.valueOf(System.currentTimeMillis() / 1000));
            } else if (code == 2) {
                callback.payCancel();
            } else {
                callback.payFail(msg);
            }
        });
    }

    public void enterGame(Context context, LdGameInfo gameInfo, EntryCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("serverId", gameInfo.serverId);
        params.put("serverName", gameInfo.serverName);
        params.put("roleId", gameInfo.roleId);
        params.put("roleName", gameInfo.roleName);
        params.put("roleType", gameInfo.roleType);
        params.put("level", gameInfo.level);
        params.put("money", gameInfo.money);
        params.put("partyName", gameInfo.partyName);
        // The int fields go out as text, so unset values are sent as "0".
        params.put("vipLevel", String.valueOf(gameInfo.vipLevel));
        params.put("powerNum", String.valueOf(gameInfo.powerNum));
        Session session = UserAccountMgr.getInstance().getSession();
        if (session != null) {
            params.put("uid", session.uid);
            params.put("token", session.token);
        }
        InitResult result = AccountApiImpl.getInstance().getInitResult();
        if (result != null) {
            params.put("gameId", result.gameId);
        }
        // Service code 200 becomes 0 for the game; other codes pass through unchanged, including
        // -1 when the service cannot be reached.
        AccountApiImpl.getInstance().post("role", params, (code, msg, data) -> callback.callback(code == 200 ? 0 : code, msg));
    }

    /**
     * Not cancelable, so only a button closes it: exit reports 0 and cancel reports 1.
     */
    public void showExitView(Activity activity, ExitCallBack callBack) {
        new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定要退出游戏吗？").setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> callBack.onFinish(0, "退出游戏"))
                .setNegativeButton("取消", (dialog, which) -> callBack.onFinish(1, "取消退出"))
                .show();
    }
}
