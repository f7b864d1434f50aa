/*
 * Fragment base that turns on options-menu callbacks and forwards sliding-menu toggles and title
 * changes to the host activity. Both forwards do nothing unless the host is a MainActivity.
 */
package com.sylato.base;

import android.os.Bundle;

import com.sylato.MainActivity;

public class BaseContentFragment extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	/**
	 * 显示和隐藏侧边滑出菜单
	 * 
	 */
	public void toggleSlidingMenu() {
		if (getActivity() != null && getActivity() instanceof MainActivity ) {
			MainActivity mainActivity = (MainActivity)getActivity();
			mainActivity.toggle();
			
		}
	}
	
	
	public void setTitle(int resId) {
		if (getActivity() != null && getActivity() instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity)getActivity();
			mainActivity.setTitle(resId);
		}
		
	}
}
