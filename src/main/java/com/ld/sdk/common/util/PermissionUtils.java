/*
 * Checks and requests the phone-state and picture permissions. Requests are asynchronous, and
 * their answers arrive in the activity's onRequestPermissionsResult under the request code.
 */
package com.ld.sdk.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** 权限: 88 手机信息, 90 存储 (the codes LoginActivityImpl.onRequestPermissionsResult reads). */
public class PermissionUtils {

    /** Pictures: READ_MEDIA_IMAGES from Android 13 on, storage before it. */
    private static final String PICTURES = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

    public static boolean hasPicturePermission(Context context) {
        // checkSelfPermission and requestPermissions are API 23 methods on Context and Activity.
        return context.checkSelfPermission(PICTURES) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPhoneState(Activity activity) {
        activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 88);
    }

    public static void requestPicturePermission(Activity activity) {
        activity.requestPermissions(new String[]{PICTURES}, 90);
    }
}
