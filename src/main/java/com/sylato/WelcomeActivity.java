/*
 * Shows the welcome screen with three entry points, login, manual camera setup and first-time
 * automatic Wi-Fi setup, and onClick routes to each by button id. onCreate wires the buttons,
 * attaches a ViewPager backed by mPageViews, and saves in the helper's config that the guide was
 * shown. Both setup paths ask through helper dialogs before moving on, unless the phone is already
 * on the camera's access point. An Otto subscription closes the screen once a login message is
 * posted.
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
import android.widget.Button;

import com.squareup.otto.Subscribe;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.base.BaseActivity;
import com.example.mulicast.ConfigMulticast;
import com.example.mulicast.MultiCast;
import com.sylato.base.Constants;
import com.sylato.util.ShowDialogCallback;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener,IRegisterIOTCListener {
	private List<View> imageViews = new ArrayList<View>();

	/**
	 * Page source for guidePagerAdapter; getCount reports its size, so the pager shows exactly as
	 * many pages as this list holds.
	 */
	private final List<View>	mPageViews = new ArrayList<View>();

	private boolean				mIsIntroduce;
	private boolean				mIsLatestGuide	= false;
	private View				mLoginButton;
	private View				mTryButton;
	private Button				mFirstConfigButton;
	private ArrayList<AVIOCTRLDEFs.SWifiAp>	mWifiList		= new ArrayList<AVIOCTRLDEFs.SWifiAp>();
	private ConfigMulticast		multicastSender;

	private MultiCast			send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		mLoginButton = this.findViewById(R.id.ubiaLogin1);
		mTryButton = this.findViewById(R.id.tryButton1);
		mFirstConfigButton = (Button) findViewById(R.id.firstConfigButton1);
		mLoginButton.setOnClickListener(this);
		mTryButton.setOnClickListener(this);
		onCreateTopPager(savedInstanceState);
		mFirstConfigButton.setOnClickListener(this);
		// Written on every creation, so the flag is set once this screen has been shown.
		getHelper().saveConfig("GUIDE_IS_SHOWED", "true");
		
	}

	protected void onCreateTopPager(Bundle savedInstanceState) {
		mIsIntroduce = getIntent().getBooleanExtra("is_introduce", false);
		mViewPager = (ViewPager) this.findViewById(R.id.viewPager);
		getLayoutInflater();
		mPageViews.clear();
		
		mViewPager.setAdapter(this.guidePagerAdapter);
		
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.ubiaLogin1:
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			// Finishing removes this screen from the back stack, so Back from login does not
			// return here.
			WelcomeActivity.this.finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.tryButton1:
			doFirstWifiSetting();
			break;
		case R.id.firstConfigButton1:
			doAutoFirstWifiSetting();
			break;
		}
	}

	/**
	 * Opens CameraWifiSettingActivity only if the user confirms; on cancel this screen simply
	 * stays.
	 */
	private void doAutoFirstWifiSetting() {
		
		getHelper().showDialog(getString(R.string.ShouCiPeiZhi),getString(R.string.QingQueRenSheXiangJiCYLDSSZT), new ShowDialogCallback() {
			@Override
			public void callback(boolean state) {
				if (state) {
				Intent intent = new Intent(WelcomeActivity.this, CameraWifiSettingActivity.class);
				startActivity(intent);
				}
			}
		});
	}
	
	private void doFirstWifiSetting() {
		// Off the camera's access point, confirming sends the user to system Wi-Fi settings rather
		// than onward; this screen stays open so they can return and press again.
		if (!getHelper().isConnectedToMyAp()) {
			getHelper().showDialog(getString(R.string.TiShi),getString(R.string.QingXianLianJieShouJiZSXJDWiFinWiFiMCMyAP), new ShowDialogCallback() {
				@Override
				public void callback(boolean state) {
					if (state) {
						startActivity(getHelper().getWifiSettingIntent());
					}
				}
			});
		} else {
			Intent intent = new Intent(this, CameraInitSettingActivity.class);
			startActivity(intent);
		}
	}

	@Subscribe
	public void onEvent(Object event) {
		// Reference comparison: only the exact Constants.MESSAGE_USER_LOGIN object closes the
		// screen.
		if (event == Constants.MESSAGE_USER_LOGIN) {			
			finish();
		}
	}
	
	/**
	 * Reads b[0..3] as a little-endian int, with b[3] ending up as the top byte; for example
	 * {0x78,0x56,0x34,0x12} gives 0x12345678. The mask stops negative bytes from sign-extending,
	 * and arrays shorter than four throw ArrayIndexOutOfBoundsException.
	 */
	public int bytes2int(byte[] b)
    {
        int mask=0xff;
        int temp=0;
        int res=0;
        for(int i=0;i<4;i++){
            res <<=8;
            temp =b[3-i] &mask;
            res |=temp;
        }
        return res;
    }
	
	private GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	});

	/**
	 * Pages are the view objects already in mPageViews, added and removed rather than recreated,
	 * and instantiateItem returns the view itself as its key so isViewFromObject can compare by
	 * reference.
	 */
	private PagerAdapter guidePagerAdapter = new PagerAdapter() {
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mPageViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mPageViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mPageViews.get(position));
			return mPageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	};

	private ViewPager mViewPager;

	private ViewPager.OnPageChangeListener guidePageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// True only on the final page; with no pages the target is -1, so it stays false.
			mIsLatestGuide = position == mPageViews.size() - 1;
		}
	};
}
