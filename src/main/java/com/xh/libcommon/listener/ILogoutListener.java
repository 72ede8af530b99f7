/*
 * One callback, with no arguments, for a finished logout.
 */
package com.xh.libcommon.listener;

public interface ILogoutListener {
    void onLogoutSuccess();
}
