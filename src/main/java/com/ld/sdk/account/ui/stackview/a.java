package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

/** 账号补全页. */
public class a extends ai {

    int id;//待补全项

    public a(Activity activity, View.OnClickListener listener) {
        super(activity);
        addText("账号补全");
    }

    public void a(Activity activity, int id) {
        this.id = id;
    }
}
