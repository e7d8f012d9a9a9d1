/*
 * Sends the phone number, the SMS code and the user name to "bindPhone" through the inherited
 * send. The reply is parsed as a plain Object and delivered to callBack; the constructor keeps no
 * state.
 */
package com.norlatro.layout.request;

import android.content.Context;

import com.norlatro.layout.callback.function.ActionCallBack;

import java.util.HashMap;

/**
 * 用短信验证码给账号绑定手机: 成功回调 1, 否则提示原因
 */
public class BindPhoneRequest extends ServerRequest {
    public BindPhoneRequest(Context context) {
    }

    public void bindPhone(String phone, String code, String userName, ActionCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("userName", userName);
        send("bindPhone", params, Object.class, false, true, callBack);
    }
}
