/*
 * Holds two unrelated helpers: one stores the phone-binding status through PreferenceHelper, and
 * the other sets up WebView settings.
 */
package com.norlatro.layout.util;

import android.content.Context;
import android.webkit.WebSettings;

import com.norlatro.layout.data.PreferenceHelper;

public class AccountUtils {
    private static final String KEY_BIND_INFO = "KEY_BIND_INFO";

    /** 本机记下的手机绑定状态; null 清空 (换了账号时) */
    public static void setBindInfo(Context context, String bindInfo) {
        // null is stored as an empty string, so a later reader sees an empty value after an
        // account switch.
        PreferenceHelper.getInstance(context).saveKey(KEY_BIND_INFO, bindInfo == null ? "" : bindInfo);
    }

    /** SDK 页面要用脚本桥和本地存储 */
    public static void initWebSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
