package com.norlatro.layout.request;

import android.content.Context;

import com.norlatro.layout.callback.function.ActionCallBack;

public class UserInfoRequest {
    public UserInfoRequest(Context context) {
    }

    public void requestUserInfo(Object tag, ActionCallBack callBack) {
        // TODO J21 anti-addiction: the logged-in user's real-name state
    }
}
