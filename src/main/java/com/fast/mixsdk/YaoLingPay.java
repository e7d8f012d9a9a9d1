/*
 * Pay plugin that moves each pay request onto the main thread before handing it to the shared
 * YaoLingChannel.
 */
package com.fast.mixsdk;

import android.util.Log;

import com.fast.mixsdk.interfaces.IPay;
import com.fast.mixsdk.model.pay.FastPayParams;
import com.fast.mixsdk.utils.FastUtils;

class YaoLingPay implements IPay {

    private static final String TAG = "YaoLingChannel";

    private final String[] supportMethods = {"pay"};

    @Override
    public void pay(FastPayParams payParams) {
        FastMixSDK.getInstance().runOnMainThread(() -> {
            Log.d(TAG, "pay: runOnMainThread");
            YaoLingChannel.getIntance().pay(payParams);
        });
    }

    @Override
    public boolean hasMethod(String name) {
        // Reports support for the name "pay" only.
        return FastUtils.contain(supportMethods,name);
    }
}
