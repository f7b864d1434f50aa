/*
 * Pull-to-refresh frame that takes over a downward drag once its content cannot scroll up any
 * further, moving the content by changing its own scroll offset. onInterceptTouchEvent and
 * onTouchEvent share mDownY and mPulling, so a pull can begin in either. A negative scroll y
 * shifts the content down without changing the child's layout. A refresh holds the offset until
 * refreshFinish resets it, and all touches pass through meanwhile.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh frame around a list. Pulling down while the list shows its top moves the
 * content down by half the finger's way; letting go past the refresh distance holds it there and
 * calls the listener, which ends the refresh with refreshFinish. While refresh is not supported
 * (setSupportRefresh(false), as during a drag-sort), touches pass on to the list untouched.
 */
public class SteRefreshLayout extends FrameLayout {
	public interface OnRefreshListener {
		void onRefresh(SteRefreshLayout pullToRefreshLayout);
	}

	private OnRefreshListener mListener;
	private boolean mSupportRefresh = true;
	private boolean mRefreshing;
	private boolean mPulling;
	private float mDownY;
	/**
	 * The pull needed to trigger a refresh, which is also the offset held during it: 60 dp in
	 * pixels, for example 180 px at density 3.
	 */
	private final int mRefreshDistance;

	public SteRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void setSupportRefresh(boolean support) {
		mSupportRefresh = support;
		if (!support && mPulling) {
			mPulling = false;
			// A pull cut off by a drag-sort snaps back, or returns to the held refresh offset if a
			// refresh is running.
			scrollTo(0, mRefreshing ? -mRefreshDistance : 0);
		}
	}

	/** Ends a refresh; the content goes back to its place whatever the result (0 for success). */
	public void refreshFinish(int result) {
		mRefreshing = false;
		scrollTo(0, 0);
	}

	private boolean contentAtTop() {
		// The last child is taken as the scrolling content. With no child, the frame counts as
		// being at the top.
		View content = getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
		return content == null || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false lets every touch reach the children while refreshing or when refresh is
		// off.
		if (!mSupportRefresh || mRefreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				mPulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Only a downward move past the system touch slop counts, so taps and small
				// jitters stay with the list and upward moves never start a pull.
				if (ev.getY() - mDownY > ViewConfiguration.get(getContext()).getScaledTouchSlop() && contentAtTop()) {
					mPulling = true;
				}
				break;
		}
		// Once this is true the frame takes the rest of the gesture, and the child receives
		// ACTION_CANCEL.
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches no child took come here directly; they may start a pull too.
		if (!mPulling && !onInterceptTouchEvent(ev)) {
			// Claiming the down event keeps the gesture's later moves coming here, so the check
			// above can still start a pull.
			return ev.getActionMasked() == MotionEvent.ACTION_DOWN && mSupportRefresh && !mRefreshing;
		}
		// Half the finger's travel and never negative: 300 px down gives 150 px, while moving
		// above the start point gives 0.
		int pulled = (int) Math.max(0, (ev.getY() - mDownY) / 2);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				scrollTo(0, -pulled);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mPulling = false;
				// A cancel never refreshes. At density 3, releasing after 360 px of finger travel
				// gives pulled 180, which reaches the 180 px threshold.
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= mRefreshDistance) {
					mRefreshing = true;
					scrollTo(0, -mRefreshDistance);
					if (mListener != null) {
						// The listener runs on the touch thread with the content held open. It
						// must call refreshFinish later, or every later touch passes through and
						// no new pull can start.
						mListener.onRefresh(this);
					}
				} else {
					scrollTo(0, 0);
				}
				break;
		}
		return true;
	}
}
