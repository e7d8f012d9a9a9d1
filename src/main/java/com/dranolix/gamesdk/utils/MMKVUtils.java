package com.dranolix.gamesdk.utils;

import com.tencent.mmkv.MMKV;

/**
 * 与 norlatro 的 UserPrefs 共用 MMKV 默认实例.
 */
public class MMKVUtils {
    private static final MMKVUtils instance = new MMKVUtils();

    public static MMKVUtils getInstance() {
        return instance;
    }

    public void encode(String key, String value) {
        MMKV.defaultMMKV().encode(key, value);
    }
}
