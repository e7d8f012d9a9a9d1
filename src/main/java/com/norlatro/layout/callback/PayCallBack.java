/*
 * Reports a payment as success, failure or cancel, with no details.
 */
package com.norlatro.layout.callback;

public interface PayCallBack {
    void onPaySuccess();

    void onPayFailed();

    void onPayCancel();
}
