/*
 * Fetches one page of a gear's application records, sending currentPage, pageSize and gearId with
 * the user parameters to welfareApplications.
 */
package com.norlatro.layout.loader.welfare;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.welfare.ServiceNameItemInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.request.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 档位的申请记录 (分页): 回调 1 与列表
 */
public class RebateGearApplyLoader extends ServerRequest {
    public RebateGearApplyLoader(Context context) {
    }

    public void load(ActionCallBack callBack, int currentPage, int pageSize, int gearId) {
        HashMap<String, String> params = userParams();
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("gearId", String.valueOf(gearId));
        // The anonymous TypeToken subclass keeps the generic type ArrayList of ServiceNameItemInfo
        // at runtime, which a plain class literal cannot express.
        send("welfareApplications", params, new TypeToken<ArrayList<ServiceNameItemInfo>>() {
        }.getType(), false, false, callBack);
    }
}
