/*
 * Calls FastTools through the game activity's reflective plugin entry points, by class name and
 * method name, and checks the returned strings or the JSON lines sent back to the game. The
 * download tests pair GameHost's local server with the progress dialog; the dialog closing marks
 * the worker's end. A good download then asks for the unknown-sources setting before it launches
 * the installer. FastTools keeps a static instance, so that instance is cleared by reflection
 * before every test.
 */
package com.fast.mixsdk.utils;

import static com.fast.mixsdk.GameHost.serve;
import static com.fast.mixsdk.GameHost.startGame;
import static com.fast.mixsdk.GameHost.unity;
import static com.fast.mixsdk.GameHost.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;
import android.widget.TextView;

import com.evvonor.bridge.FastUnityContext;
import com.fast.mixsdk.dialog.ProgressDialog;
import com.fast.mixsdk.plugin.FastAD;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FastToolsTest {
    private static final String TOOLS = "com.fast.mixsdk.utils.FastTools";

    /** FastTools keeps the files directory of the first app it saw; each test has a new app. */
    @Before
    public void forgetEarlierApps() throws Exception {
        // Clearing the static field makes the next call build FastTools from this test's
        // application, so its files directory is the current one.
        Field tools = FastTools.class.getDeclaredField("fastTools");
        tools.setAccessible(true);
        tools.set(null, null);
    }

    /** Runs the main looper until the download's worker has posted its end. */
    private static ProgressDialog download(FastUnityContext game, String url) throws Exception {
        // The version argument becomes the file name; for example, 2.0.8 gives
        // fast-force-update/2.0.8.apk.
        game.callPluginFunc(TOOLS, "downloadAndInstallApk", "2.0.8", url);
        ShadowLooper.idleMainLooper();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Polls at most 100 times at 20 ms each, about two seconds. The sleep lets the worker
        // thread progress, and idling delivers what it posted.
        for (int i = 0; i < 100 && dialog.isShowing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return dialog;
    }

    @Test
    public void toolsAnswerTheGame() throws Exception {
        FastUnityContext game = startGame();
        assertEquals(android.os.Build.VERSION.RELEASE, game.callPluginFuncWithReturn(TOOLS, "getOSVersion"));
        assertTrue(new JSONObject(game.callPluginFuncWithReturn(TOOLS, "getMemory")).getLong("maxMemory") > 0);
        assertEquals("2G", game.callPluginFuncWithReturn(TOOLS, "getNetworkType")); // Robolectric: EDGE
        assertEquals("UNKNOWN", game.callPluginFuncWithReturn(TOOLS, "getCarrierType"));
        assertEquals("false", game.callPluginFuncWithReturn(TOOLS, "isRoot"));
        // The sticky broadcast supplies the battery state that getBatteryInfo reports, with the
        // charging status coming back as isCharging 1.
        game.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        game.callPluginFunc(TOOLS, "getBatteryInfo");
        assertEquals("{\"code\":800,\"msg\":\"{\\\"level\\\":42,\\\"scale\\\":100,\\\"isCharging\\\":1}\"}\n", unity());
    }

    @Test
    public void downloadShowsProgressAndEndsInTheInstaller() throws Exception {
        // The body is 20000 zero bytes, and only its length is compared with the saved file.
        byte[] apk = new byte[20000];
        HttpServer server = serve("/", 200, apk);
        FastUnityContext game = startGame();
        ProgressDialog dialog = download(game, url(server, "/game.apk"));
        assertEquals("100%", ((TextView) dialog.findViewById(ResourceUtil.getViewId(game,
                "fast_mixsdk_progress_dialog_progress_tv"))).getText().toString());
        File file = new File(game.getFilesDir(), "fast-force-update/2.0.8.apk");
        assertEquals(apk.length, file.length());
        // Before installing, the tool opens the unknown-app-sources setting, and returning
        // RESULT_OK lets it go on to the install intent.
        Intent sources = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, sources.getAction());
        shadowOf(game).receiveResult(sources, Activity.RESULT_OK, null);
        Intent install = shadowOf(game).getNextStartedActivity();
        // The install intent carries a file-provider content URI whose path segment is
        // fast_force_update, unlike the fast-force-update directory on disk.
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive "
                + "content://com.evvonor.game.fileProvider/fast_force_update/2.0.8.apk",
                install.getAction() + " " + install.getType() + " " + install.getData());
        server.stop(0);
    }

    @Test
    public void failedDownloadTellsTheUserAndInstallsNothing() throws Exception {
        // A 404 with an empty body; GameHost sends a length of -1 for it, so no body is written.
        HttpServer server = serve("/", 404, new byte[0]);
        FastUnityContext game = startGame();
        assertFalse(download(game, url(server, "/game.apk")).isShowing());
        assertEquals("下载出现错误，请重新尝试", ShadowToast.getTextOfLatestToast());
        // Stopping the server makes the second attempt fail on connecting rather than on status.
        // The toast is reset so the second check sees only the new toast.
        server.stop(0);
        ShadowToast.reset();
        assertFalse(download(game, url(server, "/game.apk")).isShowing());
        assertEquals("下载出现错误，请重新尝试", ShadowToast.getTextOfLatestToast());
        // No installer may be started after either failure.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void adCallsReachTheAdStandIn() {
        FastUnityContext game = startGame();
        FastAD.getInstance().init(); // as unityInitFast does; the user plugin stays untouched for other tests
        game.callPluginFunc("com.fast.mixsdk.plugin.FastAD", "showRewardedAD", "ad1");
        ShadowLooper.idleMainLooper();
        assertEquals("调用[AD showRewardedAD]接口成功(母包)", ShadowToast.getTextOfLatestToast());
        // After a show call, the ad status for the same id reads "0".
        assertEquals("0", game.callPluginFuncWithReturn("com.fast.mixsdk.plugin.FastAD", "_getAdStatus", "ad1"));
    }
}
