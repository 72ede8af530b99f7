package com.ld.sdk.a;

import android.app.Application;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.InitResult;
import com.ld.sdk.account.ui.stackview.BaseLoginView;

import java.util.Map;

/**
 * 数据上报：把事件发给LD服务的report接口，失败的上报直接丢弃。
 */
public class a {

    private static a instance;
    private Application application;

    public static synchronized a a() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    public void a(Application application) {
        this.application = application;
    }

    public void c(String event) {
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
