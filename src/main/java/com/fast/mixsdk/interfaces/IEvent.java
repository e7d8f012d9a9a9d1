/*
 * Event plugin contract: init, then named events carrying JSONObject parameters.
 */
package com.fast.mixsdk.interfaces;

import org.json.JSONObject;

/**
 * 事件插件接口
 */
public interface IEvent extends IPlugin {
    void init();

    void event(String eventName, JSONObject params);
}
