package com.norlatro.layout.bean.pay;

/**
 * 支付请求的应答: internalPay (金币 "1"-"3", 代金券 "4" 即已支付), 支付宝的 orderInfo, 网页或扫码支付的 payUrl
 */
public class PayParamsResponse {
    private String internalPay;
    private String orderInfo;
    private String payUrl;

    public String getInternalPay() {
        return internalPay;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
