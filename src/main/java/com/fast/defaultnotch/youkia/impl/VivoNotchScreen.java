/*
 * Detects a notch on vivo devices by calling android.util.FtFeature through reflection, and
 * converts the dp notch size to pixels before handing it to Notches.topCenter.
 */
package com.fast.defaultnotch.youkia.impl;

import android.app.Activity;

import com.fast.defaultnotch.util.net.CallBack;
import com.fast.defaultnotch.youkia.INotchScreen;

/**
 * vivo 刘海屏方案（Android O）：FtFeature 声明刘海，尺寸为 100dp x 27dp
 */
public class VivoNotchScreen implements INotchScreen {

    private static final int FEATURE_NOTCH = 0x00000020;

    @Override
    public boolean hasNotch(Activity activity) {
        // Any Throwable counts as no notch, such as a missing class or method, or a null result
        // failing to unbox.
        try {
            Class<?> feature = Class.forName("android.util.FtFeature");
            return (Boolean) feature.getMethod("isFeatureSupport", int.class).invoke(null, FEATURE_NOTCH);
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback notchSizeCallback) {
        float density = activity.getResources().getDisplayMetrics().density;
        // Casting truncates the fraction: at density 2.75 the values passed are 275 and 74, since
        // 74.25 loses its fraction.
        notchSizeCallback.onResult(Notches.topCenter(activity, (int) (100 * density), (int) (27 * density)));
    }

    @Override
    public void setDisplayInNotch(Activity activity, CallBack callBack) {
        // vivo lets every full-screen window use the notch area.
        Notches.answer(callBack, "true");
    }
}
