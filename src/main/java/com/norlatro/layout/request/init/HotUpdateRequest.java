/*
 * Sends the SDK version, the current fix version and a type to the hotUpdate interface. On
 * success, the reply map goes to FixResourceLoader.downloadIfNewer together with the activity.
 * Afterwards, the caller gets the unchanged code and value.
 */
package com.norlatro.layout.request.init;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.FixResourceLoader;
import com.norlatro.layout.data.SessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 资源热更新检查: 服务器有更新的修复包时在后台下载.
 */
public class HotUpdateRequest {
    private final Activity activity;

    public HotUpdateRequest(Activity activity) {
        this.activity = activity;
    }

    public void checkUpdate(final ActionCallBack callBack, String sdkVersion, int fixVersion, int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sdkVersion", sdkVersion);
        params.put("fixVersion", String.valueOf(fixVersion));
        params.put("type", String.valueOf(type));
        ApiClient.enqueue(SessionManager.getInterfaceUrl("hotUpdate"), params,
                new TypeToken<Map<String, String>>() {}.getType(), new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object value) {
                        // The download is started before the caller is notified, and whether
                        // anything is fetched is left to downloadIfNewer.
                        if (code == 1) {
                            FixResourceLoader.downloadIfNewer(activity, (Map<?, ?>) value);
                        }
                        callBack.onActionResult(code, value);
                    }
                });
    }
}
