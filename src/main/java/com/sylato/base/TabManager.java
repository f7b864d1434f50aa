/*
 * Wires a TabHost to a FragmentManager. addTab registers each tab with an empty content view and
 * remembers its fragment class, and the TabHost calls onTabChanged, which in one transaction
 * detaches the last tab's fragment and attaches or creates the chosen one. The spec tag serves as
 * both the map key and the fragment tag, so fragments restored by the manager are found again in
 * addTab.
 */
package com.sylato.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;

/**
 * Shows one fragment per tab of a TabHost in the container view: the tab's fragment is made on
 * first selection and detached (kept) while another tab is shown.
 */
public class TabManager implements TabHost.OnTabChangeListener {

	private static final class TabInfo {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		/**
		 * Null until the tab is first chosen, unless addTab found a saved fragment with this tag.
		 */
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	/** Gives the TabHost an empty view per tab; the content is the fragment in the container. */
	private static final class EmptyTabFactory implements TabHost.TabContentFactory {
		private final Context context;

		EmptyTabFactory(Context context) {
			this.context = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(context);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	private final Context context;
	private final FragmentManager manager;
	private final TabHost tabHost;
	private final int containerId;
	/**
	 * Keyed by tab tag; a second tab with the same tag replaces the first entry.
	 */
	private final HashMap<String, TabInfo> tabs = new HashMap<String, TabInfo>();
	/**
	 * The tab whose fragment is attached now; null until the first change.
	 */
	private TabInfo lastTab;

	public TabManager(Context context, FragmentManager manager, TabHost tabHost, int containerId) {
		this.context = context;
		this.manager = manager;
		this.tabHost = tabHost;
		this.containerId = containerId;
		tabHost.setOnTabChangedListener(this);
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		tabSpec.setContent(new EmptyTabFactory(context));
		String tag = tabSpec.getTag();
		TabInfo info = new TabInfo(tag, clss, args);
		// A fragment left from a saved state is detached until its tab is chosen
		info.fragment = manager.findFragmentByTag(tag);
		// A restored fragment comes back attached, and detaching it keeps it from showing under
		// another tab; onTabChanged attaches it again when its tab is chosen.
		if (info.fragment != null && !info.fragment.isDetached()) {
			manager.beginTransaction().detach(info.fragment).commit();
		}
		// Stored before tabHost.addTab, because TabHost selects the first tab it is given, which
		// calls onTabChanged, and that call looks the tab up here.
		tabs.put(tag, info);
		tabHost.addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tabId) {
		TabInfo newTab = tabs.get(tabId);
		// An unknown tag, or the tab that is already shown, changes nothing.
		if (newTab == null || lastTab == newTab) {
			return;
		}
		FragmentTransaction ft = manager.beginTransaction();
		if (lastTab != null && lastTab.fragment != null) {
			// Detaching keeps the fragment and its state in the manager but destroys its view, and
			// attaching later rebuilds the view.
			ft.detach(lastTab.fragment);
		}
		if (newTab.fragment == null) {
			// Fragment.instantiate builds the fragment by class name with args, so the class needs
			// a public no-argument constructor.
			newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
			ft.add(containerId, newTab.fragment, newTab.tag);
		} else {
			ft.attach(newTab.fragment);
		}
		lastTab = newTab;
		ft.commit();
		// Runs the transaction at once, so the new fragment's views exist when the tab change
		// returns.
		manager.executePendingTransactions();
	}
}
