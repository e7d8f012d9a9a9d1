package com.fast.mixsdk.permission;

import android.app.Activity;

import java.util.List;

/**
 * PermissionX.init(activity).permissions(list) starts a request chain on a plain Activity.
 */
public class PermissionMediator {

    private final Activity activity;

    public PermissionMediator(Activity activity) {
        this.activity = activity;
    }

    public PermissionBuilder permissions(List<String> permissions) {
        return new PermissionBuilder(activity, permissions);
    }
}
