/*
 * User plugin that forwards login, logout, role reports and exit to the shared YaoLingChannel,
 * posting most of those calls to the main thread first.
 */
package com.fast.mixsdk;

import com.fast.mixsdk.interfaces.IUser;
import com.fast.mixsdk.model.user.FastGameData;
import com.fast.mixsdk.utils.FastUtils;

public class YaoLingUser implements IUser {
    /**
     * Creating the plugin runs channel init, so authentication and lifecycle forwarding start
     * here, before any login.
     */
    public YaoLingUser () {
        YaoLingChannel.getIntance().init();
    }

    @Override
    public String getChannelSubID() {
        // Returns a fixed sub-channel id, and the method below returns an empty JSON object.
        return "0";
    }

    @Override
    public String getSDKExtension() {
        return "{}";
    }

    @Override
    public void login() {
        FastMixSDK.getInstance().runOnMainThread(() -> YaoLingChannel.getIntance().login());
    }

    @Override
    public void dealProductList(String data) {
        // Echoes the given product list back unchanged as GET_PRODUCT_LIST_SUC on the main thread.
        FastMixSDK.getInstance().runOnMainThread(() -> {
            FastMixSDK.getInstance().onResult(FastCode.GET_PRODUCT_LIST_SUC,data);
        });
    }

    @Override
    public void logout() {
        FastMixSDK.getInstance().runOnMainThread(() -> YaoLingChannel.getIntance().logout());
    }

    @Override
    public void submitGameData(FastGameData gameData) {
        FastMixSDK.getInstance().runOnMainThread(() -> YaoLingChannel.getIntance().submitGameData(gameData));
    }

    @Override
    public void notifyNative(int code, String param) {
        // This call and the two below run on the caller's thread instead of being posted to the
        // main thread.
        YaoLingChannel.getIntance().notifyNative(code, param);
    }

    @Override
    public void setLoginExtension(String data) {
        YaoLingChannel.getIntance().setLoginExtension(data);
    }

    @Override
    public void exit() {
        YaoLingChannel.getIntance().exit();
    }

    private final String[] supportMethods = {"login", "submitGameData", "logout", "exit"};

    @Override
    public boolean hasMethod(String name) {
        // True only for the four names in supportMethods.
        return FastUtils.contain(supportMethods, name);
    }
}
