/*
 * Base for child pages of the float menu. initPage inflates a layout by name, finds the title,
 * back and loading widgets in it, and wires back to the hosting activity's goChildFragmentBack.
 * Subclasses must call initPage, or set mContentView and call initBaseView, before using the title
 * or loading helpers, whose fields stay null until then.
 */
package com.norlatro.layout.base;

import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.pudding.resloader.ReflectResource;

/**
 * 悬浮球菜单的子页面: mContentView 带标题栏 (返回, 标题) 与加载层
 */
public abstract class BaseSimpleFragment extends Fragment {
    protected View mContentView;
    private TextView titleText;
    private View backView;
    private View loadingView;

    protected void initBaseView() {
        ReflectResource res = ReflectResource.getInstance(getActivity());
        titleText = (TextView) res.getWidgetView(mContentView, "mixsdk_title_tv_title");
        backView = res.getWidgetView(mContentView, "mixsdk_title_tv_back");
        loadingView = res.getWidgetView(mContentView, "mixsdk_layout_loading");
    }

    /** 本页内容 (layout) 与标题栏; title 为 null 时不改标题; 返回键退回上一页 */
    protected void initPage(String layout, String title) {
        // getActivity() must be non-null, so this runs once the fragment is attached.
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView(layout);
        initBaseView();
        if (title != null) {
            setTitleText(title);
        }
        // Back casts the host to Float$TransPluginActivity, so this page needs that activity as
        // its host.
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
    }

    protected void setTitleText(String title) {
        titleText.setText(title);
    }

    protected void setBackOnClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    protected void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The loading view is cast to TextView, so mixsdk_layout_loading must be a TextView to show a
     * message.
     */
    protected void showLoading(String msg) {
        ((TextView) loadingView).setText(msg);
        showLoading();
    }

    /** 清空页面内容, 子类按需覆盖 */
    public void resetContent() {
    }

    /** 收起加载层 */
    protected void hideEmptyLayout() {
        // GONE also frees the space the layer took.
        loadingView.setVisibility(View.GONE);
    }
}
