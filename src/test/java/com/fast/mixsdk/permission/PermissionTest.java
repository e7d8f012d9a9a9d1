/*
 * Exercises the game activity's permission calls end to end. checkPermission and
 * requestPermissions take the caller's short names, Robolectric records the system permission
 * request, and answer() plays the system screen back as granted or denied. Results come back as
 * JSON lines read through GameHost.unity(): code 803 for a single check, 801 for a finished
 * request and 802 when the request JSON cannot be parsed. Denials walk through the reason dialog
 * and then the app-settings screen before a final 801 is sent.
 */
package com.fast.mixsdk.permission;

import static com.fast.mixsdk.GameHost.startGame;
import static com.fast.mixsdk.GameHost.unity;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.evvonor.bridge.FastUnityContext;
import com.fast.mixsdk.utils.ResourceUtil;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private static final String CAMERA = "android.permission.CAMERA";
    /**
     * Asks for CAMERA as a must-have permission. The reason and settings texts are what the
     * dialogs show, and clickDialog checks them by value.
     */
    private static final String ASK = "{\"mustPermissions\":[\"CAMERA\"],\"otherPermissions\":[],"
            + "\"reasonMsg\":\"r\",\"positiveMsg\":\"ok\",\"negativeMsg\":\"no\",\"settingsMsg\":\"s\"}";
    private FastUnityContext game;

    @Before
    public void setUp() {
        game = startGame();
    }

    /** The system's permission screen: grants or denies all it was asked for. */
    private String[] answer(boolean grant) {
        // The permission request surfaces as an activity started for result, and its intent
        // carries the requested names, so the answer covers exactly what was asked.
        Intent request = shadowOf(game).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Only granting updates the application's permission state, so a later checkPermission
            // reports true; a denial changes only the result arrays.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        shadowOf(game).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Delivering the result may post work, so the main looper is idled before the caller reads
        // the messages.
        ShadowLooper.idleMainLooper();
        return names;
    }

    /**
     * Checks the message before clicking, so the test fails if the wrong dialog, reason or
     * settings, came up.
     */
    private static Dialog clickDialog(String message, String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(ResourceUtil.getViewId(dialog.getContext(), "messageText"))).getText().toString());
        dialog.findViewById(ResourceUtil.getViewId(dialog.getContext(), button)).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void checkAndRequestGrantedCamera() {
        game.checkPermission("CAMERA");
        // Before any grant the check reports granted false. The msg field is itself a JSON string,
        // hence the doubled escaping.
        assertEquals("{\"code\":803,\"msg\":\"{\\\"permission\\\":\\\"CAMERA\\\",\\\"granted\\\":false}\"}\n", unity());
        game.requestPermissions(ASK);
        ShadowLooper.idleMainLooper();
        // The short name CAMERA must reach the system as android.permission.CAMERA.
        assertEquals("[" + CAMERA + "]", Arrays.toString(answer(true)));
        assertEquals("{\"code\":801,\"msg\":\"{\\\"allGranted\\\":true,\\\"grantedList\\\":[\\\"CAMERA\\\"],"
                + "\\\"deniedList\\\":[]}\"}\n", unity());
        game.checkPermission("CAMERA");
        assertEquals("{\"code\":803,\"msg\":\"{\\\"permission\\\":\\\"CAMERA\\\",\\\"granted\\\":true}\"}\n", unity());
    }

    @Test
    public void deniedCameraGoesThroughReasonAndSettings() {
        game.requestPermissions(ASK);
        ShadowLooper.idleMainLooper();
        // With the rationale flag on, the first denial must show the reason dialog ("r"), and its
        // positive button asks again.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        answer(false);
        clickDialog("r", "positiveBtn");
        // With the rationale flag off, the second denial brings up the settings dialog ("s"),
        // whose positive button opens the app-details settings screen.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        answer(false);
        clickDialog("s", "positiveBtn");
        Intent settings = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Nothing is sent while the settings screen is open; the result goes out only when that
        // screen returns.
        assertEquals("", unity());
        // Coming back from settings still without the permission yields a final 801 with CAMERA in
        // the denied list.
        shadowOf(game).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("{\"code\":801,\"msg\":\"{\\\"allGranted\\\":false,\\\"grantedList\\\":[],"
                + "\\\"deniedList\\\":[\\\"CAMERA\\\"]}\"}\n", unity());
        // Malformed JSON is answered at once with code 802, and no system request is made.
        game.requestPermissions("{bad");
        assertEquals("{\"code\":802,\"msg\":\"Request Permission Exception Occurred, See Log\"}\n", unity());
    }

    @Test
    public void callerNamesMapToPlatformPermissionsAndBack() {
        game.requestPermissions("{\"mustPermissions\":[\"BLUETOOTH\",\"ANDROID_READ_MEDIA_IMAGES\"],"
                + "\"otherPermissions\":[\"ANDROID_ACCESS_COARSE_LOCATION\",\"POST_NOTIFICATIONS\",\"NOT_A_NAME\"]}");
        ShadowLooper.idleMainLooper();
        // The test expects BLUETOOTH to expand to three platform permissions and the
        // ANDROID_-prefixed names to map to their platform names, with NOT_A_NAME adding nothing.
        // The TreeSet sort removes any dependence on request order.
        assertEquals("[android.permission.ACCESS_COARSE_LOCATION, android.permission.BLUETOOTH_ADVERTISE, "
                + "android.permission.BLUETOOTH_CONNECT, android.permission.BLUETOOTH_SCAN, "
                + "android.permission.POST_NOTIFICATIONS, android.permission.READ_MEDIA_IMAGES]",
                new TreeSet<>(Arrays.asList(answer(true))).toString());
        // The reply must use the caller's original names, not the platform ones, and must leave
        // out the unknown name.
        String msg = unity();
        for (String name : new String[]{"BLUETOOTH", "ANDROID_READ_MEDIA_IMAGES",
                "ANDROID_ACCESS_COARSE_LOCATION", "POST_NOTIFICATIONS"}) {
            assertEquals(msg, true, msg.contains("\\\"" + name + "\\\""));
        }
        assertEquals(msg, true, msg.contains("\\\"allGranted\\\":true") && !msg.contains("NOT_A_NAME"));
    }
}
