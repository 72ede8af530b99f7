/*
 * Checks the payment flow: showPay validates the ChargeInfo, ChargeActivity creates an order on
 * the LdService through payHost, and a WebView loads the returned page with a "AndroidSdk"
 * JavaScript bridge whose calls end in the PayListener. Each listener call is turned into one
 * string in last, "code msg orderId info", that assertions compare. The LastWebView shadow catches
 * the extra WebView the WeChat H5 path creates outside any layout.
 */
package com.ld.sdk.charge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ld.sdk.*;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.listener.*;
import com.ld.sdk.charge.ui.PayWebViewJs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.net.ServerSocket;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayTest.LastWebView.class)
public class PayTest {

    /** Keeps the last WebView to load: the WeChat H5 page is in no layout. */
    @Implements(WebView.class)
    public static class LastWebView extends ShadowWebView {
        static WebView last;
        @RealObject WebView real;

        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            // Recorded before the real shadow loads, so every loadUrl with headers updates last,
            // whichever WebView makes the call.
            last = real;
            super.loadUrl(url, headers);
        }
    }

    private final android.app.Application app = RuntimeEnvironment.getApplication();
    /**
     * Empty parts keep their separating spaces. For example, a missing uid gives "1004 参数错误！ (uid
     * is null)" + " " + "" + " " + "", which ends in two spaces.
     */
    private final PayListener pay = (code, uid, orderId, info, msg) -> last = code + " " + msg + " " + orderId + " " + info;
    private String last;
    private ChargeActivity page;

    private ChargeInfo info() throws Exception {
        ChargeInfo c = new ChargeInfo();
        c.uid = c.gameId = c.sunChannel = c.channel = c.appSecret = c.amount = "1";
        c.orderId = "game-1";
        c.payHost = Services.ld().url + "pay/order";
        return c;
    }

    private WebView open(ChargeInfo c) throws Exception {
        PayApiImpl.getInstance().showPay(app, c, pay);
        return page();
    }

    private WebView page() throws Exception {
        // The activity is built from the intent that showPay just started, so open or showPay must
        // come first. The wait ends either when the page finishes on an error or when the order
        // URL has loaded.
        page = Robolectric.buildActivity(ChargeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.webview_layout)).getChildAt(0);
        Services.await(() -> page.isFinishing() || shadowOf(web).getLastLoadedUrl() != null);
        return web;
    }

    private static PayWebViewJs bridge(WebView web) {
        return (PayWebViewJs) shadowOf(web).getJavascriptInterface("AndroidSdk");
    }

    @Test
    public void missingField() throws Exception {
        for (String field : new String[]{"uid", "gameId", "sunChannel", "channel", "appSecret", "amount"}) {
            ChargeInfo c = info();
            // Each of the six fields is emptied in turn on a fresh info. Every case must be
            // refused before any activity starts.
            ChargeInfo.class.getField(field).set(c, "");
            PayApiImpl.getInstance().showPay(app, c, pay);
            assertEquals("1004 参数错误！ (" + field + " is null)  ", last);
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        open(info());
        var held = PayApiImpl.class.getDeclaredField("mChargeInfo");
        held.setAccessible(true);
        // With the held ChargeInfo cleared, a ChargeActivity opened with no intent reports "1
        // 支付参数错误".
        held.set(PayApiImpl.getInstance(), null);
        Robolectric.buildActivity(ChargeActivity.class).setup();
        assertEquals("1 支付参数错误  ", last);
    }

    @Test
    public void loadsOrder() throws Exception {
        ChargeInfo c = info();
        WebView web = open(c);
        assertEquals("正在获取订单", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        String id = new JSONObject(bridge(web).getPayInfo()).getString("appOrderId");
        // The loaded URL is the one the server builds from the new order id, the same id the
        // bridge gives as appOrderId.
        assertEquals(Services.ld().url + "pay/page?orderId=" + id, shadowOf(web).getLastLoadedUrl());
        // A non-empty payH5Host is loaded in place of the order's page URL.
        c.payH5Host = "https://h5.example/";
        assertEquals(c.payH5Host, shadowOf(open(c)).getLastLoadedUrl());
    }

    @Test
    public void orderErrors() throws Exception {
        ChargeInfo c = info();
        var ld = Services.ld();
        String[] want = {"-4 请先完成实名认证后再充值", "1 响应国家", "1 创建订单失败", "1 订单服务异常", "1 网络连接失败，请检查网络设置 game-1 "};
        try {
            for (int n = 0; n < 4; n++) {
                // n = 0, 1, 2 answer code 200 with states -4, -3, -2; n = 3 answers code 500 with
                // state 0. The prefixes in want follow that order, and "订单服务异常" is the server's
                // own message for a non-200 code.
                ld.setOrderAnswer(n < 3 ? 200 : 500, n < 3 ? n - 4 : 0);
                open(c);
                assertTrue(last.startsWith(want[n]));
            }
        } finally {
            // The server is shared across tests, so its default answer has to be restored even
            // after a failed assertion.
            ld.setOrderAnswer(200, 0);
        }
        // The port is closed again before the request is sent, so nothing listens there and the
        // order request fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            c.payHost = "http://localhost:" + closed.getLocalPort() + "/";
        }
        open(c);
        assertEquals(want[4], last);
    }

    @Test
    public void pageOutcome() throws Exception {
        bridge(open(info())).paySuccess("{}");
        // A success carries the server's LD order id and passes the bridge's JSON through as info.
        assertTrue(last.matches("0 支付成功 LD\\d+ \\{}"));
        bridge(open(info())).payFail(7, "余额不足");
        assertTrue(last.matches("7 余额不足 LD\\d+ "));
        bridge(open(info())).closePay();
        assertTrue(last.matches("2 支付取消 LD\\d+ "));
    }

    @Test
    public void backAndWeChatReturn() throws Exception {
        WebView web = open(info());
        var s = shadowOf(web);
        page.onBackPressed();
        // Back does not close the page; it is forwarded to the page's WEBSDK.onBackPressed.
        assertFalse(page.isFinishing());
        assertEquals("javascript:WEBSDK.onBackPressed()", s.getLastEvaluatedJavascript());
        assertTrue(s.getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?p=1"));
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, 0, null);
        // A returning WeChat activity makes the page show its check-status modal.
        assertEquals("javascript:WEBSDK.showWxCheckStatusModal()", s.getLastEvaluatedJavascript());
    }

    @Test
    public void weChatH5() throws Exception {
        PayWebViewJs js = bridge(open(info()));
        String url = "https://wx.example/", ref = "https://ref.example/";
        js.weChatH5Pay(url, ref);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // Once the package is known, the same call goes ahead and opens the H5 page with the given
        // Referer.
        shadowOf(app.getPackageManager()).addPackage("com.tencent.mm");
        js.weChatH5Pay(url, ref);
        WebView h5 = LastWebView.last;
        var s = shadowOf(h5);
        assertEquals(url, s.getLastLoadedUrl());
        assertEquals(ref, s.getLastAdditionalHttpHeaders().get("Referer"));
        // Ordinary URLs stay in the H5 WebView. A weixin: URL is launched for a result with
        // request code 8888.
        assertFalse(s.getWebViewClient().shouldOverrideUrlLoading(h5, url + "next"));
        assertTrue(s.getWebViewClient().shouldOverrideUrlLoading(h5, "weixin://wap/pay?p=2"));
        var wx = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(8888, wx.requestCode);
        assertEquals("weixin://wap/pay?p=2", wx.intent.getDataString());
    }

    @Test
    public void orderIdListener() throws Exception {
        PayApiImpl.getInstance().showPay(app, info(), (PayOrderIdListener) (code, uid, orderId, info, msg, quota) -> last = code + msg + quota);
        bridge(page()).paySuccess("{}");
        // For this listener the last argument appended is the game's own order id, "game-1".
        assertEquals("0支付成功game-1", last);
    }
}
