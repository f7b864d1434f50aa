/*
 * Lists the photos and recordings saved for one device, grouped by day, and lets the user select
 * and delete them. onCreate starts loadDataTask, which scans the device's channel folder off the
 * main thread. The scan fills mImageInfos, sorted newest first, and mGroupImageMap, keyed by day,
 * then posts a message to the handler, which hands the map to DataImageListAdapter or shows the
 * empty panel. Selection state is kept in the static delImgList and isEditing fields. Deleting
 * removes the files from disk and their entries from the flat lists and the day groups, and
 * onResume applies a deletion signalled through isDetailDel and detailDelPath.
 */
package com.sylato;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.sylato.widget.LoadingDialog;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kankan.wheel.widget.adapters.DataImageListAdapter;

public class ShowIPCPhotoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Public, so code holding this handler can ask for a list refresh.
	 */
	public static final int NOTIFY_ADAPTER_LIST = 2;
	private final static int SCANNING_PICTURES_FINISH = 1;
	/**
	 * Entries currently selected for deletion; because the field is static it outlives the
	 * activity, and it is cleared in initView and whenever editing ends.
	 */
	public static ArrayList<ImageInfo> delImgList = new ArrayList<ImageInfo>();// 删除列表
	private ImageView back, select_imgs;
	private RelativeLayout del_bottom_layout,del_bottom_layout2,bottom_menu,select_all_rel;
	private Button del_btn,delete;
	private RelativeLayout title_rel,layout_top2;
	private TextView title, rightText;
	private ListView mListView;
	private ListView lv_device_snapt_nvr_listView;
	private LinearLayout photo_empty;
	private List<ImageInfo> mImageInfos = new ArrayList<ImageInfo>();
	private ArrayList<String> mList = new ArrayList<String>();
	private List<Integer> deletemImageInfos = new ArrayList<Integer>();
	private List<String> deletemImageUri = new ArrayList<String>();
	private Map<String, DeviceInfo> deviceMap = new HashMap<String, DeviceInfo>();
	/**
	 * Number of loaded files, set once loading finishes and decremented once per deleted file;
	 * changeShowPanel and the empty-state checks read it.
	 */
	public static int countSize;
	private ArrayList<ImageInfo> all_photo_list = new ArrayList<ImageInfo>();
	public static boolean isEditing;
	private boolean hasAllSelected;
	/**
	 * Scratch reference to the list of a newly seen day in getDeviceImages.
	 */
	private ArrayList<ImageInfo> chiledList;
	private final int CHANGE_SELECT_ALL_SITUATION = 11119;
	private boolean mDataLoaded = false;
	private DataImageListAdapter dataImageListAdapter;
	/**
	 * Day keys sort in reverse string order, so with yyyy-MM-dd keys the newest day comes first.
	 */
	private TreeMap<String, ArrayList<ImageInfo>> mGroupImageMap = new TreeMap<String, ArrayList<ImageInfo>>(
			new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					return rhs.compareTo(lhs);
				}
			});
	private DeviceInfo deviceInfo;
	private String deviceName;
	/**
	 * A deletion made elsewhere is signalled through these static fields and applied in onResume,
	 * which then resets them.
	 */
	public static boolean isDetailDel = false;
	public static String detailDelPath = "";
	// MP4 files smaller than this are treated as unreadable and deleted
	private long UNREADABLEFILE = 25600L;

	/**
	 * Created on the main thread, so its messages are handled there after onCreate returns, by
	 * which time initView has created dataImageListAdapter.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCANNING_PICTURES_FINISH:
				dataImageListAdapter.addAllImg(mGroupImageMap);
				if (mGroupImageMap.size() == 0) {
					photo_empty.setVisibility(View.VISIBLE);
					layout_top2.setVisibility(View.INVISIBLE);
					rightText.setVisibility(View.GONE);
				}
				break;
			case NOTIFY_ADAPTER_LIST:
				dataImageListAdapter.notifyDataSetChanged();
				break;
			// Sent when the folder is missing or no file was found; it is handled the same way as
			// SCANNING_PICTURES_FINISH.
			case 1111:
				dataImageListAdapter.addAllImg(mGroupImageMap);
				if (mGroupImageMap.size() == 0) {
					photo_empty.setVisibility(View.VISIBLE);
					layout_top2.setVisibility(View.INVISIBLE);
					rightText.setVisibility(View.GONE);
				}
				break;
			case CHANGE_SELECT_ALL_SITUATION:
				// The select-all box is checked only when at least as many entries are selected as
				// were loaded, and the selection is then rebuilt from mImageInfos so the two
				// match: 5 selected of 5 loaded checks it, 4 of 5 clears it.
				if (delImgList.size() < mImageInfos.size() || delImgList.size() == 0) {
					select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
					hasAllSelected = false;
				} else {
					delImgList.clear();
					for (ImageInfo img : mImageInfos) {
						delImgList.add(img);
					}
					select_imgs.setImageResource(R.drawable.guide_btn_choose);
					hasAllSelected = true;
				}
				break;
			}
		}
	};

	private AsyncTask<Void, Void, Void> loadDataTask = new AsyncTask<Void, Void, Void>() {
		com.sylato.widget.LoadingDialog dialog = null;

		@Override
		protected void onPreExecute() {
			dialog = new com.sylato.widget.LoadingDialog(ShowIPCPhotoActivity.this);
			dialog.setCancelable(true);
			dialog.show();
		};

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread: scanning fills the map and posts the handler message, then
			// sorting puts mImageInfos newest first before the flat lists are copied from it.
			getAllImages();
			sortImages();
			for (ImageInfo imageinfo : mImageInfos) {
				mList.add(imageinfo.uri);
				all_photo_list.add(imageinfo);
			}
			countSize = all_photo_list.size();
			return null;
		}

		// Runs on the main thread once scanning is done and closes the loading dialog.
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			dataImageListAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid);
		deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
		// The device passed in is marked as an NVR host before initView hands it to the adapter.
		deviceInfo.isNvrHost = true;
		deviceName = deviceInfo.nickName;
		// The task starts before initView and its onPreExecute shows the dialog at once; anything
		// it does through the handler waits until onCreate returns, so the views exist by then.
		loadDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		initView();
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// Applies at most one pending deletion: it removes the path from its day group, then from
		// mImageInfos and all_photo_list, then clears the flags so the deletion is applied only
		// once.
		if (isDetailDel && !detailDelPath.equals("")) {
			removeImgaeinfos(detailDelPath);
			for (int i = 0; i < mImageInfos.size(); i++) {
				if (detailDelPath.equals(mImageInfos.get(i).path)) {
					all_photo_list.remove(mImageInfos.remove(i));
					break;
				}
			}
			dataImageListAdapter.notifyDataSetChanged();
			detailDelPath = "";
			isDetailDel = false;
			changeShowPanel();
		}

		// When photos are still listed but countSize is zero, the empty panel is shown instead of
		// the list.
		if ((all_photo_list.size()) > 0 && countSize == 0) {

			mListView.setVisibility(View.GONE);
			photo_empty.setVisibility(View.VISIBLE);
			layout_top2.setVisibility(View.INVISIBLE);
			rightText.setVisibility(View.GONE);

		}
	}

	private void changeShowPanel() {
		if (countSize > 0) {
			mListView.setVisibility(View.VISIBLE);
			photo_empty.setVisibility(View.GONE);
			layout_top2.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.GONE);
			photo_empty.setVisibility(View.VISIBLE);
			layout_top2.setVisibility(View.INVISIBLE);
			rightText.setVisibility(View.GONE);
		}
	}

	protected void sortImages() {
		Collections.sort(mImageInfos, new ImageInfoComparator());
	}

	private class ImageInfoComparator implements Comparator<ImageInfo> {
		@Override
		public int compare(ImageInfo lhs, ImageInfo rhs) {
			// Orders by lastModifed, newest first, with null entries placed last: lhs 2000 and rhs
			// 1000 give rhs − lhs < 0, so the result is −1 and lhs comes first; equal times give
			// 0.
			return (rhs != null ? (lhs == null ? 1 : (rhs.lastModifed - lhs.lastModifed >= 0 ? (rhs.lastModifed
					- lhs.lastModifed > 0 ? 1 : 0) : -1)) : -1);
		}
	}

	private void getAllImages() {
		deviceMap.put(deviceInfo.UID, deviceInfo);
		File dir = new File(UbiaApplication.PHOTO_SAVE_URL + deviceInfo.UID + "/");
		// No scan and no message happen when the helper reports the SD card as unusable, so in
		// that case the empty panel is not shown.
		if (getHelper().isSDCardValid()) {
			Log.i("IOTCamera", "getAllImages:00000000");
			Log.i("IOTCamera", "getAllImages:11211221111>>>" + dir.getAbsolutePath());
			if (!dir.exists()) {
				handle.sendEmptyMessage(1111);
				Log.i("IOTCamera", "getAllImages:222>>>" + dir.getAbsolutePath());
			} else {
				getDeviceImages(dir, deviceInfo.getiChannel() + "", deviceInfo);
				if (mGroupImageMap.size() == 0) {
					handle.sendEmptyMessage(1111);
				} else {

					handle.sendEmptyMessage(SCANNING_PICTURES_FINISH);
				}
			}
		}

	}

	private void getDeviceImages(File dir, String deviceChannel, DeviceInfo deviceInfo) {
		// Files are read from PHOTO_SAVE_URL + UID + "/" + channel; a missing folder or an
		// unreadable listing leaves the lists empty.
		File deviceDir = new File(dir.getAbsolutePath() + "/" + deviceChannel);
		if (!deviceDir.exists()) {
			return;
		}
		File[] list = deviceDir.listFiles();
		if (list == null) {
			return;
		}
		for (File file : list) {
			if (file.isDirectory())
				continue;
			// The name test uses contains, so any name holding .jpg or .mp4 in any case matches,
			// not only names ending in them.
			if (file.isFile()
					&& (file.getName().toUpperCase().contains(".JPG") || file.getName().toUpperCase()
							.contains(".MP4"))) {
				LogHelper.v("getDeviceImages", "file.getTotalSpace() =" + file.getTotalSpace());
				// Recordings smaller than UNREADABLEFILE bytes are removed from disk and not
				// listed.
				if (file.getName().toUpperCase().contains(".MP4") && file.length() < UNREADABLEFILE) {
					file.delete();
				} else {
					ImageInfo fileInfo = new ImageInfo();
					fileInfo.name = file.getName();
					fileInfo.path = file.getAbsolutePath();
					fileInfo.uri = "file://" + fileInfo.path;
					fileInfo.lastModifed = file.lastModified();
					fileInfo.device = deviceInfo;
					if (fileInfo.path.toUpperCase().contains(".MP4")) {
						fileInfo.isRecodeImage = true;
					} else {
						fileInfo.isRecodeImage = false;
					}
					mImageInfos.add(fileInfo);
					// The key is the first 10 characters of the formatted time, the yyyy-MM-dd day
					// part, so files from the same day share one group.
					String key = DateUtils.getStringTime(fileInfo.lastModifed, "yyyy-MM-dd  HH-mm-ss").substring(0, 10);
					if (!mGroupImageMap.containsKey(key)) {
						chiledList = new ArrayList<ImageInfo>();
						chiledList.add(fileInfo);
						mGroupImageMap.put(key, chiledList);
					} else {
						mGroupImageMap.get(key).add(fileInfo);
					}
				}
			}
		}

	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.lv_device_snapt);
		lv_device_snapt_nvr_listView = (ListView) findViewById(R.id.lv_device_snapt_nvr);
		mListView.setVisibility(View.VISIBLE);
		lv_device_snapt_nvr_listView.setVisibility(View.GONE);
		dataImageListAdapter = new DataImageListAdapter(this, handle,deviceInfo);
		mListView.setAdapter(dataImageListAdapter);
		select_all_rel=(RelativeLayout) findViewById(R.id.select_all_rel);
		select_all_rel.setOnClickListener(this);
		select_imgs=(ImageView) findViewById(R.id.select_imgs);
		delete=(Button) findViewById(R.id.delete);
		delete.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(deviceInfo.nickName);
		rightText = (TextView) findViewById(R.id.right2_tv);
		photo_empty = (LinearLayout) findViewById(R.id.photo_empty);
		layout_top2 = (RelativeLayout) findViewById(R.id.layout_top2);
		rightText.setVisibility(View.VISIBLE);
		isEditing = false;
		delImgList.clear();
		rightText.setText(getResources().getString(R.string.BianJi));
		rightText.setOnClickListener(this);
		rightText.setTextColor(getResources().getColor(R.color.text_color_blue));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		del_bottom_layout=(RelativeLayout) findViewById(R.id.del_bottom_layout);
		del_bottom_layout2=(RelativeLayout) findViewById(R.id.del_bottom_layout2);
		bottom_menu=(RelativeLayout) findViewById(R.id.bottom_menu);
		bottom_menu.setVisibility(View.GONE);
		del_btn = (Button) findViewById(R.id.delete);
		title_rel = (RelativeLayout) findViewById(R.id.title_rel);
		// Tab labels and icons change only for the listed version suffixes.
		if (UbiaApplication.versionNameSub.equals("13")) {
			ImageView demo_tab_iv = (ImageView) findViewById(R.id.demo_tab_iv);
			TextView demo_tab_tv = (TextView) findViewById(R.id.demo_tab_tv);
			demo_tab_tv.setText(getString(R.string.ChanPin));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_keeper);
			
		}
		
		if (UbiaApplication.versionNameSub.equals("23")||UbiaApplication.getInstance().getVersionNameSub().equals("29")) {
			
			ImageView haichlog_tab_iv = (ImageView) findViewById(R.id.haichlog_tab_iv);
			TextView haichlog_tab_tv = (TextView) findViewById(R.id.haichlog_tab_tv);
			haichlog_tab_tv.setText(getString(R.string.ShiJian));
			haichlog_tab_iv.setImageResource(R.drawable.home_tab_log);	

			LinearLayout my_haichlogo_point=(LinearLayout) findViewById(R.id.my_haichlogo_point);
			my_haichlogo_point.setVisibility(View.VISIBLE);	
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.select_all_rel:
			// Toggling select-all either fills delImgList with every loaded entry or empties it,
			// then redraws the list so each row's check mark follows.
			hasAllSelected = !hasAllSelected;
			delImgList.clear();
			if (hasAllSelected) {
				select_imgs.setImageResource(R.drawable.guide_btn_choose);
				delImgList.addAll(mImageInfos);
			} else {
				select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
				delImgList.clear();
			}
			dataImageListAdapter.notifyDataSetChanged();
			break;
		case R.id.delete:
			deleteImg();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.right2_tv:
			// Leaving edit mode drops the selection; entering it only shows the delete bar.
			if (isEditing) {
				del_bottom_layout2.setVisibility(View.GONE);
				isEditing = false;
				rightText.setText(getResources().getString(R.string.BianJi));
				delImgList.clear();
				dataImageListAdapter.notifyDataSetChanged();
			} else {
				del_bottom_layout2.setVisibility(View.VISIBLE);
				isEditing = true;
				rightText.setText(getResources().getString(R.string.WanCheng));
				dataImageListAdapter.notifyDataSetChanged();
			}
			rightText.setTextColor(getResources().getColor(R.color.text_color_blue));
			break;
		}
	}

	private void deleteImg() {
		if (delImgList != null) {
			// The size is read once before the loop; the loop removes entries from the other
			// lists, not from delImgList, so its indexes stay valid.
			int sized = delImgList.size();
			if (sized <= 0) {

				ToastUtils.showShort(this, R.string.QingXuanZeYaoShanChuDTP);
			} else {
				for (int i = 0; i < sized; i++) {
					String delpath = delImgList.get(i).path;
					File file = new File(delpath);
					file.delete();
					// Paths are gathered here and removed from the day groups only after the loop.
					deletemImageUri.add(delpath);
					all_photo_list.remove(delImgList.get(i));
					mImageInfos.remove(delImgList.get(i));
					countSize = countSize - 1;
				}
				int deletesize = deletemImageUri.size();

				for (int i = 0; i < deletesize; i++) {
					removeImgaeinfos(deletemImageUri.get(i));
				}

				deletemImageUri.clear();
				delImgList.clear();
				del_bottom_layout2.setVisibility(View.GONE);
				isEditing = false;
				// Edit mode ends after a delete, and the label switches to the XuanZe string.
				rightText.setText(getResources().getString(R.string.XuanZe));
				// The empty panel is shown when either the flat list or the count reaches zero.
				if ((all_photo_list.size()) == 0 || countSize == 0) {
					mListView.setVisibility(View.GONE);
					photo_empty.setVisibility(View.VISIBLE);
					rightText.setVisibility(View.GONE);
					layout_top2.setVisibility(View.INVISIBLE);
				}
				dataImageListAdapter.notifyDataSetChanged();
			}
		}
	}

	private void removeImgaeinfos(String Uri) {
		// The keys are copied first so the groups can be visited by index; the scan stops at the
		// first group holding the path and removes one entry only, and a group left empty keeps
		// its day key.
		ArrayList<String> keyList = new ArrayList<String>();
		keyList.addAll(mGroupImageMap.keySet());
		for (int i = 0; i < keyList.size(); i++) {
			ArrayList<ImageInfo> arrayListForEveryGridView = mGroupImageMap.get(keyList.get(i));
			int currentIndex = -1;
			for (int j = 0; j < arrayListForEveryGridView.size(); j++) {

				if (Uri.equals(arrayListForEveryGridView.get(j).path)) {
					currentIndex = j;
					break;
				}
			}
			if (currentIndex >= 0) {
				arrayListForEveryGridView.remove(currentIndex);
				break;
			}
		}
	}

}
