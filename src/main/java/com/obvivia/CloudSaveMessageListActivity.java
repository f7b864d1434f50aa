/*
 * Shows a device's cloud-stored message recordings for one day and lets the user download or play
 * them. On create, a worker thread sets up the OSS service, routes its replies to aliHandler,
 * scans the device's local album folder for .amr files and, when cloud storage is enabled for the
 * device, requests today's listing. Handler replies fill cloudFileList, and assemblyData marks
 * entries whose names match a local file as downloaded, so a tap plays them instead of fetching
 * them. The calendar popup calls chooseDate to reload the list for another day.
 */
package com.obvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obvivia.customprovider.OssService;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FileInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.DialogUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;
import com.sylato.widget.CCalendar;
import com.sylato.widget.CloudVideoAdapter;
import com.velbevo.Mp4PlayActivity;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CloudSaveMessageListActivity extends BaseActivity implements View.OnClickListener,DialogUtil.DialogChooseCloudSaveDateCallback,AdapterView.OnItemClickListener{
	private OssService ossService;
	private ImageView back,right_image,event_playback_empty_iv;
	private ListView video_list;
	private PopupWindow datePopupWindow;
	private ProgressBar  mProgressBar;
	private CloudVideoAdapter mCloudVideoAdapter;
	private DeviceInfo mDevice = null;
	private String mDevUID;
	/**
	 * Entries backing the list view; onItemClick reads them by the tapped position.
	 */
	private List<FileInfo> cloudFileList = new ArrayList<FileInfo>();
	/**
	 * Filled by the background scan in getAllLocatMessages and matched to cloud entries by file
	 * name.
	 */
	private List<FileInfo> locatFileList = new ArrayList<FileInfo>();
	/**
	 * Set true only after a scan finishes; assemblyData does nothing while it is false.
	 */
	private boolean isGetLocatViedoSuccess = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_save_video_list);
		Bundle mBundle = getIntent().getExtras();
		mDevUID = mBundle.getString("dev_uid");
		// Later steps read mDevice.fgYunEnable without a null check, so the dev_uid extra must
		// name a known device.
		mDevice = MainCameraFragment.getexistDevice(mDevUID);
		
		initView();
		// OSS setup, the folder scan and the listing request run off the UI thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				initOssData();
			}
		}).start();
	}
	private void initOssData(){
		ossService = OssService.initOSS();
		ossService.setHandler(aliHandler);
		// Scans with isChangeAdapter false, so nothing is merged here; merging waits for the 1001
		// sent after a listing arrives.
		getAllLocatMessages(false, null);
		if(mDevice.fgYunEnable == 1){
			ossService.asyncListObjectsWithBucketNameALlfile(mDevUID, "message", StringUtils.getTodayDate());
		}
	}
	private void initView(){
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		findViewById(R.id.left_ll).setOnClickListener(this);
		right_image = (ImageView) findViewById(R.id.right_image);
		right_image.setImageDrawable(getResources().getDrawable(R.drawable.live_downbar_icon_calendar_press_vertical));
		right_image.setVisibility(View.VISIBLE);
		right_image.setOnClickListener(this);
		((TextView)findViewById(com.danale.sdk.R.id.title)).setText(getString(R.string.leaveamessage));
		event_playback_empty_iv = (ImageView) findViewById(R.id.event_playback_empty_iv);
		video_list = (ListView) findViewById(R.id.video_list);
		mCloudVideoAdapter = new CloudVideoAdapter(this);
		video_list.setAdapter(mCloudVideoAdapter);
		video_list.setOnItemClickListener(this);
		mProgressBar = new ProgressBar(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.left_ll:
			finish();
			break;
		case R.id.right_image:
			// The calendar button toggles the popup: it opens when absent or hidden and closes
			// when showing.
			if (datePopupWindow == null || !datePopupWindow.isShowing())
			{
				showDateDialog();
			}
			else
			{
				datePopupWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void chooseDate(String date) {
		// Clearing first removes the previous day's entries from view while the new listing is
		// requested.
		cloudFileList.clear();
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mCloudVideoAdapter.notifyDataSetChanged();
			}
		});
		// With cloud storage off or a null or empty date, the list stays empty.
		if(mDevice.fgYunEnable == 1 && date != null && !date.isEmpty())
			ossService.asyncListObjectsWithBucketNameALlfile(mDevUID, "message", date);
	}
	private Handler aliHandler = new Handler(){
		 @SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				//视频列表为空
				event_playback_empty_iv.setVisibility(View.VISIBLE);
				video_list.setVisibility(View.GONE);
				break;
			// Code 3 carries a FileInfo; the folder is rescanned so the new local file is found,
			// then 1001 passes that FileInfo on so assemblyData can open it in the player.
			case 3:
				getAllLocatMessages(true, (FileInfo)msg.obj);
				break;
			case 4:
				mProgressBar.setVisibility(View.GONE);
				Toast.makeText(CloudSaveMessageListActivity.this, getString(R.string.HuoQuShiBai), Toast.LENGTH_SHORT).show();
				break;
			case 5:
				// Code 5 carries a FileInfo whose thumbnail is copied onto the entry of the same
				// name.
				initVideoImg((FileInfo)msg.obj);
				break;
			case 7:
				List<FileInfo> tempList = (List<FileInfo>)msg.obj;
				if(tempList != null && tempList.size() > 0){
					//视频列表
					event_playback_empty_iv.setVisibility(View.GONE);
					video_list.setVisibility(View.VISIBLE);
					cloudFileList.clear();
					cloudFileList.addAll(tempList);
					// Sent with no object, so assemblyData only merges local state and opens no
					// player.
					sendEmptyMessage(1001);
				}else{
					//视频列表为空
					event_playback_empty_iv.setVisibility(View.VISIBLE);
					video_list.setVisibility(View.GONE);
				}
				break;
			case 1001:
				assemblyData((FileInfo)msg.obj);
				break;
			default:
				break;
			}
		}
	 };
	 /**
	  * Only the first entry with the same name is updated, and a null thumbnail keeps the old one;
	  * the adapter is refreshed even when no name matches.
	  */
	 private void initVideoImg(FileInfo tFi){
		 for(FileInfo cFile : cloudFileList){
			 if(cFile.getFileName().equals(tFi.getFileName()) == false)
				 continue;
			 if(tFi.getThumbnailImg() != null)
				 cFile.setThumbnailImg(tFi.getThumbnailImg());
			 break;
		 }
		 mCloudVideoAdapter.setData(cloudFileList);
	 }
	 @Override
	 public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		FileInfo cFileInfo = cloudFileList.get(position);
		// State 0 means no local copy yet, so a download is requested; state 1 plays the local
		// file; any other state does nothing.
		if(cFileInfo.getDownLoadState() == 0){
			ossService.asyncGetVideo(cFileInfo, mDevice);
			mProgressBar.setVisibility(View.VISIBLE);
			Toast.makeText(this, getString(R.string.ShuaXin), 500).show();
		}else if(cFileInfo.getDownLoadState() == 1){
			Intent mp4PlayIntent = new Intent(CloudSaveMessageListActivity.this, Mp4PlayActivity.class);
			LogHelper.e("", "cFileInfo.getFileLocatPath():"+cFileInfo.getFileLocatPath());
			mp4PlayIntent.putExtra("dev_uid", mDevUID);
			mp4PlayIntent.putExtra("path", cFileInfo.getFileLocatPath());
			mp4PlayIntent.putExtra("fileDate", cFileInfo.getRecordTime());
			startActivity(mp4PlayIntent);
		}
	 }
	 /**
	  * Resets the flag on the calling thread before the scan starts, so assemblyData cannot use a
	  * half-filled list.
	  */
	 private void getAllLocatMessages(final boolean isChangeAdapter,final FileInfo dlFile){
		 locatFileList.clear();
		 isGetLocatViedoSuccess = false;
		 new Thread(){
			 public void run() {
				 File deviceDir = new File(UbiaApplication.DATA_COLLECTION_ALBUM_URL + mDevUID +"/");
				 if(deviceDir.exists()){
					 File[] list = deviceDir.listFiles();
					 if(list != null){
						 for(File file : list){
							 if(file.isDirectory())
								 continue;
							 if(file.isFile() == false)
								 continue;
							 // The check is case-insensitive and uses contains, so "voice.amr" and
							 // "VOICE.AMR.bak" both pass while "clip.mp4" is skipped.
							 if(file.getName().toUpperCase().contains(".AMR") == false)
								 continue;
							 FileInfo fInfo = new FileInfo();
							 fInfo.setFileName(file.getName());
							 fInfo.setFileLocatPath(file.getAbsolutePath());
							 fInfo.setFileLocatUri("file://" + file.getAbsolutePath());
							 locatFileList.add(fInfo);
						 }
					 }
				 }
				 // Set even when the folder is missing, so merging then proceeds with an empty
				 // local list.
				 isGetLocatViedoSuccess = true;
				 if(isChangeAdapter){
					 Message msg = new Message();
					 msg.what = 1001;
					 msg.obj = dlFile;
					 aliHandler.sendMessage(msg);
				 }
			 };
		 }.start();
	 }
	 /**
	  * For each cloud entry, the first local file with the same name marks it downloaded and
	  * copies its path and length; for example, cloud [a.amr, b.amr] with local [b.amr] and dlFile
	  * null marks only b.amr as state 1. When dlFile names an entry, that entry is also opened in
	  * the player and the progress bar is hidden.
	  */
	 private void assemblyData(FileInfo dlFile){
		 if(isGetLocatViedoSuccess){
			 for(FileInfo cFile : cloudFileList){
				 for(FileInfo lFile : locatFileList){
					 if(cFile.getFileName().equals(lFile.getFileName())){
						cFile.setDownLoadState(1);
						cFile.setFileLocatPath(lFile.getFileLocatPath());
						cFile.setFileTimeLength(lFile.getFileTimeLength());
						break;
					 }
				 }
				 if(dlFile != null){
					 if(cFile.getFileName().equals(dlFile.getFileName())){
						 LogHelper.e("", "cFileInfo.getFileLocatPath():"+cFile.getFileLocatPath());
						 Intent mp4PlayIntent = new Intent(CloudSaveMessageListActivity.this, Mp4PlayActivity.class);
						 mp4PlayIntent.putExtra("dev_uid", mDevUID);
						 mp4PlayIntent.putExtra("path", cFile.getFileLocatPath());
						 mp4PlayIntent.putExtra("fileDate", cFile.getRecordTime());
						 startActivity(mp4PlayIntent);
						 mProgressBar.setVisibility(View.GONE);
					 }
				 }
			 }
			 mCloudVideoAdapter.setData(cloudFileList);
		 }
	 }
	 private void showDateDialog(){
    	// A new view is inflated on each call, while the popup object is created once and reused
    	// through setContentView.
    	View mView = LayoutInflater.from(this).inflate(R.layout.popo_cloud_video_date, null);
    	if(datePopupWindow == null)
    		datePopupWindow = new PopupWindow(mView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
    	datePopupWindow.setContentView(mView);
    	final CCalendar ccalendar  = (CCalendar) mView.findViewById(R.id.ccalendar);
    	ccalendar.setOnClickListener(new CCalendar.onClickListener() {
  			@Override
  			public void onRightRowClick() {
  					// The arrows shift the calendar by one month forward or back.
  					ccalendar.monthChange(1);
  			}			
  			@Override
  			public void onLeftRowClick() {
  					ccalendar.monthChange(-1);
  			}
  			@Override
  			public void onDayClick(String mDate) {
  				// Picking a day reloads the list for that date and closes the popup.
  				chooseDate(mDate);
  				datePopupWindow.dismiss();
  			}
			@Override
			public void changeMonth(Date month) {
			}

    	});
    	// Taps on the popup's root view close it without choosing a date.
    	mView.findViewById(R.id.device_set_root).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				datePopupWindow.dismiss();
			}
		});
    	datePopupWindow.showAtLocation((View) mView.findViewById(R.id.device_set_root), Gravity.CENTER, 0, 0);
	}
}
