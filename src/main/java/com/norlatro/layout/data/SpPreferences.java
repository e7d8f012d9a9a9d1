/*
 * Reads server-delivered string values from MMKV's default store; a missing key gives "". MMKV
 * must already be initialized.
 */
package com.norlatro.layout.data;

import com.tencent.mmkv.MMKV;

/**
 * 服务器下发的参数 (MMKV)
 */
public class SpPreferences {
    private static final SpPreferences instance = new SpPreferences();

    public static SpPreferences getInstance() {
        return instance;
    }

    public String getString(String key) {
        return MMKV.defaultMMKV().decodeString(key, "");
    }
}
