/*
 * Reads and writes string values in the norlatro_fix preferences file; each getInstance call
 * builds a new wrapper over that file.
 */
package com.norlatro.hotupdata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 热修复包状态: patch_path_now (修复包目录), patch_path_updata_status ("3" = 已下载可用).
 */
public class FixSharedPreferences {
    private final SharedPreferences prefs;

    private FixSharedPreferences(Context context) {
        // Using the application context keeps the wrapper from holding on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("norlatro_fix", Context.MODE_PRIVATE);
    }

    /** 轻量封装, 系统缓存同名 SharedPreferences */
    public static FixSharedPreferences getInstance(Context context) {
        return new FixSharedPreferences(context);
    }

    public String loadKey(String key) {
        // A missing key reads as an empty string.
        return prefs.getString(key, "");
    }

    public void saveKey(String key, String value) {
        // commit writes synchronously before it returns.
        prefs.edit().putString(key, value).commit();
    }
}
