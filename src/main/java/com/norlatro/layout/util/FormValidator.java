/*
 * Holds static checks for login and registration forms: is* methods answer true or false, and
 * check* methods return an empty string when valid or else the message to show. It also has an
 * input filter that strips whitespace and a network check delegated to CheckUtil.
 */
package com.norlatro.layout.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.dranolix.gamesdk.utils.CheckUtil;

/**
 * 表单校验: check* 合法时返回 "", 否则返回提示.
 */
public class FormValidator {

    public static boolean isPhoneNumber(String phone) {
        // Requires eleven digits starting with 1 and then 3-9; for example, 13800000000 passes and
        // 12800000000 fails.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /** 验证码: 4-6 位数字 */
    public static String checkVerifyCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return "(MixSDK)请输入验证码";
        }
        if (!code.matches("^\\d{4,6}$")) {
            return "(MixSDK)请输入正确的验证码";
        }
        return "";
    }

    /** 邮箱: name@domain.tld */
    public static boolean isEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    }

    /** 身份证号: 18 位, 末位为 GB 11643 校验码 */
    public static boolean isIdCard(String id) {
        if (id == null || !id.matches("^\\d{17}[\\dXx]$")) {
            return false;
        }
        // Each of the first 17 digits is multiplied by its weight and summed, and the remainder
        // mod 11 indexes the check-character string. For example, remainder 0 requires 1 and
        // remainder 2 requires X, in either case.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** 输入框不收空白字符 */
    public static void limitInput(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Runs on every insertion, typed or pasted, and replaces the inserted text with a
                // copy that has its whitespace removed.
                return source.toString().replaceAll("\\s", "");
            }
        }});
    }

    public static boolean isNetworkConnected(Context context) {
        return CheckUtil.checkNetworkConnection(context);
    }

    /** 账号: 6-16 位字母, 数字或下划线, 字母开头 */
    public static String checkAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return "(MixSDK)请输入账号";
        }
        // One leading letter plus 5-15 more characters gives the 6-16 total length.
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
