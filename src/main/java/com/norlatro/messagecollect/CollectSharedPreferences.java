/*
 * Wrapper around the private "norlatro_collect" SharedPreferences for long values, such as the
 * first-activation time. Each getInstance builds a new wrapper on the application context, so no
 * Activity is held.
 */
package com.norlatro.messagecollect;

import android.content.Context;
import android.content.SharedPreferences;

public class CollectSharedPreferences {
    /** 首次激活时间 (毫秒) */
    public static final String APP_ACTIVE_FIRST_TIME = "APP_ACTIVE_FIRST_TIME";
    private final SharedPreferences prefs;

    private CollectSharedPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("norlatro_collect", Context.MODE_PRIVATE);
    }

    /** 轻量封装, 系统缓存同名 SharedPreferences */
    public static CollectSharedPreferences getInstance(Context context) {
        return new CollectSharedPreferences(context);
    }

    public long loadLongKey(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void saveLongKey(String key, long value) {
        // apply updates memory at once and writes to disk in the background.
        prefs.edit().putLong(key, value).apply();
    }
}
