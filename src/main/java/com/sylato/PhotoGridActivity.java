/*
 * Shows the saved snapshot folders of each device in MainCameraFragment.DeviceList and lets the
 * user select and delete them. onCreate builds nvr_ipc_map, which holds one list of selectable
 * entries per device UID. An NVR host gets one entry per channel, and any other device gets the
 * device itself. That map, delMap and the editing flag go to a PhotoDeviceAdapter whenever the
 * selection changes. The right title text toggles edit mode, the select-all row marks every entry,
 * and the delete button removes the folders of every entry held in delMap.
 */
package com.sylato;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.fragment.AppStoreFragment;
import com.sylato.fragment.TelravioLogDeviceFragment;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.fragment.ShowDeviceFragment;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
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

public class PhotoGridActivity extends BaseActivity implements View.OnClickListener {

	private static final int SCANNING_PICTURES_FINISH = 1;

	private List<ImageInfo> mImageInfos = new ArrayList<ImageInfo>();
	private ArrayList<String> mList = new ArrayList<String>();
	private List<Integer> deletemImageInfos = new ArrayList<Integer>();
	private List<String> deletemImageUri = new ArrayList<String>();
	private ViewGroup mRootView;
	private Map<String, DeviceInfo> deviceMap = new HashMap<String, DeviceInfo>();

	private ArrayList<ImageInfo> chiledList = new ArrayList<ImageInfo>();

	/**
	 * Built once in setAllData from DeviceList. An NVR whose getNvrMaxChannelNs() is 4 gets four
	 * entries for channels 0 to 3, and an IPC gets a one-item list holding the device itself. The
	 * loops below call get(UID) for every device in DeviceList and rely on an entry existing.
	 */
	private Map<String, List<DeviceInfo>> nvr_ipc_map = new HashMap<String, List<DeviceInfo>>();

	private ArrayList<DeviceInfo> delDeviceList = new ArrayList<DeviceInfo>();

	private ArrayList<ImageInfo> all_photo_list = new ArrayList<ImageInfo>();

	private ImageView select_imgs;

	private boolean isSelectAll;

	/**
	 * True while the selection checkboxes and delete bars are shown; it is passed to the adapter
	 * with every setData call.
	 */
	private boolean isEditing = false;

	private ImageView back;

	private RelativeLayout select_all_rel;

	private RelativeLayout layout_top2;

	private RelativeLayout bottom_menu_rel;

	private ImageView no_device_div;

	private RelativeLayout del_bottom_layout;
	private RelativeLayout del_bottom_layout2;

	private LinearLayout layoutDel;

	private DataImageListAdapter dataImageListAdapter;

	private ListView mListView;
	private ListView lv_device_snapt_nvr_listView;

	private PhotoDeviceAdapter photoAdapter;

	private Button btnDel;

	private TextView rightText;
	private TextView title;

	private LinearLayout photo_empty;

	private Button selectall;
	private Button unselectall;

	private static final int MENU_DELETE = 0;

	private String tag;

	private LinearLayout my_demonstration_point;

	private LinearLayout scenario_ll;

	private LinearLayout help_ll;

	private LinearLayout my_haichlogo_point;

	private ShowDeviceFragment mShowDeviceFragment;

	TelravioLogDeviceFragment mTelravioLogDeviceFragment;

	private AppStoreFragment appStoreFragment;

	private LinearLayout my_device;

	private int ShowDeviceIndex;

	/**
	 * Sorted by the reversed string comparison, so keys iterate in descending order: keys "a",
	 * "c", "b" come out as "c", "b", "a". The handler passes the whole map to
	 * dataImageListAdapter.
	 */
	private TreeMap<String, ArrayList<ImageInfo>> mGroupImageMap = new TreeMap<String, ArrayList<ImageInfo>>(new Comparator<String>() {

		@Override
		public int compare(String lhs, String rhs) {
			return (rhs).compareTo(lhs);
		}
	});

	private MainCameraFragment newContent;
	private DeviceInfo deviceInfo;

	/* 已删除但未执行删除的相片集合MAP<UID,删除集合> */
	private Map<String, List<DeviceInfo>> delMap = new HashMap<String, List<DeviceInfo>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
		setContentView(R.layout.grid);
		mListView = (ListView) findViewById(R.id.lv_device_snapt);
		// Must run before setData below and before any click, since those paths index nvr_ipc_map
		// by UID.
		setAllData();
		lv_device_snapt_nvr_listView = (ListView) findViewById(R.id.lv_device_snapt_nvr);
		mListView.setAdapter(dataImageListAdapter);
		// The adapter receives handle so it can post messages back to this activity's handler.
		photoAdapter = new PhotoDeviceAdapter(this, handle);
		photoAdapter.addAllImg(MainCameraFragment.DeviceList);
		lv_device_snapt_nvr_listView.setAdapter(photoAdapter);

		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.WoDeXiangCe));
		rightText = (TextView) findViewById(R.id.right2_tv);
		no_device_div = (ImageView) findViewById(R.id.no_device_div);
		rightText.setOnClickListener(this);
		photo_empty = (LinearLayout) findViewById(R.id.photo_empty);
		layout_top2 = (RelativeLayout) findViewById(R.id.layout_top2);
		rightText.setVisibility(View.VISIBLE);
		isEditing = false;
		// Starts outside edit mode, with nothing pending in delMap.
		photoAdapter.setData(nvr_ipc_map, delMap, isEditing);
		delDeviceList.clear();
		rightText.setText(getResources().getString(R.string.BianJi));

		// The same colour rule is applied again each time edit mode is toggled.
		if (UIFuntionUtil.useKannSky() && !UIFuntionUtil.isKeeperplus()) {
			rightText.setTextColor(getResources().getColor(R.color.white));
		} else {
			rightText.setTextColor(getResources().getColor(R.color.photo_right_color));
		}

		rightText.setOnClickListener(this);

		if (!UIFuntionUtil.isKeeperplus()) {
			back.setImageResource(R.drawable.selector_left_title);
		} else {
			back.setImageResource(R.drawable.selector_back_img);
		}
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		del_bottom_layout = (RelativeLayout) findViewById(R.id.del_bottom_layout);
		del_bottom_layout.setVisibility(View.GONE);
		select_imgs = (ImageView) findViewById(R.id.select_imgs);
		select_all_rel = (RelativeLayout) findViewById(R.id.select_all_rel);
		select_all_rel.setOnClickListener(this);
		btnDel = (Button) findViewById(R.id.delete);
		btnDel.setOnClickListener(this);

		bottom_menu_rel = (RelativeLayout) findViewById(R.id.bottom_menu);
		hideBottomView();

		del_bottom_layout2 = (RelativeLayout) findViewById(R.id.del_bottom_layout2);
		my_device = (LinearLayout) findViewById(R.id.my_device);
		my_demonstration_point = (LinearLayout) findViewById(R.id.my_demonstration_point);
		my_demonstration_point.setOnClickListener(this);
		my_device.setOnClickListener(this);
		help_ll = (LinearLayout) findViewById(R.id.help_ll);
		scenario_ll = (LinearLayout) findViewById(R.id.scenario_ll);
		scenario_ll.setOnClickListener(this);
		help_ll.setOnClickListener(this);
		// versionNameSub decides which bottom tabs are shown and how the demo tab is labelled;
		// values not matched keep the layout defaults.
		if (UbiaApplication.versionNameSub.equals("13")) {
			ImageView demo_tab_iv = (ImageView) findViewById(R.id.demo_tab_iv);
			TextView demo_tab_tv = (TextView) findViewById(R.id.demo_tab_tv);
			demo_tab_tv.setText(getString(R.string.ChanPin));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_keeper);
			demo_tab_tv.setVisibility(View.GONE);
			my_demonstration_point.setVisibility(View.GONE);
			scenario_ll.setVisibility(View.GONE);
			help_ll.setVisibility(View.GONE);
		} else if (UbiaApplication.versionNameSub.equals("16")) {
			ImageView demo_tab_iv = (ImageView) findViewById(R.id.demo_tab_iv);
			TextView demo_tab_tv = (TextView) findViewById(R.id.demo_tab_tv);
			if (UbiaApplication.isChinaSetting()) {
				my_demonstration_point.setVisibility(View.GONE);
			} else {
				demo_tab_tv.setText(getString(R.string.BangZhu));
				demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
			}
		} else if (UbiaApplication.versionNameSub.equals("27")) {
			if (my_demonstration_point != null) {
				my_demonstration_point.setVisibility(View.GONE);
			}
		} else if (UbiaApplication.versionNameSub.equals("32")) {
			if (my_demonstration_point != null) {
				my_demonstration_point.setVisibility(View.GONE);
			}
		} else if (UbiaApplication.versionNameSub.equals("20") || "30".equals(UbiaApplication.versionNameSub) || "31".equals(UbiaApplication.versionNameSub)
		|| "33".equals(UbiaApplication.versionNameSub) || UbiaApplication.versionNameSub.equals("36") || "42".equals(UbiaApplication.versionNameSub)|| UIFuntionUtil.useKannSky()) {

			ImageView demo_tab_iv = (ImageView) findViewById(R.id.demo_tab_iv);
			TextView demo_tab_tv = (TextView) findViewById(R.id.demo_tab_tv);
			demo_tab_tv.setText(getString(R.string.BangZhu));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);

		}
		
		if(UbiaApplication.versionNameSub.equals("23") || UbiaApplication.versionNameSub.equals("29") ){
			my_haichlogo_point = (LinearLayout) findViewById(R.id.my_haichlogo_point);
			my_haichlogo_point.setOnClickListener(this);
			ImageView haichlog_tab_iv = (ImageView) findViewById(R.id.haichlog_tab_iv);
			TextView haichlog_tab_tv = (TextView) findViewById(R.id.haichlog_tab_tv);
			haichlog_tab_tv.setText(getString(R.string.ShiJian));
			haichlog_tab_iv.setImageResource(R.drawable.home_tab_log);
			LinearLayout my_haichlogo_point = (LinearLayout) findViewById(R.id.my_haichlogo_point);
			my_haichlogo_point.setVisibility(View.VISIBLE);
		}
		
		// The divider is visible only when at least one device exists; the same check runs again
		// when edit mode is entered.
		if (MainCameraFragment.DeviceList.size() != 0) {
			no_device_div.setVisibility(View.VISIBLE);
		} else {
			no_device_div.setVisibility(View.GONE);
		}

	}

	
	/**
	 * GONE when ishowPhotoGridBottomMenu() returns true, VISIBLE otherwise; called wherever the
	 * delete bars are dismissed, to restore the normal menu state.
	 */
	private void hideBottomView(){
		if(UIFuntionUtil.ishowPhotoGridBottomMenu()){
			bottom_menu_rel.setVisibility(View.GONE);
		}else{
			bottom_menu_rel.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_all_rel:
			// Every device's isPhotoAllSelected and every entry's isPhotoSelect take the new
			// state, so any partial selection is overwritten.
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
			// Rebuilds delMap from the flags just set. After selecting all, each UID's list holds
			// every entry; after deselecting, each UID keeps an empty list. Existing lists are
			// cleared and refilled in place rather than replaced.
			for (DeviceInfo dev : MainCameraFragment.DeviceList) {
				List<DeviceInfo> list = new ArrayList<DeviceInfo>();
				for (DeviceInfo mDev : nvr_ipc_map.get(dev.UID)) {
					if (mDev.isPhotoSelect) {
						list.add(mDev);
					}
				}
				if (delMap.get(dev.UID) != null) {
					delMap.get(dev.UID).clear();
					delMap.get(dev.UID).addAll(list);
				} else {
					delMap.put(dev.UID, list);
				}
			}
			photoAdapter.setData(nvr_ipc_map, delMap, isEditing);
			break;
		case R.id.delete:
			deleteFile();
			break;
		case R.id.scenario_ll:
			ToastUtils.show(this, getString(R.string.CiGongNengHaiWeiKaiF), Toast.LENGTH_SHORT);
			break;
		case R.id.left_ll:
			finish();
			break;
		case R.id.right2_tv:// 编辑
			// Leaving edit mode discards the pending selection in delMap. Entering it shows the
			// delete bars only when there are devices to pick from, and the bottom menu is hidden
			// meanwhile.
			if (isEditing) {
				isEditing = false;
				del_bottom_layout2.setVisibility(View.GONE);
				del_bottom_layout.setVisibility(View.GONE);
				hideBottomView();
				delMap.clear();
				rightText.setText(getResources().getString(R.string.XuanZe));
			} else {
				if (MainCameraFragment.DeviceList.size() != 0) {
					del_bottom_layout2.setVisibility(View.VISIBLE);
					del_bottom_layout.setVisibility(View.VISIBLE);
					bottom_menu_rel.setVisibility(View.GONE);
				} else {
					del_bottom_layout.setVisibility(View.GONE);
					del_bottom_layout2.setVisibility(View.GONE);
					hideBottomView();
				}

				if (MainCameraFragment.DeviceList.size() != 0) {
					no_device_div.setVisibility(View.VISIBLE);
				} else {
					no_device_div.setVisibility(View.GONE);
				}
				isEditing = true;
				rightText.setText(getResources().getString(R.string.WanCheng));
			}

			if (UIFuntionUtil.useKannSky() && !UIFuntionUtil.isKeeperplus()) {
				rightText.setTextColor(getResources().getColor(R.color.white));
			} else {
				rightText.setTextColor(getResources().getColor(R.color.photo_right_color));
			}
			// Clears every selection flag and redraws the adapter in the new mode; delMap is
			// emptied only on the leaving branch above.
			resetData();
			break;
		default:
			break;
		}
	}

	/**
	 * For each device whose delMap list is not empty, deletes the contents of each selected
	 * entry's folder PHOTO_SAVE_URL + UID + "/" + channel + "/". For example, UID ABC and channel
	 * 2 give .../ABC/2/. Afterwards edit mode is left and all selection state is reset, whether or
	 * not any deletion succeeded.
	 */
	public void deleteFile() {
		for (DeviceInfo dev : MainCameraFragment.DeviceList) {
			List<DeviceInfo> mDevice_list = delMap.get(dev.UID);
			if (mDevice_list != null && !mDevice_list.isEmpty()) {
				for (DeviceInfo mDev : mDevice_list) {
					File mFile = new File(UbiaApplication.PHOTO_SAVE_URL + dev.UID + "/" + mDev.getiChannel() + "/");
					// listFiles returns null when the folder does not exist or cannot be read, so
					// that entry is skipped. File.delete removes a directory only once it is
					// empty, so a nested subfolder keeps its parent alive.
					File[] mFile_list = mFile.listFiles();
					if (mFile_list != null) {
						for (File file : mFile_list) {
							file.delete();
						}
						mFile.delete();
					}

				}
				// This runs for every UID whose list in delMap is not empty. Direct
				// files in the UID folder are removed. A channel subfolder that still holds files
				// cannot be deleted, and then the UID folder itself also stays.
				File mFile = new File(UbiaApplication.PHOTO_SAVE_URL + dev.UID + "/");
				File[] list = mFile.listFiles();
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
		// Runs after the loop so that the per-UID lists stay available while files are being
		// removed.
		delMap.clear();
		isEditing = false;
		rightText.setText(getResources().getString(R.string.XuanZe));
		resetData();
		del_bottom_layout.setVisibility(View.GONE);
		del_bottom_layout2.setVisibility(View.GONE);
		hideBottomView();
	}

	/**
	 * Takes a frame from the video and scales it to width x height. OPTIONS_RECYCLE_INPUT lets
	 * extractThumbnail recycle the full-size frame, so only the returned bitmap may be used. A
	 * null frame is logged and still passed on.
	 */
	public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
		LogHelper.v("videoPath", "videoPath =" + videoPath);
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		if (bitmap == null) LogHelper.e("videoPath", "videoPath = bitmap==null");
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * Uses DeviceList as it stands when called from onCreate. Each NVR channel entry is a new
	 * DeviceInfo carrying the host UID, a label made of the TongDao string plus the index, and the
	 * channel number that deleteFile uses in its path.
	 */
	public void setAllData() {
		for (DeviceInfo dev : MainCameraFragment.DeviceList) {
			List<DeviceInfo> ipc_list = new ArrayList<DeviceInfo>();
			if (dev.isNvrHost) {
				for (int i = 0; i < dev.getNvrMaxChannelNs(); i++) {
					DeviceInfo device = new DeviceInfo();
					device.UID = dev.UID;
					device.nickName = getString(R.string.TongDao) + i;
					device.setiChannel(i);
					ipc_list.add(device);
				}
				nvr_ipc_map.put(dev.UID, ipc_list);
			} else {// 是iPC
				ipc_list.add(dev);
				nvr_ipc_map.put(dev.UID, ipc_list);
			}
		}
	}

	/**
	 * Unmarks every device and entry and sets the select-all icon back to unchecked. delMap is
	 * left as it is and is handed to the adapter so the list redraws.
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
	 * A device marked isPhotoAllSelected contributes all of its nvr_ipc_map entries, whatever
	 * their own flags say; any other device contributes only entries with isPhotoSelect set. A
	 * list already in delMap is cleared and refilled in place.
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
	}

	public static final int NOTIFY_ADAPTER_LIST = 2;

	/**
	 * Runs on the thread whose looper it was created on, here the activity's main thread, so UI
	 * changes inside are allowed.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// This case and 1111 both hand mGroupImageMap to dataImageListAdapter. When the map
			// has no groups, they show the empty placeholder and hide the top bar.
			case SCANNING_PICTURES_FINISH:
				dataImageListAdapter.addAllImg(mGroupImageMap);
				if (mGroupImageMap.size() == 0) {
					photo_empty.setVisibility(View.VISIBLE);
					layout_top2.setVisibility(View.INVISIBLE);
				}
				break;
			case 1111:
				dataImageListAdapter.addAllImg(mGroupImageMap);
				if (mGroupImageMap.size() == 0) {
					photo_empty.setVisibility(View.VISIBLE);
					layout_top2.setVisibility(View.INVISIBLE);
				}
				break;
			// Counts the selected entries across delMap and all entries across nvr_ipc_map; the
			// select-all icon is checked only when the two counts match. For example, an NVR with
			// 4 channels plus one IPC gives 5, so selecting only the four channels gives 4 and the
			// icon stays unchecked.
			case 1112:// 全选
				getAllDelData();
				int delCount = 0;
				Set<String> del_set = delMap.keySet();
				if (del_set != null) {
					for (String uid : del_set) {
						delCount += delMap.get(uid).size();
					}
				}
				int allDeviceCount = 0;
				Set<String> device_set = nvr_ipc_map.keySet();
				if (device_set != null) {
					for (String uid : device_set) {
						allDeviceCount += nvr_ipc_map.get(uid).size();
					}
				}

				if (delCount == allDeviceCount) {
					isSelectAll = true;
					select_imgs.setImageResource(R.drawable.guide_btn_choose);
				} else {
					isSelectAll = false;
					select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
				}
				break;
			// Redraws the image list without replacing its data.
			case NOTIFY_ADAPTER_LIST:
				dataImageListAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The first time a URI finishes loading, the image fades in over 500 ms. Each later completion
	 * of the same URI replaces the image with a 320 x 180 mini-kind video thumbnail built from
	 * that URI.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so every listener instance shares it, and callbacks on
		 * different threads can add to it safely. Each completion appends the URI again, so the
		 * list grows by one entry per load.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
				} else {
					imageView.setImageBitmap(getVideoThumbnail(imageUri, 320, 180, MediaStore.Video.Thumbnails.MINI_KIND));
				}
				displayedImages.add(imageUri);
			}
		}
	}
}
