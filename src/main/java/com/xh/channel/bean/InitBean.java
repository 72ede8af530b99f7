package com.xh.channel.bean;

public class InitBean extends BaseBean {
    public Data data;

    public static class Data {
        public Common common;
    }

    public static class Common {
        /** The device JSON, encoded under the game key. */
        public String device;
    }
}
