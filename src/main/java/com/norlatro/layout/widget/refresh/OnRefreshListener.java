/*
 * Called by PullToRefreshLayout when a refresh or a load-more starts.
 */
package com.norlatro.layout.widget.refresh;

/**
 * 下拉刷新与上拉加载
 */
public interface OnRefreshListener {
    void onRefresh(PullToRefreshLayout pullToRefreshLayout);

    void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
}
