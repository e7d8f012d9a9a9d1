/*
 * Adapts the mix SDK's user and pay calls to the OUniApi channel SDK, and turns each channel
 * callback into a FastCode result sent through FastMixSDK.onResult. init() starts authentication,
 * registers the logout listener and installs an activity callback that forwards host lifecycle
 * events to OUniApi. login() stores the channel user name, and pay() and submitGameData() later
 * send it with each request. All channel calls use FastMixSDK's context, and one shared instance
 * holds the user name state.
 */
package com.fast.mixsdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.fast.mixsdk.interfaces.IActivityCallback;
import com.fast.mixsdk.model.pay.FastPayParams;
import com.fast.mixsdk.model.user.FastGameData;
import com.fast.mixsdk.utils.FastUtils;
import com.dranolix.gamesdk.api.OUniApi;
import com.dranolix.gamesdk.callback.OUniAuthCallBack;
import com.dranolix.gamesdk.callback.OUniExitCallBack;
import com.dranolix.gamesdk.callback.OUniLoginCallBack;
import com.dranolix.gamesdk.callback.OUniLogoutCallBack;
import com.dranolix.gamesdk.callback.OUniPayCallBack;
import com.dranolix.gamesdk.model.params.OUniPayParams;
import com.dranolix.gamesdk.model.params.OUniRoleInfo;
import com.dranolix.gamesdk.model.params.OUniUserInfo;

import java.util.HashMap;

public class YaoLingChannel {

    private static final String TAG = "YaoLingChannel";

    /**
     * Lazily created shared instance, so every caller reaches the same mUserName through
     * getIntance().
     */
    private static YaoLingChannel yaoLingChannel = null;
    /**
     * Channel user name from the last successful login; it stays an empty string until
     * onLoginSuccess runs, so a pay or role report made earlier sends "".
     */
    private String mUserName = "";

    private YaoLingChannel() {

    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static YaoLingChannel getIntance() {
        if (yaoLingChannel == null) {
            yaoLingChannel = new YaoLingChannel();
        }
        return yaoLingChannel;
    }

    /**
     * Starts channel authentication, whose outcome becomes INIT_SUCCESS or INIT_FAIL, and
     * registers the listener through which logout results arrive. It also replaces FastMixSDK's
     * activity callback with one that forwards lifecycle events to OUniApi. init() sends no result
     * of its own, so the host learns the init outcome only through the auth callback.
     */
    public void init() {
        // Auth
        OUniApi.auth(FastMixSDK.getInstance().getContext(), null, new OUniAuthCallBack() {
            @Override
            public void onAuthSuccess() {
                FastMixSDK.getInstance().onResult(FastCode.INIT_SUCCESS, "");
            }

            @Override
            public void onAuthFailed() {
                // 鉴权失败
                FastMixSDK.getInstance().onResult(FastCode.INIT_FAIL, "");
            }
        });

        // Logout
        OUniApi.registerLogoutCallBack(new OUniLogoutCallBack() {
            // logout() passes no callback of its own, so its outcome arrives here as
            // LOGOUT_SUCCESS or LOGOUT_FAIL.
            @Override
            public void onLogoutSuccess() {
                FastMixSDK.getInstance().onResult(FastCode.LOGOUT_SUCCESS, "");
            }

            @Override
            public void onLogoutFail() {
                FastMixSDK.getInstance().onResult(FastCode.LOGOUT_FAIL, "");
            }

            // An account switch reported by the channel produces no result for the host.
            @Override
            public void onSwitch() {
            }
        });

        // Each forwarded event passes FastMixSDK's context rather than anything from the host's
        // arguments, so OUniApi sees the same context it gets for auth, login and pay; onCreate
        // drops savedInstanceState.
        FastMixSDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                OUniApi.onActivityResult(FastMixSDK.getInstance().getContext(), requestCode, resultCode, data);
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                OUniApi.onCreate(FastMixSDK.getInstance().getContext());
            }

            @Override
            public void onStart() {
                OUniApi.onStart(FastMixSDK.getInstance().getContext());
            }

            @Override
            public void onPause() {
                OUniApi.onPause(FastMixSDK.getInstance().getContext());
            }

            @Override
            public void onResume() {
                OUniApi.onResume(FastMixSDK.getInstance().getContext());
            }

            @Override
            public void onNewIntent(Intent intent) {
                OUniApi.onNewIntent(FastMixSDK.getInstance().getContext(), intent);
            }

            @Override
            public void onStop() {
                OUniApi.onStop(FastMixSDK.getInstance().getContext());
            }

            @Override
            public void onDestroy() {
                OUniApi.onDestroy(FastMixSDK.getInstance().getContext());
            }

            @Override
            public void onRestart() {
                OUniApi.onRestart(FastMixSDK.getInstance().getContext());
            }

            // Configuration changes and, further down, window focus changes are not forwarded to
            // OUniApi.
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onBackPressed() {
                OUniApi.onBackPressed();
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                OUniApi.onRequestPermissionsResult(FastMixSDK.getInstance().getContext(), requestCode, permissions, grantResults);
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }
        });

    }

    /**
     * Opens the channel login. Success sends LOGIN_SUCCESS with a JSON object, while failure and
     * cancel both send LOGIN_FAIL and differ only in the message text.
     */
    public void login() {
        Log.d(TAG, "login: ");
        OUniApi.login(FastMixSDK.getInstance().getContext(), new OUniLoginCallBack() {
            @Override
            public void onLoginSuccess(OUniUserInfo userInfo) {
                Log.d(TAG, "onLoginSuccess: " + userInfo.toString());
                // Saved before the result is reported, so any pay or role report made in response
                // to LOGIN_SUCCESS already carries the user name.
                mUserName = userInfo.getUserName();
                // The JSON carries three keys, username, account and token, all read from the
                // channel's user info.
                HashMap<String, Object> map = FastUtils.getEmptyMap();
                map.put("username", userInfo.getUserName());
                map.put("account", userInfo.getAccount());
                map.put("token", userInfo.getToken());
                FastMixSDK.getInstance().onResult(FastCode.LOGIN_SUCCESS, FastUtils.createJsonDataFormHashMap(map));
            }

            @Override
            public void onLoginFailed() {

                FastMixSDK.getInstance().onResult(FastCode.LOGIN_FAIL, "onLoginFailed");
            }

            @Override
            public void onLoginCanceled() {
                FastMixSDK.getInstance().onResult(FastCode.LOGIN_FAIL, "onLoginCanceled");
            }
        });
    }

    /**
     * Copies the mix SDK order into channel pay parameters tagged with the stored user name, then
     * reports PAY_SUCCESS or PAY_FAIL. The channel's failure and cancel both become PAY_FAIL with
     * an empty message.
     */
    public void pay(FastPayParams payParams) {
        Log.d(TAG, "pay22: " + payParams.toString());
        OUniPayParams oUniPayParams = new OUniPayParams();

        oUniPayParams.setUserName(mUserName);
        // The price is divided by 100.0, so a price of 648 is sent as the amount 6.48.
        oUniPayParams.setAmount(payParams.getPrice() / 100.0);
        oUniPayParams.setOrderId(payParams.getOrderID());
        oUniPayParams.setRoleName(payParams.getRoleName());
        oUniPayParams.setRoleId(payParams.getRoleId());
        oUniPayParams.setProductName(payParams.getProductName());
        oUniPayParams.setProductId(payParams.getProductId());
        oUniPayParams.setProductDesc(payParams.getProductDesc());
        oUniPayParams.setGameServerId(payParams.getServerId());
        oUniPayParams.setGameServerName(payParams.getServerName());
        oUniPayParams.setExtra(payParams.getCpExtra());
        // The currency is always CNY, whatever the order holds.
        oUniPayParams.setCurrency("CNY");
        Log.d(TAG, "pay: FastMixSDK.getInstance().getContext():" + FastMixSDK.getInstance().getContext());
        OUniApi.pay(FastMixSDK.getInstance().getContext(), oUniPayParams, new OUniPayCallBack() {
            @Override
            public void onPaySuccess() {
                FastMixSDK.getInstance().onResult(FastCode.PAY_SUCCESS, "");
            }

            @Override
            public void onPayFailed() {
                FastMixSDK.getInstance().onResult(FastCode.PAY_FAIL, "");
            }

            @Override
            public void onPayCancel() {
                FastMixSDK.getInstance().onResult(FastCode.PAY_FAIL, "");
            }

            // A payment that is still being checked produces no result for the host.
            @Override
            public void onPayChecking() {
            }
        });
    }

    /**
     * Asks the channel to log out; the result comes back through the logout listener registered in
     * init().
     */
    public void logout() {
        OUniApi.logoutAccount();
    }

    /**
     * Builds a channel role record from the game data and sends it with the stored user name.
     * Fields the mix SDK does not supply go out as empty strings, with an online state of 0.
     */
    public void submitGameData(FastGameData gameData) {
        Log.d(TAG, "submitGameData: " + gameData.toString());
        OUniRoleInfo ouniRoleInfo = new OUniRoleInfo();

        ouniRoleInfo.setRoleId(gameData.getRoleId());
        ouniRoleInfo.setRoleName(gameData.getRoleName());
        ouniRoleInfo.setServiceId(gameData.getServerId());
        ouniRoleInfo.setServiceName(gameData.getServerName());
        // Role level arrives as a string and is parsed to an int; an empty or non-numeric value
        // throws NumberFormatException before anything is sent.
        ouniRoleInfo.setRoleLevel(Integer.parseInt(gameData.getRoleLevel()));
        ouniRoleInfo.setRoleCreateTime(gameData.getCreateRoleTime());
        ouniRoleInfo.setBalance(String.valueOf(gameData.getMoneyNum()));
        ouniRoleInfo.setVipLevel(gameData.getVipLevel());
        ouniRoleInfo.setPartyRoleId(gameData.getPartyRoleId());
        ouniRoleInfo.setPartyRoleName(gameData.getPartyRoleName());
        ouniRoleInfo.setPartyId(gameData.getPartyId());
        ouniRoleInfo.setPartyName(gameData.getPartyName());

        ouniRoleInfo.setProfession("");
        ouniRoleInfo.setProfessionId("");
        ouniRoleInfo.setRoleGender("");
        ouniRoleInfo.setRolePower("");
        ouniRoleInfo.setOtherJsonData("");
        ouniRoleInfo.setOnLineState(0);
        ouniRoleInfo.setOffLineTime("");
        ouniRoleInfo.setCountry("");
        ouniRoleInfo.setTowerLevel("");
        ouniRoleInfo.setRoleCoord("");
        ouniRoleInfo.setRoleIP("");

        // Map the SDK data type to the channel's submit type; other types leave it unset
        switch (gameData.getDataType()) {
            // Each listed type is sent as one less, so data type 3 becomes submit type 2.
            case 2:
                ouniRoleInfo.setSubmitType(1);
                break;
            case 3:
                ouniRoleInfo.setSubmitType(2);
                break;
            case 4:
                ouniRoleInfo.setSubmitType(3);
                break;
            case 5:
                ouniRoleInfo.setSubmitType(4);
                break;
        }

        Log.d(TAG, "submitGameData:roleInfo " + ouniRoleInfo.toString());

        OUniApi.setUserGameRole(FastMixSDK.getInstance().getContext(), mUserName, ouniRoleInfo);
    }

    /**
     * Only logs the code and parameter; nothing is passed on to the channel.
     */
    public void notifyNative(int code, String param) {
        Log.d(TAG, "notifyNative: " + code + " " + param);
    }

    public void setLoginExtension(String loginExtension) {

    }

    /**
     * Shows the channel's exit flow. When the channel confirms the exit, the FastMixSDK context
     * activity is finished, and nothing is reported through onResult.
     */
    public void exit() {
        OUniApi.exit(FastMixSDK.getInstance().getContext(), new OUniExitCallBack() {
            @Override
            public void onExit() {
                Log.d(TAG, "onExit: ");
                FastMixSDK.getInstance().getContext().finish();
            }
        });
    }
}
