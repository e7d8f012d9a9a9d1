/*
 * Holds the startup reply: the table of interface URLs, human-verification settings, real-name and
 * login-order flags, notices, and the anti-addiction appid.
 */
package com.norlatro.layout.bean.response;

import com.norlatro.layout.bean.NoticeInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * 启动时下发: 接口地址表 (名称 -> URL) 与登录设置
 */
public class InitResponse {
    /**
     * getInterfaces returns this map itself, and a name absent from it yields null from get, so
     * callers check the URL before use.
     */
    private Map<String, String> interfaces;
    /** "1": 注册前须手势验证 */
    private String verificationStatus;
    private String vaptchaUrl;
    private String scene;
    /**
     * A primitive boolean, so a value absent from the reply reads as false, meaning no real-name
     * step is required.
     */
    private boolean realNameRequired;
    /** 先上报登录成功, 再做实名与绑定手机 */
    private boolean loginBeforeCheck;
    private ArrayList<NoticeInfo> notices;
    /** 游戏在防沉迷中心的 appid, "default" 为不计时 */
    private String authCenterAppid;

    public Map<String, String> getInterfaces() {
        return interfaces;
    }

    public String getVerificationStatus() {
        return verificationStatus;
    }

    public String getVaptchaUrl() {
        return vaptchaUrl;
    }

    public String getScene() {
        return scene;
    }

    public boolean isRealNameRequired() {
        return realNameRequired;
    }

    public boolean isLoginBeforeCheck() {
        return loginBeforeCheck;
    }

    public ArrayList<NoticeInfo> getNotices() {
        return notices;
    }

    public String getAuthCenterAppid() {
        return authCenterAppid;
    }
}
