package com.dranolix.gamesdk.api;

import android.app.Activity;

import com.dranolix.gamesdk.callback.OUniExitCallBack;
import com.dranolix.gamesdk.callback.OUniLoginCallBack;
import com.dranolix.gamesdk.callback.OUniLogoutCallBack;
import com.dranolix.gamesdk.callback.OUniPayCallBack;
import com.dranolix.gamesdk.model.params.OUniPayParams;
import com.dranolix.gamesdk.model.params.OUniUserInfo;
import com.google.gson.Gson;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.PayCallBack;
import com.norlatro.layout.data.SessionManager;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.manager.LoginCallbackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The adapters between the OUni callbacks and MixSDK's. */
@RunWith(RobolectricTestRunner.class)
public class OUniApiCallbackTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void loginAnswersReachTheOUniCallback() {
        OUniApi.login(activity, new OUniLoginCallBack() {
            @Override
            public void onLoginSuccess(OUniUserInfo u) {
                calls.add(u.getUserName() + "/" + u.getAccount() + "/" + u.getToken());
            }

            @Override
            public void onLoginFailed() {
                calls.add("failed");
            }

            @Override
            public void onLoginCanceled() {
                calls.add("canceled");
            }
        });
        SessionManager.setUserInfo(new Gson().fromJson("{\"userName\":\"u1\",\"token\":\"t1\",\"account\":\"13800000000\"}", UserInfo.class));
        LoginCallbackManager.getInstance().getLoginCallback().onLoginSuccess(new UserInfo("u1", "t1"));
        LoginCallbackManager.getInstance().getLoginCallback().onLoginCancel();
        SessionManager.setUserInfo(null);
        assertEquals("[u1/13800000000/t1, canceled]", calls.toString());
    }

    @Test
    public void payLogoutAndExitAnswersReachTheOUniCallbacks() {
        SessionManager.setUserInfo(new UserInfo("u1", "t1"));
        OUniPayParams params = new OUniPayParams();
        params.setAmount(6.48);
        OUniApi.pay(activity, params, new OUniPayCallBack() {
            @Override
            public void onPaySuccess() {
                calls.add("paid");
            }

            @Override
            public void onPayFailed() {
                calls.add("payFailed");
            }

            @Override
            public void onPayCancel() {
                calls.add("payCancel");
            }

            @Override
            public void onPayChecking() {
                calls.add("checking");
            }
        });
        PayCallBack pay = LoginCallbackManager.getInstance().getPayCallBack();
        pay.onPaySuccess();
        pay.onPayFailed();
        pay.onPayCancel();
        OUniApi.registerLogoutCallBack(new OUniLogoutCallBack() {
            @Override
            public void onLogoutSuccess() {
                calls.add("logout");
            }

            @Override
            public void onLogoutFail() {
                calls.add("logoutFail");
            }

            @Override
            public void onSwitch() {
                calls.add("switch");
            }
        });
        OUniApi.logoutAccount();
        OUniApi.exit(activity, new OUniExitCallBack() {
            @Override
            public void onExit() {
                calls.add("exit");
            }
        });
        LoginCallbackManager.getInstance().getExitCallBack().onExit();
        LoginCallbackManager.getInstance().setExitCallBack(null);
        // nor the exit dialog for the next test
        DialogHelper.getInstance().dismissAll();
        assertEquals("[paid, payFailed, payCancel, logout, exit]", calls.toString());
    }
}
