/*
 * Hook-wrapping handler for an IPush instance. Each proxied call is reported to FastMixSDK by
 * method name, target and arguments before and after the real method runs. The post-invoke hook
 * and the return only happen when the real method returns normally.
 */
package com.fast.mixsdk.proxy;

import android.util.Log;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.interfaces.IPush;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * IPush接口的动态代理类
 */
public class FastPushProxy implements InvocationHandler {

    private IPush mPush;

    public FastPushProxy(IPush push) {
        this.mPush = push;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        //在方法调用前进行某些操作，主要用于插件扩展处理，这里将各种数据进行了处理，就是为了将接口传递给插件
        try {
            // A hook failure is logged and swallowed so it never blocks the real call.
            FastMixSDK.getInstance().onPreInvoke(method.getName(), mPush, args);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("FastPushProxy", "call onPreInvoke error in FastPushProxy.");
        }
        //调用被代理的对象方法，即原来接口的实例具体方法，就是为了让原本的方法可以正常执行
        Object result;
        try {
            result = method.invoke(mPush, args);
        } catch (InvocationTargetException e) {
            // Reflection wraps the target's exception; throwing the cause restores the original
            // type for the caller.
            throw e.getCause();
        }
        //在方法调用后进行某些操作，主要用于插件扩展处理，这里将各种数据进行了处理，就是为了将接口传递给插件
        try {
            FastMixSDK.getInstance().onAfterInvoke(method.getName(), mPush, args);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("FastPushProxy", "call onAfterInvoke error in FastPushProxy.");
        }
        return result;
    }
}
