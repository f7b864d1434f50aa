/*
 * Hosts the sliding device home. onCreate builds the frames through SlidingFragmentActivity, with
 * MenuFragment behind and the shared MainCameraFragment in front. switchContent is the only path
 * that changes the visible page, and it keeps currentFragment in step. onKeyDown decides what Back
 * does by comparing currentFragment with that shared instance. The device list reaches this screen
 * only through callBack, which is registered on the shared instance before the first transaction.
 */
package com.sylato;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sylato.fragment.MainCameraFragment;
import com.sylato.fragment.MenuFragment;
import com.sylato.util.ActivityHelper;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.MainSlidingMenu;
import com.zhishi.NVRIPC.R;

import java.util.Date;
import java.util.List;

/**
 * Device home opened after the account login of LoginActivity; it reads no extras. Like
 * MainActivity it shows MainCameraFragment as content with MenuFragment in the side menu. Pages
 * handed to switchContent replace the content, the event callback of the device list opens
 * EventDeviceFragment, and Back first closes the menu, then returns to the device list, then
 * leaves on a second press within two seconds.
 */
public class HomeActivity extends SlidingFragmentActivity {

	private MenuFragment mFrag;
	/**
	 * Page now shown in the content frame. Only onCreate and switchContent set it, and onKeyDown
	 * compares it with the device list by identity.
	 */
	private Fragment currentFragment;
	private ActivityHelper mHelper;
	/**
	 * Time in milliseconds of the last Back press that only showed the exit hint. It is 0 until
	 * then, so the first press always shows the hint.
	 */
	private long mBackPressTime;

	/**
	 * Registered on the shared MainCameraFragment in every onCreate, before the content
	 * transaction is committed.
	 */
	private MainCameraFragment.DialogCallBack callBack = new MainCameraFragment.DialogCallBack() {
		@Override
		public void goToEvent(String uid) {
			EventDeviceFragment mFragment = EventDeviceFragment.getInstance();
			mFragment.setUID(uid);
			mFragment.setIsShowOne(false);
			switchContent(mFragment, "");
			// Marks menu entry 7 so the menu matches the event page; Back resets the selection to
			// 0 when it returns to the device list.
			mFrag.setmSelectedMenuId(7);
		}
	};

	public MenuFragment getmFrag() {
		return mFrag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UbiaApplication.getInstance().changeAppLanguage(this);
		mHelper = new ActivityHelper(this);
		setBehindContentView(R.layout.menu_frame);
		setContentView(R.layout.content_frame);

		MainSlidingMenu sm = getSlidingMenu();
		sm.setTouchModeAbove(UIFuntionUtil.isKeeperplus() ? 2 : 0);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setOffsetFadeDegree(0.35f);

		MenuFragment.tag = "private";
		// MenuFragment.tag and MainCameraFragment.mCameraLoaded are static and shared, so they are
		// set again on every create.
		MainCameraFragment.mCameraLoaded = false;
		MainCameraFragment.getInstance().setCallBack(callBack);
		if (savedInstanceState == null) {
			mFrag = new MenuFragment();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_frame, mFrag)
					.replace(R.id.content_frame, MainCameraFragment.getInstance())
					.commit();
			// Must match the fragment just committed: switchContent hides currentFragment, so a
			// wrong value would leave two pages visible.
			currentFragment = MainCameraFragment.getInstance();
		} else {
			// After a restore the manager has put the menu back itself; the content starts again at the device list.
			mFrag = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu_frame);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			List<Fragment> restored = getSupportFragmentManager().getFragments();
			if (restored != null) {
				for (Fragment fragment : restored) {
					// Every restored page of the content frame is dropped, so the add below leaves
					// exactly one page there.
					if (fragment != null && fragment.getId() == R.id.content_frame) {
						transaction.remove(fragment);
					}
				}
			}
			transaction.add(R.id.content_frame, MainCameraFragment.getInstance()).commit();
			currentFragment = MainCameraFragment.getInstance();
		}
	}

	/**
	 * Shows fragment in the content area, keeping the page it replaces (hidden) so returning to it
	 * is quick, and closes the menu. tag names the fragment in the manager.
	 */
	public void switchContent(Fragment fragment, String tag) {
		// Switching to the page already shown commits nothing, but the menu is still closed.
		if (currentFragment != fragment) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (currentFragment != null) {
				transaction.hide(currentFragment);
			}
			// A page added earlier was only hidden, so it is shown again; adding an already-added
			// fragment a second time would fail.
			if (fragment.isAdded()) {
				transaction.show(fragment);
			} else {
				transaction.add(R.id.content_frame, fragment, tag);
			}
			// Allows state loss so that a switch made after onSaveInstanceState does not throw.
			// Such a switch may be lost on restore, where onCreate starts again at the device
			// list.
			transaction.commitAllowingStateLoss();
			currentFragment = fragment;
		}
		getSlidingMenu().showContent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys and held-down repeats go to the default handling; only the first Back event
		// of a press is handled here.
		if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
			return super.onKeyDown(keyCode, event);
		}
		if (getSlidingMenu().isMenuShowing()) {
			getSlidingMenu().showContent();
		} else if (currentFragment != MainCameraFragment.getInstance()) {
			switchContent(MainCameraFragment.getInstance(), "MainCameraFragment");
			mFrag.setmSelectedMenuId(0);
		} else {
			long now = new Date().getTime();
			// Example: the hint shows at t=10000. A press at t=11500 gives 1500, not over 2000, so
			// the activity finishes. A press at t=12500 instead shows the hint again and restarts
			// the window.
			if (now - mBackPressTime > 2000) {
				mHelper.showMessage(R.string.ZaiAnYiCiTuiChuYY);
				mBackPressTime = now;
			} else {
				finish();
			}
		}
		// Back is consumed in every handled case, so the default handling never finishes the
		// activity.
		return true;
	}
}
