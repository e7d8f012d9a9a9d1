/*
 * Fetches the server time from the nowTime interface, parsed as NowTimeInfo. It hands the
 * ApiClient result straight to the caller, with no stale-reply check or toast.
 */
package com.norlatro.layout.request.init;

import android.app.Activity;

import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.bean.NowTimeInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.SessionManager;

import java.util.HashMap;

/**
 * 服务器时间
 */
public class NowTimeRequest {
    public NowTimeRequest(Activity activity) {
    }

    public void request(ActionCallBack callBack) {
        ApiClient.enqueue(SessionManager.getInterfaceUrl("nowTime"), new HashMap<String, String>(), NowTimeInfo.class, callBack);
    }
}
