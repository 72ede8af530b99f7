package com.xh.channel.constants;

public class SDKConstants {
    /** Storage key of the last channel token. */
    public static final String token = "channel_token";

    public static class Codes {
        public static final int success = 200;
    }
}
