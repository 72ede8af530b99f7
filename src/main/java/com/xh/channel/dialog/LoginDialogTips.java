/*
 * A Dialog subclass whose constructor only passes the context to Dialog.
 */
package com.xh.channel.dialog;

import android.app.Dialog;
import android.content.Context;

public class LoginDialogTips extends Dialog {
    public LoginDialogTips(Context context) {
        super(context);
    }
}
