/*
 * Static facade that maps OUni channel calls onto MixSDK. auth runs a chain: it initialises
 * SdkConfig, runs ActionInfoTask, then on code 1 runs UpdateCheckTask, then on code 1 calls
 * MixSDK.auth, and any other code reports failure and ends the chain. The other methods convert
 * parameters and results between the OUni and MixSDK types, using Gson round trips for pay and
 * role info, and forward each callback to its OUni counterpart. Of the lifecycle hooks, only
 * pause, resume and permission results reach MixSDK; the rest are empty.
 */
package com.dranolix.gamesdk.api;

import android.app.Activity;
import android.content.Intent;

import com.dranolix.gamesdk.callback.OUniActionCallBack;
import com.dranolix.gamesdk.callback.OUniAuthCallBack;
import com.dranolix.gamesdk.callback.OUniExitCallBack;
import com.dranolix.gamesdk.callback.OUniLoginCallBack;
import com.dranolix.gamesdk.callback.OUniLogoutCallBack;
import com.dranolix.gamesdk.callback.OUniPayCallBack;
import com.dranolix.gamesdk.config.SdkConfig;
import com.dranolix.gamesdk.constants.OUniConstants;
import com.dranolix.gamesdk.model.params.OUniPayParams;
import com.dranolix.gamesdk.model.params.OUniRoleInfo;
import com.dranolix.gamesdk.model.params.OUniUserInfo;
import com.dranolix.gamesdk.task.ActionInfoTask;
import com.dranolix.gamesdk.task.UpdateCheckTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.AuthCallBack;
import com.norlatro.layout.callback.ExitCallBack;
import com.norlatro.layout.callback.LoginCallBack;
import com.norlatro.layout.callback.LogoutAccountCallBack;
import com.norlatro.layout.callback.PayCallBack;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.PermissionUtil;

import java.util.HashMap;

/**
 * OUni 渠道接口: 认证前先取接口信息和做升级检查, 其余调用转给底层 MixSDK.
 */
public final class OUniApi {
    /**
     * One shared Gson instance for every conversion; Gson instances can be used from several
     * threads.
     */
    private static final Gson GSON = new Gson();

    /**
     * Private constructor so the class is used only through its static methods.
     */
    private OUniApi() {
    }

    public static void auth(final Activity activity, HashMap<String, String> params, final OUniAuthCallBack callBack) {
        // Initialises the config first, because authParams, getSuperSDKVersion and getDeepChannel
        // all read from it.
        SdkConfig.getInstance().init(activity);
        // With null params, the auth map is read from the config right now, before the tasks run.
        final HashMap<String, String> dataMap = params != null ? params : authParams();
        new ActionInfoTask(activity).requestActionInfo(new OUniActionCallBack() {
            @Override
            public void onActionResult(int code, Object value) {
                // Only code 1 counts as success; any other code reports onAuthFailed, and neither
                // the update check nor MixSDK.auth runs.
                if (code != 1) {
                    callBack.onAuthFailed();
                    return;
                }
                // The SDK version and deep channel are read from the config when this callback
                // runs, not when auth is first called.
                new UpdateCheckTask(activity).checkUpdate(new OUniActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object value) {
                        if (code != 1) {
                            callBack.onAuthFailed();
                            return;
                        }
                        // MixSDK's success or failure is passed straight through to the OUni
                        // callback.
                        MixSDK.auth(activity, dataMap, new AuthCallBack() {
                            @Override
                            public void onAuthSuccess() {
                                callBack.onAuthSuccess();
                            }

                            @Override
                            public void onAuthFailed() {
                                callBack.onAuthFailed();
                            }
                        });
                    }
                }, getSuperSDKVersion(), getDeepChannel());
            }
        });
    }

    /** MixSDK 的认证参数, 取自 OUniConfig.ini */
    static HashMap<String, String> authParams() {
        HashMap<String, String> map = new HashMap<>();
        // One entry per key in OUniConstants.AUTH_KEYS, each value read from the config.
        for (String key : OUniConstants.AUTH_KEYS) {
            map.put(key, SdkConfig.getInstance().getString(key));
        }
        return map;
    }

    public static void registerLogoutCallBack(final OUniLogoutCallBack callBack) {
        MixSDK.registerLogoutCallBack(new LogoutAccountCallBack() {
            @Override
            public void onLogout() {
                callBack.onLogoutSuccess();
            }
        });
    }

    public static void login(Activity activity, final OUniLoginCallBack callBack) {
        MixSDK.login(activity, new LoginCallBack() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                // The account comes from MixSDK's current session rather than the callback's user,
                // and is empty when there is no session or its account is null; the name and token
                // come from the callback's user.
                UserInfo session = MixSDK.getUserInfo();
                String account = session != null && session.getAccount() != null ? session.getAccount() : "";
                callBack.onLoginSuccess(new OUniUserInfo(userInfo.getUserName(), account, userInfo.getToken()));
            }

            @Override
            public void onLoginCancel() {
                callBack.onLoginCanceled();
            }
        });
    }

    public static void pay(Activity activity, OUniPayParams params, final OUniPayCallBack callBack) {
        // Copies through JSON, so only fields whose JSON names match a PayOrderInfo field are
        // carried over, and the rest keep their defaults.
        PayOrderInfo orderInfo = GSON.fromJson(GSON.toJson(params), PayOrderInfo.class);
        MixSDK.pay(activity, orderInfo, new PayCallBack() {
            @Override
            public void onPaySuccess() {
                callBack.onPaySuccess();
            }

            @Override
            public void onPayFailed() {
                callBack.onPayFailed();
            }

            @Override
            public void onPayCancel() {
                callBack.onPayCancel();
            }
        });
    }

    public static void setUserGameRole(Activity activity, String userName, OUniRoleInfo roleInfo) {
        // The role info's JSON gets a userName property, which replaces any userName it already
        // had, before it is read back as a RoleInfo.
        JsonObject json = GSON.toJsonTree(roleInfo).getAsJsonObject();
        json.addProperty("userName", userName);
        MixSDK.submitUserGameRole(activity, GSON.fromJson(json, RoleInfo.class));
    }

    public static void submitEventInfo(Activity activity, String eventId, String eventInfo) {
        MixSDK.submitEventInfo(activity, eventId, eventInfo);
    }

    public static void logoutAccount() {
        MixSDK.logoutAccount();
    }

    public static void exit(Activity activity, final OUniExitCallBack callBack) {
        MixSDK.exit(activity, new ExitCallBack() {
            @Override
            public void onExit() {
                callBack.onExit();
            }
        });
    }

    public static boolean isV2JHState() {
        return MixSDK.isV2JHState();
    }

    public static String getSuperSDKVersion() {
        return SdkConfig.getInstance().getString(OUniConstants.KEY_SUPER_SDK_VERSION);
    }

    public static String getDeepChannel() {
        return SdkConfig.getInstance().getString(OUniConstants.KEY_DEEP_CHANNEL);
    }

    public static void onPause(Activity activity) {
        MixSDK.onPause(activity);
    }

    public static void onResume(Activity activity) {
        MixSDK.onResume(activity);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The activity is not used; only the request code, the permissions and the results reach
        // PermissionUtil.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // 以下生命周期底层SDK无需处理
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onBackPressed() {
    }
}
