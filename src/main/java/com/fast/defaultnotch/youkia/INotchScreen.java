/*
 * Contract for notch handling, one implementation per vendor: detect a notch, report its
 * rectangles through a callback, and let the window draw into it, answering through CallBack.
 * Implementations answer getNotchRect with null when no size is known, and setDisplayInNotch with
 * "true" or "false".
 */
package com.fast.defaultnotch.youkia;

import android.app.Activity;
import android.graphics.Rect;

import com.fast.defaultnotch.util.net.CallBack;

import java.util.List;

/**
 * 刘海屏接口，每个厂商一个实现
 */
public interface INotchScreen {

    boolean hasNotch(Activity activity);

    /**
     * Answers with the notch rects in screen pixels, or null when there are none.
     */
    void getNotchRect(Activity activity, NotchSizeCallback notchSizeCallback);

    /**
     * Implementations answer on the main thread through Notches.answer, so the callback may touch
     * UI.
     */
    void setDisplayInNotch(Activity activity, CallBack callBack);

    interface NotchSizeCallback {
        void onResult(List<Rect> notchRects);
    }

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    interface NotchScreenDetailInfoCallback {
        void onDetailResult(NotchScreenInfo notchScreenInfo, int notchWidth, int notchHeight,
                            String deviceOrientation, String deviceOrientCalc);
    }

    /**
     * Plain holder: hasNotch starts false and notchRects starts null until a caller fills them.
     */
    class NotchScreenInfo {
        public boolean hasNotch = false;
        public List<Rect> notchRects;
    }
}
