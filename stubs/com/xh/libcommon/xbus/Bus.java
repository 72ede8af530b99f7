package com.xh.libcommon.xbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the repackaged event bus the code imports: hands on to greenrobot's EventBus.
 */
public class Bus extends EventBus {

    private static final Bus DEFAULT = new Bus();

    public static Bus getDefault() {
        return DEFAULT;
    }
}
