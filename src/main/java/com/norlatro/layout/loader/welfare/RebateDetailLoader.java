/*
 * Fetches an activity's details: the user parameters plus activeId go to welfareDetail, and the
 * reply is read as WelfareRebateDetailInfo.
 */
package com.norlatro.layout.loader.welfare;

import android.content.Context;

import com.norlatro.layout.bean.welfare.WelfareRebateDetailInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.request.ServerRequest;

import java.util.HashMap;

/**
 * 福利活动详情: 回调 1 与 WelfareRebateDetailInfo
 */
public class RebateDetailLoader extends ServerRequest {
    public RebateDetailLoader(Context context) {
    }

    public void load(ActionCallBack callBack, int activeId) {
        HashMap<String, String> params = userParams();
        // The id is sent as decimal text since every parameter is a String.
        params.put("activeId", String.valueOf(activeId));
        send("welfareDetail", params, WelfareRebateDetailInfo.class, false, false, callBack);
    }
}
