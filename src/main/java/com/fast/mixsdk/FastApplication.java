/*
 * Application entry point. After each parent step runs, it hands onCreate, attachBaseContext and
 * configuration changes to FastMixSDK's onApp methods, found by reflection on the class name.
 */
package com.fast.mixsdk;

import android.content.Context;
import android.content.res.Configuration;

import com.fast.mixsdk.utils.ReflectUtils;

public class FastApplication extends YaoLingApplication {
    /**
     * The method names and argument lists passed below must match FastMixSDK's public methods,
     * because a rename there is not caught at compile time.
     */
    private static final String CLASS_NAME = "com.fast.mixsdk.FastMixSDK";

    public FastApplication() {
        super(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //反射调用FastMixSDK对应方法
        ReflectUtils.reflect(CLASS_NAME).method("getInstance").method("onAppCreate", this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //反射调用FastMixSDK对应方法
        ReflectUtils.reflect(CLASS_NAME).method("getInstance").method("onAppAttachBaseContext", this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //反射调用FastMixSDK对应方法
        ReflectUtils.reflect(CLASS_NAME).method("getInstance").method("onAppConfigurationChanged", this, newConfig);
    }
}
