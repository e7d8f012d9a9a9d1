/*
 * Adds two hidden, full-size, centered TextViews as its first children: one for no data and one
 * for errors, each showing a named drawable above its text. The show methods pick which one, if
 * either, is visible.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;

/**
 * 列表外层: 自带无数据与加载失败两个提示 (图片加文字), 盖在列表上
 */
public class PullableRelativeLayout extends RelativeLayout {
    private final TextView noDataView;
    private final TextView errorView;

    public PullableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        noDataView = tipView(context);
        errorView = tipView(context);
    }

    private TextView tipView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(View.GONE);
        // Both dimensions match the parent, so the centered drawable and text sit in the middle of
        // the layout.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    private void setTip(TextView view, String drawableName, String text) {
        // The drawable goes in the top slot, above the text, and is looked up by resource name;
        // the other three slots are cleared with 0.
        view.setCompoundDrawablesWithIntrinsicBounds(0, ReflectResource.getInstance(getContext()).getDrawableId(drawableName), 0, 0);
        view.setText(text);
    }

    public void setNoDataViewData(String drawableName, String text) {
        setTip(noDataView, drawableName, text);
    }

    public void setErrorViewData(String drawableName, String text) {
        setTip(errorView, drawableName, text);
    }

    /**
     * Each show method sets both tip views, so calling them in any order leaves exactly the
     * intended state.
     */
    public void showNoDataView() {
        noDataView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    public void showDataView() {
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    public void showErrDataView() {
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }
}
