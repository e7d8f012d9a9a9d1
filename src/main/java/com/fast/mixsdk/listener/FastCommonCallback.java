/*
 * Carries an int code and a message string back to the caller.
 */
package com.fast.mixsdk.listener;

/**
 * 通用结果回调
 */
public interface FastCommonCallback {
    void onResult(int code, String msg);
}
