/*
 * ListView that tells PullToRefreshLayout whether it sits at its top or bottom, and can turn
 * scrolling into up, down and back-to-top events for a SimpleScrollListener.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可下拉 (在顶部时) 与上拉 (在底部且还能加载时) 的列表; 滚动方向通知 SimpleScrollListener
 */
public class PullableListView extends ListView {
    private boolean canLoadMore = true;
    private int lastFirstItem;

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    boolean canPullDown() {
        // An empty list can always be pulled down. Otherwise, position 0 must be first visible,
        // with its top not above the list's top edge.
        return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0);
    }

    boolean canPullUp() {
        // Requires load-more to be enabled, plus either an empty list or the last adapter item
        // visible. For example, with 20 items, a last visible position of 19 qualifies.
        return canLoadMore && (getChildCount() == 0 || getLastVisiblePosition() == getCount() - 1);
    }

    public void addScrollChangeListener(final SimpleScrollListener listener) {
        // setOnScrollListener replaces any earlier scroll listener on this list.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position 0 reports scrollToFirstItem on every scroll callback, even when
                // unchanged. Other unchanged positions report nothing, and lastFirstItem is then
                // updated for the next comparison.
                if (firstVisibleItem == 0) {
                    listener.scrollToFirstItem();
                } else if (firstVisibleItem > lastFirstItem) {
                    listener.scrollDown();
                } else if (firstVisibleItem < lastFirstItem) {
                    listener.scrollUp();
                }
                lastFirstItem = firstVisibleItem;
            }
        });
    }

    public interface SimpleScrollListener {
        void scrollDown();

        void scrollUp();

        void scrollToFirstItem();
    }
}
