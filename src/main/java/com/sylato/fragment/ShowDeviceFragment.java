/*
 * A fragment screen whose images, banner and bottom tabs depend on UbiaApplication.versionNameSub.
 * It fills imageIds for that value and wraps them in an ImageAdapter for the GalleryFlow. A
 * background AsyncTask prepares the adapter's reflected bitmaps while a progress bar is shown, and
 * attaches the adapter when it finishes. Tab clicks either swap fragments through the hosting
 * MainActivity or start a guide activity. Order matters: imageIds must be filled before the
 * adapter is built, and banner_iv must be looked up before its image is chosen. One instance is
 * kept in a static field.
 */
package com.sylato.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.sylato.MainActivity;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.ImageCycleView;
import com.sylato.widget.ImageCycleView.ImageInfo;
import com.sylato.widget.ImageCycleView.LoadImageCallBack;
import com.sylato.widget.MyProgressBar;
import com.velbevo.IneyeGuideActitity;
import com.velbevo.showdevice.GalleryFlow;
import com.velbevo.showdevice.ImageAdapter;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class ShowDeviceFragment extends BaseFragment implements View.OnClickListener {
	private GalleryFlow gallery_flow;
	ImageAdapter adapter;
	public static ShowDeviceFragment mShowDeviceFragment;
	private ImageCycleView mImageCycleView;
	private ImageView back;
	private TextView title;
	private MyProgressBar mProgressBar;
	private ImageView banner_iv;
	private LinearLayout my_device;
	private LinearLayout my_demonstration_point;
	private LinearLayout my_haichlogo_point;
	private LinearLayout my_album;
	private LinearLayout scenario_ll;
	private int imageIds[];
	private LinearLayout help_ll;
	private MainCameraFragment newContent;
	private PhotoManageFragment newphotofragment;
	/**
	 * Lazily creates the instance on the first call and caches it in the static field. Later calls
	 * return that same object.
	 */
	public static ShowDeviceFragment getInstance() {
		if (mShowDeviceFragment == null) {
			mShowDeviceFragment = new ShowDeviceFragment();
		}
		return mShowDeviceFragment;
	}
	// 为不同的软件版本设置图片资源
	public void setAppimageIdsInfo() {
		// Every value of versionNameSub reaches one assignment, because the final else covers all
		// unlisted values. So imageIds is never left unset after this call. Example: "13" with
		// isChinaSetting() false gives the two _english drawables.
		if(UbiaApplication.versionNameSub.equals("14")){
			imageIds = new int[] { R.drawable.home_demonstration_point_pics02,R.drawable.home_demonstration_point_wifi_suit_e_303_02 };
		} else if(UbiaApplication.versionNameSub.equals("32")){
			imageIds = new int[] { R.drawable.home_demonstration_point_pics_none,R.drawable.home_demonstration_point_wifi_suit_e_303_none };
		}else if(UbiaApplication.versionNameSub.equals("15")){
			imageIds = new int[] { R.drawable.yes_home_demonstration_point_pics01,
					R.drawable.yes_home_demonstration_point_pics02,
					R.drawable.yes_home_demonstration_point_pics03};
		} 
		else if (UbiaApplication.versionNameSub.equals("23") || UbiaApplication.versionNameSub.equals("29")) {
			imageIds = new int[] { R.drawable.home_demonstration_point_pics01,
					R.drawable.home_demonstration_point_pics02,
					R.drawable.home_demonstration_point_pics03};
		} else {
			if (UbiaApplication.versionNameSub.equals("12")) {
				imageIds = new int[] { R.drawable.home_demonstration_point_pics03,R.drawable.home_demonstration_point_wifi_suit_e_303_03 };
			} else if (UbiaApplication.versionNameSub.equals("33") || "42".equals(UbiaApplication.versionNameSub)) {
				imageIds = new int[] { R.drawable.home_demonstration_point_pics_none, R.drawable.home_demonstration_point_wifi_suit_e_303_none };
			} else if (UbiaApplication.versionNameSub.equals("13")) {
				if(UbiaApplication.getInstance().isChinaSetting()){
					imageIds = new int[] { R.drawable.home_demonstration_point_pics01,R.drawable.home_demonstration_point_wifi_suit_e_303_01 };
				}else{
					imageIds = new int[] { R.drawable.home_demonstration_point_pics_english,R.drawable.home_demonstration_point_wifi_suit_e_303_english };
				}
			} else {//其他款屏蔽轮播图
				imageIds = new int[] { R.drawable.home_demonstration_point_pics_none, R.drawable.home_demonstration_point_wifi_suit_e_303_none };
			}

		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is inflated with a null parent, so the root's own layout params are not
		// applied from a container.
		View v = View.inflate(getActivity(),
				R.layout.fragment_showdevice, null);	
		
		// This must run before the ImageAdapter is built below, since the adapter is handed
		// imageIds.
		setAppimageIdsInfo();
		gallery_flow = (GalleryFlow) v.findViewById(R.id.gallery_flow);
		banner_iv = (ImageView) v.findViewById(R.id.banner_iv);
		// On HD builds the banner height is set to 0.5625 of the screen width, a 16:9 box. For
		// example, a width of 1080 gives 607.5, which is truncated to 607. outMetrics is filled
		// but not used for the size.
		if(UbiaApplication.isHD){
			 ViewGroup.LayoutParams lp = banner_iv.getLayoutParams();  
			 WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
		    DisplayMetrics outMetrics = new DisplayMetrics();  
		    wm.getDefaultDisplay().getMetrics(outMetrics);
		    float h = wm.getDefaultDisplay().getWidth()*0.5625f;
		    lp.height=(int)h;
		    banner_iv.setLayoutParams(lp);
		}
		// banner_iv was found above, so the image can now be chosen for the version.
		changeTitleImg();
		adapter = new ImageAdapter(getActivity(), imageIds);
		// The progress bar stays up until MyPictureTask.onPostExecute hides it, after the adapter
		// is attached.
		mProgressBar = new MyProgressBar(getActivity());
		mProgressBar.show();
		// The task ignores its parameters, so an empty DeviceInfo array is passed.
		new MyPictureTask().execute(new DeviceInfo[] {});

		// initView may start the image carousel, but only for "23" and "29".
		initView(v);
		my_device = (LinearLayout) v.findViewById(R.id.my_device);
		my_album = (LinearLayout) v.findViewById(R.id.my_album);
		help_ll=(LinearLayout) v.findViewById(R.id.help_ll);
		scenario_ll = (LinearLayout) v.findViewById(R.id.scenario_ll);
		scenario_ll.setOnClickListener(this);
		help_ll.setOnClickListener(this);
		// For "13" the scenario, help and album tabs are hidden, so their listeners are never
		// reached.
		if ("13".equals(UbiaApplication.getInstance().getVersionNameSub())) {
			scenario_ll.setVisibility(View.GONE);
			help_ll.setVisibility(View.GONE);
			my_album.setVisibility(View.GONE);
		}
		my_demonstration_point = (LinearLayout) v
				.findViewById(R.id.my_demonstration_point);
		// This screen is the demonstration tab, so only that tab is marked selected.
		my_device.setSelected(false);
		my_album.setSelected(false);
		my_demonstration_point.setSelected(true);
		my_device.setOnClickListener(this);
		my_album.setOnClickListener(this);
		my_demonstration_point.setOnClickListener(this);
		if (UbiaApplication.versionNameSub.equals("13")){
			ImageView demo_tab_iv = (ImageView)v.findViewById(R.id.demo_tab_iv);
			TextView demo_tab_tv = (TextView)v.findViewById(R.id.demo_tab_tv);
			demo_tab_tv.setText(getString(R.string.ChanPin));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_keeper);
		}
		// For "23" and "29" the extra log tab gets a listener, a label and an icon, and is made
		// visible. Its visibility in the layout otherwise is not changed here.
		if (UbiaApplication.versionNameSub.equals("23") || UbiaApplication.versionNameSub.equals("29")) {
			my_haichlogo_point = (LinearLayout) v.findViewById(R.id.my_haichlogo_point);
			my_haichlogo_point.setOnClickListener(this);
			ImageView haichlog_tab_iv = (ImageView)v.findViewById(R.id.haichlog_tab_iv);
			TextView haichlog_tab_tv = (TextView)v.findViewById(R.id.haichlog_tab_tv);
			haichlog_tab_tv.setText(getString(R.string.ShiJian));
			haichlog_tab_iv.setImageResource(R.drawable.home_tab_log);
			LinearLayout my_haichlogo_point = (LinearLayout)v.findViewById(R.id.my_haichlogo_point);
			my_haichlogo_point.setVisibility(View.VISIBLE);
		}
		return v;
	}

	/**
	 * Finds the title bar views and hides the back button, because this is a top-level tab.
	 */
	private void initView(View v) {
		back = (ImageView) v.findViewById(R.id.back);
		title = (TextView) v.findViewById(R.id.title);
		String companyCode = UbiaApplication.getInstance()
				.getVersionNameSub();
		if ("23".equals(companyCode) || UbiaApplication.versionNameSub.equals("29")) {
			initbanner(v);
		}
		title.setText(getResources().getString(R.string.ChanPinZhanShi));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View v) {
		// Routes tab clicks. Fragment changes go through switchFragment, and the help tab starts
		// an activity instead.
		switch (v.getId()) {
		case R.id.my_device:
			newContent = MainCameraFragment.getInstance();
			switchFragment(newContent, "MainCameraFragment");
			break;
		case R.id.scenario_ll:
			// The scenario tab only shows a toast and does not navigate.
			ToastUtils.show(getActivity(), getString(R.string.CiGongNengHaiWeiKaiF), 0);
			break;
		case R.id.help_ll://引导
			// The intent's context comes from MainCameraFragment's activity, not this fragment's.
			Intent ee = new Intent(MainCameraFragment.getInstance()
					.getActivity(), IneyeGuideActitity.class);
			startActivity(ee);
			break;
		case R.id.my_album:
			String tag="photo";
			// A new PhotoManageFragment is built on every tap, with "key" set to -1 in its
			// arguments.
			newphotofragment=new PhotoManageFragment();
			Bundle mPhotoBundle = new Bundle();
			mPhotoBundle.putInt("key", -1);
			newphotofragment.setArguments(mPhotoBundle);
			switchFragment(newphotofragment, tag);
			break;
		case R.id.my_haichlogo_point:
			// The log fragment is fetched once and reused on later taps.
			if(mTelravioLogDeviceFragment==null){
				mTelravioLogDeviceFragment = TelravioLogDeviceFragment.getInstance();
			}
			
			String tag2="ShowDevice";
			switchFragment(mTelravioLogDeviceFragment, tag2);
			break;
		}
	}

	private void switchFragment(Fragment fragment,String tag) {
		// Does nothing if the fragment is detached or the host is not a MainActivity.
		if (getActivity() == null) {
			return;
		}
		
		if(getActivity() instanceof MainActivity){
			MainActivity fca = (MainActivity) getActivity();  
			fca.switchContent(fragment, tag);
		}
	}

	TelravioLogDeviceFragment mTelravioLogDeviceFragment ;

	/**
	 * doInBackground runs off the main thread and onPostExecute runs on it. This keeps the bitmap
	 * work out of the UI thread, and the gallery only gets the adapter once that work is done.
	 */
	class MyPictureTask extends AsyncTask<DeviceInfo, Void, Void> {
		protected Void doInBackground(DeviceInfo... params) {
          adapter.createRefectedBitmap();
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			gallery_flow.setAdapter(adapter);
			mProgressBar.hide();
		};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Requests a garbage collection run after the fragment is destroyed.
		System.gc();
	}

	private void changeTitleImg() {
		try {
			String companyCode = UbiaApplication.getInstance()
					.getVersionNameSub();
			// The first matching branch wins. Versions with no match keep the image from the
			// layout.
			if ("12".equals(companyCode)||UIFuntionUtil.useKannSky()||UbiaApplication.versionNameSub.equals("33") || "42".equals(UbiaApplication.versionNameSub)) {
				banner_iv
						.setImageResource(R.drawable.home_demonstration_point_banner01);
			} else if ("13".equals(companyCode)) {
				if(UbiaApplication.getInstance().isChinaSetting()){
					banner_iv
							.setImageResource(R.drawable.home_demonstration_point_banner_keeper);
				}else{
					banner_iv
							.setImageResource(R.drawable.home_demonstration_point_banner_keeper_english);
				}
			} else if ("14".equals(companyCode)) {
				banner_iv
						.setImageResource(R.drawable.home_demonstration_point_banner01);
			}else if ("15".equals(companyCode)) {
				banner_iv
						.setImageResource(R.drawable.yes_home_demonstration_point_banner_keeper);
			}else if ("15".equals(companyCode)) {
				banner_iv
						.setImageResource(R.drawable.yes_home_demonstration_point_banner_keeper);
			}else if ("23".equals(companyCode)|| UbiaApplication.versionNameSub.equals("29")) {
				// For "23" and "29" the static banner becomes INVISIBLE, keeping its space,
				// because initbanner shows the cycling view instead.
				banner_iv.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initbanner(View v) {
		mImageCycleView = (ImageCycleView) v.findViewById(R.id.icv_topView);
		mImageCycleView.setAutoCycle(true);
		// With auto-cycle on, the carousel advances every 4000 ms.
		mImageCycleView.setCycleDelayed(4000);
		mImageCycleView.setVisibility(View.VISIBLE);
		// This uses the same HD 16:9 sizing as the static banner in onCreateView.
		if(UbiaApplication.isHD){
			 ViewGroup.LayoutParams lp = mImageCycleView.getLayoutParams();  
			 WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
		    DisplayMetrics outMetrics = new DisplayMetrics();  
		    wm.getDefaultDisplay().getMetrics(outMetrics);
		    float h = wm.getDefaultDisplay().getWidth()*0.5625f;
		    lp.height=(int)h;
		    mImageCycleView.setLayoutParams(lp);
		}
		List<ImageInfo> list = new ArrayList<ImageInfo>();
		BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
		// The BitmapUtils cache is cleared before the list is built. The entries are local
		// drawables, not remote images.
		bitmapUtils.clearCache();
		UbiaApplication.getInstance().getVersionNameSub();
		int imagesId = 0;
		imagesId = R.drawable.home_demonstration_point_banner01_telravio;
		list.add(new ImageInfo(imagesId, "111111111111", ""));

		imagesId = R.drawable.home_demonstration_point_banner02_telravio;
		list.add(new ImageInfo(imagesId, "222222222222222", ""));

		mImageCycleView.loadData(list, new LoadImageCallBack() {

					@Override
					public ImageView loadAndDisplay(ImageInfo imageInfo) {
						ImageView imageView = new ImageView(getActivity());
						// The callback turns ImageInfo.image back into an int resource id. If
						// image did not print as an integer, parseInt would throw a
						// NumberFormatException.
						imageView.setImageResource(Integer.parseInt(imageInfo.image
								.toString()));
						return imageView;
					}
				});

	}



}
