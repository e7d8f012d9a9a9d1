package com.norlatro.layout.util;

import com.tencent.mmkv.MMKV;

/**
 * 用户数据 (MMKV 默认实例, 与 OUni 的 MMKVUtils 共用)
 */
public class UserPrefs {
    private static final UserPrefs instance = new UserPrefs();

    public static UserPrefs getInstance() {
        return instance;
    }

    public String decodeString(String key) {
        return MMKV.defaultMMKV().decodeString(key);
    }

    public void encode(String key, String value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public boolean hasPoppedToday(String userName) {
        // TODO J18 service-market popup: shown today for this user
        return true;
    }

    public int getPopTimes(String key) {
        // TODO J18 service-market popup count
        return 0;
    }

    public void setPopTimes(String key, Integer times) {
        // TODO J18 service-market popup count
    }
}
