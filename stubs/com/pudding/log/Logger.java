/*
 * Stand-in for the maker's log utility (com.pudding.log.Logger): writes to android.util.Log.
 */
package com.pudding.log;

import android.util.Log;

public class Logger {
    private static String tag = "PUD";

    public static void init(String logTag, boolean isDebug) {
        tag = logTag;
    }

    public static void i(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
