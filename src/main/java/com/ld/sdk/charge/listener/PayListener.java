package com.ld.sdk.charge.listener;

/** code: 0 paid, 2 cancelled, 1004 bad parameter, anything else failed. */
public interface PayListener {

    void callback(int code, String uid, String orderId, String orderInfo, String msg);
}
