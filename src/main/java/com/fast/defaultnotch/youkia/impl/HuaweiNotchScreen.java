/*
 * Reaches ROM classes by reflection: HwNotchSizeUtil for detection and size, and LayoutParamsEx to
 * flag the window. Any reflection failure becomes a negative answer: false, a null rect list, or
 * "false".
 */
package com.fast.defaultnotch.youkia.impl;

import android.app.Activity;
import android.view.WindowManager;

import com.fast.defaultnotch.util.net.CallBack;
import com.fast.defaultnotch.youkia.INotchScreen;

/**
 * 华为刘海屏方案（Android O），通过华为 ROM 的 HwNotchSizeUtil 与 LayoutParamsEx
 */
public class HuaweiNotchScreen implements INotchScreen {

    private static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            // The Boolean result is unboxed; a missing class or method lands in the catch and
            // reads as no notch.
            return (Boolean) sizeUtil().getMethod("hasNotchInScreen").invoke(null);
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback notchSizeCallback) {
        int[] size;
        try {
            size = (int[]) sizeUtil().getMethod("getNotchSize").invoke(null);
        } catch (Throwable e) {
            // A zero size makes Notches.topCenter return null. With a real size, e.g. {100, 80} on
            // a screen 1080 pixels wide, the rect is (490, 0, 590, 80).
            size = new int[]{0, 0};
        }
        notchSizeCallback.onResult(Notches.topCenter(activity, size[0], size[1]));
    }

    @Override
    public void setDisplayInNotch(Activity activity, CallBack callBack) {
        try {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            Class<?> ex = Class.forName("com.huawei.android.view.LayoutParamsEx");
            // LayoutParamsEx is built around the window's own attributes object, and after
            // addHwFlags those attributes are set back on the window.
            Object params = ex.getConstructor(WindowManager.LayoutParams.class).newInstance(attributes);
            ex.getMethod("addHwFlags", int.class).invoke(params, FLAG_NOTCH_SUPPORT);
            activity.getWindow().setAttributes(attributes);
            Notches.answer(callBack, "true");
        } catch (Throwable e) {
            // Any failure, including the class missing on other ROMs, answers "false" on the main
            // thread.
            Notches.answer(callBack, "false");
        }
    }

    /**
     * Looked up on every call rather than cached; each caller catches the ClassNotFoundException.
     */
    private static Class<?> sizeUtil() throws ClassNotFoundException {
        return Class.forName("com.huawei.android.util.HwNotchSizeUtil");
    }
}
