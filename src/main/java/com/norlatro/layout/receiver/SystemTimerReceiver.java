/*
 * Keeps a real-name verification status in static fields and drives online-time reporting off the
 * system's once-a-minute time tick. checkRealName fetches the user profile, copies the verified
 * name and identity card, and asks AuthManager for the online rate. After that it registers one
 * shared receiver on the application context. Each tick re-reads the session's user info and
 * repeats the profile or rate check while the status is "0", "1" or "2". Once the status is "3",
 * each tick is counted until onlineRate is reached, and then online time is reported. All
 * callbacks share the status string, tick counter, rate and copied data.
 */
package com.norlatro.layout.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.norlatro.layout.request.UserInfoRequest;
import com.norlatro.layout.bean.OnlineRateInfo;
import com.norlatro.layout.bean.RealNameInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.SpPreferences;
import com.norlatro.layout.data.SessionManager;
import com.norlatro.layout.manager.AuthManager;
import com.norlatro.layout.main.MixSDK;

import java.util.Objects;

/**
 * 系统对时广播接收器
 */

public class SystemTimerReceiver extends BroadcastReceiver {

    /**
     * "1" means verified data is held but no rate has been received yet. "3" means the rate query
     * succeeded and ticks are being counted, and "4" means a report is in flight. "0" and "2" both
     * make the next tick fetch the profile again.
     */
    private static String status = "0";
    /**
     * Name and identity card sent with every rate query and online report; hasValidVerifiedData
     * requires both to be non-empty.
     */
    private static RealNameInfo verifiedData;
    /**
     * Reset only by a successful report, so after a failed report the next tick in state "3"
     * reports again at once.
     */
    private static int tickCount;
    /**
     * Report interval in ticks, taken from the server's rate or 5. With 5, tickCount climbs from 0
     * to 4 over four ticks. The fifth tick sees 4 >= 5 - 1 and reports.
     */
    private static float onlineRate = 5.0f;
    /**
     * Non-null exactly while the receiver is registered; resetVerifiedData and setVerifiedData do
     * nothing without it.
     */
    private static SystemTimerReceiver instance;

    public static void checkRealName(final Context context) {
        resetVerifiedData();
        // Skips everything unless the user is logged in and a stored auth-centre app id is neither
        // empty nor "default"; in that case this call registers no receiver.
        if (MixSDK.isLogin() && !TextUtils.isEmpty(SpPreferences.getInstance().getString("String_Auth_Center_Appid")) && !"default".equals(SpPreferences.getInstance().getString("String_Auth_Center_Appid"))) {
            new UserInfoRequest(context).requestUserInfo(null, new ActionCallBack() {
                @Override
                public void onActionResult(int state, Object obj) {
                    try {
                        UserInfo userInfo = null;
                        if (1 == state) {
                            status = ((UserInfo) obj).getIsIdVerified();
                            userInfo = (UserInfo) obj;
                            // A profile flagged verified but missing the name or card number is
                            // treated as unverified.
                            if ("1".equals(status) && (userInfo.getVerifiedData() == null ||
                                    TextUtils.isEmpty(userInfo.getVerifiedData().getRealName()) ||
                                    TextUtils.isEmpty(userInfo.getVerifiedData().getIdentityCard()))) {
                                status = "0";
                                verifiedData = null;
                            }
                        }
                        if ("1".equals(status)) {
                            verifiedData = ((UserInfo) obj).getVerifiedData().newInstance();
                            if (hasValidVerifiedData()) {
                                try {
                                    AuthManager.getInstance().queryOnlineRate(context, new ActionCallBack() {
                                        @Override
                                        public void onActionResult(int rateState, Object rateInfo) {
                                            if (1 == rateState) {
                                                status = "3";
                                                applyOnlineRate(rateInfo);
                                            }
                                            // Registers whether or not the rate query succeeded;
                                            // with status still "1", later ticks repeat the query.
                                            registerReceiver(context.getApplicationContext());
                                        }
                                    }, verifiedData.getRealName(), verifiedData.getIdentityCard());
                                } catch (Throwable e) {
                                    registerReceiver(context.getApplicationContext());
                                }
                            }
                        } else {
                            // Unverified users are registered too, so each tick can fetch the
                            // profile again and pick up a later verification.
                            registerReceiver(context.getApplicationContext());
                        }
                    } catch (Exception e) {
                        // Any failure in the callback, such as an unexpected result object, clears
                        // the status back to "0" while registered.
                        resetVerifiedData();
                    }
                }
            });
        }
    }

    public static boolean hasRegisterReceiver() {
        return instance != null;
    }


    /**
     * Does nothing when already registered, so repeated calls from the callbacks above leave one
     * receiver registered.
     */
    public static void registerReceiver(Context context) {
        if (instance == null) {
            // The two time-change actions are subscribed, but onReceive acts only on
            // ACTION_TIME_TICK.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            instance = new SystemTimerReceiver();
            context.registerReceiver(instance, filter);
        }
    }

    public static void unregisterReceiver(Context context) {
        if (instance != null && context != null) {
            context.getApplicationContext().unregisterReceiver(instance);
            // Reset runs before instance is cleared because resetVerifiedData only acts while
            // instance is set. The call after the block covers a null context with a receiver
            // still held.
            resetVerifiedData();
            instance = null;
        }
        resetVerifiedData();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (Objects.requireNonNull(intent.getAction())) {
            case Intent.ACTION_TIME_TICK:
                try {
                    // Errors from a tick reset the status instead of leaving onReceive, so the
                    // next tick starts from "0".
                    onTimeTick();
                } catch (Exception e) {
                    resetVerifiedData();
                }
                break;
        }
    }

    private void checkVerificationStatus(final Context context) {
        // Status "1" already holds verified data, so only the rate query is repeated. On failure
        // the status stays "1" and the next tick tries again.
        if ("1".equals(status)) {
            if (!hasValidVerifiedData()) {
                return;
            }
            AuthManager.getInstance().queryOnlineRate(context, new ActionCallBack() {
                @Override
                public void onActionResult(int state, Object obj) {
                    if (1 == state) {
                        status = "3";
                        applyOnlineRate(obj);
                    }
                }
            }, verifiedData.getRealName(), verifiedData.getIdentityCard());
        } else {
            // Statuses "0" and "2" re-fetch the profile with the same validation as checkRealName,
            // but never register the receiver.
            new UserInfoRequest(context).requestUserInfo(null, new ActionCallBack() {
                @Override
                public void onActionResult(int state, Object obj) {
                    if (1 == state) {
                        UserInfo userInfo = (UserInfo) obj;
                        status = userInfo.getIsIdVerified();
                        if ("1".equals(status) && (userInfo.getVerifiedData() == null ||
                                TextUtils.isEmpty(userInfo.getVerifiedData().getRealName()) ||
                                TextUtils.isEmpty(userInfo.getVerifiedData().getIdentityCard()))) {
                            status = "0";
                            verifiedData = null;
                        }
                    }
                    if ("1".equals(status)) {
                        verifiedData = ((UserInfo) obj).getVerifiedData().newInstance();
                        if (hasValidVerifiedData()) {
                            AuthManager.getInstance().queryOnlineRate(context, new ActionCallBack() {
                                @Override
                                public void onActionResult(int state, Object obj) {
                                    if (1 == state) {
                                        status = "3";
                                        applyOnlineRate(obj);
                                    }
                                }
                            }, verifiedData.getRealName(), verifiedData.getIdentityCard());
                        }
                    }
                }
            });
        }
    }

    private void onTimeTick() {
        if (MixSDK.isLogin()) {
            // The session's cached user info is checked first, so a verification recorded there
            // moves the status to "1" without a profile request.
            if ("1".equals(SessionManager.getUserInfo().getIsIdVerified())) {
                if (SessionManager.getUserInfo().getVerifiedData() != null &&
                        !TextUtils.isEmpty(SessionManager.getUserInfo().getVerifiedData().getRealName()) &&
                        !TextUtils.isEmpty(SessionManager.getUserInfo().getVerifiedData().getIdentityCard())) {
                    // Only "0" and "2" are promoted; "3" and "4" keep their counting and copied
                    // data.
                    if ("0".equals(status) || "2".equals(status)) {
                        status = "1";
                        verifiedData = SessionManager.getUserInfo().getVerifiedData().newInstance();
                    }
                } else {
                    status = "0";
                    verifiedData = null;
                }
            }
            // Checked after the promotion above, so a status promoted on this tick queries the
            // rate on the same tick.
            if ("0".equals(status) || "1".equals(status) || "2".equals(status)) {
                checkVerificationStatus(MixSDK.getContext());
            } else if ("3".equals(status) && verifiedData != null) {
                // 每次时间广播计数一次，达到间隔后上报
                if (tickCount >= onlineRate - 1) {
                    // Setting "4" before the asynchronous report keeps later ticks out of both
                    // branches until the callback sets "3" again.
                    status = "4";
                    try {
                        if (!hasValidVerifiedData()) {
                            // Data cleared since the last tick restores "3" without reporting; the
                            // count is kept, so the next valid tick reports.
                            status = "3";
                            return;
                        }
                        AuthManager.getInstance().reportOnline(MixSDK.getContext(), new ActionCallBack() {
                            @Override
                            public void onActionResult(int state, Object obj) {
                                if (1 == state) {
                                    tickCount = 0;
                                    status = "3";
                                } else {
                                    status = "3";
                                }
                            }
                        }, verifiedData.getRealName(), verifiedData.getIdentityCard());
                    } catch (Throwable e) {
                        // A throwing report call also returns to "3", so counting does not stay
                        // stuck at "4".
                        status = "3";
                    }
                } else {
                    tickCount++;
                }
            }
        }
    }

    /**
     * Unparsable text leaves rate at 0, and like any non-positive value that falls back to 5.
     * "abc" and "-1" both give 5, while "2" sets the threshold to 1, so a report goes out every
     * second tick.
     */
    private static void applyOnlineRate(Object o) {
        if (null != o && o instanceof OnlineRateInfo && !TextUtils.isEmpty(((OnlineRateInfo) o).getOnlineRate())) {
            float rate = 0f;
            try {
                rate = Float.parseFloat(((OnlineRateInfo) o).getOnlineRate());
            } catch (Exception e) {
            }
            onlineRate = rate > 0 ? rate : 5f;
        } else {
            onlineRate = 5f;
        }
    }

    private static boolean hasValidVerifiedData() {
        return verifiedData != null && !TextUtils.isEmpty(verifiedData.getRealName()) && !TextUtils.isEmpty(verifiedData.getIdentityCard());
    }

    /**
     * Acts only while registered and holding data with a status other than "0"; otherwise the
     * fields are left as they are.
     */
    public static void resetVerifiedData() {
        if (instance != null && !"0".equals(status) && verifiedData != null) {
            status = "0";
            verifiedData = null;
        }
    }

    /**
     * Uses the same guard as resetVerifiedData, so it cannot start verification from "0". Passing
     * null makes hasValidVerifiedData false, which pauses both queries and reports.
     */
    public static void setVerifiedData(RealNameInfo data) {
        if (instance != null && !"0".equals(status) && verifiedData != null) {
            verifiedData = data;
        }
    }
}
