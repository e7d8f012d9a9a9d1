/*
 * Names the OUniConfig.ini keys the SDK reads. getDeepApi returns MixSDK.class only while
 * MixSDK.localApplication is non-null, and null otherwise.
 */
package com.dranolix.gamesdk.constants;

import com.norlatro.layout.main.MixSDK;

public class OUniConstants {
    public static final String KEY_SERVER_URL = "ServerUrl";
    public static final String KEY_SUPER_SDK_VERSION = "SuperSDKVersion";
    /**
     * Same key string as the last AUTH_KEYS entry.
     */
    public static final String KEY_DEEP_CHANNEL = "DeepChannel";
    /** MixSDK 认证参数, 同名取自 OUniConfig.ini */
    public static final String[] AUTH_KEYS = {"Screentype", "FullScreen", "Switch", "Pid", "PKey",
            "SourceId", "Other", "Introduction", "ChannelKey", "DeepChannel"};

    /**
     * 底层SDK (MixSDK) 的入口, 在它的 onAppCreate 之后才可用.
     */
    public static Object getDeepApi() {
        return MixSDK.localApplication != null ? MixSDK.class : null;
    }
}
