/*
 * Entry point for applying for a server name: it forwards the gear, role, server and both length
 * bounds to the shared ApplyWelfareFragment.open, so the name field is shown and its length
 * checked.
 */
package com.norlatro.layout.fragment.welfare;

import com.norlatro.layout.activity.Float$TransPluginActivity;

/**
 * 申请区服冠名 (numDown..numUp 个字); 账号取自登录
 */
public class ApplyServiceNameFragment extends ApplyWelfareFragment {

    public static void open(Float$TransPluginActivity activity, int numUp, int numDown, int gearId, String roleId, String userName, String serverNum) {
        open(activity, new ApplyServiceNameFragment(), gearId, roleId, serverNum, numUp, numDown);
    }
}
