package com.fast.mixsdk.permission;

import java.util.List;

/**
 * Called with the permissions the user denied while the system still allows asking again.
 */
public interface ExplainReasonCallback {
    void onExplainReason(ExplainScope scope, List<String> deniedList);
}
