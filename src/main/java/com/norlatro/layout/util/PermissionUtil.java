/*
 * Checks which requested runtime permissions are still missing and reports through an
 * ActionCallBack: code 1 with an empty list when none are missing, or code 2 with the permissions
 * still denied. When some are missing, it can first show an explanatory dialog and then asks the
 * system. The callback waits in a static field until onRequestPermissionsResult receives the
 * matching request code, which clears the field and reports. Only one waiting callback is held, so
 * a second request made before the first result arrives replaces the first callback.
 */
package com.norlatro.layout.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限: 回调 1 全部授予, 2 有被拒绝的 (value 为被拒绝的权限列表).
 * 结果经游戏页面的 onRequestPermissionsResult -> OUniApi 回到这里.
 */
public class PermissionUtil {
    public static final int REQUEST_CODE = 1100;
    /**
     * Holds the callback waiting for the system result. request sets it, and
     * onRequestPermissionsResult takes and clears it, so a late or repeated result finds nothing
     * to report to.
     */
    private static ActionCallBack pending;

    public static void requestPermissions(Activity activity, String[] permissions, ActionCallBack callBack) {
        requestPermissions(activity, permissions, callBack, false);
    }

    /**
     * confirm: 配置了 PermissionConfirm 时先弹说明框.
     */
    public static void requestPermissions(final Activity activity, String[] permissions, final ActionCallBack callBack,
                                          boolean confirm) {
        // Only permissions not yet granted are requested, and this same list is what a cancel
        // reports.
        final List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty list means everything is already granted, so code 1 is reported at once and no
        // dialog or system request follows.
        if (denied.isEmpty()) {
            callBack.onActionResult(1, denied);
        } else if (confirm && Constants.PERMISSION_CONFIRM) {
            // The dialog is not cancelable, so back or outside taps cannot close it without one of
            // the two buttons.
            new AlertDialog.Builder(activity)
                    .setTitle("权限申请")
                    .setMessage("为保障账号安全与正常游戏，需要获取设备信息等权限。")
                    .setCancelable(false)
                    .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request(activity, denied, callBack);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel reports code 2 with every missing permission and never asks
                            // the system.
                            callBack.onActionResult(2, denied);
                        }
                    })
                    .show();
        } else {
            request(activity, denied, callBack);
        }
    }

    private static void request(Activity activity, List<String> permissions, ActionCallBack callBack) {
        // Stored before asking, because the answer arrives later through
        // onRequestPermissionsResult.
        pending = callBack;
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with another request code, or with no stored callback, are ignored.
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        ActionCallBack callBack = pending;
        // Cleared before calling back, so the callback may start a new request itself.
        pending = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grant entry counts as denied. For example, permissions
            // [A, B] with grantResults [GRANTED] gives denied [B] and code 2.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        callBack.onActionResult(denied.isEmpty() ? 1 : 2, denied);
    }
}
