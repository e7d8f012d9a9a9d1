/*
 * Holds the session's userName and authToken and sends the authenticated calls. requestToken is
 * expected to succeed first: it stores both values, then fetches the service-center config before
 * reporting back. floatInfo, serviceCenter, userState and loginReport build their parameters from
 * authParams, so they carry null values before that or after clearCache and clearToken. Float info
 * and service data go through Request instances that fold any non-1 result into 2; the other calls
 * go straight through ApiClient.enqueue.
 */
package com.norlatro.layout.manager;

import android.app.Activity;
import android.content.Context;

import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.bean.OnlineRateInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.data.SessionManager;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.request.ServerRequest;
import com.norlatro.layout.util.observer.ServiceDataNotifier;
import com.pudding.toast.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * 登录后的令牌与账号状态: requestToken 换取并保存 authToken, 其后的请求凭它识别用户.
 */
public class AuthManager {
    /**
     * Eagerly created singleton; all state lives on this one instance.
     */
    private static final AuthManager instance = new AuthManager();
    private String userName;
    private String authToken;
    /**
     * Futures are kept so clearToken and clearCache can cancel the token and state calls still in
     * flight.
     */
    private Future<?> tokenRequest;
    private Future<?> stateRequest;
    /**
     * Each kind of call has its own Request, so cancelling one leaves the other running.
     */
    private final Request floatInfoRequest = new Request();
    private final Request serviceDataRequest = new Request();

    /** 只有最近一次请求回调, cancel 后不回调; 任何失败都回调 2 */
    private static class Request extends ServerRequest {
        void send(String interfaceName, Map<String, String> params, Type dataType, final ActionCallBack callBack) {
            send(interfaceName, params, dataType, false, false, new ActionCallBack() {
                @Override
                public void onActionResult(int code, Object value) {
                    // Mapping: 1 stays 1 and any other code, for example 0 or 3, becomes 2, so
                    // callers only need to tell 1 from 2.
                    callBack.onActionResult(code == 1 ? 1 : 2, value);
                }
            });
        }
    }

    public static AuthManager getInstance() {
        return instance;
    }

    /** 换到令牌后先取客服中心配置, 再回调 */
    public void requestToken(final Context context, final String userName, String accessToken, final ActionCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("accessToken", accessToken);
        // Sent with only userName and accessToken; authParams cannot be used yet because no token
        // is held.
        tokenRequest = ApiClient.enqueue(SessionManager.getInterfaceUrl("authToken"), params, String.class, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object value) {
                if (code == 1) {
                    // Both fields are set before requestServiceData, whose authParams reads them.
                    AuthManager.this.userName = userName;
                    authToken = (String) value;
                    // Empty roleId and serverId ask for config without a role. The inner result is
                    // ignored: the caller gets 1 and the token once the config call returns,
                    // whether it succeeded or not.
                    requestServiceData(context, "", "", new ActionCallBack() {
                        @Override
                        public void onActionResult(int result, Object data) {
                            callBack.onActionResult(1, authToken);
                        }
                    });
                    return;
                }
                // Token failures pass the original code and value through unchanged.
                callBack.onActionResult(code, value);
            }
        });
    }

    /** 悬浮球信息: 保存后回调 1, 带置顶提醒时显示它; 失败回调 2 */
    public void requestFloatInfo(final Context context, final ActionCallBack callBack) {
        floatInfoRequest.send("floatInfo", authParams(), FloatInfoResponse.class, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object value) {
                if (code == 1) {
                    FloatInfoResponse info = (FloatInfoResponse) value;
                    SessionManager.setFloatInfo(info);
                    Context viewContext = MixSDK.getViewContext(context);
                    // The top notice is shown only when present and MixSDK gives back an Activity;
                    // otherwise the info is still saved and the callback still runs.
                    if (info.getTopNotice() != null && viewContext instanceof Activity) {
                        FloatWindowManager.getInstance().showTopWarn((Activity) viewContext, info.getTopNotice());
                    }
                }
                callBack.onActionResult(code, value);
            }
        });
    }

    /** 客服中心配置: 保存后回调 1, 失败回调 2; 结果也告知 ServiceDataNotifier */
    public void requestServiceData(Context context, String roleId, String serverId, final ActionCallBack callBack) {
        HashMap<String, String> params = authParams();
        params.put("roleId", roleId);
        params.put("serverId", serverId);
        serviceDataRequest.send("serviceCenter", params, ServiceCenterBean.class, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object value) {
                if (code == 1) {
                    // The loaded flag is set only on success; the notifier gets "success" or the
                    // failure value as text before the caller is called.
                    ServiceCenterManager.getInstance().setServiceCenterBean((ServiceCenterBean) value);
                    ServiceCenterManager.getInstance().setLoaded(true);
                }
                ServiceDataNotifier.getInstance().notifyResult(code == 1 ? "success" : String.valueOf(value));
                callBack.onActionResult(code, value);
            }
        });
    }

    public void cancelFloatInfoRequest() {
        floatInfoRequest.cancel();
    }

    public void cancelServiceDataRequest() {
        serviceDataRequest.cancel();
    }

    /**
     * 账号状态: 被封禁时提示并回调 1, 否则回调 2.
     */
    public void checkAuthStatus(Context context, final ActionCallBack callBack) {
        stateRequest = ApiClient.enqueue(SessionManager.getInterfaceUrl("userState"), authParams(), Map.class, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object value) {
                // A status of "1" in the returned map triggers the msg toast and result 1. Any
                // other status, a missing one or a failed call all give 2, so 2 does not by itself
                // mean the call failed.
                if (code == 1 && "1".equals(((Map<?, ?>) value).get("status"))) {
                    ToastUtils.show(String.valueOf(((Map<?, ?>) value).get("msg")));
                    callBack.onActionResult(1, value);
                } else {
                    callBack.onActionResult(2, value);
                }
            }
        });
    }

    /** 登录完成上报 */
    public void reportLogin(Context context, ActionCallBack callBack) {
        // The caller's callback receives ApiClient's result as is, without the 1/2 folding.
        ApiClient.enqueue(SessionManager.getInterfaceUrl("loginReport"), authParams(), Object.class, callBack);
    }

    private HashMap<String, String> authParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("authToken", authToken);
        return params;
    }

    /**
     * Clears only userName and the state call; the token stays until clearToken.
     */
    public void clearCache() {
        userName = null;
        if (stateRequest != null) {
            stateRequest.cancel(true);
        }
    }

    public void clearToken() {
        authToken = null;
        if (tokenRequest != null) {
            // cancel(true) allows the running task to be interrupted.
            tokenRequest.cancel(true);
        }
    }

    public void cancelAll() {
        // Order: state call, token call, then the two Request calls; afterwards authParams yields
        // null values.
        clearCache();
        clearToken();
        cancelFloatInfoRequest();
        cancelServiceDataRequest();
    }

    /** 防沉迷: 在线时长上报间隔 (OnlineRateInfo) */
    public void queryOnlineRate(Context context, ActionCallBack callBack, String realName, String idCard) {
        ApiClient.enqueue(SessionManager.getInterfaceUrl("onlineRate"), onlineParams(realName, idCard), OnlineRateInfo.class, callBack);
    }

    /** 防沉迷: 上报一个间隔的在线时长 */
    public void reportOnline(Context context, ActionCallBack callBack, String realName, String idCard) {
        ApiClient.enqueue(SessionManager.getInterfaceUrl("onlineReport"), onlineParams(realName, idCard), OnlineRateInfo.class, callBack);
    }

    /**
     * Uses the stored UserInfo rather than authToken; with no user, userName and token become
     * empty strings while realName and idCard pass through as given.
     */
    private HashMap<String, String> onlineParams(String realName, String idCard) {
        UserInfo user = SessionManager.getUserInfo();
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", user == null ? "" : user.getUserName());
        params.put("token", user == null ? "" : user.getToken());
        params.put("realName", realName);
        params.put("idCard", idCard);
        return params;
    }
}
