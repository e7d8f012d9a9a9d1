/*
 * Process-wide facade that hands every call to a dynamic proxy of EvvoNorImpl, built once inside
 * getInstance. Each public method passes its arguments and return value unchanged to implInstance,
 * so EvvoNorProxy handles each call before EvvoNorImpl does. Callers must go through getInstance,
 * which both creates the facade and sets the static proxy. The three onApp methods are reached by
 * reflection from FastApplication.
 */
package com.fast.mixsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fast.mixsdk.impl.EvvoNorImpl;
import com.fast.mixsdk.interfaces.IActivityCallback;
import com.fast.mixsdk.interfaces.IFastInvokeCallback;
import com.fast.mixsdk.interfaces.IEvvoNor;
import com.fast.mixsdk.interfaces.IEvvoNorCallback;
import com.fast.mixsdk.model.FastSDKParams;
import com.fast.mixsdk.proxy.EvvoNorProxy;

import java.lang.reflect.Proxy;

public class FastMixSDK {

    /**
     * Both fields are volatile so the double-checked locking in getInstance publishes fully built
     * objects to other threads.
     */
    private static volatile FastMixSDK instance = null;
    /**
     * Static and written once in getInstance; every delegate below reads it. It is already set
     * whenever a FastMixSDK object exists, because the private constructor runs only after it is
     * assigned.
     */
    private static volatile IEvvoNor implInstance = null;
    private FastMixSDK() {
    }

    public static FastMixSDK getInstance() {
        // The first check skips locking on every call; the second, under the class lock, stops two
        // threads that both saw null from building two proxies.
        if (instance == null) {
            synchronized (FastMixSDK.class) {
                if (instance == null) {
                    final EvvoNorImpl target = EvvoNorImpl.getInstance();
                    // Every IEvvoNor call goes through this proxy, so EvvoNorProxy sees it before
                    // EvvoNorImpl does. getInterfaces lists only the interfaces EvvoNorImpl
                    // declares itself, so if IEvvoNor came from a superclass, this cast would
                    // throw ClassCastException.
                    implInstance = (IEvvoNor) Proxy.newProxyInstance(
                            target.getClass().getClassLoader(),
                            target.getClass().getInterfaces(),
                            new EvvoNorProxy(target)
                    );
                    // Assigned after implInstance, so volatile ordering lets any thread that reads
                    // a non-null instance also see the proxy.
                    instance = new FastMixSDK();
                }
            }
        }
        return instance;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //
    // SDK 初始化相关内容
    //
    ///////////////////////////////////////////////////////////////////////////////////////////

    public void setActivityCallback(IActivityCallback callback) {
        // Stores the callback on the proxied implementation; like every call here, it passes
        // through EvvoNorProxy.
        implInstance.setActivityCallback(callback);
    }

    public void setSDKListener(IEvvoNorCallback listener) {
        implInstance.setSDKListener(listener);
    }

    public void setInvokeListener(IFastInvokeCallback listener) {
        implInstance.setInvokeListener(listener);
    }

    /**
     * 初始化SDK,并且绑定MainActivity
     *
     * @param activity 绑定的activity 实例
     */
    public void init(Activity activity) {
        // Delegates to beforeInit on the proxy; no method named init is called on the
        // implementation from here.
        implInstance.beforeInit(activity);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //
    // SDK 基本相关参数方法
    //
    ///////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取运行设备的应用实例
     *
     * @return
     */
    public Application getApplication() {
        return implInstance.getApplication();
    }

    /**
     * 获取SDK上下的实例
     *
     * @return
     */
    public Activity getContext() {
        // Returns an Activity rather than a plain Context; FastExt and YaoLingExtImpl pass it on
        // as their Context.
        return implInstance.getContext();
    }

    /**
     * 获取SDK环境配置参数
     *
     * @return
     */
    public FastSDKParams getSDKParams() {
        // FastExt and SplashPage read string keys such as FAST_EXT_TAG and privacyInfo from this
        // object.
        return implInstance.getSDKParams();
    }

    /**
     * 设置SDK环境配置参数
     */
    public void setSDKParams(String key, String value) {
        implInstance.setSDKParams(key, value);
    }

    public String getGameName() {
        return implInstance.getGameName();
    }

    public boolean isLandscape() {
        return implInstance.isLandscape();
    }

    /**
     * 获取游戏在渠道侧分配的AppID
     *
     * @return
     */
    public String getAppID() {
        return implInstance.getAppID();
    }

    /**
     * 获取游戏在渠道侧分配的AppKey
     *
     * @return
     */
    public String getAppKey() {
        return implInstance.getAppKey();
    }

    /**
     * 获取游戏在渠道侧分配的AppSecretKey
     *
     * @return
     */
    public String getAppSecreteKey() {
        return implInstance.getAppSecreteKey();
    }

    /**
     * 获取FastSDK定义的ChannelID
     *
     * @return
     */
    public String getChannelID() {
        return implInstance.getChannelID();
    }

    /**
     * 获取FastSDK定义的渠道名称
     *
     * @return
     */
    public String getChannelName() {
        return implInstance.getChannelName();
    }

    /**
     * 获取FastSDK定义的渠道标识
     *
     * @return
     */
    public String getChannelTag() {
        return implInstance.getChannelTag();
    }

    /**
     * 获取渠道子渠道ID
     *
     * @return
     */
    public String getSubChannelID() {
        return implInstance.getSubChannelID();
    }

    /**
     * 获取子渠道的名称
     *
     * @return
     */
    public String getSubChannelName() {
        return implInstance.getSubChannelName();
    }

    /**
     * 获取渠道子SDK的标识
     *
     * @return
     */
    public String getChannelSubID() {
        return implInstance.getChannelSubID();
    }

    /**
     * 获取渠道SDK的版本号
     *
     * @return
     */
    public String getChannelSDKVersion() {
        return implInstance.getChannelSDKVersion();
    }

    /**
     * 获取渠道SDK的版本Code
     *
     * @return
     */
    public String getChannelSDKVersionCode() {
        return implInstance.getChannelSDKVersionCode();
    }

    /**
     * 获取FastSDK的版本号
     *
     * @return
     */
    public String getEvvoNorVersion() {
        return implInstance.getEvvoNorVersion();
    }

    /**
     * 获取Channel本地的缓存字段
     *
     * @param tag 查询的标签
     * @return
     */
    public <T> T getChannelCache(String tag) {
        // T is taken from the caller's target type; this method adds no type check of its own.
        return implInstance.getChannelCache(tag);
    }

    /**
     * 设置Channel本地的缓存字段
     *
     * @param key:   存入的标签
     * @param value: 存入的值
     */
    public void setChannelCache(String key, Object value) {
        implInstance.setChannelCache(key, value);
    }

    /**
     * 获取FastSDK的版本Code
     *
     * @return
     */
    public int getEvvoNorVersionCode() {
        return implInstance.getEvvoNorVersionCode();
    }

    /**
     * SDK 日志是否开启
     *
     * @return
     */
    public boolean isLogEnable() {
        return implInstance.isLogEnable();
    }

    /**
     * 在游戏中(主线程)运行方法
     */
    public void runOnMainThread(Runnable run) {
        // Only forwards the Runnable; which thread runs it is decided by the implementation.
        implInstance.runOnMainThread(run);
    }

    // 返回code  和 返回data
    public void onResult(int code, String msg) {
        // Passes a status code, such as those in FastCode, and a message to the implementation.
        implInstance.onResult(code, msg);
    }

    public void onPreInvoke(String methodName, Object target, Object[] args) {
        // Pre- and post-call hooks that carry a method name, target and arguments. These calls
        // themselves also go through the proxy.
        implInstance.onPreInvoke(methodName, target, args);
    }

    public void onAfterInvoke(String methodName, Object target, Object[] args) {
        implInstance.onAfterInvoke(methodName, target, args);
    }

    /** **** application********* */

    public void onAppCreate(Application application) {
        // FastApplication reaches onAppCreate, onAppAttachBaseContext and
        // onAppConfigurationChanged by reflection, using these exact names and parameter types.
        // Changing them breaks that lookup without a compile error.
        implInstance.onAppCreate(application);
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        // Android calls attachBaseContext before onCreate, so of the three this one runs first.
        implInstance.onAppAttachBaseContext(application, base);
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        implInstance.onAppConfigurationChanged(application, newConfig);
    }

    /** **** lifecircle********* */
    public void onCreate(Bundle savedInstanceState) {
        // Activity lifecycle forwards: each passes its arguments unchanged to the proxy and
        // returns nothing.
        implInstance.onCreate(savedInstanceState);
    }

    public void onStart() {
        implInstance.onStart();
    }

    public void onPause() {
        implInstance.onPause();
    }

    public void onResume() {
        implInstance.onResume();
    }

    public void onNewIntent(Intent intent) {
        implInstance.onNewIntent(intent);
    }

    public void onStop() {
        implInstance.onStop();
    }

    public void onDestroy() {
        implInstance.onDestroy();
    }

    public void onRestart() {
        implInstance.onRestart();
    }

    public void onBackPressed() {
        implInstance.onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        implInstance.onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The arrays are handed over by reference, so the implementation sees the same permission
        // and grant arrays the caller received.
        implInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        implInstance.onWindowFocusChanged(hasFocus);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        implInstance.onActivityResult(requestCode, resultCode, data);
    }
}
