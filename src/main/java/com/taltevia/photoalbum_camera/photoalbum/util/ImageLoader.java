/*
 * Decodes album thumbnails off the main thread. addView records the view under its path and starts
 * one thread per call, and the bitmap is posted back to the main looper. removeView drops the
 * record, so a decode that finishes after that is thrown away.
 */
package com.taltevia.photoalbum_camera.photoalbum.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.taltevia.photoalbum_camera.photoalbum.view.widget.ListImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 相册缩略图的异步加载: 视图按路径登记, 后台线程解码, 解码完时仍登记着的视图才设图.
 */
public class ImageLoader {

    private static final int SIZE = 200;
    private final Map<String, ListImageView> views = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void addView(final ListImageView view, final String path) {
        views.put(path, view);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = PhotoAlbumPresense.revitionImageSize(path, SIZE, SIZE);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Identity check: if the path was removed, or rebound to another view
                        // while decoding, the late bitmap is not set.
                        if (views.get(path) == view) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    public void removeView(String path) {
        views.remove(path);
    }
}
