package com.norlatro.layout.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.SessionManager;
import com.pudding.toast.ToastUtils;

import java.util.HashMap;
import java.util.concurrent.Future;

/**
 * 登录类请求: 成功回调 1 与 HashMap {"KEY_CHANNEL": 渠道用户, "KEY_JUHE": 聚合用户};
 * 服务器拒绝时提示 errcMsg 并回调 2 与 ResultWrapper (inLimit "1" 需手势验证); 网络异常回调 3.
 * cancel() 后不再回调, 可再次 execute.
 */
public abstract class LoginTask {
    private Future<?> request;
    /** 每次 execute 或 cancel 加一; 只有最近一次 execute 的应答回调 */
    private int runs;

    protected LoginTask(Context context) {
    }

    /** 接口表里的名称 */
    protected abstract String getInterfaceName();

    protected abstract void putParams(HashMap<String, String> params);

    public void execute(final ActionCallBack callBack, String verifyToken, String scene) {
        final int run = ++runs;
        HashMap<String, String> params = new HashMap<>();
        putParams(params);
        if (verifyToken != null) {
            params.put("verifyToken", verifyToken);
            params.put("scene", scene);
        }
        request = ApiClient.enqueue(SessionManager.getInterfaceUrl(getInterfaceName()), params,
                new TypeToken<HashMap<String, UserInfo>>() {}.getType(), true, new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object value) {
                        if (run != runs) {
                            return;
                        }
                        if (code != 1) {
                            ToastUtils.show(value instanceof ResultWrapper ? ((ResultWrapper<?>) value).getErrcMsg() : String.valueOf(value));
                        }
                        callBack.onActionResult(code, value);
                    }
                });
    }

    public void cancel() {
        runs++;
        if (request != null) {
            request.cancel(true);
        }
    }
}
