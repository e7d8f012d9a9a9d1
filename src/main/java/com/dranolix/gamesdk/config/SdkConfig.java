/*
 * Holds one process-wide Properties set read from the OUniConfig.ini asset, plus fixed version
 * strings. getInstance creates the object lazily, and init must run with a Context before
 * getString returns anything but "". Once a load has produced entries, later init calls do
 * nothing.
 */
package com.dranolix.gamesdk.config;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * OUni 配置: 版本号, 以及打包时放进 assets/OUniConfig.ini 的渠道参数 (服务器地址, 认证参数).
 */
public class SdkConfig {
    public static final String CONFIG_ASSET = "OUniConfig.ini";
    private static final String SDK_VERSION = "1.0.0";
    private static final String FIX_SDK_VERSION = "1";
    private static SdkConfig instance;
    private final Properties properties = new Properties();

    private SdkConfig() {
    }

    public static synchronized SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // An empty set means nothing loaded yet, so a call made after a failed or empty load reads
        // the asset again.
        if (!properties.isEmpty()) {
            return;
        }
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            properties.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Absent keys give "" rather than null, so callers can concatenate the result directly.
     */
    public String getString(String key) {
        return properties.getProperty(key, "");
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    public String getFixSDKVersion() {
        return FIX_SDK_VERSION;
    }
}
