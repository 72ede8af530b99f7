/*
 * Entry point that stores a copy of the caller's ChargeInfo and listener, then starts
 * ChargeActivity, whose impl reads the copy back through getChargeInfo. Results come back through
 * callBack, which picks the callback form that matches the stored listener's type.
 */
package com.ld.sdk.charge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ld.sdk.ChargeActivity;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.listener.PayListener;
import com.ld.sdk.charge.listener.PayOrderIdListener;

/**
 * 支付入口
 */
public class PayApiImpl implements IPayApi {

    private static PayApiImpl instance;
    private ChargeInfo mChargeInfo;
    private PayListener mListener;
    /**
     * Created lazily, and synchronized so concurrent first calls share one instance.
     */
    public static synchronized PayApiImpl getInstance() {
        if (instance == null) {
            instance = new PayApiImpl();
        }
        return instance;
    }

    /**
     * A PayOrderIdListener also receives quotaOrderId, and a plain PayListener gets the
     * five-argument form. With no listener stored, the result is dropped.
     */
    public void callBack(int resultCode,String uid,String orderId,String orderInfo,String msg,String quotaOrderId) {
         if(mListener instanceof PayOrderIdListener){
             ((PayOrderIdListener) mListener).callback(resultCode,uid,orderId,orderInfo,msg,quotaOrderId);
         } else if(mListener != null){
             mListener.callback(resultCode,uid,orderId,orderInfo,msg);
         }
    }


    /**
     * Null until showPay has run once; ChargeActivityImpl treats null as a failure.
     */
    public ChargeInfo getChargeInfo() {
        return mChargeInfo;
    }

    @Override
    public void showPay(Context context, ChargeInfo chargeInfo, PayListener listener) {
        // Copy field by field into a fresh object, so the stored ChargeInfo is not the caller's
        // instance. It replaces any earlier one even when validation below fails.
        mChargeInfo = new ChargeInfo();
        mChargeInfo.username = chargeInfo.username;
        mChargeInfo.uid =  chargeInfo.uid;
        mChargeInfo.appSecret =  chargeInfo.appSecret;
        mChargeInfo.channel =  chargeInfo.channel;
        mChargeInfo.gameId =  chargeInfo.gameId;
        mChargeInfo.sunChannel = chargeInfo.sunChannel;
        mChargeInfo.serverId =  chargeInfo.serverId;
        mChargeInfo.serverName =  chargeInfo.serverName;
        mChargeInfo.amount =  chargeInfo.amount;
        mChargeInfo.payHost = chargeInfo.payHost;
        // An empty or missing payHost falls back to the built-in default.
        if(mChargeInfo.payHost==null||mChargeInfo.payHost.equals("")){
            mChargeInfo.payHost = "https://pay-service.example/";
        }
        mChargeInfo.payH5Host = chargeInfo.payH5Host;
        mChargeInfo.orderId =  chargeInfo.orderId;
        mChargeInfo.productId =  chargeInfo.productId;
        mChargeInfo.productDesc =  chargeInfo.productDesc;
        mChargeInfo.productName =  chargeInfo.productName;
        mChargeInfo.roleId =  chargeInfo.roleId;
        mChargeInfo.roleName =  chargeInfo.roleName;
        mChargeInfo.isHideCoupon =  chargeInfo.isHideCoupon;
        mChargeInfo.isHideBitPay =  chargeInfo.isHideBitPay;
        mChargeInfo.token = chargeInfo.token;
        mChargeInfo.deviceId = chargeInfo.deviceId;
        mChargeInfo.isYunGame = chargeInfo.isYunGame;
        // Invalid input is reported straight to the passed listener with code 1004. The listener
        // is not stored and no screen starts.
        if(!checkParam(mChargeInfo,listener)){
            return;
        }
        try {
            mListener = listener;
            Intent intent = new Intent(context, ChargeActivity.class);
            // NEW_TASK is needed when context is not an Activity, such as the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPay(Context context, ChargeInfo chargeInfo, PayOrderIdListener listener) {
        // Passed on as a PayListener so one path handles both; the instanceof check in callBack
        // later picks the six-argument callback.
        showPay(context, chargeInfo, (PayListener) listener);
    }

    private boolean checkParam(ChargeInfo params,PayListener payListener){

        // Required fields are checked in this order and only the first empty one is reported. For
        // example, a set uid with an empty gameId gives the "gameId is null" message.
        if(TextUtils.isEmpty(params.uid)){
            payListener.callback(1004,"","","","参数错误！ (uid is null)");
            return  false;
        }
        if(TextUtils.isEmpty(params.gameId)){
            payListener.callback(1004,"","","","参数错误！ (gameId is null)");
            return  false;
        }
        if(TextUtils.isEmpty(params.sunChannel)){
            payListener.callback(1004,"","","","参数错误！ (sunChannel is null)");
            return  false;
        }
        if(TextUtils.isEmpty(params.channel)){
            payListener.callback(1004,"","","","参数错误！ (channel is null)");
            return  false;
        }
        if(TextUtils.isEmpty(params.appSecret)){
            payListener.callback(1004,"","","","参数错误！ (appSecret is null)");
            return  false;
        }
        if(TextUtils.isEmpty(params.amount)){
            payListener.callback(1004,"","","","参数错误！ (amount is null)");
            return  false;
        }
        // Missing descriptive fields do not block payment; they only trigger dump().
        if(TextUtils.isEmpty(params.productId)
                ||TextUtils.isEmpty(params.productDesc)
                ||TextUtils.isEmpty(params.productName)
                ||TextUtils.isEmpty(params.roleId)
                ||TextUtils.isEmpty(params.roleName)
                ||TextUtils.isEmpty(params.serverId)
                ||TextUtils.isEmpty(params.serverName)
                ||TextUtils.isEmpty(params.username)){
            params.dump();
        }
        return true;
    }

}
