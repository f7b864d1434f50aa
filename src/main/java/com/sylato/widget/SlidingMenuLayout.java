/*
 * Stacks the menu view at the right end and the row content above it in one FrameLayout. The
 * content moves left by a translationX of minus mOffset, which uncovers the menu beneath it. The
 * owning list feeds touch events to onSwipe, which tracks the finger from ACTION_DOWN and settles
 * with an animation on ACTION_UP. All movement passes through setOffset, which clamps the offset
 * to 0 up to the menu width however far the finger goes.
 */
package com.sylato.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * One row of a SlidingMenuListView: the adapter's row view over its menu buttons. Swiping left
 * slides the row aside to uncover the buttons at the right; let go past half the menu it stays
 * open, else it slides back.
 */
public class SlidingMenuLayout extends FrameLayout {

	private static final long ANIMATION_DURATION = 200;
	private View mContentView;
	private final SlidingMenuView mMenuView;
	private float mDownX;
	private float mStartOffset;
	/** How far the row is slid left, from 0 (closed) to the menu width (open). */
	private float mOffset;
	private ValueAnimator mAnimator;

	public SlidingMenuLayout(Context context, View contentView, SlidingMenuView menuView) {
		super(context);
		mMenuView = menuView;
		// The menu is added first, so the content added after it draws on top and hides the menu
		// at offset 0.
		addView(mMenuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.END));
		setContentView(contentView);
	}

	/**
	 * Puts a new row view in front of the menu, closed.
	 */
	public void setContentView(View contentView) {
		if (mContentView != contentView) {
			if (mContentView != null) {
				removeView(mContentView);
			}
			mContentView = contentView;
			ViewGroup.LayoutParams lp = contentView.getLayoutParams();
			addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Closing runs even when the same view is passed in again, so a recycled row never shows a
		// menu left open for its previous position.
		setOffset(0);
	}

	public View getContentView() {
		return mContentView;
	}

	public SlidingMenuView getMenuView() {
		return mMenuView;
	}

	private void setOffset(float offset) {
		// Clamps to 0 up to the menu width: with a 240 px menu, 300 becomes 240 and -20 becomes 0.
		// Before the menu is laid out its width is 0, so the row cannot move.
		mOffset = Math.max(0, Math.min(offset, mMenuView.getWidth()));
		mContentView.setTranslationX(-mOffset);
	}

	/**
	 * Follows a touch of the row at position of the adapter. Returns false when the position is
	 * not one of the adapter's rows.
	 */
	public boolean onSwipe(MotionEvent event, ListAdapter adapter, int position) {
		if (position < 0 || adapter == null || position >= adapter.getCount()) {
			return false;
		}
		// Actions other than down, move and up, such as a second pointer, change nothing but are
		// still reported as handled.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mAnimator != null) {
				// A new touch stops any running open or close animation, which would otherwise
				// keep overwriting the offset under the finger.
				mAnimator.cancel();
			}
			mDownX = event.getX();
			// Starting from the current offset lets a drag continue from an open menu instead of
			// jumping back to closed.
			mStartOffset = mOffset;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving left grows the offset: from closed, down at x 300 and now at 250 gives 50 px.
			setOffset(mStartOffset + mDownX - event.getX());
			break;
		case MotionEvent.ACTION_UP:
			// With a 240 px menu, a release at 121 opens and one at 120 closes.
			if (mOffset > mMenuView.getWidth() / 2f) {
				smoothOpenMenu();
			} else {
				smoothCloseMenu();
			}
			break;
		}
		return true;
	}

	public boolean isOpen() {
		// The mOffset > 0 test gives false while the menu width is 0, where 0 >= 0 alone would
		// report the menu open.
		return mOffset > 0 && mOffset >= mMenuView.getWidth();
	}

	public void smoothOpenMenu() {
		animateTo(mMenuView.getWidth());
	}

	public void smoothCloseMenu() {
		animateTo(0);
	}

	private void animateTo(float target) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		// The animation starts from the current offset, so reversing in mid-animation carries on
		// smoothly; each frame goes through setOffset, so the clamp still holds.
		mAnimator = ValueAnimator.ofFloat(mOffset, target);
		mAnimator.setDuration(ANIMATION_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}
}
