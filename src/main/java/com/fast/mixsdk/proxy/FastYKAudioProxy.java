/*
 * Proxy handler for an IYKAudio instance. On each call it runs FastMixSDK's pre-invoke hook, then
 * the real method, then the post-invoke hook, and returns the real method's result. Failures in
 * the hooks are logged and ignored, while failures in the real method propagate unwrapped.
 */
package com.fast.mixsdk.proxy;

import android.util.Log;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.interfaces.IYKAudio;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * IYKAudio接口的动态代理类
 */
public class FastYKAudioProxy implements InvocationHandler {

    private IYKAudio mAudio;

    public FastYKAudioProxy(IYKAudio audio) {
        this.mAudio = audio;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        //在方法调用前进行某些操作，主要用于插件扩展处理，这里将各种数据进行了处理，就是为了将接口传递给插件
        try {
            // Catching here keeps a broken hook from stopping the real call.
            FastMixSDK.getInstance().onPreInvoke(method.getName(), mAudio, args);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("FastYKAudioProxy", "call onPreInvoke error in FastYKAudioProxy.");
        }
        //调用被代理的对象方法，即原来接口的实例具体方法，就是为了让原本的方法可以正常执行
        Object result;
        try {
            result = method.invoke(mAudio, args);
        } catch (InvocationTargetException e) {
            // Throws the target's original exception rather than the reflection wrapper.
            throw e.getCause();
        }
        //在方法调用后进行某些操作，主要用于插件扩展处理，这里将各种数据进行了处理，就是为了将接口传递给插件
        try {
            FastMixSDK.getInstance().onAfterInvoke(method.getName(), mAudio, args);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("FastYKAudioProxy", "call onAfterInvoke error in FastYKAudioProxy.");
        }
        return result;
    }
}
