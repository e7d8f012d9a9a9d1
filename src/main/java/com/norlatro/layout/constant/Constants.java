/*
 * Shared static parameters: device values start as placeholders and channel values as empty
 * strings until authentication overwrites them.
 */
package com.norlatro.layout.constant;

import com.norlatro.layout.bean.ScreenType;

/**
 * 运行时参数: 认证时由渠道参数, NorlaTroConfig.ini 和设备信息填入.
 */
public class Constants {
    /**
     * Public and non-final, so any class can overwrite them and readers see whatever was written
     * last; nothing here synchronizes these writes.
     */
    public static String IMEI = "default_imei";
    public static String MODEL = "default_model";
    public static String IMSI = "00000000000";
    public static String LANGUAGE = "zh";
    public static String MAC = "02:00:00:00:00:00";
    public static String ANDROID_ID = "default_androidid";
    public static int IS_SIMULATOR = 0;

    public static String INTRODUCTION = "";
    public static String SOURCE_ID = "";
    public static String OTHER = "";
    public static String JH_PID = "";
    public static String JH_PKEY = "";
    public static String PID = "";
    public static String PKEY = "";
    public static String JL_PROTOCOL_TYPE = "";
    public static String DEEP_CHANNEL = "";
    public static String CHANNEL_ID = "";
    public static String CHANNEL_CODE = "";
    public static String PACKAGE_NAME = "";
    /** 资源包分区 */
    public static String PARTITION_CODE = "mixsdk";

    /**
     * SCREEN_TYPE 1 and SCREEN_LAND start in agreement, but they are separate fields, so changing
     * one does not update the other.
     */
    public static int SCREEN_TYPE = 1;
    public static ScreenType screenType = ScreenType.SCREEN_LAND;
    /** 福利档位请求带的游戏 id 与平台 id */
    public static String originalGamePid;
    public static String platId;
    public static boolean FULL_SCREEN = false;
    public static boolean SWITCH_FUNCTION = false;
    public static boolean CLOSE_PERSONAL_INFO = false;
    public static boolean CLOSE_FLOAT_VIEW = false;
    public static boolean PERMISSION_CONFIRM = false;
    /** 微信小程序支付: 小程序的 appid 与原始 id */
    public static String APP_ID = "";
    public static String ORIGIN_ID = "";
}
