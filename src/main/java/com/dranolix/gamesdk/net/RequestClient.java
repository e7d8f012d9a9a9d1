package com.dranolix.gamesdk.net;

import com.dranolix.gamesdk.api.OUniApi;
import com.dranolix.gamesdk.config.SdkConfig;
import com.dranolix.gamesdk.constants.OUniConstants;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * OUni 服务器请求: 表单 POST 到 OUniConfig.ini 的 ServerUrl, 应答 JSON 由 Gson 解析.
 */
public class RequestClient {
    public static final String PATH_ACTION_INFO = "/ouni/action/info";
    public static final String PATH_UPDATE_CHECK = "/ouni/update/check";
    public static final String PATH_HOTFIX_CHECK = "/ouni/hotfix/check";
    private static final Gson GSON = new Gson();

    /** 全部接口信息与通信密钥 */
    public static <T> T requestWithType(Type type) throws Exception {
        return post(PATH_ACTION_INFO, new LinkedHashMap<String, String>(), type);
    }

    /** 升级检查 */
    public static Object requestWithClass(Class<?> cls, String version, String sdkChannel) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("version", version);
        params.put("sdkChannel", sdkChannel);
        params.put("jhVersion", OUniApi.isV2JHState() ? "2" : "1");
        return post(PATH_UPDATE_CHECK, params, cls);
    }

    public static <T> T post(String path, Map<String, String> params, Type type) throws IOException {
        SdkConfig config = SdkConfig.getInstance();
        params.put("pid", config.getString("Pid"));
        params.put("channel", config.getString(OUniConstants.KEY_DEEP_CHANNEL));
        params.put("sdkVersion", config.getSDKVersion());
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(config.getString(OUniConstants.KEY_SERVER_URL) + path).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + path);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                return GSON.fromJson(buf.toString("UTF-8"), type);
            }
        } finally {
            conn.disconnect();
        }
    }
}
