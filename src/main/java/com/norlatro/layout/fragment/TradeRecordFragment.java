/*
 * List page for trade records. It shows loading, calls load, and on code 1 fills the list through
 * adapter, with the empty view shown when the result has no rows. getTitle, load and adapter are
 * the hooks a subclass overrides to change the title, the request method and the row adapter while
 * reusing the page. The request is kept so it can be cancelled when the view is destroyed.
 */
package com.norlatro.layout.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norlatro.layout.adapter.RechargeAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.RechargesInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.request.RecordListRequest;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * 交易记录: 金币充值与游戏内的购买, 新的在前. 代金券页 (VoucherFragment) 只换标题, 请求与行.
 */
public class TradeRecordFragment extends BaseSimpleFragment {
    private RecordListRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ReflectResource res = ReflectResource.getInstance(getActivity());
        initPage("mixsdk_fragment_record_list", getTitle());
        final ListView listView = (ListView) res.getWidgetView(mContentView, "mixsdk_lv_record");
        final View emptyView = res.getWidgetView(mContentView, "mixsdk_tv_record_empty");
        showLoading();
        request = new RecordListRequest(getActivity());
        load(request, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // Runs for every result, success or not. On failure the list gets no adapter.
                hideEmptyLayout();
                if (code == 1) {
                    // Setting the empty view before the adapter makes an empty result show the
                    // empty text instead of a blank list.
                    listView.setEmptyView(emptyView);
                    listView.setAdapter(adapter(data));
                }
            }
        });
        return mContentView;
    }

    protected String getTitle() {
        return "交易记录";
    }

    protected void load(RecordListRequest request, ActionCallBack callBack) {
        request.recharges(callBack);
    }

    @SuppressWarnings("unchecked")
    protected ListAdapter adapter(Object data) {
        // The unchecked cast requires that load delivers an ArrayList<RechargesInfo>. A subclass
        // that changes load must also change adapter.
        return new RechargeAdapter((ArrayList<RechargesInfo>) data, getActivity());
    }

    @Override
    public void onDestroyView() {
        // request is created in onCreateView, so this relies on that having run. Cancelling here
        // stops a pending load from reaching listView and emptyView after the view is gone.
        request.cancel();
        super.onDestroyView();
    }
}
