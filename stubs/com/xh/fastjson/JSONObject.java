package com.xh.fastjson;

/**
 * Stand-in for the repackaged fastjson the code imports: hands on to com.alibaba:fastjson.
 */
public class JSONObject extends com.alibaba.fastjson.JSONObject {
}
