/*
 * Holds the SDK's process-wide state as a lazily created singleton: the application and current
 * activity, the configuration map, the result and invoke listeners, a free-form cache and the list
 * of lifecycle callbacks. onAppAttachBaseContext loads the configuration, plugin table and
 * preference store. beforeInit records the activity, and unityInitFast creates the user, pay, AD
 * and event plugins. Each activity lifecycle method is passed on to the registered callbacks in
 * registration order. Most string getters read one configuration key, so they return null until
 * the configuration is loaded or when the key is absent.
 */
package com.fast.mixsdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fast.mixsdk.constants.Constants;
import com.fast.mixsdk.interfaces.IActivityCallback;
import com.fast.mixsdk.interfaces.IEvvoNor;
import com.fast.mixsdk.interfaces.IEvvoNorCallback;
import com.fast.mixsdk.interfaces.IFastInvokeCallback;
import com.fast.mixsdk.model.FastSDKParams;
import com.fast.mixsdk.plugin.FastAD;
import com.fast.mixsdk.plugin.FastEvent;
import com.fast.mixsdk.plugin.FastPay;
import com.fast.mixsdk.plugin.FastUser;
import com.fast.mixsdk.utils.PluginUtils;
import com.fast.mixsdk.utils.SharedPrefUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * FastMixSDK的实现类. FastMixSDK reaches it through EvvoNorProxy; its constructor must not call
 * FastMixSDK, which is still being built then.
 */
public class EvvoNorImpl implements IEvvoNor {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static EvvoNorImpl instance;

    private Application application;
    private Activity activity;
    /**
     * Starts as an empty map, so getters return null rather than throw until
     * onAppAttachBaseContext replaces it.
     */
    private FastSDKParams sdkParams = new FastSDKParams(null);
    private IEvvoNorCallback listener;
    private IFastInvokeCallback invokeListener;
    /**
     * Keeps getChannelSubID from reaching FastUser before the plugins have been created.
     */
    private boolean pluginsInited = false;
    /**
     * Copy-on-write lets a callback register another one during a dispatch without a
     * ConcurrentModificationException; the newcomer misses that pass.
     */
    private final List<IActivityCallback> activityCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Untyped store shared across the process; getChannelCache casts each value to whatever type
     * the caller expects.
     */
    private final HashMap<String, Object> channelCache = new HashMap<>();
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EvvoNorImpl() {
    }

    /**
     * Synchronized so that two threads racing on first use cannot build two instances.
     */
    public static synchronized EvvoNorImpl getInstance() {
        if (instance == null) {
            instance = new EvvoNorImpl();
        }
        return instance;
    }

    /**
     * 游戏通知SDK初始化: creates the plugins. Creating the user plugin runs the channel's init,
     * which reports 101 or 102.
     */
    public void unityInitFast() {
        // The flag is set before the plugins are created, so a getChannelSubID call made during
        // their init already asks FastUser. Plugins are created in the order user, pay, AD, event.
        pluginsInited = true;
        FastUser.getInstance().init();
        FastPay.getInstance().init();
        FastAD.getInstance().init();
        FastEvent.getInstance().init();
    }

    /**
     * Every registered callback gets each lifecycle call: the channel and FastTools both register.
     */
    @Override
    public void setActivityCallback(IActivityCallback callback) {
        // There is no duplicate check: adding the same callback twice makes it receive each event
        // twice.
        activityCallbacks.add(callback);
    }

    @Override
    public void setSDKListener(IEvvoNorCallback listener) {
        // Replaces any earlier listener; null is allowed and makes onResult drop results.
        this.listener = listener;
    }

    @Override
    public void setInvokeListener(IFastInvokeCallback listener) {
        this.invokeListener = listener;
    }

    @Override
    public void beforeInit(Activity activity) {
        // getContext returns null until this has run.
        this.activity = activity;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public Activity getContext() {
        return activity;
    }

    @Override
    public FastSDKParams getSDKParams() {
        return sdkParams;
    }

    @Override
    public void setSDKParams(String key, String value) {
        // Writes into the current map, but onAppAttachBaseContext swaps in a new one, so values
        // set before that call are lost.
        sdkParams.put(key, value);
    }

    @Override
    public String getGameName() {
        return sdkParams.getString(Constants.NAME_GAMENAME_TAG);
    }

    /**
     * "true" (as Constants documents) or "landscape" (as FastSuperActivity reads it).
     */
    @Override
    public boolean isLandscape() {
        // For example "LANDSCAPE" gives true, while "false", "portrait" or a missing key gives
        // false.
        String value = sdkParams.getString(Constants.NAME_ORIENTATION_TAG);
        return "true".equalsIgnoreCase(value) || "landscape".equalsIgnoreCase(value);
    }

    @Override
    public String getAppID() {
        return sdkParams.getString(Constants.NAME_APPID_TAG);
    }

    @Override
    public String getAppKey() {
        return sdkParams.getString(Constants.NAME_APPKEY_TAG);
    }

    @Override
    public String getAppSecreteKey() {
        return sdkParams.getString(Constants.NAME_APPSECRETEKEY_TAG);
    }

    @Override
    public String getChannelID() {
        return sdkParams.getString(Constants.NAME_CHANNELID_TAG);
    }

    @Override
    public String getChannelName() {
        return sdkParams.getString(Constants.NAME_CHANNEL_NAME_TAG);
    }

    @Override
    public String getChannelTag() {
        return sdkParams.getString(Constants.NAME_CHANNEL_TAG);
    }

    @Override
    public String getSubChannelID() {
        return sdkParams.getString(Constants.NAME_SUBCHANNELID_TAG);
    }

    @Override
    public String getSubChannelName() {
        return sdkParams.getString(Constants.NAME_SUBCHANNEL_NAME_TAG);
    }

    /**
     * The user plugin's own id; "" until unityInitFast has created the plugin.
     */
    @Override
    public String getChannelSubID() {
        return pluginsInited ? FastUser.getInstance().getChannelSubID() : "";
    }

    @Override
    public String getChannelSDKVersion() {
        return sdkParams.getString(Constants.NAME_CHANNEL_VERSION_TAG);
    }

    @Override
    public String getChannelSDKVersionCode() {
        return sdkParams.getString(Constants.NAME_CHANNEL_VERSIONCODE_TAG);
    }

    @Override
    public String getEvvoNorVersion() {
        return Constants.SDK_VERSION_NAME;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getChannelCache(String tag) {
        // The cast is unchecked: asking for the wrong type fails with a ClassCastException only
        // where the caller uses the value, and a missing tag gives null.
        return (T) channelCache.get(tag);
    }

    @Override
    public void setChannelCache(String key, Object value) {
        channelCache.put(key, value);
    }

    @Override
    public int getEvvoNorVersionCode() {
        return Constants.SDK_VERSION_CODE;
    }

    /**
     * Read without Logger, which asks this method.
     */
    @Override
    public boolean isLogEnable() {
        // Only "true", in any case, turns logging on; a missing key gives false.
        return "true".equalsIgnoreCase(sdkParams.getString(Constants.NAME_LOG_ENABLE));
    }

    @Override
    public void runOnMainThread(Runnable run) {
        // On the main thread the runnable runs at once, before this method returns; on any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    @Override
    public void onResult(final int code, final String msg) {
        // The listener is read when the runnable runs, so a listener set after this call but
        // before the posted work is handled still receives the result.
        runOnMainThread(() -> {
            if (listener != null) {
                listener.onResult(code, msg);
            }
        });
    }

    @Override
    public void onPreInvoke(String methodName, Object target, Object[] args) {
        // Unlike onResult, both invoke hooks run on the caller's thread.
        if (invokeListener != null) {
            invokeListener.onPreInvoke(methodName, target, args);
        }
    }

    @Override
    public void onAfterInvoke(String methodName, Object target, Object[] args) {
        if (invokeListener != null) {
            invokeListener.onAfterInvoke(methodName, target, args);
        }
    }

    @Override
    public void onAppCreate(Application application) {
        // onAppAttachBaseContext also sets this field.
        this.application = application;
    }

    /**
     * Loads the settings, the plugin table and the store before any screen reads them.
     */
    @Override
    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
        // Replaces sdkParams wholesale, which drops earlier setSDKParams values; the plugin table
        // and the store then load from the same base context.
        sdkParams = PluginUtils.getInstance().getSDKParams(base);
        PluginUtils.getInstance().loadPluginInfo(base);
        SharedPrefUtils.getInstance().init(base);
    }

    @Override
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle method below walks the list the same way, in registration order and on
        // the calling thread; an exception from one callback stops the rest.
        for (IActivityCallback callback : activityCallbacks) {
            callback.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onStart();
        }
    }

    @Override
    public void onPause() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onPause();
        }
    }

    @Override
    public void onResume() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onResume();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    @Override
    public void onStop() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    @Override
    public void onRestart() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onRestart();
        }
    }

    @Override
    public void onBackPressed() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }
}
