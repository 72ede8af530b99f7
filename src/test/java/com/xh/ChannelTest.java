/*
 * Exercises the channel layer against both servers: SDKManager's init, login, pay and exit
 * listeners, the Leidian plugin that opens the LD login and charge pages, the device log that
 * posts to ChannelService, and error handling in login and device parsing. The test class itself
 * is each listener and adds every event to got, so one list shows the order in which outcomes
 * arrive. setUp points both servers' hosts at the SDK, sets the game keys and grants the
 * phone-state permission before each test.
 */
package com.xh;

import static com.ld.sdk.Services.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.ld.sdk.*;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.charge.PayApiImpl;
import com.xh.channel.SDKManager;
import com.xh.channel.bean.*;
import com.xh.channel.model.ChannelDeviceLogViewModel;
import com.xh.leidianlibrary.bean.LeidianOrderBean;
import com.xh.leidianlibrary.openapi.LeidianPluginLogic;
import com.xh.leidianlibrary.tools.LeiDianConfig;
import com.xh.libcommon.listener.*;
import com.xh.libcommon.model.*;
import com.xh.libcommon.tools.*;
import com.xh.libcommon.xbus.Bus;

import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;

import standin.*;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest implements IInitListener, ILoginListener, IPayListener, IExitListener {
    final List<String> got = new ArrayList<>();
    final SDKManager sdk = SDKManager.getInstance();
    final LeidianPluginLogic plugin = new LeidianPluginLogic();
    ChannelService channel;
    LdService ld;
    Activity game;

    public void onInitSuccess() { got.add("init"); }
    public void onInitFailed(String m) { got.add(m); }
    public void onLoginSuccess(UserInfo u) { got.add(u.getUid() + " " + u.getToken()); }
    public void onLoginFailed(String m) { got.add(m); }
    public void onSuccess(String id, String m) { got.add("paid"); }
    public void onFailed(String m, String id) { got.add(m); }
    public void onCancel(String id) { got.add("cancel"); }
    public void onSuccess() { got.add("exit"); }

    @Before
    public void setUp() throws Exception {
        channel = Services.channel();
        ld = Services.ld();
        ChannelConfig.getInstance().setXhGameKey("key");
        LeiDianConfig.getInstance().setLEIDIAN_APPKEY(Services.APP_KEY);
        sdk.setLoginListener(this);
        sdk.setiInitListener(this);
        sdk.setPayListener(this);
        sdk.setiExitListener(this);
        UserAccountMgr.getInstance().setLoginClosed(true); // earlier pages closed
        game = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(game.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
    }

    void agree() {
        // -1 is DialogInterface.BUTTON_POSITIVE. The looper is then idled so the work posted by
        // the dialog runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        ShadowLooper.idleMainLooper();
    }

    void login(int code, String uinfo) {
        // Builds lenient fastjson text. For example, login(200, "{uid:'u1',pid:'p1'}") parses
        // "{code:200,msg:'bad',data:{access_token:'t',uinfo:{uid:'u1',pid:'p1'}}}", which leads to
        // "u1 t" in got.
        sdk.handleLoginSuccess(JSON.parseObject("{code:" + code + ",msg:'bad',data:{access_token:'t',uinfo:" + uinfo + "}}", LoginBean.class));
    }

    void device(String key) throws Exception {
        // Encodes the device JSON with the given key. errorPaths shows that text encoded with a
        // key other than the configured "key" throws IllegalArgumentException and leaves the
        // earlier device in place.
        var d = ChannelService.encode("{device_id:'" + key + "'}", key);
        sdk.setInitBean(JSON.parseObject("{data:{common:{device:'" + d + "'}}}", InitBean.class));
    }

    <T extends Activity> ActivityController<T> open(Class<T> page) {
        return Robolectric.buildActivity(page, shadowOf(game).getNextStartedActivity()).setup();
    }

    String signIn() throws Exception {
        plugin.loginChannel(game);
        open(LoginActivity.class);
        // Signs in without the page's UI: a server session goes straight to UserAccountMgr, which
        // drives the channel login.
        var s = new Session(ld.signUp("" + System.nanoTime(), "pw"));
        UserAccountMgr.getInstance().loginSuccess(s);
        return s.uid;
    }

    void pay(int code) {
        plugin.payChannel(game, "{data:{partner_data:{amount:'6'}}}");
        open(ChargeActivity.class);
        // Codes 0, 1 and 2 give "paid", the "no" message through onFailed, and "cancel", in that
        // order.
        PayApiImpl.getInstance().callBack(code, "", "", "", "no", "");
    }

    @Subscribe(sticky = true)
    public void onEvent(BaseBean bean) {
        got.add(bean.code + bean.channelBusAction);
    }

    @Test
    public void deviceLog() throws Exception {
        SpUtils.putValue(SpUtils.channel_pid, "p9");
        new ChannelDeviceLogViewModel().loadDatas();
        await(() -> Bus.getDefault().getStickyEvent(BaseBean.class) != null);
        // Registering delivers the sticky event posted by loadDatas to onEvent at once, and then
        // the subscription is dropped.
        Bus.getDefault().register(this);
        Bus.getDefault().unregister(this);
        var pid = channel.devices.get(channel.devices.size() - 1).get("pid");
        assertEquals("[200channel_devicelog]p9", got + pid);
    }

    @Test
    public void pluginRunsTheGame() throws Exception {
        plugin.onChannelCreate(game, null);
        plugin.initChannel(game, this);
        agree();
        await(() -> got.remove("init"));
        var uid = signIn();
        await(() -> !got.isEmpty());
        plugin.channeEnterGame(game, JSON.parseObject("{role_id:'" + uid + "',role_vip:'3'}", RoleInfo.class));
        await(() -> ld.roles.stream().anyMatch(r -> uid.equals(r.get("roleId"))));
        pay(0);
        pay(1);
        pay(2);
        plugin.exitChannelGame();
        agree();
        // The channel service prefixes "xh" to the LD uid sent as useruid, so the login entry
        // starts with xh followed by uid.
        assertTrue(got.toString().matches("\\[xh" + uid + " .+, paid, no, cancel, exit]"));
        assertEquals("{\"data\":{\"my_order_no\":\"m\"},\"code\":0}",
                JSON.parseObject("{data:{my_order_no:'m'}}", LeidianOrderBean.class).toString());
        assertEquals(1, plugin.getOrientation(game));
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(0, plugin.getOrientation(game));
    }

    @Test
    public void errorPaths() throws Exception {
        device("key");
        assertThrows(IllegalArgumentException.class, () -> device("other"));
        login(200, "{uid:'u1',pid:'p1'}");
        // An empty pid still signs in, but the final check shows the stored pid stays "p1".
        login(200, "{uid:'u2',pid:''}");
        login(200, "null");
        sdk.handleLoginSuccess(null);
        login(1002, "{}");
        LeiDianConfig.getInstance().setLEIDIAN_APPKEY("");
        plugin.initChannel(game, this);
        agree();
        // 7 entries are expected in the end: five from these logins, the cancel and the network
        // failure. So init with an empty key, exit and the level-up add nothing to got.
        plugin.exitChannelGame(); // before any hook
        plugin.channeRoleLevelUp(game, null);
        plugin.payChannel(game, "{data:{}}");
        assertNull(shadowOf(game).getNextStartedActivity());
        plugin.loginChannel(game);
        open(LoginActivity.class).destroy(); // closed unsigned
        // Paths under "/x" answer 404 from ChannelService, so the channel login after signIn fails
        // with the network message.
        ChannelConfig.getInstance().setHost(channel.url + "/x");
        signIn();
        await(() -> got.size() == 7);
        assertEquals("[u1 t, u2 t, , , bad, 用户取消登录, 网络连接失败，请检查网络设置]p1tkeyfalse", got + SpUtils.getValue(SpUtils.channel_pid, "")
                + sdk.getLasetToken() + sdk.getDevice().device_id + sdk.isLogin());
    }
}
