/*
 * Sizes a ViewPager to rowNum times its tallest child and keeps drags from being taken by its
 * parent; the other overrides only log before calling ViewPager.
 */
package com.sylato.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.sylato.util.LogHelper;

public class SteViewPage extends ViewPager{

	/**
	 * Starts at 0, so the pager measures to zero height until setRowNum is called with a positive
	 * value.
	 */
	private int rowNum;

	public SteViewPage(Context context) {
		super(context);
	}
	public SteViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRowNum(int rowNum){
		this.rowNum = rowNum;
	}

	public int getRowNum(){
		return rowNum ;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		//调整自己的大小
		int max_height=0;

		for(int i=0;i<getChildCount();i++){
			View child = getChildAt(i);
			// Each child is measured with an unspecified height to get its natural height; with
			// rowNum 2 and a tallest child of 120 px, the pager is exactly 240 px tall.
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					0, MeasureSpec.UNSPECIFIED));
			int h = child.getMeasuredHeight();
			if(h>max_height){
				max_height=h;
			}
		}
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowNum*max_height,
				MeasureSpec.EXACTLY));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		LogHelper.v("",  "  SteViewPage  dispatchKeyEvent  ");
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		LogHelper.v("",  "  SteViewPage    onInterceptTouchEvent");
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onPageScrolled(int position, float offset,
			int offsetPixels) {
		LogHelper.v("",  "  SteViewPage   onPageScrolled ");
		super.onPageScrolled(position, offset, offsetPixels);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		LogHelper.v("",  "  SteViewPage  onTouchEvent  ");
		if(ev.getAction() == MotionEvent.ACTION_MOVE ) {
			// During a drag, the parent is told not to intercept, so an enclosing scrolling view
			// does not take the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(ev);
	}


}
