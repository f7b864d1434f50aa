/*
 * Runs a swipeable image guide: onCreate builds one full-screen ImageView per resource id in
 * imgIds and hands them to a ViewPager through guidePagerAdapter. guidePageChangeListener keeps
 * mIsLatestGuide set while the last page shows, and gestureDetector checks that flag on every
 * fling seen by the pager. A leftward fling on the last page closes the guide, first opening
 * LoginActivity unless the intent's "is_introduce" extra was true.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sylato.base.BaseActivity;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public final class WelcomeGuideActivity extends BaseActivity {
	private final List<View>	mPageViews	= new ArrayList<View>();

	private boolean				mIsIntroduce;
	private boolean				mIsLatestGuide	= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.guide);
		super.onCreate(savedInstanceState);
		mIsIntroduce = getIntent().getBooleanExtra("is_introduce", false);
		mViewPager = (ViewPager) this.findViewById(R.id.viewPager);
		getLayoutInflater();
		mPageViews.clear();
		// Page count equals imgIds.length, so an empty array leaves the pager with no pages.
		for (int i = 0; i < this.imgIds.length; i++) {
			ImageView imageView = new ImageView(this);
			// FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(this.imgIds[i]);
			mPageViews.add(imageView);
		}
		mViewPager.setAdapter(this.guidePagerAdapter);
		// mIsLatestGuide only changes through this listener, and the fling handler only leaves the
		// guide when that flag is set.
		mViewPager.setOnPageChangeListener(this.guidePageChangeListener);
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	private int[]									imgIds				= {};
	private GestureDetector							gestureDetector		= new GestureDetector(
																				new GestureDetector.SimpleOnGestureListener() {
																					@Override
																					public boolean onFling(
																							MotionEvent e1,
																							MotionEvent e2,
																							float velocityX,
																							float velocityY) {
																						// Negative velocityX is a right-to-left swipe, an
																						// attempt to page past the last image; returning
																						// true consumes it, while other flings fall through
																						// to the default handler.
																						if (mIsLatestGuide
																								&& velocityX < 0) {
																							// Opened as an introduction, the guide just closes
																							// back to its caller instead of going to login.
																							if (!mIsIntroduce) {
																								startActivity(new Intent(
																										WelcomeGuideActivity.this,
																										LoginActivity.class));
																								overridePendingTransition(
																										android.R.anim.slide_out_right,
																										android.R.anim.slide_in_left);
																							}
																							finish();
																							return true;
																						}
																						return super.onFling(e1, e2,
																								velocityX, velocityY);
																					}
																				});

	private PagerAdapter							guidePagerAdapter	= new PagerAdapter() {
																			@Override
																			public void destroyItem(View container,
																					int position, Object object) {
																				((ViewPager) container)
																						.removeView(mPageViews
																								.get(position));
																			}

																			@Override
																			public void finishUpdate(View container) {
																			}

																			@Override
																			public int getCount() {
																				return mPageViews.size();
																			}

																			@Override
																			public Object instantiateItem(
																					View container, int position) {
																				((ViewPager) container)
																						.addView(mPageViews
																								.get(position));
																				return mPageViews.get(position);
																			}

																			@Override
																			public boolean isViewFromObject(
																					View view, Object object) {
																				return view == object;
																			}

																			@Override
																			public void restoreState(
																					Parcelable state, ClassLoader loader) {
																			}

																			@Override
																			public Parcelable saveState() {
																				return null;
																			}

																			@Override
																			public void startUpdate(View container) {
																			}
																		};

	private ViewPager								mViewPager;

	private ViewPager.OnPageChangeListener			guidePageChangeListener	= new ViewPager.SimpleOnPageChangeListener() {
																				@Override
																				public void onPageSelected(int position) {
																					// With three pages the flag is true only at position
																					// 2.
																					mIsLatestGuide = position == mPageViews
																							.size() - 1;
																				}
																			};
}
