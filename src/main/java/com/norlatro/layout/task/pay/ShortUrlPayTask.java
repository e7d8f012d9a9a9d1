/*
 * Opens the response's payUrl, a short link to the payment-code page, with an ACTION_VIEW intent
 * through startHandOff and no callback. The message passed along asks the user for a browser.
 */
package com.norlatro.layout.task.pay;

import android.content.Intent;
import android.net.Uri;

import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.bean.pay.PayParamsResponse;

/**
 * 扫码支付: 打开短链接的付款码页面
 */
public class ShortUrlPayTask {
    private final PayCenter$TransPluginActivity activity;
    private final PayParamsResponse response;

    public ShortUrlPayTask(PayCenter$TransPluginActivity activity, PayParamsResponse response, String order, String payName) {
        this.activity = activity;
        this.response = response;
    }

    public void pay() {
        activity.startHandOff(new Intent(Intent.ACTION_VIEW, Uri.parse(response.getPayUrl())), "(MixSDK)请先安装浏览器", null);
    }
}
