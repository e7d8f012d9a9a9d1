/*
 * Sends form-encoded POST requests to the account server and turns the JSON reply into a
 * ResultWrapper with Gson. post() adds the common device and SDK fields and parses on the calling
 * thread. enqueue() runs post on a cached thread pool and hands a result code and value to the
 * main thread. OPEN counts each request from enqueue until its reply is posted to the main looper,
 * and hasOpenRequests reads that count.
 */
package com.norlatro.layout.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.Constants;
import com.norlatro.layout.main.MixSDK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 账号服务器请求: 表单 POST, 应答 {state, errcMsg, data} 由 Gson 解析. state "0" 或 "OK" 为成功.
 * 地址: 启动接口在 NorlaTroConfig.ini 的 ServerUrl 上, 其余取自服务器下发的接口表.
 */
public class ApiClient {
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /** 后台进行中的请求 (应答交给主线程后不再计) */
    private static final AtomicInteger OPEN = new AtomicInteger();

    public static String serverUrl(Context context, String path) {
        Properties properties = new Properties();
        // Reads the config asset on every call. A missing or unreadable file yields null, which
        // enqueue turns into code 3.
        try (InputStream in = context.getAssets().open("NorlaTroConfig.ini")) {
            properties.load(in);
        } catch (IOException e) {
            return null;
        }
        return properties.getProperty("ServerUrl") + path;
    }

    public static <T> ResultWrapper<T> post(String url, Map<String, String> params, Type dataType) throws IOException {
        // Writes the common fields into the caller's map, overwriting keys with the same names, so
        // the map must be mutable.
        params.put("pid", Constants.PID);
        params.put("channelId", Constants.CHANNEL_ID);
        params.put("deviceId", Constants.ANDROID_ID);
        params.put("packageName", Constants.PACKAGE_NAME);
        params.put("sdkVersion", MixSDK.getSDKVersion());
        // TypeToken builds ResultWrapper<dataType>, so Gson fills data with the right class. For
        // an empty body, Gson's fromJson returns null.
        return GSON.fromJson(postForm(url, params), TypeToken.getParameterized(ResultWrapper.class, dataType).getType());
    }

    /** 对象的各字段作表单参数 */
    public static HashMap<String, String> form(Object bean) {
        HashMap<String, String> params = new HashMap<>();
        // Gson's default tree leaves out null fields, so they are not sent. getAsString throws for
        // a nested object field.
        for (Map.Entry<String, JsonElement> e : GSON.toJsonTree(bean).getAsJsonObject().entrySet()) {
            params.put(e.getKey(), e.getValue().getAsString());
        }
        return params;
    }

    /** 表单 POST, 返回应答正文 */
    public static String postForm(String url, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Pairs are joined with "&", and keys and values are URL-encoded. A null value is sent
            // empty, so {a=1, b=null} gives "a=1&b=" in map iteration order.
            body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 becomes an IOException, which enqueue reports as code 3.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                // Collects all bytes before decoding as UTF-8, so multibyte characters split
                // across 4 KB chunks stay intact.
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                return buf.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }

    /** 是否有请求在后台进行; 为否时所有应答都已在主线程队列中 */
    public static boolean hasOpenRequests() {
        return OPEN.get() > 0;
    }

    /**
     * 后台请求, 主线程回调: 1 成功 (data), 2 服务器拒绝 (errcMsg), 3 网络异常.
     */
    public static Future<?> enqueue(String url, Map<String, String> params, Type dataType, ActionCallBack callBack) {
        return enqueue(url, params, dataType, false, callBack);
    }

    /**
     * 同 enqueue, 但服务器拒绝时 (2) 回调整个应答 (ResultWrapper), 以便读 inLimit.
     */
    public static Future<?> enqueue(final String url, final Map<String, String> params, final Type dataType,
                                    final boolean wholeRefusal, final ActionCallBack callBack) {
        // Incremented before submit, so a request counts as open from the moment it is queued.
        OPEN.incrementAndGet();
        return EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                int code;
                Object value;
                try {
                    // A null url, such as one from serverUrl failing, becomes a network error (3).
                    if (url == null) {
                        throw new IOException("no url");
                    }
                    ResultWrapper<Object> result = post(url, params, dataType);
                    // With state "OK" the result is 1 with data. With state "E1" it is 2 with
                    // errcMsg, or 2 with the whole ResultWrapper when wholeRefusal is set.
                    boolean ok = "0".equals(result.getState()) || "OK".equals(result.getState());
                    code = ok ? 1 : 2;
                    value = ok ? result.getData() : wholeRefusal ? result : result.getErrcMsg();
                } catch (Exception e) {
                    code = 3;
                    value = "(MixSDK)网络异常，请稍后重试";
                }
                final int c = code;
                final Object v = value;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onActionResult(c, v);
                        }
                    }
                });
                // The decrement follows MAIN.post. In the other order, hasOpenRequests could
                // report idle while a reply is not yet queued.
                OPEN.decrementAndGet();
            }
        });
    }
}
