/*
 * Fixed names for resource files and directories; the asset and the copied apk share one name,
 * while the decode and temp directories are kept apart from the unpacked resources.
 */
package com.norlatro.layout.constant;

/**
 * 资源包: assets 中的 ASSET_RES_NAME 复制到 filesDir/RES_APK_NAME, 解压到 filesDir/RES_DIR.
 */
public class ResourceConstants {
    public static final String ASSET_RES_NAME = "MixResApk.apk";
    public static final String RES_APK_NAME = "MixResApk.apk";
    public static final String RES_DIR = "mixsdk_res";
    public static final String DECODE_DIR = "mixsdk_decode";
    public static final String TEMP_DIR = "mixsdk_temp";
    /** 热修复包文件名 */
    public static final String FIX_APK_NAME = "MixFixResApk.apk";
}
