/*
 * Contract for the SDK core that EvvoNorImpl fulfils: configuration getters, listener and callback
 * registration, a main-thread runner, result and invoke reporting, and entry points for the
 * Application and Activity lifecycles. In EvvoNorImpl the configuration getters return null until
 * onAppAttachBaseContext has loaded the settings. The activity lifecycle methods are passed on to
 * every IActivityCallback registered through setActivityCallback.
 */
package com.fast.mixsdk.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fast.mixsdk.model.FastSDKParams;

/**
 * FastMixSDK的实现接口
 */
public interface IEvvoNor {
    /**
     * EvvoNorImpl adds each callback to a list, whereas setSDKListener and setInvokeListener
     * replace the earlier listener.
     */
    void setActivityCallback(IActivityCallback callback);

    void setSDKListener(IEvvoNorCallback listener);

    void setInvokeListener(IFastInvokeCallback listener);

    void beforeInit(Activity activity);

    Application getApplication();

    Activity getContext();

    FastSDKParams getSDKParams();

    void setSDKParams(String key, String value);

    String getGameName();

    boolean isLandscape();

    String getAppID();

    String getAppKey();

    String getAppSecreteKey();

    String getChannelID();

    String getChannelName();

    String getChannelTag();

    String getSubChannelID();

    String getSubChannelName();

    String getChannelSubID();

    String getChannelSDKVersion();

    String getChannelSDKVersionCode();

    String getEvvoNorVersion();

    <T> T getChannelCache(String tag);

    /**
     * Keys and values are untyped; getChannelCache casts values on the way out.
     */
    void setChannelCache(String key, Object value);

    int getEvvoNorVersionCode();

    boolean isLogEnable();

    /**
     * EvvoNorImpl runs the runnable inline on the main thread and posts it from any other thread.
     */
    void runOnMainThread(Runnable run);

    /**
     * EvvoNorImpl delivers the result to the listener on the main thread.
     */
    void onResult(int code, String msg);

    void onPreInvoke(String methodName, Object target, Object[] args);

    void onAfterInvoke(String methodName, Object target, Object[] args);

    void onAppCreate(Application application);

    void onAppAttachBaseContext(Application application, Context base);

    void onAppConfigurationChanged(Application application, Configuration newConfig);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    void onStop();

    void onDestroy();

    void onRestart();

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onWindowFocusChanged(boolean hasFocus);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
