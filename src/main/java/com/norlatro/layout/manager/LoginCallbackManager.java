/*
 * A shared holder for the callbacks the game registers, one field per kind. Each setter replaces
 * the earlier value, and each getter returns null until its setter has run, so users such as
 * DialogHelper check for null before calling. Nothing is synchronized, and a value is simply read
 * at the moment it is used.
 */
package com.norlatro.layout.manager;

import com.norlatro.layout.callback.AuthCallBack;
import com.norlatro.layout.callback.CheckPageCallBack;
import com.norlatro.layout.callback.ExitCallBack;
import com.norlatro.layout.callback.LoginCallBack;
import com.norlatro.layout.callback.LogoutAccountCallBack;
import com.norlatro.layout.callback.PayCallBack;

/**
 * 游戏注册的各个回调
 */
public class LoginCallbackManager {
    /**
     * Eagerly created, so callbacks set anywhere are visible to every getInstance caller.
     */
    private static final LoginCallbackManager instance = new LoginCallbackManager();
    private AuthCallBack authCallBack;
    private LoginCallBack loginCallBack;
    private LogoutAccountCallBack logoutCallBack;
    private ExitCallBack exitCallBack;
    private PayCallBack payCallBack;
    private CheckPageCallBack checkPageCallBack;

    public static LoginCallbackManager getInstance() {
        return instance;
    }

    public AuthCallBack getAuthCallBack() {
        return authCallBack;
    }

    public void setAuthCallBack(AuthCallBack authCallBack) {
        this.authCallBack = authCallBack;
    }

    public LoginCallBack getLoginCallback() {
        return loginCallBack;
    }

    public void setLoginCallBack(LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public LogoutAccountCallBack getLogoutCallBack() {
        return logoutCallBack;
    }

    public void setLogoutCallBack(LogoutAccountCallBack logoutCallBack) {
        this.logoutCallBack = logoutCallBack;
    }

    public ExitCallBack getExitCallBack() {
        return exitCallBack;
    }

    public void setExitCallBack(ExitCallBack exitCallBack) {
        this.exitCallBack = exitCallBack;
    }

    public PayCallBack getPayCallBack() {
        return payCallBack;
    }

    public void setPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    public CheckPageCallBack getCheckPageCallBack() {
        return checkPageCallBack;
    }

    public void setCheckPageCallBack(CheckPageCallBack checkPageCallBack) {
        this.checkPageCallBack = checkPageCallBack;
    }
}
