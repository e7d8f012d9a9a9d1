/*
 * Requests a role's point account for one activity: activeId, roleId and serverNum are added to
 * the user parameters and sent to welfarePoints, and the reply is read as AccountIntegralInfo.
 */
package com.norlatro.layout.loader.welfare;

import android.content.Context;

import com.norlatro.layout.bean.welfare.AccountIntegralInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.request.ServerRequest;

import java.util.HashMap;

/**
 * 角色在积分活动的积分账户: 回调 1 与 AccountIntegralInfo
 */
public class AccountIntegralLoader extends ServerRequest {
    public AccountIntegralLoader(Context context) {
    }

    public void load(ActionCallBack callBack, int activeId, String roleId, String serverNum) {
        HashMap<String, String> params = userParams();
        params.put("activeId", String.valueOf(activeId));
        params.put("roleId", roleId);
        params.put("serverNum", serverNum);
        // activeId goes as its decimal string because the parameter map holds only strings.
        send("welfarePoints", params, AccountIntegralInfo.class, false, false, callBack);
    }
}
