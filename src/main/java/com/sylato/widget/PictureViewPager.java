/*
 * A ViewPager whose touch, intercept and key handling can be switched off at runtime through
 * setCanTouch, so a caller can freeze paging without removing the view. When switched off, those
 * overrides return false and skip the ViewPager logic. When on, a move gesture keeps ancestors
 * from stealing the drag.
 */
package com.sylato.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sylato.util.LogHelper;

public class PictureViewPager extends ViewPager{
	/**
	 * Starts true; when false, onTouchEvent, onInterceptTouchEvent and dispatchKeyEvent return
	 * false before reaching ViewPager.
	 */
	private boolean canTouch = true;
	
	
	public PictureViewPager(Context context) {
		super(context);
	}
	
	public PictureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	public void setCanTouch(boolean canTouch){
		this.canTouch = canTouch;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogHelper.v("", "  PictureViewPager  onTouchEvent  ");
		if (!canTouch) {
			return false;
		}
		
		if(event.getAction() == MotionEvent.ACTION_MOVE){
			// During a drag, ask ancestors such as an outer scrolling container not to intercept,
			// so the swipe stays with the pager.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event); 
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		LogHelper.v("", "  PictureViewPager  dispatchKeyEvent  ");
		if (!canTouch) {
			return false;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
		LogHelper.v("", "  PictureViewPager    onInterceptTouchEvent");
        if (!canTouch) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
	
	@Override
	protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		LogHelper.v("", "  PictureViewPager   onPageScrolled ");
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}
}
