/*
 * A LoginTask for the boxTokenLogin interface. It puts the stored boxToken and phone into the
 * parameters that LoginTask.execute builds.
 */
package com.norlatro.layout.task;

import android.content.Context;

import java.util.HashMap;

/**
 * 一键登录: 运营商给的 boxToken 与手机号
 */
public class BoxTokenLoginTask extends LoginTask {
    private final String boxToken;
    private final String phone;

    public BoxTokenLoginTask(Context context, String boxToken, String phone) {
        super(context);
        this.boxToken = boxToken;
        this.phone = phone;
    }

    @Override
    protected String getInterfaceName() {
        return "boxTokenLogin";
    }

    /**
     * Called by execute before any verifyToken and scene are added.
     */
    @Override
    protected void putParams(HashMap<String, String> params) {
        params.put("boxToken", boxToken);
        params.put("phone", phone);
    }
}
