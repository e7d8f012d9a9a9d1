/*
 * Opens the response's payUrl with an ACTION_VIEW intent through the activity's startHandOff, with
 * no callback, so the caller learns nothing of the outcome from here.
 */
package com.norlatro.layout.task.pay;

import android.content.Intent;
import android.net.Uri;

import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.bean.pay.PayParamsResponse;

/**
 * 网页支付: 打开 payUrl
 */
public class PayUrlTask {
    private final PayCenter$TransPluginActivity activity;
    private final PayParamsResponse response;

    public PayUrlTask(PayCenter$TransPluginActivity activity, PayParamsResponse response, String payName, boolean flag, String order) {
        this.activity = activity;
        this.response = response;
    }

    public void pay() {
        activity.startHandOff(new Intent(Intent.ACTION_VIEW, Uri.parse(response.getPayUrl())), "(MixSDK)请先安装微信", null);
    }
}
