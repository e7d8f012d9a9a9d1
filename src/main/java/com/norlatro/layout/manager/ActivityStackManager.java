/*
 * Tracks activities in one process-wide list: pages add and remove themselves, isActivityExist
 * reports whether any tracked page is not finishing, and closeAllActivity finishes every tracked
 * page and empties the list.
 */
package com.norlatro.layout.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 自己打开的页面
 */
public class ActivityStackManager {
    private static final ActivityStackManager instance = new ActivityStackManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public boolean isEmpty() {
        return activities.isEmpty();
    }

    /** 是否还有未关闭的SDK页面 */
    public boolean isActivityExist() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public void closeAllActivity() {
        // Iterates over a copy so the loop is not disturbed if the list changes while activities
        // finish.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
