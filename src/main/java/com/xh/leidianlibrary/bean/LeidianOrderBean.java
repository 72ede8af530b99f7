/*
 * Gson shape of the server's order response; payChannel copies the partner_data fields into the
 * channel payment, and toString serializes the bean back to JSON with Gson.
 */
package com.xh.leidianlibrary.bean;

import com.google.gson.Gson;
import com.xh.channel.bean.BaseBean;

public class LeidianOrderBean extends BaseBean {
    public DataBean data;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class DataBean {
        public String my_order_no;
        public String device;
        /**
         * When this is absent, payChannel logs an error and returns without starting a payment.
         */
        public PartnerDataBean partner_data;

        public static class PartnerDataBean {
            public String orderId;
            public String amount;
            public String productId;
            public String productDesc;
            public String productName;
        }
    }
}
