package com.norlatro.layout.request;

import android.content.Context;

import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.callback.function.ActionCallBack;

public class RoleSubmitRequest {
    public RoleSubmitRequest(Context context) {
    }

    public void submitRole(ActionCallBack callBack, RoleInfo roleInfo) {
        // TODO J8 role report
    }
}
