/*
 * Starts one LdService and one ChannelService on first use and keeps them in static fields, so
 * later calls reuse the same servers and their in-memory accounts. Every call also points the
 * SDK's host settings at them, so tests call ld() or channel() before any SDK code that goes to
 * the network. await lets asynchronous SDK work finish by stepping Robolectric's main looper while
 * real time passes.
 */
package com.ld.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ld.sdk.account.AccountApiImpl;
import com.xh.libcommon.tools.ChannelConfig;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ChannelService;
import standin.LdService;

/** Starts the stand-ins once and points the SDK's settings at them. */
public final class Services {

    public static final String APP_KEY = "test-key";
    private static LdService ld;
    private static ChannelService channel;

    public static LdService ld() throws Exception {
        if (ld == null) {
            ld = new LdService();
            // Makes APP_KEY known to the server's init answer, with store game id 77, before any
            // SDK init asks for it.
            ld.addGame(APP_KEY, "g1", "c1", "s1", 77);
        }
        // Assigned on every call, not only when the server is created, so each caller gets this
        // host whatever the field held before.
        AccountApiImpl.host = ld.url;
        return ld;
    }

    public static ChannelService channel() throws Exception {
        if (channel == null) {
            channel = new ChannelService();
        }
        ChannelConfig.getInstance().setHost(channel.url);
        ChannelConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        return channel;
    }

    /** Runs the main looper, its clock going with real time, until the condition holds; fails after five seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Advances the looper's clock by 10 ms and runs tasks that fall due. Together with the
            // 10 ms sleep below, the looper clock roughly keeps pace with the real time that HTTP
            // replies take to arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that holds on the last
            // pass still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
