/*
 * Asks the server whether a newer hotfix package exists and passes the answer to
 * FixResourceLoader.downloadIfNewer. checkVersion runs a RequestTask on AsyncTask's thread pool.
 * Its doInBackground posts the version fields through RequestClient, and the task's success or
 * error hook then reports back through OUniActionCallBack. Both hooks report code 1.
 */
package com.dranolix.gamesdk.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.dranolix.gamesdk.api.OUniException;
import com.dranolix.gamesdk.callback.OUniActionCallBack;
import com.dranolix.gamesdk.callback.OUniRequestCallBack;
import com.dranolix.gamesdk.model.bean.ResultWrapper;
import com.dranolix.gamesdk.net.RequestClient;
import com.dranolix.gamesdk.request.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.data.FixResourceLoader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 热修复检查: 服务器有更新的修复包时下载它, 下次启动由 MixSDK 加载. 检查失败不阻断认证.
 */
public class SdkManager {
    private static final SdkManager instance = new SdkManager();

    public static SdkManager getInstance() {
        return instance;
    }

    /**
     * deepChannel goes out under the key sdkChannel. RequestClient.post adds pid, channel and
     * sdkVersion from SdkConfig to the other fields.
     */
    public void checkVersion(final Context context, final OUniActionCallBack callBack, final String superSdkVersion,
                             final String sdkVersion, final String superFixVersion, final String fixSdkVersion,
                             final String deepChannel) {
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets this check run alongside other
        // AsyncTasks instead of waiting in the default serial queue.
        new RequestTask(context, new OUniRequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws OUniException {
                // LinkedHashMap keeps insertion order, so the form fields go out as put here, with
                // post's own three fields after them.
                Map<String, String> params = new LinkedHashMap<>();
                params.put("superSdkVersion", superSdkVersion);
                params.put("superFixVersion", superFixVersion);
                params.put("fixSdkVersion", fixSdkVersion);
                params.put("sdkChannel", deepChannel);
                try {
                    // The TypeToken gives Gson the full generic type, so the data field is built
                    // as a Map<String, String>.
                    return RequestClient.post(RequestClient.PATH_HOTFIX_CHECK, params,
                            new TypeToken<ResultWrapper<Map<String, String>>>() {}.getType());
                } catch (Exception e) {
                    // Any failure, network or parsing, is rethrown as OUniException with a fixed
                    // message; the original exception is not kept.
                    throw new OUniException("(MixSDK)热修复检查失败");
                }
            }

            @Override
            public void onSuccess(String msg, Object obj) {
                // The result object is passed to the loader as a Map together with the context.
                // Code 1 is reported once that call returns.
                FixResourceLoader.downloadIfNewer(context, (Map<?, ?>) obj);
                callBack.onActionResult(1, null);
            }

            @Override
            public void onError(String msg, ResultWrapper resultWrapper) {
                // The error path reports the same code 1 as success, so the caller cannot tell the
                // two apart.
                callBack.onActionResult(1, null);
            }

            @Override
            public void onResponse(int code, String msg, Object obj) {
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
