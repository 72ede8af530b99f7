/*
 * One shared instance holds the game key, the service host and an application context. DeviceUtil
 * and SpUtils read that context, so setContext must run before them.
 */
package com.xh.libcommon.tools;

import android.content.Context;

/** The channel's settings, set once by the caller before the channel is used. */
public class ChannelConfig {
    private static final ChannelConfig instance = new ChannelConfig();
    private String xhGameKey;
    private String host = "https://channel-service.example";
    private Context context;

    public static ChannelConfig getInstance() {
        return instance;
    }

    public String getXhGameKey() {
        return xhGameKey;
    }

    public void setXhGameKey(String xhGameKey) {
        this.xhGameKey = xhGameKey;
    }

    /** The channel service's address. */
    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Keeping the application context avoids holding an Activity; a null argument throws
        // NullPointerException.
        this.context = context.getApplicationContext();
    }
}
