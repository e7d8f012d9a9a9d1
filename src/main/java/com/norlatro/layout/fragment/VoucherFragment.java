/*
 * Voucher page built on TradeRecordFragment: it supplies the title, asks RecordListRequest for the
 * voucher list and wraps whatever data comes back in a VoucherAdapter.
 */
package com.norlatro.layout.fragment;

import android.widget.ListAdapter;

import com.norlatro.layout.adapter.VoucherAdapter;
import com.norlatro.layout.bean.VoucherInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.request.RecordListRequest;

import java.util.ArrayList;

/**
 * 代金券: 未使用, 已使用, 已过期与未生效的
 */
public class VoucherFragment extends TradeRecordFragment {

    @Override
    protected String getTitle() {
        return "代金券";
    }

    @Override
    protected void load(RecordListRequest request, ActionCallBack callBack) {
        request.vouchers(callBack);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected ListAdapter adapter(Object data) {
        // The cast requires the loaded data to be an ArrayList of VoucherInfo; any other type
        // fails here with ClassCastException.
        return new VoucherAdapter((ArrayList<VoucherInfo>) data, getActivity());
    }
}
