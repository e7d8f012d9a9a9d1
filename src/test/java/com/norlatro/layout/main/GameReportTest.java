/*
 * Checks what the game's role and event calls leave in SdkServer: role rows per user, server and
 * role, the event list, a cached server id, the server time read in GMT+8, and a one-a-minute role
 * limit under a deep channel. Tests that change the juhe flag, the deep channel or the default
 * time zone set them back in finally. Server writes are asynchronous, so results are polled with
 * Wait.until.
 */
package com.norlatro.layout.main;

import android.app.Activity;

import com.dranolix.gamesdk.Wait;
import com.fast.mixsdk.utils.FastUtils;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.constant.Constants;
import com.norlatro.layout.constant.SdkConstants;
import com.norlatro.layout.data.SessionManager;
import com.norlatro.layout.login.AccountTestCase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.TimeZone;

import server.SdkServer;

import static org.junit.Assert.assertEquals;

/** Role reports and events, from the game's calls to the server stand-in. */
public class GameReportTest extends AccountTestCase {

    private static String role(int dataType, String level) {
        // Only dataType and roleLevel vary; the ids r1001 and s1 must match the lookup in stored.
        return "{\"dataType\":" + dataType + ",\"roleId\":\"r1001\",\"roleName\":\"Aria\",\"roleLevel\":\"" + level
                + "\",\"serverId\":\"s1\",\"serverName\":\"Dawn\",\"moneyNum\":0,\"createRoleTime\":\"1718000000\",\"power\":100,"
                + "\"vip\":\"0\",\"professionId\":\"1\",\"profession\":\"mage\",\"gender\":\"f\",\"partyId\":\"\",\"partyName\":\"\","
                + "\"partyRoleId\":\"\",\"partyRoleName\":\"\",\"friends\":\"[]\"}";
    }

    private static Map<String, String> stored(String userName) {
        // false picks the plain user's roles, and the juhe test passes true; the result is null
        // until the role is written, which the tests poll on.
        return SdkServer.role(false, userName, "s1", "r1001");
    }

    @Test
    public void submitExtraDataKeepsTheRoleAndALevelUpUpdatesIt() throws Exception {
        passwordLogin("player21", "abc123");
        String user = SessionManager.getUserInfo().getUserName();
        // Per the asserts, dataType 2 is stored as submitType 1 and dataType 4 as 3, and the
        // second call updates the same row to level 13.
        game.submitExtraData(role(2, "1"));
        Wait.until(() -> stored(user) != null);
        assertEquals("Aria", stored(user).get("roleName"));
        assertEquals("1", stored(user).get("submitType"));
        game.submitExtraData(role(4, "13"));
        Wait.until(() -> "13".equals(stored(user).get("roleLevel")));
        assertEquals("3", stored(user).get("submitType"));
    }

    @Test
    public void submitEventInfoSendsTheEventAndLoginServer1401IsCached() throws Exception {
        passwordLogin("player22", "abc123");
        // The channel ext reads "evenId": an "eventId" sends nothing.
        game.extendFunc("submitEventInfo", "{\"eventId\":\"start\",\"eventInfo\":\"1\"}");
        // The call returns an empty string; only this call, with evenId, reaches the server, so
        // exactly one event is found.
        assertEquals("", game.extendFunc("submitEventInfo", "{\"evenId\":\"tutorial\",\"eventInfo\":\"3\"}"));
        Wait.until(() -> !SdkServer.events().isEmpty());
        Map<String, String> event = SdkServer.events().get(0);
        assertEquals("tutorial 3 " + SessionManager.getUserInfo().getUserName(),
                event.get("eventId") + " " + event.get("eventInfo") + " " + event.get("userName"));
        assertEquals(1, SdkServer.events().size());

        // Code 1401 caches server_id synchronously, so FastUtils can read it without waiting.
        game.notifyNative(1401, "{\"server_id\":\"s7\"}");
        assertEquals("s7", FastUtils.getCurrServerId());
    }

    @Test
    public void aRoleBeforeLoginIsRefused() {
        // With no login the server refuses the role, which the test reads from the printed output.
        game.submitExtraData(role(2, "1"));
        Wait.until(() -> printed().contains("server role refused"));
    }

    @Test
    public void inJuheModeTheRoleIsAlsoKeptUnderTheJuheUser() throws Exception {
        passwordLogin("player23", "abc123");
        // IS_JH is static and set back to false in finally, so a failure cannot leak juhe mode
        // into other tests.
        SdkConstants.IS_JH = true;
        try {
            SessionManager.setJhUserInfo(new UserInfo("jh7001", "jt"));
            game.submitExtraData(role(3, "5"));
            // The role must appear under both the juhe user jh7001 and the regular user.
            Wait.until(() -> SdkServer.role(true, "jh7001", "s1", "r1001") != null);
            Wait.until(() -> stored(SessionManager.getUserInfo().getUserName()) != null);
        } finally {
            SdkConstants.IS_JH = false;
        }
    }

    @Test
    public void theServerTimeIsReadAsGmt8OnADeviceInAnotherZone() {
        TimeZone zone = TimeZone.getDefault();
        // GMT-5 is thirteen hours from GMT+8, so a reading that used the device zone would miss
        // the one-minute window.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-5"));
        // Private statics that getNowTime reads, set by reflection; the result must still land
        // within 60 seconds of the device clock.
        ReflectionHelpers.setStaticField(MixSDK.class, "floatTimeType", 1);
        ReflectionHelpers.setStaticField(MixSDK.class, "floatTime", 3_600_000L);
        try {
            // getNowTime is private, so it is called by reflection with the game as its Activity
            // argument.
            ReflectionHelpers.callStaticMethod(MixSDK.class, "getNowTime", ReflectionHelpers.ClassParameter.from(Activity.class, game));
            Wait.until(() -> Math.abs(MixSDK.getNewTime() - System.currentTimeMillis()) < 60_000);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** MixSDK's clock is the device's here; it starts near 0. */
    @Test
    @Config(instrumentedPackages = "com.norlatro.layout.main")
    public void aLimitedDeepChannelSendsOneRoleAMinute() throws Exception {
        passwordLogin("player24", "abc123");
        String user = SessionManager.getUserInfo().getUserName();
        String deepChannel = Constants.DEEP_CHANNEL;
        // Switches to the limited deep channel; the old value is restored in finally.
        Constants.DEEP_CHANNEL = "h5";
        try {
            // Moves the clock a minute past its start near 0 before the first submit.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
            game.submitExtraData(role(2, "1"));
            game.submitExtraData(role(4, "2"));
            // Once no requests are open, the stored level is still 1, so the second submit in the
            // same minute was dropped.
            Wait.until(() -> !ApiClient.hasOpenRequests());
            assertEquals("1", stored(user).get("roleLevel"));
            // Another minute on, a submit passes again and level 3 is stored.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
            game.submitExtraData(role(4, "3"));
            Wait.until(() -> "3".equals(stored(user).get("roleLevel")));
        } finally {
            Constants.DEEP_CHANNEL = deepChannel;
        }
    }
}
