package com.xh.libcommon.tools;

import android.content.Context;
import android.content.SharedPreferences;

/** Values in the app's SharedPreferences, typed by the value or the default. */
public class SpUtils {
    public static final String channel_pid = "channel_pid";
    public static final String channel_gid = "channel_gid";
    public static final String channel_mid = "channel_mid";
    public static final String channel_pmid = "channel_pmid";

    private static SharedPreferences sp() {
        return ChannelConfig.getInstance().getContext().getSharedPreferences("xh_channel", Context.MODE_PRIVATE);
    }

    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object getValue(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }
}
