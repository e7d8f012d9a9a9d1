/*
 * Reads device identifiers and a few system facts, returning fixed placeholder strings when an
 * identifier comes back null or empty or its lookup throws. Also hides the soft keyboard for a
 * view and checks whether any running process name starts with a given package name.
 */
package com.norlatro.layout.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 设备信息; 取不到时给默认值.
 */
public class ViewUtils {
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        // The catch covers a null telephony manager and the SecurityException thrown when
        // phone-state permission is missing.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            // Null and empty IDs both map to the placeholder.
            return imei != null && !imei.isEmpty() ? imei : "default_imei";
        } catch (Exception e) {
            return "default_imei";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi != null && !imsi.isEmpty() ? imsi : "00000000000";
        } catch (Exception e) {
            return "00000000000";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getLanguage(Context context) {
        // Takes the first locale of the current configuration, which is the user's primary one.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }

    public static String getMac(Context context) {
        try {
            // Scans every network interface, but only the one named wlan0 that has a hardware
            // address is used.
            List<NetworkInterface> list = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : list) {
                byte[] mac = nif.getHardwareAddress();
                if ("wlan0".equalsIgnoreCase(nif.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte becomes two upper-case hex digits, joined by colons. For
                        // example, bytes 0x0A, 0xFF give "0A:FF", since %02X formats a negative
                        // byte as its unsigned value.
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no wlan0 address is found or the interface enumeration throws.
        return "02:00:00:00:00:00";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "default_androidid";
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the view's window token, so nothing happens with a null view or a missing
        // service.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service and a null process list both lead to false.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // This is a prefix match, so packageName "com.a" matches "com.a:push" and also
                // "com.ab".
                if (info.processName.startsWith(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
