/*
 * Fallback for unrecognised Android O ROMs: it claims a notch but reports no rectangles, so the
 * manager ends up reporting none, and it answers display-in-notch with "true" after a delay.
 */
package com.fast.defaultnotch.youkia.impl;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.fast.defaultnotch.util.net.CallBack;
import com.fast.defaultnotch.youkia.INotchScreen;

/**
 * 默认刘海屏方案
 */
public class AndroidDefaultNotchScreen implements INotchScreen {
    @Override
    public boolean hasNotch(Activity activity) {

        return true;
    }

    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback notchSizeCallback) {
        notchSizeCallback.onResult(null);

    }

    @Override
    public void setDisplayInNotch(Activity activity, CallBack callBack) {
        Log.d("Notch", "setDisplayInNotch android");
        Log.w("Notch", "openNotchScreen打印333");
        // The no-argument Handler binds to the calling thread's Looper, so the callback runs there
        // 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callBack.callBack("true");
            }
        }, 500);
    }
}
