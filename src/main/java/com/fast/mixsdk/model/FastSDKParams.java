/*
 * String-to-string map of configuration values, with lookup, a presence test and put.
 */
package com.fast.mixsdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK配置参数(fast_developer_config.properties)
 */
public class FastSDKParams {
    private final Map<String, String> configs;

    public FastSDKParams(Map<String, String> configs) {
        // A non-null map is wrapped rather than copied, so put writes through to the caller's map.
        this.configs = configs == null ? new HashMap<>() : configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    /**
     * Null when the key is absent.
     */
    public String getString(String key) {
        return configs.get(key);
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }
}
