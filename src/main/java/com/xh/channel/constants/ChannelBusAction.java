package com.xh.channel.constants;

/** Tags of the answers posted on the bus. */
public class ChannelBusAction {
    public static final String CHANNEL_DEVICELOG = "channel_devicelog";
}
