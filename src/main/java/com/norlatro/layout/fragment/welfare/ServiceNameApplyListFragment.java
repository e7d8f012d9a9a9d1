/*
 * Shows the application records for a server-naming gear, using the parent list page unchanged,
 * with only gearId carried in the arguments.
 */
package com.norlatro.layout.fragment.welfare;

import com.norlatro.layout.activity.Float$TransPluginActivity;

/**
 * 区服冠名的申请记录
 */
public class ServiceNameApplyListFragment extends CustomizeTitleMainListFragment {

    public static void open(Float$TransPluginActivity activity, int gearId, String roleId, String serverNum) {
        open(activity, new ServiceNameApplyListFragment(), gearId);
    }
}
