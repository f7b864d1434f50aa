/*
 * Position is mCurrentItem plus a pixel mScrollingOffset. Drags call scrollBy directly, while
 * flings and animated moves run the Scroller, whose progress computeScroll feeds to scrollBy as
 * deltas. scrollBy turns each full item height of offset into a change of current item, keeping
 * the offset within about one item of zero, and justify animates what remains back to zero once
 * motion stops. onDraw paints the items around the current one shifted by the offset, then draws
 * the centre drawable and the shadows on top. Row height follows the adapter's text size.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Vertical wheel picker. It shows visibleItems items of its adapter with the current one in the
 * middle under the foreground drawable, and fades the ends with a shadow. The user drags or flings
 * it; when it stops, the item nearest the middle becomes current. A cyclic wheel wraps from the
 * last item to the first.
 */
public class WheelView extends View {

	private static final int SCROLL_DURATION = 400;

	private WheelViewAdapter mAdapter;
	private int mCurrentItem = 0;
	private int mVisibleItems = 5;
	private boolean mCyclic = false;
	/** How far the items are moved from their resting place, in pixels; down is positive. */
	private int mScrollingOffset = 0;
	private Drawable mCenterDrawable;
	private GradientDrawable mTopShadow;
	private GradientDrawable mBottomShadow;
	private int[] mShadowColors = {0xFF111111, 0x00AAAAAA, 0x00AAAAAA};
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<OnWheelClickedListener>();
	private final Scroller mScroller;
	private final GestureDetector mGestureDetector;
	/**
	 * Last Scroller Y seen by computeScroll. The Scroller reports absolute positions, so the
	 * difference is each frame's delta. Reset to 0 whenever a scroll or fling starts.
	 */
	private int mLastScrollY;
	/**
	 * False from the first move until the offset is back at zero; computeScroll uses it to settle
	 * the wheel once the Scroller is done.
	 */
	private boolean mJustified = true;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setColor(0xFF000000);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is positive when the finger moves up, so it is negated to move the
				// items with the finger.
				scrollBy((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mLastScrollY = 0;
				mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Counts rows from the centre. For example, with height 300 and 40 px rows, a tap
				// at y 170 gives floor((170 - 150 + 20) / 40) = 1, the item below; taps within
				// half a row of the centre give 0.
				int rows = (int) Math.floor((e.getY() - getHeight() / 2f + getItemHeight() / 2f) / getItemHeight());
				int index = mCurrentItem + rows;
				if (isValidItemIndex(index)) {
					for (OnWheelClickedListener listener : mClickingListeners) {
						listener.onItemClicked(WheelView.this, wrap(index));
					}
				}
				return true;
			}
		});
		setWheelColors();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		// Keeps the current item inside the new adapter's range; a null adapter leaves it
		// untouched.
		if (mAdapter != null && mCurrentItem >= mAdapter.getItemsCount()) {
			mCurrentItem = 0;
		}
		mScrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean isCyclic) {
		mCyclic = isCyclic;
		invalidate();
	}

	/**
	 * The background drawable behind the items.
	 */
	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	/**
	 * The drawable laid over the middle item.
	 */
	public void setWheelForeground(int resource) {
		mCenterDrawable = getContext().getResources().getDrawable(resource);
		invalidate();
	}

	/**
	 * The colours of the shadows at the top and bottom ends, from the edge inwards.
	 */
	public void setShadowColor(int start, int middle, int end) {
		mShadowColors = new int[]{start, middle, end};
		setWheelColors();
		invalidate();
	}

	private void setWheelColors() {
		mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, mShadowColors);
		mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, mShadowColors);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		mClickingListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Makes the item current; animated scrolls the wheel there. An index outside the items is
	 * ignored unless the wheel is cyclic, where it wraps.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!mCyclic) {
				return;
			}
			index = wrap(index);
		}
		if (index == mCurrentItem && mScrollingOffset == 0) {
			return;
		}
		if (animated) {
			int itemsToScroll = index - mCurrentItem;
			if (mCyclic) {
				// The shorter way round.
				int other = itemsToScroll > 0 ? itemsToScroll - count : itemsToScroll + count;
				if (Math.abs(other) < Math.abs(itemsToScroll)) {
					itemsToScroll = other;
				}
			}
			// A positive offset brings earlier items to the centre, hence the minus. Subtracting
			// mScrollingOffset also cancels a partial drag, so the scroll ends at rest.
			startScroll(-itemsToScroll * getItemHeight() - mScrollingOffset);
		} else {
			mScrollingOffset = 0;
			mCurrentItem = index;
			invalidate();
		}
	}

	private int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private int wrap(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return 0;
		}
		// Java's % keeps the dividend's sign, so -1 % 10 is -1 and becomes 9.
		int wrapped = index % count;
		return wrapped < 0 ? wrapped + count : wrapped;
	}

	private boolean isValidItemIndex(int index) {
		return getItemsCount() > 0 && (mCyclic || (index >= 0 && index < getItemsCount()));
	}

	private int getItemHeight() {
		float textSize = mAdapter != null ? mAdapter.getTextSize() : 18 * getResources().getDisplayMetrics().density;
		// For example, 20 px text gives 44 px rows; without an adapter the text size defaults to
		// 18 dp.
		return (int) (textSize * 2.2f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int minWidth = getSuggestedMinimumWidth();
		if (mAdapter != null) {
			mTextPaint.setTextSize(mAdapter.getTextSize());
			for (int i = 0; i < mAdapter.getItemsCount(); i++) {
				minWidth = Math.max(minWidth, (int) mTextPaint.measureText(String.valueOf(mAdapter.getItemText(i))));
			}
		}
		int pad = getItemHeight() / 2;
		setMeasuredDimension(resolveSize(minWidth + 2 * pad, widthMeasureSpec),
				resolveSize(getItemHeight() * mVisibleItems, heightMeasureSpec));
	}

	/**
	 * Moves the items by delta pixels; each whole item passed changes the current item.
	 */
	private void scrollBy(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		mJustified = false;
		mScrollingOffset += delta;
		int itemHeight = getItemHeight();
		// Integer division truncates toward zero. With 40 px rows, an offset of 95 gives 2 steps
		// and leaves 15, and -95 gives -2 and leaves -15.
		int steps = mScrollingOffset / itemHeight;
		int pos = mCurrentItem - steps;
		if (mCyclic) {
			pos = wrap(pos);
		} else if (pos < 0) {
			// At the first item the offset is capped so that, after the subtraction below, it is
			// at most half a row, letting the first item drop half a row below centre.
			steps = mCurrentItem;
			pos = 0;
			mScrollingOffset = Math.min(mScrollingOffset, steps * itemHeight + itemHeight / 2);
		} else if (pos >= count) {
			// The same cap applies at the last item, which may rise at most half a row above
			// centre.
			steps = mCurrentItem - count + 1;
			pos = count - 1;
			mScrollingOffset = Math.max(mScrollingOffset, steps * itemHeight - itemHeight / 2);
		}
		mScrollingOffset -= steps * itemHeight;
		mCurrentItem = pos;
		invalidate();
	}

	private void startScroll(int distance) {
		mScroller.forceFinished(true);
		mLastScrollY = 0;
		mScroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
		mJustified = false;
		postInvalidateOnAnimation();
	}

	/**
	 * Brings the nearest item to rest in the middle.
	 */
	private void justify() {
		int itemHeight = getItemHeight();
		int offset = mScrollingOffset;
		// Zero offset ends the settle loop, since computeScroll calls justify again after every
		// settle animation.
		if (offset == 0) {
			mJustified = true;
			return;
		}
		// Past half a row the wheel settles on the neighbour instead. With 40 px rows and offset
		// 25, offset becomes -15, and scrolling 15 brings the total to 40, which scrollBy turns
		// into one step with zero offset.
		if (Math.abs(offset) > itemHeight / 2) {
			offset += offset > 0 ? -itemHeight : itemHeight;
		}
		// At a non-cyclic end there is no neighbour to settle on, so the overshoot is always
		// undone completely.
		if (!mCyclic && ((mCurrentItem == 0 && mScrollingOffset > 0)
				|| (mCurrentItem == getItemsCount() - 1 && mScrollingOffset < 0))) {
			offset = mScrollingOffset;
		}
		startScroll(-offset);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int y = mScroller.getCurrY();
			int delta = y - mLastScrollY;
			mLastScrollY = y;
			if (delta != 0) {
				scrollBy(delta);
			}
			if (mScroller.isFinished()) {
				justify();
			} else {
				postInvalidateOnAnimation();
			}
		} else if (!mJustified && mScroller.isFinished()) {
			justify();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		if (count > 0) {
			mTextPaint.setTextSize(mAdapter.getTextSize());
			Paint.FontMetrics fm = mTextPaint.getFontMetrics();
			// One extra row beyond each half is drawn so that items sliding in at the edges show
			// up; 5 visible items draw offsets -3 to 3.
			int half = mVisibleItems / 2 + 1;
			for (int i = -half; i <= half; i++) {
				int index = mCurrentItem + i;
				if (!isValidItemIndex(index)) {
					continue;
				}
				// Subtracting half of ascent plus descent centres the glyphs on the row instead of
				// putting the baseline there.
				float y = centerY + i * itemHeight + mScrollingOffset - (fm.ascent + fm.descent) / 2;
				canvas.drawText(String.valueOf(mAdapter.getItemText(wrap(index))), getWidth() / 2f, y, mTextPaint);
			}
		}
		if (mCenterDrawable != null) {
			mCenterDrawable.setBounds(0, (int) (centerY - itemHeight / 2f), getWidth(), (int) (centerY + itemHeight / 2f));
			mCenterDrawable.draw(canvas);
		}
		int shadowHeight = (int) (itemHeight * 1.5f);
		mTopShadow.setBounds(0, 0, getWidth(), shadowHeight);
		mTopShadow.draw(canvas);
		mBottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
		mBottomShadow.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || mAdapter == null) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Keeps a parent scroll view from taking over a drag that began on the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		boolean handled = mGestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Only when no fling is running; a fling settles through computeScroll when it ends.
			if (mScroller.isFinished()) {
				justify();
			}
		}
		return handled || super.onTouchEvent(event);
	}
}
