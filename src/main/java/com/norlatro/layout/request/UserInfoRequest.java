/*
 * Fetches the current user's info from the userInfo interface, parsed as UserInfo, with no toast,
 * so the caller handles any failure.
 */
package com.norlatro.layout.request;

import android.content.Context;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.SessionManager;

import java.util.HashMap;

/**
 * 当前登录用户的实名状态: 1 与 UserInfo (isIdVerified, verifiedData), 否则 2|3 与原因
 */
public class UserInfoRequest extends ServerRequest {
    public UserInfoRequest(Context context) {
    }

    public void requestUserInfo(Object tag, ActionCallBack callBack) {
        UserInfo user = SessionManager.getUserInfo();
        HashMap<String, String> params = new HashMap<>();
        // With no logged-in user, both fields are sent as empty strings, so the request is still
        // made instead of failing locally.
        params.put("userName", user == null ? "" : user.getUserName());
        params.put("token", user == null ? "" : user.getToken());
        send("userInfo", params, UserInfo.class, false, false, callBack);
    }
}
