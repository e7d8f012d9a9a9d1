/*
 * Runs one permission request from start to result. request() asks the system, through an
 * InvisibleFragment, for the permissions not yet granted. onRequestResult sorts the denials into
 * those the system may still ask for and those only settings can grant, and passes one list to the
 * matching scope callback. That callback's dialogs lead back into requestAgain, forwardToSettings
 * or finish, and finish detaches the fragment and reports each permission once.
 */
package com.fast.mixsdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks the system for the permissions, then, for those denied, lets the caller explain the reason
 * (the system may still ask) or send the user to the settings screen (it may not), and ends with
 * one RequestCallback.
 */
public class PermissionBuilder {

    final Activity activity;
    private final List<String> permissions;
    private ExplainReasonCallback explainReasonCallback;
    private ForwardToSettingsCallback forwardToSettingsCallback;
    private RequestCallback requestCallback;
    private InvisibleFragment fragment;
    /**
     * Holds the permissions granted in any result so far; isGranted counts these as granted
     * without asking the system again.
     */
    private final Set<String> grantedByResult = new LinkedHashSet<>();

    PermissionBuilder(Activity activity, List<String> permissions) {
        this.activity = activity;
        // Drops duplicates but keeps first-seen order, so [CAMERA, CAMERA, RECORD_AUDIO] becomes
        // [CAMERA, RECORD_AUDIO] and each permission is asked for and reported once.
        this.permissions = new ArrayList<>(new LinkedHashSet<>(permissions));
    }

    public PermissionBuilder onExplainRequestReason(ExplainReasonCallback callback) {
        explainReasonCallback = callback;
        return this;
    }

    public PermissionBuilder onForwardToSettings(ForwardToSettingsCallback callback) {
        forwardToSettingsCallback = callback;
        return this;
    }

    public void request(RequestCallback callback) {
        requestCallback = callback;
        requestAgain(permissions);
    }

    void requestAgain(List<String> list) {
        List<String> denied = new ArrayList<>();
        for (String permission : list) {
            if (!isGranted(permission)) {
                denied.add(permission);
            }
        }
        // Before Android M there is no runtime prompt, so the request ends with whatever the
        // checks report.
        if (denied.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            finish();
            return;
        }
        fragment().requestNow(this, denied.toArray(new String[0]));
    }

    void forwardToSettings() {
        fragment().forwardToSettings(this);
    }

    void onRequestResult(String[] requested, int[] results) {
        List<String> explainList = new ArrayList<>();
        List<String> forwardList = new ArrayList<>();
        // The loop is bounded by both arrays; empty arrays give two empty lists, and the request
        // ends in finish.
        for (int i = 0; i < requested.length && i < results.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                grantedByResult.add(requested[i]);
                continue;
            }
            if (activity.shouldShowRequestPermissionRationale(requested[i])) {
                explainList.add(requested[i]);
            } else {
                forwardList.add(requested[i]);
            }
        }
        // Explaining comes first. For requested [A, B, C] with results granted, denied, denied and
        // a rationale only for B, the explain callback gets [B] and C waits. If the explain
        // callback is unset, control falls through to the forward branch.
        if (!explainList.isEmpty() && explainReasonCallback != null) {
            explainReasonCallback.onExplainReason(new ExplainScope(this), explainList);
        } else if (!forwardList.isEmpty() && forwardToSettingsCallback != null) {
            forwardToSettingsCallback.onForwardToSettings(new ForwardScope(this), forwardList);
        } else {
            finish();
        }
    }

    void finish() {
        if (fragment != null) {
            fragment.detach();
            fragment = null;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            (isGranted(permission) ? granted : denied).add(permission);
        }
        // request() sets requestCallback; allGranted is true only when no permission is left
        // denied.
        requestCallback.onResult(denied.isEmpty(), granted, denied);
    }

    private boolean isGranted(String permission) {
        return grantedByResult.contains(permission) || PermissionX.isGranted(activity, permission);
    }

    private InvisibleFragment fragment() {
        if (fragment == null) {
            fragment = InvisibleFragment.attach(activity);
        }
        return fragment;
    }
}
