/*
 * Pay outcome from showChargeView; the success timestamp is in whole seconds.
 */
package com.ld.sdk.account.api;

public interface PayCallback {
    void paySuccess(String uid, String billno, String timestamp);

    void payFail(String errorMsg);

    void payCancel();
}
