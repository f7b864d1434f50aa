/*
 * Shows one device's cloud recordings for a chosen day and downloads or plays them. onCreate looks
 * up the device by its UID, builds the list and the calendar button, points the OssService at
 * aliHandler and asks for today. Every later step comes back as a message on aliHandler, which
 * runs on the main thread. A list reply starts thumbnail fetches and a scan of the local album
 * folder, whose result is posted back so assemblyData merges it into cloudFileList on the main
 * thread. A finished download runs the same scan with the downloaded FileInfo, and assemblyData
 * then opens Mp4PlayActivity for it.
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
import com.sylato.util.StringUtils;
import com.sylato.widget.CCalendar;
import com.sylato.widget.CloudVideoAdapter;
import com.velbevo.Mp4PlayActivity;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists one device's cloud recordings of a day (today first, another day from the calendar) and
 * marks those already downloaded, matched by name against the .MP4 files in the device's album
 * folder. A tap downloads a recording, or plays the local copy.
 */
public class CloudSaveVideoListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private OssService ossService;
	private ImageView back, right_image, event_playback_empty_iv;
	private ListView video_list;
	private PopupWindow datePopupWindow;
	private ProgressBar mProgressBar;
	private CloudVideoAdapter mCloudVideoAdapter;
	private DeviceInfo mDevice = null;
	private String mDevUID;
	private List<FileInfo> cloudFileList = new ArrayList<FileInfo>();
	private List<FileInfo> locatFileList = new ArrayList<FileInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_save_video_list);
		// The caller must pass extras holding "dev_uid". When that UID is not in the home's list,
		// mDevice stays null and chooseDate shows the empty picture.
		mDevUID = getIntent().getExtras().getString("dev_uid");
		mDevice = MainCameraFragment.getexistDevice(mDevUID);
		// initView must run first, because chooseDate below calls notifyDataSetChanged on the
		// adapter it creates.
		initView();
		ossService = OssService.initOSS();
		// The handler is set before the first request, so OssService.send does not drop the first
		// listing.
		ossService.setHandler(aliHandler);
		chooseDate(StringUtils.getTodayDate());
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		findViewById(R.id.left_ll).setOnClickListener(this);
		right_image = (ImageView) findViewById(R.id.right_image);
		right_image.setImageResource(R.drawable.live_downbar_icon_calendar_press_vertical);
		right_image.setVisibility(View.VISIBLE);
		right_image.setOnClickListener(this);
		((TextView) findViewById(com.danale.sdk.R.id.title)).setText(getString(R.string.WoDeYunShiPin));
		event_playback_empty_iv = (ImageView) findViewById(R.id.event_playback_empty_iv);
		video_list = (ListView) findViewById(R.id.video_list);
		mCloudVideoAdapter = new CloudVideoAdapter(this);
		mCloudVideoAdapter.setData(cloudFileList);
		video_list.setAdapter(mCloudVideoAdapter);
		video_list.setOnItemClickListener(this);
		mProgressBar = new ProgressBar(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Results still on their way no longer reach this screen.
		ossService.setHandler(null);
		aliHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.left_ll:
			finish();
			break;
		case R.id.right_image:
			// The calendar button toggles: a shown popup is dismissed, otherwise a fresh calendar
			// is shown.
			if (datePopupWindow == null || !datePopupWindow.isShowing()) {
				showDateDialog();
			} else {
				datePopupWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Empties the list and asks for the recordings of the day (yyyyMMdd). Without cloud storage on
	 * the device nothing is asked and the empty picture shows.
	 */
	public void chooseDate(String date) {
		// The old day's rows vanish at once, before the new reply arrives.
		cloudFileList.clear();
		mCloudVideoAdapter.notifyDataSetChanged();
		// Only fgYunEnable 1 leads to a listing; an empty date also falls to the empty picture.
		if (mDevice != null && mDevice.fgYunEnable == 1 && !StringUtils.isEmpty(date)) {
			ossService.asyncListObjectsWithBucketNameALlfile(mDevUID, "video", date);
		} else {
			// Goes through the same handler as a real listing failure, so the empty picture is
			// shown in one place.
			aliHandler.sendEmptyMessage(OssService.MSG_LIST_FAILED);
		}
	}

	/**
	 * 1 brings the day's recordings, then the local scan marks the downloaded ones. 3 is a finished
	 * download: after a new scan it plays. 5 brings a thumbnail.
	 */
	private Handler aliHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case OssService.MSG_VIDEO_LIST:
				List<FileInfo> tempList = (List<FileInfo>) msg.obj;
				// An empty day is sent back to this same handler as MSG_LIST_FAILED, so it shows
				// the empty picture like a failed listing.
				if (tempList.size() > 0) {
					event_playback_empty_iv.setVisibility(View.GONE);
					video_list.setVisibility(View.VISIBLE);
					cloudFileList.clear();
					cloudFileList.addAll(tempList);
					// One thumbnail request per row. OssService skips keys it has asked for
					// before, and each thumbnail arrives as MSG_IMAGE already set on the row's
					// FileInfo, so that case only redraws.
					for (FileInfo cFile : cloudFileList) {
						ossService.asyncGetVideoImg(cFile);
					}
					// null because after a listing nothing is to play; only the downloaded marks
					// are refreshed.
					getAllLocatVideos(null);
				} else {
					sendEmptyMessage(OssService.MSG_LIST_FAILED);
				}
				break;
			case OssService.MSG_LIST_FAILED:
				event_playback_empty_iv.setVisibility(View.VISIBLE);
				video_list.setVisibility(View.GONE);
				break;
			case OssService.MSG_DOWNLOADED:
				// The downloaded FileInfo is passed on so assemblyData can start it once the scan
				// has found its file.
				getAllLocatVideos((FileInfo) msg.obj);
				break;
			case OssService.MSG_DOWNLOAD_FAILED:
				mProgressBar.setVisibility(View.GONE);
				Toast.makeText(CloudSaveVideoListActivity.this, getString(R.string.HuoQuShiBai), Toast.LENGTH_SHORT).show();
				break;
			case OssService.MSG_IMAGE:
				mCloudVideoAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Scans the device's album folder for .MP4 files on a worker thread, then marks the downloaded
	 * recordings on the main thread.
	 */
	private void getAllLocatVideos(final FileInfo dlFile) {
		new Thread() {
			public void run() {
				final List<FileInfo> found = new ArrayList<FileInfo>();
				// asyncGetVideo writes into this same folder, so a finished download is found here
				// under its cloud name. listFiles gives null when the folder is missing, which
				// leaves the found list empty.
				File[] list = new File(UbiaApplication.DATA_COLLECTION_ALBUM_URL + mDevUID + "/").listFiles();
				if (list != null) {
					for (File file : list) {
						// Names are compared in upper case and only need to contain ".MP4", so
						// "a.mp4" and "A.Mp4" both count.
						if (file.isFile() && file.getName().toUpperCase().contains(".MP4")) {
							FileInfo fInfo = new FileInfo();
							fInfo.setFileName(file.getName());
							fInfo.setFileLocatPath(file.getAbsolutePath());
							fInfo.setFileLocatUri("file://" + file.getAbsolutePath());
							found.add(fInfo);
						}
					}
				}
				// locatFileList and the rows are touched only on the main thread; the worker hands
				// its result over through aliHandler.
				aliHandler.post(new Runnable() {
					@Override
					public void run() {
						locatFileList = found;
						assemblyData(dlFile);
					}
				});
			}
		}.start();
	}

	/**
	 * A recording with the name of a local file is downloaded (state 1) and takes its path. The
	 * one just downloaded starts playing.
	 */
	private void assemblyData(FileInfo dlFile) {
		for (FileInfo cFile : cloudFileList) {
			for (FileInfo lFile : locatFileList) {
				// Matched by exact file name; the first local match sets state 1 and the local
				// path.
				if (cFile.getFileName().equals(lFile.getFileName())) {
					cFile.setDownLoadState(1);
					cFile.setFileLocatPath(lFile.getFileLocatPath());
					break;
				}
			}
			// This check comes after the local match, so the row's path is already set when play
			// reads it. For example, after "X.mp4" is downloaded the scan finds "X.mp4", the row
			// takes that path, and play starts it.
			if (dlFile != null && cFile.getFileName().equals(dlFile.getFileName())) {
				mProgressBar.setVisibility(View.GONE);
				play(cFile);
			}
		}
		mCloudVideoAdapter.notifyDataSetChanged();
	}

	private void play(FileInfo cFile) {
		Intent mp4PlayIntent = new Intent(this, Mp4PlayActivity.class);
		// Mp4PlayActivity gets the device, the local path and the record time.
		mp4PlayIntent.putExtra("dev_uid", mDevUID);
		mp4PlayIntent.putExtra("path", cFile.getFileLocatPath());
		mp4PlayIntent.putExtra("fileDate", cFile.getRecordTime());
		startActivity(mp4PlayIntent);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		FileInfo cFileInfo = cloudFileList.get(position);
		// Only assemblyData sets state 1, after a scan. Any other row is downloaded first, and
		// play follows from MSG_DOWNLOADED.
		if (cFileInfo.getDownLoadState() == 1) {
			play(cFileInfo);
		} else {
			ossService.asyncGetVideo(cFileInfo, mDevice);
			mProgressBar.setVisibility(View.VISIBLE);
			Toast.makeText(this, getString(R.string.ZhengZaiXiaZai), Toast.LENGTH_SHORT).show();
		}
	}

	private void showDateDialog() {
		View mView = LayoutInflater.from(this).inflate(R.layout.popo_cloud_video_date, null);
		// The popup is made once and kept, but its content is replaced by a newly inflated
		// calendar every time it opens.
		if (datePopupWindow == null)
			datePopupWindow = new PopupWindow(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		datePopupWindow.setContentView(mView);
		final CCalendar ccalendar = (CCalendar) mView.findViewById(R.id.ccalendar);
		ccalendar.setOnClickListener(new CCalendar.onClickListener() {
			@Override
			public void onRightRowClick() {
				ccalendar.monthChange(1);
			}

			@Override
			public void onLeftRowClick() {
				ccalendar.monthChange(-1);
			}

			@Override
			public void onDayClick(String mDate) {
				// A picked day reloads the list, then the popup closes.
				chooseDate(mDate);
				datePopupWindow.dismiss();
			}

			@Override
			public void changeMonth(Date month) {
			}
		});
		// A tap on the popup's root closes it without changing the day.
		mView.findViewById(R.id.device_set_root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				datePopupWindow.dismiss();
			}
		});
		datePopupWindow.showAtLocation((View) mView.findViewById(R.id.device_set_root), Gravity.CENTER, 0, 0);
	}
}
