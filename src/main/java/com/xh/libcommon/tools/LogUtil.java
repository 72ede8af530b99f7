/*
 * Logs under tag xh_channel: d at debug, e at error, and openLog at info level.
 */
package com.xh.libcommon.tools;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "xh_channel";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void openLog(String msg) {
        Log.i(TAG, msg);
    }
}
