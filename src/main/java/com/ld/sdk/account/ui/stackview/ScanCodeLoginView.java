/*
 * start asks account/scanCode for a login code and shows it. check then polls account/scanStatus
 * every three seconds until an answer comes back with 200, which stops polling and signs in
 * through done with auto login 1. A run counter is captured at start and bumped by stop. Bumping
 * it cancels the pending poll and drops any answer still in flight.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.LoginActivityImpl;
import com.ld.sdk.account.AccountApiImpl;

/**
 * 扫码登录页：向服务要一个登录码，每隔几秒查询是否已确认。
 */
public class ScanCodeLoginView extends PageView {

    private final TextView code;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int run;

    public ScanCodeLoginView(Activity activity, View.OnClickListener listener) {
        super(activity);
        addText("扫码登录");
        code = addText("");
        addText("请使用手机扫码确认登录");
        addButton("返回登录", LoginActivityImpl.OPERATE_JUMP_ACCOUNT_LOGIN, listener);
    }

    public void start() {
        stop();
        int current = run;
        code.setText("正在获取登录码…");
        AccountApiImpl.getInstance().post("account/scanCode", BaseLoginView.map(), (result, msg, data) -> {
            // An answer from an earlier start, or one arriving after stop, is ignored. For
            // example, start captured 2 but stop has since made run 3.
            if (current != run) {
                return;
            }
            if (result != 200) {
                code.setText(msg);
                return;
            }
            String loginCode = data.optString("code");
            code.setText("登录码：" + loginCode);
            check(current, loginCode);
        });
    }

    private void check(int current, String loginCode) {
        handler.postDelayed(() -> AccountApiImpl.getInstance().post("account/scanStatus",
                BaseLoginView.map("code", loginCode), (result, msg, data) -> {
                    if (current != run) {
                        return;
                    }
                    if (result == 200) {
                        // stop comes before done, so no further poll fires after the sign-in.
                        stop();
                        BaseLoginView.done(activity, result, msg, data, 1);
                    } else {
                        // Any non-200 status schedules the next poll, three seconds later, with
                        // the same code and generation.
                        check(current, loginCode);
                    }
                }), 3000);
    }

    public void stop() {
        run++;
        handler.removeCallbacksAndMessages(null);
    }
}
