/*
 * Reuses the application-record list for a gift gear, but replaces the adapter with text rows of
 * alias server name, apply time and a status label.
 */
package com.norlatro.layout.fragment.welfare;

import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.welfare.ServiceNameItemInfo;

import java.util.ArrayList;

/**
 * 礼包档位的发放记录: 礼包, 申请时间, 发放状态
 */
public class FafangDetailFragment extends CustomizeTitleMainListFragment {
    /**
     * getStatus is used directly as the index, so it must be 0 to 3; for example status 2 shows
     * 已驳回 and status 3 shows 已发放.
     */
    private static final String[] STATES = {"待审核", "待发放", "已驳回", "已发放"};

    public static void open(Float$TransPluginActivity activity, String roleId, int gearId, String serverNum, int ingIssueCount, int failIssueCount, boolean showIssue) {
        open(activity, new FafangDetailFragment(), gearId);
    }

    @Override
    protected BaseAdapter adapter(ArrayList<ServiceNameItemInfo> items) {
        ArrayList<String> rows = new ArrayList<>();
        for (ServiceNameItemInfo item : items) {
            // One line per record, the three fields joined with two spaces.
            rows.add(item.getAliasServerName() + "  " + item.getApplyTime() + "  " + STATES[item.getStatus()]);
        }
        return new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows);
    }
}
