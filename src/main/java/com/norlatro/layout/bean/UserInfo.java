/*
 * Holds one logged-in account: credentials, the tokens issued for it, real-name state and details,
 * and flags about phone binding, cancellation, privacy consent and last login. The copy
 * constructor duplicates every instance field by reflection, so fields added later are copied
 * without code changes; getUserInfoByJH uses it to return a copy without the password.
 * verifiedData is copied as a reference, so the copy and its source share one RealNameInfo object.
 */
package com.norlatro.layout.bean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class UserInfo {
    private String userName;
    private String token;
    private String account;
    private String password;
    private String isIdVerified;
    private RealNameInfo verifiedData;
    private String accessToken;
    private String refreshToken;
    private String boxToken;
    /** "1": 登录后须绑定手机 */
    private String forceBindPhone;
    /** "1": 账号在注销申请中 */
    private String cancellationStatus;
    private String agreePrivacy;
    private String bindingPhone;
    private String h5SpeedConfig;
    private String lastLoginTime;
    /** 1 密码, 3 一键登录, 4 令牌 */
    private int loginType;

    public UserInfo() {
    }

    public UserInfo(String userName, String token) {
        this.userName = userName;
        this.token = token;
    }

    /**
     * 复制 src 的全部字段 (src 可为 null); withPassword 为 false 时不带密码.
     */
    public UserInfo(UserInfo src, boolean withPassword) {
        // A null source leaves every field at its default, giving an empty account instead of an
        // exception.
        if (src == null) {
            return;
        }
        try {
            // getDeclaredFields covers only fields declared in UserInfo itself, not inherited
            // ones; static fields are skipped because they belong to the class rather than to src.
            for (Field field : UserInfo.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    // Needed because every field is private; without it field.get would throw
                    // IllegalAccessException.
                    field.setAccessible(true);
                    field.set(this, field.get(src));
                }
            }
        } catch (IllegalAccessException e) {
            // Wraps the checked exception in an unchecked one, so callers of the constructor need
            // no try block.
            throw new IllegalStateException(e);
        }
        // Runs after the loop, so the password is first copied and then cleared; with withPassword
        // true it is kept.
        if (!withPassword) {
            password = null;
        }
    }

    /** 聚合渠道的用户 (可为 null) 的副本 */
    public static UserInfo getUserInfoByJH(UserInfo jhUser) {
        // Returns null for a null input, unlike the constructor, which would return an empty
        // account.
        return jhUser == null ? null : new UserInfo(jhUser, false);
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }

    public String getIsIdVerified() {
        return isIdVerified;
    }

    public RealNameInfo getVerifiedData() {
        return verifiedData;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setBoxToken(String boxToken) {
        this.boxToken = boxToken;
    }

    public String getForceBindPhone() {
        return forceBindPhone;
    }

    public String getCancellationStatus() {
        return cancellationStatus;
    }

    public String getAgreePrivacy() {
        return agreePrivacy;
    }

    public String getBindingPhone() {
        return bindingPhone;
    }

    public String getH5SpeedConfig() {
        return h5SpeedConfig;
    }

    public void setH5SpeedConfig(String h5SpeedConfig) {
        this.h5SpeedConfig = h5SpeedConfig;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
