/*
 * Turns resource names into ids in the context's own package, with one helper per resource type,
 * all through getIdentifier.
 */
package com.fast.mixsdk.utils;

import android.content.Context;

/**
 * 通过名称获取资源id
 */
public class ResourceUtil {

    private static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type, so a 0 result means the
        // name was not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getStyle(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }
}
