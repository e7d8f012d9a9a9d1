/*
 * Lists a role's point exchanges for one activity. open builds the arguments through args, which
 * WelfareIntegralFragment also uses, so both pages read the same keys; onCreateView calls
 * WelfareRequest.exchanges with activeId, roleId and serverNum and turns each GoodsInfo into one
 * text line. The request is cancelled in onDestroyView.
 */
package com.norlatro.layout.fragment.welfare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.welfare.GoodsInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.request.WelfareRequest;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * 积分兑换记录: 商品, 积分, 时间, 新的在前
 */
public class ExchangeRecordFragment extends BaseSimpleFragment {
    private final WelfareRequest request = new WelfareRequest(null);

    public static void open(Float$TransPluginActivity activity, int activeId, String roleId, String pointsName, double integral, String serverNum) {
        ExchangeRecordFragment fragment = new ExchangeRecordFragment();
        fragment.setArguments(args(activeId, roleId, pointsName, integral, serverNum));
        activity.goChildFragmentForword(fragment);
    }

    /**
     * Key set shared with WelfareIntegralFragment; pointsName and integral are read by that page
     * for its balance line.
     */
    static Bundle args(int activeId, String roleId, String pointsName, double integral, String serverNum) {
        Bundle bundle = new Bundle();
        bundle.putInt("activeId", activeId);
        bundle.putString("roleId", roleId);
        bundle.putString("pointsName", pointsName);
        bundle.putDouble("integral", integral);
        bundle.putString("serverNum", serverNum);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ReflectResource res = ReflectResource.getInstance(getActivity());
        initPage("mixsdk_fragment_record_list", "兑换记录");
        final ListView listView = (ListView) res.getWidgetView(mContentView, "mixsdk_lv_record");
        listView.setEmptyView(res.getWidgetView(mContentView, "mixsdk_tv_record_empty"));
        Bundle args = getArguments();
        showLoading();
        request.exchanges(new ActionCallBack() {
            @Override
            @SuppressWarnings("unchecked")
            public void onActionResult(int code, Object data) {
                hideEmptyLayout();
                // Any code other than 1 leaves the list without an adapter, so the empty view
                // stays.
                if (code == 1) {
                    ArrayList<String> rows = new ArrayList<>();
                    for (GoodsInfo item : (ArrayList<GoodsInfo>) data) {
                        // Row format: goods "Gem" with cost 30 and time t gives "Gem  -30  t", the
                        // cost shown with a minus sign and fields separated by two spaces.
                        rows.add(item.getGoodsName() + "  -" + item.getCost() + "  " + item.getTime());
                    }
                    // The platform one-line layout gives each string a single text row.
                    listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
                }
            }
        }, args.getInt("activeId"), args.getString("roleId"), args.getString("serverNum"));
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        request.cancel();
        super.onDestroyView();
    }
}
