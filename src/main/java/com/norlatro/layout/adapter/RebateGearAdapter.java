/*
 * Fills an AdapterView with rebate gears. Each row shows the gear name, a state label and three
 * buttons whose enabled state follows the gear's state. A click goes to the onApply, onRecords or
 * onReceive callback, with the row position as the code and the bean as the data. The adapter
 * keeps its own copy of the list, filled by the constructor and by setData.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlatro.layout.bean.welfare.RebateGearItemBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * 福利档位: 档位, 状态, 申请 / 记录 / 领取 (按状态可点)
 */
public class RebateGearAdapter extends BaseAdapter {
    /**
     * Indexed by getState(), so the state must be 0 through 5: 0 is "not reached" and 5 is
     * "rejected".
     */
    private static final String[] STATES = {"未达成", "可申请", "审核中", "可领取", "已发放", "已驳回"};
    private final Context mContext;
    private final ArrayList<RebateGearItemBean> gearList = new ArrayList<>();
    private final ActionCallBack onApply;
    private final ActionCallBack onRecords;
    private final ActionCallBack onReceive;

    public RebateGearAdapter(Context context, ArrayList<RebateGearItemBean> list, ActionCallBack onApply, ActionCallBack onRecords, ActionCallBack onReceive) {
        this.mContext = context;
        this.onApply = onApply;
        this.onRecords = onRecords;
        this.onReceive = onReceive;
        gearList.addAll(list);
    }

    /** 复制一份: 调用方会清空并重填它传入的列表 */
    public void setData(ArrayList<RebateGearItemBean> list) {
        gearList.clear();
        gearList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gearList.size();
    }

    @Override
    public Object getItem(int position) {
        return gearList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReflectResource res = ReflectResource.getInstance(mContext);
        // Recycled rows are reused. Every widget is rebound below, so no stale text or listener
        // remains.
        if (convertView == null) {
            convertView = res.getLayoutView("mixsdk_item_rebate_gear");
        }
        final RebateGearItemBean item = gearList.get(position);
        ((TextView) res.getWidgetView(convertView, "mixsdk_gear_name")).setText(item.getGearName());
        ((TextView) res.getWidgetView(convertView, "mixsdk_gear_state")).setText(STATES[item.getState()]);
        // Apply is enabled in states 1 (can apply) and 5 (rejected), records from state 2 upward,
        // and receive only in state 3.
        bind(res.getWidgetView(convertView, "mixsdk_gear_apply"), item.getState() == 1 || item.getState() == 5, onApply, position, item);
        bind(res.getWidgetView(convertView, "mixsdk_gear_records"), item.getState() >= 2, onRecords, position, item);
        bind(res.getWidgetView(convertView, "mixsdk_gear_receive"), item.getState() == 3, onReceive, position, item);
        return convertView;
    }

    private static void bind(View button, boolean enabled, final ActionCallBack callBack, final int position, final RebateGearItemBean item) {
        button.setEnabled(enabled);
        // The listener is set even on a disabled button. A disabled view does not deliver clicks,
        // so the callback only fires when enabled.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the row index at bind time, passed as the code.
                callBack.onActionResult(position, item);
            }
        });
    }
}
