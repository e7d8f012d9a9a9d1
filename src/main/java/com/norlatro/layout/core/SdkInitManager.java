/*
 * Registers one set of activity lifecycle callbacks on the host Application, so that every
 * activity whose class name starts with "com.norlatro." is added to ActivityStackManager when
 * created and removed when destroyed. init may be called from any activity, and repeat calls are
 * cheap. Only creation and destruction do work; the other callbacks are empty. The singleton's
 * registered field remembers which Application already has the callbacks, which keeps them from
 * being registered twice on the same one.
 */
package com.norlatro.layout.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.norlatro.layout.manager.ActivityStackManager;

/**
 * 认证时调用: 登记 SDK 自己的页面 (包名 com.norlatro.) 到 ActivityStackManager.
 */
public class SdkInitManager {
    private static final SdkInitManager instance = new SdkInitManager();
    private Application registered;

    public static SdkInitManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        Application application = activity.getApplication();
        // The identity check makes repeated init calls with the same Application a no-op. An
        // activity from a different Application instance registers a new set of callbacks and
        // replaces the remembered one.
        if (registered == application) {
            return;
        }
        registered = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                if (isSdkActivity(a)) {
                    ActivityStackManager.getInstance().add(a);
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Removal is not filtered by isSdkActivity, so remove is called for every
                // destroyed activity, including ones that were never added.
                ActivityStackManager.getInstance().remove(a);
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    private static boolean isSdkActivity(Activity activity) {
        return activity.getClass().getName().startsWith("com.norlatro.");
    }
}
