/*
 * Pay plugin contract: one pay call carrying a FastPayParams order.
 */
package com.fast.mixsdk.interfaces;

import com.fast.mixsdk.model.pay.FastPayParams;

/**
 * 支付插件接口
 */
public interface IPay extends IPlugin {
    void pay(FastPayParams payParams);
}
