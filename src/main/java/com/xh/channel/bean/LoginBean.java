/*
 * Login answer with a token and uinfo; getUinfoJson gives uinfo as JSON text, or null when it is
 * absent.
 */
package com.xh.channel.bean;

import com.alibaba.fastjson.JSONObject;

public class LoginBean extends BaseBean {
    public Data data;

    public static class Data {
        public String access_token;
        public JSONObject uinfo;

        public String getUinfoJson() {
            return uinfo == null ? null : uinfo.toJSONString();
        }
    }
}
