package com.ld.sdk.charge.listener;

/** The pay page's outcomes, on the UI thread. */
public interface WebViewListener {

    void onPaySuccess(String orderInfo);

    void onPayFail(int code, String msg);

    void onClose();

    void onWeChatH5Pay(String url, String referer);
}
