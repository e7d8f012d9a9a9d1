/*
 * Reports a customer-service promotion click, with its scene, role level and amount, through
 * ServerRequest without a toast.
 */
package com.norlatro.layout.request.servicecenter;

import android.content.Context;
import android.text.TextUtils;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.SessionManager;
import com.norlatro.layout.request.ServerRequest;

import java.util.HashMap;

/**
 * 上报客服推广的点击: 场景 (login, reg, recharge, roleUpgrade, float), 角色等级, 充值金额
 */
public class KefuMarketRequest extends ServerRequest {
    public KefuMarketRequest(Context context) {
    }

    public void reportClick(String scene, String userName, String level, String amount, ActionCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("scene", scene);
        params.put("level", level);
        params.put("amount", amount);
        // An empty or null userName falls back to the session user's name. The token always comes
        // from the session, so a logged-in user is needed either way.
        params.put("userName", TextUtils.isEmpty(userName) ? SessionManager.getUserInfo().getUserName() : userName);
        params.put("token", SessionManager.getUserInfo().getToken());
        send("kefuClick", params, Object.class, false, false, callBack);
    }
}
