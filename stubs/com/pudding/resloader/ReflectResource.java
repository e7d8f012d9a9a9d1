/*
 * Stand-in for the maker's resource loader (com.pudding.resloader.ReflectResource): looks views
 * up by name in the app's own resources.
 */
package com.pudding.resloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class ReflectResource {
    private final Context context;

    private ReflectResource(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ReflectResource getInstance(Context context) {
        return new ReflectResource(context);
    }

    private int id(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public View getLayoutView(String name) {
        return LayoutInflater.from(context).inflate(id(name, "layout"), null);
    }

    public View getWidgetView(View root, String name) {
        return root.findViewById(id(name, "id"));
    }

    public int getLayoutId(String name) {
        return id(name, "layout");
    }

    public int getAnimId(String name) {
        return id(name, "anim");
    }

    public int getDrawableId(String name) {
        return id(name, "drawable");
    }

    public Drawable getDrawable(String name) {
        return context.getDrawable(id(name, "drawable"));
    }

    public Animation getAnim(Context context, String name) {
        return AnimationUtils.loadAnimation(context, id(name, "anim"));
    }

    /** A WebView-loadable address of an asset file. */
    public String getAssetsFilePath(String name) {
        return "file:///android_asset/" + name;
    }
}
