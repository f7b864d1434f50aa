/*
 * Wraps a ListAdapter: every call except getView passes straight through, so counts, ids, view
 * types and data observers are those of the inner adapter. getView returns the inner row inside a
 * SlidingMenuLayout. A new layout gets its menu built once through createMenu; when the list
 * recycles that layout, the menu is reused. This adapter listens to every menu view and hands taps
 * on to the subclass's onItemClick.
 */
package com.sylato.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the rows of an adapter in SlidingMenuLayouts, each with the menu that createMenu fills.
 * A tap on a menu button goes to onItemClick with the row's position in the view.
 */
public abstract class SlidingMenuAdapter implements WrapperListAdapter, SlidingMenuView.OnSlidingItemClickListener {

	private final ListAdapter mAdapter;
	private final Context mContext;

	public SlidingMenuAdapter(Context context, ListAdapter adapter) {
		mContext = context;
		mAdapter = adapter;
	}

	/**
	 * Called once for each new row layout and not on recycling, so the menu's contents cannot
	 * depend on the row position.
	 */
	public abstract void createMenu(SlidingMenu menu);

	@Override
	public abstract void onItemClick(SlidingMenuView view, SlidingMenu menu, int index);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SlidingMenuLayout layout;
		// A recycled layout keeps its menu, and only the inner row is rebound; the inner adapter
		// gets back the view this layout already holds to recycle.
		if (convertView instanceof SlidingMenuLayout) {
			layout = (SlidingMenuLayout) convertView;
			layout.setContentView(mAdapter.getView(position, layout.getContentView(), parent));
		} else {
			SlidingMenu menu = new SlidingMenu(mContext);
			createMenu(menu);
			SlidingMenuView menuView = new SlidingMenuView(mContext, menu);
			menuView.setOnSlidingItemClickListener(this);
			// The inner adapter gets null here because a new layout has no inner view to recycle.
			layout = new SlidingMenuLayout(mContext, mAdapter.getView(position, null, parent), menuView);
		}
		// Set on every call, new or recycled, so a tap on a recycled row's menu reports the row it
		// now shows.
		layout.getMenuView().setPosition(position);
		return layout;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return mAdapter;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return mAdapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Observers are registered on the inner adapter, so its notifyDataSetChanged reaches the
		// list directly.
		mAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mAdapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return mAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mAdapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return mAdapter.hasStableIds();
	}

	/**
	 * View types follow the wrapped adapter, so a recycled SlidingMenuLayout holds a row of the same type.
	 */
	@Override
	public int getItemViewType(int position) {
		return mAdapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return mAdapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return mAdapter.isEmpty();
	}
}
