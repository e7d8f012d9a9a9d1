package com.fast.mixsdk.permission;

import java.util.List;

/**
 * The end of a request, called exactly once.
 */
public interface RequestCallback {
    void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
}
