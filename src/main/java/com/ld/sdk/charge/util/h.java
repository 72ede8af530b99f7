package com.ld.sdk.charge.util;

/** Soft-keyboard listener. */
public interface h {

    void onSoftKeyboardOpened(int height);

    void onSoftKeyboardClosed();
}
