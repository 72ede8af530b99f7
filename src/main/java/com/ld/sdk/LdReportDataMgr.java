/*
 * Measures how long a page stays resumed: activityResume stamps the elapsed-realtime clock, and
 * activityPause reports the activity's simple class name with the milliseconds since that stamp
 * through ReportMgr.
 */
package com.ld.sdk;

import android.app.Activity;
import android.os.SystemClock;

import com.ld.sdk.a.ReportMgr;

/**
 * 页面停留时长上报。
 */
public class LdReportDataMgr {

    private static LdReportDataMgr instance;
    private long resumedAt;

    public static synchronized LdReportDataMgr getInstance() {
        if (instance == null) {
            instance = new LdReportDataMgr();
        }
        return instance;
    }

    public void activityResume(Activity activity) {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public void activityPause(Activity activity) {
        ReportMgr.getInstance().report("type", "page", "page", activity.getClass().getSimpleName(),
                "duration", String.valueOf(SystemClock.elapsedRealtime() - resumedAt));
    }
}
