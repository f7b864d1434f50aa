/*
 * Runs the normal linear layout but catches the IndexOutOfBoundsException thrown when adapter
 * positions and RecyclerView's state disagree, logging a warning instead.
 */
package com.melsaro.cywifi.widget.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * Linear layout for the pull-to-refresh list. The list's data can change under a layout pass
 * (pages arrive while the list is refreshing); the pass is then dropped instead of crashing, and
 * the next notify lays the list out again.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "WrapContentLinearLayout";

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; any other error still reaches the caller.
            // After a dropped pass, the rows stay as they were until the next layout.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Logged at warn level, so dropped passes stay visible even when debug logging is off.
            Log.w(TAG, "layout pass dropped: " + e.getMessage());
        }
    }
}
