/*
 * Shows a launch screen whose images depend on the code returned by getVersionNameSub(), then
 * opens the next screen. Some codes get a wide background that is scrolled sideways. The scroll is
 * driven by mHandler, which reposts START_IMG_RUN to itself every 25 ms until mobileDistance
 * reaches totalDistance. Other codes get a static image, hide the skip button and post
 * goHomePage() after 1000 ms. goHomePage() is the single exit: it starts the login or main screen
 * and finishes this one. The scroll and the skip listener only start when isOneLoadingPage() is
 * false.
 */
package com.sylato;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sylato.base.BaseActivity;
import com.sylato.manager.UserManager;
import com.sylato.util.UIFuntionUtil;
import com.zhishi.NVRIPC.R;

public class SplashActivity extends BaseActivity{
	/* 变量 */
	private ImageView start_page_bg_img;
	private ImageView start_page_noanim_bg_img;
	private ImageView logo_img;
	private ImageView skip_img;
	/**
	 * Message id for one scroll tick; mHandler sends it again to itself while scrolling continues.
	 */
	private final int START_IMG_RUN = 101;
	/**
	 * Pixels the background can scroll: decoded image width minus screen width. It stays 0 when
	 * setTotalDistance() is never called, so the first tick then leaves the screen at once.
	 */
	private int totalDistance = 0;
	/**
	 * Current horizontal scroll offset of start_page_bg_img, increased on every tick.
	 */
	private int mobileDistance = 0;
	private int windowWidth = 0;
	private int imgWidth = 0;
	/**
	 * One third of totalDistance; the per-tick step is derived from it.
	 */
	private int mobileDisS = 0;
	/**
	 * 初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before setContentView(), so this call
		// must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		start_page_bg_img = (ImageView)findViewById(R.id.start_page_bg_img);
		start_page_noanim_bg_img = (ImageView)findViewById(R.id.start_page_noanim_bg_img);
		logo_img = (ImageView)findViewById(R.id.text_logo);
		skip_img = (ImageView)findViewById(R.id.skip_img);
		// Outside the Chinese setting, the skip button gets its English image.
		if(UbiaApplication.getInstance().isChinaSetting() == false)
		{
			skip_img.setImageResource(R.drawable.selector_loading_skip_en);
		}
		changeCompanyImg();
		// When only one loading page is used, no scroll tick is sent and the skip button gets no
		// listener, so leaving depends on the delayed post in changeCompanyImg().
		if(!UIFuntionUtil.isOneLoadingPage()){
			mHandler.sendEmptyMessage(START_IMG_RUN);
			skip_img.setOnClickListener(new View.OnClickListener() {
			    @Override
				public void onClick(View v) {
			    	// Cancels the queued tick first, so the scroll loop cannot call goHomePage() a
			    	// second time after the skip.
			    	mHandler.removeMessages(START_IMG_RUN);
					goHomePage();
				}
			});
		}
	}

	/**
	 * Starts from the scrolling layout (logo, background, skip visible; static image gone). Each
	 * matched code then either sizes the scroll with setTotalDistance() or switches to the static
	 * image and schedules goHomePage() after one second. A code that matches no branch keeps the
	 * scrolling layout with no image set here.
	 */
	private void changeCompanyImg() {
		logo_img.setVisibility(View.VISIBLE);
		start_page_bg_img.setVisibility(View.VISIBLE);
		skip_img.setVisibility(View.VISIBLE);
		start_page_noanim_bg_img.setVisibility(View.GONE);
	    // Any exception, such as a failed bitmap decode in setTotalDistance(), is only printed.
	    // The views keep whatever visibility was set before the failure.
	    try {
			String companyCode = UbiaApplication.getInstance().getVersionNameSub();
			// Branch order decides the result: codes tested here win over isWise(). Codes such as
			// "20", "23" or "29" are reached only when isWise() is false.
			if("12".equals(companyCode) || "30".equals(companyCode) || "31".equals(companyCode)){
				setTotalDistance(R.drawable.star_page_bg);
				start_page_bg_img.setImageResource(R.drawable.star_page_bg);
				logo_img.setImageResource(R.drawable.home_loading_logo_02);
			}else if("14".equals(companyCode)){
				setTotalDistance(R.drawable.star_page_bg);
				start_page_bg_img.setImageResource(R.drawable.star_page_bg);
				logo_img.setImageResource(R.drawable.icon_144);
			}else if("15".equals(companyCode)){
				logo_img.setImageResource(R.drawable.icon_144);
				logo_img.setVisibility(View.GONE);
				start_page_bg_img.setVisibility(View.GONE);
				skip_img.setVisibility(View.GONE);
				start_page_noanim_bg_img.setVisibility(View.VISIBLE);
				start_page_noanim_bg_img.setImageResource(R.drawable.yes_loading_1080);
				// Static variant: the skip button is hidden, so this one-second post is how this
				// path leaves the screen.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						goHomePage();
					}
				}, 1000);
			}else if("16".equals(companyCode)){
				setTotalDistance(R.drawable.loading_1080_brasalix);
				logo_img.setImageResource(R.drawable.loading_logo_brasalix);
				start_page_bg_img.setImageResource(R.drawable.loading_1080_brasalix);
			}else if("27".equals(companyCode)){
				setTotalDistance(R.drawable.loading_1080_brasalix);
				logo_img.setImageResource(R.drawable.manshijie_loading_logo_03);
				start_page_bg_img.setImageResource(R.drawable.loading_1080_brasalix);
			}else if(UIFuntionUtil.isWise()){
				logo_img.setImageResource(R.drawable.icon_144);
				logo_img.setVisibility(View.GONE);
				start_page_bg_img.setVisibility(View.GONE);
				skip_img.setVisibility(View.GONE);
				start_page_noanim_bg_img.setVisibility(View.VISIBLE);
				if("28".equals(companyCode)){
					start_page_noanim_bg_img.setImageResource(R.drawable.loading_1080);
				}else if("43".equals(companyCode)){
					start_page_noanim_bg_img.setImageResource(R.drawable.loading_1080);
				}else if("47".equals(companyCode)){
					start_page_noanim_bg_img.setImageResource(R.drawable.loading_1080);
				}else if("48".equals(companyCode)){
					start_page_noanim_bg_img.setImageResource(R.drawable.loading_1080);
				}else if("45".equals(companyCode)){
					logo_img.setImageResource(R.drawable.home_loading_logo_02);
					logo_img.setVisibility(View.VISIBLE);
					start_page_noanim_bg_img.setImageResource(R.drawable.loading_1080);
				}else{
					start_page_noanim_bg_img.setImageResource(R.drawable.loading_1080);
				}
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						goHomePage();
					}
				}, 1000);
			}else if("20".equals(companyCode)){
				logo_img.setImageResource(R.drawable.ineye_logo);
				logo_img.setVisibility(View.GONE);
				start_page_bg_img.setVisibility(View.GONE);
				skip_img.setVisibility(View.GONE);
				start_page_noanim_bg_img.setVisibility(View.VISIBLE);
				start_page_noanim_bg_img.setImageResource(R.drawable.ineye_loading_1080);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						goHomePage();
					}
				}, 1000);
			}else if("23".equals(companyCode)){
				logo_img.setImageResource(R.drawable.icon_144);
				logo_img.setVisibility(View.GONE);
				start_page_bg_img.setVisibility(View.GONE);
				skip_img.setVisibility(View.GONE);
				start_page_noanim_bg_img.setVisibility(View.VISIBLE);
				start_page_noanim_bg_img.setImageResource(R.drawable.loading_1080_telravio);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						goHomePage();
					}
				}, 1000);
			}else if("29".equals(companyCode)){
				logo_img.setImageResource(R.drawable.icon_144);
				logo_img.setVisibility(View.GONE);
				start_page_bg_img.setVisibility(View.GONE);
				skip_img.setVisibility(View.GONE);
				start_page_noanim_bg_img.setVisibility(View.VISIBLE);
				start_page_noanim_bg_img.setImageResource(R.drawable.loading_1080_pa);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						goHomePage();
					}
				}, 1000);
			}else if("13".equals(companyCode)){
				logo_img.setImageResource(R.drawable.icon_144);
				logo_img.setVisibility(View.GONE);
				start_page_bg_img.setVisibility(View.GONE);
				skip_img.setVisibility(View.GONE);
				start_page_noanim_bg_img.setImageResource(R.drawable.loading_1080);
				start_page_noanim_bg_img.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						goHomePage();
					}
				}, 1000);
			}else if("32".equals(companyCode)){
				logo_img.setImageResource(R.drawable.icon_144);
				logo_img.setVisibility(View.GONE);
				start_page_bg_img.setVisibility(View.GONE);
				skip_img.setVisibility(View.GONE);
				start_page_noanim_bg_img.setImageResource(R.drawable.loading_1080);
				start_page_noanim_bg_img.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						goHomePage();
					}
				}, 1000);
			}else if(UIFuntionUtil.isOneLoadingPageName_loading_1080()){
				logo_img.setVisibility(View.GONE);
				start_page_bg_img.setVisibility(View.GONE);
				skip_img.setVisibility(View.GONE);
				start_page_noanim_bg_img.setImageResource(R.drawable.loading_1080);
				start_page_noanim_bg_img.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						goHomePage();
					}
				}, 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置全部距离
	 * 
	 * @param imgId
	 */
	private void setTotalDistance(int imgId) {
		// Pixel width of the display, compared below with the decoded bitmap width.
		windowWidth = getWindowManager().getDefaultDisplay().getWidth();
		Bitmap bmpTemp = BitmapFactory.decodeResource(getResources(),
				imgId);
		imgWidth = bmpTemp.getWidth();
		// Example: a 1620 px image on a 1080 px screen gives totalDistance 540 and mobileDisS 180.
		// If the image is not wider than the screen, the value is zero or negative and the first
		// tick ends the splash.
		totalDistance = imgWidth - windowWidth;
		// Each tick moves mobileDisS / 40 in integer math, and at least 1 pixel when that is
		// zero.
		mobileDisS = totalDistance / 3;
	}

	/**
	 * 进入主页面
	 */
	private void goHomePage() {
		// Sets the shared user's name to "admin" before any next screen opens.
		UserManager.getInstance().getUser().setUserName("admin");
		Intent mainIntent;
		// isHttpLogin picks the login screen; otherwise the main screen opens directly.
		if(UbiaApplication.getInstance().isHttpLogin){
			mainIntent = new Intent(SplashActivity.this, SmartLockLoginActivity.class);
		}else{
			mainIntent = new Intent(SplashActivity.this, MainActivity.class);
		}
		this.startActivity(mainIntent);
		// Finishes the splash so Back does not return to it.
		this.finish();
	}

	/**
	 * Runs the scroll loop on the thread that created it. Each START_IMG_RUN advances the offset
	 * and either reposts itself or ends the splash.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_IMG_RUN:
				// 每次移动 1/40
				mobileDistance = mobileDistance + Math.max(1, mobileDisS / 40);
				if (mobileDistance < totalDistance)// 移动距离小于总体距离时拖动延迟
				{
					start_page_bg_img.scrollTo(mobileDistance, 0);
					sendEmptyMessageDelayed(START_IMG_RUN, 25);
				} else {
					// Reached once the offset is at or past the scrollable width, including on the
					// first tick when totalDistance is 0 or less.
					goHomePage();
					// Drops any other queued ticks so none arrive after the activity has finished.
					removeMessages(START_IMG_RUN);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
}
