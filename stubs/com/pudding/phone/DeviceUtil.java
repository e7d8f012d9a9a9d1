/*
 * Stand-in for the maker's device utility (com.pudding.phone.DeviceUtil). The OAID comes from a
 * phone maker's identifier service, which this JVM lacks: the OAID is empty, as on a device
 * without that service.
 */
package com.pudding.phone;

import android.app.Application;
import android.content.Context;

public class DeviceUtil {
    public static void register(Application app) {
    }

    public static String getSynOAID(Context context) {
        return "";
    }
}
