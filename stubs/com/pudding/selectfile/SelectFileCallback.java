/*
 * Stand-in for the maker's file picker callback (com.pudding.selectfile.SelectFileCallback).
 */
package com.pudding.selectfile;

import android.net.Uri;

public interface SelectFileCallback {
    void succeed(String filePath, Uri fileUri);

    void failure(int resultCode, String msg);
}
