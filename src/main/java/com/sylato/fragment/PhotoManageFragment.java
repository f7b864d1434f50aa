/*
 * Sets up a two-tab photo browser, with one tab by time and one by device, in a TabHost driven by
 * TabManager inside child fragments. onCreate reads an int "key" from the arguments.
 * onActivityCreated passes that value to both tabs, PhotoGridFragment and PhotoDeviceFragment. The
 * selected tab tag is saved with the instance state and restored when the fragment is recreated.
 */
package com.sylato.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.sylato.base.BaseContentFragment;
import com.sylato.base.TabManager;
import com.zhishi.NVRIPC.R;

public class PhotoManageFragment extends BaseContentFragment
{
	private int trandata;
	private TabHost mTabHost;
	private TabManager mTabManager;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.CaiDan);
		Bundle bundle = getArguments();
		// The fragment must be created with arguments; if "key" is missing, getInt returns 0.
		trandata = bundle.getInt("key");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = View.inflate(getActivity(), R.layout.photos_main, null);
		mTabHost = (TabHost)v.findViewById(android.R.id.tabhost);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// setup() must run before TabManager adds tabs.
		mTabHost.setup();
		mTabManager = new TabManager(getActivity(), getChildFragmentManager(), mTabHost, R.id.realtabcontent);
		Bundle bundle = new Bundle();
		// Both tabs receive the same Bundle, so each child fragment gets the same "key".
		int current = trandata;
		bundle.putInt("key", current);
		mTabManager.addTab(
				mTabHost.newTabSpec("by_time").setIndicator(
						prepareTabView(getActivity(), R.string.AnShiJian)), PhotoGridFragment.class, bundle);
		mTabManager.addTab(
				mTabHost.newTabSpec("by_device").setIndicator(
						prepareTabView(getActivity(), R.string.AnSheBei)), PhotoDeviceFragment.class, bundle);
		
		// Restores the tab saved in onSaveInstanceState; on first creation the first tab added,
		// "by_time", stays selected.
		if (savedInstanceState != null)
		{
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
	}
	
	private View prepareTabView(Context context, int resId) {
        View view = LayoutInflater.from(context).inflate(R.layout.nav_item, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(resId);
        return view;
    }
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tab", mTabHost.getCurrentTabTag());
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.toggleSlidingMenu();
		}
		// Returns true for every key code, so all keys are consumed here; only Back toggles the
		// sliding menu.
		return true;
	}
}
