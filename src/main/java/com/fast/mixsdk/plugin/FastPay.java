/*
 * Singleton wrapper around the payment plugin. init loads the type-2 plugin, falls back to
 * DefaultPay and wraps it in a dynamic proxy backed by FastPayProxy. pay and hasMethod reach the
 * plugin only through that proxy.
 */
package com.fast.mixsdk.plugin;

import android.util.Log;

import com.fast.mixsdk.impl.DefaultPay;
import com.fast.mixsdk.interfaces.IPay;
import com.fast.mixsdk.model.pay.FastPayParams;
import com.fast.mixsdk.proxy.FastPayProxy;
import com.fast.mixsdk.utils.PluginUtils;

import java.lang.reflect.Proxy;

public class FastPay {

    private final static String TAG = "FastPay";

    private IPay impInstance;

    private static FastPay mPay;

    private FastPay () {
    }

    public static FastPay getInstance() {
        if (mPay == null) {
            mPay = new FastPay();
        }
        return mPay;
    }

    public void init() {
        // 2: 支付插件类型
        IPay imp = (IPay) PluginUtils.getInstance().initPlugin(2);

        if (imp == null) {
            Log.e(TAG, "初始化支付类失败，创建默认类代替");
            imp = new DefaultPay();
        }

        impInstance = (IPay)Proxy.newProxyInstance(
                imp.getClass().getClassLoader(),
                imp.getClass().getInterfaces(),
                new FastPayProxy(imp));
    }

    public void pay(FastPayParams fastPayParams) {
        // Before init, or with null or invalid parameters, pay only logs an error and never
        // reaches the plugin.
        if(impInstance != null) {
           if (fastPayParams == null || !fastPayParams.isValid()) {
               Log.e("FastPay", "PayParams 无效!");
               return;
           }

           impInstance.pay(fastPayParams);
        } else {
            Log.e("FastPay", "支付插件为null!");
        }
    }

    /**
     * Returns false until init has created the proxy.
     */
    public boolean hasMethod(String methodName) {
        if (impInstance == null) {
            return false;
        } else {
            return impInstance.hasMethod(methodName);
        }
    }

}
