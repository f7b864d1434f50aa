package com.melsaro.cywifi.widget.pulltorefresh;

/**
 * Callbacks with empty defaults, so subclasses override only what they need.
 */
public abstract class OnPullToRefreshListener {
    /**
     * 下拉刷新
     */
    public void onRefresh() {

    }

    /**
     * 加载更多
     */
    public void onMore() {

    }

}
