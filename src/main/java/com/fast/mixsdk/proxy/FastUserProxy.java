/*
 * Handler that surrounds each call on an IUser proxy with FastMixSDK's pre- and post-invoke hooks.
 * Both hooks receive the same method name, the wrapped IUser and the original argument array. A
 * hook exception is only logged, so the user interface behaves as if unwrapped, apart from the
 * added hook calls.
 */
package com.fast.mixsdk.proxy;

import android.util.Log;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.interfaces.IUser;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * IUser接口的动态代理类
 */
public class FastUserProxy implements InvocationHandler {

    /**
     * The instance all calls are forwarded to; it is set only by the constructor.
     */
    private IUser mUser;

    public FastUserProxy(IUser user) {
        this.mUser = user;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        //在方法调用前进行某些操作，主要用于插件扩展处理，这里将各种数据进行了处理，就是为了将接口传递给插件
        try {
            FastMixSDK.getInstance().onPreInvoke(method.getName(), mUser, args);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("FastUserProxy", "call onPreInvoke error in FastUserProxy.");
        }
        //调用被代理的对象方法，即原来接口的实例具体方法，就是为了让原本的方法可以正常执行
        Object result;
        try {
            // Only InvocationTargetException is unwrapped; IllegalAccessException or
            // IllegalArgumentException from reflection reach the caller unchanged.
            result = method.invoke(mUser, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        //在方法调用后进行某些操作，主要用于插件扩展处理，这里将各种数据进行了处理，就是为了将接口传递给插件
        try {
            // If the real method throws, this hook is skipped and the caller gets that exception.
            FastMixSDK.getInstance().onAfterInvoke(method.getName(), mUser, args);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("FastUserProxy", "call onAfterInvoke error in FastUserProxy.");
        }
        // For a primitive return type the boxed result is unboxed by the proxy machinery.
        return result;
    }
}
