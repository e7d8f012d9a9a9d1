/*
 * Base for account-server requests. send turns an interface name into a URL through
 * SessionManager, queues it with ApiClient, and wraps the caller's callback. A run counter shared
 * by send and cancel makes a reply stale once a newer send or a cancel happens, so only the latest
 * request on an instance reaches its caller.
 */
package com.norlatro.layout.request;

import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.SessionManager;
import com.pudding.toast.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 账号服务器的请求: 成功回调 1 与数据; 服务器拒绝回调 2 与 errcMsg (wholeRefusal 时为整个 ResultWrapper),
 * 网络异常回调 3. toast 时先提示失败原因. 只有最近一次 send 回调, cancel() 后不再回调.
 */
public class ServerRequest {
    /**
     * Each send bumps this counter and captures the new number, and so does cancel. For example,
     * send captures 1 and cancel moves the counter to 2, so the reply tagged 1 is dropped.
     */
    private int runs;

    protected void send(String interfaceName, Map<String, String> params, Type dataType, boolean wholeRefusal,
                        final boolean toast, final ActionCallBack callBack) {
        final int run = ++runs;
        ApiClient.enqueue(SessionManager.getInterfaceUrl(interfaceName), params, dataType, wholeRefusal, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object value) {
                if (run != runs) {
                    return;
                }
                if (code != 1 && toast) {
                    // A ResultWrapper rejection shows its errcMsg. Any other failure value, such
                    // as a network error, is shown in its string form.
                    ToastUtils.show(value instanceof ResultWrapper ? ((ResultWrapper<?>) value).getErrcMsg() : String.valueOf(value));
                }
                callBack.onActionResult(code, value);
            }
        });
    }

    /** 登录用户的 userName 与 token */
    protected static HashMap<String, String> userParams() {
        // Reads the session's user info without checking it, so callers need a logged-in user.
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", SessionManager.getUserInfo().getUserName());
        params.put("token", SessionManager.getUserInfo().getToken());
        return params;
    }

    public void cancel() {
        runs++;
    }
}
