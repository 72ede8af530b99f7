package com.ld.sdk.account.ui.stackview;

import android.app.Activity;

/**
 * The login form's page type.
 */
public class e extends ai {

    public e(Activity activity) {
        super(activity);
    }
}
