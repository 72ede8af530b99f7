/*
 * Drives a payment screen for a plugin-hosted activity. It reads the pending ChargeInfo from
 * PayApiImpl and builds a JSON payload from it. It then starts an OrderTask to create the order
 * off the main thread, and hosts a full-screen transparent WebView that the task later points at
 * the payment page. Page code reaches the SDK through a JavaScript interface named AndroidSdk, and
 * the SDK calls back into the page through WEBSDK functions. WeChat H5 payment uses a second web
 * view and an external intent whose result triggers a status check in the page. The isPaySuccess,
 * isPayFail and isPayCancel flags decide which result finish() reports to the caller.
 */
package com.ld.sdk.charge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ld.sdk.ActivityImpl;
import com.ld.sdk.PluginManager;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.entry.OrderBean;
import com.ld.sdk.charge.listener.WebViewListener;
import com.ld.sdk.charge.ui.PayWebViewJs;
import com.ld.sdk.charge.util.ResUtils;
import com.ld.sdk.charge.util.ScreenFitUtils;
import com.ld.sdk.charge.util.SoftKeyBoardListener;
import com.ld.sdk.charge.util.SoftKeyBoardManager;
import com.ld.sdk.charge.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeActivityImpl implements ActivityImpl {

    Activity mActivity;
    ChargeInfo chargeInfo;
    OrderBean mOrderBean;
    private WebView mPayWebView, mWeChatWebView;
    private SoftKeyBoardManager mSoftKeyBroadManager;
    /**
     * Request code that ties the WeChat intent started in startWXPay to its result in
     * onActivityResult.
     */
    private int WECHAT_H5_RESULT = 8888;
    boolean isPaySuccess;
    boolean isPayFail ;
    String payFailDesc;
    /**
     * Code reported on failure: 1 unless OrderTask sets -4 for the real-name case.
     */
    int payFailCode = 1;
    /**
     * Starts true, so a screen closed with neither success nor failure recorded reports a
     * cancellation (code 2) from finish().
     */
    boolean isPayCancel = true;
    /**
     * Request payload for the page, built by loadData and updated with the server order ID in
     * loadWebView before it is serialized.
     */
    private JSONObject mPayInfoJson = new JSONObject();
    /**
     * Holds the caller's order ID from onCreate, then the server's order ID once OrderTask
     * succeeds.
     */
    String mOrderId = "";
    String mOrderInfo;
    private final SoftKeyBoardListener listener = new PayKeyBoardListener(this);
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        mActivity.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        chargeInfo = PayApiImpl.getInstance().getChargeInfo();
        // With no pending charge, record a failure and put an empty ChargeInfo in place, so
        // finish() can read chargeInfo.uid and orderId without a null dereference.
        if (chargeInfo == null) {
            isPayFail = true;
            payFailDesc= "支付参数错误";
            chargeInfo = new ChargeInfo();
            quitAll();
            return;
        }
        mOrderId = chargeInfo.orderId;
        // The payload must be ready before the order request starts, because the request's
        // completion sets up the web view that consumes it.
        loadData();
        // The task's onPostExecute runs on the main thread only after onCreate returns, so
        // mPayWebView, created below, exists by the time loadWebView runs.
        initChargeTask();
        View rootLayout = ResUtils.inflate(mActivity, "ld_activity_charge");
        mActivity.setContentView(rootLayout);
        FrameLayout mFrameLayout = (FrameLayout) ResUtils.findView(mActivity, "webview_layout", rootLayout);
        mPayWebView = new WebView(mActivity.getApplicationContext());
        mFrameLayout.addView(mPayWebView);

        // Size the web view to the full display in pixels (for example 1080x1920) instead of
        // relying on the layout's own size.
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        FrameLayout.LayoutParams payParams = (FrameLayout.LayoutParams) mPayWebView.getLayoutParams();
        payParams.width = dm.widthPixels;
        payParams.height = dm.heightPixels;
        mPayWebView.setLayoutParams(payParams);
        mPayWebView.setBackgroundColor(Color.parseColor("#00000000"));

        mSoftKeyBroadManager = new SoftKeyBoardManager(rootLayout);
        mSoftKeyBroadManager.addListener(listener);
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    private void initChargeTask() {
        OrderTask task = new OrderTask(this);
        // Each call builds a new cached thread pool for the task; the empty Integer array fills
        // the varargs parameter that OrderTask casts back.
        task.executeOnExecutor(Executors.newCachedThreadPool(), new Integer[0]);
    }

    private void loadData() {
        try {
            mPayInfoJson.put("appId", "YOUR_APP_ID");
            mPayInfoJson.put("gameId", chargeInfo.gameId);
            mPayInfoJson.put("openUid", chargeInfo.uid);
            mPayInfoJson.put("mainChannelId", chargeInfo.channel);
            mPayInfoJson.put("subChannelId", chargeInfo.sunChannel);
            mPayInfoJson.put("amount", chargeInfo.amount);
            mPayInfoJson.put("appOrderId", chargeInfo.orderId);
            mPayInfoJson.put("productDesc", chargeInfo.productDesc);
            mPayInfoJson.put("productName", chargeInfo.productName);
            mPayInfoJson.put("payCurrency", "RMB");
            mPayInfoJson.put("source", "1");
            // True only when that library file exists on the device.
            mPayInfoJson.put("isLdPlayer", new File("/system/lib/libldutils.so").exists());
            mPayInfoJson.put("token", chargeInfo.token);
            mPayInfoJson.put("isYunGame", chargeInfo.isYunGame);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void quitAll() {
        mActivity.finish();
    }

    private void initWebView(String url) {
        WebSettings webSettings = mPayWebView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLightTouchEnabled(true);
        // No cache, so each load fetches the page again; file access is turned off below.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSavePassword(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);
        mPayWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The JSON is turned into a String here, so the page sees the payload as it stands after
        // loadWebView's update, and later changes to mPayInfoJson do not reach it.
        mPayWebView.addJavascriptInterface(new PayWebViewJs(mActivity, mPayInfoJson.toString(),webViewListener), "AndroidSdk");
        mPayWebView.setWebViewClient(new PayWebViewClient(this));
        mPayWebView.loadUrl(url);
    }

    /**
     * Field initializers run when the object is built, so this listener is already set when
     * initWebView uses it, even though it is declared after that method.
     */
    private WebViewListener webViewListener = new PayWebViewListener(this);

    final void loadWebView(String url) {
        try {
            // Swap in the server's order ID before initWebView serializes the payload.
            mPayInfoJson.put("appOrderId", mOrderId);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // A non-empty payH5Host replaces the server-supplied URL entirely.
        if (chargeInfo.payH5Host != null && !chargeInfo.payH5Host.equals("")) {
            url = chargeInfo.payH5Host;
        }
        initWebView(url);
    }

    @Override
    public boolean onBackPressed() {
        // Forwards the back key to the page as WEBSDK.onBackPressed().
        callWebViewMethod("onBackPressed()");
        return  false;
    }

    @Override
    public void onTouchEvent(MotionEvent motionEvent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On return from the WeChat intent, ask the page to show its WeChat status check unless
        // success was already recorded.
        if (requestCode == this.WECHAT_H5_RESULT) {
            if (!isPaySuccess)
                callWebViewMethod("showWxCheckStatusModal()");
        }
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent keyEvent) {

    }

    @Override
    public void onResume() {

    }

    final void callWebViewMethod(String methodName) {
        // Does nothing before the web view exists or after closeDialog has destroyed it. For
        // example, "onBackPressed()" runs as javascript:WEBSDK.onBackPressed().
        if (mPayWebView != null) {
            mPayWebView.evaluateJavascript("javascript:WEBSDK." + methodName, null);
        }
    }

    final void startWeChatH5Pay(String url, String referer) {
        // WeChat H5 payment goes ahead only when the WeChat app is detected; otherwise a toast is
        // shown and nothing loads.
        if (ScreenFitUtils.isWeixinAvilible(mActivity)) {
            // Destroy any earlier WeChat web view before building a new one.
            closeWeChatWebView();
            WebView weChatWebView = mWeChatWebView = new WebView(this.mActivity);
            WebSettings webSettings = weChatWebView.getSettings();
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            weChatWebView.setWebChromeClient(new WebChromeClient());
            weChatWebView.setWebViewClient(new WeChatWebViewClient(this));
            Map<String, String> hashMap = new HashMap<>();
            // The caller-supplied Referer is sent as a header with the first request.
            hashMap.put("Referer", referer);
            weChatWebView.loadUrl(url, hashMap);
            return;
        }
        ToastUtils.show(mActivity, "未安装微信");
    }

    final boolean startWXPay(String url) {
        // Only URLs with this prefix are handed to WeChat through an ACTION_VIEW intent. Any other
        // URL returns false so the caller can handle it another way.
        if(url.startsWith("weixin://wap/pay?")){

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Started for a result so onActivityResult can react when the user comes back.
            mActivity.startActivityForResult(intent, this.WECHAT_H5_RESULT);
            
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Release both web views and stop listening for keyboard changes.
        closeDialog();
        if(mSoftKeyBroadManager!=null){
            mSoftKeyBroadManager.removeListener(listener);
        }
    }

    @Override
    public void finish() {
        // Success takes priority over failure, and failure over cancel. Success reports code 0
        // with the server order ID, or an empty string when the caller gave no order ID. Failure
        // reports payFailCode and cancel reports 2. In all three cases the last argument is the
        // caller's own order ID.
        if (isPaySuccess) {
            PayApiImpl.getInstance().callBack(0, chargeInfo.uid, chargeInfo.orderId == null ? "" : mOrderId, mOrderInfo, "支付成功", chargeInfo.orderId);
        } else if (isPayFail) {
            PayApiImpl.getInstance().callBack(payFailCode, chargeInfo.uid, mOrderId, "", payFailDesc, chargeInfo.orderId);
        } else if (isPayCancel) {
            PayApiImpl.getInstance().callBack(2, chargeInfo.uid, mOrderId, "", "支付取消", chargeInfo.orderId);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public Configuration onConfigurationChanged(Configuration configuration) {
        return configuration;
    }

    @Override
    public Resources getResources(Resources resources) {
        // Prefers the plugin's resources when they are loaded. A font scale other than 1, such as
        // 1.3 from system settings, is reset by applying a default configuration, so text is laid
        // out unscaled.
        Resources res = PluginManager.getInstance().getResources();
        Resources r = res == null ? resources : res;
        if (r.getConfiguration().fontScale != 1) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            r.updateConfiguration(configuration, r.getDisplayMetrics());
        }
        return r;
    }

    @Override
    public AssetManager getAssets(AssetManager assetManager) {
        // The plugin's assets take priority, and the host's are returned when the plugin has none.
        if (PluginManager.getInstance().getAssetManager() != null) {
            return PluginManager.getInstance().getAssetManager();
        }
        return assetManager;
    }

    @Override
    public ClassLoader getClassLoader(ClassLoader classLoader) {
        // Same rule for the class loader: the plugin's when present, else the host's.
        if (PluginManager.getInstance().getDexClassLoader() != null) {
            return PluginManager.getInstance().getDexClassLoader();
        }
        return classLoader;
    }

    @Override
    public Resources.Theme getTheme(Resources.Theme theme) {
        return theme;
    }

    private void closeDialog() {
        if (mPayWebView != null) {
            // Nulled after destroy so later callWebViewMethod calls do nothing.
            mPayWebView.destroy();
            mPayWebView = null;
        }
        closeWeChatWebView();
    }

    private void closeWeChatWebView() {
        if (mWeChatWebView != null) {
            mWeChatWebView.destroy();
        }
    }

}
