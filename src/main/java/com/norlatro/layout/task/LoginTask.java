package com.norlatro.layout.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.request.ServerRequest;

import java.util.HashMap;

/**
 * 登录类请求: 成功回调 1 与 HashMap {"KEY_CHANNEL": 渠道用户, "KEY_JUHE": 聚合用户};
 * 服务器拒绝时提示 errcMsg 并回调 2 与 ResultWrapper (inLimit "1" 需手势验证); 网络异常回调 3.
 * cancel() 后不再回调, 可再次 execute.
 */
public abstract class LoginTask extends ServerRequest {

    protected LoginTask(Context context) {
    }

    /** 接口表里的名称 */
    protected abstract String getInterfaceName();

    protected abstract void putParams(HashMap<String, String> params);

    public void execute(ActionCallBack callBack, String verifyToken, String scene) {
        HashMap<String, String> params = new HashMap<>();
        putParams(params);
        if (verifyToken != null) {
            params.put("verifyToken", verifyToken);
            params.put("scene", scene);
        }
        send(getInterfaceName(), params, new TypeToken<HashMap<String, UserInfo>>() {}.getType(), true, true, callBack);
    }
}
