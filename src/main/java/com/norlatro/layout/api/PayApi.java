/*
 * Posts a pay request to the "pay" interface URL from SessionManager, combining the wrapper's
 * fields with the logged-in user's name and token. post runs on the calling thread. pay runs post
 * on one shared worker thread, blocks until it ends, and then requires state "0".
 */
package com.norlatro.layout.api;

import com.norlatro.layout.base.SdkException;
import com.norlatro.layout.bean.PayInfoWrapper;
import com.norlatro.layout.bean.pay.MiniProgramParams;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.data.SessionManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 支付请求 (接口 "pay"): 订单, 支付方式与代金券, 登录用户.
 */
public class PayApi {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    /** 在当前 (后台) 线程请求, 应答按 dataType 解析; 网络或解析出错, 或应答无 state 时抛出 */
    public static ResultWrapper<?> post(PayInfoWrapper wrapper, Type dataType) throws SdkException {
        HashMap<String, String> params = ApiClient.form(wrapper);
        // Requires a logged-in session. These are added after form(), so they override wrapper
        // fields with the same names.
        params.put("userName", SessionManager.getUserInfo().getUserName());
        params.put("token", SessionManager.getUserInfo().getToken());
        ResultWrapper<?> result;
        try {
            result = ApiClient.post(SessionManager.getInterfaceUrl("pay"), params, dataType);
        } catch (Exception e) {
            throw new SdkException(0, "(MixSDK)数据传输异常，支付失败");
        }
        if (result == null || result.getState() == null) {
            throw new SdkException(0, "(MixSDK)数据传输异常，支付失败");
        }
        return result;
    }

    /** 小程序支付: 在工作线程请求并等它结束; 失败时抛出 */
    public static ResultWrapper<?> pay(final PayInfoWrapper wrapper) throws Exception {
        // get() blocks the caller. An SdkException thrown by post arrives wrapped in an
        // ExecutionException.
        ResultWrapper<?> result = WORKER.submit(() -> post(wrapper, MiniProgramParams.class)).get();
        // Stricter than ApiClient.enqueue: only "0" passes here, not "OK".
        if (!"0".equals(result.getState())) {
            throw new SdkException(0, result.getErrcMsg());
        }
        return result;
    }
}
