/*
 * Keeps SDK values in one private preferences file behind a lazily created singleton. init must
 * run before any read or write, because prefs stays null until then.
 */
package com.fast.mixsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK本地存储
 */
public class SharedPrefUtils {
    private static final String FILE_NAME = "fast_mixsdk_prefs";
    private static SharedPrefUtils instance;
    private SharedPreferences prefs;

    private SharedPrefUtils() {
    }

    public static SharedPrefUtils getInstance() {
        if (instance == null) {
            instance = new SharedPrefUtils();
        }
        return instance;
    }

    /**
     * EvvoNorImpl calls this at app start, before any screen reads the store.
     */
    public void init(Context context) {
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        // An absent key reads as false.
        return prefs.getBoolean(key, false);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // Booleans keep their type; anything else is stored as text, so put(key, 5) stores "5", a
        // null value stores "null", and both must be read back with getString.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, while the in-memory value is visible at once.
        editor.apply();
    }
}
