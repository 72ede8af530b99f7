/*
 * Pay outcome. Note that onSuccess takes orderId first, while onFailed takes msg first.
 */
package com.xh.libcommon.listener;

public interface IPayListener {
    void onSuccess(String orderId, String msg);

    void onFailed(String msg, String orderId);

    void onCancel(String orderId);
}
