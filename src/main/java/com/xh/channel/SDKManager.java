/*
 * Holds one process-wide SDKManager that stores the channel SDK's shared session state: the game
 * Activity, the init and login responses, the parsed user info, role and order data, and the
 * listeners the game registers. setInitBean decodes the device block of the init response into a
 * Device. handleLoginSuccess closes open dialogs, runs a successful response through setLoginBean
 * and reports the outcome to the registered login listener. setLoginBean parses the user info and
 * saves the access token and channel ids through SpUtils, and getLasetToken reads that token back.
 * The login flag follows the result of the user-info parse, so isLogin and getUinfo agree after
 * handleLoginSuccess.
 */
package com.xh.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.xh.channel.bean.BallConfigBean;
import com.xh.channel.bean.Device;
import com.xh.channel.bean.ExitGameBean;
import com.xh.channel.bean.InitBean;
import com.xh.channel.bean.LoginBean;
import com.xh.channel.bean.OrderBean;
import com.xh.channel.bean.RealnameInfoBean;
import com.xh.channel.bean.SdkUserInfo;
import com.xh.channel.bean.Uinfo;
import com.xh.channel.constants.SDKConstants;
import com.xh.channel.dialog.LoginDialogTips;
import com.xh.channel.tools.DialogStack;
import com.xh.libcommon.listener.IExitListener;
import com.xh.libcommon.listener.IInitListener;
import com.xh.libcommon.listener.ILoginListener;
import com.xh.libcommon.listener.ILogoutListener;
import com.xh.libcommon.listener.IPayListener;
import com.xh.libcommon.listener.ISwitchAccountListener;
import com.xh.libcommon.model.OrderInfo;
import com.xh.libcommon.model.RoleInfo;
import com.xh.libcommon.model.UserInfo;
import com.xh.libcommon.tools.ChannelConfig;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.SpUtils;
import com.xh.libcommon.tools.encrypt.EncryptUtils;

public class SDKManager {

    /**
     * Public and assigned lazily by getInstance, so reading the field directly gives null until
     * getInstance has been called once.
     */
    public static SDKManager instance;

    private RoleInfo roleInfo;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized SDKManager getInstance() {
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    Handler mainHandler;

    /**
     * Created on first call and bound to the main looper, so runnables posted through it run on
     * the UI thread.
     */
    public Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * handleLoginSuccess reads this to close every dialog in DialogStack. It stays null until
     * setGameActivity is called.
     */
    private Activity GameActivity;

    public Activity getGameActivity() {
        return GameActivity;
    }

    public void setGameActivity(Activity gameActivity) {
        GameActivity = gameActivity;
    }


    private InitBean initBean;

    public InitBean getInitBean() {
        return initBean;
    }

    /**
     * The device string is decoded with EncryptUtils and the game key from ChannelConfig, and the
     * JSON is parsed into a Device before either field is assigned. A decode or parse exception
     * therefore leaves the previous device and initBean in place. A null initBean, or one without
     * data.common, throws.
     */
    public void setInitBean(InitBean initBean) {
        String device = initBean.data.common.device;

        String json = EncryptUtils.decodeString(device, ChannelConfig.getInstance().getXhGameKey());
        this.device = JSONObject.parseObject(json, Device.class);
        this.initBean = initBean;
    }

    private Device device;

    public Device getDevice() {
        return device;
    }

    public BallConfigBean getBallConfigBean() {
        return ballConfigBean;
    }

    public void setBallConfigBean(BallConfigBean ballConfigBean) {
        this.ballConfigBean = ballConfigBean;
    }

    private BallConfigBean ballConfigBean;

    private LoginBean loginBean;

    private LoginDialogTips loginDialogTips;

    public LoginBean getLoginBean() {
        return loginBean;
    }

    /**
     * loginBean is stored before parsing, so it stays set even if the uinfo parse fails. A parse
     * failure is printed and clears uinfo, and it skips the token and id writes that follow it.
     */
    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
        LogUtil.d(" uinfo json :" + loginBean.data.getUinfoJson());

        try {
            uinfo = new Uinfo().parseUinfo(loginBean.data.getUinfoJson());
            // Saved under SDKConstants.token, the same key that getLasetToken reads.
            SpUtils.putValue(SDKConstants.token, loginBean.data.access_token);

            // Each channel id is written only when it is non-empty, so an empty value keeps
            // whatever id was stored earlier.
            if (!TextUtils.isEmpty(uinfo.pid)) {
                SpUtils.putValue(SpUtils.channel_pid, uinfo.pid);
            }

            if (!TextUtils.isEmpty(uinfo.gid)) {
                SpUtils.putValue(SpUtils.channel_gid, uinfo.gid);
            }

            if (!TextUtils.isEmpty(uinfo.mid)) {
                SpUtils.putValue(SpUtils.channel_mid, uinfo.mid);
            }

            if (!TextUtils.isEmpty(uinfo.p_mid)) {
                SpUtils.putValue(SpUtils.channel_pmid, uinfo.p_mid);
            }

        } catch (Exception e) {
            e.printStackTrace();
            uinfo = null;
        }
    }

    private Uinfo uinfo;

    public Uinfo getUinfo() {
        return uinfo;
    }


    /**
     * Returns the token that setLoginBean last saved, or an empty string if none has been saved.
     */
    public String getLasetToken() {
        return SpUtils.getValue(SDKConstants.token, "");
    }


    private SdkUserInfo sdkUserInfo;

    public SdkUserInfo getSdkUserInfo() {
        return sdkUserInfo;
    }

    private IInitListener iInitListener;

    public IInitListener getiInitListener() {
        return iInitListener;
    }

    public void setiInitListener(IInitListener iInitListener) {
        this.iInitListener = iInitListener;
    }

    private ILoginListener loginListener;

    public ILoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(ILoginListener loginListener) {
        this.loginListener = loginListener;
    }

    private ISwitchAccountListener switchAccountListener;

    public ISwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    public void setSwitchAccountListener(ISwitchAccountListener switchAccountListener) {
        this.switchAccountListener = switchAccountListener;
    }

    private ILogoutListener logoutListener;

    public ILogoutListener getLogoutListener() {
        return logoutListener;
    }

    public void setLogoutListener(ILogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    private IPayListener payListener;

    public IPayListener getPayListener() {
        return payListener;
    }

    public void setPayListener(IPayListener payListener) {
        this.payListener = payListener;
    }

    public IExitListener iExitListener;

    public IExitListener getiExitListener() {
        return iExitListener;
    }

    public void setiExitListener(IExitListener iExitListener) {
        this.iExitListener = iExitListener;
    }

    private RealnameInfoBean realnameInfoBean;



    /**
     * Dialogs are closed before the result is checked. A null response reports failure with an
     * empty message, and a code other than success reports the server message. Success goes
     * through setLoginBean first; an answer without user info then reports failure with an
     * empty message. Only a reported success leaves the login flag set.
     */
    public void handleLoginSuccess(LoginBean response) {
        //登录成功，自动关闭界面隐私弹窗和登录弹窗。
        DialogStack.closeAll(SDKManager.getInstance().getGameActivity());
        // Cleared first, so a failed attempt after an earlier login also leaves isLogin false.
        setLogin(false);
        if (null == response) {
            if (loginListener != null) {
                loginListener.onLoginFailed("");
            }
            return;
        } else {
            if (response.getCode() != SDKConstants.Codes.success) {
                if (loginListener != null) {
                    loginListener.onLoginFailed(response.getMsg());
                }
                return;
            } else {
                //接口返回正确
                setLoginBean(response);
                // A success code alone is not enough. The flag is set only when setLoginBean
                // produced a Uinfo.
                setLogin(getUinfo() != null);
                if (loginListener != null) {
                    if (!isLogin()) {
                        loginListener.onLoginFailed("");
                    } else {
                        UserInfo userInfo = new UserInfo();
                        // The token comes from the raw response and the uid from the parsed Uinfo.
                        userInfo.setToken(response.data.access_token);
                        userInfo.setUid(getUinfo().uid);
                        loginListener.onLoginSuccess(userInfo);
                    }
                }
                return;
            }
        }
    }

    /**
     * Set through setOrderInfo. It is kept apart from orderBean, which orderInfo(OrderBean)
     * stores.
     */
    private OrderInfo orderInfo;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    private ExitGameBean mExitGameBean;

    public ExitGameBean getmExitGameBean() {
        return mExitGameBean;
    }


    private boolean isAdult;

    public boolean isAdult() {
        return isAdult;
    }

    public void setAdult(boolean adult) {
        isAdult = adult;
    }

    private boolean isLogin = false;

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setUserName(String userName) {


    }


    public void OrderInfo(OrderBean response){

    }


    private OrderBean orderBean;

    /**
     * Stores the server order response that getKrOrderInfo returns. The orderInfo field is left
     * unchanged.
     */
    public void orderInfo(OrderBean response){
        orderBean = response;
    }

    public OrderBean getKrOrderInfo(){
        return  orderBean;
    }




}
