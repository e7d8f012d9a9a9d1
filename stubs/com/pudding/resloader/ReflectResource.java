/*
 * Stand-in for the maker's resource loader (com.pudding.resloader.ReflectResource): looks views
 * up by name in the app's own resources.
 */
package com.pudding.resloader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ReflectResource {
    private static ReflectResource instance;
    private final Context context;

    private ReflectResource(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ReflectResource getInstance(Context context) {
        if (instance == null) {
            instance = new ReflectResource(context);
        }
        return instance;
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
}
