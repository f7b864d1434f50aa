/*
 * Lists each saved device's photo folders, one row per device or per NVR channel, and lets the
 * user pick rows in an edit mode and delete those folders from local storage. setAllData first
 * builds nvr_ipc_map from MainCameraFragment.DeviceList, and every later selection step looks
 * devices up in that map by UID. The handler is given to PhotoDeviceAdapter; message 1112 rebuilds
 * delMap from the isPhotoAllSelected and isPhotoSelect flags and syncs the select-all icon.
 * deleteFile walks delMap to remove folders under PHOTO_SAVE_URL, then leaves edit mode, and
 * resetData clears every flag and hands the map, delMap and the edit state back to the adapter.
 */
package com.sylato.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sylato.MainActivity;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.velbevo.IneyeGuideActitity;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import kankan.wheel.widget.adapters.DataImageListAdapter;
import kankan.wheel.widget.adapters.PhotoDeviceAdapter;

public class PhotoGridFragment extends BaseFragment implements View.OnClickListener {

	private ImageView back;
	/**
	 * Public so other classes can post it to this fragment's handler, which then only calls
	 * notifyDataSetChanged on the image list adapter.
	 */
	public static final int NOTIFY_ADAPTER_LIST = 2;

	private LinearLayout photo_empty;
	private Button btnDel;
	private static final int SCANNING_PICTURES_FINISH = 1;
	private static final int MENU_DELETE = 0;

	private RelativeLayout select_all_rel;
	private TextView title, rightText;

	private List<ImageInfo> mImageInfos = new ArrayList<ImageInfo>();
	private ArrayList<String> mList = new ArrayList<String>();
	private List<Integer> deletemImageInfos = new ArrayList<Integer>();
	private List<String> deletemImageUri = new ArrayList<String>();
	private Map<String, DeviceInfo> deviceMap = new HashMap<String, DeviceInfo>();
	private DeviceInfo deviceInfo;
	private LinearLayout layoutDel;
	private ImageView no_device_div;
	private ArrayList<ImageInfo> chiledList = new ArrayList<ImageInfo>();
	/**
	 * Maps each device UID to its selectable rows: an NVR host becomes one entry per channel, and
	 * any other device is its own single entry. Select-all, resetData and getAllDelData look up
	 * every UID in DeviceList here, so this map must be filled first.
	 */
	public Map<String, List<DeviceInfo>> nvr_ipc_map = new HashMap<String, List<DeviceInfo>>();

	private ArrayList<ImageInfo> all_photo_list = new ArrayList<ImageInfo>();
	/**
	 * The reversed comparator makes iteration run from the largest key down, so keys "B" and "A"
	 * are handed to the adapter as "B" then "A".
	 */
	private TreeMap<String, ArrayList<ImageInfo>> mGroupImageMap = new TreeMap<String, ArrayList<ImageInfo>>(
			new Comparator<String>() {
				public int compare(String lhs, String rhs) {
					return rhs.compareTo(lhs);
				}
			});
	private ArrayList<DeviceInfo> delDeviceList = new ArrayList<DeviceInfo>();

	/**
	 * Holds, per UID, the rows chosen for deletion. Lists already present are cleared and refilled
	 * rather than replaced, so the same list objects stay inside the map that was handed to the
	 * adapter.
	 */
	private Map<String, List<DeviceInfo>> delMap = new HashMap<String, List<DeviceInfo>>();// 需要删除的图片集合

	private boolean isEditing = false;// 是否编辑中

	/**
	 * Runs on the thread that created the fragment, so adapter updates and icon changes posted
	 * here happen on the UI thread.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// When the grouped map is empty, the empty placeholder is shown and the top bar is
			// hidden; a map with content leaves both views as they are.
			case SCANNING_PICTURES_FINISH:
				// 扫描完图片，刷新列表
				dataImageListAdapter.addAllImg(mGroupImageMap);
				if (mGroupImageMap.size() == 0) {
					photo_empty.setVisibility(View.VISIBLE);
					layout_top2.setVisibility(View.INVISIBLE);
				}
				break;
			case 1111:// 加载图片
				dataImageListAdapter.addAllImg(mGroupImageMap);

				if (mGroupImageMap.size() == 0) {
					photo_empty.setVisibility(View.VISIBLE);
					layout_top2.setVisibility(View.INVISIBLE);
				}
				break;
			// Sent when a row's selection changes: delMap is rebuilt first, so the counts below
			// reflect the current flags.
			case 1112:
				getAllDelData();

				int delCount = 0;
				Set<String> del_set = delMap.keySet();
				if (del_set != null) {
					for (String uid : del_set) {
						delCount = delCount + delMap.get(uid).size();
					}
				}
				int allDeviceCount = 0;
				Set<String> device_set = nvr_ipc_map.keySet();
				if (device_set != null) {
					for (String uid : device_set) {

						allDeviceCount = allDeviceCount
								+ nvr_ipc_map.get(uid).size();
					}
				}
				// Example: an NVR with 4 channels plus one camera gives allDeviceCount 4 + 1 = 5,
				// so the select-all icon turns on only when delMap holds 5 rows in total.
				if (delCount == allDeviceCount) {
					isSelectAll = true;
					select_imgs.setImageResource(R.drawable.guide_btn_choose);
				} else {
					isSelectAll = false;
					select_imgs
							.setImageResource(R.drawable.guide_btn_choose_un);
				}

				break;
			case NOTIFY_ADAPTER_LIST:
				dataImageListAdapter.notifyDataSetChanged();
			}
		}
	};
	private ListView lv_device_snapt_nvr_listView, mListView;
	private PhotoDeviceAdapter photoAdapter;
	private DataImageListAdapter dataImageListAdapter;
	private RelativeLayout layout_top2;
	private ViewGroup mRootView;
	private RelativeLayout del_bottom_layout;
	private RelativeLayout del_bottom_layout2;
	private Button selectall;
	private Button unselectall;
	private ImageView select_imgs;
	/**
	 * Tracks the state shown by select_imgs; it is flipped by the select-all row and recomputed by
	 * message 1112.
	 */
	private boolean isSelectAll;
	// 底部条
	private LinearLayout my_demonstration_point;
	private LinearLayout my_device;
	private LinearLayout my_haichlogo_point;
	private LinearLayout help_ll;
	private LinearLayout scenario_ll;
	private MainCameraFragment newContent;
	private String tag;
	private ShowDeviceFragment mShowDeviceFragment;
	TelravioLogDeviceFragment mTelravioLogDeviceFragment;
	private RelativeLayout bottom_menu_rel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the device passed to the hosting activity under "deviceInfo"; the fragment must
		// also be created with an arguments Bundle, since getArguments() is dereferenced directly,
		// and a missing "key" reads as 0.
		deviceInfo = (DeviceInfo) getActivity().getIntent()
				.getSerializableExtra("deviceInfo");
		ShowDeviceIndex = getArguments().getInt("key");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = View.inflate(getActivity(), R.layout.grid, null);
		mRootView = (ViewGroup) v;
		mListView = (ListView) v.findViewById(R.id.lv_device_snapt);
		// Must run before the adapter gets nvr_ipc_map and before any click handler that reads
		// from that map.
		setAllData();
		lv_device_snapt_nvr_listView = (ListView) v
				.findViewById(R.id.lv_device_snapt_nvr);
		mListView.setAdapter(dataImageListAdapter);
		photoAdapter = new PhotoDeviceAdapter(getActivity(), handle);
		// The device adapter gets the shared device list plus this handler, through which row
		// events reach case 1112.
		photoAdapter.addAllImg(MainCameraFragment.DeviceList);
		lv_device_snapt_nvr_listView.setAdapter(photoAdapter);
		back = (ImageView) v.findViewById(R.id.back);
		title = (TextView) v.findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.WoDeXiangCe));
		rightText = (TextView) v.findViewById(R.id.right2_tv);
		no_device_div = (ImageView) v.findViewById(R.id.no_device_div);
		rightText.setOnClickListener(this);
		photo_empty = (LinearLayout) v.findViewById(R.id.photo_empty);
		layout_top2 = (RelativeLayout) v.findViewById(R.id.layout_top2);
		rightText.setVisibility(View.VISIBLE);
		// Every new view starts outside edit mode with the device list emptied, whatever state the
		// previous view was in.
		isEditing = false;
		delDeviceList.clear();
		rightText.setText(getResources().getString(R.string.BianJi)); // 编辑
		// The label's colour depends on the UIFuntionUtil skin checks; onClick uses a different
		// pair of colours once the label has been tapped.
		if (!UIFuntionUtil.useKannSky() || UIFuntionUtil.isKeeperplus()) {
			rightText.setTextColor(getResources().getColor(
					R.color.photo_right_color));
		} else {
			rightText.setTextColor(getResources()
					.getColor(R.color.white));
		}
		rightText.setOnClickListener(this);
		if (!UIFuntionUtil.isKeeperplus()) {
			back.setImageResource(R.drawable.selector_left_title);
		} else {
			back.setImageResource(R.drawable.selector_back_img);
		}
		back.setVisibility(View.VISIBLE);

		v.findViewById(R.id.left_ll).setOnClickListener(this);
		del_bottom_layout = (RelativeLayout) v
				.findViewById(R.id.del_bottom_layout);

		select_imgs = (ImageView) v.findViewById(R.id.select_imgs);
		select_all_rel = (RelativeLayout) v.findViewById(R.id.select_all_rel);
		select_all_rel.setOnClickListener(this);

		btnDel = (Button) v.findViewById(R.id.delete);
		btnDel.setOnClickListener(this);
		bottom_menu_rel = (RelativeLayout) v.findViewById(R.id.bottom_menu);
		hideBottomView();

		del_bottom_layout2 = (RelativeLayout) v
				.findViewById(R.id.del_bottom_layout2);
		//添加底部条按钮
		my_device = (LinearLayout) v.findViewById(R.id.my_device);
		my_demonstration_point = (LinearLayout) v
				.findViewById(R.id.my_demonstration_point);
		my_demonstration_point.setOnClickListener(this);
		my_device.setOnClickListener(this);
		help_ll = (LinearLayout) v.findViewById(R.id.help_ll);
		scenario_ll = (LinearLayout) v.findViewById(R.id.scenario_ll);
		
		scenario_ll.setOnClickListener(this);
		help_ll.setOnClickListener(this);
        // The bottom tab bar is configured by the value of versionNameSub: each branch relabels,
        // reskins or hides tabs, and any value not listed keeps the layout as inflated.
        if (UbiaApplication.versionNameSub.equals("13")) {
            ImageView demo_tab_iv = (ImageView) v.findViewById(R.id.demo_tab_iv);
            TextView demo_tab_tv = (TextView) v.findViewById(R.id.demo_tab_tv);
            demo_tab_tv.setText(getString(R.string.ChanPin));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_keeper);
            demo_tab_tv.setVisibility(View.GONE);
            my_demonstration_point.setVisibility(View.GONE);
            scenario_ll.setVisibility(View.GONE);
            help_ll.setVisibility(View.GONE);
        }else if (UbiaApplication.versionNameSub.equals("16")) {
            ImageView demo_tab_iv = (ImageView) v.findViewById(R.id.demo_tab_iv);
            TextView demo_tab_tv = (TextView) v.findViewById(R.id.demo_tab_tv);
			if(UbiaApplication.isChinaSetting()){
				my_demonstration_point.setVisibility(View.GONE);
			}else{
				demo_tab_tv.setText(getString(R.string.BangZhu));
				demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			}
        }  else if (UbiaApplication.versionNameSub.equals("27")) {
            if (my_demonstration_point != null) {
                my_demonstration_point.setVisibility(View.GONE);
            }
        } else if (UbiaApplication.versionNameSub.equals("32")) {
            if (my_demonstration_point != null) {
                my_demonstration_point.setVisibility(View.GONE);
            }
        } else if (UbiaApplication.versionNameSub.equals("20")
				|| "30".equals(UbiaApplication.versionNameSub)
				|| "31".equals(UbiaApplication.versionNameSub)
				|| "33".equals(UbiaApplication.versionNameSub)
				|| UbiaApplication.versionNameSub.equals("36")
				|| "42".equals(UbiaApplication.versionNameSub)
                || UIFuntionUtil.useKannSky()) {     
			// buttom button
            ImageView demo_tab_iv = (ImageView) v.findViewById(R.id.demo_tab_iv);
            TextView demo_tab_tv = (TextView) v.findViewById(R.id.demo_tab_tv);
			demo_tab_tv.setText(getString(R.string.BangZhu));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			LinearLayout wtw_web_point = (LinearLayout) v.findViewById(R.id.wtw_web_point);
			if (wtw_web_point != null) {
				wtw_web_point.setVisibility(View.VISIBLE);
				// Opens a fixed web address through ACTION_VIEW, so the system chooses which
				// installed app shows it.
				wtw_web_point.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent i = new Intent();
						i.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse("http://store.example/ccd/shop2");
						i.setData(content_url);
						startActivity(i);
					}
				});
			}
        }
        // For these two values an extra tab is shown that opens TelravioLogDeviceFragment through
        // onClick.
        if(UbiaApplication.versionNameSub.equals("23")||UbiaApplication.versionNameSub.equals("29")){
        	my_haichlogo_point =  (LinearLayout) v.findViewById(R.id.my_haichlogo_point);
        	my_haichlogo_point.setOnClickListener(this);
        	ImageView haichlog_tab_iv = (ImageView) v.findViewById(R.id.haichlog_tab_iv);
        	TextView haichlog_tab_tv = (TextView) v.findViewById(R.id.haichlog_tab_tv);
        	haichlog_tab_tv.setText(getString(R.string.ShiJian));
        	haichlog_tab_iv.setImageResource(R.drawable.home_tab_log);
        	((LinearLayout) v.findViewById(R.id.my_haichlogo_point)).setVisibility(View.VISIBLE);
        }
        
		// The divider shows only when at least one device exists.
		if (MainCameraFragment.DeviceList.size() != 0) {
			no_device_div.setVisibility(View.VISIBLE);
		} else {
			no_device_div.setVisibility(View.GONE);
		}

		// The adapter starts with an empty delMap and isEditing false.
		photoAdapter.setData(nvr_ipc_map, delMap, isEditing);
		return v;
	}
    /**
     * Shows the menu only when ishowPhotoGridBottomMenu returns false and hides it otherwise;
     * every path that leaves edit mode calls this to restore the bar.
     */
    private void hideBottomView() {
        if (UIFuntionUtil.ishowPhotoGridBottomMenu()) {
            bottom_menu_rel.setVisibility(View.GONE);
        } else {
            bottom_menu_rel.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without usable external storage a message is shown and setup stops here.
		if (!getHelper().isSDCardValid()) {
			getHelper().showMessage(R.string.SDKaWeiJiaZai);
			return;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private int ShowDeviceIndex;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Toggling sets both the device-level flag and every row flag to the same value, so one
		// tap selects or clears all devices and channels at once.
		case R.id.select_all_rel:
			isSelectAll = !isSelectAll;
			if (isSelectAll) {
				select_imgs.setImageResource(R.drawable.guide_btn_choose);
				for (DeviceInfo dev : MainCameraFragment.DeviceList) {
					dev.isPhotoAllSelected = true;
					for (DeviceInfo mDev : nvr_ipc_map.get(dev.UID)) {
						mDev.isPhotoSelect = true;
					}
				}
			} else {
				select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
				for (DeviceInfo dev : MainCameraFragment.DeviceList) {
					dev.isPhotoAllSelected = false;
					for (DeviceInfo mDev : nvr_ipc_map.get(dev.UID)) {
						mDev.isPhotoSelect = false;
					}
				}
			}
			// delMap is then rebuilt from the row flags: after select-all each UID holds all of
			// its rows, and after clearing each holds an empty list.
			for (DeviceInfo dev : MainCameraFragment.DeviceList) {
				List<DeviceInfo> list = new ArrayList<DeviceInfo>();
				for (DeviceInfo mDev : nvr_ipc_map.get(dev.UID)) {
					if (mDev.isPhotoSelect) {
						list.add(mDev);
					}
				}
				// Reuses an existing list in place, so the list object already in delMap stays the
				// same.
				if (delMap.get(dev.UID) != null) {
					delMap.get(dev.UID).clear();
					delMap.get(dev.UID).addAll(list);
				} else {
					delMap.put(dev.UID, list);
				}

			}

			photoAdapter.setData(nvr_ipc_map, delMap, isEditing);
			break;

		// Deletes the folders for all rows currently in delMap; nothing asks for confirmation
		// first.
		case R.id.delete:
			deleteFile();
			break;
		//底部条跳转
		case R.id.my_device:
			newContent = MainCameraFragment.getInstance();
			switchFragment(newContent, "MainCameraFragment");
			break;

		case R.id.scenario_ll:
			ToastUtils.show(getActivity(), getString(R.string.CiGongNengHaiWeiKaiF),Toast.LENGTH_SHORT);
			break;
		case R.id.help_ll:
			Intent ee = new Intent(MainCameraFragment.getInstance().getActivity(),
					IneyeGuideActitity.class);
			startActivity(ee);
			break;
		case R.id.my_haichlogo_point:
			String tag;
			if (mTelravioLogDeviceFragment == null) {
				mTelravioLogDeviceFragment = TelravioLogDeviceFragment.getInstance();
			}
			tag = "ShowDevice";
			switchFragment(mTelravioLogDeviceFragment, tag);
			break;
		// Here tag is the local declared in the my_haichlogo_point case, whose scope runs to the
		// end of the switch, so the field this.tag is not changed. The destination depends on
		// versionNameSub, and any value not listed does nothing. ShowDeviceFragment and
		// AppStoreFragment are created once and then reused.
		case R.id.my_demonstration_point:
			if (UbiaApplication.versionNameSub.equals("14")) {
				if (mShowDeviceFragment == null) {
					mShowDeviceFragment = ShowDeviceFragment.getInstance();
				}
				tag = "ShowDevice";
				switchFragment(mShowDeviceFragment, tag);
			} else if (UbiaApplication.versionNameSub.equals("32")) {
				if (mShowDeviceFragment == null) {
					mShowDeviceFragment = ShowDeviceFragment.getInstance();
				}
				if (my_demonstration_point != null) {
					my_demonstration_point.setVisibility(View.GONE);
				}
				tag = "ShowDevice";
				switchFragment(mShowDeviceFragment, tag);
			} else if (UbiaApplication.versionNameSub.equals("12")) {
				if (mShowDeviceFragment == null) {
					mShowDeviceFragment = ShowDeviceFragment.getInstance();
				}
				tag = "ShowDevice";
				switchFragment(mShowDeviceFragment, tag);
                } else if (UbiaApplication.versionNameSub.equals("13")) {
                    if (UbiaApplication.isChinaSetting()) {
                        if (appStoreFragment == null) {
                            appStoreFragment = AppStoreFragment.getInstance();
                        }
                        tag = "Appstore";
                        switchFragment(appStoreFragment, tag);
                    } else {
                        if (mShowDeviceFragment == null) {
                            mShowDeviceFragment = ShowDeviceFragment.getInstance();
                        }
                        tag = "ShowDevice";
                        switchFragment(mShowDeviceFragment, tag);
                    }
			} else if (UbiaApplication.versionNameSub.equals("16")) {
				if (appStoreFragment == null) {
					appStoreFragment = AppStoreFragment.getInstance();
				}
				tag = "ShowDevice";
				switchFragment(appStoreFragment, tag);
			} else if (UbiaApplication.versionNameSub.equals("27")) {
				if (mShowDeviceFragment == null) {
					mShowDeviceFragment = ShowDeviceFragment.getInstance();
				}
				tag = "ShowDevice";
				switchFragment(mShowDeviceFragment, tag);
			} else if (UbiaApplication.versionNameSub.equals("15")) {
				if (mShowDeviceFragment == null) {
					mShowDeviceFragment = ShowDeviceFragment.getInstance();
				}
				tag = "ShowDevice";
				switchFragment(mShowDeviceFragment, tag);
			} else if (UbiaApplication.versionNameSub.equals("20")
					|| "30".equals(UbiaApplication.versionNameSub)
					|| "31".equals(UbiaApplication.versionNameSub)
					|| "33".equals(UbiaApplication.versionNameSub)
					|| "36".equals(UbiaApplication.versionNameSub)
					|| "42".equals(UbiaApplication.versionNameSub)
                    || UIFuntionUtil.useKannSky()) {
				Intent i = new Intent(MainCameraFragment.getInstance().getActivity(),
						IneyeGuideActitity.class);
				startActivity(i);
			}else if(UbiaApplication.versionNameSub.equals("23")||UbiaApplication.versionNameSub.equals("29")){
				if (mShowDeviceFragment == null) {
					mShowDeviceFragment = ShowDeviceFragment.getInstance();
				}
				tag = "ShowDevice";
				switchFragment(mShowDeviceFragment, tag);
			}
			break;
			
			
		// Without Keeperplus this opens the MainActivity side menu; with it, a new MineFragment
		// with key -1 replaces this screen, and the field tag is set to "mine".
		case R.id.left_ll:
			if (!UIFuntionUtil.isKeeperplus()) {
                if(getActivity()!=null&&getActivity() instanceof MainActivity){
                    MainActivity fca = (MainActivity) getActivity();
                    fca.toggle();
                }
            } else {
                this.tag = "mine";
                MineFragment newContent = new MineFragment();
				Bundle mMineBundle = new Bundle();
				mMineBundle.putInt("key", -1);
				newContent.setArguments(mMineBundle);
                switchFragment(newContent, this.tag);
            }
			break;

		// Toggles edit mode: leaving it clears delMap and restores the bottom menu, while entering
		// it shows the delete bar only when at least one device exists.
		case R.id.right2_tv:
			if (isEditing) {
				isEditing = false;
				del_bottom_layout2.setVisibility(View.GONE);
				hideBottomView();
				delMap.clear();
				rightText.setText(getResources().getString(R.string.XuanZe)); // 选择
			} else {
				if (MainCameraFragment.DeviceList.size() != 0) {
					del_bottom_layout2.setVisibility(View.VISIBLE);
					bottom_menu_rel.setVisibility(View.GONE);
				} else {
					del_bottom_layout2.setVisibility(View.GONE);
					hideBottomView();
				}

				if (MainCameraFragment.DeviceList.size() != 0) {
					no_device_div.setVisibility(View.VISIBLE);
				} else {
					no_device_div.setVisibility(View.GONE);
				}
				isEditing = true;
				rightText.setText(getResources().getString(R.string.WanCheng)); // 完成
			}
			if (UIFuntionUtil.useKannSky() && !UIFuntionUtil.isKeeperplus()) {
				rightText.setTextColor(getResources().getColor(
						R.color.white));
			} else {
				rightText.setTextColor(getResources().getColor(
						R.color.skin_text_color));
			}

			// Runs after isEditing changes, so every flag is cleared and the adapter gets the new
			// mode together.
			resetData();
			break;
		default:

			break;
		}
	}

	/**
	 * Assumes setAllData has already run, since the row lists in delMap come from nvr_ipc_map.
	 * Each selected row's channel folder is emptied and removed, then the device's own folder is
	 * emptied and removed. Devices with a missing or empty delMap list are skipped.
	 */
	public void deleteFile() {

		for (DeviceInfo dev : MainCameraFragment.DeviceList) {
			List<DeviceInfo> mDevice_list = delMap.get(dev.UID);
			if (mDevice_list != null && !mDevice_list.isEmpty()) {
				for (DeviceInfo mDev : mDevice_list) {
					File mFile = new File(UbiaApplication.PHOTO_SAVE_URL
							+ dev.UID + "/" + mDev.getiChannel() + "/");
					// listFiles returns null when the path is missing or is not a directory, so
					// such a channel is skipped with no error.
					File mFile_list[] = mFile.listFiles();
					if (mFile_list != null) {
						for (File file : mFile_list) {
							file.delete();
						}
						mFile.delete();
					}
				}
				// Every remaining entry under the UID folder is then deleted, including folders
				// for channels that were not selected. File.delete removes only files and empty
				// directories, so a subfolder that still holds files stays, and the UID folder
				// then stays as well.
				File mFile = new File(UbiaApplication.PHOTO_SAVE_URL
						+ dev.UID + "/");
				File list[] = mFile.listFiles();
				if (list != null && list.length == 0) {
					mFile.delete();
				} else if (list != null && list.length > 0) {
					for (File file : list) {
						file.delete();
					}
					mFile.delete();
				}
			}

		}
		delMap.clear();

		// isEditing is set false before resetData so that the adapter gets the mode after
		// deletion; then the delete bar is hidden and the menu restored.
		isEditing = false;
		rightText.setText(getResources().getString(R.string.XuanZe)); // 选择
		resetData();
		del_bottom_layout2.setVisibility(View.GONE);
		hideBottomView();
	}

	/**
	 * Fades an image in the first time its URI loads; each later load of the same URI replaces the
	 * image with a 320 by 180 video thumbnail built from that URI, read as a file path.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so all listener instances share one history and can add to it
		 * from loader threads; each successful load appends the URI again, even when it is already
		 * listed.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
				} else {
					Bitmap bitmap = getVideoThumbnail(imageUri, 320, 180,
							MediaStore.Images.Thumbnails.MINI_KIND);
					imageView.setImageBitmap(bitmap);
				}
				displayedImages.add(imageUri);
			}
		}
	}

	/**
	 * Returns null when the platform cannot read a frame from the path. Otherwise the frame is
	 * scaled and center-cropped to width by height, and OPTIONS_RECYCLE_INPUT recycles the
	 * full-size frame, so only the returned bitmap may be used.
	 */
	public static Bitmap getVideoThumbnail(String videoPath, int width,
			int height, int kind) {
		Bitmap bitmap = null;
		// 获取视频的缩略图
		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		if (bitmap == null) {
			return null;
		}
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * Example: an NVR host with getNvrMaxChannelNs() of 4 yields four new entries with channels 0
	 * to 3, each sharing the host's UID and named with the TongDao string plus its index. A plain
	 * device is stored as itself, so its flags are set on the shared DeviceList object. Existing
	 * UIDs are overwritten and other keys are left as they are.
	 */
	public void setAllData() {
		for (DeviceInfo dev : MainCameraFragment.DeviceList) {
			List<DeviceInfo> ipc_list = new ArrayList<DeviceInfo>();
			if (dev.isNvrHost == true) {
				for (int i = 0; i < dev.getNvrMaxChannelNs(); i++) {
					DeviceInfo device = new DeviceInfo();
					device.UID = dev.UID;
					device.nickName = getString(R.string.TongDao) + i;
					device.setiChannel(i);
					ipc_list.add(device);
				}
				nvr_ipc_map.put(dev.UID, ipc_list);
			} else {
				ipc_list.add(dev);
				nvr_ipc_map.put(dev.UID, ipc_list);
			}

		}

	}

	/**
	 * Clears every device and row flag, but leaves delMap's contents as they are.
	 */
	public void resetData() {
		for (DeviceInfo device : MainCameraFragment.DeviceList) {
			device.isPhotoAllSelected = false;
			for (DeviceInfo mDev : nvr_ipc_map.get(device.UID)) {
				mDev.isPhotoSelect = false;
			}
		}
		isSelectAll = false;
		select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
		photoAdapter.setData(nvr_ipc_map, delMap, isEditing);
	}

	/**
	 * Recomputes delMap from the flags: a device with isPhotoAllSelected contributes all of its
	 * rows, and any other device contributes only rows with isPhotoSelect set.
	 */
	public void getAllDelData() {
		for (DeviceInfo dev : MainCameraFragment.DeviceList) {
			if (dev.isPhotoAllSelected) {
				if (delMap.get(dev.UID) != null) {
					delMap.get(dev.UID).clear();
					delMap.get(dev.UID).addAll(nvr_ipc_map.get(dev.UID));
				} else {
					List<DeviceInfo> delList = new ArrayList<DeviceInfo>();
					delList.addAll(nvr_ipc_map.get(dev.UID));
					delMap.put(dev.UID, delList);
				}
			} else {
				List<DeviceInfo> delList = new ArrayList<DeviceInfo>();
				for (DeviceInfo mDev : nvr_ipc_map.get(dev.UID)) {
					if (mDev.isPhotoSelect) {
						delList.add(mDev);
					}
				}
				if (delMap.get(dev.UID) != null) {
					delMap.get(dev.UID).clear();
					delMap.get(dev.UID).addAll(delList);
				} else {
					delMap.put(dev.UID, delList);
				}
			}
		}
		photoAdapter.setData(nvr_ipc_map, delMap, isEditing);
	}
    private AppStoreFragment appStoreFragment;

    /**
     * Does nothing unless the host is a MainActivity, which then swaps in the fragment under the
     * given tag.
     */
    private void switchFragment(Fragment fragment, String tag) {
        if(getActivity()!=null&&getActivity() instanceof MainActivity){
            MainActivity fca = (MainActivity) getActivity();
            fca.switchContent(fragment, tag);
        }
    }
}
