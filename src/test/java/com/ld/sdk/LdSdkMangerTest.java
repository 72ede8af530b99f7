/*
 * Robolectric tests of LdSdkManger's public calls: user consent, the login page, charging,
 * entering the game, the exit dialog and refusals. The test class itself implements the init, pay
 * and login callbacks, and every callback appends a string to got. next waits through
 * Services.await until got has an entry, then removes the oldest one, so assertions read callbacks
 * in arrival order.
 */
package com.ld.sdk;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;

import com.ld.sdk.account.api.*;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.charge.PayApiImpl;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class LdSdkMangerTest implements InitCallBack, PayCallback, LoginCallBack {

    private final List<String> got = new ArrayList<>();
    private final LdSdkManger sdk = LdSdkManger.getInstance();
    /**
     * Enter-game entries join code and message, for example 0成功; exit entries record the code;
     * consent entries record true or false.
     */
    private final EntryCallback entry = (c, m) -> got.add(c + m);
    private final ExitCallBack exit = (c, m) -> got.add("" + c);
    private final UserEmpowerCallback empower = ok -> got.add("" + ok);
    private Activity game;

    public void onSuccess() { got.add("ok"); }
    public void onFail(String m) { got.add(m); }
    public void paySuccess(String u, String b, String t) { got.add(u + b); }
    public void payFail(String m) { got.add(m); }
    public void payCancel() { got.add("cancel"); }
    public void loginSuccess(String u, String t, String s) { got.add(u); }
    public void loginFail(String m) { got.add(m); }
    public void loginLogout() {}
    public void exitGame() {}
    public void accountCancellation() {}

    @Before
    public void setUp() throws Exception {
        Services.ld();
        // a fresh run: nobody signed in
        var f = UserAccountMgr.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The permission is granted up front; in LoginPagesTest, init without it first opens
        // LoginActivity to ask for it.
        shadowOf(game.getApplication()).grantPermissions(READ_PHONE_STATE);
    }

    private String next() throws Exception {
        Services.await(() -> !got.isEmpty());
        return got.remove(0);
    }

    private AlertDialog press(int button) {
        // Clicks a button of the newest AlertDialog and returns that dialog for further checks.
        var dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        return dialog;
    }

    @Test
    public void empowerUntilAgreed() throws Exception {
        sdk.checkUserEmpower(game, "http://p.example", empower);
        // Declining: the dialog shows the given policy URL and the callback gets false.
        assertTrue(shadowOf(press(BUTTON_NEGATIVE)).getMessage().toString().contains("http://p.example"));
        assertEquals("false", next());
        sdk.checkUserEmpower(game, "", empower);
        var asked = press(BUTTON_POSITIVE);
        assertEquals("true", next());
        // Once the user has agreed, a third call answers true at once and opens no new dialog, so
        // the latest dialog is still the one answered.
        sdk.checkUserEmpower(game, "", empower);
        assertEquals("[true]", got.toString());
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void loginPage() throws Exception {
        sdk.showLoginView(game, this);
        Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        // While LoginActivity is up, a second showLoginView starts nothing.
        sdk.showLoginView(game, this);
        assertNull(shadowOf(game).getNextStartedActivity());
        var s = new Session();
        s.uid = "u1";
        // loginSuccess reaches this test's loginSuccess callback with the uid.
        UserAccountMgr.getInstance().loginSuccess(s);
        assertEquals("u1", next());
    }

    @Test
    public void chargeView() throws Exception {
        sdk.init(game, Services.APP_KEY, this);
        assertEquals("ok", next());
        var s = new Session();
        s.uid = "u2";
        s.token = "t2";
        UserAccountMgr.getInstance().setActivity(game);
        UserAccountMgr.getInstance().loginSuccess(s);
        var order = new LdPayInfo();
        order.amount = "6";
        sdk.showChargeView(game, order, this);
        var pay = PayApiImpl.getInstance();
        var c = pay.getChargeInfo();
        // Six fields are joined: u2 and t2 from the session, then gameId g1, channel c1,
        // sunChannel s1, and the app key as appSecret.
        assertEquals("u2t2g1c1s1" + Services.APP_KEY, c.uid + c.token + c.gameId + c.channel + c.sunChannel + c.appSecret);
        // Code 0 gives paySuccess with the uid and order id, uLD1; code 2 gives payCancel.
        pay.callBack(0, "u", "LD1", "", "", "");
        assertEquals("uLD1", next());
        pay.callBack(2, "u", "LD1", "", "", "");
        assertEquals("cancel", next());
    }

    @Test
    public void enterGame() throws Exception {
        sdk.init(game, Services.APP_KEY, this);
        assertEquals("ok", next());
        var role = new LdGameInfo();
        role.roleId = "r1";
        sdk.enterGame(game, role, entry);
        // Before any login, enterGame answers code 1004 with its message.
        assertEquals("1004登录已失效，请重新登录", next());
        var s = new Session(Services.ld().signUp("role1", "pw"));
        UserAccountMgr.getInstance().setActivity(game);
        UserAccountMgr.getInstance().loginSuccess(s);
        sdk.enterGame(game, role, entry);
        assertEquals("0成功", next());
        // The newest role report the test services recorded carries the session uid and game g1.
        var sent = Services.ld().roles.get(Services.ld().roles.size() - 1);
        assertEquals(s.uid + "g1", sent.get("uid") + sent.get("gameId"));
    }

    @Test
    public void exitDialog() throws Exception {
        sdk.showExitView(game, exit);
        press(BUTTON_POSITIVE);
        // The positive button gives exit code 0; the negative button gives code 1.
        assertEquals("0", next());
        sdk.showExitView(game, exit);
        press(BUTTON_NEGATIVE);
        assertEquals("1", next());
    }

    @Test
    public void refusals() throws Exception {
        sdk.init(game, "bad", this);
        // A bad app key fails init, and charging with nobody signed in fails on the null uid.
        assertEquals("appKey无效", next());
        sdk.showChargeView(game, new LdPayInfo(), this);
        assertEquals("参数错误！ (uid is null)", next());
    }
}
