/*
 * Receives keyboard changes; onSoftKeyboardOpened gets the covered height in pixels.
 */
package com.ld.sdk.charge.util;

public interface SoftKeyBoardListener {

    void onSoftKeyboardOpened(int height);

    void onSoftKeyboardClosed();
}
