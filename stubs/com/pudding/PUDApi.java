/*
 * Stand-in for the maker's shared library entry (com.pudding.PUDApi), which no registry serves:
 * the members the SDK calls. The resource loader serves resources by name from the app's own
 * resources (the resource APK is not opened); logging goes to android.util.Log.
 */
package com.pudding;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;

public class PUDApi {
    public static boolean isSimulator(Context context) {
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE;
        return fingerprint.startsWith("generic") || fingerprint.contains("robolectric")
                || hardware.contains("goldfish") || hardware.contains("ranchu")
                || String.valueOf(Build.MODEL).contains("Emulator");
    }

    public static void initResLoader(Context context, String resApkPath, String partitionCode, String md5,
                                     boolean decode, String decodeDir, String tempDir) {
        ReflectResource.getInstance(context);
    }

    public static void initLog(Application application, boolean debug, String tag) {
        Logger.init(tag, debug);
    }
}
