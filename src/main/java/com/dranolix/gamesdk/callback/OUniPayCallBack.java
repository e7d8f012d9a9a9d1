/*
 * Receives a payment's outcome: success, failure, cancel, or still being checked.
 */
package com.dranolix.gamesdk.callback;

public interface OUniPayCallBack {
    void onPaySuccess();

    void onPayFailed();

    void onPayCancel();

    void onPayChecking();
}
