/*
 * DefaultEvent, DefaultPay and DefaultUser answer hasMethod true for any name.
 */
package com.fast.mixsdk.interfaces;

/**
 * 插件公共接口
 */
public interface IPlugin {
    boolean hasMethod(String methodName);
}
