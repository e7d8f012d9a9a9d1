/*
 * Thin wrapper over the private "norlatro_sp" SharedPreferences for boolean flags. Each
 * getInstance call builds a new wrapper on the application context.
 */
package com.norlatro.layout.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpManager {
    private final SharedPreferences prefs;

    private SpManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("norlatro_sp", Context.MODE_PRIVATE);
    }

    /** 轻量封装, 系统缓存同名 SharedPreferences */
    public static SpManager getInstance(Context context) {
        return new SpManager(context);
    }

    public boolean loadBooleanKey(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void saveBooleanKey(String key, boolean value) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }
}
