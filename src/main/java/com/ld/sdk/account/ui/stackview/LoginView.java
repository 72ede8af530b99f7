/*
 * An empty PageView subclass that BaseLoginView extends; it adds no behaviour.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;

public class LoginView extends PageView {

    public LoginView(Activity activity) {
        super(activity);
    }
}
