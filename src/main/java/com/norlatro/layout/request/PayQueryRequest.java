package com.norlatro.layout.request;

import android.content.Context;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.SessionManager;

import java.util.HashMap;

/**
 * 订单是否已支付: 回调 1 与 Boolean
 */
public class PayQueryRequest extends ServerRequest {
    public PayQueryRequest(Context context) {
    }

    public void query(String order, ActionCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order", order);
        params.put("userName", SessionManager.getUserInfo().getUserName());
        params.put("token", SessionManager.getUserInfo().getToken());
        send("payQuery", params, Boolean.class, false, true, callBack);
    }
}
