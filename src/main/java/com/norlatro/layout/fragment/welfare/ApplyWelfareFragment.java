/*
 * Applies for a welfare gear on behalf of a role. open packs gearId, roleId, serverNum and the
 * name-length bounds into the arguments and pushes the fragment; onCreateView reads them back,
 * shows the name field only when numUp is positive, checks its length and submits through
 * WelfareRequest.apply. On code 1, done broadcasts a result code to the detail page and pops back.
 * onDestroyView cancels the pending request.
 */
package com.norlatro.layout.fragment.welfare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.welfare.WelfareCenterItemBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.request.WelfareRequest;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;

/**
 * 申请档位福利. 名称类 (numUp > 0) 先填 numDown..numUp 个字的名称.
 * 申请被受理后关闭本页并通知福利详情: "1" 刷新, "100" 已无可申请的档位, 回到福利中心
 */
public class ApplyWelfareFragment extends BaseSimpleFragment {
    /**
     * One request object per fragment instance, so onDestroyView cancels exactly what this page
     * started.
     */
    private final WelfareRequest request = new WelfareRequest(null);

    public static void open(Float$TransPluginActivity activity, int gearId, String roleId, String serverNum) {
        open(activity, new ApplyWelfareFragment(), gearId, roleId, serverNum, 0, 0);
    }

    /**
     * Shared by the subclasses; numUp of 0 turns the page into a plain apply with the name field
     * hidden and unchecked.
     */
    static void open(Float$TransPluginActivity activity, ApplyWelfareFragment fragment, int gearId, String roleId, String serverNum, int numUp, int numDown) {
        Bundle bundle = new Bundle();
        bundle.putInt("gearId", gearId);
        bundle.putString("roleId", roleId);
        bundle.putString("serverNum", serverNum);
        bundle.putInt("numUp", numUp);
        bundle.putInt("numDown", numDown);
        fragment.setArguments(bundle);
        activity.goChildFragmentForword(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ReflectResource res = ReflectResource.getInstance(getActivity());
        final Bundle args = getArguments();
        final int numUp = args.getInt("numUp");
        final int numDown = args.getInt("numDown");
        initPage("mixsdk_fragment_apply", numUp > 0 ? "申请名称" : "申请福利");
        final TextView nameView = (TextView) res.getWidgetView(mContentView, "mixsdk_apply_name");
        nameView.setVisibility(numUp > 0 ? View.VISIBLE : View.GONE);
        res.getWidgetView(mContentView, "mixsdk_apply_submit").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameView.getText().toString().trim();
                // Bounds are inclusive and apply to the trimmed text: with numDown 2 and numUp 6,
                // a name of 1 or 7 characters gets the toast and no request is sent, while 2
                // through 6 pass.
                if (numUp > 0 && (name.length() < numDown || name.length() > numUp)) {
                    ToastUtils.show("(MixSDK)名称需为" + numDown + "-" + numUp + "个字");
                    return;
                }
                showLoading();
                request.apply(new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object data) {
                        hideEmptyLayout();
                        if (code == 1) {
                            ToastUtils.show("(MixSDK)申请已提交");
                            // An applyFlag of 0 on the returned item maps to "100", any other
                            // value to "1"; codes other than 1 show nothing and leave the page
                            // open.
                            done(getActivity(), ((WelfareCenterItemBean) data).getApplyFlag() == 0 ? "100" : "1");
                        }
                    }
                }, args.getInt("gearId"), args.getString("roleId"), args.getString("serverNum"), name);
            }
        });
        return mContentView;
    }

    /** 关闭本页, 通知福利详情 (continue_return) */
    static void done(Activity activity, String code) {
        // The broadcast action is the receiver's class name, so only a receiver registered with
        // that filter gets it; the code rides in the continue_return extra, and the page is popped
        // after sending.
        activity.getApplicationContext().sendBroadcast(new Intent(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName()).putExtra("continue_return", code));
        ((Float$TransPluginActivity) activity).goChildFragmentBack();
    }

    @Override
    public void onDestroyView() {
        request.cancel();
        super.onDestroyView();
    }
}
