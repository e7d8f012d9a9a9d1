/*
 * Asks whether an order is paid, starting from the logged-in user's userParams and adding the
 * order id. The reply is parsed as a Boolean.
 */
package com.norlatro.layout.request;

import android.content.Context;

import com.norlatro.layout.callback.function.ActionCallBack;

import java.util.HashMap;

/**
 * 订单是否已支付: 回调 1 与 Boolean
 */
public class PayQueryRequest extends ServerRequest {
    public PayQueryRequest(Context context) {
    }

    public void query(String order, ActionCallBack callBack) {
        HashMap<String, String> params = userParams();
        params.put("order", order);
        send("payQuery", params, Boolean.class, false, true, callBack);
    }
}
