package com.ld.sdk.account.ui.stackview;

import android.app.Activity;

/**
 * The login form's page type.
 */
public class LoginView extends PageView {

    public LoginView(Activity activity) {
        super(activity);
    }
}
