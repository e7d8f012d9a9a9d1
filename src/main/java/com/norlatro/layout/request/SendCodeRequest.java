package com.norlatro.layout.request;

import android.content.Context;

import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * 发送短信验证码
 */
public class SendCodeRequest {
    public SendCodeRequest(Context context) {
    }

    public void sendCode(String phone, boolean bind, ActionCallBack callBack) {
        // TODO J6 SMS code
    }

    public void cancel() {
        // TODO J6 SMS code
    }
}
