/*
 * Exercises SystemTimerReceiver's online-time reports. A user logs in through the login dialog and
 * passes the real-name dialog, after which the receiver is registered, and each tick counts a
 * minute toward a report at SdkServer's rate. The receiver keeps static status and tickCount
 * fields that are reset before each test. Reports are read back from SdkServer's totals and from
 * printed lines.
 */
package com.norlatro.layout.receiver;

import android.app.Dialog;
import android.widget.EditText;

import com.dranolix.gamesdk.Wait;
import com.norlatro.layout.data.SessionManager;
import com.norlatro.layout.data.SpPreferences;
import com.norlatro.layout.dialog.afterlogin.RealNameDialog;
import com.norlatro.layout.login.AccountTestCase;
import com.norlatro.layout.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A verified user's online time is reported every rate minutes while logged in. */
public class OnlineTimeTest extends AccountTestCase {

    @Before
    public void resetTimer() {
        // The receiver's counters outlive a test.
        ReflectionHelpers.setStaticField(SystemTimerReceiver.class, "status", "0");
        // Status 0 is also the state asserted after logout.
        ReflectionHelpers.setStaticField(SystemTimerReceiver.class, "tickCount", 0);
    }

    /** Registers, logs in as the login dialog does, and passes the real-name step. */
    private String loginWithRealName(String account) throws Exception {
        // The realname settings make the real-name dialog follow the login.
        loginSettings("realname");
        // The account is registered on the server directly, then logged in through the dialog.
        serverCall("register", account, "abc123");
        game.login();
        typeAndLogin(loginDialog(), account, "abc123");
        afterTheWait();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        Dialog realName = ShadowDialog.getLatestDialog();
        ((EditText) Wait.view(realName, "mixsdk_real_name_et_name")).setText("张三");
        ((EditText) Wait.view(realName, "mixsdk_real_name_et_id")).setText("110101199003074477");
        // Login code 111 reaches the game only after the name and ID number are confirmed.
        Wait.view(realName, "mixsdk_real_name_tv_confirm").performClick();
        waitFor("{\"code\":111");
        // The timer registers asynchronously after login; ticks sent before it is registered would
        // not count.
        Wait.until(SystemTimerReceiver::hasRegisterReceiver);
        return SessionManager.getUserInfo().getUserName();
    }

    @Test
    public void afterTheRealNameStepOnlineTimeIsReportedEveryRateMinutesWhileLoggedIn() throws Exception {
        SdkServer.setOnlineRate("2");
        String user = loginWithRealName("player31");
        // With rate 2, one tick reports nothing; three more bring it to 4, giving reports at 2 and
        // 4 minutes in that order.
        ticks(1);
        assertEquals(0, SdkServer.onlineMinutes(user));
        ticks(3);
        assertTrue(printed().contains("server online " + user + " 2 min\nserver online " + user + " 4 min\n"));

        game.logout();
        waitFor("{\"code\":161");
        // Logout sets status back to 0, so the two ticks after it add nothing and the total stays
        // 4.
        assertEquals("0", ReflectionHelpers.getStaticField(SystemTimerReceiver.class, "status"));
        ticks(2);
        assertEquals(4, SdkServer.onlineMinutes(user));
        // Logged in again by the saved tokens, now a verified user.
        unity.setLength(0);
        // The total carries on from 4 rather than restarting, reaching 6 after two more ticks.
        game.login();
        afterTheWait();
        waitFor("{\"code\":111");
        Wait.until(SystemTimerReceiver::hasRegisterReceiver);
        ticks(2);
        assertEquals(6, SdkServer.onlineMinutes(user));
    }

    @Test
    public void aBadRateMeansEveryFiveMinutes() throws Exception {
        SdkServer.setOnlineRate("x");
        String user = loginWithRealName("player32");
        // A rate that is not a number falls back to five: four ticks report nothing and the fifth
        // reports 5.
        ticks(4);
        assertEquals(0, SdkServer.onlineMinutes(user));
        ticks(1);
        assertEquals(5, SdkServer.onlineMinutes(user));
    }

    @Test
    public void anUnverifiedUserIsCheckedButNotReported() throws Exception {
        passwordLogin("player33", "abc123");
        // checkRealName registers the timer for an unverified user too, but six ticks print no
        // report.
        SystemTimerReceiver.checkRealName(game);
        Wait.until(SystemTimerReceiver::hasRegisterReceiver);
        ticks(6);
        assertFalse(printed().contains("server online"));
    }

    @Test
    public void theInitAnswersTheAppidAndDefaultStartsNoTimer() throws Exception {
        // The init stores appid 1001 before any login.
        assertEquals("1001", SpPreferences.getInstance().getString("String_Auth_Center_Appid"));
        passwordLogin("player34", "abc123");
        // With the appid set to default, checkRealName leaves the timer unregistered even after a
        // tick.
        UserPrefs.getInstance().encode("String_Auth_Center_Appid", "default");
        SystemTimerReceiver.checkRealName(game);
        ticks(1);
        assertFalse(SystemTimerReceiver.hasRegisterReceiver());
    }
}
