/*
 * Wraps an IYKPush instance so each proxied call is surrounded by FastMixSDK's pre- and
 * post-invoke hooks. The real method's result is returned as is, and its exception reaches the
 * caller unwrapped. Exceptions from either hook are printed and logged without affecting the call.
 */
package com.fast.mixsdk.proxy;

import android.util.Log;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.interfaces.IYKPush;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * IYKPush接口的动态代理类
 */
public class FastYKPushProxy implements InvocationHandler {

    private IYKPush mPush;

    public FastYKPushProxy(IYKPush push) {
        this.mPush = push;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        //在方法调用前进行某些操作，主要用于插件扩展处理，这里将各种数据进行了处理，就是为了将接口传递给插件
        try {
            // A failing hook does not cancel the call; it is logged and execution continues.
            FastMixSDK.getInstance().onPreInvoke(method.getName(), mPush, args);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("FastYKPushProxy", "call onPreInvoke error in FastYKPushProxy.");
        }
        //调用被代理的对象方法，即原来接口的实例具体方法，就是为了让原本的方法可以正常执行
        Object result;
        try {
            result = method.invoke(mPush, args);
        } catch (InvocationTargetException e) {
            // Rethrowing the cause gives the caller the target's exception instead of the
            // reflection wrapper.
            throw e.getCause();
        }
        //在方法调用后进行某些操作，主要用于插件扩展处理，这里将各种数据进行了处理，就是为了将接口传递给插件
        try {
            FastMixSDK.getInstance().onAfterInvoke(method.getName(), mPush, args);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("FastYKPushProxy", "call onAfterInvoke error in FastYKPushProxy.");
        }
        return result;
    }
}
