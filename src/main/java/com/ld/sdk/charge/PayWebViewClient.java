package com.ld.sdk.charge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The pay page's client: a WeChat pay link opens WeChat, other links load as usual. */
class PayWebViewClient extends WebViewClient {

    private final ChargeActivityImpl impl;

    PayWebViewClient(ChargeActivityImpl impl) {
        this.impl = impl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return impl.startWXPay(url);
    }
}
