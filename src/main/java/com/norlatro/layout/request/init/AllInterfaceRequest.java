/*
 * Loads the InitResponse from the server's init path and installs it in SessionManager, from which
 * other requests resolve interface names to URLs. It also saves the auth-center appid to
 * UserPrefs.
 */
package com.norlatro.layout.request.init;

import android.app.Activity;

import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.bean.response.InitResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.SessionManager;
import com.norlatro.layout.util.UserPrefs;

import java.util.HashMap;

/**
 * 取全部接口地址 (名称 -> URL), 其他请求据此寻址; 同时下发登录设置与防沉迷 appid.
 */
public class AllInterfaceRequest {
    public static final String PATH = "/norlatro/init/interfaces";
    private final Activity activity;

    public AllInterfaceRequest(Activity activity) {
        this.activity = activity;
    }

    public void request(final ActionCallBack callBack) {
        ApiClient.enqueue(ApiClient.serverUrl(activity, PATH), new HashMap<String, String>(),
                InitResponse.class, new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object value) {
                        if (code == 1 && value != null) {
                            SessionManager.setInitInfo((InitResponse) value);
                            UserPrefs.getInstance().encode("String_Auth_Center_Appid", ((InitResponse) value).getAuthCenterAppid());
                        }
                        // Collapses the outcome to two codes: 1 only for a success with a body,
                        // and 2 for everything else, so a network failure code such as 3 also
                        // becomes 2.
                        callBack.onActionResult(code == 1 && value != null ? 1 : 2, value);
                    }
                });
    }
}
