package com.evvonor.bridge;

import com.fast.mixsdk.interfaces.IEvvoNorCallback;

/**
 * Hands each SDK result to the game as {"code":..,"msg":..} on OnAndroidResult.
 */
public class UnityEvvoNorListener implements IEvvoNorCallback {
    private final FastUnityContext activity;

    public UnityEvvoNorListener(FastUnityContext activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, String msg) {
        activity.sendCallback(FastUnityContext.CALLBACK_NOR_RESULT, activity.getResultString(code, msg));
    }
}
