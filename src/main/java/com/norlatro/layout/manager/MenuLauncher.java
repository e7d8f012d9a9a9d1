/*
 * Opens the floating-menu Activity with the caller's bundle copied into the intent extras; there
 * is no state.
 */
package com.norlatro.layout.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norlatro.layout.activity.Float$TransPluginActivity;

/**
 * 打开悬浮球菜单; bundle 带菜单项 (LogoFloatView.MENU_ITEM_LISTS)
 */
public class MenuLauncher {

    public static void openMenu(Activity activity, Bundle bundle) {
        activity.startActivity(new Intent(activity, Float$TransPluginActivity.class).putExtras(bundle));
    }
}
