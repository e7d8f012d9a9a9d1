/*
 * Receives logout success, logout failure or an account switch; none of them carries data.
 */
package com.dranolix.gamesdk.callback;

public interface OUniLogoutCallBack {
    void onLogoutSuccess();

    void onLogoutFail();

    void onSwitch();
}
