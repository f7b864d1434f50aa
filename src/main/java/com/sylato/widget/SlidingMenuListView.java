/*
 * Extends ListView so that each row can be dragged sideways to reveal a menu, while vertical drags
 * still scroll the list. setAdapter wraps the caller's adapter in a SlidingMenuAdapter whose menus
 * come from the SlidingMenuCreator. For each gesture, onTouchEvent decides whether the touch
 * belongs to the list or to the touched SlidingMenuLayout row, and forwards events to that row's
 * onSwipe. Rows whose item is a Fixation are never swiped. mTouchView and mTouchState carry a
 * gesture from ACTION_DOWN through ACTION_UP, and menuIsopen keeps the row's open state for
 * isOpen.
 */
package com.sylato.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sylato.bean.Fixation;
import com.sylato.util.LogHelper;

public class SlidingMenuListView extends ListView {

	private SlidingMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;

	private float mDownX;
	private float mDownY;

	private static final int TOUCH_STATE_NONE = 0;
	private static final int TOUCH_STATE_X = 1;
	private static final int TOUCH_STATE_Y = 2;

	/**
	 * Drag thresholds in dp, converted to pixels once in init; at a density of 2.0, MAX_Y becomes
	 * 10 px and MAX_X becomes 6 px.
	 */
	private int MAX_Y = 5;
	private int MAX_X = 3;
	private int mTouchState;
	private int mTouchPosition;
	/**
	 * Row being swiped. ACTION_DOWN replaces it only when the touch lands on a SlidingMenuLayout,
	 * and it is cleared after an open row is closed.
	 */
	private SlidingMenuLayout mTouchView;
	private Interpolator mCloseInterpolator;
	private Interpolator mOpenInterpolator;

	private SlidingMenuAdapter sAdapter;
	ListAdapter adapter;
	public boolean canScroll;
	private int flag;
	boolean menuIsopen;

	boolean isReal;

	public SlidingMenuListView(Context context) {
		super(context);
		init();
	}

	public SlidingMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlidingMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Returns the caller's adapter, not the wrapper, and onTouchEvent uses it so that getItem
	 * positions match the caller's data.
	 */
	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	private void init() {
		MAX_X = dp2px(MAX_X);
		MAX_Y = dp2px(MAX_Y);
		mTouchState = TOUCH_STATE_NONE;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		// The wrapper asks mMenuCreator to fill each row's menu; without a creator, nothing is
		// added here.
		super.setAdapter(new SlidingMenuAdapter(getContext(), adapter) {
			@Override
			public void createMenu(SlidingMenu menu) {
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
			}

			@Override
			public void onItemClick(SlidingMenuView view, SlidingMenu menu,
					int index) {
				if (mOnMenuItemClickListener != null) {
					mOnMenuItemClickListener.onMenuItemClick(
							view.getPosition(), menu, index);
				}
				// After the listener runs, the swiped row is closed, so a menu tap also slides the
				// menu shut.
				if (mTouchView != null) {
					mTouchView.smoothCloseMenu();
				}
			}
		});
	}

	public void setCloseInterpolator(Interpolator interpolator) {
		mCloseInterpolator = interpolator;
	}

	public void setOpenInterpolator(Interpolator interpolator) {
		mOpenInterpolator = interpolator;
	}

	public Interpolator getOpenInterpolator() {
		return mOpenInterpolator;
	}

	public Interpolator getCloseInterpolator() {
		return mCloseInterpolator;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	public boolean isOpen() {
		LogHelper.d("menuIsopen =" + menuIsopen);
		return menuIsopen;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean flag = true;
		try {
			// When no row is being tracked, events other than ACTION_DOWN go straight to ListView.
			if (ev.getAction() != MotionEvent.ACTION_DOWN && mTouchView == null) {
				try {
					flag = super.onTouchEvent(ev);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return flag;
			}

			MotionEventCompat.getActionMasked(ev);
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mTouchState = TOUCH_STATE_NONE;

				mTouchPosition = pointToPosition((int) ev.getX(),
						(int) ev.getY());

				View view = getChildAt(mTouchPosition - getFirstVisiblePosition());
				// A touch while a row is open only closes that row: menuIsopen is set to true,
				// tracking is dropped, and the event goes to ListView without starting a swipe.
				if (mTouchView != null && mTouchView.isOpen()) {
					menuIsopen = mTouchView.isOpen();
					mTouchView.smoothCloseMenu();
					mTouchView = null;
					return super.onTouchEvent(ev);
				}

				if (view instanceof SlidingMenuLayout) {
					mTouchView = (SlidingMenuLayout) view;
				}

				if (mTouchView != null && mTouchPosition >= 0
						&& mTouchPosition < adapter.getCount()) {
					// Fixation items are passed to ListView unchanged, so they can be tapped but
					// not swiped.
					if (adapter.getItem(mTouchPosition) instanceof Fixation) {
						return super.onTouchEvent(ev);
					} else {
						mTouchView.onSwipe(ev, adapter, mTouchPosition);
					}
				}

				break;
			case MotionEvent.ACTION_UP:

				// Ending a horizontal drag passes the release to the row's onSwipe and records the
				// row's isOpen() for this view. The event is then turned into ACTION_CANCEL, so
				// ListView does not treat it as a click.
				if (mTouchState == TOUCH_STATE_X) {
					if (mTouchPosition >= 0 && mTouchPosition < adapter.getCount()) {
						if (adapter.getItem(mTouchPosition) instanceof Fixation) {
							return false;
						}
					}

					if (mTouchView != null) {
						mTouchView.onSwipe(ev, adapter, mTouchPosition);
						menuIsopen = mTouchView.isOpen();
					} else {
						menuIsopen = false;
					}
					if (mOnSwipeListener != null) {
						mOnSwipeListener.onSwipeEnd(mTouchPosition);
					}
					ev.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(ev);
					return flag;
				} else {
					menuIsopen = false;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				float dy = Math.abs((ev.getY() - mDownY));
				float dx = Math.abs((ev.getX() - mDownX));
				if (mTouchState == TOUCH_STATE_X && mTouchPosition >= 0
						&& mTouchPosition < adapter.getCount()) {
					if (adapter.getItem(mTouchPosition) instanceof Fixation) {
						return false;
					}

					if (mTouchView != null) {
						mTouchView.onSwipe(ev, adapter, mTouchPosition);
						Log.i("oso", "mTouchView.onSwipe================================convertView.高："
								+ mTouchView.getHeight()
								+ "   position:" + mTouchPosition);
					}

					// Resets the list selector's state so the row does not stay highlighted while
					// it is dragged.
					getSelector().setState(new int[] { 0 });

					ev.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(ev);
					return flag;
				} else if (mTouchState == TOUCH_STATE_NONE) {
					// The vertical threshold is checked first. At density 2.0, a move of 12 px
					// down and 20 px across therefore becomes a scroll, not a swipe. That first
					// scrolling move returns false, and later moves fall through to ListView.
					if (Math.abs(dy) > MAX_Y) {
						mTouchState = TOUCH_STATE_Y;
						return false;
					} else if (dx > MAX_X) {
						mTouchState = TOUCH_STATE_X;
						if (mTouchPosition >= 0
								&& mTouchPosition < adapter.getCount()) {
							if (adapter.getItem(mTouchPosition) instanceof Fixation) {
								return false;
							}
						}

						if (mOnSwipeListener != null) {
							mOnSwipeListener.onSwipeStart(mTouchPosition);
						}
					}
				}
				break;
			}
			// Remaining cases reach ListView here. Any exception is printed, and flag is returned;
			// it is true unless ListView already set it.
			flag = super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getContext().getResources().getDisplayMetrics());
	}

	public void setMenuCreator(SlidingMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(
			OnMenuItemClickListener onMenuItemClickListener) {
		mOnMenuItemClickListener = onMenuItemClickListener;
	}

	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		mOnSwipeListener = onSwipeListener;
	}

	public static interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SlidingMenu menu, int index);
	}

	public static interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightExpandSpec = heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightExpandSpec);
	}

	public void setCanScroll(boolean isCanScroll) {
		canScroll = isCanScroll;
		invalidate();
	}
}
