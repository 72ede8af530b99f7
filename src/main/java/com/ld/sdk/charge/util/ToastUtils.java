/*
 * Shows the text as a toast on the activity through LdToastUitl.
 */
package com.ld.sdk.charge.util;

import android.app.Activity;

import com.ld.sdk.common.util.LdToastUitl;

public class ToastUtils {

    public static void show(Activity activity, String text) {
        LdToastUitl.ToastMessage(activity, text);
    }
}
