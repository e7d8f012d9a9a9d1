/*
 * Wraps an IPay instance as a dynamic-proxy handler. Each call on the proxy first passes the
 * method name, the wrapped instance and the arguments to FastMixSDK's pre-invoke hook. It then
 * runs the real method and the post-invoke hook, and returns the real result unchanged.
 */
package com.fast.mixsdk.proxy;

import android.util.Log;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.interfaces.IPay;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * IPay接口的动态代理类
 */
public class FastPayProxy implements InvocationHandler {

    private IPay mPay;

    public FastPayProxy(IPay pay) {
        this.mPay = pay;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        //在方法调用前进行某些操作，主要用于插件扩展处理，这里将各种数据进行了处理，就是为了将接口传递给插件
        try {
            // Only Exception is caught, so a failing hook is logged and the real call still runs;
            // an Error from the hook is not caught.
            FastMixSDK.getInstance().onPreInvoke(method.getName(), mPay, args);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("FastPayProxy", "call onPreInvoke error in FastPayProxy.");
        }
        //调用被代理的对象方法，即原来接口的实例具体方法，就是为了让原本的方法可以正常执行
        Object result;
        try {
            result = method.invoke(mPay, args);
        } catch (InvocationTargetException e) {
            // Unwrapping hands the caller the target's own exception instead of an
            // InvocationTargetException, which the interface methods don't declare.
            throw e.getCause();
        }
        //在方法调用后进行某些操作，主要用于插件扩展处理，这里将各种数据进行了处理，就是为了将接口传递给插件
        try {
            // Reached only if the real call returned; a thrown exception skips this hook and
            // reaches the caller as it was thrown.
            FastMixSDK.getInstance().onAfterInvoke(method.getName(), mPay, args);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("FastPayProxy", "call onAfterInvoke error in FastPayProxy.");
        }
        return result;
    }

}
