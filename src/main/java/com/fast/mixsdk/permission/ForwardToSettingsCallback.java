package com.fast.mixsdk.permission;

import java.util.List;

/**
 * Called with the permissions the system no longer asks for; only the settings screen grants them.
 */
public interface ForwardToSettingsCallback {
    void onForwardToSettings(ForwardScope scope, List<String> deniedList);
}
