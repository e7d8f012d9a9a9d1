/*
 * Reports a role to the gameRole interface, reusing RoleSubmitRequest's role fields and putting
 * the given userName on top. It calls ApiClient directly, so there is no stale-reply check and no
 * toast.
 */
package com.norlatro.layout.request.channel;

import android.content.Context;

import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.SessionManager;
import com.norlatro.layout.request.RoleSubmitRequest;

import java.util.HashMap;

/**
 * 聚合渠道的角色上报: 角色记在聚合用户名下
 */
public class GameRoleRequest {
    public GameRoleRequest(Context context) {
    }

    public void submitRole(String userName, RoleInfo roleInfo, ActionCallBack callBack) {
        HashMap<String, String> params = RoleSubmitRequest.roleParams(roleInfo);
        params.put("userName", userName);
        ApiClient.enqueue(SessionManager.getInterfaceUrl("gameRole"), params, Object.class, callBack);
    }
}
