/*
 * User plugin contract for login, logout, game data, exit and channel queries; two of its methods
 * have empty defaults.
 */
package com.fast.mixsdk.interfaces;

import com.fast.mixsdk.model.user.FastGameData;

import org.json.JSONObject;

/**
 * 用户插件接口
 */
public interface IUser extends IPlugin {
    void login();

    void setLoginExtension(String loginExtension);

    void logout();

    void submitGameData(FastGameData gameData);

    /**
     * Channels without an account switch leave it out.
     */
    default void switchAccount() {
    }

    void exit();

    String getSDKExtension();

    void notifyNative(int type, String msg);

    void dealProductList(String zoneId);

    /**
     * The default is empty, so calls do nothing unless a channel overrides this method.
     */
    default void extendFunc(String key, JSONObject data) {
    }

    String getChannelSubID();
}
