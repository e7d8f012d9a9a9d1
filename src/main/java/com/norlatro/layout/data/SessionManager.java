/*
 * Holds the process-wide login session in static fields: the current user, the JH user, the role,
 * float info, server time, the refresh token and the init response with its interface URL table.
 * The force-bind-phone flags sit on the singleton instance instead. It also starts login:
 * startAutoLogin tries a token login with the newest account from AccountStore, and otherwise
 * opens the login dialog. logout and failed logins reopen that dialog through DialogHelper. OSS
 * settings are looked up by name in the interface table.
 */
package com.norlatro.layout.data;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.NowTimeInfo;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.bean.response.InitResponse;
import com.norlatro.layout.login.LoginFlow;
import com.norlatro.layout.manager.DialogHelper;
import com.pudding.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 当前会话: 登录用户, 角色, 服务器时间, 以及服务器下发的接口地址表.
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();
    private static UserInfo userInfo;
    private static UserInfo jhUserInfo;
    private static RoleInfo roleInfo;
    private static FloatInfoResponse floatInfo;
    private static NowTimeInfo nowTimeInfo;
    private static final Map<String, String> interfaces = new HashMap<>();
    /**
     * Starts as an empty InitResponse, so the getters below can be called before setInitInfo.
     */
    private static InitResponse initInfo = new InitResponse();
    /** 令牌登录时的 refreshToken, 登录完成后清空 */
    private static String refreshToken;
    /**
     * These two fields are per-instance rather than static, so they are reached through
     * getInstance().
     */
    private boolean forceBindPhoneByLogin;
    private boolean forceBindPhoneByRegister;

    public static SessionManager getInstance() {
        return instance;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static UserInfo getJhUserInfo() {
        return jhUserInfo;
    }

    public static void setJhUserInfo(UserInfo info) {
        jhUserInfo = info;
    }

    public static void setRoleInfo(RoleInfo info) {
        roleInfo = info;
    }

    public static FloatInfoResponse getFloatInfo() {
        return floatInfo;
    }

    public static void setFloatInfo(FloatInfoResponse info) {
        floatInfo = info;
    }

    public static void setNowTimeInfo(NowTimeInfo info) {
        nowTimeInfo = info;
    }

    /** 启动时下发的接口地址表与登录设置 */
    public static synchronized void setInitInfo(InitResponse info) {
        initInfo = info;
        // clear and putAll run under the same class lock as getInterfaceUrl, so a reader never
        // sees the table half replaced. info and its interface map must be non-null.
        interfaces.clear();
        interfaces.putAll(info.getInterfaces());
    }

    /** 接口地址, 未下发时为 null */
    public static synchronized String getInterfaceUrl(String name) {
        return interfaces.get(name);
    }

    /** 上传 (OSS) 的密钥, 地址与桶, 在接口地址表里 */
    public static String getAccesKey() {
        return getInterfaceUrl("ossAccessKey");
    }

    public static String getSerectKey() {
        return getInterfaceUrl("ossSecretKey");
    }

    public static String getEndPoint() {
        return getInterfaceUrl("ossEndPoint");
    }

    public static String getBucket() {
        return getInterfaceUrl("ossBucket");
    }

    public static String getRefreshToken() {
        return refreshToken;
    }

    public static void setRefreshToken(String token) {
        refreshToken = token;
    }

    public boolean isForceBindPhoneByLogin() {
        return forceBindPhoneByLogin;
    }

    public void setForceBindPhoneByLogin(boolean force) {
        forceBindPhoneByLogin = force;
    }

    public boolean isForceBindPhoneByRegister() {
        return forceBindPhoneByRegister;
    }

    public void setForceBindPhoneByRegister(boolean force) {
        forceBindPhoneByRegister = force;
    }

    /** 登录框, 填上最近登录的账号 */
    public static void startLogin(Activity activity) {
        DialogHelper.getInstance().showLoginDialog(activity, lastAccount(activity));
    }

    /** 用最近登录账号保存的令牌自动登录, 没有则打开登录框 */
    public static void startAutoLogin(Activity activity) {
        UserInfo last = new AccountStore(activity).getLastUser();
        // Token login is tried only when the newest saved account has a non-empty refresh token.
        // Every other case, including no saved account, falls back to the login dialog.
        if (last != null && !TextUtils.isEmpty(last.getRefreshToken())) {
            new LoginFlow().loginWithRefreshToken(activity, last.getUserName(), last.getRefreshToken(),
                    last.getToken(), last.getAccount(), last.getLoginType());
        } else {
            startLogin(activity);
        }
    }

    /** 取消登录: 清空会话, 回到登录框 */
    public static void logout(Context context) {
        // Only the two user fields are cleared; the role, float info, refresh token and init info
        // stay as they were.
        userInfo = null;
        jhUserInfo = null;
        DialogHelper.getInstance().showLoginDialog(context, lastAccount(context));
    }

    public static void notifyLoginFailure(Context context, String account, String msg) {
        showInfo(context, msg, "");
        // Reopens the dialog with the account that just failed rather than the newest saved
        // account, so the user can retry it.
        DialogHelper.getInstance().showLoginDialog(context, account);
    }

    public static void showInfo(Context context, String info, String title) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(info)) {
            ToastUtils.show(info);
        }
    }

    private static String lastAccount(Context context) {
        // Builds a new AccountStore, which rereads the saved list, and returns "" rather than null
        // when there is no account, so the dialog gets an empty field.
        UserInfo last = new AccountStore(context).getLastUser();
        return last == null ? "" : last.getAccount();
    }

    public String getVerificationStatus() {
        return initInfo.getVerificationStatus();
    }

    public String getVaptchaUrl() {
        return initInfo.getVaptchaUrl();
    }

    public String getScene() {
        return initInfo.getScene();
    }

    public static boolean isRealNameRequired() {
        return initInfo.isRealNameRequired();
    }

    public static boolean isLoginBeforeCheck() {
        return initInfo.isLoginBeforeCheck();
    }

    public static ArrayList<NoticeInfo> getNotices() {
        return initInfo.getNotices();
    }
}
