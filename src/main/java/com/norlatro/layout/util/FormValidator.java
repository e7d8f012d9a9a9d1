package com.norlatro.layout.util;

import android.text.TextUtils;

/**
 * 表单校验: check* 合法时返回 "", 否则返回提示.
 */
public class FormValidator {

    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /** 账号: 6-16 位字母, 数字或下划线, 字母开头 */
    public static String checkAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return "(MixSDK)请输入账号";
        }
        if (!account.matches("^[A-Za-z][A-Za-z0-9_]{5,15}$")) {
            return "(MixSDK)账号为6-16位字母、数字或下划线，以字母开头";
        }
        return "";
    }

    /** 密码: 6-16 位字母或数字 */
    public static String checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return "(MixSDK)请输入密码";
        }
        if (!password.matches("^[A-Za-z0-9]{6,16}$")) {
            return "(MixSDK)密码为6-16位字母或数字";
        }
        return "";
    }
}
