package com.norlatro.layout.request.channel;

import android.content.Context;

import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.callback.function.ActionCallBack;

public class GameRoleRequest {
    public GameRoleRequest(Context context) {
    }

    public void submitRole(String userName, RoleInfo roleInfo, ActionCallBack callBack) {
        // TODO J8 role report (aggregate channels)
    }
}
