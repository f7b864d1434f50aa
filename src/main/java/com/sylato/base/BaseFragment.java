/*
 * The helper is made on the first getHelper call, not at construction, because getActivity()
 * returns null until the fragment is attached.
 */
package com.sylato.base;

import android.support.v4.app.Fragment;

import com.sylato.util.ActivityHelper;

/**
 * Base of the home tabs: gives them the shared ActivityHelper of their activity's context.
 */
public class BaseFragment extends Fragment {

	private ActivityHelper mHelper;

	public ActivityHelper getHelper() {
		if (mHelper == null) {
			mHelper = new ActivityHelper(getActivity());
		}
		return mHelper;
	}
}
