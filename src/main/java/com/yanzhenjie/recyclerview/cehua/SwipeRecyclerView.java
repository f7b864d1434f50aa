/*
 * Adds a single switch to the library list, isNOCreator, which inverts its argument into
 * setSwipeItemMenuEnabled; all other behaviour is inherited unchanged.
 */
package com.yanzhenjie.recyclerview.cehua;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The swipe list of the library (com.yanzhenjie.recyclerview.SwipeRecyclerView) as the app's
 * layouts name it, with one switch the lists use: whether rows open a swipe menu at all.
 */
public class SwipeRecyclerView extends com.yanzhenjie.recyclerview.SwipeRecyclerView {

    /**
     * Only the layout-inflation constructor is provided, so the view is made from XML.
     */
    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true: the list has no swipe menu (the user and key lists); false: rows open the menu the
     * list's SwipeMenuCreator builds.
     */
    public void isNOCreator(boolean noCreator) {
        setSwipeItemMenuEnabled(!noCreator);
    }
}
