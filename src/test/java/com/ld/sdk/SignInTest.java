/*
 * Drives LoginActivity's pages through view tags and child indexes against the shared LdService,
 * with one LoginCallBack that logs into got every uid it signs in and every failure message. A
 * test opens a page, types into its EditText fields in order, clicks tags, and then waits for a
 * toast, a page title, a finished activity or callback entries. The accounts a test saves or signs
 * up stay in the shared server. That is why phone numbers and names come from System.nanoTime().
 */
package com.ld.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.*;
import com.ld.sdk.account.entry.info.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.*;

import standin.LdService;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    LdService ld;
    /**
     * Holds, in order, the uid from each loginSuccess and the message from each loginFail.
     * signedIn, quiet and closingWithoutSignIn assert on it.
     */
    List<String> got = new ArrayList<>();
    ActivityController<LoginActivity> ctl;
    Activity act;

    @Before
    public void setUp() throws Exception {
        ld = Services.ld();
        // Re-registered before each test, so every test starts with an empty got and its own
        // callback.
        UserAccountMgr.getInstance().setLoginCallBack(new LoginCallBack() {
            public void loginSuccess(String u, String t, String s) { got.add(u); }
            public void loginFail(String m) { got.add(m); }
            public void loginLogout() { } public void exitGame() { } public void accountCancellation() { }
        });
    }

    /**
     * Builds a new LoginActivity through create, start and resume, and replaces ctl and act. The
     * activity opened before is not destroyed here.
     */
    void open() {
        ctl = Robolectric.buildActivity(LoginActivity.class).setup();
        act = ctl.get();
    }

    ViewGroup page() {
        return HostTest.page(act);
    }

    String text(int i) { return ((TextView) page().getChildAt(i)).getText().toString(); }

    void open(int pageId) { act = HostTest.open(pageId); }

    /**
     * Fills only the EditText children, in child order, with the texts in order. For example, with
     * children [TextView, EditText, CheckBox, EditText], type("a", "b") puts "a" in child 1 and
     * "b" in child 3. Text views that are not EditText are skipped without using up a text.
     */
    void type(String... texts) {
        for (int i = 0, f = 0; f < texts.length; i++)
            if (page().getChildAt(i) instanceof EditText) ((EditText) page().getChildAt(i)).setText(texts[f++]);
    }

    /** The code sent to the phone, typed first where the page has a field for it. */
    String sms(String phone) throws Exception {
        // When child 2 is not a field, no phone is typed. The server then falls back to the phone
        // bound to the signed-in account's token.
        if (page().getChildAt(2) instanceof EditText) type(phone);
        // Clears earlier toasts so that an older "成功" cannot satisfy the wait below.
        ShadowToast.reset();
        click(12);
        toast("成功");
        return ld.code(phone);
    }

    void ended() throws Exception {
        Services.await(act::isFinishing);
        // The activity must have finished with a result intent whose "status" extra is 200; 0 is
        // the default when the extra is missing.
        assertEquals(200, shadowOf(act).getResultIntent().getIntExtra("status", 0));
    }

    void click(int tag) { LoginPagesTest.click(act, tag); }

    void enter() { page().getChildAt(2).dispatchKeyEvent(new KeyEvent(0, KeyEvent.KEYCODE_ENTER)); }

    /**
     * Moves the looper clock by s seconds with no real wait, so delayed posts on the page run at
     * once.
     */
    void idle(int s) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s)); }

    void toast(String msg) throws Exception { Services.await(() -> msg.equals(ShadowToast.getTextOfLatestToast())); }

    void signedIn() throws Exception {
        idle(3);
        Services.await(() -> !got.isEmpty());
        // got must hold exactly one entry: the uid of the user saved to AccountFileSystem by this
        // sign-in.
        assertEquals(List.of(AccountFileSystem.getInstance().autoLoadUser(act).uid), got);
        assertTrue(act.isFinishing());
    }

    void quiet() throws Exception {
        // Runs 9 s of looper time, gives the server 300 ms of real time to answer, then runs 1 s
        // more so that any answer's posted callback would land before got is checked.
        idle(9);
        Thread.sleep(300);
        idle(1);
        assertTrue(got.isEmpty());
    }

    IntentForResult qq() {
        PackageInfo p = new PackageInfo();
        // Registers a package named like QQ so that tag 102 goes ahead and starts an activity for
        // a result instead of stopping.
        p.packageName = "com.tencent.mobileqq";
        shadowOf(act.getPackageManager()).installPackage(p);
        click(102);
        return shadowOf(act).getNextStartedActivityForResult();
    }

    void save(String name, String token) throws Exception {
        Session s = new Session(ld.signUp(name, "pw"));
        // A non-null token replaces the real one. refusals uses "gone", which the server's
        // tokenLogin does not know, so auto-login is refused.
        if (token != null) s.token = token;
        AccountFileSystem.getInstance().save(RuntimeEnvironment.getApplication(), s);
    }

    @Test
    public void startPage() throws Exception {
        open();
        assertEquals("账号登录", text(0));
        save("auto1", null);
        open();
        assertEquals("自动登录", text(0));
        signedIn();
        // With no active network the saved session no longer chooses the auto-login page.
        shadowOf(act.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        open();
        assertEquals("账号登录", text(0));
    }

    @Test
    public void loginForm() throws Exception {
        ld.signUp("form1", "pw");
        open();
        click(5);
        toast("请输入账号和密码");
        type("form1", "bad");
        click(5);
        toast("账号或密码错误");
        type("form1", "pw");
        ((CheckBox) page().getChildAt(3)).setChecked(false);
        enter();
        signedIn();
        assertEquals(0, AccountFileSystem.getInstance().autoLoadUser(act).autoLogin);
    }

    @Test
    public void register() throws Exception {
        ld.signUp("taken", "pw");
        open();
        click(10);
        type("taken", "x");
        enter();
        toast("账号已存在");
        type("new1", "x");
        click(10);
        // After a successful registration the page moves to "自动登录" before the callback fires.
        Services.await(() -> text(0).equals("自动登录"));
        signedIn();
    }

    @Test
    public void switchAccount() throws Exception {
        save("sw1", null);
        open();
        click(1);
        assertEquals("账号登录", text(0));
        // Switching account from the auto-login page must stop the pending auto sign-in, so no
        // callback may arrive.
        quiet();
    }

    @Test
    public void storeAuthorisation() throws Exception {
        // The store request must carry the init result's ldStoreGameId 77 as the string "77".
        AccountApiImpl.getInstance().setInitResult(new InitResult(new JSONObject().put("ldStoreGameId", 77)));
        JSONObject s = ld.signUp("store1", "pw");
        open();
        click(107);
        IntentForResult req = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(6666, req.requestCode);
        assertEquals("77", req.intent.getStringExtra("gameId"));
        assertEquals(act.getPackageName(), req.intent.getStringExtra("packageName"));
        // A cancelled result gives "授权失败". The same request then comes back with RESULT_OK and the
        // server's uid and token.
        shadowOf(act).receiveResult(req.intent, Activity.RESULT_CANCELED, null);
        toast("授权失败");
        shadowOf(act).receiveResult(req.intent, Activity.RESULT_OK,
                new Intent().putExtra("userId", s.getString("uid")).putExtra("token", s.getString("token")));
        signedIn();
    }

    @Test
    public void qqCode() throws Exception {
        open();
        IntentForResult req = qq();
        assertEquals(1123, req.requestCode);
        assertEquals("com.tencent.mobileqq", req.intent.getPackage());
        // The server's codeLogin signs in or creates an account named from the type and code "c9".
        shadowOf(act).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putExtra("code", "c9"));
        signedIn();
    }

    @Test
    public void scanCode() throws Exception {
        ld.signUp("scan1", "pw");
        open();
        // Cleared so the wait below needs a code issued by this click, not one from another test.
        ld.lastScanCode = null;
        click(108);
        Services.await(() -> ld.lastScanCode != null && text(1).contains(ld.lastScanCode));
        // Leaving the page before the scan is confirmed means the confirmation must not sign in.
        // quiet checks that.
        click(11);
        ld.confirmScan(ld.lastScanCode, "scan1");
        quiet();
        String first = ld.lastScanCode;
        click(108);
        // The second click must fetch a new code. Confirming that code signs in.
        Services.await(() -> !first.equals(ld.lastScanCode) && text(1).contains(ld.lastScanCode));
        ld.confirmScan(ld.lastScanCode, "scan1");
        signedIn();
    }

    @Test
    public void closingWithoutSignIn() throws Exception {
        open();
        click(108);
        Services.await(() -> text(1).contains("" + ld.lastScanCode));
        ctl.pause().stop().destroy();
        idle(1);
        // With nothing left on the main looper, the destroyed scan page left no polling task
        // behind.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        save("late1", null);
        open();
        ctl.pause().stop().destroy();
        idle(2);
        Thread.sleep(300);
        idle(1);
        // Both the scan page and the auto-login page, when destroyed without a sign-in, report the
        // same cancel message.
        assertEquals(List.of("用户取消登录", "用户取消登录"), got);
    }

    @Test
    public void phoneJobs() throws Exception {
        save("ph1", null);
        // A nanoTime phone number keeps this test's codes and bindings apart from others in the
        // shared server.
        String phone = "" + System.nanoTime();
        open(42);
        String code = sms(phone);
        // The server removes a code only when it matches, so the wrong "x"-prefixed try leaves the
        // real code usable on the next submit.
        type(phone, "x" + code);
        click(5);
        toast("验证码错误");
        type(phone, code);
        click(5);
        ended();
        open(60);
        type(sms(phone));
        click(5);
        ended();
        open();
        // Moves from the auto-login page to the page that resets a password by phone. After that,
        // "pw" must fail and "new" must sign in.
        click(1);
        click(4);
        type(phone, sms(phone), "new");
        click(4);
        Services.await(() -> text(0).equals("密码修改成功"));
        click(11);
        type("ph1", "pw");
        click(5);
        toast("账号或密码错误");
        type("ph1", "new");
        click(5);
        signedIn();
        open(43);
        type(sms(phone));
        click(5);
        ended();
        open(60);
        click(12);
        // Sending a code with no phone typed fails when the account has no bound phone either.
        toast("请输入手机号");
    }

    @Test
    public void phoneSignIn() throws Exception {
        String phone = "" + System.nanoTime();
        open();
        click(109);
        type(phone, sms(phone));
        click(5);
        // The sign-in is refused until tags 110 and 111 are clicked.
        toast("请先阅读并同意用户协议");
        click(110);
        click(111);
        click(5);
        signedIn();
        String uid = got.remove(0);
        open(90);
        type(phone, sms(phone));
        click(5);
        ended();
        // The second phone sign-in on page 90 finishes with status 200, but it adds no callback
        // entry.
        assertEquals(List.of(uid), got);
    }

    @Test
    public void fastRegisterThenBind() throws Exception {
        open();
        click(24);
        click(25);
        Services.await(() -> text(1).startsWith("账号："));
        click(25);
        // Tag 40 is gone after the second click on tag 25.
        assertNull(page().findViewWithTag(40));
        String phone = "" + System.nanoTime();
        type(phone, sms(phone));
        click(5);
        signedIn();
    }

    @Test
    public void accountCompletion() throws Exception {
        save("c1", null);
        String name = "c" + System.nanoTime();
        open(31);
        type(name, "pw2");
        click(31);
        ended();
        open();
        click(1);
        type(name, "pw2");
        click(5);
        signedIn();
    }

    @Test
    public void refusals() throws Exception {
        save("bad1", "gone");
        open();
        idle(2);
        // The invalid saved token leads to the expired-login toast and a fall back to the account
        // login page.
        toast("登录已失效，请重新登录");
        assertEquals("账号登录", text(0));
        click(100);
        toast("请先安装微信");
        // An OK result without a "code" extra still fails with "授权失败", and no callback fires.
        shadowOf(act).receiveResult(qq().intent, Activity.RESULT_OK, new Intent());
        toast("授权失败");
        assertTrue(got.isEmpty());
    }
}
