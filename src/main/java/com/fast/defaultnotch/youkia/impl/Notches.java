package com.fast.defaultnotch.youkia.impl;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.fast.defaultnotch.util.net.CallBack;

import java.util.Collections;
import java.util.List;

/**
 * Helpers shared by the vendor implementations.
 */
final class Notches {

    private Notches() {
    }

    /**
     * A notch of the given size centred on the top edge of the screen, or null when the size is
     * not known.
     */
    static List<Rect> topCenter(Activity activity, int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int left = (metrics.widthPixels - width) / 2;
        return Collections.singletonList(new Rect(left, 0, left + width, height));
    }

    /**
     * Callers may show UI from the callback, so it always runs on the main thread.
     */
    static void answer(CallBack callBack, String result) {
        new Handler(Looper.getMainLooper()).post(() -> callBack.callBack(result));
    }

    static String systemProperty(String key, String def) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Throwable e) {
            return def;
        }
    }
}
