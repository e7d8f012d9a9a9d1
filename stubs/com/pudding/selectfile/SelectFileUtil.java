/*
 * Stand-in for the maker's file picker (com.pudding.selectfile.SelectFileUtil): the system's
 * GET_CONTENT picker; the result comes back to a Fragment with no view and is handed on with the
 * file's path (a file: path, the media store's DATA, else a copy in the cache).
 */
package com.pudding.selectfile;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SelectFileUtil {
    private final Activity activity;
    private SelectFileCallback callback;

    public SelectFileUtil(Activity activity) {
        this.activity = activity;
    }

    public SelectFileUtil selectFile() {
        ResultFragment fragment = new ResultFragment();
        fragment.util = this;
        activity.getFragmentManager().beginTransaction().add(fragment, "pud_select_file").commitAllowingStateLoss();
        activity.getFragmentManager().executePendingTransactions();
        fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE), 1);
        return this;
    }

    public void setSelectPhoto(SelectFileCallback callback) {
        this.callback = callback;
    }

    private void onResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            callback.failure(resultCode, "no file chosen");
            return;
        }
        Uri uri = data.getData();
        String path;
        try {
            path = path(uri);
        } catch (Exception e) {
            callback.failure(resultCode, String.valueOf(e));
            return;
        }
        callback.succeed(path, uri);
    }

    private String path(Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException noData) {
            // a provider without a DATA column: copied below
        }
        File copy = new File(activity.getCacheDir(), "select_" + System.currentTimeMillis() + "_" + uri.getLastPathSegment());
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return copy.getPath();
    }

    /** Receives the picker's result for its SelectFileUtil, then leaves. */
    public static class ResultFragment extends Fragment {
        private SelectFileUtil util;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            util.onResult(resultCode, data);
        }
    }
}
