/*
 * A LoginTask for the tokenLogin interface that sends the account, the given token and the
 * session's refresh token.
 */
package com.norlatro.layout.task;

import android.content.Context;

import com.norlatro.layout.data.SessionManager;

import java.util.HashMap;

/**
 * 用保存的令牌对 (token + SessionManager 的 refreshToken) 登录
 */
public class RefreshTokenLoginTask extends LoginTask {
    private final String token;
    private final String account;

    public RefreshTokenLoginTask(Context context, String token, String account) {
        super(context);
        this.token = token;
        this.account = account;
    }

    @Override
    protected String getInterfaceName() {
        return "tokenLogin";
    }

    @Override
    protected void putParams(HashMap<String, String> params) {
        params.put("account", account);
        params.put("token", token);
        // The refresh token is read when execute runs, not when the task is built, so a value
        // updated in SessionManager in between is the one sent.
        params.put("refreshToken", SessionManager.getRefreshToken());
    }
}
