/*
 * Runs the message collection on the AccountTestCase setup, with the local SdkServer recording
 * each attribution event it receives. Init alone reports activate. With the first active time
 * moved back a day and an hour, one timer tick then reports stay_24h. Moved back 61 days, one tick
 * unregisters the timer receiver and reports no 30-day stay.
 */
package com.norlatro.messagecollect;

import com.dranolix.gamesdk.Wait;
import com.norlatro.layout.login.AccountTestCase;
import com.norlatro.layout.main.MixSDK;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import server.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shipped Kuaishou API collection reports the activation on init and the retention on ticks. */
public class CollectTest extends AccountTestCase {
    /**
     * 24 × 60 × 60 × 1000 milliseconds.
     */
    private static final long DAY = 86400000L;

    @Before
    public void firstTickReports() {
        // The tick count outlives a test; at 10 the next tick checks the retention.
        ReflectionHelpers.setStaticField(CollectTimerReceiver.class, "mElapsedTime", 10);
    }

    private void firstActive(long ago) {
        // Stores now minus ago on MixSDK's clock, so the next tick sees the app as first active
        // that long before.
        CollectSharedPreferences.getInstance(game).saveLongKey(CollectSharedPreferences.APP_ACTIVE_FIRST_TIME, MixSDK.getNewTime() - ago);
    }

    @Test
    public void initReportsTheActivationAndADayLaterATickTheStay() {
        // The activation comes from init alone, before any tick.
        Wait.until(() -> SdkServer.attributions().contains("activate"));
        // 25 hours back, which is past the one-day mark.
        firstActive(DAY + 3600000L);
        ticks(1);
        Wait.until(() -> SdkServer.attributions().size() == 2);
        assertEquals("[activate, stay_24h]", SdkServer.attributions().toString());
    }

    @Test
    public void after60DaysTheTimerStops() {
        assertTrue(CollectTimerReceiver.hasRegisterReceiver());
        // 61 days back, which is past the 60 days after which the timer stops.
        firstActive(61 * DAY);
        ticks(1);
        assertFalse(CollectTimerReceiver.hasRegisterReceiver());
        assertFalse(SdkServer.attributions().contains("stay_30d"));
    }
}
