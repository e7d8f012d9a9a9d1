package com.norlatro.layout.base;

import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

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

    protected void setTitleText(String title) {
        titleText.setText(title);
    }

    protected void setBackOnClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    protected void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void showLoading(String msg) {
        ((TextView) loadingView).setText(msg);
        showLoading();
    }

    /** 清空页面内容, 子类按需覆盖 */
    public void resetContent() {
    }

    /** 收起加载层 */
    protected void hideEmptyLayout() {
        loadingView.setVisibility(View.GONE);
    }
}
