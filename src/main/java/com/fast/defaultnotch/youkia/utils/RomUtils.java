/*
 * Classifies the device vendor by matching fixed names against the build's manufacturer or brand.
 */
package com.fast.defaultnotch.youkia.utils;

import android.os.Build;

/**
 * 根据厂商判断 ROM
 */
public class RomUtils {

    public static boolean isHuawei() {
        return is("HUAWEI") || is("HONOR");
    }

    public static boolean isOppo() {
        return is("OPPO");
    }

    public static boolean isVivo() {
        return is("VIVO");
    }

    public static boolean isXiaomi() {
        return is("XIAOMI");
    }

    private static boolean is(String vendor) {
        // The match ignores case and either field may match, so a device whose brand is Honor
        // counts as Huawei.
        return vendor.equalsIgnoreCase(Build.MANUFACTURER) || vendor.equalsIgnoreCase(Build.BRAND);
    }
}
