/*
 * Declares the pay entry in two forms: one reports through PayListener, the other through
 * PayOrderIdListener, which also gets the game's order id.
 */
package com.ld.sdk.charge;

import android.content.Context;

import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.listener.PayListener;
import com.ld.sdk.charge.listener.PayOrderIdListener;

public interface IPayApi {

    void showPay(Context context, ChargeInfo chargeInfo, PayListener listener);

    void showPay(Context context, ChargeInfo chargeInfo, PayOrderIdListener listener);
}
