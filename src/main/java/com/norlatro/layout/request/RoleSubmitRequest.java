/*
 * Reports a game role by flattening every RoleInfo field into string parameters and adding the
 * session's userName and token. The result is posted to "roleSubmit" with the reply going to
 * callBack. roleParams is static, so other code can reuse the same flattening.
 */
package com.norlatro.layout.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.SessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 角色上报: 角色的全部字段, 以当前会话的 userName 与 token
 */
public class RoleSubmitRequest {
    private static final Gson GSON = new Gson();

    public RoleSubmitRequest(Context context) {
    }

    public void submitRole(ActionCallBack callBack, RoleInfo roleInfo) {
        HashMap<String, String> params = roleParams(roleInfo);
        UserInfo user = SessionManager.getUserInfo();
        // With no session user both keys are sent as empty strings instead of being left out.
        params.put("userName", user == null ? "" : user.getUserName());
        params.put("token", user == null ? "" : user.getToken());
        ApiClient.enqueue(SessionManager.getInterfaceUrl("roleSubmit"), params, Object.class, callBack);
    }

    /** RoleInfo 的全部字段 (名称 -> 值) */
    public static HashMap<String, String> roleParams(RoleInfo roleInfo) {
        HashMap<String, String> params = new HashMap<>();
        // Gson turns the object into a JSON tree, and each top-level entry becomes a string value.
        // Gson skips null fields by default, so they send no key, and a number such as level 10
        // goes out as "10".
        for (Map.Entry<String, JsonElement> e : GSON.toJsonTree(roleInfo).getAsJsonObject().entrySet()) {
            params.put(e.getKey(), e.getValue().getAsString());
        }
        return params;
    }
}
