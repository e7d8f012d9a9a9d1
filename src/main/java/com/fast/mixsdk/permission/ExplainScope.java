package com.fast.mixsdk.permission;

import java.util.List;

/**
 * Lets the explain-reason callback show why the permissions are needed; positive asks again.
 */
public class ExplainScope {

    private final PermissionBuilder builder;

    ExplainScope(PermissionBuilder builder) {
        this.builder = builder;
    }

    /**
     * An empty list ends the request without a dialog.
     */
    public void showRequestReasonDialog(List<String> permissions, String message,
                                        String positiveText, String negativeText) {
        if (permissions.isEmpty()) {
            builder.finish();
            return;
        }
        new DefaultDialog(builder.activity, permissions, message, positiveText, negativeText,
                () -> builder.requestAgain(permissions), builder::finish).show();
    }
}
