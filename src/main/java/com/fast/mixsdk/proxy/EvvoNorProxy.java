package com.fast.mixsdk.proxy;

import com.fast.mixsdk.interfaces.IEvvoNor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * IEvvoNor接口的动态代理类
 * Unlike the plugin proxies it calls no onPreInvoke/onAfterInvoke hook: those go through
 * FastMixSDK back into this proxy and would never end.
 */
public class EvvoNorProxy implements InvocationHandler {

    private final IEvvoNor mEvvoNor;

    public EvvoNorProxy(IEvvoNor evvoNor) {
        this.mEvvoNor = evvoNor;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(mEvvoNor, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
