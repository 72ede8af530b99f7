/*
 * Hands a pay page's JavaScript calls to a WebViewListener. getPayInfo returns the payInfo given
 * at construction, and the four event methods forward their arguments to the listener on the
 * activity's UI thread.
 */
package com.ld.sdk.charge.ui;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.ld.sdk.charge.listener.WebViewListener;

/** The bridge the pay page calls as AndroidSdk. */
public class PayWebViewJs {

    private final Activity activity;
    private final String payInfo;
    private final WebViewListener listener;

    public PayWebViewJs(Activity activity, String payInfo, WebViewListener listener) {
        this.activity = activity;
        this.payInfo = payInfo;
        this.listener = listener;
    }

    @JavascriptInterface
    public String getPayInfo() {
        return payInfo;
    }

    @JavascriptInterface
    public void paySuccess(String orderInfo) {
        // JavascriptInterface methods run on a WebView background thread rather than the UI
        // thread, so each event is posted through runOnUiThread before the listener sees it.
        activity.runOnUiThread(() -> listener.onPaySuccess(orderInfo));
    }

    @JavascriptInterface
    public void payFail(int code, String msg) {
        activity.runOnUiThread(() -> listener.onPayFail(code, msg));
    }

    @JavascriptInterface
    public void closePay() {
        activity.runOnUiThread(listener::onClose);
    }

    @JavascriptInterface
    public void weChatH5Pay(String url, String referer) {
        activity.runOnUiThread(() -> listener.onWeChatH5Pay(url, referer));
    }
}
