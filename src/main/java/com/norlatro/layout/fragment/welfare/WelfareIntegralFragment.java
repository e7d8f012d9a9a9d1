/*
 * Point exchange page: it shows the role's balance from the arguments, loads the activity's goods
 * through WelfareRequest.goods and gives each row an exchange button. A tap calls exchange, which
 * submits the goods id with the activity, role and server; on success it reuses
 * ApplyWelfareFragment.done to broadcast "1" to the detail page and pop back. Arguments come from
 * ExchangeRecordFragment.args, so both pages read the same keys.
 */
package com.norlatro.layout.fragment.welfare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.welfare.GoodsInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.request.WelfareRequest;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;

import java.util.ArrayList;

/**
 * 积分兑换: 余额与商品, 兑换成功后关闭本页并通知福利详情刷新积分
 */
public class WelfareIntegralFragment extends BaseSimpleFragment {
    private final WelfareRequest request = new WelfareRequest(null);

    public static void open(Float$TransPluginActivity activity, int activeId, String roleId, String pointsName, double integral, int integralId, String serverNum) {
        WelfareIntegralFragment fragment = new WelfareIntegralFragment();
        // The balance shown later is this integral value as passed in, not a value fetched by this
        // page.
        fragment.setArguments(ExchangeRecordFragment.args(activeId, roleId, pointsName, integral, serverNum));
        activity.goChildFragmentForword(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ReflectResource res = ReflectResource.getInstance(getActivity());
        initPage("mixsdk_fragment_welfare_integral", "积分兑换");
        // The balance line formats integral to two decimals in the default locale, for example
        // pointsName "P" and 12.5 give "P：12.50"; the full-width colon is part of the text.
        final Bundle args = getArguments();
        ((TextView) res.getWidgetView(mContentView, "mixsdk_integral_balance")).setText(
                args.getString("pointsName") + "：" + String.format("%.2f", args.getDouble("integral")));
        final ListView listView = (ListView) res.getWidgetView(mContentView, "mixsdk_lv_goods");
        showLoading();
        request.goods(new ActionCallBack() {
            @Override
            @SuppressWarnings("unchecked")
            public void onActionResult(int code, Object data) {
                hideEmptyLayout();
                // On any code but 1 the list gets no adapter and no message is shown.
                if (code != 1) {
                    return;
                }
                // The list is captured by the anonymous adapter below, which reads it directly for
                // count, item and row.
                final ArrayList<GoodsInfo> goods = (ArrayList<GoodsInfo>) data;
                listView.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return goods.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return goods.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        // Positions double as ids; BaseAdapter does not report stable ids by
                        // default.
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Reuses convertView when given, otherwise inflates mixsdk_item_goods
                        // through ReflectResource. The listener is set again on every bind, so a
                        // recycled row always exchanges the goods now at its position.
                        View row = convertView != null ? convertView : res.getLayoutView("mixsdk_item_goods");
                        final GoodsInfo item = goods.get(position);
                        ((TextView) res.getWidgetView(row, "mixsdk_goods_name")).setText(item.getGoodsName() + "  " + item.getCost());
                        res.getWidgetView(row, "mixsdk_goods_exchange").setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // args is the argument bundle captured in onCreateView.
                                exchange(args, item.getGoodsId());
                            }
                        });
                        return row;
                    }
                });
            }
        }, args.getInt("activeId"));
        return mContentView;
    }

    /**
     * Code 1 toasts and closes the page through done; other codes keep the page open with no
     * message.
     */
    private void exchange(Bundle args, int goodsId) {
        showLoading();
        request.exchange(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                hideEmptyLayout();
                if (code == 1) {
                    ToastUtils.show("(MixSDK)兑换成功");
                    ApplyWelfareFragment.done(getActivity(), "1");
                }
            }
        }, args.getInt("activeId"), args.getString("roleId"), args.getString("serverNum"), goodsId);
    }

    @Override
    public void onDestroyView() {
        request.cancel();
        super.onDestroyView();
    }
}
