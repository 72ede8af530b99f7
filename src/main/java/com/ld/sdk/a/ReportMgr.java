/*
 * Sends analytics to the service's report path. report passes its arguments, given as key, value
 * pairs, to BaseLoginView.map. It then adds the package name once init has run and the game id
 * once service init has succeeded.
 */
package com.ld.sdk.a;

import android.app.Application;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.InitResult;
import com.ld.sdk.account.ui.stackview.BaseLoginView;

import java.util.Map;

/**
 * 数据上报：把事件发给LD服务的report接口，失败的上报直接丢弃。
 */
public class ReportMgr {

    private static ReportMgr instance;
    private Application application;

    public static synchronized ReportMgr getInstance() {
        if (instance == null) {
            instance = new ReportMgr();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void reportEvent(String event) {
        // For example reportEvent("open") sends type=event and event=open.
        report("type", "event", "event", event);
    }

    public void report(String... keyValues) {
        Map<String, String> params = BaseLoginView.map(keyValues);
        if (application != null) {
            params.put("packageName", application.getPackageName());
        }
        InitResult init = AccountApiImpl.getInstance().getInitResult();
        if (init != null) {
            params.put("gameId", init.gameId);
        }
        AccountApiImpl.getInstance().post("report", params, (code, msg, data) -> {
        });
    }
}
