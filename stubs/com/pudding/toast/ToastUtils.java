/*
 * Stand-in for the maker's toast utility (com.pudding.toast.ToastUtils): shows an Android Toast
 * on the main thread.
 */
package com.pudding.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pudding.toast.style.ToastBlackStyle;

public class ToastUtils {
    private static Application application;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Application app, ToastBlackStyle style) {
        application = app;
    }

    /** null shows nothing */
    public static void show(final CharSequence text) {
        if (application == null || text == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(Object object) {
        show(object == null ? null : object.toString());
    }
}
