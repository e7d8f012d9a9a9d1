/*
 * Exercises the update checks run during OUniApi.auth, against a local SdkServer. With a forced
 * update published, auth stops at an update dialog, and tapping download fetches the package. The
 * package goes to the installer only when its MD5 matches; otherwise the button offers a new
 * download and no file is saved. With no update published, a fix pack is fetched into the hot-fix
 * store instead. authAnswered confirms the auth callback never fires in the update cases.
 */
package com.dranolix.gamesdk.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dranolix.gamesdk.Wait;
import com.dranolix.gamesdk.api.OUniApi;
import com.dranolix.gamesdk.callback.OUniAuthCallBack;
import com.norlatro.hotupdata.FixSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import server.SdkServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A forced update answered by the server stops auth at the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private Activity activity;
    /**
     * Set by either auth outcome. Staying false shows the update dialog holds the auth flow.
     */
    private boolean authAnswered;
    private byte[] apk;

    @Before
    public void setUp() throws Exception {
        SdkServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Package bytes for version 2.0.0, later compared byte for byte with what lands on disk.
        apk = SdkServer.makePackage("2.0.0");
    }

    @After
    public void tearDown() {
        SdkServer.stop();
        SdkServer.reset();
    }

    /**
     * Starts auth, waits for the update dialog, checks it shows the published notes, and taps
     * download. Both update tests use it.
     */
    private Dialog authUntilUpdateDialog() {
        OUniApi.auth(activity, null, new OUniAuthCallBack() {
            @Override
            public void onAuthSuccess() {
                authAnswered = true;
            }

            @Override
            public void onAuthFailed() {
                authAnswered = true;
            }
        });
        Dialog dialog = Wait.dialog();
        assertEquals("修复", ((TextView) Wait.view(dialog, "ouni_updata_content")).getText().toString());
        Wait.view(dialog, "ouni_updata_download").performClick();
        return dialog;
    }

    @Test
    public void theUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        SdkServer.publishUpdate("2.0.0", "修复", apk, SdkServer.md5(apk));
        Dialog dialog = authUntilUpdateDialog();
        // The installer is started as an activity on the application, so the test polls until one
        // is queued.
        Wait.until(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is exposed through the app's own FileProvider authority.
        assertEquals(activity.getPackageName() + ".ouni.fileprovider", install.getData().getAuthority());
        // The saved file holds exactly the published bytes.
        assertArrayEquals(apk, Files.readAllBytes(new File(activity.getFilesDir(), UpdateManager.APK_DIR + "/update.apk").toPath()));
        // The dialog's progress text reached 100%.
        assertEquals("100%", ((TextView) Wait.view(dialog, "ouni_updata_speed")).getText().toString());
        assertFalse(authAnswered);
    }

    @Test
    public void withoutAnUpdateAPublishedFixPackIsFetched() throws Exception {
        // Only a fix pack is published, with no update, so auth shows no update dialog and needs
        // no callback.
        SdkServer.publishFix(2, apk);
        OUniApi.auth(activity, null, null);
        FixSharedPreferences prefs = FixSharedPreferences.getInstance(activity);
        // Polls the hot-fix preferences until the status key holds the value this test expects
        // once the fetch ends.
        Wait.until(() -> "3".equals(prefs.loadKey("patch_path_updata_status")));
        // The pack is read from the folder stored under patch_path_now.
        assertArrayEquals(apk, Files.readAllBytes(new File(prefs.loadKey("patch_path_now"), "MixFixResApk.apk").toPath()));
    }

    @Test
    public void aDownloadWithTheWrongMd5IsRefused() {
        // The digest given here is not the package's MD5, so the check after download must fail.
        SdkServer.publishUpdate("2.0.0", "修复", apk, "0123456789abcdef0123456789abcdef");
        Dialog dialog = authUntilUpdateDialog();
        TextView button = (TextView) Wait.view(dialog, "ouni_updata_download");
        // On failure the download button's text changes to the "download again" label.
        Wait.until(() -> "重新下载".contentEquals(button.getText()));
        // Nothing was handed to the installer.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        // The rejected package is not kept at the update path.
        assertFalse(new File(activity.getFilesDir(), UpdateManager.APK_DIR + "/update.apk").exists());
        assertFalse(authAnswered);
    }
}
