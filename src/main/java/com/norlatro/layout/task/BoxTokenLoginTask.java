package com.norlatro.layout.task;

import android.content.Context;

import java.util.HashMap;

/**
 * 一键登录
 */
public class BoxTokenLoginTask extends LoginTask {

    public BoxTokenLoginTask(Context context, String boxToken, String phone) {
        super(context);
    }

    @Override
    protected String getInterfaceName() {
        // TODO J6 box-token login
        return null;
    }

    @Override
    protected void putParams(HashMap<String, String> params) {
        // TODO J6 box-token login
    }
}
