/*
 * Reports the outcome of authentication as success or failure; neither method carries data.
 */
package com.norlatro.layout.callback;

public interface AuthCallBack {
    void onAuthSuccess();

    void onAuthFailed();
}
