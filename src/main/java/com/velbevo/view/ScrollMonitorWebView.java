/*
 * A WebView that notifies an optional listener when a scroll leaves the visible bottom edge within
 * 50 px of the content's end. The check runs after each onScrollChanged, so the listener can be
 * called many times while the user moves around near the bottom.
 */
package com.velbevo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollMonitorWebView extends WebView {

    private OnScrollStateListener mOnScrollStateListener;

    public ScrollMonitorWebView(Context context) {
        super(context);
    }

    public ScrollMonitorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollMonitorWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollStateListener(OnScrollStateListener l) {
        mOnScrollStateListener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The non-short-circuit & still evaluates isScrollToBottom when no listener is set.
        if (isScrollToBottom() & mOnScrollStateListener != null) {
            mOnScrollStateListener.onScrollToBottom();
        }
    }

    private boolean isScrollToBottom() {

        // Content height times the zoom scale gives the content size in view pixels, e.g. 1000 x
        // 2.0 = 2000; with a view height of 800 and scrollY 1160 the bottom is at 1960, 40 short,
        // so the method returns true.
        float totalHeight = getContentHeight() * getScale();
        float currentHeight = getHeight() + getScrollY();
        return totalHeight - currentHeight < 50;
    }

    public interface OnScrollStateListener {
        void onScrollToBottom();
    }

}
