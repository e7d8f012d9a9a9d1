/*
 * Reports attribution events over HTTP: each event method calls report with a fixed event name,
 * which adds the stored appKey and userId and queues a request to the ksEvent interface URL. init
 * and setUserUniqueID fill those two fields; until they are called both are empty strings. The
 * creation, pause and resume hooks send nothing.
 */
package com.norlatro.layout.collect;

import android.app.Activity;
import android.content.Context;

import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.data.SessionManager;
import com.norlatro.messagecollect.collect.CollectInterface;

import java.util.HashMap;

/**
 * 快手归因 (接口方式): 转化事件经账号服务器的 ksEvent 接口上报, 不接快手SDK.
 */
public class KsApiCollector implements CollectInterface {
    /**
     * Both start empty, and their setters turn null into an empty string, so report never sends
     * null for them.
     */
    private String appKey = "";
    private String userId = "";

    private void report(String event, HashMap<String, String> extra) {
        // Reuses a caller's map instead of copying it, so the event, appKey and userId keys are
        // written into it and overwrite same-named entries.
        HashMap<String, String> params = extra != null ? extra : new HashMap<String, String>();
        params.put("event", event);
        params.put("appKey", appKey);
        params.put("userId", userId);
        // Queues the request with Object.class as the result type and null for the callback.
        ApiClient.enqueue(SessionManager.getInterfaceUrl("ksEvent"), params, Object.class, null);
    }

    @Override
    public void onAppCreate(Context context) {
    }

    @Override
    public void init(Context context, String appKey) {
        this.appKey = appKey == null ? "" : appKey;
    }

    @Override
    public void onAppActive(Context context) {
        report("activate", null);
    }

    @Override
    public void onEventLogin(String userId, boolean isLogin) {
        // Neither argument is sent; only the userId stored by setUserUniqueID goes out.
        report("login", null);
    }

    @Override
    public void onEventRegister(String adType, boolean isSplitOne) {
        // adType and isSplitOne are not sent.
        report("register", null);
    }

    @Override
    public void onEventPurchase(String orderId, String userId, String productId, int price, String regionId, boolean isFirst, int serverId) {
        // Only orderId, productId, price and isFirst are added; userId, regionId and serverId are
        // dropped. Example: price 600 with isFirst true gives price "600" and first "true".
        HashMap<String, String> extra = new HashMap<>();
        extra.put("orderId", orderId);
        extra.put("productId", productId);
        extra.put("price", String.valueOf(price));
        extra.put("first", String.valueOf(isFirst));
        report("purchase", extra);
    }

    @Override
    public void onOrderSubmit(int serverId) {
        report("order_submit", null);
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void setUserUniqueID(String uniqueId) {
        this.userId = uniqueId == null ? "" : uniqueId;
    }

    @Override
    public void onNextDayStay() {
        report("next_day_stay", null);
    }

    @Override
    public void on24hStay() {
        report("stay_24h", null);
    }

    @Override
    public void on2dayStay() {
        report("stay_2d", null);
    }

    @Override
    public void on3dayStay() {
        report("stay_3d", null);
    }

    @Override
    public void on4dayStay() {
        report("stay_4d", null);
    }

    @Override
    public void on5dayStay() {
        report("stay_5d", null);
    }

    @Override
    public void on6dayStay() {
        report("stay_6d", null);
    }

    @Override
    public void onWeekStay() {
        report("stay_7d", null);
    }

    @Override
    public void on14dayStay() {
        report("stay_14d", null);
    }

    @Override
    public void on30dayStay() {
        report("stay_30d", null);
    }
}
