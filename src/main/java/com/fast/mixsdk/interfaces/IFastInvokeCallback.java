/*
 * EvvoNorImpl forwards both hooks on the caller's thread and skips them when no listener is set.
 */
package com.fast.mixsdk.interfaces;

/**
 * 插件方法调用前后的回调
 */
public interface IFastInvokeCallback {
    void onPreInvoke(String methodName, Object target, Object[] args);

    void onAfterInvoke(String methodName, Object target, Object[] args);
}
