/*
 * Decodes an image file at a reduced size for thumbnails.
 */
package com.taltevia.photoalbum_camera.photoalbum.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 相册图片的解码
 */
public class PhotoAlbumPresense {

    /**
     * 按 2 的倍数缩小解码, 直到宽高都不超过 width x height; 读不了的文件为 null.
     */
    public static Bitmap revitionImageSize(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles until both sides fit. For example, 1000x800 with a 200x200 limit tries 2, 4 and
        // then 8, giving 125x100.
        while (options.outWidth / sampleSize > width || options.outHeight / sampleSize > height) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
