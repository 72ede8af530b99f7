/*
 * Reads and writes strings, such as the channel ids under the four key constants, in the private
 * preferences file xh_channel.
 */
package com.xh.libcommon.tools;

import android.content.Context;
import android.content.SharedPreferences;

/** Strings in the app's SharedPreferences. */
public class SpUtils {
    public static final String channel_pid = "channel_pid";
    public static final String channel_gid = "channel_gid";
    public static final String channel_mid = "channel_mid";
    public static final String channel_pmid = "channel_pmid";

    private static SharedPreferences sp() {
        // Needs ChannelConfig's context set first.
        return ChannelConfig.getInstance().getContext().getSharedPreferences("xh_channel", Context.MODE_PRIVATE);
    }

    public static void putValue(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        sp().edit().putString(key, value).apply();
    }

    public static String getValue(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }
}
