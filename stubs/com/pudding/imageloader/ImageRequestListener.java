/*
 * Stand-in for the maker's image loader listener (com.pudding.imageloader.ImageRequestListener):
 * told on the main thread how a load ended; true means it has shown the result itself.
 */
package com.pudding.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ImageRequestListener {
    /** resourcePath: the downloaded file */
    boolean onResourceReady(String resourcePath, Bitmap bitmap);

    boolean onLoadFailed(Drawable errorDrawable);
}
