package com.ld.sdk.charge.util;

import android.app.Activity;
import android.view.View;

/** Finds resources by name, as the pay page names them. */
public class e {

    public static View a(Activity activity, String layout) {
        return activity.getLayoutInflater().inflate(id(activity, layout, "layout"), null);
    }

    public static View a(Activity activity, String id, View root) {
        return root.findViewById(id(activity, id, "id"));
    }

    private static int id(Activity activity, String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }
}
