/*
 * Reads the notch flag from the ro.miui.notch system property and the size from the android dimens
 * notch_width and notch_height. It turns on drawing into the notch by calling Window.addExtraFlags
 * through reflection. Failures fall back to no notch, a null rect list, or "false".
 */
package com.fast.defaultnotch.youkia.impl;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Window;

import com.fast.defaultnotch.util.net.CallBack;
import com.fast.defaultnotch.youkia.INotchScreen;

/**
 * 小米刘海屏方案（Android O）：ro.miui.notch 声明刘海，尺寸取系统 dimen，Window.addExtraFlags 开启
 */
public class MiNotchScreen implements INotchScreen {

    /**
     * Three bits ORed into one mask, 0x700, passed in a single call.
     */
    private static final int FLAG_NOTCH_ALL = 0x00000100 | 0x00000200 | 0x00000400;

    @Override
    public boolean hasNotch(Activity activity) {
        // Only the exact value "1" counts; an unreadable property falls back to "0" and so to
        // false.
        return "1".equals(Notches.systemProperty("ro.miui.notch", "0"));
    }

    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback notchSizeCallback) {
        notchSizeCallback.onResult(Notches.topCenter(activity,
                systemDimen(activity, "notch_width"), systemDimen(activity, "notch_height")));
    }

    @Override
    public void setDisplayInNotch(Activity activity, CallBack callBack) {
        try {
            Window.class.getMethod("addExtraFlags", int.class).invoke(activity.getWindow(), FLAG_NOTCH_ALL);
            Notches.answer(callBack, "true");
        } catch (Throwable e) {
            // A missing addExtraFlags method or a failed invoke answers "false".
            Notches.answer(callBack, "false");
        }
    }

    private static int systemDimen(Activity activity, String name) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, which gives size 0, and topCenter then
        // answers null.
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
