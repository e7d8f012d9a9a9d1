package com.fast.mixsdk.permission;

import java.util.List;

/**
 * Lets the forward-to-settings callback send the user to the app's settings screen; the request
 * ends when the user comes back.
 */
public class ForwardScope {

    private final PermissionBuilder builder;

    ForwardScope(PermissionBuilder builder) {
        this.builder = builder;
    }

    /**
     * An empty list ends the request without a dialog.
     */
    public void showForwardToSettingsDialog(List<String> permissions, String message,
                                            String positiveText, String negativeText) {
        if (permissions.isEmpty()) {
            builder.finish();
            return;
        }
        new DefaultDialog(builder.activity, permissions, message, positiveText, negativeText,
                builder::forwardToSettings, builder::finish).show();
    }
}
