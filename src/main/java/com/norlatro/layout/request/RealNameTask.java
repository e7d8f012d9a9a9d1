package com.norlatro.layout.request;

import android.content.Context;

import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * 查询实名认证状态 (RealNameVerifiedInfo)
 */
public class RealNameTask {
    public RealNameTask(Context context) {
    }

    public void query(ActionCallBack callBack, String userName) {
        // TODO J6 real name
    }
}
