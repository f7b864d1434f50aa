/*
 * Feeds a ViewPager from a list of prebuilt page views: the pager asks for the count, adds a
 * page's view to its container when the page comes into range and removes it when it leaves, and
 * matches pages by identity because each page's key object is the view itself.
 */
package com.velbevo;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the guide screens: one prebuilt view per page. The list is kept, not copied, so the
 * caller's list decides the pages; the activity is the screen that built them.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<View> views;

	public ViewPagerAdapter(List<View> views, Activity activity) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = views.get(position);
		// A page view can have one parent only; it may still sit in the pager after a data change.
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the same view that instantiateItem returned for this page.
		container.removeView((View) object);
	}
}
