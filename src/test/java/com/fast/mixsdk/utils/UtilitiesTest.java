/*
 * Checks two utilities on a started game activity. The device ID is a UUID that is stored in
 * shared preferences only in DES-encrypted form and read back unchanged. checkPermissionState
 * splits permissions by whether a reason should be shown.
 */
package com.fast.mixsdk.utils;

import static com.fast.mixsdk.GameHost.startGame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import com.evvonor.bridge.FastUnityContext;
import com.fast.mixsdk.utils.crypto.DES;

import java.util.HashMap;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void deviceIdIsKeptEncryptedAndPermissionStateIsSorted() throws Exception {
        FastUnityContext game = startGame();
        String id = FastUtils.getDeviceID(game);
        // UUID.fromString throws, and so fails the test, if the ID is not in UUID form.
        UUID.fromString(id);
        String stored = SharedPrefUtils.getInstance().getString("device_id", "");
        assertNotEquals(id, stored);
        // The stored value must decrypt back to the ID, and a second call must return the same ID.
        assertEquals(id, DES.decrypt(stored, "CHANGEME"));
        assertEquals(id, FastUtils.getDeviceID(game));

        String camera = "android.permission.CAMERA";
        String audio = "android.permission.RECORD_AUDIO";
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(camera, true);
        // Only CAMERA has the rationale flag set, so it lands under shouldShow and RECORD_AUDIO
        // lands under shouldNotShow.
        HashMap<String, String[]> state = PermissionUtil.checkPermissionState(new String[]{camera, audio});
        assertArrayEquals(new String[]{camera}, state.get(PermissionUtil.shouldShow));
        assertArrayEquals(new String[]{audio}, state.get(PermissionUtil.shouldNotShow));
    }
}
