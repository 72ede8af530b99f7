/*
 * Sends a click to ReportMgr as type, id and action key-value pairs.
 */
package com.ld.sdk.common.util;

import com.ld.sdk.a.ReportMgr;

public class ClickReport {

    public static void report(int id, String action) {
        ReportMgr.getInstance().report("type", "click", "id", String.valueOf(id), "action", action);
    }
}
