/*
 * Holds five channel user ids. parseUinfo builds a new Uinfo from JSON with fastjson and leaves
 * this one unchanged.
 */
package com.xh.channel.bean;

import com.alibaba.fastjson.JSON;

public class Uinfo {
    public String uid;
    public String pid;
    public String gid;
    public String mid;
    public String p_mid;

    public Uinfo parseUinfo(String json) {
        return JSON.parseObject(json, Uinfo.class);
    }
}
