/*
 * Shows a gear's application history. open stores only gearId in the arguments and pushes the
 * fragment; onCreateView loads records through RebateGearApplyLoader and hands the list to
 * adapter, which subclasses override to change how rows look. Failures show the returned data as a
 * toast, and onDestroyView cancels the loader.
 */
package com.norlatro.layout.fragment.welfare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.ServiceNameAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.welfare.ServiceNameItemInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.loader.welfare.RebateGearApplyLoader;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;

import java.util.ArrayList;

/**
 * 档位的申请记录 (自定义称号): 名称, 时间, 状态, 驳回原因
 */
public class CustomizeTitleMainListFragment extends BaseSimpleFragment {
    private final RebateGearApplyLoader loader = new RebateGearApplyLoader(null);

    public static void open(Float$TransPluginActivity activity, int gearId, String roleId, String serverNum) {
        open(activity, new CustomizeTitleMainListFragment(), gearId);
    }

    static void open(Float$TransPluginActivity activity, CustomizeTitleMainListFragment fragment, int gearId) {
        Bundle bundle = new Bundle();
        bundle.putInt("gearId", gearId);
        fragment.setArguments(bundle);
        activity.goChildFragmentForword(fragment);
    }

    /**
     * Hook for subclasses: FafangDetailFragment replaces the ServiceNameAdapter with plain text
     * rows.
     */
    protected BaseAdapter adapter(ArrayList<ServiceNameItemInfo> items) {
        return new ServiceNameAdapter(getActivity(), items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ReflectResource res = ReflectResource.getInstance(getActivity());
        initPage("mixsdk_fragment_record_list", "申请记录");
        final ListView listView = (ListView) res.getWidgetView(mContentView, "mixsdk_lv_record");
        // ListView shows this empty view whenever it has no adapter or an empty one, so it also
        // stays visible when the load fails.
        listView.setEmptyView(res.getWidgetView(mContentView, "mixsdk_tv_record_empty"));
        showLoading();
        loader.load(new ActionCallBack() {
            @Override
            @SuppressWarnings("unchecked")
            public void onActionResult(int code, Object data) {
                hideEmptyLayout();
                if (code == 1) {
                    listView.setAdapter(adapter((ArrayList<ServiceNameItemInfo>) data));
                } else {
                    ToastUtils.show(data);
                }
            }
        }, 1, 20, getArguments().getInt("gearId"));
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        loader.cancel();
        super.onDestroyView();
    }
}
