/*
 * Static helpers for Android permission state: isGranted and areNotificationsEnabled query the
 * system, init wraps an Activity in a PermissionMediator, and the nested permission class holds
 * permission-name constants.
 */
package com.fast.mixsdk.permission;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionX {

    public static int Check_Permission_Suc = 0x323;
    public static int Check_Permission_Fail = 0x324;


    public static PermissionMediator init(Activity activity) {
        return new PermissionMediator(activity);
    }

    /**
     * 判断操作是否被允许
     *
     * @param context    Context
     * @param permission 权限名
     * @return boolean
     */
    public static boolean isGranted(Context context, String permission) {
        // Runtime permissions exist only from API 23; on older versions permissions are granted at
        // install time, so this returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    public static boolean areNotificationsEnabled(Context context) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification switch can be queried only from API 24, so older versions report
        // notifications as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return manager.areNotificationsEnabled();
        }
        return true;
    }

    public static final class permission {

        public static final String POST_NOTIFICATIONS =
                "android.permission.POST_NOTIFICATIONS";
    }

}
