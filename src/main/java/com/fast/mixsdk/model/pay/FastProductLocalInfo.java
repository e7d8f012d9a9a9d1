/*
 * Plain public fields; the price is text here, unlike the int price in FastPayParams.
 */
package com.fast.mixsdk.model.pay;

/**
 * 商品在渠道侧的本地化价格信息
 */
public class FastProductLocalInfo {
    public String productId;
    public String currencyCode;
    public String price;
    public String title;
}
