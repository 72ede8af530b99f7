/*
 * Turns the pay page's outcomes into state on ChargeActivityImpl. Success stores the order info,
 * failure stores its code and message, and success, failure and close all then call quitAll. A
 * WeChat H5 request is passed on with its url and referer.
 */
package com.ld.sdk.charge;

import com.ld.sdk.charge.listener.WebViewListener;

final class PayWebViewListener implements WebViewListener {

    private final ChargeActivityImpl impl;

    PayWebViewListener(ChargeActivityImpl impl) {
        this.impl = impl;
    }

    @Override
    public void onPaySuccess(String orderInfo) {
        impl.isPaySuccess = true;
        impl.mOrderInfo = orderInfo;
        impl.quitAll();
    }

    @Override
    public void onPayFail(int code, String msg) {
        impl.isPayFail = true;
        impl.payFailCode = code;
        impl.payFailDesc = msg;
        impl.quitAll();
    }

    @Override
    public void onClose() {
        impl.quitAll();
    }

    @Override
    public void onWeChatH5Pay(String url, String referer) {
        impl.startWeChatH5Pay(url, referer);
    }
}
