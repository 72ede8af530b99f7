/*
 * Tells the caller that exit succeeded; it carries no data.
 */
package com.xh.libcommon.listener;

public interface IExitListener {
    void onSuccess();
}
