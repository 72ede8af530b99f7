package com.ld.sdk.charge.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/** Loading dialog. */
public class b {

    public static Dialog a(Activity activity, String text, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(text);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
