/*
 * Sends a verification token and its scene to the verify interface, and passes the result straight
 * to the caller without a toast.
 */
package com.norlatro.layout.request;

import android.content.Context;

import com.norlatro.layout.callback.function.ActionCallBack;

import java.util.HashMap;

/**
 * 服务器校验手势验证的 token: 1 通过, 否则为提示文字
 */
public class VerifyRequest extends ServerRequest {
    public VerifyRequest(Context context) {
    }

    public void verify(ActionCallBack callBack, String token, String scene) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("scene", scene);
        send("verify", params, Object.class, false, false, callBack);
    }
}
