package com.norlatro.layout.task;

import android.content.Context;

import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * 撤销注销申请
 */
public class CancelRegistrationTask {
    public CancelRegistrationTask(Context context) {
    }

    public void cancel(ActionCallBack callBack, String userName, String accessToken) {
        // TODO J6 cancellation revoke
    }
}
