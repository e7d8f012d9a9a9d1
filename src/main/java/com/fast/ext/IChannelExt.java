/*
 * Single-method hook through which a channel receives JSONObject parameters.
 */
package com.fast.ext;

import org.json.JSONObject;

/**
 * 渠道扩展方法接口
 */
public interface IChannelExt {
    void notifyNative(JSONObject jsonParams);
}
