/*
 * A shared instance that keeps the floating logo ball and the top warning banner, each added
 * straight to an Activity's WindowManager. The logo view survives hide and show and is re-added
 * only when it is detached. Moving to a different Activity rebuilds it. setStatus(-1) drops the
 * logo and removes the banner.
 */
package com.norlatro.layout.manager;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.fast.mixsdk.utils.ScreenUtil;
import com.norlatro.layout.base.BaseFloatingView;
import com.norlatro.layout.bean.TopContentInfo;
import com.norlatro.layout.constant.Constants;
import com.norlatro.layout.floatview.LogoFloatView;
import com.norlatro.layout.floatview.TopWarnFloatView;
import com.norlatro.layout.main.MixSDK;

/**
 * 登录后的悬浮球与置顶提醒, 加在游戏 Activity 的窗口上
 */
public class FloatWindowManager {
    private static final FloatWindowManager instance = new FloatWindowManager();
    private LogoFloatView logoFloatView;
    private TopWarnFloatView topWarnFloatView;

    public static FloatWindowManager getInstance() {
        return instance;
    }

    /** 已登录且未关闭悬浮球时, 在 Activity 上显示悬浮球 (首次在右边缘) */
    public void showFloatWindow(Context context) {
        // Gives up unless the view context is a live Activity, the user is logged in and the
        // floating view has not been switched off.
        Context viewContext = MixSDK.getViewContext(context);
        if (!(viewContext instanceof Activity) || ((Activity) viewContext).isFinishing() || ((Activity) viewContext).isDestroyed()
                || !MixSDK.isLogin() || Constants.CLOSE_FLOAT_VIEW) {
            return;
        }
        Activity activity = (Activity) viewContext;
        // A floating view belongs to one Activity's window, so for a new Activity it is removed
        // from the old window and rebuilt.
        if (logoFloatView != null && logoFloatView.getContext() != activity) {
            hideFloatWindow();
            logoFloatView = null;
        }
        if (logoFloatView == null) {
            logoFloatView = new LogoFloatView(activity);
            // Only a new view gets the start position: x at the screen width (right edge) and y at
            // a third of the height, for example 2400 tall gives 800. A re-shown view keeps where
            // it was.
            logoFloatView.updateViewPositionX(ScreenUtil.getScreenWidth(activity));
            logoFloatView.updateViewPositionY(ScreenUtil.getScreenHeight(activity) / 3);
        }
        // getParent is null only when the view is detached; adding an attached view again would
        // fail.
        if (logoFloatView.getParent() == null) {
            activity.getWindowManager().addView(logoFloatView, logoFloatView.mParams);
            logoFloatView.onAfterView();
        }
    }

    public void hideFloatWindow() {
        remove(logoFloatView);
    }

    /** -1: 已退出登录, 悬浮球与置顶提醒不再保留 */
    public void setStatus(int status) {
        if (status == -1) {
            // Only the logo reference is dropped here, while the banner is also removed from its
            // window.
            logoFloatView = null;
            dismissTopWarn();
        }
    }

    /** 置顶提醒, 在屏幕顶部居中 */
    public void showTopWarn(Activity activity, TopContentInfo topContentInfo) {
        dismissTopWarn();
        topWarnFloatView = new TopWarnFloatView(activity, topContentInfo);
        // Set before addView, because the params are read when the view is added.
        topWarnFloatView.mParams.gravity = Gravity.TOP | Gravity.CENTER;
        activity.getWindowManager().addView(topWarnFloatView, topWarnFloatView.mParams);
        topWarnFloatView.onAfterView();
    }

    public void dismissTopWarn() {
        remove(topWarnFloatView);
        topWarnFloatView = null;
    }

    /**
     * Does nothing for a null or detached view; the cast holds because both views are built with
     * an Activity.
     */
    private static void remove(BaseFloatingView view) {
        if (view != null && view.getParent() != null) {
            ((Activity) view.getContext()).getWindowManager().removeView(view);
        }
    }

    public void onHomePressed() {
        hideFloatWindow();
    }
}
