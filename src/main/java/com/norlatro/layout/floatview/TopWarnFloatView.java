/*
 * Shows a top-centered warning banner. Its TopWarnView content is built in onCreateView with a
 * close callback that dismisses the banner through FloatWindowManager. Swiping the banner up
 * further than a third of its height also dismisses it, while a shorter swipe re-applies its
 * current y. Enter and exit animations run on attach and detach.
 */
package com.norlatro.layout.floatview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseFloatingView;
import com.norlatro.layout.bean.TopContentInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.FloatWindowManager;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.MathUtils;
import com.fast.mixsdk.utils.ScreenUtil;
import com.norlatro.layout.widget.TopWarnView;

/**
 * 平台置顶提醒
 */
public class TopWarnFloatView extends BaseFloatingView {

    private TopWarnView contentView;

    private ActionCallBack cancelCallBack;

    /**
     * Banner height in dp, used only to derive the swipe-to-dismiss threshold.
     */
    public static int HEIGHT_SIZE = 35;

    /**
     * topContent must be non-null, and contentView must already hold the view built in
     * onCreateView, since both are dereferenced here.
     */
    public TopWarnFloatView(Context context, TopContentInfo topContent) {
        super(context);
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("TopWarnFloatView of Context can't be ApplicationContext!!!");
        }
        contentView.setDrawContent(topContent.getTopContent());
        if (topContent.getId() > 0) {
            contentView.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public View onCreateView() {
        // The callback must exist before TopWarnView is built, because it is passed to the
        // constructor.
        initCallBack();
        contentView = new TopWarnView(mBaseContext, "", cancelCallBack);
        return contentView;
    }

    @Override
    protected void updateViewPosition() {
        // Pins the banner to the top center with x = 0, ignoring any horizontal drag.
        mParams.gravity = Gravity.TOP | Gravity.CENTER;
        mParams.x = 0;
        // updateViewLayout is called only when the view has a parent, that is, once it is
        // attached.
        if (getParent() != null) {
            windowManager.updateViewLayout(this, mParams);
        }
    }

    @Override
    public void doOnTouchUp() {
        super.doOnTouchUp();
        int[] postion = new int[]{0,0};
        getLocationOnScreen(postion);
        // 向上滑动超过提醒高度的三分之一时关闭提醒
        if (yInScreen < yDownInScreen && (yDownInScreen - yInScreen) > MathUtils.divide(ScreenUtil.dip2px(MixSDK.getApplicationContext(), HEIGHT_SIZE), 3.0)) {
            FloatWindowManager.getInstance().dismissTopWarn();
        } else {
            super.updateViewPositionY(mParams.y);
        }
    }

    /**
     * 方法功能描述：初使化关闭后的回调函数接口
     */
    private void initCallBack() {
        // The callback ignores its status and object and dismisses the banner for any result.
        cancelCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object obj) {
                FloatWindowManager.getInstance().dismissTopWarn();
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Animation animation = ReflectResource.getInstance(mBaseContext).getAnim(mBaseContext, "mixsdk_anim_topwarn_enter");
        this.startAnimation(animation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Animation animation = ReflectResource.getInstance(mBaseContext).getAnim(mBaseContext, "mixsdk_anim_topwarn_exit");
        this.startAnimation(animation);
    }
}
