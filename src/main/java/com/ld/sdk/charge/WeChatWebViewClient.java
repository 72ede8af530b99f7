/*
 * Same as PayWebViewClient; it adds no behaviour of its own.
 */
package com.ld.sdk.charge;

final class WeChatWebViewClient extends PayWebViewClient {

    WeChatWebViewClient(ChargeActivityImpl impl) {
        super(impl);
    }
}
