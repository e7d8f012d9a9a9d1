/*
 * Hooks an ad-attribution collector implements. They cover app creation, init with an app key,
 * activation, login, registration, purchase and order events, activity pause and resume, a user
 * ID, and retention milestones from the next day to thirty days.
 */
package com.norlatro.messagecollect.collect;

import android.app.Activity;
import android.content.Context;

/**
 * 广告归因采集器
 */
public interface CollectInterface {
    void onAppCreate(Context context);

    void init(Context context, String appKey);

    void onAppActive(Context context);

    void onEventLogin(String userId, boolean isLogin);

    void onEventRegister(String adType, boolean isSplitOne);

    void onEventPurchase(String orderId, String userId, String productId, int price, String regionId, boolean isFirst, int serverId);

    void onOrderSubmit(int serverId);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void setUserUniqueID(String uniqueId);

    void onNextDayStay();

    void on24hStay();

    void on2dayStay();

    void on3dayStay();

    void on4dayStay();

    void on5dayStay();

    void on6dayStay();

    void onWeekStay();

    void on14dayStay();

    void on30dayStay();
}
