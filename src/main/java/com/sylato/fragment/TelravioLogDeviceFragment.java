/*
 * Lists the camera devices and, when the row of an online device is tapped, opens
 * TELRAVIOLogManagementInIpcActivity for that device's UID. onCreateView inflates the screen and
 * wires the title bar and the bottom tab bar, whose labels, icons and visibility depend on
 * UbiaApplication.versionNameSub. onActivityCreated then binds an ImageAdapter over
 * MainCameraFragment.DeviceList, so the list rows and onItemClick index the same list. Tab clicks
 * go through switchFragment, which acts only when the host activity is MainActivity, and
 * getInstance hands out one shared fragment object.
 */
package com.sylato.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylato.TELRAVIOLogManagementInIpcActivity;
import com.sylato.MainActivity;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseFragment;
import com.sylato.bean.DeviceInfo;
import com.velbevo.IneyeGuideActitity;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.util.List;

public class TelravioLogDeviceFragment extends BaseFragment implements AdapterView.OnItemClickListener ,View.OnClickListener
{
	private ImageAdapter mAdapter;
	private ListView mListView;
	/**
	 * Cached tab targets, reused on later clicks so the same fragment objects go to
	 * MainActivity.switchContent instead of a new one each time.
	 */
	private MainCameraFragment newContent;
	private PhotoManageFragment newphotofragment;
	private ShowDeviceFragment mShowDeviceFragment;
	private AppStoreFragment appStoreFragment;
	
	private TextView rightText;
	private TextView title;
	private LinearLayout photo_empty;
	private ImageView back;
	private DeviceInfo deviceInfo;
	private int ShowDeviceIndex=0;
	
	private LinearLayout my_device;
	private LinearLayout my_album;
	private LinearLayout my_demonstration_point, my_haichlogo_point;
	private RelativeLayout layout_top2;
	
	/**
	 * Shared instance behind getInstance; it stays null until the first call.
	 */
	public static TelravioLogDeviceFragment mTelravioLogDeviceFragment;
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = View.inflate(getActivity(), R.layout.telravio_log_list, null);
		mListView=(ListView) v.findViewById(R.id.list);
		back = (ImageView) v.findViewById(R.id.back);
		// The title view is looked up with an id from com.danale.sdk.R rather than the app's R, so
		// that id must exist in telravio_log_list or the setText call below fails.
		title = (TextView) v.findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.ShiJian));
		rightText=(TextView) v.findViewById(R.id.right2_tv);
		rightText.setOnClickListener(this);
		photo_empty = (LinearLayout) v.findViewById(R.id.photo_empty);
		layout_top2 = (RelativeLayout) v.findViewById(R.id.layout_top2);
		
		// The right-hand text gets a click listener but is hidden here, and onClick has no case
		// for its id, so a click on it would reach the default branch.
		rightText.setVisibility(View.GONE);
		back.setImageResource(R.drawable.selector_left_title);
		back.setVisibility(View.VISIBLE);
		v.findViewById(R.id.left_ll).setOnClickListener(this);
		
		my_device = (LinearLayout) v.findViewById(R.id.my_device);
		my_demonstration_point = (LinearLayout) v.findViewById(R.id.my_demonstration_point);
		my_album = (LinearLayout) v.findViewById(R.id.my_album);
		my_album.setOnClickListener(this);
		my_demonstration_point.setOnClickListener(this);
		my_device.setOnClickListener(this);
		
		my_haichlogo_point = (LinearLayout) v.findViewById(R.id.my_haichlogo_point);
		my_haichlogo_point.setOnClickListener(this);
		
		// These branches exclude each other, so at most one runs; any other versionNameSub value
		// leaves the demonstration tab as the layout defines it.
		if (UbiaApplication.versionNameSub.equals("13"))
		{
			ImageView demo_tab_iv = (ImageView) v.findViewById(R.id.demo_tab_iv);
			TextView demo_tab_tv = (TextView) v.findViewById(R.id.demo_tab_tv);
			demo_tab_tv.setText(getString(R.string.ChanPin));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_keeper);
		} else if (UbiaApplication.versionNameSub.equals("16"))
		{
			// The null check only prevents a crash if the layout lacks this view; the other
			// branches use the views without such a check.
			if (my_demonstration_point != null)
				my_demonstration_point.setVisibility(View.GONE);
		} else if (UbiaApplication.versionNameSub.equals("27"))
		{
			if (my_demonstration_point != null)
				my_demonstration_point.setVisibility(View.GONE);
		}
		else if (UbiaApplication.versionNameSub.equals("20"))
		{
			ImageView demo_tab_iv = (ImageView) v.findViewById(R.id.demo_tab_iv);
			TextView demo_tab_tv = (TextView) v.findViewById(R.id.demo_tab_tv);
			demo_tab_tv.setText(getString(R.string.BangZhu));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
		}
		
		// This test is separate from the chain above, so a value of "23" or "29" also sets up the
		// log tab even after one of those branches has run.
		if (UbiaApplication.versionNameSub.equals("23")|| UbiaApplication.versionNameSub.equals("29"))
		{
			ImageView haichlog_tab_iv = (ImageView) v.findViewById(R.id.haichlog_tab_iv);
			TextView haichlog_tab_tv = (TextView) v.findViewById(R.id.haichlog_tab_tv);
			haichlog_tab_tv.setText(getString(R.string.ShiJian));
			haichlog_tab_iv.setImageResource(R.drawable.home_tab_log_sel);
			LinearLayout haichlog_tab_ll = (LinearLayout) v.findViewById(R.id.my_haichlogo_point);
			haichlog_tab_ll.setVisibility(View.VISIBLE);
		}
		
	    return v;
	}
	/**
	 * The first call creates the fragment and every later call returns that same object, so its
	 * fields and views persist between uses.
	 */
	public static TelravioLogDeviceFragment getInstance()
	{
		if (mTelravioLogDeviceFragment == null)
			mTelravioLogDeviceFragment = new TelravioLogDeviceFragment();
		return mTelravioLogDeviceFragment;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The adapter keeps the list reference it is given, not a copy, so rows always reflect
		// MainCameraFragment.DeviceList.
		mAdapter = new ImageAdapter(getActivity(), MainCameraFragment.DeviceList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.my_device:
				// Unlike the album tab, the device tab reuses MainCameraFragment's shared
				// instance.
				newContent = MainCameraFragment.getInstance();
				switchFragment(newContent,"MainCameraFragment");
				break;
			case R.id.my_album:
				String tag="photo";
				// A new PhotoManageFragment is built on every album click, with -1 stored under
				// "key" in its arguments.
				newphotofragment = new PhotoManageFragment();
				Bundle mPhotoBundle = new Bundle();
				mPhotoBundle.putInt("key", -1);
				newphotofragment.setArguments(mPhotoBundle);
				switchFragment(newphotofragment,tag);
				break;
			case R.id.my_demonstration_point:
		// The action depends on versionNameSub. Most listed values switch to the cached
		// ShowDeviceFragment under tag "ShowDevice". "13" shows AppStoreFragment instead when
		// isChinaSetting() is true, "20" starts an activity, and an unlisted value does nothing.
		if (UbiaApplication.versionNameSub.equals("14"))
			{
				if (mShowDeviceFragment == null)
					mShowDeviceFragment = ShowDeviceFragment.getInstance();
				String tag3="ShowDevice";
				switchFragment(mShowDeviceFragment,tag3);
			} else if (UbiaApplication.versionNameSub.equals("12")||UbiaApplication.versionNameSub.equals("33")||"42".equals(UbiaApplication.versionNameSub))
			{
				if (mShowDeviceFragment == null)
					mShowDeviceFragment = ShowDeviceFragment.getInstance();
				String tag1="ShowDevice";
				switchFragment(mShowDeviceFragment,tag1);
			} else if (UbiaApplication.versionNameSub.equals("13"))
			{
				if (UbiaApplication.isChinaSetting())
				{
					if (appStoreFragment == null)
						appStoreFragment = AppStoreFragment.getInstance();
					String tag1="Appstore";
					switchFragment(appStoreFragment,tag1);
				} else
				{
					if (mShowDeviceFragment == null)
						mShowDeviceFragment = ShowDeviceFragment.getInstance();
					String tag1="ShowDevice";
					switchFragment(mShowDeviceFragment,tag1);
				}
			} else if (UbiaApplication.versionNameSub.equals("16"))
			{
				if (mShowDeviceFragment == null)
					mShowDeviceFragment = ShowDeviceFragment.getInstance();
				String tag1="ShowDevice";
				switchFragment(mShowDeviceFragment,tag1);
			} else if (UbiaApplication.versionNameSub.equals("27"))
			{
				if (mShowDeviceFragment == null)
					mShowDeviceFragment = ShowDeviceFragment.getInstance();
				String tag1="ShowDevice";
				switchFragment(mShowDeviceFragment,tag1);
			} else if (UbiaApplication.versionNameSub.equals("15"))
			{
				if (mShowDeviceFragment == null)
					mShowDeviceFragment = ShowDeviceFragment.getInstance();
				String tag1="ShowDevice";
				switchFragment(mShowDeviceFragment,tag1);
			} else if (UbiaApplication.versionNameSub.equals("20")) {// ineye look
				// The intent is built with the MainCameraFragment instance's activity as its
				// context, not this fragment's.
				Intent i = new Intent(MainCameraFragment.getInstance().getActivity(), IneyeGuideActitity.class);
				startActivity(i);
			} else if (UbiaApplication.versionNameSub.equals("23")|| UbiaApplication.versionNameSub.equals("29")) {// 睿视健康
				if (mShowDeviceFragment == null)
					mShowDeviceFragment = ShowDeviceFragment.getInstance();
				String tag4="ShowDevice";
				switchFragment(mShowDeviceFragment,tag4);
			}
			break;
			case R.id.left_ll:
				// The side menu toggles only under MainActivity; under any other host, or when
				// detached, the click is ignored.
				if (getActivity() != null && getActivity() instanceof MainActivity)
				{
					MainActivity mainActivity = (MainActivity) getActivity();
					mainActivity.toggle();
				}
				
				break;
			default:
				break;
		}
	}
	/**
	 * Does nothing when the fragment is detached or hosted elsewhere, so callers get no sign that
	 * the switch did not happen.
	 */
	private void switchFragment(Fragment fragment,String tag)
	{
		if (getActivity()!=null&&getActivity() instanceof MainActivity)
		{
			MainActivity mainActivity=(MainActivity) getActivity();
			mainActivity.switchContent(fragment, tag);
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		// The row position is used directly as an index into DeviceList; this is valid because the
		// adapter wraps that same list with no offset, for example row 2 is DeviceList.get(2).
		DeviceInfo deviceInfo = MainCameraFragment.DeviceList.get(position);
		  // Offline devices only show a message and return, so the log activity opens only for
		  // devices whose online flag is true.
		  if(!deviceInfo.online)
          {
			  getHelper().showMessage(""+this.getActivity().getText(R.string.SheBeiYiLiXianQingJCWLZTBZXLJSB));
              return;
          }
		Intent intent = new Intent(getActivity(),TELRAVIOLogManagementInIpcActivity.class);
		// The receiving activity gets the device's UID under the key "uid".
		intent.putExtra("uid", deviceInfo.UID);
		startActivity(intent);
	}
	/**
	 * 设备列表适配
	 *
	 */
	private class ImageAdapter extends BaseAdapter
	{
		private List<DeviceInfo> deviceInfos;
		private Context context;
		/**
		 * The ImageLoader singleton loads snapshot files off the list's bitmap path; options sets
		 * home_bg01 as the image while loading, for an empty URI and on failure.
		 */
		protected ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions options;    //DisplayImageOptions是用于设置图片显示的类
		public ImageAdapter(Context context, List<DeviceInfo> deviceInfos)
		{
			this.context = context;
			this.deviceInfos = deviceInfos;
			  //DisplayImageOption的初始化
	        options = new DisplayImageOptions.Builder()
	        .showStubImage(R.drawable.home_bg01)          //设置图片下载期间显示的图片
	        .showImageForEmptyUri(R.drawable.home_bg01)  //设置图片Uri为空或是错误的时候显示的图片
	        .showImageOnFail(R.drawable.home_bg01)       //设置图片加载或解码过程中发生错误显示的图片      
	        .build();                                   //创建配置过得DisplayImageOption对象
	    
		}

		public int getCount()
		{
			return this.deviceInfos.size();
		}

		public Object getItem(int position)
		{
			return this.deviceInfos.get(position);
		}

		public long getItemId(int position)
		{
			// The item id is just the position, matching how onItemClick maps rows back to the
			// list.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			DeviceInfo deviceInfo = this.deviceInfos.get(position);

			// A recycled row reuses the ViewHolder saved in its tag, so findViewById runs only
			// once per inflated row.
			if (convertView == null) 
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.haichlog_device_list_item, null);
				holder.tvDeviceName = ((TextView) convertView.findViewById(R.id.cuepointListItemPrimary));
				holder.tvDeviceLocation = ((TextView) convertView.findViewById(R.id.cuepointListItemSecondary));
				holder.imageView = (ImageView) convertView.findViewById(R.id.cuepointListItemThumbnail);
				convertView.setTag(holder);
			}
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tvDeviceName.setText(deviceInfo.nickName);
			holder.tvDeviceLocation.setText(deviceInfo.Status);		

			if (deviceInfo.getSnapshot() != null)
			{
				holder.imageView.setImageBitmap(deviceInfo.getSnapshot());
			}
			else
			{
				File file =new File(deviceInfo.getLastDeviceSnapPath());
		        if (file.exists())
		        {
		        	String uri = "file://"+ deviceInfo.getLastDeviceSnapPath();	
		        	imageLoader.displayImage(uri, holder.imageView,options);
		        }else
		        {
		        	// The placeholder is set even when no file exists, because a recycled row
		        	// would otherwise keep the previous device's image.
		        	holder.imageView.setImageResource(R.drawable.home_bg01);
		        }		
			}
			return convertView;
		}

		/**
		 * Holds one row's views so getView can refill a recycled row without looking them up
		 * again.
		 */
		class ViewHolder
		{
			public TextView tvDeviceName;
			public TextView tvDeviceLocation;
			public ImageView imageView;
		}
	}
	
}
