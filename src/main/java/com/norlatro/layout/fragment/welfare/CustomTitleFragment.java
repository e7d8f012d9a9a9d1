/*
 * Opens the apply page for a custom title, passing its length bounds so the name field is shown
 * and checked; only the parameter order differs from the other entry points.
 */
package com.norlatro.layout.fragment.welfare;

import com.norlatro.layout.activity.Float$TransPluginActivity;

/**
 * 申请自定义称号 (numDown..numUp 个字)
 */
public class CustomTitleFragment extends ApplyWelfareFragment {

    public static void open(Float$TransPluginActivity activity, int numUp, int numDown, String roleId, String serverNum, int gearId) {
        open(activity, new CustomTitleFragment(), gearId, roleId, serverNum, numUp, numDown);
    }
}
