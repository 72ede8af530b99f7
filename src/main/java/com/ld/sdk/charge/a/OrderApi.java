/*
 * Singleton that sends a ChargeInfo as an order request and reads the answer into an OrderBean.
 * requestOrder copies every public field of ChargeInfo into the parameters by reflection and posts
 * them to payHost. parseOrder then reads the returned body.
 */
package com.ld.sdk.charge.a;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.entry.OrderBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class OrderApi {

    private static final OrderApi instance = new OrderApi();

    public static OrderApi getInstance() {
        return instance;
    }

    /** Posts the pay info's fields to its payHost: the answer's body, or null when the request fails. */
    public String requestOrder(ChargeInfo chargeInfo) {
        Map<String, String> params = new HashMap<>();
        // getFields returns the public fields, the booleans included, and those are sent as "true"
        // or "false". A null field is put in with a null value.
        for (Field field : ChargeInfo.class.getFields()) {
            try {
                Object value = field.get(chargeInfo);
                params.put(field.getName(), value == null ? null : value.toString());
            } catch (IllegalAccessException ignored) {
            }
        }
        return AccountApiImpl.post(chargeInfo.payHost, params);
    }

    /** The order in an answer's body, or null when it isn't one. */
    public OrderBean parseOrder(String body) {
        try {
            JSONObject answer = new JSONObject(body);
            OrderBean bean = new OrderBean();
            // getInt makes code required. A body without it, or one that isn't JSON, throws
            // JSONException and gives null. A missing data object leaves dataBean null.
            bean.code = answer.getInt("code");
            bean.msg = answer.optString("msg");
            JSONObject data = answer.optJSONObject("data");
            if (data != null) {
                bean.dataBean = new OrderBean.DataBean();
                bean.dataBean.state = data.optInt("state");
                bean.dataBean.orderId = data.optString("orderId");
                bean.dataBean.url = data.optString("url");
            }
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }
}
