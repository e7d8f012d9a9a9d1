/*
 * Lists welfare activities and opens the detail page for a tapped item with its activeId and
 * activeType. load fetches the list through WelfareRequest and replaces the adapter on success; it
 * runs once when the view is built and again each time the receiver registered in onAttach gets a
 * broadcast. onDetach cancels the request and unregisters the receiver, so attach and detach must
 * stay paired.
 */
package com.norlatro.layout.fragment.welfare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.WelfareCenterAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.welfare.WelfareCenterItemBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.request.WelfareRequest;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * 福利中心: 活动列表, 点击进入福利详情; 收到 WCenterBroadcastReceiver 的广播时重新加载
 */
public class WelfareCenterFragment extends BaseSimpleFragment {
    private final WelfareRequest request = new WelfareRequest(null);
    /**
     * Created and registered in onAttach and unregistered in onDetach; as an inner class it holds
     * a reference to this fragment.
     */
    private WCenterBroadcastReceiver receiver;
    /**
     * Kept as a field because load also runs from the receiver, outside onCreateView.
     */
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ReflectResource res = ReflectResource.getInstance(getActivity());
        initPage("mixsdk_fragment_record_list", "福利中心");
        listView = (ListView) res.getWidgetView(mContentView, "mixsdk_lv_record");
        listView.setEmptyView(res.getWidgetView(mContentView, "mixsdk_tv_record_empty"));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WelfareCenterItemBean item = (WelfareCenterItemBean) parent.getItemAtPosition(position);
                WelfareDetailFragment.openDetail((Float$TransPluginActivity) getActivity(), item.getActiveId(), item.getActiveType());
            }
        });
        load();
        return mContentView;
    }

    private void load() {
        showLoading();
        request.list(new ActionCallBack() {
            @Override
            @SuppressWarnings("unchecked")
            public void onActionResult(int code, Object data) {
                hideEmptyLayout();
                if (code == 1) {
                    // A fresh adapter each time, so a reload after a broadcast replaces the whole
                    // list.
                    listView.setAdapter(new WelfareCenterAdapter((ArrayList<WelfareCenterItemBean>) data, getActivity()));
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        receiver = new WCenterBroadcastReceiver();
        // The action string is the inner class's name, which senders must use for the broadcast to
        // arrive.
        IntentFilter filter = new IntentFilter(WCenterBroadcastReceiver.class.getName());
        // From API 26 the overload taking flags is used with RECEIVER_EXPORTED; older versions use
        // the two-argument form. Either way it is registered on the application context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        request.cancel();
        getActivity().getApplicationContext().unregisterReceiver(receiver);
    }

    /** 福利详情申请完成后通知刷新 */
    public class WCenterBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads on every broadcast; the intent and its extras are not read.
            load();
        }
    }
}
