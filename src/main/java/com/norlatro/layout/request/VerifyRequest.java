package com.norlatro.layout.request;

import android.content.Context;

import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * 服务器校验手势验证的 token: 1 通过, 否则为提示文字
 */
public class VerifyRequest {
    public VerifyRequest(Context context) {
    }

    public void verify(ActionCallBack callBack, String token, String scene) {
        // TODO J6 captcha
    }

    public void cancel() {
        // TODO J6 captcha
    }
}
