/*
 * Reports a notch on OPPO devices by asking the package manager for a system feature, hands a
 * fixed notch size to Notches.topCenter and passes what it returns to the callback, and answers
 * "true" when asked about drawing into the notch.
 */
package com.fast.defaultnotch.youkia.impl;

import android.app.Activity;

import com.fast.defaultnotch.util.net.CallBack;
import com.fast.defaultnotch.youkia.INotchScreen;

/**
 * OPPO 刘海屏方案（Android O）：系统特性声明刘海，尺寸为固定的 324x80 像素
 */
public class OppoNotchScreen implements INotchScreen {

    @Override
    public boolean hasNotch(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback notchSizeCallback) {
        notchSizeCallback.onResult(Notches.topCenter(activity, 324, 80));
    }

    @Override
    public void setDisplayInNotch(Activity activity, CallBack callBack) {
        // OPPO lets every full-screen window use the notch area.
        Notches.answer(callBack, "true");
    }
}
