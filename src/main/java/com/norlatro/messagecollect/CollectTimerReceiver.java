/*
 * A once-a-minute timer that reports retention milestones. registerReceiver installs one shared
 * receiver for time-tick, timezone and time-change broadcasts, but only ticks lead to report,
 * which runs at most once every ten ticks. report stores a first-seen time in
 * CollectSharedPreferences, then compares it with the current time from MixSDK.getNewTime, called
 * through reflection, and calls the matching CollectManager stay method. Once sixty days have
 * passed it unregisters itself. All state is static, so it is shared by every instance and by the
 * static methods.
 */
package com.norlatro.messagecollect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * 定时器
 */

public class CollectTimerReceiver extends BroadcastReceiver {

    /**
     * Non-null exactly while a registration made here is active; hasRegisterReceiver reads it.
     */
    private static CollectTimerReceiver mSystemTimerReceiver;

    /**
     * Used for preferences and for self-unregistering. Each registerReceiver call overwrites it.
     */
    private static Context mContext;

    /**
     * Starts equal to the interval, so the first tick already reports: the counter goes from 10 to
     * 11, which is at least 10.
     */
    private static int mElapsedTime = 10;

    private static float mIntervalTime = 10;

    public static boolean hasRegisterReceiver() {
        return mSystemTimerReceiver != null;
    }

    /**
     * A repeated call only updates mContext and never registers a second receiver.
     */
    public static void registerReceiver(Context context) {
        mContext = context;
        if (mSystemTimerReceiver == null) {
            IntentFilter systemTimerFilter = new IntentFilter();
            systemTimerFilter.addAction(Intent.ACTION_TIME_TICK);
            systemTimerFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            systemTimerFilter.addAction(Intent.ACTION_TIME_CHANGED);
            mSystemTimerReceiver = new CollectTimerReceiver();
            context.registerReceiver(mSystemTimerReceiver, systemTimerFilter);
        }
    }

    /**
     * Builds a new MixSDK instance on every call. Any reflection failure returns 0, which report
     * treats as "no time yet". report treats the result as milliseconds.
     */
    private long getTime(){
       try{
           Class<?> clazz = Class.forName("com.norlatro.layout.main.MixSDK");
           Object o = clazz.newInstance();
           Method getTime = clazz.getDeclaredMethod("getNewTime");
           return (long) getTime.invoke(o);
       } catch (Exception e) {
            Log.e("CollectTimerReceiver", "com.norlatro.layout.main.MixSDK.getNewTime method call exception");
       }
        return 0;
    }

    private void report() {
        // After a reset to 0, ticks 1 to 9 return here and the tenth tick reports, which is about
        // every ten minutes.
        if (++mElapsedTime < mIntervalTime) {
            return;
        }
        mElapsedTime = 0;
        long firstActiveTime = CollectSharedPreferences.getInstance(mContext).loadLongKey(CollectSharedPreferences.APP_ACTIVE_FIRST_TIME, 0);
        long now = getTime();
        // 0 means no first time is stored yet. The first valid time is saved, and nothing is
        // reported on that pass.
        if (firstActiveTime == 0) {
            if (now > 0) {
                CollectSharedPreferences.getInstance(mContext).saveLongKey(CollectSharedPreferences.APP_ACTIVE_FIRST_TIME, now);
            }
        } else {
            // When now is at or before the stored time, for example because getTime failed and
            // returned 0 or the clock moved back, nothing is reported.
            if (now > firstActiveTime) {
                long stay = now - firstActiveTime;
                // 5,184,000,000 ms equals 60 × 86,400,000 ms, which is sixty days.
                if (stay >= 5184000000L) {//超过60天不在发
                    CollectTimerReceiver.unregisterReceiver(mContext);
                    return;
                }
                Calendar activeCalendar = Calendar.getInstance();
                activeCalendar.setTime(new Date(firstActiveTime));
                int dayForMonth = activeCalendar.get(Calendar.DAY_OF_MONTH);
                Calendar currentCalendar = Calendar.getInstance();
                currentCalendar.setTime(new Date(now));
                int currentForMonth = currentCalendar.get(Calendar.DAY_OF_MONTH);
                // For example, a first time of 23:00 and a current time of 01:00 the next day give
                // a stay of 2 hours on a different day of the month, so the event fires. It fires
                // again on every report pass within that window.
                if (currentForMonth != dayForMonth && (stay <= 86400000 && stay > 0)) {//次日留存
                    CollectManager.getInstance().onNextDayStay();
                }
                // 从最长的留存期开始判断，只上报已达到的最长留存事件
                if (stay >= 2592000000L) {
                    CollectManager.getInstance().on30dayStay();
                } else if (stay >= 1209600000) {
                    CollectManager.getInstance().on14dayStay();
                } else if (stay >= 604800000) {
                    CollectManager.getInstance().onWeekStay();
                } else if (stay >= 518400000) {
                    CollectManager.getInstance().on6dayStay();
                } else if (stay >= 432000000) {
                    CollectManager.getInstance().on5dayStay();
                } else if (stay >= 345600000) {
                    CollectManager.getInstance().on4dayStay();
                } else if (stay >= 259200000) {
                    CollectManager.getInstance().on3dayStay();
                } else if (stay >= 172800000) {
                    CollectManager.getInstance().on2dayStay();
                } else if (stay >= 86400000) {
                    CollectManager.getInstance().on24hStay();
                }
            }
        }
    }

    /**
     * Returns early when nothing is registered or no context is given. It unregisters through the
     * application context.
     */
    public static void unregisterReceiver(Context context) {
        if (mSystemTimerReceiver == null) {
            return;
        }
        if (context == null) {
            return;
        }
        context.getApplicationContext().unregisterReceiver(mSystemTimerReceiver);
        // Clearing the field lets a later registerReceiver call install the receiver again.
        mSystemTimerReceiver = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (Objects.requireNonNull(intent.getAction())) {
            // Time and timezone changes are received but deliberately ignored; only ticks drive
            // reporting.
            case Intent.ACTION_TIMEZONE_CHANGED:
            case Intent.ACTION_TIME_CHANGED:
                break;
            case Intent.ACTION_TIME_TICK:
                // Any exception from report is swallowed here, so a failed pass does not escape
                // onReceive, and the next tick tries again.
                try {
                    report();
                } catch (Exception ignored) {

                }
                break;
        }
    }
}
