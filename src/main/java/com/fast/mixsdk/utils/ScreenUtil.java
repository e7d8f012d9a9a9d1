/*
 * Screen measurement and orientation helpers: two ways to read the screen size, a dp-to-pixel
 * conversion, and locking the activity to its current orientation.
 */
package com.fast.mixsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * 屏幕尺寸与方向
 */
public class ScreenUtil {

    private static Point getRealSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealSize fills in the full display size, unlike the display metrics below, which may
        // leave out the system bars.
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }

    /**
     * The whole screen, system bars included.
     */
    public static int getScreenWidth(Context context) {
        return getRealSize(context).x;
    }

    public static int getScreenHeight(Context context) {
        return getRealSize(context).y;
    }

    /**
     * The area the app may draw in, from the display metrics.
     */
    public static int getScreenWidthInMetrics(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInMetrics(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Keeps the activity in the orientation it has now.
     */
    public static void lockScreenOrientation(Activity activity) {
        // Any orientation other than landscape locks to portrait; the sensor variants still let
        // the device turn upside down within the chosen orientation.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }
}
