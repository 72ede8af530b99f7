/*
 * Holds the pay request's fields, and OrderApi.requestOrder sends every public one. dump logs each
 * field as name=value under the ChargeInfo tag, with null fields shown as null.
 */
package com.ld.sdk.charge.entry;

import android.util.Log;

import java.lang.reflect.Field;

public class ChargeInfo {

    public String username, uid, appSecret, channel, gameId, sunChannel, serverId, serverName, amount,
            payHost, payH5Host, orderId, productId, productDesc, productName, roleId, roleName, token, deviceId;
    public boolean isHideCoupon, isHideBitPay, isYunGame;

    public void dump() {
        StringBuilder text = new StringBuilder("ChargeInfo:");
        for (Field field : ChargeInfo.class.getFields()) {
            try {
                text.append(' ').append(field.getName()).append('=').append(field.get(this));
            } catch (IllegalAccessException ignored) {
            }
        }
        Log.d("ChargeInfo", text.toString());
    }
}
