/*
 * loadData turns each ImageInfo into a page through the callback and adds one dot per page; a new
 * PagerAdapter serves those same page views to the ViewPager, and the page-change listener
 * recolours the dots. A single Runnable on the main-thread handler turns the page and posts itself
 * again. scheduleCycle is the one place that posts it, and it removes any pending post first, so
 * at most one is ever queued; it posts only with auto cycling on, more than one page and the view
 * attached.
 */
package com.sylato.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner that shows its images one page at a time with a dot per image, and when auto cycling
 * turns to the next page after the set delay, from the last back to the first.
 */
public class ImageCycleView extends FrameLayout {

	/**
	 * One banner image: image is what the LoadImageCallBack displays (a URL or a resource id),
	 * text and value are the caller's own data for it.
	 */
	public static class ImageInfo {
		public Object image;
		public String text;
		public String value;

		public ImageInfo(Object image, String text, String value) {
			this.image = image;
			this.text = text;
			this.value = value;
		}
	}

	/**
	 * Makes the view that shows one image.
	 */
	public interface LoadImageCallBack {
		ImageView loadAndDisplay(ImageInfo imageInfo);
	}

	private final ViewPager mPager;
	private final LinearLayout mDots;
	private final List<ImageView> mPages = new ArrayList<ImageView>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mAutoCycle = false;
	/**
	 * Delay between page turns, in milliseconds.
	 */
	private long mCycleDelayed = 3000;

	private final Runnable mCycle = new Runnable() {
		@Override
		public void run() {
			if (mPages.size() > 1) {
				// Wraps around: with 3 pages, page 2 goes to (2 + 1) % 3 = 0, and the turn is
				// animated.
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mPages.size(), true);
			}
			// Posting again keeps the cycle going until one of scheduleCycle's conditions fails.
			scheduleCycle();
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDots = new LinearLayout(context);
		int margin = (int) (8 * getResources().getDisplayMetrics().density);
		LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dotsParams.bottomMargin = margin;
		addView(mDots, dotsParams);
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markDot(position);
			}
		});
	}

	public void setAutoCycle(boolean autoCycle) {
		mAutoCycle = autoCycle;
		// Rescheduling also restarts the wait, so any change gives a full delay before the next
		// turn.
		scheduleCycle();
	}

	public void setCycleDelayed(long delayed) {
		mCycleDelayed = delayed;
		scheduleCycle();
	}

	/**
	 * Shows the images, each in the view the callback makes for it, starting at the first.
	 */
	public void loadData(List<ImageInfo> list, LoadImageCallBack callBack) {
		mPages.clear();
		mDots.removeAllViews();
		// Dots are 6 dp wide with 3 dp of margin on each side.
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (ImageInfo info : list) {
			// The callback must return a view that has no parent, since instantiateItem adds it to
			// the pager and a view can have only one parent.
			ImageView page = callBack.loadAndDisplay(info);
			page.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mPages.add(page);
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = lp.rightMargin = size / 2;
			mDots.addView(dot, lp);
		}
		// A new adapter on every load makes the pager rebuild its pages and start again at
		// position 0.
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = mPages.get(position);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Marks the first dot directly instead of waiting for a page change.
		markDot(0);
		scheduleCycle();
	}

	private void markDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			// Each dot gets a new oval drawable: solid white for the current page,
			// half-transparent white for the others.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
			mDots.getChildAt(i).setBackground(dot);
		}
	}

	private void scheduleCycle() {
		mHandler.removeCallbacks(mCycle);
		// Not posting while detached keeps the handler from turning the pages of a view that is
		// off screen; onAttachedToWindow posts again.
		if (mAutoCycle && mPages.size() > 1 && isAttachedToWindow()) {
			mHandler.postDelayed(mCycle, mCycleDelayed);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		scheduleCycle();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending turn; reattaching restarts it through scheduleCycle.
		mHandler.removeCallbacks(mCycle);
		super.onDetachedFromWindow();
	}
}
