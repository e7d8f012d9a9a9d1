package com.norlatro.layout.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.VoucherAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.VoucherInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.request.RecordListRequest;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * 代金券: 未使用, 已使用, 已过期与未生效的
 */
public class VoucherFragment extends BaseSimpleFragment {
    private RecordListRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ReflectResource res = ReflectResource.getInstance(getActivity());
        mContentView = res.getLayoutView("mixsdk_fragment_record_list");
        initBaseView();
        setTitleText("代金券");
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        final ListView listView = (ListView) res.getWidgetView(mContentView, "mixsdk_lv_record");
        final View emptyView = res.getWidgetView(mContentView, "mixsdk_tv_record_empty");
        showLoading();
        request = new RecordListRequest(getActivity());
        request.vouchers(new ActionCallBack() {
            @Override
            @SuppressWarnings("unchecked")
            public void onActionResult(int code, Object data) {
                hideEmptyLayout();
                if (code == 1) {
                    listView.setEmptyView(emptyView);
                    listView.setAdapter(new VoucherAdapter((ArrayList<VoucherInfo>) data, getActivity()));
                }
            }
        });
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        request.cancel();
        super.onDestroyView();
    }
}
