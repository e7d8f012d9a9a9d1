/*
 * Wraps android.util.Log so that each level (v, d, i, w, e) has three entry points: a message
 * alone with the shared tag, an explicit tag, or the shared tag plus a flag that can force output.
 * Output is gated by the SDK-wide log switch, which is read from the FastMixSDK singleton on every
 * call. Long messages are cut into 1000-character pieces so that logcat does not truncate a single
 * oversized entry.
 */
package com.fast.mixsdk.utils;

import android.util.Log;

import com.fast.mixsdk.FastMixSDK;

/**
 * 日志输出
 */
public class Logger {
    /**
     * Default tag shared by the one-argument and flag overloads. setTAG changes it for every later
     * call, from any caller.
     */
    private static String TAG = "MixSDK";
    /**
     * Maximum number of characters per Log call. A 2500-character message is written as three
     * entries of 1000, 1000 and 500 characters.
     */
    private static final int printLength = 1000;//单行输出日志长度

    public static void setTAG(String TAG) {
        Logger.TAG = TAG;
    }

    public static void d(Object msg) {
        d(TAG, msg);
    }

    /**
     * 扩展，允许输出内容大于Log一次可以输出的内容
     *
     * @param msg
     * @param isReleaseLog 是否允许在release包输出logger
     */
    public static void d(String msg, Boolean isReleaseLog) {
        // Logs when either the global switch or isReleaseLog is true. isReleaseLog is unboxed
        // here, so passing null throws. A call such as d("text", true) resolves to this overload
        // rather than to d(String, Object).
        if (!logEnable() && !isReleaseLog) {
            return;
        }
        // Each pass writes the first 1000 characters and keeps the rest. A message of exactly 1000
        // characters skips the loop and goes out as one entry.
        while (msg.length() > printLength) {
            Log.d(TAG, msg.substring(0, printLength));
            msg = msg.substring(printLength);
        }
        Log.d(TAG, msg);
    }

    public static void d(String TAG, Object msg) {
        if (!logEnable()) {
            return;
        }
        // msg must be non-null, because toString is called on it before any chunking.
        String str = msg.toString();
        while (str.length() > printLength) {
            Log.d(TAG, str.substring(0, printLength));
            str = str.substring(printLength);
        }
        Log.d(TAG, str);
    }

    public static void v(Object msg) {
        v(TAG, msg);
    }

    /**
     * 扩展，允许输出内容大于Log一次可以输出的内容
     *
     * @param msg
     * @param isReleaseLog 是否允许在release包输出logger
     */
    public static void v(String msg, Boolean isReleaseLog) {
        if (!logEnable() && !isReleaseLog) {
            return;
        }
        while (msg.length() > printLength) {
            Log.v(TAG, msg.substring(0, printLength));
            msg = msg.substring(printLength);
        }
        Log.v(TAG, msg);
    }

    public static void v(String TAG, Object msg) {
        if (!logEnable()) {
            return;
        }
        String str = msg.toString();
        while (str.length() > printLength) {
            Log.v(TAG, str.substring(0, printLength));
            str = str.substring(printLength);
        }
        Log.v(TAG, str);
    }

    public static void i(Object msg) {
        i(TAG, msg);
    }

    /**
     * 扩展，允许输出内容大于Log一次可以输出的内容
     *
     * @param msg
     * @param isReleaseLog 是否允许在release包输出logger
     */
    public static void i(String msg, Boolean isReleaseLog) {
        if (!logEnable() && !isReleaseLog) {
            return;
        }
        while (msg.length() > printLength) {
            Log.i(TAG, msg.substring(0, printLength));
            msg = msg.substring(printLength);
        }
        Log.i(TAG, msg);
    }

    public static void i(String TAG, Object msg) {
        if (!logEnable()) {
            return;
        }
        String str = msg.toString();
        while (str.length() > printLength) {
            Log.i(TAG, str.substring(0, printLength));
            str = str.substring(printLength);
        }
        Log.i(TAG, str);
    }

    public static void w(Object msg) {
        w(TAG, msg);
    }

    /**
     * 扩展，允许输出内容大于Log一次可以输出的内容
     *
     * @param msg
     * @param isReleaseLog 是否允许在release包输出logger
     */
    public static void w(String msg, Boolean isReleaseLog) {
        if (!logEnable() && !isReleaseLog) {
            return;
        }
        while (msg.length() > printLength) {
            Log.w(TAG, msg.substring(0, printLength));
            msg = msg.substring(printLength);
        }
        Log.w(TAG, msg);
    }

    public static void w(String TAG, Object msg) {
        if (!logEnable()) {
            return;
        }
        String str = msg.toString();
        while (str.length() > printLength) {
            Log.w(TAG, str.substring(0, printLength));
            str = str.substring(printLength);
        }
        Log.w(TAG, str);
    }

    public static void e(Object msg) {
        e(TAG, msg);
    }

    public static void e(String msg, Boolean isReleaseLog) {
        if (!logEnable() && !isReleaseLog) {
            return;
        }
        while (msg.length() > printLength) {
            Log.e(TAG, msg.substring(0, printLength));
            msg = msg.substring(printLength);
        }
        Log.e(TAG, msg);
    }

    public static void e(String TAG, Object msg) {
        if (!logEnable()) {
            return;
        }
        String str = msg.toString();
        while (str.length() > printLength) {
            Log.e(TAG, str.substring(0, printLength));
            str = str.substring(printLength);
        }
        Log.e(TAG, str);
    }

    /**
     * Because the flag is read from the singleton each time, toggling it in FastMixSDK takes
     * effect on the very next log call.
     */
    private static boolean logEnable() {
        return FastMixSDK.getInstance().isLogEnable();
    }
}
