/*
 * Reports device activation by posting the device fields held in Constants to the "activeInfo"
 * interface URL. No callback is passed, so the reply is not used here. The constructor keeps
 * nothing from its Activity.
 */
package com.norlatro.layout.request;

import android.app.Activity;

import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.constant.Constants;
import com.norlatro.layout.data.SessionManager;

import java.util.HashMap;

/**
 * 首次启动的设备激活上报
 */
public class ActiveInfoRequest {
    public ActiveInfoRequest(Activity activity) {
    }

    public void sendActiveInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("imei", Constants.IMEI);
        params.put("imsi", Constants.IMSI);
        params.put("model", Constants.MODEL);
        params.put("mac", Constants.MAC);
        params.put("language", Constants.LANGUAGE);
        // The boolean is sent as the string "true" or "false".
        params.put("simulator", String.valueOf(Constants.IS_SIMULATOR));
        params.put("introduction", Constants.INTRODUCTION);
        params.put("sourceId", Constants.SOURCE_ID);
        ApiClient.enqueue(SessionManager.getInterfaceUrl("activeInfo"), params, Object.class, null);
    }
}
