/*
 * Keeps one shared static list of dialogs; closeAll dismisses and drops only those owned by the
 * given activity.
 */
package com.xh.channel.tools;

import android.app.Activity;
import android.app.Dialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The channel's open dialogs. */
public class DialogStack {
    public static final List<Dialog> dialogs = new ArrayList<>();

    /** Dismisses and drops the dialogs of that activity. */
    public static void closeAll(Activity activity) {
        for (Iterator<Dialog> it = dialogs.iterator(); it.hasNext(); ) {
            Dialog dialog = it.next();
            // A null activity closes nothing. Removing through the iterator lets the loop drop
            // entries while it walks the list.
            if (activity != null && dialog.getOwnerActivity() == activity) {
                dialog.dismiss();
                it.remove();
            }
        }
    }
}
