/*
 * Thin wrapper over the "norlatro_sdk" SharedPreferences for boolean, int and string values. The
 * key constants name the stored flags. Every write goes through commit().
 */
package com.norlatro.layout.data;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    public static final String KEY_RES_INIT_STATE = "KEY_RES_INIT_STATE";
    public static final String KEY_PRIVACY_AGREED = "KEY_PRIVACY_AGREED";
    public static final String KEY_PERMISSION_REQUESTED = "KEY_PERMISSION_REQUESTED";
    public static final String KEY_AUTO_LOGIN = "KEY_AUTO_LOGIN";
    public static final String KEY_ACCOUNT = "KEY_ACCOUNT";
    public static final String KEY_OTHER = "OTHER";
    /** 福利页选中的区服角色: user&&&server_num&&&role_id&&&server_name */
    public static final String SELECTED_ROLE_KEY = "SELECTED_ROLE_KEY";
    private final SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("norlatro_sdk", Context.MODE_PRIVATE);
    }

    /** 轻量封装, 系统缓存同名 SharedPreferences */
    public static PreferenceHelper getInstance(Context context) {
        // A new wrapper is made on every call. This is cheap because Context.getSharedPreferences
        // returns the same cached instance for the same name.
        return new PreferenceHelper(context);
    }

    public boolean loadBooleanKey(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void saveBooleanKey(String key, boolean value) {
        // commit() writes synchronously; its boolean result is ignored here and in the other save
        // methods.
        prefs.edit().putBoolean(key, value).commit();
    }

    public int loadIntKey(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void saveIntKey(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public String loadKey(String key) {
        // A missing key reads as an empty string, never null.
        return prefs.getString(key, "");
    }

    public void saveKey(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
