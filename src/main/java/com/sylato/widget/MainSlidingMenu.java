/*
 * mBehind holds the menu and mAbove the content, both filling this layout. The whole state is
 * mAbove's translation, which applyOffset clamps to 0..getMaxOffset and from which it derives the
 * menu's visibility, alpha and parallax shift. showMenu and showContent set mMenuShowing and then
 * animate the translation, while drags set it directly. Touches reach onInterceptTouchEvent first,
 * which claims a gesture once a horizontal drag starts; onTouchEvent then follows the finger and
 * settles the menu on release.
 */
package com.sylato.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Side menu of the device home. The menu view lies behind; the content view above it slides right
 * to uncover the menu, leaving a strip of the content (the behind offset) in view. Touch mode
 * above: 0 drags open from the left margin, 1 from anywhere on the content, 2 only through
 * toggle(). While the menu shows, a tap on the visible content strip closes it in every mode.
 */
public class MainSlidingMenu extends FrameLayout {

	private static final int TOUCHMODE_FULLSCREEN = 1;
	private static final int TOUCHMODE_NONE = 2;
	private static final int ANIM_DURATION = 250;

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private final int mTouchSlop;
	/**
	 * 48 dp from the left edge: in mode 0, only touches that start within it can open the menu.
	 */
	private final int mMarginWidth;
	private int mTouchModeAbove = 0;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private int mBehindOffset;
	private float mFadeDegree;
	private float mOffsetFadeDegree;
	private boolean mMenuShowing;
	private boolean mDragging;
	/**
	 * Touch position and content offset at ACTION_DOWN; during a drag the offset becomes
	 * mStartOffset plus the finger's x travel.
	 */
	private float mDownX, mDownY, mStartOffset;
	private ValueAnimator mAnimator;

	public MainSlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		addView(mBehind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The menu stays hidden until the content moves off it.
		mBehind.setVisibility(View.INVISIBLE);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMarginWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				getResources().getDisplayMetrics());
		setWillNotDraw(false);
	}

	public void setMenu(View menu) {
		mBehind.removeAllViews();
		mBehind.addView(menu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setContent(View content) {
		mAbove.removeAllViews();
		mAbove.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getContext().getResources().getDrawable(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		// An open menu moves at once to the new open position.
		if (mMenuShowing) {
			applyOffset(getMaxOffset());
		}
	}

	/** Share of the menu's brightness lost while it is covered: 0 never fades, 1 fades fully. */
	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	/** Share of the slide the menu itself travels behind the content, for a parallax effect. */
	public void setOffsetFadeDegree(float degree) {
		mOffsetFadeDegree = degree;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		// The flag is set before animating so that applyOffset and later touches work from the
		// target state.
		mMenuShowing = true;
		animateTo(getMaxOffset());
	}

	public void showContent() {
		mMenuShowing = false;
		animateTo(0);
	}

	/**
	 * Open position of the content: a width of 1080 with a 200 px behind offset gives 880; it is
	 * never negative.
	 */
	private int getMaxOffset() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private void animateTo(float target) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		float from = mAbove.getTranslationX();
		// With no width yet, or nothing to move, it jumps straight to the target; onSizeChanged
		// reapplies the state once the view is sized.
		if (from == target || getWidth() == 0) {
			applyOffset(target);
			return;
		}
		mAnimator = ValueAnimator.ofFloat(from, target);
		mAnimator.setDuration(ANIM_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				applyOffset((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	private void applyOffset(float offset) {
		int max = getMaxOffset();
		if (offset < 0) {
			offset = 0;
		} else if (offset > max) {
			offset = max;
		}
		mAbove.setTranslationX(offset);
		// Open fraction from 0 to 1: offset 440 of 880 gives 0.5. With zero width it follows
		// mMenuShowing.
		float open = max == 0 ? (mMenuShowing ? 1f : 0f) : offset / max;
		mBehind.setVisibility(open > 0 ? View.VISIBLE : View.INVISIBLE);
		// A fade of 0.35 at open 0.5 gives alpha 1 - 0.35·0.5 = 0.825; a fully open menu is always
		// at 1.
		mBehind.setAlpha(1f - mFadeDegree * (1f - open));
		// The menu starts shifted left and slides in with the content: max 880 and degree 0.33
		// give about -290 when closed and 0 when open.
		mBehind.setTranslationX(-(1f - open) * max * mOffsetFadeDegree);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A size change keeps the open or closed state and recomputes the offset for the new
		// width.
		applyOffset(mMenuShowing ? getMaxOffset() : 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float offset = mAbove.getTranslationX();
		if (mShadowDrawable != null && mShadowWidth > 0 && offset > 0) {
			// The shadow is drawn just left of the content's left edge, over the menu, and only
			// while the content is moved.
			int left = (int) offset - mShadowWidth;
			mShadowDrawable.setBounds(left, 0, left + mShadowWidth, getHeight());
			mShadowDrawable.draw(canvas);
		}
	}

	/** True when a touch starting at x may begin a drag in the current state and touch mode. */
	private boolean canStartDrag(float x) {
		if (mMenuShowing) {
			// While the menu is open, only touches on the visible content strip may drag it back.
			return x >= mAbove.getTranslationX();
		}
		if (mTouchModeAbove == TOUCHMODE_NONE) {
			return false;
		}
		return mTouchModeAbove == TOUCHMODE_FULLSCREEN || x <= mMarginWidth;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mStartOffset = mAbove.getTranslationX();
			mDragging = false;
			// The content strip left in view while the menu shows takes no touches of its own.
			return mMenuShowing && mDownX >= mStartOffset;
		case MotionEvent.ACTION_MOVE:
			return startDragIfMoved(ev);
		default:
			return false;
		}
	}

	private boolean startDragIfMoved(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		// A drag needs a start the mode allows, horizontal travel past the touch slop and larger
		// than the vertical travel, and, while closed, a rightward move in a mode other than 2. A
		// running animation is cancelled so the finger takes over.
		if (!mDragging && canStartDrag(mDownX) && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)
				&& (mMenuShowing || (dx > 0 && mTouchModeAbove != TOUCHMODE_NONE))) {
			mDragging = true;
			if (mAnimator != null) {
				mAnimator.cancel();
			}
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mStartOffset = mAbove.getTranslationX();
			mDragging = false;
			// Returning false for a start that no drag may use gives up the rest of this gesture.
			return canStartDrag(mDownX);
		case MotionEvent.ACTION_MOVE:
			if (startDragIfMoved(ev) && (mMenuShowing || mTouchModeAbove != TOUCHMODE_NONE)) {
				applyOffset(mStartOffset + ev.getX() - mDownX);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				// Settles on the side the content was dragged past half-way to.
				if (mAbove.getTranslationX() > getMaxOffset() / 2f) {
					showMenu();
				} else {
					showContent();
				}
			} else if (mMenuShowing) {
				showContent();
			}
			mDragging = false;
			return true;
		default:
			return true;
		}
	}
}
