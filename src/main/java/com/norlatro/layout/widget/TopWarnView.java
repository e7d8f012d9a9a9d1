/*
 * Banner built from the "mixsdk_view_top_warn" layout through ReflectResource, showing a text and
 * a close control. Tapping close calls onClose with code 1 and null data.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.pudding.resloader.ReflectResource;

/**
 * 置顶提醒条: 提醒文字与关闭按钮, 关闭时回调 onClose
 */
public class TopWarnView extends FrameLayout {
    /**
     * Kept so setDrawContent can change the text after construction.
     */
    private final TextView contentText;

    public TopWarnView(Context context, String content, final ActionCallBack onClose) {
        super(context);
        ReflectResource res = ReflectResource.getInstance(context);
        View view = res.getLayoutView("mixsdk_view_top_warn");
        addView(view);
        contentText = (TextView) res.getWidgetView(view, "mixsdk_top_warn_content");
        setDrawContent(content);
        res.getWidgetView(view, "mixsdk_top_warn_close").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view does not remove or hide itself; the callback decides what closing does.
                onClose.onActionResult(1, null);
            }
        });
    }

    public void setDrawContent(String content) {
        contentText.setText(content);
    }
}
