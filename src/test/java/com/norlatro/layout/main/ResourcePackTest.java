/*
 * Checks the resource pack pipeline that runs at app start and again on MixSDK.onAppCreate. The
 * pack is copied to MixResApk.apk in the files dir, checked by MD5 and unpacked into mixsdk_res,
 * with progress kept as an int in PreferenceHelper: 1 while unpacking and 2 when done. A damaged
 * copy is replaced, a patch zip named in FixSharedPreferences is unpacked instead when its status
 * is set, and FixResourceLoader fails once the unpacked files are gone.
 */
package com.norlatro.layout.main;

import android.app.Application;

import com.dranolix.gamesdk.Wait;
import com.norlatro.hotupdata.FixSharedPreferences;
import com.norlatro.layout.base.SdkException;
import com.norlatro.layout.data.FixResourceLoader;
import com.norlatro.layout.data.PreferenceHelper;
import com.norlatro.layout.util.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The app start copies, checks and unpacks MixSDK's resource pack. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePackTest {
    /**
     * Robolectric's application, whose start already began the unpack, so each test first waits
     * for state 2.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private int state() {
        // An unset key reads as 0.
        return PreferenceHelper.getInstance(app).loadIntKey(PreferenceHelper.KEY_RES_INIT_STATE, 0);
    }

    private String unpacked() throws Exception {
        // res.properties is the file the tests check; its version line tells the shipped pack (1)
        // from the patch (2).
        return new String(Files.readAllBytes(new File(app.getFilesDir(), "mixsdk_res/res.properties").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void theAppStartUnpacksThePack() throws Exception {
        Wait.until(() -> state() == 2);
        assertTrue(unpacked().contains("version=1"));
    }

    @Test
    public void aCopyFailingTheMd5CheckIsReplacedAndAFixPackWins() throws Exception {
        Wait.until(() -> state() == 2);
        File installed = new File(app.getFilesDir(), "MixResApk.apk");
        String shipped = Md5Util.getMd5ByFile(installed);
        // Overwrites the copy so its MD5 no longer matches, making onAppCreate copy the pack
        // again.
        Files.write(installed.toPath(), "damaged".getBytes(StandardCharsets.UTF_8));
        MixSDK.onAppCreate(app);
        // unpacking from the start: an auth now waits for it and unpacks nothing itself
        assertEquals(1, state());
        // State 1 is already set when onAppCreate returns, and the unpack finishes later.
        Wait.until(() -> state() == 2);
        assertEquals(shipped, Md5Util.getMd5ByFile(installed));

        File patch = new File(app.getFilesDir(), "patch");
        patch.mkdirs();
        // The patch is a plain zip holding res.properties with version 2, named MixFixResApk.apk
        // in the directory saved as patch_path_now.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(patch, "MixFixResApk.apk")))) {
            zip.putNextEntry(new ZipEntry("res.properties"));
            zip.write("version=2\n".getBytes(StandardCharsets.UTF_8));
        }
        FixSharedPreferences.getInstance(app).saveKey("patch_path_now", patch.getPath());
        // With status 3 and the path saved, the next onAppCreate unpacks the patch, and the
        // installed copy no longer has the shipped MD5.
        FixSharedPreferences.getInstance(app).saveKey("patch_path_updata_status", "3");
        MixSDK.onAppCreate(app);
        Wait.until(() -> state() == 2);
        assertTrue(unpacked().contains("version=2"));
        assertFalse(shipped.equals(Md5Util.getMd5ByFile(installed)));
    }

    @Test
    public void aMissingUnpackedPackFailsToLoad() throws Exception {
        Wait.until(() -> state() == 2);
        // Empties mixsdk_res but keeps the directory; listFiles returns null for a missing
        // directory, so the earlier wait is needed.
        for (File f : new File(app.getFilesDir(), "mixsdk_res").listFiles()) {
            f.delete();
        }
        try {
            // load must throw SdkException; reaching fail means it loaded without the files.
            FixResourceLoader.load(app);
            fail();
        } catch (SdkException expected) {
        }
    }
}
