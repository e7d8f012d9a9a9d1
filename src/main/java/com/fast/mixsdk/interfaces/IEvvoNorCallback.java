/*
 * Result code and message, which EvvoNorImpl delivers on the main thread.
 */
package com.fast.mixsdk.interfaces;

/**
 * SDK结果回调
 */
public interface IEvvoNorCallback {
    void onResult(int code, String msg);
}
