/*
 * Forwards soft keyboard events to the pay page as calls through ChargeActivityImpl. For example,
 * a height of 600 calls onSoftKeyboardOpened(600).
 */
package com.ld.sdk.charge;

import com.ld.sdk.charge.util.SoftKeyBoardListener;

final class PayKeyBoardListener implements SoftKeyBoardListener {

    private final ChargeActivityImpl impl;

    PayKeyBoardListener(ChargeActivityImpl impl) {
        this.impl = impl;
    }

    @Override
    public void onSoftKeyboardOpened(int height) {
        impl.callWebViewMethod("onSoftKeyboardOpened(" + height + ")");
    }

    @Override
    public void onSoftKeyboardClosed() {
        impl.callWebViewMethod("onSoftKeyboardClosed()");
    }
}
