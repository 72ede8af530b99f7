package com.ld.sdk.common.util;

/**
 * 点击事件上报。
 */
public class b {

    public static void a(int id, String action) {
        com.ld.sdk.a.a.a().report("type", "click", "id", String.valueOf(id), "action", action);
    }
}
