package com.melsaro.cywifi.widget.pulltorefresh;

/**
 * 上拉加载更多
 * CLICK_LOAD_AGAIN 点击重新加载
 * COMPLETE 完成
 * NORMAL 正常显示
 * NO_MORE 没有更多
 * NONE 无状态
 *
 */
public enum State {
    /**
     * Scroll-triggered loads run only in NORMAL or COMPLETE. NO_MORE, NONE and CLICK_LOAD_AGAIN
     * block them.
     */
    CLICK_LOAD_AGAIN, COMPLETE, NORMAL, NO_MORE, NONE
}
