/*
 * An order answer as OrderApi.parseOrder fills it; dataBean stays null when the answer has no data
 * object.
 */
package com.ld.sdk.charge.entry;

public class OrderBean {

    public int code;
    public String msg;
    public DataBean dataBean;

    public static class DataBean {
        public int state;
        public String orderId;
        public String url;
    }
}
