/*
 * Drives the whole sign-in and pay flow under Robolectric as the game and channel framework would:
 * it sets the keys, registers itself as the channel's init, login, pay and exit listener, and then
 * calls the plug-in step by step. Each callback is printed and appended to heard. Each step waits
 * on a condition over heard or over the ld recorder before the next step starts, because the
 * answers arrive later through the main looper. Pages that the SDK starts are not launched by
 * Robolectric, so the test builds each one from the next started Intent.
 */
package com.ld.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.xh.channel.SDKManager;
import com.xh.leidianlibrary.openapi.LeidianPluginLogic;
import com.xh.leidianlibrary.tools.LeiDianConfig;
import com.xh.libcommon.listener.IExitListener;
import com.xh.libcommon.listener.IInitListener;
import com.xh.libcommon.listener.ILoginListener;
import com.xh.libcommon.listener.IPayListener;
import com.xh.libcommon.model.RoleInfo;
import com.xh.libcommon.model.UserInfo;
import com.xh.libcommon.tools.ChannelConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import standin.LdService;

/**
 * Plays the game and the channel framework that loads the plug-in, printing each callback.
 */
@RunWith(RobolectricTestRunner.class)
public class Example implements IInitListener, ILoginListener, IPayListener, IExitListener {

    /**
     * Callback names in arrival order; the wait conditions below only search this list, so a
     * renamed print text would stall the matching step.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Single sink for every listener method, so the console log and heard always match.
     */
    private void print(String callback) {
        System.out.println("[example] " + callback);
        heard.add(callback);
    }

    public void onInitSuccess() { print("onInitSuccess"); }
    public void onInitFailed(String msg) { print("onInitFailed " + msg); }
    public void onLoginSuccess(UserInfo user) { print("onLoginSuccess uid=" + user.getUid() + " token=" + user.getToken()); }
    public void onLoginFailed(String msg) { print("onLoginFailed " + msg); }
    /**
     * Pay success; the exit listener's onSuccess below is the no-argument overload.
     */
    public void onSuccess(String uid, String orderId) { print("pay onSuccess"); }
    public void onFailed(String msg, String orderId) { print("pay onFailed " + msg); }
    public void onCancel(String orderId) { print("pay onCancel"); }
    public void onSuccess() { print("exit onSuccess"); }

    @Test
    public void run() throws Exception {
        LdService ld = Services.ld();
        Services.channel();
        ChannelConfig.getInstance().setXhGameKey("demo-game-key");
        LeiDianConfig.getInstance().setLEIDIAN_APPKEY(Services.APP_KEY);
        SDKManager sdk = SDKManager.getInstance();
        sdk.setiInitListener(this);
        sdk.setLoginListener(this);
        sdk.setPayListener(this);
        sdk.setiExitListener(this);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted before init, so LdSdkManger.init, if reached, goes straight to requestInit
        // instead of opening the permission page.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LeidianPluginLogic plugin = new LeidianPluginLogic();
        plugin.onChannelCreate(game, null);

        plugin.initChannel(game, null);
        // Presses the positive button of the newest dialog, which is the button checkUserEmpower's
        // consent dialog binds to agreeing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Services.await(() -> heard.contains("onInitSuccess"));

        plugin.loginChannel(game);
        // Robolectric only records startActivity, so the login page is built by hand from the
        // recorded Intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        LoginPagesTest.click(login, LoginActivityImpl.OPERATE_ACCOUNT_REGISTER);
        ViewGroup page = HostTest.page(login);
        ((EditText) page.getChildAt(1)).setText("player" + System.nanoTime() % 100000);
        ((EditText) page.getChildAt(2)).setText("secret");
        LoginPagesTest.click(login, LoginActivityImpl.OPERATE_ACCOUNT_REGISTER);
        // Matches both onLoginSuccess and onLoginFailed, so the test moves on either way and the
        // printed line shows which one arrived.
        Services.await(() -> heard.stream().anyMatch(h -> h.startsWith("onLogin")));

        RoleInfo role = new RoleInfo();
        role.role_id = "r1";
        role.role_name = "勇者";
        role.server_id = "s1";
        role.server_name = "一区";
        role.role_level = "10";
        role.role_vip = "3";
        plugin.channeEnterGame(game, role);
        Services.await(() -> !ld.roles.isEmpty());
        print("role reported " + ld.roles.get(0));

        // org.json accepts single quotes and unquoted keys, so this compact order text parses;
        // amount is '6'.
        plugin.payChannel(game, "{data:{my_order_no:'m1',partner_data:{orderId:'game-1',amount:'6',"
                + "productId:'p1',productDesc:'60钻石',productName:'钻石'}}}");
        Intent payIntent = shadowOf(game).getNextStartedActivity();
        ChargeActivity pay = Robolectric.buildActivity(ChargeActivity.class, payIntent).setup().get();
        Services.await(() -> !ld.orders.isEmpty());
        print("pay page opened for order of " + ld.orders.get(0).get("amount"));
        // Closes the pay page without paying, which is expected to come back as the channel's
        // onCancel.
        pay.finish();
        Services.await(() -> heard.contains("pay onCancel"));

        plugin.exitChannelGame();
        // Positive button of showExitView's dialog, which reports code 0 (exit).
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Services.await(() -> heard.contains("exit onSuccess"));
    }
}
