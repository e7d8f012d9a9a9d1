/*
 * Full-width, content-height PopupWindow with an opaque white background that takes focus and
 * closes on outside taps.
 */
package com.taltevia.photoalbum_camera.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pudding.resloader.ReflectResource;

/**
 * 相册弹窗的基类: 子类先设好字段, 再以布局名调用 setContentView, 依次 initView, initViewData, initListener.
 */
public abstract class BaseIViewPopupwindow extends PopupWindow {

    protected Context mContext;
    protected View mContentView;

    public BaseIViewPopupwindow(Context context) {
        super(context);
        mContext = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is set so outside taps can dismiss the popup on older Android versions.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void setContentView(String layoutName) {
        mContentView = ReflectResource.getInstance(mContext).getLayoutView(layoutName);
        // mContentView is assigned before the three hooks run, so each hook can reach the inflated
        // layout.
        setContentView(mContentView);
        initView();
        initViewData();
        initListener();
    }

    public abstract void initView();

    public abstract void initViewData();

    public abstract void initListener();
}
