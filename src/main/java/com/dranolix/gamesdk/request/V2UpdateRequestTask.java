/*
 * BaseRequestTask subclass that differs from UpdateRequestTask only in the expected state string
 * it returns.
 */
package com.dranolix.gamesdk.request;

import android.content.Context;

import com.dranolix.gamesdk.callback.OUniRequestCallBack;

/**
 * V2聚合渠道的升级接口以 state "OK" 表示成功.
 */
public class V2UpdateRequestTask extends BaseRequestTask {
    public V2UpdateRequestTask(Context context, OUniRequestCallBack callBack) {
        super(context, callBack);
    }

    @Override
    public String getExpectedState() {
        return "OK";
    }
}
