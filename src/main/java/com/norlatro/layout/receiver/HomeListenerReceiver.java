/*
 * Turns the system close-dialogs broadcast into a call to FloatWindowManager.onHomePressed. It
 * fires when the reason extra is the home key or the recent-apps key. One receiver is held
 * statically and handed out by getInstance.
 */
package com.norlatro.layout.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norlatro.layout.manager.FloatWindowManager;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.ViewUtils;

/**
 * 注册Home键的广播
 */

public class HomeListenerReceiver extends BroadcastReceiver {

    String SYSTEM_REASON = "reason";
    String SYSTEM_HOME_KEY = "homekey"; // 主屏幕按键常量值
    String SYSTEM_RECENT_APPS = "recentapps";
    private static HomeListenerReceiver instance = null;

    private HomeListenerReceiver() {
    }

    public static HomeListenerReceiver getInstance() {
        if (instance == null) {
            instance = new HomeListenerReceiver();
        }
        return instance;
    }

    /**
     * Returns the held receiver without creating one; it is null after the receiver has
     * unregistered itself.
     */
    public static HomeListenerReceiver peekInstance() {
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Precedence groups this as (instance held and app not running) or SDK not initialised.
        // Either case unregisters from the application context and clears the static, so a later
        // getInstance builds a fresh receiver.
        if (instance != null && !ViewUtils.isAppRunning(context, context.getPackageName()) || !MixSDK.isInited()) {
            context.getApplicationContext().unregisterReceiver(instance);
            instance = null;
            return;
        }
        String action = intent.getAction();
        if (action != null && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_REASON);
            // TextUtils.equals accepts a missing extra; a null reason matches neither constant and
            // the broadcast is ignored.
            if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                // 按下Home键
                FloatWindowManager.getInstance().onHomePressed();
            } else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
                // 最近任务键
                FloatWindowManager.getInstance().onHomePressed();
            }
        }
    }
}
