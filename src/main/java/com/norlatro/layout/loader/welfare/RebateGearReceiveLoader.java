/*
 * Claims a role's welfare on one server for an activity: activeId, serverNum and roleId join the
 * user parameters and go to welfareReceive.
 */
package com.norlatro.layout.loader.welfare;

import android.content.Context;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.request.ServerRequest;

import java.util.HashMap;

/**
 * 领取角色在该区服已通过的福利: 回调 1
 */
public class RebateGearReceiveLoader extends ServerRequest {
    public RebateGearReceiveLoader(Context context) {
    }

    public void receive(ActionCallBack callBack, int activeId, String serverNum, String roleId) {
        HashMap<String, String> params = userParams();
        params.put("activeId", String.valueOf(activeId));
        params.put("serverNum", serverNum);
        params.put("roleId", roleId);
        // The reply is typed only as Object; no bean is mapped from it.
        send("welfareReceive", params, Object.class, false, false, callBack);
    }
}
