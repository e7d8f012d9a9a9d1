package com.norlatro.layout.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpManager {
    private static SpManager instance;
    private final SharedPreferences prefs;

    private SpManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("norlatro_sp", Context.MODE_PRIVATE);
    }

    public static synchronized SpManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpManager(context);
        }
        return instance;
    }

    public boolean loadBooleanKey(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void saveBooleanKey(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
