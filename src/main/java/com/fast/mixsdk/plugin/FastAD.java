/*
 * Facade over the ad plugin. init loads the IAD implementation for the ad plugin type, falls back
 * to DefaultAD, wraps it in a dynamic proxy and registers a callback that forwards each status
 * code and its data to FastMixSDK.onResult. The other methods delegate to that proxy, so init must
 * run before any of them.
 */
package com.fast.mixsdk.plugin;

import android.util.Log;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.impl.DefaultAD;
import com.fast.mixsdk.interfaces.IAD;
import com.fast.mixsdk.proxy.FastPluginProxy;
import com.fast.mixsdk.utils.PluginUtils;

import java.lang.reflect.Proxy;

public class FastAD {

    private final static String TAG = "FastAD";
    private IAD imp;
    public static int AD_LOAD_SUC = 901;
    public static int AD_LOAD_FAIL = 902;
    public static int AD_LOADING = 903;
    public static int AD_EXPIRED = 904;

    public static int AD_SHOWN = 911;
    public static int AD_CLICKED = 912;
    public static int AD_DISMISSED = 913;
    public static int AD_SHOW_FAILED = 914;

    public static int AD_COMPLETE = 915;
    public static int AD_EARNED = 916;


    private static FastAD INSTANCE;

    /**
     * Created lazily on the first call, with no locking.
     */
    public static FastAD getInstance(){
        if(INSTANCE == null){
            INSTANCE = new FastAD();
        }
        return INSTANCE;
    }

    public void init() {
        // 10: 广告插件类型
        imp = (IAD) PluginUtils.getInstance().initPlugin(IAD.PLUGIN_TYPE);
        if (imp == null) {
            Log.e(TAG, "初始化IAD实现类失败，创建默认类代替");
            imp = new DefaultAD();
        }

        // The proxy exposes only the interfaces the implementation class declares directly, and
        // every call goes through FastPluginProxy.
        imp = (IAD) Proxy.newProxyInstance(imp.getClass().getClassLoader(), imp.getClass().getInterfaces(), new FastPluginProxy<>(imp));
        // 广告状态回调
        imp.init((code, data) -> {
            FastMixSDK.getInstance().onResult(code, data);
        });
    }

    public IAD.FastAdStatus getAdStatus(String adPosition){
        return imp.getAdStatus(adPosition);
    }

    /**
     * Returns the status enum's ordinal as text: the third constant gives "2", so the result
     * depends on the declaration order of FastAdStatus.
     */
    public String _getAdStatus(String adPosition){
        return  getAdStatus(adPosition).ordinal() + "" ;
    }


    public void preloadRewardedAD(String adPosition){
        imp.preloadRewardedAD(adPosition);
    }
    public void showRewardedAD (String adPosition){
        imp.showRewardedAD(adPosition);
    }
    public void preloadInterstitialAD (String adPosition){
        imp.preloadInterstitialAD(adPosition);
    }
    public void showInterstitialAD (String adPosition){
        imp.showInterstitialAD(adPosition);
    }

}
