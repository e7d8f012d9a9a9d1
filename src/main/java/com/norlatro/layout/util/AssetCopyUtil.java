/*
 * Copies an app asset or a file on disk to a destination path. Both go through one stream copy
 * that creates missing parent directories and overwrites the target.
 */
package com.norlatro.layout.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopyUtil {
    public static void copyAsset(Context context, String assetName, String dest) throws IOException {
        try (InputStream in = context.getAssets().open(assetName)) {
            copy(in, dest);
        }
    }

    public static void copyFile(Context context, String src, String dest) throws IOException {
        try (InputStream in = new FileInputStream(src)) {
            copy(in, dest);
        }
    }

    /**
     * The caller's try-with-resources closes each source stream; this method closes only the
     * output.
     */
    private static void copy(InputStream in, String dest) throws IOException {
        File file = new File(dest);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // The loop ends when read returns 0 or -1. Any existing file at dest has already been
            // truncated by FileOutputStream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
