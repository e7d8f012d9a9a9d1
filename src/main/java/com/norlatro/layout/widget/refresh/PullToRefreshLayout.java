/*
 * Sees every touch before its children and, on finger-up, compares vertical travel since
 * finger-down with a fixed threshold. It then asks the first PullableListView among its
 * descendants whether that list may be pulled. A qualifying pull moves the state to REFRESHING or
 * LOADING and calls the listener. No further pull gesture is handled until refreshFinish or
 * loadmoreFinish returns the state to INIT.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 下拉刷新, 上拉加载: 列表在顶部时下拉, 在底部时上拉, 超过阈值松手触发.
 * 状态 0 初始, 2 刷新中, 4 加载中; refreshFinish / loadmoreFinish 结束 (0 成功, 1 失败).
 */
public class PullToRefreshLayout extends RelativeLayout {
    public static final int INIT = 0;
    public static final int REFRESHING = 2;
    public static final int LOADING = 4;
    /**
     * Measured in pixels of touch y, so the travel needed on screen varies with screen density.
     */
    private static final int PULL_DISTANCE = 100;
    private int state = INIT;
    private OnRefreshListener listener;
    private float downY;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public void autoRefresh() {
        // The state is set before calling the listener, so a refreshFinish made inside onRefresh
        // ends in INIT.
        state = REFRESHING;
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /**
     * result is not used; any value returns the state to INIT.
     */
    public void refreshFinish(int result) {
        state = INIT;
    }

    public void refreshFinish(int result, String msg) {
        refreshFinish(result);
    }

    public void loadmoreFinish(int result) {
        state = INIT;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && state == INIT) {
            PullableListView list = findList(this);
            // A positive dy means the finger moved down. For example, down at 200 and up at 350
            // gives 150, which is past 100, so a refresh starts if the list is at its top.
            float dy = ev.getY() - downY;
            if (dy > PULL_DISTANCE && list != null && list.canPullDown()) {
                autoRefresh();
            } else if (dy < -PULL_DISTANCE && list != null && list.canPullUp()) {
                state = LOADING;
                if (listener != null) {
                    listener.onLoadMore(this);
                }
            }
        }
        // Every event is still passed on, so children see the gesture as a normal scroll or tap.
        return super.dispatchTouchEvent(ev);
    }

    private static PullableListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof PullableListView) {
                return (PullableListView) child;
            }
            // Searches depth-first, so the first match in child order wins.
            if (child instanceof ViewGroup && findList((ViewGroup) child) != null) {
                return findList((ViewGroup) child);
            }
        }
        return null;
    }
}
