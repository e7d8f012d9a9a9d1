/*
 * Fetches an activity's gears page: the request body's form fields are merged into the user
 * parameters and sent to welfareGears, with the reply read as RebateGearListInfo.
 */
package com.norlatro.layout.loader.welfare;

import android.content.Context;

import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.bean.request.RebateGearListRequestBody;
import com.norlatro.layout.bean.welfare.RebateGearListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.request.ServerRequest;

import java.util.HashMap;

/**
 * 活动的档位 (分页): 回调 1 与 RebateGearListInfo, 失败为文字
 */
public class RebateGearLoader extends ServerRequest {
    public RebateGearLoader(Context context) {
    }

    public void load(ActionCallBack callBack, RebateGearListRequestBody body) {
        HashMap<String, String> params = userParams();
        // putAll runs after userParams, so a body field with the same key replaces the user value.
        params.putAll(ApiClient.form(body));
        send("welfareGears", params, RebateGearListInfo.class, false, false, callBack);
    }
}
