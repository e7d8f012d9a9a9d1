package com.norlatro.layout.login;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dranolix.gamesdk.Wait;
import com.evvonor.bridge.FastUnityContext;
import com.fast.mixsdk.GameHost;
import com.fast.mixsdk.plugin.FastUser;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.data.SessionManager;
import com.norlatro.layout.request.init.AllInterfaceRequest;
import com.norlatro.layout.dialog.vaptcha.LoginDialog;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.messagecollect.CollectTimerReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import server.SdkServer;

/** The game after unityInitFast (101), with the account server stand-in: what the login tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestCase {
    private static final String SERVER = "http://127.0.0.1:" + SdkServer.PORT + "/norlatro/user/";
    protected final StringBuilder unity = new StringBuilder();
    protected FastUnityContext game;

    @Before
    public void initGame() throws Exception {
        SdkServer.start();
        // Singletons outlive a test in Robolectric's sandbox: no user plugin yet.
        ReflectionHelpers.setStaticField(FastUser.class, "mUser", null);
        // Nor time receivers registered with an earlier test's application.
        ReflectionHelpers.setStaticField(CollectTimerReceiver.class, "mSystemTimerReceiver", null);
        ReflectionHelpers.setStaticField(SystemTimerReceiver.class, "instance", null);
        game = GameHost.startGame();
        game.unityInitFast();
        Wait.view(Wait.dialog(), "ouni_auth_personal_Info_guide_tv_continue").performClick();
        waitFor("{\"code\":101");
    }

    @After
    public void stopServer() {
        // Nor a session or login dialog for the next test.
        SessionManager.setUserInfo(null);
        DialogHelper.getInstance().reset();
        SdkServer.stop();
        SdkServer.reset();
    }

    /** What was printed so far (the server stand-in's SMS and captcha lines too). */
    protected String printed() {
        unity.append(GameHost.unity());
        return GameHost.printed();
    }

    /** Reloads the init answer after SdkServer.loginSettings, as the next start would. */
    protected void loginSettings(String spec) {
        SdkServer.loginSettings(spec);
        List<Integer> codes = new ArrayList<>();
        new AllInterfaceRequest(game).request((code, value) -> codes.add(code));
        Wait.until(() -> !codes.isEmpty());
    }

    protected void waitFor(String text) {
        Wait.until(() -> unity.append(GameHost.unity()).indexOf(text) >= 0);
    }

    /** Runs past the login's two-second wait, then until the requests end. */
    protected void afterTheWait() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Wait.until(() -> !DialogHelper.getInstance().isShowing());
    }

    /** Minutes pass: the system's time tick each, then the requests it started end. */
    protected void ticks(int minutes) {
        for (int i = 0; i < minutes; i++) {
            game.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            // Until no request is open, nor opens when the answers run.
            Wait.until(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                if (ApiClient.hasOpenRequests()) {
                    return false;
                }
                shadowOf(Looper.getMainLooper()).idle();
                return !ApiClient.hasOpenRequests();
            });
        }
    }

    protected static void serverCall(String path, String account, String password) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("account", account);
        form.put("password", password);
        ApiClient.postForm(SERVER + path, form);
    }

    protected LoginDialog loginDialog() {
        Wait.until(() -> DialogHelper.getInstance().isLoginShowing());
        return (LoginDialog) ShadowDialog.getLatestDialog();
    }

    protected void typeAndLogin(LoginDialog dialog, String account, String password) {
        ((EditText) Wait.view(dialog, "mixsdk_login_et_account")).setText(account);
        ((EditText) Wait.view(dialog, "mixsdk_login_et_password")).setText(password);
        Wait.view(dialog, "mixsdk_login_tv_login").performClick();
    }

    protected void passwordLogin(String account, String password) throws Exception {
        serverCall("register", account, password);
        game.login();
        typeAndLogin(loginDialog(), account, password);
        afterTheWait();
        waitFor("{\"code\":111");
    }

}
