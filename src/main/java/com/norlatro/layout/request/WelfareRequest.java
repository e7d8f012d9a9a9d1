/*
 * Wraps the welfare-center interfaces on ServerRequest. Every call starts from the logged-in
 * user's userName and token, and the role-scoped calls add roleId and serverNum through
 * roleParams. Each call names the type its reply is parsed into, and all of them toast failures.
 * They share one run counter, so starting any call on the same instance drops the reply of the
 * previous one.
 */
package com.norlatro.layout.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.welfare.GoodsInfo;
import com.norlatro.layout.bean.welfare.WelfareCenterItemBean;
import com.norlatro.layout.callback.function.ActionCallBack;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 福利中心的活动, 档位申请, 积分商品, 兑换与兑换记录: 成功回调 1 与数据, 失败时先 toast 原因
 */
public class WelfareRequest extends ServerRequest {
    public WelfareRequest(Context context) {
    }

    public void list(ActionCallBack callBack) {
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so the reply
        // is parsed as a list of WelfareCenterItemBean rather than a raw list.
        send("welfareList", userParams(), new TypeToken<ArrayList<WelfareCenterItemBean>>() {
        }.getType(), false, true, callBack);
    }

    /** 应答的 applyFlag 为 0 时该角色在活动中已无可申请的档位 */
    public void apply(ActionCallBack callBack, int gearId, String roleId, String serverNum, String name) {
        HashMap<String, String> params = roleParams(roleId, serverNum);
        params.put("gearId", String.valueOf(gearId));
        params.put("name", name);
        send("welfareApply", params, WelfareCenterItemBean.class, false, true, callBack);
    }

    public void goods(ActionCallBack callBack, int activeId) {
        HashMap<String, String> params = userParams();
        params.put("activeId", String.valueOf(activeId));
        send("welfareGoods", params, new TypeToken<ArrayList<GoodsInfo>>() {
        }.getType(), false, true, callBack);
    }

    public void exchange(ActionCallBack callBack, int activeId, String roleId, String serverNum, int goodsId) {
        HashMap<String, String> params = roleParams(roleId, serverNum);
        params.put("activeId", String.valueOf(activeId));
        params.put("goodsId", String.valueOf(goodsId));
        send("welfareExchange", params, Object.class, false, true, callBack);
    }

    public void exchanges(ActionCallBack callBack, int activeId, String roleId, String serverNum) {
        HashMap<String, String> params = roleParams(roleId, serverNum);
        params.put("activeId", String.valueOf(activeId));
        send("welfareExchanges", params, new TypeToken<ArrayList<GoodsInfo>>() {
        }.getType(), false, true, callBack);
    }

    /**
     * Builds a fresh map from userParams each time, so it needs a logged-in user just as
     * userParams does.
     */
    private static HashMap<String, String> roleParams(String roleId, String serverNum) {
        HashMap<String, String> params = userParams();
        params.put("roleId", roleId);
        params.put("serverNum", serverNum);
        return params;
    }
}
