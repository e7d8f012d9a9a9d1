/*
 * Application subclass that loads SdkConfig from its asset and then calls MixSDK.onAppCreate, in
 * that order, when the process starts.
 */
package com.dranolix.gamesdk.api;

import android.app.Application;

import com.dranolix.gamesdk.config.SdkConfig;
import com.norlatro.layout.main.MixSDK;

public class OUniApplication extends Application {
    public OUniApplication() {
    }

    public OUniApplication(int type) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkConfig.getInstance().init(this);
        MixSDK.onAppCreate(this);
    }
}
