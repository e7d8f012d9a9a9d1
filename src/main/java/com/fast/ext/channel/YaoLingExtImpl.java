/*
 * Channel extension for the OUni SDK, shaped for FastExt's reflective call, which looks up the
 * static getInstance and then a method by name. submitEventInfo forwards an event id and event
 * info from the JSON argument to OUniApi; notifyNative only logs what it gets.
 */
package com.fast.ext.channel;

import android.util.Log;

import com.fast.ext.IChannelExt;
import com.fast.mixsdk.FastMixSDK;
import com.dranolix.gamesdk.api.OUniApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 耀灵扩展渠道实现类
 */
public class YaoLingExtImpl implements IChannelExt {
    private static final String TAG = "YaoLingExt";
    private static YaoLingExtImpl instance;

    public static YaoLingExtImpl getInstance() {
        if (instance == null) instance = new YaoLingExtImpl();
        return instance;
    }

    @Override
    public void notifyNative(JSONObject jsonParams) {
        Log.d(TAG, "notifyNative:" + jsonParams.toString());
    }

    /**
     * @Description: 上传事件信息【渠道扩展方法】
     */
    public void submitEventInfo(JSONObject jsonParams) {
        Log.d(TAG, "submitEventInfo jsonParams:" + jsonParams.toString());
        try {
            // Reads the key "evenId". If either key is missing, the JSONException is caught and
            // nothing is submitted.
            String eventId = jsonParams.getString("evenId");
            String eventInfo = jsonParams.getString("eventInfo");
            OUniApi.submitEventInfo(FastMixSDK.getInstance().getContext(), eventId, eventInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
