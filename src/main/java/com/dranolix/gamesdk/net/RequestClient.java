/*
 * Sends every OUni server request through one form-POST helper and parses the JSON answer into the
 * caller's type with a shared Gson. The two convenience methods build their own parameter maps and
 * delegate to post, which appends identity fields from SdkConfig. SdkConfig.init must have run
 * first, or those fields and the base URL come back empty.
 */
package com.dranolix.gamesdk.net;

import com.dranolix.gamesdk.api.OUniApi;
import com.dranolix.gamesdk.config.SdkConfig;
import com.dranolix.gamesdk.constants.OUniConstants;
import com.google.gson.Gson;
import com.norlatro.layout.api.ApiClient;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * OUni 服务器请求: 表单 POST 到 OUniConfig.ini 的 ServerUrl, 应答 JSON 由 Gson 解析.
 */
public class RequestClient {
    public static final String PATH_ACTION_INFO = "/ouni/action/info";
    public static final String PATH_UPDATE_CHECK = "/ouni/update/check";
    public static final String PATH_HOTFIX_CHECK = "/ouni/hotfix/check";
    /**
     * Gson instances are thread-safe, so concurrent tasks share this one.
     */
    private static final Gson GSON = new Gson();

    /** 全部接口信息与通信密钥 */
    public static <T> T requestWithType(Type type) throws Exception {
        // A fresh empty map, so post's three fields are the only form data sent.
        return post(PATH_ACTION_INFO, new LinkedHashMap<String, String>(), type);
    }

    /** 升级检查 */
    public static Object requestWithClass(Class<?> cls, String version, String sdkChannel) throws Exception {
        // Form fields are version, sdkChannel, then jhVersion taken from OUniApi.isV2JHState().
        // cls works as the Gson target because a Class is a Type.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("version", version);
        params.put("sdkChannel", sdkChannel);
        params.put("jhVersion", OUniApi.isV2JHState() ? "2" : "1");
        return post(PATH_UPDATE_CHECK, params, cls);
    }

    /**
     * The params map is changed in place: pid, channel and sdkVersion are put into it, replacing
     * any caller values under those keys.
     */
    public static <T> T post(String path, Map<String, String> params, Type type) throws IOException {
        SdkConfig config = SdkConfig.getInstance();
        params.put("pid", config.getString("Pid"));
        params.put("channel", config.getString(OUniConstants.KEY_DEEP_CHANNEL));
        params.put("sdkVersion", config.getSDKVersion());
        // The path is appended to ServerUrl as is, and the response from ApiClient.postForm goes
        // straight to Gson.fromJson with the given type.
        return GSON.fromJson(ApiClient.postForm(config.getString(OUniConstants.KEY_SERVER_URL) + path, params), type);
    }
}
