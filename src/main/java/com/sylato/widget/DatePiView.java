/*
 * setData puts the selection on the middle item; onDraw draws the selected item at the vertical
 * centre and every other item a whole number of item spaces away, all shifted by mMoveLen.
 * onTouchEvent adds the finger's travel to mMoveLen, turns each half item of travel into a
 * one-step change of selection, and on release zeroes mMoveLen and reports the selected text.
 */
package com.sylato.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: the selected item sits large in the middle, its neighbours smaller and fainter
 * above and below. Dragging moves the items; on release the nearest item is selected and
 * reported to the onSelectListener.
 */
public class DatePiView extends View {

	public interface onSelectListener {
		void onSelect(String text);
	}

	/** Distance between two items, as a multiple of the smallest text size. */
	private static final float SPACE_RATIO = 2.8f;

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private Paint mPaint;
	private float mMaxTextSize = 80;
	private float mMinTextSize = 40;
	private float mLastDownY;
	/** How far the items are dragged from their resting place. */
	private float mMoveLen = 0;
	private onSelectListener mSelectListener;

	public DatePiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(Color.BLACK);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	public void setData(List<String> datas) {
		mDataList = datas != null ? datas : new ArrayList<String>();
		// Starts at the middle: a list of 5 selects index 2, and a list of 4 also selects index 2.
		mCurrentSelected = mDataList.isEmpty() ? 0 : mDataList.size() / 2;
		invalidate();
	}

	/**
	 * Selects the item at the index; an index outside the list is ignored.
	 */
	public void setSelected(int selected) {
		if (selected < 0 || selected >= mDataList.size()) {
			return;
		}
		mCurrentSelected = selected;
		mMoveLen = 0;
		invalidate();
	}

	/**
	 * The text size of the selected item in pixels; the other items shrink to half of it.
	 */
	public void setmTextSize(float size) {
		mMaxTextSize = size;
		mMinTextSize = size / 2;
		invalidate();
	}

	private float itemSpace() {
		return mMinTextSize * SPACE_RATIO;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDataList.isEmpty()) {
			return;
		}
		drawItem(canvas, mCurrentSelected, 0);
		for (int i = 1; mCurrentSelected - i >= 0; i++) {
			drawItem(canvas, mCurrentSelected - i, -i);
		}
		for (int i = 1; mCurrentSelected + i < mDataList.size(); i++) {
			drawItem(canvas, mCurrentSelected + i, i);
		}
	}

	private void drawItem(Canvas canvas, int index, int offset) {
		// Pixel offset from the view's vertical centre: the item's slot distance plus the current
		// drag.
		float distance = offset * itemSpace() + mMoveLen;
		float half = getHeight() / 2f;
		// Items more than one item space beyond the edge are skipped; with height 400 and the
		// default 40 px minimum size, the space is 112 and items beyond 312 px from the centre are
		// not drawn.
		if (Math.abs(distance) > half + itemSpace()) {
			return;
		}
		// Size and opacity fall off with the distance from the middle.
		float scale = Math.max(0f, 1f - (float) Math.pow(distance / half, 2));
		mPaint.setTextSize((mMaxTextSize - mMinTextSize) * scale + mMinTextSize);
		mPaint.setAlpha((int) (120 * scale + 120));
		Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
		// Subtracting the midpoint of the font's top and bottom centres the text vertically on the
		// item's position instead of resting it on its baseline.
		float baseline = half + distance - (fm.bottom / 2f + fm.top / 2f);
		canvas.drawText(mDataList.get(index), getWidth() / 2f, baseline, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDataList.isEmpty()) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = event.getY();
			// Keeps a scrolling parent from taking the drag away.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// With an item space of 112, a drag of +60 moves the selection up one and leaves
			// mMoveLen at -52; at either end of the list the loops stop and mMoveLen keeps
			// growing.
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			// Whole item steps move the selection, so mMoveLen stays within half an item.
			while (mMoveLen > itemSpace() / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= itemSpace();
			}
			while (mMoveLen < -itemSpace() / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += itemSpace();
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The snap to the selected item is immediate, without animation, and the listener
			// fires on every release, even after a tap that moved nothing.
			mMoveLen = 0;
			invalidate();
			if (mSelectListener != null) {
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			break;
		}
		return true;
	}
}
