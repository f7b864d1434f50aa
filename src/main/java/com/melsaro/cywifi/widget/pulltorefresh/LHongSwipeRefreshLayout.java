/*
 * SwipeRefreshLayout with only the two standard constructors, the base of the refreshing list
 * container.
 */
package com.melsaro.cywifi.widget.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新
 */
public class LHongSwipeRefreshLayout extends SwipeRefreshLayout {
    public LHongSwipeRefreshLayout(Context context) {
        super(context);
    }

    public LHongSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
