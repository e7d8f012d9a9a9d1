/*
 * Registration reuses the LoginTask request: register stores the fields, then execute runs the
 * inherited flow, while the overrides supply the interface name and the parameters.
 */
package com.norlatro.layout.request;

import android.content.Context;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.task.LoginTask;

import java.util.HashMap;

/**
 * 注册, 应答同登录 (LoginTask)
 */
public class RegisterTask extends LoginTask {
    private String account;
    private String password;
    private String code;

    public RegisterTask(Context context) {
        super(context);
    }

    public void register(String account, String password, String code, ActionCallBack callBack) {
        // Set before execute, so the values are in place when putParams reads them.
        this.account = account;
        this.password = password;
        this.code = code;
        execute(callBack, null, null);
    }

    @Override
    protected String getInterfaceName() {
        return "register";
    }

    @Override
    protected void putParams(HashMap<String, String> params) {
        params.put("account", account);
        params.put("password", password);
        // The verification code is optional; when it is null the key is left out.
        if (code != null) {
            params.put("code", code);
        }
    }
}
