/*
 * Drives the photo selection sheet under Robolectric against a MediaStore seeded before each test
 * with three images: one in Pictures/Screenshots and two in DCIM/Camera. Each test opens the sheet
 * through DialogHelper with a callback that writes every outcome as a string into answers. The
 * test then clicks views found by resource name and checks that list. The camera test reads the
 * output Uri from the capture intent the sheet starts and feeds back a result. The album tests
 * click through the grid, the folder popup and the preview, and reach the popups through the
 * application shadow's latest popup window.
 */
package com.norlatro.layout.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dranolix.gamesdk.Wait;
import com.norlatro.layout.manager.DialogHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The photo sheet: the camera into a new media row, and the album's folders, choice and preview. */
@RunWith(RobolectricTestRunner.class)
public class SelectPhotoTest {
    private Activity activity;
    /**
     * Callback outcomes in arrival order, such as "succeed <path> <uri>", "failure <code>" or
     * "cancel". Tests compare the whole list, so any extra callback shows up as a mismatch.
     */
    private final List<String> answers = new ArrayList<>();

    /** A picture in the gallery: a new media row in that folder (e.g. DCIM/Camera) with its bytes. */
    public static Uri picture(Context context, String folder) throws Exception {
        ContentValues values = new ContentValues();
        // The nanoTime suffix gives each row its own display name, so the two pictures put into
        // DCIM/Camera do not share a name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.nanoTime() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // A real 4x4 PNG is written so that each row has bytes the album can decode into a
            // thumbnail.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    @Before
    public void gallery() throws Exception {
        // setup() takes the activity to resumed, so it can host the dialogs and receive
        // startActivityForResult calls.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One screenshot and two camera pictures give the 3 grid items and the folder counts of 2
        // and 1 that the album test expects.
        picture(activity, "Pictures/Screenshots");
        picture(activity, "DCIM/Camera");
        picture(activity, "DCIM/Camera");
    }

    private void showSheet() {
        DialogHelper.getInstance().showSelectPhoto(activity, false, new SelectBottomSheetDialog.SelectPhoto() {
            @Override
            public void succeed(String filePath, Uri fileUri) {
                answers.add("succeed " + filePath + " " + fileUri);
            }

            @Override
            public void failure(int resultCode, String msg) {
                answers.add("failure " + resultCode);
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        });
    }

    private static View view(View root, String name) {
        // Ids are looked up by name at runtime with getIdentifier, so views from the library's
        // layouts are found without its R class.
        return root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
    }

    private Dialog openAlbum() {
        showSheet();
        Wait.view(Wait.dialog(), "mixsdk_select_photo_album").performClick();
        // After the album button is clicked, the newest dialog is taken to be the album the click
        // opened.
        return Wait.dialog();
    }

    private static PopupWindow popup() {
        // The folder list and the preview are PopupWindows, not dialogs, so they are reached
        // through the application shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String dataOf(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // Returns null when the Uri has no row, and otherwise returns the DATA column of the
            // first row as the file path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void cameraOkGivesTheNewRowAndCancelDeletesIt() {
        // The camera permission is granted up front, so that clicking the camera entry leads to
        // the capture intent checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        showSheet();
        Wait.view(Wait.dialog(), "mixsdk_select_photo_camera").performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // EXTRA_OUTPUT carries the media row the sheet made before starting the camera, and its
        // DATA path must lie in DCIM/Camera.
        Uri row = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String path = dataOf(activity, row);
        assertTrue(path, path.contains("/DCIM/Camera/"));
        // RESULT_OK comes back with null data, so the success answer must be built from the row
        // the sheet created. The expected answer is that row's path and Uri.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // remove(0) empties the list, so the later whole-list check sees only the cancel from the
        // second capture.
        assertEquals("succeed " + path + " " + row, answers.remove(0));

        showSheet();
        Wait.view(Wait.dialog(), "mixsdk_select_photo_camera").performClick();
        capture = shadowOf(activity).getNextStartedActivityForResult();
        row = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A cancelled capture must answer "cancel" and must also delete the row it created, which
        // the zero-count query below confirms.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertEquals("[cancel]", answers.toString());
        try (Cursor cursor = activity.getContentResolver().query(row, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void albumFoldersCountTheirPicturesAndAPickShowsThatFolder() {
        Dialog album = openAlbum();
        ViewGroup grid = (ViewGroup) view(album.getWindow().getDecorView(), "mixsdk_album_grid");
        // Before any folder is picked, the grid shows all three pictures.
        Wait.until(() -> grid.getChildCount() == 3);
        view(album.getWindow().getDecorView(), "mixsdk_album_dir").performClick();
        ViewGroup dirs = (ViewGroup) view(popup().getContentView(), "mixsdk_recycleview");
        // the list shows 100 ms after the thumbnails are decoded
        Wait.until(() -> {
            // Each poll moves the main looper clock forward by 100 ms, so the delayed showing of
            // the folder list can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return dirs.isShown() && dirs.getChildCount() == 2;
        });
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < dirs.getChildCount(); i++) {
            rows.add(((TextView) view(dirs.getChildAt(i), "mixsdk_item_photodir_name")).getText() + " "
                    + ((TextView) view(dirs.getChildAt(i), "mixsdk_item_photodir_count")).getText());
        }
        // The expected folders are Camera with 2 pictures, listed first, then Screenshots with 1.
        assertEquals("[Camera 2, Screenshots 1]", rows.toString());
        // Row 1 is Screenshots. Picking it must close the popup, cut the grid to its single
        // picture and put its name on the folder button.
        dirs.getChildAt(1).performClick();
        Wait.until(() -> !popup().isShowing() && grid.getChildCount() == 1);
        assertEquals("Screenshots", ((TextView) view(album.getWindow().getDecorView(), "mixsdk_album_dir")).getText());
    }

    @Test
    public void untickInPreviewDropsTheChoiceAndBackCancels() {
        Dialog album = openAlbum();
        View root = album.getWindow().getDecorView();
        ViewGroup grid = (ViewGroup) view(root, "mixsdk_album_grid");
        Wait.until(() -> grid.getChildCount() == 3);
        // Ticks the first grid item, so that the preview has one chosen picture and shows "1/1".
        grid.getChildAt(0).performClick();
        view(root, "mixsdk_album_preview").performClick();
        View preview = popup().getContentView();
        Wait.until(() -> view(preview, "mixsdk_iv_img_select") != null);
        assertEquals("1/1", ((TextView) view(preview, "mixsdk_bigimg_list_tag")).getText().toString());
        // Unticking in the preview drops the only choice. After that, "done" gives no callback and
        // leaves the album open.
        view(preview, "mixsdk_iv_img_select").performClick();
        popup().dismiss();
        view(root, "mixsdk_album_done").performClick();
        assertTrue(answers.isEmpty() && album.isShowing());
        album.onBackPressed();
        // Idling delivers the cancel that the back press posts, and the cancel must be the only
        // answer.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cancel]", answers.toString());
    }
}
