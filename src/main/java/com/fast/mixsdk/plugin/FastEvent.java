/*
 * Sends analytics events to every event plugin. init creates one proxied IEvent for each
 * configured plugin name of type 11 and uses DefaultEvent when a plugin fails to load. event
 * forwards each event to all of them in registration order.
 */
package com.fast.mixsdk.plugin;

import android.util.Log;

import com.fast.mixsdk.impl.DefaultEvent;
import com.fast.mixsdk.interfaces.IEvent;
import com.fast.mixsdk.proxy.FastPluginProxy;
import com.fast.mixsdk.utils.Logger;
import com.fast.mixsdk.utils.PluginUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FastEvent {

    private final static String TAG = "FastEvent";

    /**
     * Filled only by init. Calling init again appends a second set, and with no configured plugins
     * event does nothing.
     */
    private final List<IEvent> imps = new ArrayList<>();
    private static FastEvent INSTANCE = null;

    public static FastEvent getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FastEvent();
        }

        return INSTANCE;
    }

    public void init() {
        // 11: 事件插件类型
        for (String pluginName : PluginUtils.getInstance().getPluginNames(11)) {
            IEvent imp = (IEvent) PluginUtils.getInstance().initPlugin(11, pluginName);
            if (imp == null) {
                Log.e(TAG, "初始化Event实现类失败，创建默认类代替");
                imp = new DefaultEvent();
            }

            IEvent _impProxy = (IEvent)Proxy.newProxyInstance(
                    imp.getClass().getClassLoader(),
                    imp.getClass().getInterfaces(),
                    new FastPluginProxy<>(imp));

            imps.add(_impProxy);

            // The proxy is added to the list before its own init runs.
            _impProxy.init();
        }

    }

    public void event(String eventName, String paramsJson) {
        for (IEvent imp : imps) {
            try {
                // The JSON text is parsed again for each plugin, so each gets its own object. A
                // parse or plugin error is logged and the loop moves on to the next plugin; the
                // logged class name is that of the proxy.
                imp.event(eventName, new JSONObject(paramsJson));
            } catch (Exception e) {
                e.printStackTrace();
                Logger.w("调用【event】方法出错！" + imp.getClass().getName());
            }
        }
    }


}
