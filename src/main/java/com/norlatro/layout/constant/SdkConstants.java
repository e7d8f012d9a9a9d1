/*
 * Static SDK settings: the mutable IS_JH flag and JH_TYPE, plus the MixSDK log tag.
 */
package com.norlatro.layout.constant;

public class SdkConstants {
    /** 是否聚合渠道, 及聚合渠道类型 */
    public static boolean IS_JH = false;
    public static int JH_TYPE = 0;
    /** 日志标签 */
    public static final String LOG_CONFIG = "MixSDK";
}
