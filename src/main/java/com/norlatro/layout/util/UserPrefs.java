/*
 * Stores per-user strings in the default MMKV instance and keeps day-scoped promotion markers.
 * "Today" is the date of MixSDK's server time, so a marker written on an earlier day reads as not
 * set.
 */
package com.norlatro.layout.util;

import com.norlatro.layout.main.MixSDK;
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

    /** 服务器时间的日期 */
    private static String today() {
        return DateUtils.formatDate(MixSDK.getNewTime());
    }

    /** 用户点进客服推广的日期; 当天不再弹出 */
    public void saveKefuMarketClicked(String userName, boolean clicked) {
        encode("kefuMarketClicked_" + userName, clicked ? today() : "");
    }

    public boolean hasPoppedToday(String userName) {
        return today().equals(decodeString("kefuMarketClicked_" + userName));
    }

    /** 当天已弹出的次数, 存为 "日期,次数" */
    public int getPopTimes(String key) {
        String value = decodeString("kefuMarketPopTimes_" + key);
        // No entry, or an entry from another day, reads as 0. For example, a stored "<today>,3"
        // yields 3, while yesterday's "<yesterday>,5" yields 0.
        if (value == null || !value.startsWith(today() + ",")) {
            return 0;
        }
        // Parses the text after the first comma; a non-numeric tail throws NumberFormatException.
        return Integer.parseInt(value.substring(value.indexOf(',') + 1));
    }

    public void setPopTimes(String key, Integer times) {
        encode("kefuMarketPopTimes_" + key, today() + "," + times);
    }
}
