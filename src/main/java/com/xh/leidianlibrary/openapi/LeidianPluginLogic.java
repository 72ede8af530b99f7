/*
 * Connects the base plugin's lifecycle, account, payment and exit calls to the channel SDK behind
 * LdSdkManger. Lifecycle hooks only log, except that create, start, restart and resume keep the
 * current Activity in mActivity for the exit dialog. initChannel runs the SDK's user-empowerment
 * check before initSDK initializes with the configured app key, and the results go to listeners
 * read from SDKManager. Login passes the channel uid and sign to xhLogin as partner_data. Every
 * role event goes through submitRoleInfo, whose cached RoleInfo later fills the role and server
 * fields of a payment.
 */
package com.xh.leidianlibrary.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.ld.sdk.LdGameInfo;
import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;
import com.xh.channel.SDKManager;
import com.xh.channel.bean.BaseBean;
import com.xh.channel.interfaces.CallBack;
import com.xh.channel.openapi.BasePluginLogic;
import com.xh.leidianlibrary.bean.LeidianOrderBean;
import com.xh.leidianlibrary.tools.LeiDianConfig;
import com.xh.libcommon.listener.IExitListener;
import com.xh.libcommon.listener.IInitListener;
import com.xh.libcommon.listener.ILoginListener;
import com.xh.libcommon.listener.ILogoutListener;
import com.xh.libcommon.listener.IPayListener;
import com.xh.libcommon.model.RoleInfo;
import com.xh.libcommon.tools.LogUtil;

import java.util.HashMap;

public class LeidianPluginLogic extends BasePluginLogic {


    @Override
    public void onChannelApplicationCreate(Application application) {
        LogUtil.openLog(getClass().getName() + " onChannelApplicationCreate");
    }

    @Override
    public void onChannelCreate(Context context, Bundle savedInstanceState) {
        LogUtil.openLog(getClass().getName() + " onChannelCreate");
        // The context must be an Activity. Any other Context throws ClassCastException here and in
        // the start, restart and resume hooks.
        mActivity = (Activity) context;
    }

    @Override
    public void onChannelStart(Context context) {
        LogUtil.openLog(getClass().getName() + " onChannelStart");
        mActivity = (Activity) context;
    }

    @Override
    public void onChannelRestart(Context context) {
        LogUtil.openLog(getClass().getName() + " onChannelRestart");
        mActivity = (Activity) context;
    }

    @Override
    public void onChannelResume(Context context) {
        LogUtil.openLog(getClass().getName() + " onChannelResume");
        mActivity = (Activity) context;


    }

    @Override
    public void onChannelPause(Context context) {
        LogUtil.openLog(getClass().getName() + " onChannelPause");

    }

    @Override
    public void onChannelStop(Context context) {
        LogUtil.openLog(getClass().getName() + " onChannelStop");

    }

    @Override
    public void onChannelDestroy(Context context) {
        LogUtil.openLog(getClass().getName() + " onChannelDestroy");
    }

    @Override
    public void onChannelNewIntent(Context context, Intent intent) {
        LogUtil.openLog(getClass().getName() + " onChannelNewIntent");

    }

    @Override
    public void onChannelSaveInstanceState(Context context, Bundle outState) {
        LogUtil.openLog(getClass().getName() + " onChannelSaveInstanceState");

    }

    @Override
    public void onChannelConfigurationChanged(Context context, Configuration newConfig) {
        LogUtil.openLog(getClass().getName() + " onChannelConfigurationChanged");
    }

    @Override
    public void onChannelActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        LogUtil.openLog(getClass().getName() + " onChannelActivityResult");
    }

    @Override
    public void onChannelRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.openLog(getClass().getName() + " onChannelRequestPermissionsResult");
    }


    /**
     * Set only by the create, start, restart and resume hooks. While it is null, exitChannelGame
     * shows nothing and calls no listener.
     */
    private Activity mActivity;

    @Override
    public void channeEnterGame(Activity context, RoleInfo roleInfo) {
        LogUtil.openLog("" + getClass().getName());
        // Entering the game, creating a role and levelling up all submit the role in the same way.
        submitRoleInfo(context, roleInfo);
    }

    @Override
    public void channeCreateNewRole(Activity context, RoleInfo roleInfo) {
        LogUtil.openLog(getClass().getName() + " channeEnterGame");
        submitRoleInfo(context, roleInfo);

    }

    @Override
    public void channeRoleLevelUp(Activity context, RoleInfo roleInfo) {
        LogUtil.openLog(getClass().getName() + " channeRoleLevelUp");
        submitRoleInfo(context, roleInfo);
    }


    /**
     * Holds the last non-null role passed to submitRoleInfo and is read by payChannel. It is null
     * until the first submission.
     */
    private RoleInfo roleInfo;

    public void submitRoleInfo(final Context context, RoleInfo info) {
        LogUtil.openLog(getClass().getName() + " submitRoleInfo");

        if (info == null) {
            LogUtil.openLog("角色信息为空！！");
            return;
        }
        // Cached before the SDK call, so an exception from enterGame still leaves the role
        // available for payment.
        roleInfo = info;
        LogUtil.openLog("RoleInfo: " + info.toString());
        try {

            LdGameInfo ldGameInfo = new LdGameInfo();
            ldGameInfo.serverId = info.getServer_id();
            ldGameInfo.serverName = info.getServer_name();
            ldGameInfo.roleId = info.getRole_id();
            ldGameInfo.roleName = info.getRole_name();
            // roleType and partyName are fixed strings, and money and powerNum are fixed zeros.
            // None of them comes from RoleInfo.
            ldGameInfo.roleType = "屠夫";
            ldGameInfo.level = info.getRole_level();
            ldGameInfo.money = "0";
            ldGameInfo.partyName = "公会";
            try {
                ldGameInfo.vipLevel = Integer.parseInt(info.getRole_vip());
            } catch (NumberFormatException e) {
                // A null, empty or non-numeric VIP level, e.g. "v3", is reported as 0.
            }
            ldGameInfo.powerNum = 0;

            LdSdkManger.getInstance().enterGame(context, ldGameInfo, new EntryCallback() {
                @Override
                public void callback(int code, String msg) {
                    // The SDK reports success as code 0 and any other code as failure. The result
                    // is only logged and is not forwarded to any listener.
                    LogUtil.openLog("角色信息提交: " + (code == 0 ? "成功==>" : "失败==>") + msg);
                }
            });

        } catch (Exception e) {
            LogUtil.openLog(e.toString());
        }

    }


    @Override
    public void initChannel(Context context, IInitListener initListener) {
        LogUtil.openLog(getClass().getName() + " initChannel");

        String url = "";
        // Initialization is gated on this check. A rejection ends the process with System.exit(0),
        // so no init-failure callback is sent. The result goes to the listener registered in
        // SDKManager, which initSDK reads.
        LdSdkManger.getInstance().checkUserEmpower((Activity) context, url, new UserEmpowerCallback() {
            @Override
            public void callback(boolean isOk) {
                if (isOk) {
                    //授权成功，继续初始化逻辑
                    initSDK(context);
                } else {
                    //授权失败，直接退出游戏
                    System.exit(0);
                }
            }
        });


    }


    private void initSDK(Context context) {
        // A non-Activity context or an empty app key returns without calling any init listener.
        if (!(context instanceof Activity)) {
            return;
        }
        String leidianAppkey = LeiDianConfig.getInstance().getLEIDIAN_APPKEY();
        if (TextUtils.isEmpty(leidianAppkey)) {
            LogUtil.e("雷电参数未配置！！");
            return;
        }
        LogUtil.openLog("leidianAppkey: " + leidianAppkey);
        // Read once when init starts, so a listener registered after this call does not receive
        // this init's result.
        final IInitListener iInitListener = SDKManager.getInstance().getiInitListener();
        LdSdkManger.getInstance().init((Activity) context, leidianAppkey, new InitCallBack() {
            @Override
            public void onSuccess() {
                //初始化成功
                if (null == iInitListener) {
                    return;
                }
                iInitListener.onInitSuccess();
            }

            @Override
            public void onFail(String errorMsg) {
                //初始化失败
                if (null == iInitListener) return;
                iInitListener.onInitFailed(errorMsg);
            }
        });
    }

    @Override
    public void loginChannel(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        LogUtil.openLog(getClass().getName() + " loginChannel");


        // Captured when the login view opens, for loginFail. doLoginSDK instead reads the listener
        // again when its request fails.
        final ILoginListener loginListener = SDKManager.getInstance().getLoginListener();

        LdSdkManger.getInstance().showLoginView((Activity) context, new LoginCallBack() {
            @Override
            public void loginSuccess(String uid, String timestamp, String sign) {

                // The timestamp is dropped, and the sign is sent to the server as usertoken.
                doLoginSDK(uid, sign);
            }

            @Override
            public void loginFail(String errorMsg) {
                if (null == loginListener) return;
                loginListener.onLoginFailed(errorMsg);
            }

            @Override
            public void loginLogout() {
                //退出登录回调
                if (SDKManager.getInstance().getLogoutListener() == null) {
                    return;
                }
                SDKManager.getInstance().getLogoutListener().onLogoutSuccess();
            }

            @Override
            public void exitGame() {
                //退出游戏回调
                System.exit(0);
            }

            @Override
            public void accountCancellation() {
            }
        });


    }


    private void doLoginSDK(String useruid, String usertoken) {
        // partner_data is a JSON string holding the two values. For example, uid 123 and sign abc
        // give an object with useruid 123 and usertoken abc.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("useruid", useruid);
        jsonObject.put("usertoken", usertoken);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("partner_data", jsonObject.toJSONString());
        // Only the error path is handled here. onError passes the message to the login listener
        // current at that moment.
        this.xhLogin(new CallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {

            }

            @Override
            public void onError(String errorMsg) {
                final ILoginListener loginListener = SDKManager.getInstance().getLoginListener();
                if (null == loginListener) return;
                loginListener.onLoginFailed(errorMsg);
            }
        }, hashMap);
    }

    @Override
    public void logoutChannel(Context context, ILogoutListener logoutListener) {
        LogUtil.openLog(getClass().getName() + " logoutChannel");

    }


    @Override
    public void payChannel(final Context context, String channelOrder) {
        LogUtil.openLog(getClass().getName() + " payChannel: " + channelOrder);
        try {
            Gson gson = new Gson();
            // Gson returns null for a null string, and malformed JSON throws. Both cases end in
            // the outer catch, which logs the problem and calls no pay listener.
            LeidianOrderBean leidianOrderBean = gson.fromJson(channelOrder, LeidianOrderBean.class);
            if (null == leidianOrderBean.data || null == leidianOrderBean.data.partner_data) {
                LogUtil.e("服务端下发订单数据异常！！！");
                return;
            }
            LdPayInfo ldPayInfo = new LdPayInfo();
            // The product fields are copied before the cached role is read. If no role has been
            // submitted yet, the NullPointerException is caught here and the payment goes ahead
            // with only the product fields set.
            try {
                ldPayInfo.orderId = leidianOrderBean.data.partner_data.orderId;
                ldPayInfo.amount = leidianOrderBean.data.partner_data.amount;
                ldPayInfo.productId = leidianOrderBean.data.partner_data.productId;
                ldPayInfo.productDesc = leidianOrderBean.data.partner_data.productDesc;
                ldPayInfo.productName = leidianOrderBean.data.partner_data.productName;
                ldPayInfo.roleId = roleInfo.role_id;
                ldPayInfo.roleName = roleInfo.role_name;
                ldPayInfo.serverId = roleInfo.server_id;
                ldPayInfo.serverName = roleInfo.server_name;

            } catch (Exception e) {
                LogUtil.openLog(e.toString());
            }

            final IPayListener payListener = SDKManager.getInstance().getPayListener();


            // The context must be an Activity. Success is reported with two empty strings, failure
            // with the SDK message and an empty string, and cancellation with an empty string.
            LdSdkManger.getInstance().showChargeView((Activity) context, ldPayInfo, new PayCallback() {
                @Override
                public void paySuccess(String uid, String billno, String timestamp) {
                    if (null == payListener) return;
                    payListener.onSuccess("", "");
                }

                @Override
                public void payFail(String errorMsg) {
                    if (null == payListener) return;
                    payListener.onFailed(errorMsg, "");
                }

                @Override
                public void payCancel() {
                    //支付取消回调
                    if (null == payListener) return;
                    payListener.onCancel("");
                }
            });

        } catch (Exception e) {

            LogUtil.e(e.toString());
        }


    }


    @Override
    public void exitChannelGame() {
        LogUtil.openLog(getClass().getName() + " exitChannelGame");

        if (mActivity == null) {
            return;
        }
        LdSdkManger.getInstance().showExitView(mActivity, new ExitCallBack() {
            @Override
            public void onFinish(int code, String message) {
                // Only code 0 reaches the exit listener. Any other code is ignored.
                if (code == 0) {
                    final IExitListener iExitListener = SDKManager.getInstance().getiExitListener();
                    if (null == iExitListener) {
                        return;
                    }
                    iExitListener.onSuccess();
                }

            }
        });


    }


    /**
     * Returns 1 for portrait and 0 for any other orientation, including landscape and undefined.
     */
    public int getOrientation(Context context) {
        int isPortrait = 0;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = 1;
        } else {
            isPortrait = 0;
        }
        return isPortrait;
    }


}
