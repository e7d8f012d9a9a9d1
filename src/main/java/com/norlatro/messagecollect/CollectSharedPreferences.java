package com.norlatro.messagecollect;

import android.content.Context;
import android.content.SharedPreferences;

public class CollectSharedPreferences {
    /** 首次激活时间 (毫秒) */
    public static final String APP_ACTIVE_FIRST_TIME = "APP_ACTIVE_FIRST_TIME";
    private static CollectSharedPreferences instance;
    private final SharedPreferences prefs;

    private CollectSharedPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("norlatro_collect", Context.MODE_PRIVATE);
    }

    public static synchronized CollectSharedPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new CollectSharedPreferences(context);
        }
        return instance;
    }

    public long loadLongKey(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void saveLongKey(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
