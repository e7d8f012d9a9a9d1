/*
 * Requests an SMS verification code through ServerRequest.send, posting the phone number and, for
 * the account-binding overload, the user name as well. Send is called with toast on, so a failure
 * reason is shown before the callback runs.
 */
package com.norlatro.layout.request;

import android.content.Context;

import com.norlatro.layout.callback.function.ActionCallBack;

import java.util.HashMap;

/**
 * 发送短信验证码: 已发送回调 1, 否则提示原因
 */
public class SendCodeRequest extends ServerRequest {
    public SendCodeRequest(Context context) {
    }

    /** 注册用的验证码 */
    public void sendCode(String phone, boolean bind, ActionCallBack callBack) {
        // Delegates with a null user name, so only the phone number is sent.
        sendCode(phone, null, bind, callBack);
    }

    /** 给账号绑定手机用的验证码: 手机号不能已绑定其他账号 */
    public void sendCode(String phone, String userName, boolean bind, ActionCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        if (userName != null) {
            params.put("userName", userName);
        }
        send("sendCode", params, Object.class, false, true, callBack);
    }
}
