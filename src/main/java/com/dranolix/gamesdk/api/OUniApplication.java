package com.dranolix.gamesdk.api;

import android.app.Application;

// TODO J1 account part: onCreate runs MixSDK.onAppCreate (issue 4 writes this class whole)
public class OUniApplication extends Application {
    public OUniApplication() {
    }

    public OUniApplication(int type) {
    }
}
