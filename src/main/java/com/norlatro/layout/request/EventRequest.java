/*
 * Reports a game event by posting the event id and content to the "event" URL, with the reply
 * going to callBack. The user name is read from the session at send time.
 */
package com.norlatro.layout.request;

import android.content.Context;

import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.SessionManager;

import java.util.HashMap;

/**
 * 游戏事件上报: 事件ID与内容, 已登录时带上用户名
 */
public class EventRequest {
    public EventRequest(Context context) {
    }

    public void submitEvent(String key, String value, ActionCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", key);
        params.put("eventInfo", value);
        UserInfo user = SessionManager.getUserInfo();
        // With no session user the userName key is left out entirely rather than sent empty.
        if (user != null) {
            params.put("userName", user.getUserName());
        }
        ApiClient.enqueue(SessionManager.getInterfaceUrl("event"), params, Object.class, callBack);
    }
}
