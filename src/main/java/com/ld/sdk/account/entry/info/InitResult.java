package com.ld.sdk.account.entry.info;

import org.json.JSONObject;

/**
 * The LD service's answer to the game init: the game's ids and the pay addresses.
 */
public class InitResult {
    public String gameId;
    public String channel;
    public String sunChannel;
    public int ldStoreGameId;
    public String payHost;
    public String payH5Host;

    public InitResult(JSONObject data) {
        gameId = data.optString("gameId");
        channel = data.optString("channel");
        sunChannel = data.optString("sunChannel");
        ldStoreGameId = data.optInt("ldStoreGameId");
        payHost = data.optString("payHost");
        payH5Host = data.optString("payH5Host");
    }
}
