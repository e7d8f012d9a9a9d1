/*
 * Revokes an account's deregistration request by posting userName and accessToken to the revoke
 * interface.
 */
package com.norlatro.layout.task;

import android.content.Context;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.request.ServerRequest;

import java.util.HashMap;

/**
 * 撤销注销申请: 成功回调 1, 否则回调原因
 */
public class CancelRegistrationTask extends ServerRequest {
    public CancelRegistrationTask(Context context) {
    }

    /**
     * This overload takes arguments, so it does not replace ServerRequest.cancel(). Calling
     * cancel() with no arguments still drops a pending reply.
     */
    public void cancel(ActionCallBack callBack, String userName, String accessToken) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("accessToken", accessToken);
        send("revoke", params, Object.class, false, false, callBack);
    }
}
