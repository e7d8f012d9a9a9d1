/*
 * Generic form of the same wrapping for any target object. The SDK's pre-invoke hook, the target's
 * method and the post-invoke hook run in that order on each proxied call. The result is passed
 * back untouched, so the hooks can observe a call but cannot change its outcome.
 */
package com.fast.mixsdk.proxy;

import android.util.Log;

import com.fast.mixsdk.FastMixSDK;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 动态代理，用于监听被代理对象的方法调用过程
 * 【传入的可以是任意对象，调用方法也可以是任意对象】
 * 通常传入渠道接口，可以帮助渠道接口做一些固定逻辑
 */
public class FastPluginProxy<T> implements InvocationHandler {

    /**
     * Receives every forwarded call; the proxy also routes hashCode, equals and toString here, so
     * the hooks fire for those too.
     */
    private T target;

    public FastPluginProxy(T target) {
        this.target = target;
    }

    /**
     * 只要接口中的方法被调用，这个方法就会被回调
     *
     * @param proxy  是代理对象本身，平时不用
     * @param method 被调用的方法
     * @param args   调用方法时所传递的参数
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        //在方法调用前进行某些操作，主要用于插件扩展处理，这里将各种数据进行了处理，就是为了将接口传递给插件
        try {
            FastMixSDK.getInstance().onPreInvoke(method.getName(), target, args);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("FastPluginProxy", "call onPreInvoke error in FastPluginProxy.");
        }
        //调用被代理的对象方法，即原来接口的实例具体方法，就是为了让原本的方法可以正常执行
        Object result;
        try {
            // args is null for methods without parameters, which Method.invoke accepts for a
            // zero-parameter method.
            result = method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Rethrows the cause so the exception the target threw reaches the caller as it was
            // thrown.
            throw e.getCause();
        }
        //在方法调用后进行某些操作，主要用于插件扩展处理，这里将各种数据进行了处理，就是为了将接口传递给插件
        try {
            FastMixSDK.getInstance().onAfterInvoke(method.getName(), target, args);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("FastPluginProxy", "call onAfterInvoke error in FastPluginProxy.");
        }
        return result;
    }
}
