/*
 * Wraps Android runtime-permission calls: checking whether permissions are granted, requesting
 * them, and asking whether a rationale should be shown. It also parses a configuration string in
 * which entries are separated by "/" and each entry holds a permission name, a "-", and a message
 * to show for it. The overloads that take no Activity use the Activity held by FastMixSDK.
 */
package com.fast.mixsdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.fast.mixsdk.FastMixSDK;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 权限管理工具类
 */

public class PermissionUtil {

    /**
     * Request codes to pass to requestPermission. They are distinct so that a result can be
     * matched to what was asked.
     */
    public static final int ALL_PERMISSION = 170;

    public static final int READ_PHONE_STATE = 171;

    public static final int WRITE_EXTERNAL_STORAGE = 172;

    public static final int ACCESS_WIFI_STATE = 173;

    public static final int GO_SETTINGS_PAGE = 180;

    public static final String key = "permissions";

    public static final String regex = "/";
    public static final String regexInner = "-";
    public static final String shouldShow = "shouldShow";
    public static final String shouldNotShow = "shouldNotShow";

    /**
     * 检查是否有该权限
     *
     * @param activity
     * @param perm
     * @return
     */
    public static boolean checkPermission(Activity activity, String perm) {
        // Runtime permissions exist only from Android 6.0 (M). Below that version, permissions are
        // granted at install time, so every check reports true.
        if (FastUtils.getSDKVersion() < Build.VERSION_CODES.M)
            return true;

        int hasPermission = ContextCompat.checkSelfPermission(activity, perm);

        return hasPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查是否有所有权限
     *
     * @param activity
     * @param permissions
     * @return
     */
    public static boolean checkPermission(Activity activity, String[] permissions) {
        if (FastUtils.getSDKVersion() < Build.VERSION_CODES.M)
            return true;

        // Stops at the first permission that is not granted. An empty array yields true.
        for (String permission : permissions) {
            int hasPermission = ContextCompat.checkSelfPermission(activity, permission);
            if (hasPermission != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * 请求一条权限
     *
     * @param activity
     * @param permission
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{
                permission
        }, requestCode);
    }

    /**
     * 请求权限数组
     *
     * @param activity
     * @param permissions
     */
    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 检测是否应该请求权限
     * 在第一次之后为true
     */
    public static boolean shouldRequest(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * 检测是否应该请求权限数组
     * 在第一次之后为true
     */
    public static boolean shouldRequest(Activity activity, String[] permissions) {
        // Returns true only if every permission should show a rationale, and a single false makes
        // the whole result false. An empty array yields true.
        for (String permission : permissions) {
            if (!shouldRequest(activity, permission))
                return false;
        }
        return true;
    }

    /**
     * 处理获取的权限数组
     *
     * @param perms
     * @return
     */
    public static String[] getPermissions(String perms) {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(perms))
            return list.toArray(new String[0]);

        // For "P1-text/P2" the split gives "P1-text" and "P2", and the result is P1 and P2. The
        // message part after "-" is dropped.
        String[] permissions = perms.split(regex);
        for (String permission : permissions) {
            String[] perm_msg = permission.split(regexInner);
            // An entry made only of dashes splits into an empty array, because String.split drops
            // trailing empty strings, so that entry is skipped here.
            if (perm_msg.length > 0) {
                list.add(perm_msg[0]);
            }
        }

        return list.toArray(new String[0]);
    }

    /**
     * 检测哪些权限需要申请
     *
     * @param permissions
     * @return
     */
    public static String[] getPermissionsDenied(String[] permissions) {
        // Uses the Activity returned by FastMixSDK in place of one supplied by the caller.
        return getPermissionsDenied(FastMixSDK.getInstance().getContext(), permissions);
    }

    /**
     * 检测哪些权限需要申请
     *
     * @param activity
     * @param permissions
     * @return
     */
    public static String[] getPermissionsDenied(Activity activity, String[] permissions) {
        ArrayList<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(activity, permission))
                deniedList.add(permission);
        }

        return deniedList.toArray(new String[0]);
    }

    /**
     * 检测哪些权限不提示
     *
     * @param permissions
     * @return
     */
    public static HashMap<String, String[]> checkPermissionState(String[] permissions) {
        return checkPermissionState(FastMixSDK.getInstance().getContext(), permissions);
    }

    /**
     * 检测哪些权限不提示
     *
     * @param activity
     * @param permissions
     * @return
     */
    public static HashMap<String, String[]> checkPermissionState(Activity activity, String[] permissions) {
        HashMap<String, String[]> map = new HashMap<>();
        ArrayList<String> show = new ArrayList<>();
        ArrayList<String> notShow = new ArrayList<>();
        for (String permission : permissions) {
            // shouldShowRequestPermissionRationale is false both before the first request and
            // after the user has chosen not to be asked again. The "not show" list therefore mixes
            // these two cases, and callers must tell them apart themselves.
            if (shouldRequest(activity, permission)) {
                show.add(permission);
            } else {
                notShow.add(permission);
            }
        }

        // Both keys are always present, each holding a possibly empty array.
        map.put(shouldShow, show.toArray(new String[0]));
        map.put(shouldNotShow, notShow.toArray(new String[0]));
        return map;
    }

    /**
     * 获取权限的提示
     *
     * @param perms
     * @param permission
     * @return
     */
    public static String getMessage(String perms, String permission) {
        // The permission name is trimmed and matched case-insensitively. For an entry "P1-a-b" the
        // message returned is "a", because only the text between the first and second "-" is
        // taken. Entries without a message are skipped, and "" is returned when no entry matches.
        String name = permission.trim();

        String target = perms.trim();
        String[] permissions = target.split(regex);
        for (String perm : permissions) {
            String[] perm_msg = perm.split(regexInner);
            if (perm_msg.length > 1) {
                if (perm_msg[0].equalsIgnoreCase(name))
                    return perm_msg[1];
            }
        }
        return "";
    }
}
