/*
 * Defines what a channel plug-in must implement: Android lifecycle and permission hooks, role
 * events, and the init, login, logout, pay and exit calls. The one concrete method, xhLogin,
 * builds a one-off BaseViewModel whose answer type is LoginBean. It adds the stored channel ids
 * and token to the caller's params and posts them to the login path on a background thread. The
 * answer comes back on the main thread.
 */
package com.xh.channel.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.xh.channel.SDKManager;
import com.xh.channel.bean.BaseBean;
import com.xh.channel.bean.LoginBean;
import com.xh.channel.interfaces.CallBack;
import com.xh.libcommon.listener.IInitListener;
import com.xh.libcommon.listener.ILogoutListener;
import com.xh.libcommon.model.RoleInfo;
import com.xh.libcommon.xutils.BaseViewModel;

import java.util.HashMap;

/** A channel plug-in: the calls the channel framework forwards to it. */
public abstract class BasePluginLogic {

    /**
     * The hooks down to onChannelRequestPermissionsResult take the arguments of the Android
     * Application and Activity callbacks with matching names.
     */
    public abstract void onChannelApplicationCreate(Application application);
    public abstract void onChannelCreate(Context context, Bundle savedInstanceState);
    public abstract void onChannelStart(Context context);
    public abstract void onChannelRestart(Context context);
    public abstract void onChannelResume(Context context);
    public abstract void onChannelPause(Context context);
    public abstract void onChannelStop(Context context);
    public abstract void onChannelDestroy(Context context);
    public abstract void onChannelNewIntent(Context context, Intent intent);
    public abstract void onChannelSaveInstanceState(Context context, Bundle outState);
    public abstract void onChannelConfigurationChanged(Context context, Configuration newConfig);
    public abstract void onChannelActivityResult(Context context, int requestCode, int resultCode, Intent data);
    public abstract void onChannelRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    public abstract void channeEnterGame(Activity context, RoleInfo roleInfo);
    public abstract void channeCreateNewRole(Activity context, RoleInfo roleInfo);
    public abstract void channeRoleLevelUp(Activity context, RoleInfo roleInfo);
    public abstract void initChannel(Context context, IInitListener initListener);
    public abstract void loginChannel(Context context);
    public abstract void logoutChannel(Context context, ILogoutListener logoutListener);
    public abstract void payChannel(Context context, String channelOrder);
    public abstract void exitChannelGame();

    /**
     * Signs in on the channel service with the params and the common params; the answer goes to
     * SDKManager.handleLoginSuccess, then to the callback.
     */
    public void xhLogin(final CallBack<BaseBean> callback, HashMap<String, String> params) {
        // The anonymous subclass fixes LoginBean as the type argument, which post reads through
        // getGenericSuperclass to parse the answer. The constructor calls initDatas, which does
        // nothing here.
        BaseViewModel<LoginBean> model = new BaseViewModel<LoginBean>() {
            @Override
            public void onSuccess(LoginBean response) {
                // SDKManager handles the answer before the caller's callback runs. onSuccess fires
                // for any body that parses, whatever its code.
                SDKManager.getInstance().handleLoginSuccess(response);
                callback.onSuccess(response);
            }

            @Override
            public void onError(String response) {
                callback.onError(response);
            }

            @Override
            public void initDatas() {
            }

            @Override
            public void loadDatas() {
                post(this);
            }
        };
        // addChannelCommonParams writes pid, gid, mid, p_mid and token into the caller's own map,
        // overwriting keys with the same names; the whole map is then copied into the model.
        model.addParams(model.addChannelCommonParams(params));
        model.setUrlNotHost("/api/user/login");
        // Params and URL must be set before this call, because post copies the params and reads
        // the URL when it runs.
        model.loadDatas();
    }
}
