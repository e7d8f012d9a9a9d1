/*
 * Uses the platform DisplayCutout API. hasNotch always says yes. getNotchRect reads the cutout
 * from the decor view's insets on the main thread. setDisplayInNotch switches the window to
 * short-edge cutout mode and answers "true".
 */
package com.fast.defaultnotch.youkia.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.fast.defaultnotch.util.net.CallBack;
import com.fast.defaultnotch.youkia.INotchScreen;

/**
 * Android P 及以上的官方刘海屏方案
 */
@TargetApi(Build.VERSION_CODES.P)
public class AndroidPNotchScreen implements INotchScreen {

    @Override
    public boolean hasNotch(Activity activity) {
        // The cutout is known only once the window is attached; getNotchRect decides.
        return true;
    }

    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback notchSizeCallback) {
        // Posting to the main looper defers the read and runs it on the UI thread. Before the view
        // is attached, getRootWindowInsets returns null and the answer is null.
        new Handler(Looper.getMainLooper()).post(() -> {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            // A screen without a cutout also gives null, the same answer as unattached insets.
            notchSizeCallback.onResult(cutout == null ? null : cutout.getBoundingRects());
        });
    }

    @Override
    public void setDisplayInNotch(Activity activity, CallBack callBack) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        // Writing the attributes back is what applies the new mode; changing the returned object
        // alone does not update the window.
        activity.getWindow().setAttributes(attributes);
        // Always answers "true", with nothing checked after the mode is set.
        Notches.answer(callBack, "true");
    }
}
