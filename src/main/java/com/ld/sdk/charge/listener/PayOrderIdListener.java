package com.ld.sdk.charge.listener;

/** A PayListener that also gets the game's order id (empty when the pay info was refused). */
public interface PayOrderIdListener extends PayListener {

    void callback(int code, String uid, String orderId, String orderInfo, String msg, String quotaOrderId);

    @Override
    default void callback(int code, String uid, String orderId, String orderInfo, String msg) {
        callback(code, uid, orderId, orderInfo, msg, "");
    }
}
