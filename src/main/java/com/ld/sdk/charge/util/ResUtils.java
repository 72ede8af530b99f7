/*
 * Looks up layouts and view ids by name in the app's own package rather than through R constants.
 */
package com.ld.sdk.charge.util;

import android.app.Activity;
import android.view.View;

public class ResUtils {

    public static View inflate(Activity activity, String layout) {
        return activity.getLayoutInflater().inflate(id(activity, layout, "layout"), null);
    }

    public static View findView(Activity activity, String id, View root) {
        return root.findViewById(id(activity, id, "id"));
    }

    private static int id(Activity activity, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }
}
