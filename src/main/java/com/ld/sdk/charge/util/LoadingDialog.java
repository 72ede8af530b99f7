/*
 * Shows a ProgressDialog with the text on the activity at once and returns it, so the caller can
 * dismiss it later.
 */
package com.ld.sdk.charge.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

public class LoadingDialog {

    public static Dialog show(Activity activity, String text, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(text);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
