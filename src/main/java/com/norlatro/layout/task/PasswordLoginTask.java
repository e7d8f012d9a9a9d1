/*
 * A LoginTask for the login interface that sends the account and password as given.
 * LoginTask.execute adds any verification token and sends with a toast, and the reply is parsed
 * into a map of UserInfo.
 */
package com.norlatro.layout.task;

import android.content.Context;

import java.util.HashMap;

public class PasswordLoginTask extends LoginTask {
    private final String account;
    private final String password;

    public PasswordLoginTask(Context context, String account, String password) {
        super(context);
        this.account = account;
        this.password = password;
    }

    @Override
    protected String getInterfaceName() {
        return "login";
    }

    @Override
    protected void putParams(HashMap<String, String> params) {
        params.put("account", account);
        params.put("password", password);
    }
}
