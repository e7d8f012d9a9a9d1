/*
 * Fetches a string map from the server's init path and, on success, stores its aes and iv entries
 * in UserPrefs under fixed keys before passing the result on. The URL comes from
 * ApiClient.serverUrl, not from SessionManager's interface table.
 */
package com.norlatro.layout.request.channel;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.util.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 取通信参数 (aes, iv) 存入 MMKV; 在接口表之前运行, 故地址在 ServerUrl 上.
 */
public class SuperAesDataRequest {
    public static final String PATH = "/norlatro/init/superaes";
    private final Activity activity;

    public SuperAesDataRequest(Activity activity) {
        this.activity = activity;
    }

    public void request(final ActionCallBack callBack) {
        ApiClient.enqueue(ApiClient.serverUrl(activity, PATH), new HashMap<String, String>(),
                new TypeToken<Map<String, String>>() {}.getType(), new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object value) {
                        // A failure or a null body leaves the stored values untouched. Either way,
                        // the caller gets the original code and value.
                        if (code == 1 && value != null) {
                            Map<?, ?> data = (Map<?, ?>) value;
                            UserPrefs.getInstance().encode("String_VIPARA_General_Super", (String) data.get("aes"));
                            UserPrefs.getInstance().encode("String_iv_key_General_Super", (String) data.get("iv"));
                        }
                        callBack.onActionResult(code, value);
                    }
                });
    }
}
