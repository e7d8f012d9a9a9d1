/*
 * Hands the order's orderInfo to Alipay by opening an alipays deep link through the activity's
 * startHandOff. It passes an install-Alipay message and no callback.
 */
package com.norlatro.layout.task.pay;

import android.content.Intent;
import android.net.Uri;

import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.bean.pay.PayParamsResponse;

/**
 * 交给支付宝支付 orderInfo
 */
public class AliPayTask {
    private final PayCenter$TransPluginActivity activity;
    private final PayParamsResponse response;

    public AliPayTask(PayCenter$TransPluginActivity activity, PayParamsResponse response) {
        this.activity = activity;
        this.response = response;
    }

    public void pay() {
        // orderInfo is URI-encoded so that its own & and = characters stay inside a single query
        // value.
        Uri uri = Uri.parse("alipays://platformapi/startapp?orderInfo=" + Uri.encode(response.getOrderInfo()));
        activity.startHandOff(new Intent(Intent.ACTION_VIEW, uri), "(MixSDK)请先安装支付宝", null);
    }
}
