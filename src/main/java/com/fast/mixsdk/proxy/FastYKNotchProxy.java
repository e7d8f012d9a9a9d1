/*
 * Dynamic-proxy handler around an IYKNotch instance. Each call is reported to FastMixSDK's
 * pre-invoke hook, forwarded to the real instance and then reported to the post-invoke hook. The
 * hooks share the call's name, target and arguments, and any Exception they throw is only logged.
 */
package com.fast.mixsdk.proxy;

import android.util.Log;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.interfaces.IYKNotch;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * IYKNotch接口的动态代理类
 */
public class FastYKNotchProxy implements InvocationHandler {

    /**
     * Never null-checked here: a null target still fires the pre-invoke hook, and the reflective
     * call then throws NullPointerException.
     */
    private IYKNotch mNotch;

    public FastYKNotchProxy(IYKNotch notch) {
        this.mNotch = notch;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        //在方法调用前进行某些操作，主要用于插件扩展处理，这里将各种数据进行了处理，就是为了将接口传递给插件
        try {
            // Runs before the real method, so a hook that changes elements of args changes what
            // the target receives.
            FastMixSDK.getInstance().onPreInvoke(method.getName(), mNotch, args);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("FastYKNotchProxy", "call onPreInvoke error in FastYKNotchProxy.");
        }
        //调用被代理的对象方法，即原来接口的实例具体方法，就是为了让原本的方法可以正常执行
        Object result;
        try {
            result = method.invoke(mNotch, args);
        } catch (InvocationTargetException e) {
            // Rethrowing the cause keeps checked exceptions from surfacing as
            // UndeclaredThrowableException.
            throw e.getCause();
        }
        //在方法调用后进行某些操作，主要用于插件扩展处理，这里将各种数据进行了处理，就是为了将接口传递给插件
        try {
            // Only reached on a normal return; exceptions from the target reach the caller as they
            // were thrown and bypass this hook.
            FastMixSDK.getInstance().onAfterInvoke(method.getName(), mNotch, args);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("FastYKNotchProxy", "call onAfterInvoke error in FastYKNotchProxy.");
        }
        return result;
    }
}
