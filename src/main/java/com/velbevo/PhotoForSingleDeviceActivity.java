/*
 * Lists the JPG snapshots and MP4 recordings saved for one camera device, lets the user select,
 * delete or copy them, and can limit the day groups to one date. A background task scans the
 * device's photo folder into a flat list, mImageInfos, which it then sorts newest first, and into
 * mGroupImageMap, which groups files by day. It posts handler messages so that the adapter is
 * filled on the main thread. The selection lives in the static delImgList, and a delete keeps the
 * disk, the flat lists, the day groups and countSize in step. The static isDetailDel and
 * detailDelPath let other code report a deleted file, and onResume applies that removal.
 */
package com.velbevo;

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

import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.SavePhoto;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.LoadingDialog;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kankan.wheel.widget.adapters.DataImageListAdapter;

public class PhotoForSingleDeviceActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Scratch reference used only when a new day group is created.
	 */
	private ArrayList<ImageInfo> chiledList;
	private ImageView select_imgs;
	public static final int SCANNING_PICTURES_FINISH = 1;
	public static final int NOTIFY_ADAPTER_LIST = 2;
	private DataImageListAdapter dataImageListAdapter;
	private List<ImageInfo> mImageInfos = new ArrayList<ImageInfo>();
	private ArrayList<String> mList = new ArrayList<String>();
	private ListView mListView;
	private ListView lv_device_snapt_nvr_listView;
	/**
	 * Static, so the selection outlives this instance and other classes can reach it; initView
	 * clears it for each new screen.
	 */
	public static ArrayList<ImageInfo> delImgList= new ArrayList<ImageInfo>();
	private TextView rightText;
	private Button uploading_bt;
	private List<Integer> deletemImageInfos=new ArrayList<Integer>();
	/**
	 * Paths gathered during a delete so that each one can then be removed from its day group; it
	 * is cleared afterwards.
	 */
	private List<String> deletemImageUri=new ArrayList<String>();
	private ImageView back;
	private TextView title;
	private RelativeLayout del_bottom_layout2;
	/**
	 * Set from outside together with detailDelPath; onResume applies the removal and then resets
	 * both.
	 */
	public static boolean isDetailDel  = false;
	public static String detailDelPath =	"";
	private boolean hasAllSelected=false;
	private RelativeLayout select_all_rel;
	public static boolean isEditing = false;
	private RelativeLayout layout_top2;
	private Button delete;
	private DeviceInfo deviceInfo;
	/**
	 * Filled with only this device, keyed by its UID, in getAllImages.
	 */
	private Map<String, DeviceInfo> deviceMap=new HashMap<String, DeviceInfo>();
	/**
	 * Copy of mImageInfos taken after the scan; deletes remove from both lists so the empty checks
	 * stay accurate.
	 */
	private ArrayList<ImageInfo> all_photo_list=new ArrayList<ImageInfo>();
	/**
	 * Static item count, set after loading and decremented once per deleted file; changeShowPanel
	 * chooses between the list and the empty panel from it.
	 */
	public	static int countSize;

	public final int CHANGE_SELECT_ALL_SITUATION = 11119;

	/**
	 * Created with no looper argument while the activity is constructed on the main thread, so
	 * messages posted by the background scan are handled on the UI thread.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SCANNING_PICTURES_FINISH:
					dataImageListAdapter.addAllImg(mGroupImageMap);
					if (mGroupImageMap.size()==0) {
						photo_empty.setVisibility(View.VISIBLE);
						layout_top2.setVisibility(View.INVISIBLE);
						rightText.setVisibility(View.GONE);

					}
					break;
				case NOTIFY_ADAPTER_LIST:
					dataImageListAdapter.notifyDataSetChanged();
					break;

				// Handled the same way as SCANNING_PICTURES_FINISH; getAllImages sends it when the
				// folder is missing or no day group was built.
				case 1111:
					dataImageListAdapter.addAllImg(mGroupImageMap);
					if (mGroupImageMap.size()==0) {
						photo_empty.setVisibility(View.VISIBLE);
						layout_top2.setVisibility(View.INVISIBLE);
						rightText.setVisibility(View.GONE);
					}
					break;
				// Recomputes the select-all icon. With a date filter it compares the selection
				// size with that day's group, otherwise with every item. Example: a group of 5
				// with 5 selected rebuilds the selection from the group and checks the icon, while
				// 3 selected leaves it unchecked.
				case CHANGE_SELECT_ALL_SITUATION:
					if(searchDate!=null&&!StringUtils.isEmpty(searchDate)){
						if (delImgList.size() >= mGroupImageMap.get(searchDate).size() && delImgList.size() != 0) {
							// Rebuilding the selection from the source list leaves it holding
							// exactly those items, in the list's order.
							delImgList.clear();
							for (ImageInfo img : mGroupImageMap.get(searchDate)) {
								delImgList.add(img);
							}
							select_imgs.setImageResource(R.drawable.guide_btn_choose);
							hasAllSelected = true;
						} else {
							select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
							hasAllSelected = false;
						}
					}else{
						if (delImgList.size() >= mImageInfos.size() && delImgList.size() != 0) {
							delImgList.clear();
							for (ImageInfo img : mImageInfos) {
								delImgList.add(img);
							}
							select_imgs.setImageResource(R.drawable.guide_btn_choose);
							hasAllSelected = true;
						} else {
							select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
							hasAllSelected = false;
						}
					}

					break;
			}
		}
	};
	private String deviceName;
	private LinearLayout photo_empty;
	private boolean isFromLive;
	/**
	 * Optional day filter from the intent, compared with the first 10 characters of each file's
	 * formatted modification time.
	 */
	private String searchDate;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.grid);
		deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
		searchDate= getIntent().getStringExtra("searchDate");
		// Falls back to looking the device up by UID; deviceInfo must be non-null by the next
		// lines, which read its fields.
		if (deviceInfo==null){
			String uid = getIntent().getStringExtra("UID");
			deviceInfo = MainCameraFragment.getexistDevice(uid);
		}
		isFromLive=getIntent().getBooleanExtra("isFromLive",false);
		deviceName=deviceInfo.nickName;
		// Starting the task before initView is safe: onPostExecute and the handler messages run on
		// the main thread only after onCreate returns, and dataImageListAdapter exists by then.
		loadDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts backwards so that removing an item does not shift entries not yet checked;
		// remove(i) returns the item, which is then taken out of all_photo_list too.
		if(isDetailDel&&!detailDelPath.equals("")){
			removeImgaeinfos(detailDelPath);
			for (int i = mImageInfos.size() - 1; i >= 0; i--) {
				if (detailDelPath.equals(mImageInfos.get(i).path)) {
					all_photo_list.remove(mImageInfos.remove(i));
				}
			}
			dataImageListAdapter.notifyDataSetChanged();
			detailDelPath	="";
			isDetailDel = false;
			changeShowPanel();

		}
		// Shows the empty panel when items were loaded but every one has since been deleted.
		if(all_photo_list.size()>0&&countSize==0){
			mListView.setVisibility(View.GONE);
			photo_empty.setVisibility(View.VISIBLE);
			layout_top2.setVisibility(View.INVISIBLE);
			rightText.setVisibility(View.GONE);
		}

	}

	private void changeShowPanel(){
		if(countSize>0){
			mListView.setVisibility(View.VISIBLE);
			photo_empty.setVisibility(View.GONE);
			layout_top2.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.VISIBLE);
		}else{
			mListView.setVisibility(View.GONE);
			photo_empty.setVisibility(View.VISIBLE);
			layout_top2.setVisibility(View.INVISIBLE);
			rightText.setVisibility(View.GONE);
		}
	}


	/**
	 * Built once as a field, so it can run only once per activity; the thread pool executor keeps
	 * it from queuing behind serial AsyncTasks.
	 */
	private AsyncTask<Void, Void, Void> loadDataTask = new AsyncTask<Void, Void, Void>() {
		LoadingDialog dialog = null;

	  	protected void onPreExecute() {
	  		dialog = new LoadingDialog(PhotoForSingleDeviceActivity.this);
			dialog.setCancelable(true);
			dialog.show();
	  	};
	  	
		@Override
		protected Void doInBackground(Void... params) {
			// Scanning and sorting happen off the UI thread, and the handler message sent inside
			// getAllImages comes before the sort.
			getAllImages();
			sortImages();
            for(ImageInfo imageinfo: mImageInfos)
            {
            mList.add(imageinfo.uri);
            all_photo_list.add(imageinfo);
            }
            // Copies each sorted item's uri and object into the side lists, then sets countSize
            // from the copy.
            countSize = all_photo_list.size();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Runs after sortImages, so this last refresh shows the items in their final order.
			dialog.dismiss();
			dataImageListAdapter.notifyDataSetChanged();
		}

	};
	
	

	protected void sortImages() {
		Collections.sort(mImageInfos, new ImageInfoComparator());
	}

	/**
	 * Scans PHOTO_SAVE_URL + UID + "/" only when the SD card is valid. If it is not valid, no
	 * message is sent and the list stays as built in initView.
	 */
	private void getAllImages() {
		deviceMap.put(deviceInfo.UID,deviceInfo);
		File dir = new File(UbiaApplication.PHOTO_SAVE_URL+deviceInfo.UID+"/");
		if (getHelper().isSDCardValid()) {
			Log.i("IOTCamera", "getAllImages:00000000");
			Log.i("IOTCamera", "getAllImages:11211221111>>>" + dir.getAbsolutePath());
			if (!dir.exists()) {
				handle.sendEmptyMessage(1111);
				
				Log.i("IOTCamera", "getAllImages:222>>>" + dir.getAbsolutePath());
			} else {
				getDeviceImages(dir, "" + deviceInfo.getiChannel(),deviceInfo);
				if (mGroupImageMap.size()==0) {
					handle.sendEmptyMessage(1111);
				}else {
					handle.sendEmptyMessage(SCANNING_PICTURES_FINISH);
				}
				

			}
		}
	}

	// Images grouped by day, newest day first
	private TreeMap<String, ArrayList<ImageInfo>> mGroupImageMap = new TreeMap<String, ArrayList<ImageInfo>>(new Comparator<String>() {

		@Override
		public int compare(String lhs, String rhs) {
			// Reversed natural order; because keys are yyyy-MM-dd strings, a later day sorts
			// before an earlier one.
			return rhs.compareTo(lhs);
		}
	});

	// MP4 files smaller than this are treated as unreadable and deleted
    private long UNREADABLEFILE=25600;
	/**
	 * NVR hosts and NVR devices keep files in a subfolder named after the channel, while other
	 * devices use the folder itself. Every matching file goes into mImageInfos, but it joins a day
	 * group only when it matches searchDate or no filter is set.
	 */
	private void getDeviceImages(File dir, String deviceChannel, DeviceInfo deviceInfo) {
		File deviceDir;
		if (deviceInfo.isNvrHost||deviceInfo.isNvr) {
			deviceDir = new File(dir.getAbsolutePath() + "/" + deviceChannel);
		}else {
			deviceDir = new File(dir.getAbsolutePath() + "/");
		}
		if (deviceDir.exists()) {
			File[] list = deviceDir.listFiles();
			if (list!=null) {
				for (File file : list) {
					// The extension test uses contains on the upper-cased name, so .jpg or .mp4
					// anywhere in the name matches, not only at the end.
					if (!file.isDirectory() && file.isFile() && (file.getName().toUpperCase().contains(".JPG")||file.getName().toUpperCase().contains(".MP4"))) {
						
						LogHelper.v("getDeviceImages", "file.getTotalSpace() ="+file.getTotalSpace());
						// Compared with file.length(), so the threshold is a byte count; a short
						// MP4 is removed from disk and never listed.
						if (file.getName().toUpperCase().contains(".MP4") && file.length() < UNREADABLEFILE) {
							file.delete();
						} else{
							ImageInfo fileInfo = new ImageInfo();
							fileInfo.name = file.getName();
							fileInfo.path = file.getAbsolutePath();
							fileInfo.uri = "file://" + fileInfo.path;
							fileInfo.lastModifed = file.lastModified();
						
							fileInfo.device = deviceInfo;
							if(fileInfo.path.toUpperCase().contains(".MP4")){
								fileInfo.isRecodeImage=true;
							}else {
								fileInfo.isRecodeImage=false;
							}
							mImageInfos.add(fileInfo);
							// Taking the first 10 characters of "yyyy-MM-dd  HH-mm-ss" leaves just
							// the yyyy-MM-dd day used as the group key.
							String key = DateUtils.getStringTime(fileInfo.lastModifed,"yyyy-MM-dd  HH-mm-ss");
							key =key.substring(0,10);
							if(searchDate!=null&&!StringUtils.isEmpty(searchDate)){
								Log.i("ffs",searchDate+"===="+key+"====="+searchDate.equals(key));
								if (!StringUtils.isEmpty(searchDate)&&searchDate.equals(key)) {

									if (!mGroupImageMap.containsKey(key)) {
										chiledList = new ArrayList<ImageInfo>();
										chiledList.add(fileInfo);
										mGroupImageMap.put(key, chiledList);
									} else {
										mGroupImageMap.get(key).add(fileInfo);
									}
								}
							}else{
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
			}
			
		}
		


	}

	/**
	 * Orders by lastModifed, newest first, and puts nulls last. Example: lhs 100 and rhs 200 give
	 * 200 - 100 > 0, so it returns 1 and lhs is placed after rhs.
	 */
	private class ImageInfoComparator implements Comparator<ImageInfo> {
		public int compare(ImageInfo lhs, ImageInfo rhs) {
			if (rhs == null) {
				return -1;
			} else if (lhs == null) {
				return 1;
			} else {
				if (rhs.lastModifed - lhs.lastModifed >= 0) {
					if (rhs.lastModifed - lhs.lastModifed > 0) {
						return 1;
					} else {
						return 0;
					}
				} else {
					return -1;
				}
			}

		}

	}

	private Button del_btn;

	private RelativeLayout title_rel;
	/**
	 * Binds the views, shows only the single-device list and gives the adapter the handler so it
	 * can post messages back. It resets the static isEditing and delImgList left over from any
	 * earlier instance.
	 */
	private void initView() {

		mListView = (ListView) findViewById(R.id.lv_device_snapt);
		lv_device_snapt_nvr_listView = (ListView) findViewById(R.id.lv_device_snapt_nvr);
		mListView.setVisibility(View.VISIBLE);
		lv_device_snapt_nvr_listView.setVisibility(View.GONE);

		dataImageListAdapter = new DataImageListAdapter(PhotoForSingleDeviceActivity.this, handle,deviceInfo);
		mListView.setAdapter(dataImageListAdapter);

		select_all_rel = (RelativeLayout)findViewById(R.id.select_all_rel);
		select_all_rel.setOnClickListener(this);
		select_imgs = (ImageView) findViewById(R.id.select_imgs);

		delete=(Button)findViewById(R.id.delete);
		delete.setOnClickListener(this);
		uploading_bt = (Button) findViewById(R.id.uploading_bt);
		uploading_bt.setOnClickListener(this);

		back= (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		title=(TextView)findViewById(com.danale.sdk.R.id.title);
		title.setText(deviceInfo.nickName);
		rightText=(TextView)findViewById(R.id.right2_tv);
		// The colour of the edit label depends on build flags read from UIFuntionUtil and
		// UbiaApplication.versionNameSub.
		if(UIFuntionUtil.useKannSky()&&!UIFuntionUtil.isKeeperplus()&& !"20".equals(UbiaApplication.versionNameSub)){
			rightText.setTextColor(getResources().getColor(R.color.white));
		}else{
			rightText.setTextColor(getResources().getColor(R.color.photo_right_color));
		}

		photo_empty=(LinearLayout)findViewById(R.id.photo_empty);
		layout_top2=(RelativeLayout)findViewById(R.id.layout_top2);

		rightText.setVisibility(View.VISIBLE);
		isEditing = false;
		delImgList.clear();
		rightText.setText(getResources().getString(R.string.BianJi));
		rightText.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		del_bottom_layout2=(RelativeLayout)findViewById(R.id.del_bottom_layout2);
		del_btn=(Button)findViewById(R.id.delete);

		title_rel=(RelativeLayout)findViewById(R.id.title_rel);

		findViewById(R.id.bottom_menu).setVisibility(View.GONE);

		// Builds whose versionNameSub is "13" relabel the demo tab and change its icon.
		if (UbiaApplication.versionNameSub.equals("13")) {
			ImageView demo_tab_iv=(ImageView)findViewById(R.id.demo_tab_iv);
			TextView demo_tab_tv=(TextView)findViewById(R.id.demo_tab_tv);
			demo_tab_tv.setText(getString(R.string.ChanPin));
			demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_keeper);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.select_all_rel:
				// Toggles select-all. When selecting, it takes that day's group if a date filter
				// is set, otherwise every item; when clearing, it empties the selection.
				hasAllSelected = !hasAllSelected;
				delImgList.clear();
				if(hasAllSelected){
					select_imgs.setImageResource(R.drawable.guide_btn_choose);
					if(searchDate!=null&&!StringUtils.isEmpty(searchDate)){
						delImgList.addAll(mGroupImageMap.get(searchDate));
					}else{
						delImgList.addAll(mImageInfos);
					}

				}else{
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
				// Leaving edit mode hides the bottom bar and drops the selection, while entering
				// it only shows the bar; the adapter is refreshed either way.
				if(isEditing){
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
				if(UIFuntionUtil.useKannSky()&&!UIFuntionUtil.isKeeperplus() ){
					rightText.setTextColor(getResources().getColor(R.color.white));
				}else{
					rightText.setTextColor(getResources().getColor(R.color.photo_right_color));
				}
				break;
			case R.id.uploading_bt:
				copyImg();
				break;
		}
	}

	/**
	 * Shows a toast when nothing is selected. Otherwise, for each selected item it deletes the
	 * file, removes it from both flat lists and decrements countSize, then takes every path out of
	 * the day groups and leaves edit mode.
	 */
	private void deleteImg() {
		if (delImgList!=null ) {

			int sized = delImgList.size();
			if (sized<=0) {
				ToastUtils.showShort(PhotoForSingleDeviceActivity.this, R.string.QingXuanZeYaoShanChuDTP);
			}else {
				for (int i=0;i<sized;i++) {
					String delpath =	delImgList.get(i).path;
					File file = new File(delpath);
					file.delete();
					deletemImageUri.add(delpath);
					all_photo_list.remove(delImgList.get(i));
					mImageInfos.remove(delImgList.get(i));
					countSize--;
				}
				int deletesize=deletemImageUri.size();
				for(int i=0;i<deletesize;i++){
					removeImgaeinfos(deletemImageUri.get(i));
				}
				deletemImageUri.clear();
				delImgList.clear();
				del_bottom_layout2.setVisibility(View.GONE);
				isEditing =false;
				rightText.setText(getResources().getString(R.string.XuanZe));

				// The empty panel is shown once either the list or the counter reaches zero.
				if(all_photo_list.size()==0||countSize==0){
					mListView.setVisibility(View.GONE);
					photo_empty.setVisibility(View.VISIBLE);
					rightText.setVisibility(View.GONE);
					layout_top2.setVisibility(View.INVISIBLE);
				}


				dataImageListAdapter.notifyDataSetChanged();
			}
		}


	}

	/**
	 * Walks the day groups newest first and removes the first entry whose path, not uri, equals
	 * the argument, stopping at that match. A group that becomes empty stays in the map.
	 */
	private void removeImgaeinfos(String Uri) {
		int currentIndex = -1;
		ArrayList<String> keyList = new ArrayList<String>();
		keyList.addAll(mGroupImageMap.keySet());
	for (int i = 0; i < keyList.size(); i++) {
		ArrayList<ImageInfo> arrayListForEveryGridView = mGroupImageMap.get(keyList.get(i));
		for (int j = 0; j < arrayListForEveryGridView.size(); j++) {
			if (Uri.equals(arrayListForEveryGridView.get(j).path)) {
				currentIndex = j;
				break;
			}
		}
		if (currentIndex >= 0) {
			arrayListForEveryGridView.remove(currentIndex);
			return;
		}
	}
}
	/**
	 * Copies each selected file to PHOTO_SAVE_DCIM_URL under its own name and notes any failure.
	 * The success toast shows only when every copy returned 0, and edit mode is left either way.
	 * An empty selection does nothing.
	 */
	private void copyImg() {
		if (delImgList!=null ) {

			int sized = delImgList.size();
			boolean copyFailed = false;
			if (sized>0) {
				for (int i=0;i<sized;i++) {
					String delpath =	delImgList.get(i).path;
					File file = new File(delpath);
					    if (CopySdcardFile(delpath,UbiaApplication.PHOTO_SAVE_DCIM_URL+file.getName()) != 0) {
					        copyFailed = true;
					    }
						deletemImageUri.add(delpath);
				}
				deletemImageUri.clear();
				delImgList.clear();
				del_bottom_layout2.setVisibility(View.GONE);
				isEditing =false;
				rightText.setText(getResources().getString(R.string.XuanZe));

				if(all_photo_list.size()==0||countSize==0){
					mListView.setVisibility(View.GONE);
					photo_empty.setVisibility(View.VISIBLE);
					rightText.setVisibility(View.GONE);
					layout_top2.setVisibility(View.INVISIBLE);
				}
				if (!copyFailed) {
					ToastUtils.showShort(PhotoForSingleDeviceActivity.this, getText(R.string.WenJianYiBaoCunDaoSJXTXC));
				}
				dataImageListAdapter.notifyDataSetChanged();

			}
		}


	}

	/**
	 * Same lookup and removal as removeImgaeinfos: the first entry whose path matches is removed
	 * from its day group.
	 */
	private void copyImgaeinfos(String Uri) {
		int currentIndex = -1;
		ArrayList<String> keyList = new ArrayList<String>();
		keyList.addAll(mGroupImageMap.keySet());
		for (int i = 0; i < keyList.size(); i++) {
			ArrayList<ImageInfo> arrayListForEveryGridView = mGroupImageMap.get(keyList.get(i));
			for (int j = 0; j < arrayListForEveryGridView.size(); j++) {
				if (Uri.equals(arrayListForEveryGridView.get(j).path)) {
					currentIndex = j;
					break;
				}
			}
			if (currentIndex >= 0) {
				arrayListForEveryGridView.remove(currentIndex);
				return;
			}
		}
	}

	/**
	 * Returns 0 after a full copy and -1 if any exception occurs. The copy uses a 1024-byte
	 * buffer, and FileOutputStream overwrites any existing target. SavePhoto.syncAlbum is then
	 * called with the new file.
	 */
	public int CopySdcardFile(String fromFile, String toFile) {
		int i=0;
		LogHelper.d("fromFile:" + fromFile + "   toFile:" + toFile);
		try {
			InputStream fosfrom = new FileInputStream(fromFile);
			OutputStream fosto = new FileOutputStream(toFile);
			byte bt[] = new byte[1024];
			int c;
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c);
			}
			fosfrom.close();
			fosto.close();
			File file = new File(toFile);
			SavePhoto.syncAlbum(PhotoForSingleDeviceActivity.this, "",file);
			return i;

		} catch (Exception ex) {
			Log.e("IOTCamera", "CopySdcardFile failed", ex);
			i=-1;
			return i;
		}


	}

}
