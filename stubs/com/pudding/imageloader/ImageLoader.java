/*
 * Stand-in for the maker's image loader (com.pudding.imageloader.ImageLoader): downloads an image
 * over HTTP into a file of the app's cache and shows it in an ImageView. A fixed number of threads
 * work through the requests, the newest first (LIFO) or in order (FIFO).
 */
package com.pudding.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {
    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor pool;

    private ImageLoader(int threads, final Type type) {
        BlockingQueue<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable task) {
                return type == Type.LIFO ? offerFirst(task) : offerLast(task);
            }
        };
        pool = new ThreadPoolExecutor(threads, threads, 0, TimeUnit.MILLISECONDS, queue);
    }

    public static synchronized ImageLoader getInstance(int threads, Type type) {
        if (instance == null) {
            instance = new ImageLoader(threads, type);
        }
        return instance;
    }

    /** Shows the image at url in imageView; a cached copy is used when useCache. */
    public void loadImage(String url, ImageView imageView, boolean useCache) {
        loadImage(null, url, imageView, useCache, null, 0);
    }

    /**
     * Shows placeholder while loading, then the image unless the listener shows it itself (true).
     * A failed download is tried again up to retries times.
     */
    public void loadImage(final ImageRequestListener listener, final String url, final ImageView imageView,
                          final boolean useCache, final Drawable placeholder, final int retries) {
        if (placeholder != null) {
            imageView.setImageDrawable(placeholder);
        }
        final File file = new File(imageView.getContext().getCacheDir(), "image_" + Integer.toHexString(url.hashCode()));
        pool.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = useCache && file.length() > 0;
                for (int i = 0; !ok && i <= retries; i++) {
                    ok = download(url, file);
                }
                final Bitmap bitmap = ok ? BitmapFactory.decodeFile(file.getPath()) : null;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            if (listener == null || !listener.onResourceReady(file.getPath(), bitmap)) {
                                imageView.setImageBitmap(bitmap);
                            }
                        } else if (listener != null) {
                            listener.onLoadFailed(placeholder);
                        }
                    }
                });
            }
        });
    }

    private static boolean download(String url, File file) {
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    out.write(b, 0, n);
                }
            } finally {
                conn.disconnect();
            }
            return part.renameTo(file);
        } catch (Exception e) {
            part.delete();
            return false;
        }
    }
}
