package com.ld.sdk.charge;

import com.ld.sdk.charge.util.h;

final class a_2 implements h {

    private final ChargeActivityImpl impl;

    a_2(ChargeActivityImpl impl) {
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
