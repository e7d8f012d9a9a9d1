package com.norlatro.layout.data;

import android.app.Activity;

import com.norlatro.layout.bean.NowTimeInfo;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.FloatInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前会话: 登录用户, 角色, 服务器时间, 以及服务器下发的接口地址表.
 */
public class SessionManager {
    private static UserInfo userInfo;
    private static UserInfo jhUserInfo;
    private static RoleInfo roleInfo;
    private static FloatInfoResponse floatInfo;
    private static NowTimeInfo nowTimeInfo;
    private static final Map<String, String> interfaces = new HashMap<>();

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

    public static void setFloatInfo(FloatInfoResponse info) {
        floatInfo = info;
    }

    public static void setNowTimeInfo(NowTimeInfo info) {
        nowTimeInfo = info;
    }

    public static synchronized void setInterfaces(Map<String, String> urls) {
        interfaces.clear();
        interfaces.putAll(urls);
    }

    /** 接口地址, 未下发时为 null */
    public static synchronized String getInterfaceUrl(String name) {
        return interfaces.get(name);
    }

    public static void startLogin(Activity activity) {
        // TODO J6 login dialog
    }

    public static void startAutoLogin(Activity activity) {
        // TODO J6 auto login
    }
}
