/*
 * Opens a dialog with a WebView on the given url and picks the title from the operate code: the
 * agreement code gives 用户协议, the privacy code gives 隐私政策 and any other code gives 分享清单. When the
 * activity was launched with a page id, closing the dialog also finishes the activity.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.ld.sdk.LoginActivityImpl;

/** 用户协议、隐私政策、分享清单: its own dialog, not put in the page container. */
public class AgreementView {

    private final Activity activity;

    public AgreementView(Activity activity) {
        this.activity = activity;
    }

    public void show(int operate, String url) {
        Dialog dialog = new Dialog(activity);
        dialog.setTitle(operate == LoginActivityImpl.OPERATE_JUMP_ACCOUNT_AGREEMENT ? "用户协议" : operate == LoginActivityImpl.OPERATE_JUMP_ACCOUNT_PRIVACY ? "隐私政策" : "分享清单");
        WebView webView = new WebView(activity);
        webView.loadUrl(url);
        dialog.setContentView(webView);
        // A page-id launch's dialog is its whole page.
        dialog.setOnDismissListener(closed -> {
            if (activity.getIntent().hasExtra(LoginActivityImpl.TAG_PAGE_ID)) {
                activity.finish();
            }
        });
        dialog.show();
    }
}
