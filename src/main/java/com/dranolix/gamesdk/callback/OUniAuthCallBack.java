/*
 * Told whether authentication went through or failed; neither call carries any detail.
 */
package com.dranolix.gamesdk.callback;

public interface OUniAuthCallBack {
    void onAuthSuccess();

    void onAuthFailed();
}
