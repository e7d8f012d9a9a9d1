/*
 * Builds the pre-order form from the game's PayOrderInfo plus the logged-in user's fields, sends
 * it to "preOrder" and parses the reply as PreOrderInfo.
 */
package com.norlatro.layout.request;

import android.content.Context;

import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.PreOrderInfo;
import com.norlatro.layout.callback.function.ActionCallBack;

import java.util.HashMap;

/**
 * 预下单: 游戏的订单与登录用户 -> PreOrderInfo; 被拒时提示原因
 */
public class PreOrderRequest extends ServerRequest {
    public PreOrderRequest(Context context) {
    }

    public void request(PayOrderInfo orderInfo, ActionCallBack callBack) {
        HashMap<String, String> params = ApiClient.form(orderInfo);
        // Added after the order fields, so a key present in both ends up with the user value.
        params.putAll(userParams());
        send("preOrder", params, PreOrderInfo.class, false, true, callBack);
    }
}
