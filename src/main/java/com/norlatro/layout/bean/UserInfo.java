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
        if (src == null) {
            return;
        }
        try {
            for (Field field : UserInfo.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(this, field.get(src));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (!withPassword) {
            password = null;
        }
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
}
