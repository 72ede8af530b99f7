/*
 * Gives device facts from Build, plus the app package name read through ChannelConfig's context,
 * which must already be set.
 */
package com.xh.libcommon.tools;

import android.os.Build;

public class DeviceUtil {
    public static String getPackageName() {
        return ChannelConfig.getInstance().getContext().getPackageName();
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }
}
