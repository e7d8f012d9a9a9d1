package com.norlatro.layout.manager;

import android.content.Context;

import com.norlatro.layout.callback.function.ActionCallBack;

public class AuthManager {
    private static final AuthManager instance = new AuthManager();

    public static AuthManager getInstance() {
        return instance;
    }

    public void cancelAll() {
        // TODO J6 cancel the login-time requests
    }

    public void queryOnlineRate(Context context, ActionCallBack callBack, String realName, String idCard) {
        // TODO J21 anti-addiction online rate
    }

    public void reportOnline(Context context, ActionCallBack callBack, String realName, String idCard) {
        // TODO J21 anti-addiction online report
    }
}
