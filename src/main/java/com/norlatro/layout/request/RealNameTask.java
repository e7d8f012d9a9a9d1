/*
 * Two calls to the same service family, both delivered through the inherited send. query reads the
 * status for a user name into RealNameVerifiedInfo. submit sends the name and ID number, and its
 * reply is parsed as a plain Object.
 */
package com.norlatro.layout.request;

import android.content.Context;

import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.callback.function.ActionCallBack;

import java.util.HashMap;

/**
 * 实名认证: 查询状态 (RealNameVerifiedInfo) 与提交姓名和身份证号; 失败时提示原因
 */
public class RealNameTask extends ServerRequest {
    public RealNameTask(Context context) {
    }

    public void query(ActionCallBack callBack, String userName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", userName);
        send("realName", params, RealNameVerifiedInfo.class, false, true, callBack);
    }

    public void submit(ActionCallBack callBack, String userName, String realName, String idCard) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("realName", realName);
        // The ID number goes out under the key identityCard.
        params.put("identityCard", idCard);
        send("realNameSubmit", params, Object.class, false, true, callBack);
    }
}
