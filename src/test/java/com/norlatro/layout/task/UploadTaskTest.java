/*
 * Checks the bitmap and file upload tasks against SdkServer's OSS. Before each test the server
 * starts and AllInterfaceRequest loads the interface table, after which SessionManager supplies
 * the endpoint, keys and bucket the uploads use; the server is stopped after each test. Each task
 * answers its callback with a code and a URL: 1 for a finished upload and 3 for a task cancelled
 * before it starts.
 */
package com.norlatro.layout.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dranolix.gamesdk.Wait;
import com.norlatro.layout.data.SessionManager;
import com.norlatro.layout.request.init.AllInterfaceRequest;
import com.norlatro.layout.util.OssUploader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.SdkServer;

/** The uploads to the server stand-in's OSS, with the keys of the interface table. */
@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest {
    private Activity activity;

    @Before
    public void interfaceTable() throws Exception {
        SdkServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        // The callback fires once the table arrives, and waiting for it ensures the OSS settings
        // are in place before any upload.
        new AllInterfaceRequest(activity).request((code, value) -> codes.add(code));
        Wait.until(() -> !codes.isEmpty());
    }

    @After
    public void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void bitmapUploadGivesTheUrlOfTheSameBytes() throws Exception {
        List<Object> result = new ArrayList<>();
        // An 8x8 bitmap gives enough bytes to upload; the callback receives a code and the URL.
        new BitmapUploadTask(activity, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), (code, url) -> {
            result.add(code);
            result.add(url);
        }).execute();
        Wait.until(() -> result.size() == 2);
        assertEquals(1, result.get(0));
        // The URL must be the endpoint, then norlatro-upload, an eight-digit folder and a
        // 32-hex-digit .jpg name; group 1 captures the hex name.
        Matcher url = Pattern.compile(SessionManager.getEndPoint() + "/norlatro-upload/\\d{8}/([0-9a-f]{32})\\.jpg").matcher((String) result.get(1));
        assertTrue(String.valueOf(result.get(1)), url.matches());
        try (InputStream in = new URL(url.group()).openStream()) {
            // Downloading the URL and hashing the bytes must give that name back, so the object is
            // named by the MD5 of what was uploaded.
            assertEquals(url.group(1), SdkServer.md5(in.readAllBytes()));
        }
    }

    @Test
    public void fileUploadNeedsAllFourSettingsAndTheRightSecret() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        Files.write(file.toPath(), "log".getBytes());
        // An empty bucket makes uploadFile return null, as does a wrong secret below.
        OssUploader noBucket = new OssUploader(activity, SessionManager.getAccesKey(), SessionManager.getSerectKey(), SessionManager.getEndPoint(), "");
        noBucket.init();
        assertNull(noBucket.uploadFile(activity, file.getPath()));
        OssUploader wrongSecret = new OssUploader(activity, SessionManager.getAccesKey(), "wrong", SessionManager.getEndPoint(), SessionManager.getBucket());
        wrongSecret.init();
        assertNull(wrongSecret.uploadFile(activity, file.getPath()));
        List<Object> result = new ArrayList<>();
        // With the table's own settings the task uploads, and the URL keeps the .txt extension.
        new FileUploadTask(activity, file.getPath(), (code, url) -> {
            result.add(code);
            result.add(url);
        }).execute();
        Wait.until(() -> result.size() == 2);
        assertEquals(1, result.get(0));
        assertTrue(String.valueOf(result.get(1)), ((String) result.get(1)).endsWith(".txt"));
    }

    @Test
    public void aTaskCancelledBeforeItStartsAnswersOnce() {
        List<Object> codes = new ArrayList<>();
        BitmapUploadTask bitmap = new BitmapUploadTask(activity, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), (code, url) -> codes.add(code));
        FileUploadTask file = new FileUploadTask(activity, "none.txt", (code, url) -> codes.add(code));
        // Cancelled before execute, each task still finishes and answers exactly once, with code
        // 3.
        bitmap.cancelTask();
        file.cancelTask();
        bitmap.execute();
        file.execute();
        // Waits until both AsyncTasks are FINISHED, so any second answer would already be in the
        // list.
        Wait.until(() -> bitmap.getStatus() == AsyncTask.Status.FINISHED && file.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("[3, 3]", codes.toString());
    }
}
