/*
 * Singleton wrapper around the user plugin. init loads the type-1 plugin, falls back to
 * DefaultUser and wraps it in a dynamic proxy backed by FastUserProxy. The remaining instance
 * methods forward to that proxy. Only hasMethod checks for a missing proxy, so the others throw
 * NullPointerException if called before init.
 */
package com.fast.mixsdk.plugin;

import android.util.Log;

import com.fast.mixsdk.impl.DefaultUser;
import com.fast.mixsdk.interfaces.IUser;
import com.fast.mixsdk.model.user.FastGameData;
import com.fast.mixsdk.proxy.FastUserProxy;
import com.fast.mixsdk.utils.PluginUtils;

import java.lang.reflect.Proxy;

import org.json.JSONObject;

public class FastUser  {
    private final static String TAG = "FastUser";

    private IUser impInstance;

    /**
     * Created lazily by getInstance with no locking; the private constructor leaves getInstance as
     * the only way to obtain it.
     */
    private static FastUser mUser;

    private FastUser () {
    }

    public static FastUser getInstance() {
        if (mUser == null) {
            mUser = new FastUser();
        }
        return mUser;
    }

    public void init() {
        // 1: 用户插件类型
        IUser imp = (IUser) PluginUtils.getInstance().initPlugin(1);
        if (imp == null) {
            Log.e(TAG,  "初始化用户类失败，创建默认类代替");
            imp = new DefaultUser();
        }

        // Only the interfaces declared directly on the implementation class are proxied.
        impInstance = (IUser)Proxy.newProxyInstance(
                imp.getClass().getClassLoader(),
                imp.getClass().getInterfaces(),
                new FastUserProxy(imp));
    }

    public void login() {
        impInstance.login();
    }

    public void setLoginExtension(String loginExtension) {
        impInstance.setLoginExtension(loginExtension);
    }

    public void logout() {
        impInstance.logout();
    }

    /**
     * Forwards to the plugin's submitGameData, which has a different name from this method.
     */
    public void submitExtraData(FastGameData gameData) {
        impInstance.submitGameData(gameData);
    }

    /**
     * Forwards to the plugin's switchAccount.
     */
    public void switchLogin() {
        impInstance.switchAccount();
    }

    public void exit() {
        impInstance.exit();
    }

    public String getSDKExtension() {
        return impInstance.getSDKExtension();
    }

    public void notifyNative(int type, String msg) {
        impInstance.notifyNative(type, msg);
    }

    public void dealProductList(String zoneId) {
        impInstance.dealProductList(zoneId);
    }

    public void extendFunc(String key, JSONObject data) {
        impInstance.extendFunc(key, data);
    }

    public String getChannelSubID() {
        return impInstance.getChannelSubID();
    }

    public boolean hasMethod(String methodName) {
        if (impInstance == null) {
            Log.e(TAG, "用户插件为null!");
            return false;
        } else {
            return impInstance.hasMethod(methodName);
        }
    }

}
