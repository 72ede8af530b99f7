package com.xh.leidianlibrary.tools;

/** The LD app key the game is configured with; empty until set. */
public class LeiDianConfig {
    private static final LeiDianConfig instance = new LeiDianConfig();
    private String LEIDIAN_APPKEY = "";

    public static LeiDianConfig getInstance() {
        return instance;
    }

    public String getLEIDIAN_APPKEY() {
        return LEIDIAN_APPKEY;
    }

    public void setLEIDIAN_APPKEY(String LEIDIAN_APPKEY) {
        this.LEIDIAN_APPKEY = LEIDIAN_APPKEY;
    }
}
