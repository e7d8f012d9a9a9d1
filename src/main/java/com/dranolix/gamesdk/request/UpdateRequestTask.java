/*
 * BaseRequestTask subclass that supplies "0", the success state of ResultWrapper, as its expected
 * state.
 */
package com.dranolix.gamesdk.request;

import android.content.Context;

import com.dranolix.gamesdk.callback.OUniRequestCallBack;

public class UpdateRequestTask extends BaseRequestTask {
    public UpdateRequestTask(Context context, OUniRequestCallBack callBack) {
        super(context, callBack);
    }

    @Override
    public String getExpectedState() {
        return "0";
    }
}
