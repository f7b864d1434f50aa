/*
 * Shows live video from up to four channels of one NVR side by side, in a portrait or a landscape
 * layout, next to a date-grouped list of saved photos and videos for the selected channel. The NVR
 * UID arrives as the "dev_uid" extra. The chosen channels are kept in selectPlayDevices, whose
 * order maps index 0–3 onto the four GLView slots in play(), CallBack_H264DecderDate,
 * resetMultiplePlayers and every tap handler. Channels are picked in a popup backed by
 * MultiChannelPlayDeviceAdapter, and replayListDevice applies that pick by stopping the old
 * streams and calling play(). A double tap enlarges the selected channel in a separate GLView
 * through zoomPlay. Connection status messages forwarded to connectionHandler drive a throttled
 * stop-and-restart reconnect loop.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.rabbit.yuv2rgb.ShaderManager;
import com.shix.echo.AudioPlayerOrRecorder;
import com.timeline.listenview.RollBackToCurrentTimeCallbackInterface;
import com.timeline.listenview.TimeLinePlayCallBackInterface;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.ShouldClearBuffer;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.util.AudioEncoder;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.SavePhoto;
import com.sylato.util.dpUtils;
import com.sylato.vr.GLView;
import com.sylato.widget.AlwaysMarqueeTextView;
import com.sylato.widget.LoadingDialog;
import com.sylato.widget.MyProgressBar;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import kankan.wheel.widget.adapters.DataImageListVelbevoAdapter;

import object.h264.native264.H264DateCallBackService;

/**
 * Nvr多路播放
 *
 */
@SuppressLint("NewApi")
public class LiveViewYLianNvrMultiChannelPlayActivity extends BaseActivity
		implements ViewSwitcher.ViewFactory,
		IRegisterIOTCListener, GestureDetector.OnGestureListener,
		View.OnClickListener, BridgeService.PlayInterface,
		AudioEncoder.AudioRecordResult,
		BridgeService.CallBack_GSetSystemParmCallbackResult, AudioPlayerOrRecorder.AudioEchoResult,
		TimeLinePlayCallBackInterface, RollBackToCurrentTimeCallbackInterface, getCountBack,
		ShouldClearBuffer, H264DateCallBackService.H264DateInterface {
	/** 回主页面 */
	public static final int TO_MAINFRAGMENT_PAGE = 0x123456;
	/**
	 * The NVR itself, looked up by UID in initData. Its getNvrList() supplies the channels offered
	 * in the picker, and its nickName becomes the page title in both layouts.
	 */
	private DeviceInfo mMainDevice;
	/**
	 * The channel whose photos are listed, which savePhoto captures and zoomPlay enlarges. It is
	 * set by scannerPhoto, cleared by replayListDevice, and stays null until some slot is chosen.
	 */
	private DeviceInfo mCurrentSelectedDevice;

	/**
	 * Channel picker popup, built once by initSelectDevicePop and reused afterwards.
	 */
	private PopupWindow selectDevicePop;
	private MultiChannelPlayDeviceAdapter mMultiChannelPlayDeviceAdapter;

	/**
	 * UID taken from the launching intent; onCreate ends the activity when it is missing.
	 */
	private String mDevUID;
	private ImageView back;

	/** nvr的子设备播放列表 */
	private List<DeviceInfo> selectPlayDevices = new ArrayList<DeviceInfo>();
	/** 保存的视频列表 */
	private List<ImageInfo> mImageInfos = new ArrayList<ImageInfo>();
	/**
	 * Scratch reference used by getDeviceImages when it starts a new date group; the list it
	 * points to is then owned by mGroupImageMap.
	 */
	private ArrayList<ImageInfo> chiledList;
	/** 保存的视频列表按日期分组 */
	private TreeMap<String, ArrayList<ImageInfo>> mGroupImageMap = new TreeMap<String, ArrayList<ImageInfo>>(
			new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {// newest date first
					// Keys are the fixed-width year-month-day prefix built in getDeviceImages, so
					// plain string order matches date order and the reversed comparison puts the
					// newest day first. The map also serves as the lock shared by the loader task,
					// photoHandle and the album click handler.
					return rhs.compareTo(lhs);
				}
			});
	/**
	 * The same singleton that the static getInstance() calls elsewhere in this class return.
	 */
	CPPPPChannelManagement channelManagement = CPPPPChannelManagement
			.getInstance();

	/**
	 * Stream type passed to both StartPPPPLivestreamFromNvr and setConversionNvrChannel for every
	 * channel.
	 */
	private int streamType = 2;

	private TextView title;

	/**
	 * Four grid slots hold list index 0–3 of selectPlayDevices, and the fifth view is used while
	 * zoomed. zoomPlay swaps amplification_monitor for a new instance, and onDestroy nulls all
	 * five, which is why the frame callback checks each one for null.
	 */
	private GLView one_monitor = null;
	private GLView two_monitor = null;
	private GLView three_monitor = null;
	private GLView four_monitor = null;
	private GLView amplification_monitor = null;
	/**
	 * Loading indicator shown by replayListDevice and by the reconnect path, and dismissed by
	 * callBackH264Data on the first frame of type 1.
	 */
	private MyProgressBar mProgressBar;
	private byte[] bits;
	private byte[] bitsBlack;

	private ListView live_photo_lv;
	private LinearLayout live_photo_tip_ll;
	private LinearLayout live_photo_panel_ll;
	private RelativeLayout one_child_name_rl, two_child_name_rl,
			three_child_name_rl, four_child_name_rl, one_add_rl, two_add_rl,
			three_add_rl, four_add_rl, title_rel, live_title;
	private RelativeLayout rlmonitor;
	private LinearLayout monitor_llayout;
	private AlwaysMarqueeTextView one_child_name_tv, two_child_name_tv,
			three_child_name_tv, four_child_name_tv;

	private ImageView one_connection_status_iv, two_connection_status_iv,
			three_connection_status_iv, four_connection_status_iv;
	private RelativeLayout one_child_parent_rlayout,
			two_child_parent_rlayout, three_child_parent_rlayout,
			four_child_parent_rlayout;
	private ImageView rightIco;
	private DataImageListVelbevoAdapter mDataImageListVelbevoAdapter;

	/**
	 * Handles the delayed messages posted in onResume: 101 opens the channel picker and 102
	 * replays the stored selection. onPause, onStop and onDestroy remove only 101.
	 */
	private Handler showDeviceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 101:
					initSelectDevicePop();
					break;
				case 102:// 列表分屏播放
					replayListDevice();
					break;
			}
		}
	};
	/**
	 * True while the landscape layout is showing. It decides what the title-bar button does and
	 * whether positionAdd runs.
	 */
	private boolean isHorizontal = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Shaders are loaded before setContentView inflates the GLViews.
		ShaderManager.loadFromFile(getResources());
		setContentView(R.layout.new_nvr_live_view_multichannel_portrait);
		getWindow().setFlags(128, 128);
		getWindow().addFlags(1024);
		getWindow().clearFlags(2048);
		mDevUID = getIntent().getStringExtra("dev_uid");
		// Without a UID the activity finishes before any data or view is set up.
		if (mDevUID == null) {
			finish();
		} else {
			// initData must run before the portrait view is built, because that view reads
			// mMainDevice.nickName for the title.
			initData();
			mProgressBar = new MyProgressBar(this);
			initYLianMultiChannelPortraitView();
			channelManagement.setPlayInterface(this);
		}
	}

	private void initData() {
		// The NVR is taken from MainCameraFragment's device list by UID.
		mMainDevice = MainCameraFragment.getexistDevice(mDevUID);
		// Installs this screen's Nvr_Manager callback. Only two methods act: addNvrDevice looks
		// the UID up again, and channelHasNewChange asks the channel manager to refetch that NVR's
		// device list.
		Nvr_Manager.getInstance().setmCallback(new NvrManagerInterface() {

			@Override
			public void searchNvrDeviceInfo(boolean isEnd, DeviceInfo nvr) {
			}

			@Override
			public void getNvrDeviceList(String uid, boolean isEnd,
					DeviceInfo nvr) {

			}

			@Override
			public void editNvrDevice(String uid, boolean isEditSuccess) {

			}

			@Override
			public void delNvrDevice(String uid, boolean isDelSuccess) {

			}

			@Override
			public void addNvrDevice(String uid, boolean isAddSuccess) {
				MainCameraFragment.getexistDevice(uid);
			}
			
			@Override
			public void getNvrInfo(String uid, boolean getSuccess, int nvrMaxChannelNs, int nvrApMode) {
				
			}
			
			@Override
			public void getNvrApAccout(String acc, String pwd, boolean isEnd) {
				
			}
			
			@Override
			public void startApConnectionListener(boolean isStartSuccess) {
				
			}
			
			@Override
			public void nvrChildConectInfo(DeviceInfo childDev, int conectionState) {
				
			}
			
			@Override
			public void replaceNvrChildChannel(boolean isReplaceSuccess) {
				
			}
			
			@Override
			public void startPlayLive(boolean isStartSuccess) {
				
			}
			
			@Override
			public void editNvrDevicePwd(String uid, boolean isEditSuccess) {
				
			}
			
			@Override
			public void getNvrChildDeviceConnectionState(String uid, int result,
					int channel, int conState, boolean isEnd) {
				
			}
			
			@Override
			public void channelHasNewChange(String uid) {
				channelManagement.getNvrDeviceList(uid);
			}

			@Override
			public void getNvrChildDeviceCurrentImg(String uid, int channel,
					Bitmap bitmap) {
				
			}
		});
	}

	/**
	 * Rebinds every view field after each setContentView, because switching layouts replaces all
	 * views. Both layouts must therefore contain these ids.
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		// The title id comes from another library's R class, not from this app's.
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		one_monitor = (GLView) findViewById(R.id.one_monitor);

		two_monitor = (GLView) findViewById(R.id.two_monitot);
		three_monitor = (GLView) findViewById(R.id.three_monitor);
		four_monitor = (GLView) findViewById(R.id.four_monitot);
		amplification_monitor = (GLView) findViewById(R.id.amplification_monitor);

		rlmonitor = (RelativeLayout) findViewById(R.id.rlmonitor);
		monitor_llayout = (LinearLayout) findViewById(R.id.monitor_llayout);
		// monitor_llayout is looked up just above because defaultPlayViewHeight resizes it. In
		// landscape, isHorizontal is already true, so that resize is skipped.
		if(UbiaApplication.isHD)
			defaultPlayViewHeight();
		rightIco = (ImageView) findViewById(R.id.right_image);
		rightIco.setVisibility(View.VISIBLE);
		rightIco.setOnClickListener(this);
		// Each GLView receives the opposite of isHorizontal: true in portrait, false in landscape.
		// The title-bar icon also switches between the multichannel and save-image selectors.
		if (!isHorizontal) {
			rightIco.setImageResource(R.drawable.selector_liveview_multichannel_img);

			one_monitor.setIsHorizontal(true);
			two_monitor.setIsHorizontal(true);
			three_monitor.setIsHorizontal(true);
			four_monitor.setIsHorizontal(true);
			amplification_monitor.setIsHorizontal(true);
		} else {
			rightIco.setImageResource(R.drawable.selector_liveview_multichannel_saveimg_img);

			one_monitor.setIsHorizontal(false);
			two_monitor.setIsHorizontal(false);
			three_monitor.setIsHorizontal(false);
			four_monitor.setIsHorizontal(false);
			amplification_monitor.setIsHorizontal(false);
		}

		// Pinch zoom is capped at three times on all five views.
		one_monitor.setMaxZoom(3f);
		two_monitor.setMaxZoom(3f);
		three_monitor.setMaxZoom(3f);
		four_monitor.setMaxZoom(3f);
		amplification_monitor.setMaxZoom(3f);
		one_monitor.invalidate();
		two_monitor.invalidate();
		three_monitor.invalidate();
		four_monitor.invalidate();
		amplification_monitor.invalidate();

		// Every view carries the NVR's UID; the per-slot channel is assigned later in play().
		one_monitor.setmUid(mDevUID);

		two_monitor.setmUid(mDevUID);

		three_monitor.setmUid(mDevUID);

		four_monitor.setmUid(mDevUID);

		amplification_monitor.setmUid(mDevUID);
		// Clicks and double clicks on any view arrive through setMyGLViewTouch together with that
		// view's id.
		one_monitor.setMyGLViewTouch(setMyGLViewTouch);
		two_monitor.setMyGLViewTouch(setMyGLViewTouch);
		three_monitor.setMyGLViewTouch(setMyGLViewTouch);
		four_monitor.setMyGLViewTouch(setMyGLViewTouch);
		amplification_monitor.setMyGLViewTouch(setMyGLViewTouch);

		// Restores zoom after a layout rebuild. INVISIBLE keeps the grid's layout space, and
		// zoomPlay reads monitor_llayout.getHeight() for the portrait zoom height.
		if (isAmplification) {
			amplification_monitor.setVisibility(View.VISIBLE);
			amplification_monitor.setZOrderOnTop(true);
			monitor_llayout.setVisibility(View.INVISIBLE);
		}else {
			amplification_monitor.setVisibility(View.GONE);
			monitor_llayout.setVisibility(View.VISIBLE);
		}
		one_child_name_rl = (RelativeLayout) findViewById(R.id.one_child_name_rl);
		one_child_name_tv = (AlwaysMarqueeTextView) findViewById(R.id.one_child_name_tv);
		one_connection_status_iv = (ImageView) findViewById(R.id.one_connection_status_iv);
		two_child_name_rl = (RelativeLayout) findViewById(R.id.two_child_name_rl);
		two_child_name_tv = (AlwaysMarqueeTextView) findViewById(R.id.two_child_name_tv);
		two_connection_status_iv = (ImageView) findViewById(R.id.two_connection_status_iv);
		three_child_name_rl = (RelativeLayout) findViewById(R.id.three_child_name_rl);
		three_child_name_tv = (AlwaysMarqueeTextView) findViewById(R.id.three_child_name_tv);
		three_connection_status_iv = (ImageView) findViewById(R.id.three_connection_status_iv);
		four_child_name_rl = (RelativeLayout) findViewById(R.id.four_child_name_rl);
		four_child_name_tv = (AlwaysMarqueeTextView) findViewById(R.id.four_child_name_tv);
		four_connection_status_iv = (ImageView) findViewById(R.id.four_connection_status_iv);
		one_child_parent_rlayout = (RelativeLayout) findViewById(R.id.one_child_parent_rlayout);
		two_child_parent_rlayout = (RelativeLayout) findViewById(R.id.two_child_parent_rlayout);
		three_child_parent_rlayout = (RelativeLayout) findViewById(R.id.three_child_parent_rlayout);
		four_child_parent_rlayout = (RelativeLayout) findViewById(R.id.four_child_parent_rlayout);
		one_add_rl = (RelativeLayout) findViewById(R.id.one_add_rl);
		two_add_rl = (RelativeLayout) findViewById(R.id.two_add_rl);
		three_add_rl = (RelativeLayout) findViewById(R.id.three_add_rl);
		four_add_rl = (RelativeLayout) findViewById(R.id.four_add_rl);
	}

	/** 竖屏播放 */
	private void initYLianMultiChannelPortraitView() {
		// The flag is set before initView so that the portrait branch there, and
		// defaultPlayViewHeight, see it.
		isHorizontal = false;
		setContentView(R.layout.new_nvr_live_view_multichannel_portrait);
		initView();
		title.setText(mMainDevice.nickName);
		title_rel = (RelativeLayout) findViewById(R.id.mview_rl);

		one_child_name_rl.setOnClickListener(this);
		two_child_name_rl.setOnClickListener(this);
		three_child_name_rl.setOnClickListener(this);
		four_child_name_rl.setOnClickListener(this);
		one_add_rl.setOnClickListener(this);
		two_add_rl.setOnClickListener(this);
		three_add_rl.setOnClickListener(this);
		four_add_rl.setOnClickListener(this);
		findViewById(R.id.live_camera_fl).setOnClickListener(this);
		findViewById(R.id.live_save_photo_fl).setOnClickListener(this);
		live_photo_tip_ll = (LinearLayout) findViewById(R.id.live_photo_tip_ll);
		live_photo_panel_ll = (LinearLayout) findViewById(R.id.live_photo_panel_ll);
		live_photo_panel_ll.setVisibility(View.VISIBLE);
		live_photo_lv = (ListView) findViewById(R.id.live_photo_lv);
		mDataImageListVelbevoAdapter = new DataImageListVelbevoAdapter(this);
		live_photo_lv.setAdapter(mDataImageListVelbevoAdapter);
		// Each list row is one date group. The row position indexes the map's keys in newest-first
		// order to choose the date sent as searchDate; for example, position 0 opens the newest
		// day.
		live_photo_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent goAlbum = new Intent(
						LiveViewYLianNvrMultiChannelPlayActivity.this,
						PhotoForSingleDeviceActivity.class);
				goAlbum.putExtra("deviceInfo", mCurrentSelectedDevice);
				ArrayList<String> keyList = new ArrayList<String>();
				// Keys are copied under the map's lock because the loader task clears and refills
				// the map on a background thread.
				synchronized (mGroupImageMap) {
					keyList.addAll(mGroupImageMap.keySet());
				}
				// An out-of-range position opens the album with no date filter.
				if (keyList.size()>0 && position < keyList.size())
					goAlbum.putExtra("searchDate", keyList.get(position));
				startActivity(goAlbum);
			}
		});
		// Restarts playback into the freshly inflated slots.
		play();
	}

	/** 横屏播放 */
	private void initYLianMultiChannelLandscapeView() {
		// The picker is anchored to title_rel, which only the portrait init looks up, so the
		// picker is closed before the landscape layout replaces the views.
		if (selectDevicePop != null && selectDevicePop.isShowing())
			selectDevicePop.dismiss();

		isHorizontal = true;
		setContentView(R.layout.new_nvr_live_view_multichannel_landscape);
		initView();
		title.setText(mMainDevice.nickName);
		live_title = (RelativeLayout) findViewById(R.id.live_title);
		// An alpha of 148 out of 255 makes the landscape title bar translucent over the video.
		live_title.getBackground().setAlpha(148);
		play();
	}

	/**
	 * Slot one. When used, it hides the add placeholder and shows the video, the channel name and
	 * an online or offline icon. When unused, it hides the video and the name, and leaves the add
	 * placeholder to positionAdd.
	 */
	private void changePlayWindowOne(boolean isNeedPlayWindow, String devName,
			boolean isOnLine) {
		if (isNeedPlayWindow) {
			one_add_rl.setVisibility(View.GONE);
			one_monitor.setVisibility(View.VISIBLE);
			one_child_name_rl.setVisibility(View.VISIBLE);
			one_child_name_tv.setText(devName);
			if (isOnLine) {
				one_connection_status_iv
						.setImageResource(R.drawable.home_icon_online01);
			} else {
				one_connection_status_iv
						.setImageResource(R.drawable.home_icon_offline);
			}
		} else {
			one_monitor.setVisibility(View.GONE);
			one_child_name_rl.setVisibility(View.GONE);
		}

	}

	/**
	 * Same as changePlayWindowOne, for slot two.
	 */
	private void changePlayWindowTwo(boolean isNeedPlayWindow, String devName,
			boolean isOnLine) {
		if (isNeedPlayWindow) {
			two_add_rl.setVisibility(View.GONE);
			two_monitor.setVisibility(View.VISIBLE);
			two_child_name_rl.setVisibility(View.VISIBLE);
			two_child_name_tv.setText(devName);
			if (isOnLine) {
				two_connection_status_iv
						.setImageResource(R.drawable.home_icon_online01);
			} else {
				two_connection_status_iv
						.setImageResource(R.drawable.home_icon_offline);
			}
		} else {
			two_monitor.setVisibility(View.GONE);
			two_child_name_rl.setVisibility(View.GONE);
		}

	}

	/**
	 * Same as changePlayWindowOne, for slot three.
	 */
	private void changePlayWindowThree(boolean isNeedPlayWindow,
			String devName, boolean isOnLine) {
		if (isNeedPlayWindow) {
			three_add_rl.setVisibility(View.GONE);
			three_monitor.setVisibility(View.VISIBLE);
			three_child_name_rl.setVisibility(View.VISIBLE);
			three_child_name_tv.setText(devName);
			if (isOnLine) {
				three_connection_status_iv
						.setImageResource(R.drawable.home_icon_online01);
			} else {
				three_connection_status_iv
						.setImageResource(R.drawable.home_icon_offline);
			}
		} else {
			three_monitor.setVisibility(View.GONE);
			three_child_name_rl.setVisibility(View.GONE);
		}
	}

	/**
	 * Same as changePlayWindowOne, for slot four.
	 */
	private void changePlayWindowFour(boolean isNeedPlayWindow,
			String devName, boolean isOnLine) {
		if (isNeedPlayWindow) {
			four_add_rl.setVisibility(View.GONE);
			four_monitor.setVisibility(View.VISIBLE);
			four_child_name_rl.setVisibility(View.VISIBLE);
			four_child_name_tv.setText(devName);
			if (isOnLine) {
				four_connection_status_iv
						.setImageResource(R.drawable.home_icon_online01);
			} else {
				four_connection_status_iv
						.setImageResource(R.drawable.home_icon_offline);
			}
		} else {
			four_monitor.setVisibility(View.GONE);
			four_child_name_rl.setVisibility(View.GONE);
		}
	}

	/**change select windows background
	 * @param isNeed
	 * @param selectNum 1,2,3,4
	 */
	private int chooseNo = -1;
	/**
	 * selectNum is remembered in chooseNo so that play() can repaint the highlight after a layout
	 * rebuild. With -1 or any value outside 1–4 no case matches, and every background keeps its
	 * previous state.
	 */
	private void changeSelectedBackground(boolean isNeed, int selectNum) {
		if (isNeed) {
			chooseNo = selectNum;
			switch (selectNum) {
			case 1:
				one_child_parent_rlayout
						.setBackgroundResource(R.drawable.nvr_select_background);
				two_child_parent_rlayout
						.setBackgroundResource(R.drawable.nvr_unselect_background);
				three_child_parent_rlayout
						.setBackgroundResource(R.drawable.nvr_unselect_background);
				four_child_parent_rlayout
						.setBackgroundResource(R.drawable.nvr_unselect_background);
				break;
			case 2:
				one_child_parent_rlayout
						.setBackgroundResource(R.drawable.nvr_unselect_background);
				two_child_parent_rlayout
						.setBackgroundResource(R.drawable.nvr_select_background);
				three_child_parent_rlayout
						.setBackgroundResource(R.drawable.nvr_unselect_background);
				four_child_parent_rlayout
						.setBackgroundResource(R.drawable.nvr_unselect_background);
				break;
			case 3:
				one_child_parent_rlayout
						.setBackgroundResource(R.drawable.nvr_unselect_background);
				two_child_parent_rlayout
						.setBackgroundResource(R.drawable.nvr_unselect_background);
				three_child_parent_rlayout
						.setBackgroundResource(R.drawable.nvr_select_background);
				four_child_parent_rlayout
						.setBackgroundResource(R.drawable.nvr_unselect_background);
				break;
			case 4:
				one_child_parent_rlayout
						.setBackgroundResource(R.drawable.nvr_unselect_background);
				two_child_parent_rlayout
						.setBackgroundResource(R.drawable.nvr_unselect_background);
				three_child_parent_rlayout
						.setBackgroundResource(R.drawable.nvr_unselect_background);
				four_child_parent_rlayout
						.setBackgroundResource(R.drawable.nvr_select_background);
				break;

			}
		} else {
			// isNeed false clears every highlight and leaves chooseNo unchanged.
			one_child_parent_rlayout
					.setBackgroundResource(R.drawable.nvr_unselect_background);
			two_child_parent_rlayout
					.setBackgroundResource(R.drawable.nvr_unselect_background);
			three_child_parent_rlayout
					.setBackgroundResource(R.drawable.nvr_unselect_background);
			four_child_parent_rlayout
					.setBackgroundResource(R.drawable.nvr_unselect_background);
		}
	}

	/**
	 * Shows the add placeholder in the first free slot only; with two channels, slot three's
	 * placeholder appears. At four channels no case matches and all placeholders stay hidden,
	 * since changePlayWindow hid each one.
	 */
	private void positionAdd() {
		switch (selectPlayDevices.size()) {
		case 0:
			one_add_rl.setVisibility(View.VISIBLE);
			two_add_rl.setVisibility(View.GONE);
			three_add_rl.setVisibility(View.GONE);
			four_add_rl.setVisibility(View.GONE);
			break;
		case 1:
			one_add_rl.setVisibility(View.GONE);
			two_add_rl.setVisibility(View.VISIBLE);
			three_add_rl.setVisibility(View.GONE);
			four_add_rl.setVisibility(View.GONE);
			break;
		case 2:
			one_add_rl.setVisibility(View.GONE);
			two_add_rl.setVisibility(View.GONE);
			three_add_rl.setVisibility(View.VISIBLE);
			four_add_rl.setVisibility(View.GONE);
			break;
		case 3:
			one_add_rl.setVisibility(View.GONE);
			two_add_rl.setVisibility(View.GONE);
			three_add_rl.setVisibility(View.GONE);
			four_add_rl.setVisibility(View.VISIBLE);
			break;

		}
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// The portrait layout is rebuilt on every resume, and that rebuild also calls play() with
		// the current selection.
		initYLianMultiChannelPortraitView();
		channelManagement.setPlayInterface(this);// 注册监听视频回调接口
		// Until a selection has been applied, the picker opens after 500 ms; after that, the
		// stored selection is replayed instead. Message 102 goes through replayListDevice, which
		// reads the picker adapter, and that adapter exists once firstIn is true.
		if(!firstIn) {
		    showDeviceHandler.sendEmptyMessageDelayed(101, 500);
		}else {
		    showDeviceHandler.sendEmptyMessageDelayed(102, 500);
		}
		//解码初始化
		H264DateCallBackService.H264DateInit(this);
		//注册h264解码回调
		H264DateCallBackService.setH264DateInterface(this);
		// play() runs again here, after the decoder callback has been registered.
		play();
	}

	@Override
	protected void onPause() {
		
		super.onPause();
		// Cancels a pending picker open so the picker cannot appear after the activity leaves the
		// foreground.
		showDeviceHandler.removeMessages(101);

        int i;
		for (i = 0; i < selectPlayDevices.size(); i++) {
		}
		
		// Leaves zoom so that the grid slots get their channels back before all views are
		// detached.
		zoomPlay(false);

		one_monitor.deattachCamera();
		two_monitor.deattachCamera();
		three_monitor.deattachCamera();
		four_monitor.deattachCamera();
		amplification_monitor.deattachCamera();
		
		//注销h264解码回调
		H264DateCallBackService.setH264DateInterface(null);
		//释放解码
		H264DateCallBackService.H264DateFree(this); 

		// Stops the live stream of every selected channel on the NVR; onResume restarts them
		// through play().
		for (i = 0; i < selectPlayDevices.size(); i++) {
			CPPPPChannelManagement.getInstance().StopPPPPLivestreamFromNvr(mMainDevice.UID, selectPlayDevices.get(i).getiChannel());
		}
	}

	/**
	 * 解码数据按通道分发到对应的播放窗口
	 */
	@Override
	public void CallBack_H264DecderDate(String did, byte[] videobuf, int len,
			int dataType, int width, int heigth) {
		  // Frames are routed by channel. did holds the decoded channel number as a string, so a
		  // device on channel 3 matches did "3", and that device's list index picks the slot. Only
		  // the first matching device is updated.
		  for(int i = 0; i < selectPlayDevices.size(); i++) {
			if (selectPlayDevices.get(i) != null && did.equals(""+ selectPlayDevices.get(i).getiChannel()) ) {
				if (i == 0) {
					if (one_monitor != null)
						one_monitor.getRenderer().update(width, heigth,
								videobuf, 19);
				} else if(i == 1){
					if (two_monitor != null)
						two_monitor.getRenderer().update(width, heigth,
								videobuf, 19);
				}else if(i == 2){
					if (three_monitor != null)
						three_monitor.getRenderer().update(width, heigth,
								videobuf, 19);
				} else if(i == 3) {
					if (four_monitor != null)
						four_monitor.getRenderer().update(width, heigth,
								videobuf, 19);
				}
				break;
			}
	    }
		// While zoomed, the same frame also goes to the enlarged view when its channel matches.
		// Grid routing uses list order, not slot channels, so the grid slots keep receiving
		// updates.
		if (amplification_monitor != null && isAmplification && did.equals(""+ amplification_monitor.getChannel())) {
			amplification_monitor.getRenderer().update(width, heigth,
					videobuf, 19);
		}
	
	}

 
	/**
	 * Becomes true after the first replayListDevice; onResume uses it to choose message 102 over
	 * 101.
	 */
	private boolean firstIn = false;
	@Override
	protected void onStop() {
		// Only the picker message is removed here.
		showDeviceHandler.removeMessages(101);
		super.onStop();
	}

	/**
	 * Nvr多路直播
	 */
	private void play() {
		// For each selected channel, the session channel is created, the slot is labelled and
		// attached, the live stream is started, and H.264 output is routed for that channel. List
		// order fixes which slot each channel lands in.
		if (selectPlayDevices.size() > 0) {
			for (int i = 0; i < selectPlayDevices.size(); i++) {
				DeviceInfo tempDev = selectPlayDevices.get(i);
				// Both channel arguments receive the same channel number.
				channelManagement.creatSessionChannel(mDevUID,
						tempDev.getiChannel(), tempDev.getiChannel());// 强制创建通道
				if (i == 0) {
					changePlayWindowOne(true, tempDev.nickName,
							tempDev.online);
					one_monitor.setChannel(tempDev.getiChannel());
					one_monitor.attachCamera(null,
							5, tempDev);
				} else if (i == 1) {
					changePlayWindowTwo(true, tempDev.nickName,
							tempDev.online);
					two_monitor.setChannel(tempDev.getiChannel());
					two_monitor.attachCamera(null,
							5, tempDev);
				} else if (i == 2) {
					changePlayWindowThree(true, tempDev.nickName,
							tempDev.online);
					three_monitor.setChannel(tempDev.getiChannel());
					three_monitor.attachCamera(null,
							5, tempDev);
				} else if (i == 3) {
					changePlayWindowFour(true, tempDev.nickName,
							tempDev.online);
					four_monitor.setChannel(tempDev.getiChannel());
					four_monitor.attachCamera(null,
							5, tempDev);
				}
				channelManagement.StartPPPPLivestreamFromNvr(mDevUID,
						streamType, tempDev.getiChannel()); // 开启直播
		    	CPPPPChannelManagement.getInstance().setConversionNvrChannel(mDevUID,tempDev.getiChannel(),tempDev.getiChannel(), streamType,0,0);//指定回调h264
			}

			// Slots past the list size are hidden; with four channels every slot is in use.
			if (selectPlayDevices.size() == 1) {
				changePlayWindowTwo(false, "", false);
				changePlayWindowThree(false, "", false);
				changePlayWindowFour(false, "", false);
			} else if (selectPlayDevices.size() == 2) {
				changePlayWindowThree(false, "", false);
				changePlayWindowFour(false, "", false);
			} else if (selectPlayDevices.size() == 3) {
				changePlayWindowFour(false, "", false);
			}
			
			// Keeps the enlarged view on the selected channel across rebuilds. This relies on
			// mCurrentSelectedDevice being set, and every caller of zoomPlay(true) runs
			// scannerPhoto first.
			if (isAmplification) {
				amplification_monitor.setVisibility(View.VISIBLE);
				monitor_llayout.setVisibility(View.INVISIBLE);
				amplification_monitor.setZOrderOnTop(true);
				amplification_monitor.attachCamera(null,
						5, mCurrentSelectedDevice);
				amplification_monitor.setChannel(mCurrentSelectedDevice
						.getiChannel()); // 放大通道id
			}
		} else {// 无播放通道

			changePlayWindowOne(false, "", false);
			changePlayWindowTwo(false, "", false);
			changePlayWindowThree(false, "", false);
			changePlayWindowFour(false, "", false);
		}
		if (!isHorizontal)
			positionAdd();
		
		// Reapplies the highlight remembered in chooseNo.
		changeSelectedBackground(true, chooseNo);
	}

	@Override
	protected void onDestroy() {
		// Teardown order: pending picker message, streams, play interfaces, selection flags,
		// views, reconnect runnables, decoder, and finally the view fields.
		showDeviceHandler.removeMessages(101);

		int i;
		// Each channel gets two stop calls: StopAllPPPPLivestream with mDevUID, and
		// StopPPPPLivestreamFromNvr with the NVR's own UID.
		for (i = 0; i < selectPlayDevices.size(); i++) {
			channelManagement.StopAllPPPPLivestream(mDevUID,
					selectPlayDevices.get(i).getiChannel());
			CPPPPChannelManagement.getInstance().StopPPPPLivestreamFromNvr(mMainDevice.UID, selectPlayDevices.get(i).getiChannel());
		}
		CPPPPChannelManagement.getInstance().setPlayInterface(null);

		CPPPPChannelManagement.getInstance().unsetPlayInterface(this);
        // isMultiChannelPlay lives on the DeviceInfo objects of the NVR list, which the picker
        // adapter holds by reference. Clearing it here means the check marks do not outlive this
        // activity.
        if (mMainDevice != null)
        for (i = 0; i < mMainDevice.getNvrList().size(); i++) {
            mMainDevice.getNvrList().get(i).isMultiChannelPlay = false;
        }

		if (one_monitor != null)
			one_monitor.deattachCamera();
		if (two_monitor != null)
			two_monitor.deattachCamera();
		if (three_monitor != null)
			three_monitor.deattachCamera();
		if (four_monitor != null)
			four_monitor.deattachCamera();
		if (amplification_monitor != null)
			amplification_monitor.deattachCamera();
		
		for (i = 0; i < selectPlayDevices.size(); i++) {
		}
		// Each remaining view is recycled after being detached above.
		if (one_monitor != null)
			one_monitor.recycled();
		if (two_monitor != null)
			two_monitor.recycled();
		if (three_monitor != null)
			three_monitor.recycled();
		if (four_monitor != null)
			four_monitor.recycled();
		if (amplification_monitor != null)
			amplification_monitor.recycled();
		// Removing both runnables stops the reconnect loop from acting on a destroyed activity.
		connectionHandler.removeCallbacks(Reconnectrun);
		connectionHandler.removeCallbacks(startConnectRun);
		//释放解码
		H264DateCallBackService.H264DateFree(this); 
		CPPPPIPCChannelManagement.getInstance().setPlayInterface(null);
		CPPPPIPCChannelManagement.getInstance().unsetPlayInterface(this);
		
		one_monitor = null;
		two_monitor = null;
		three_monitor = null;
		four_monitor = null;
		amplification_monitor = null;
		System.gc();
		super.onDestroy();
	}

	/**
	 * The activity's own gesture callbacks consume nothing; tap handling comes from
	 * MyGestureListener and setMyGLViewTouch.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

    @Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

    @Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// In landscape, back forces portrait and then hands orientation back to the sensor. In
			// portrait it finishes the activity.
			if (isHorizontal) {
				// 横屏切回竖屏
                System.gc();
				isHorizontal = false;
				// 切换为竖屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else {
					finish();
			}
			break;
		// The title-bar button saves a snapshot in landscape and opens the channel picker in
		// portrait.
		case R.id.right_image:
			// 横屏保存截图
			if (isHorizontal) {
				savePhoto();
			} else {
				// 多路播放
				initSelectDevicePop();
			}
			break;
		case R.id.one_add_rl:
		case R.id.two_add_rl:
		case R.id.three_add_rl:
		case R.id.four_add_rl:
			initSelectDevicePop();
			break;
		case R.id.live_camera_fl:
		case R.id.live_save_photo_fl:
			// 照相
			savePhoto();
			break;
		// Slot and name-bar taps select a channel only when the list reaches that slot. Selecting
		// reloads the photo list and moves the highlight.
		case R.id.one_monitor:
		case R.id.one_child_name_rl:
			if (selectPlayDevices.size() > 0) {
				scannerPhoto(selectPlayDevices.get(0));
				changeSelectedBackground(true, 1);
			}
			break;
		case R.id.two_monitot:
		case R.id.two_child_name_rl:
			if (selectPlayDevices.size() > 1) {
				scannerPhoto(selectPlayDevices.get(1));
				changeSelectedBackground(true, 2);
			}
			break;
		case R.id.three_monitor:
		case R.id.three_child_name_rl:
			if (selectPlayDevices.size() > 2) {
				scannerPhoto(selectPlayDevices.get(2));
				changeSelectedBackground(true, 3);
			}
			break;
		case R.id.four_monitot:
		case R.id.four_child_name_rl:

			if (selectPlayDevices.size() > 3) {
				scannerPhoto(selectPlayDevices.get(3));
				changeSelectedBackground(true, 4);
			}
			break;
		default:
			break;
		}
	}

	Bitmap mCurrentInterceptorBitmap = null;
	/** 拍照 */
	private void savePhoto() {
		// A channel window must be selected. The snapshot comes from the enlarged view while
		// zoomed, else from the small window whose channel equals the selected device's channel;
		// nothing is saved if none matches or the bitmap is null or recycled.
		if (mCurrentSelectedDevice == null) {
			showToast(R.string.QingDianJiTongDaoMingCXDCCTPDTD);
			return;
		} else {
			// The enlarged view is checked first, so a zoomed capture comes from it and not from a
			// grid slot.
			if (isAmplification && amplification_monitor != null && mCurrentSelectedDevice.getiChannel() == amplification_monitor.getChannel())
				mCurrentInterceptorBitmap = amplification_monitor.getLastPlayingView();
			else if (mCurrentSelectedDevice.getiChannel() == one_monitor.getChannel())
				mCurrentInterceptorBitmap = one_monitor.getLastPlayingView();
			else if (mCurrentSelectedDevice.getiChannel() == two_monitor.getChannel())
				mCurrentInterceptorBitmap = two_monitor.getLastPlayingView();
			else if (mCurrentSelectedDevice.getiChannel() == three_monitor.getChannel())
				mCurrentInterceptorBitmap = three_monitor.getLastPlayingView();
			else if (mCurrentSelectedDevice.getiChannel() == four_monitor.getChannel())
				mCurrentInterceptorBitmap = four_monitor.getLastPlayingView();
			else
				return;
			
			if (mCurrentInterceptorBitmap == null || mCurrentInterceptorBitmap.isRecycled())
				return;
			
			// The save runs on the calling thread while holding the bitmap's monitor, with
			// photoHandle handed to SavePhoto as its handler.
			synchronized (mCurrentInterceptorBitmap) {
				SavePhoto savePhoto = new SavePhoto(mCurrentInterceptorBitmap, mCurrentSelectedDevice, this, photoHandle);
				savePhoto.savePhotoToSystem();
				System.gc();
			}
			// In portrait, the photo list is reloaded so the new file appears under its date.
			if (!isHorizontal) {
				scannerPhoto(mCurrentSelectedDevice);
			}
		}
	}

	/**
	 * Streams are stopped and slot channels cleared before the layout for the new orientation is
	 * inflated; each init method then calls play() to restart them.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Configuration cfg = getResources().getConfiguration();
		resetMultiplePlayers();
		if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			initYLianMultiChannelLandscapeView();
			isHorizontal = true;
		} else if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
			initYLianMultiChannelPortraitView();
			isHorizontal = false;
		}
	}

	@Override
	public View makeView() {
		return null;
	}

	@Override
	public void AudioEchoData(byte[] EchoData, int DataSize) {
	}

	@Override
	public void PlayDataTime(long time) {
	}

	@Override
	public void RollBackToCurrentTimecallback(int mTimeUTC) {

	}

	@Override
	public void TimeLinePlayStatecallback(int playBackTimeUTC) {

	}

	@Override
	public void TimeLinePlayRockTimecallback(int mTimeHHMMSS) {

	}

	/**
	 * Wraps a GestureDetector whose listener knows the source view id; onTouchEvent returns true
	 * only when the detector consumes the event.
	 */
	public class TouchListener {
		GestureDetector mGestureDetector;
		int viewSourceId = -1;

		public TouchListener(int viewSourceId) {
			this.viewSourceId = viewSourceId;
			mGestureDetector = new GestureDetector(
					LiveViewYLianNvrMultiChannelPlayActivity.this,
					new MyGestureListener(viewSourceId));
		}

		public boolean onTouchEvent(MotionEvent event) {
			if (mGestureDetector.onTouchEvent(event))
				return true;
			return false;
		}

	}

	/**
	 * Per-view gesture listener. A confirmed single tap selects that slot's channel, a double tap
	 * selects and enlarges it, and a double tap on the enlarged view returns to the grid.
	 * setMyGLViewTouch repeats the same mapping.
	 */
	public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		int viewSourceId = -1;

		public MyGestureListener(int viewSourceId) {
			this.viewSourceId = viewSourceId;
		}

        /**
         * Single tap selects without zooming; a slot beyond the list size is ignored.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            switch (viewSourceId) {
                case R.id.one_monitor:
                    if (selectPlayDevices.size() > 0) {
                        scannerPhoto(
                                selectPlayDevices.get(0));
                        changeSelectedBackground(true, 1);
                    }
                    break;
                case R.id.two_monitot:
                    if (selectPlayDevices.size() > 1) {
                        scannerPhoto(
                                selectPlayDevices.get(1));
                        changeSelectedBackground(true, 2);
                    }
                    break;
                case R.id.three_monitor:
                    if (selectPlayDevices.size() > 2) {
                        scannerPhoto(
                                selectPlayDevices.get(2));
                        changeSelectedBackground(true, 3);
                    }
                    break;
                case R.id.four_monitot:
                    if (selectPlayDevices.size() > 3) {
                        scannerPhoto(
                                selectPlayDevices.get(3));
                        changeSelectedBackground(true, 4);
                    }
                    break;
            }
            return super.onSingleTapConfirmed(e);
        }

		@Override
		public boolean onDoubleTap(MotionEvent e) {// 双击动作
			switch (viewSourceId) {
			case R.id.one_monitor:
				if (selectPlayDevices.size() > 0) {
					scannerPhoto(selectPlayDevices.get(0));
					changeSelectedBackground(true, 1);
					zoomPlay(true);
				}
				break;
			case R.id.two_monitot:
				if (selectPlayDevices.size() > 1) {
					scannerPhoto(selectPlayDevices.get(1));
					changeSelectedBackground(true, 2);
					zoomPlay(true);
				}
				break;
			case R.id.three_monitor:
				if (selectPlayDevices.size() > 2) {
					scannerPhoto(selectPlayDevices.get(2));
					changeSelectedBackground(true, 3);
					zoomPlay(true);
				}
				break;
			case R.id.four_monitot:
				if (selectPlayDevices.size() > 3) {
					scannerPhoto(selectPlayDevices.get(3));
					changeSelectedBackground(true, 4);
					zoomPlay(true);
				}
				break;
			case R.id.amplification_monitor: {
				zoomPlay(false);
				break;
			}
			default:
				break;
			}
			return super.onDoubleTap(e);
		}
	}

	/**
	 * Handles the picker's back button, which only closes the popup, and its finish button, which
	 * applies the selection unless it is empty.
	 */
	class SelectDevicePopOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back: {
				selectDevicePop.dismiss();
				break;
			}
			// The check uses the adapter's working list, so an empty pick shows a hint and keeps
			// the popup open.
			case R.id.select_finish:
				if (mMultiChannelPlayDeviceAdapter
						.getMultiChannelPlayDeviceInfos().size() <= 0) {
					// 提示要选取
					showToast(R.string.WeiXuanQuRenHeTongDSB);
				} else {
					// 通道选取完成执行replayListDevice方法
					replayListDevice();
				}
				break;
			}
		}
	}

	/**
	 * Row views cached through setTag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView deviceName;
		ImageView checkState;
	}

	/**
	 * One picker row per NVR channel. The adapter keeps its own list of the channel DeviceInfo
	 * references plus a working selection, tempSelectDevList, of at most four, which
	 * replayListDevice copies into selectPlayDevices.
	 */
	public class MultiChannelPlayDeviceAdapter extends BaseAdapter {
		private List<DeviceInfo> multiChannelPlayDeviceInfos = new ArrayList<DeviceInfo>();
		private List<DeviceInfo> tempSelectDevList = new ArrayList<DeviceInfo>();

		public MultiChannelPlayDeviceAdapter(List<DeviceInfo> deviceList) {
			multiChannelPlayDeviceInfos.clear();
			multiChannelPlayDeviceInfos.addAll(deviceList);
		}

		@Override
		public int getCount() {
			// Returns 0 for an empty list, so getView is never called with the null that getItem
			// would return.
			return (multiChannelPlayDeviceInfos != null && multiChannelPlayDeviceInfos
					.size() > 0) ? multiChannelPlayDeviceInfos.size() : 0;
		}

		@Override
		public DeviceInfo getItem(int position) {
			return (multiChannelPlayDeviceInfos != null && multiChannelPlayDeviceInfos
					.size() > 0) ? multiChannelPlayDeviceInfos.get(position)
					: null;
		}

		/**
		 * Syncs the working selection and the check marks with the current play list. All flags
		 * are cleared first; then each device whose channel number matches one in deviceList is
		 * marked. Matching is by channel, so a different DeviceInfo object on the same channel
		 * still counts.
		 */
		public void initSelectStatus(List<DeviceInfo> deviceList) {
			tempSelectDevList.clear();
			tempSelectDevList.addAll(deviceList);
			int i, j;
			for (j = 0; j < multiChannelPlayDeviceInfos.size(); j++) {
				multiChannelPlayDeviceInfos.get(j).isMultiChannelPlay = false;
			}
			for (i = 0; i < deviceList.size(); i++) {
				for (j = 0; j < multiChannelPlayDeviceInfos.size(); j++) {
					if (deviceList.get(i).getiChannel() == multiChannelPlayDeviceInfos
							.get(j).getiChannel()) {
						multiChannelPlayDeviceInfos.get(j).isMultiChannelPlay = true;
						break;
					}
				}
			}
		}

		/**
		 * Returns the working list itself; replayListDevice copies its contents.
		 */
		private List<DeviceInfo> getMultiChannelPlayDeviceInfos() {
			return tempSelectDevList;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(
						LiveViewYLianNvrMultiChannelPlayActivity.this,
						R.layout.item_devicelist_multichannel, null);
				holder = new ViewHolder();
				holder.deviceName = (TextView) convertView
						.findViewById(R.id.device_name_txt);
				holder.checkState = (ImageView) convertView
						.findViewById(R.id.state_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final DeviceInfo device = getItem(position);
			if (device.isMultiChannelPlay)
				holder.checkState
						.setImageResource(R.drawable.guide_btn_choose);
			else
				holder.checkState
						.setImageResource(R.drawable.guide_btn_choose_un);
			// Row text is the channel label, the channel number and the nickname, plus a suffix
			// when offline. Offline rows hide the check icon and ignore taps.
			String dName = getString(R.string.TongDao) + device.getiChannel()
					+ " (" + device.nickName + ")";
			if (!device.online) {
				dName += ("(" + getString(R.string.LiXian) + ")");
				holder.checkState.setVisibility(View.INVISIBLE);
			} else {
				holder.checkState.setVisibility(View.VISIBLE);
			}

			holder.deviceName.setText(dName);

			// 终端设备被选中后回调
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (device.online) {
						// The cap is four. With four chosen, tapping an unchosen channel only
						// shows a toast, while tapping a chosen one unchecks it. The
						// more-than-four branch also refuses.
						if (tempSelectDevList.size() == 4) {
							if (!device.isMultiChannelPlay) {
								showToast(R.string.TongDaoShuLiangYiMan);
								return;
							}
							device.isMultiChannelPlay = !device.isMultiChannelPlay;
						} else if (tempSelectDevList.size() >= 4) {
							showToast(R.string.TongDaoShuLiangYiMan);
							return;
						} else {
							device.isMultiChannelPlay = !device.isMultiChannelPlay;
						}

						// The working list follows the flag. Unchecking removes the first entry on
						// the same channel; checking appends the device. List order is therefore
						// tap order, and it becomes the slot order.
						if (!device.isMultiChannelPlay) {
							for (int i = 0; i < tempSelectDevList.size(); i++) {
								if (tempSelectDevList.get(i).getiChannel() == device
										.getiChannel()) {
									tempSelectDevList.remove(i);
									break;
								}
							}
						} else {
							tempSelectDevList.add(device);
						}
						notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * The adapter copies mMainDevice.getNvrList() once, when the popup is first built.
	 */
	private void initSelectDevicePop() {
		// 初始化多路播放终端设备选择界面
        View selectDevicePopView;
        SelectDevicePopOnClickListener mSelectDevicePopOnClickListener;
        ImageView popBack;
		if (selectDevicePop == null) {
			selectDevicePopView = LayoutInflater.from(this).inflate(
					R.layout.popup_multichannel_device_selector, null);
			selectDevicePop = new PopupWindow(selectDevicePopView,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mSelectDevicePopOnClickListener = new SelectDevicePopOnClickListener();
			popBack = (ImageView) selectDevicePopView
					.findViewById(R.id.back);
			popBack.setImageResource(R.drawable.selector_back_img);
			popBack.setVisibility(View.VISIBLE);
			popBack.setOnClickListener(mSelectDevicePopOnClickListener); /* 返回键关闭窗口 */
			TextView text = (TextView) selectDevicePopView
					.findViewById(com.danale.sdk.R.id.title);
			text.setText(getString(R.string.XuanZeSheXiangJi));
			ListView popDevList = (ListView) selectDevicePopView
					.findViewById(R.id.nvr_child_list);
			selectDevicePopView.findViewById(R.id.select_finish)
					.setOnClickListener(
							mSelectDevicePopOnClickListener);

			mMultiChannelPlayDeviceAdapter = new MultiChannelPlayDeviceAdapter(
					mMainDevice.getNvrList());
			popDevList.setAdapter(mMultiChannelPlayDeviceAdapter);
			selectDevicePop.setAnimationStyle(R.style.AnimationPopEvent);
		}

		// With no current selection, the adapter keeps whatever working selection it already
		// holds.
		if (selectPlayDevices.size() > 0) {// 初始化多选列表状态
			mMultiChannelPlayDeviceAdapter.initSelectStatus(selectPlayDevices);
		}

		// Shown full screen at position 0,0 with no gravity, in the window that holds title_rel.
		selectDevicePop.showAtLocation(title_rel, Gravity.NO_GRAVITY, 0, 0);
	}

	@Override
	public void CallBack_Get_Updatefileinfo(String did, UpdateType mUpdateType) {

	}

	@Override
	public void CallBackGetWIFIList(String did, byte[] pcm, int len) {

	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] bt,
			int length) {
	}

	@Override
	public void CallBackCameraAdvanceInfo(String jdid, String jmodel,
			String jvendor, int version, int channel, int total, int free,
			int valid, int videoquality, int videoflips, int envmode,
			int motionsensitivity, int alarmmode, int recordmode,
			int audioCodec, int pirsetting, int irsetting, int speakervolume,
			int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total,
			int Ystep_pos, int zoomsetting, int nGMTDiff, int osdEnable,
			int isMotionEnable, int ir_led_mode, int capability, byte[] preset,
			String dwUbootVer, String dwEnvVer, String dwKernelVer,
			String dwRootfsVer, String sAppVer, int fgSupportWatchPreset) {

	}

	@Override
	public void CallBack_SetMICParamCallback(String did, int result, int type) {

	}

	@Override
	public void CallBack_SetSpeakParamCallback(String did, int result, int type) {

	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int result,
			int type) {

	}

	@Override
	public void CallBack_SetIRParamCallback(String did, int result, int type) {

	}

	@Override
	public void CallBack_SetIRLedParamCallback(String did, int result, int type) {

	}

	@Override
	public void CallBack_SetPIRParamCallback(String did, int result, int type) {

	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String did, int result,
			int type) {

	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int result,
			int type) {

	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int result,
			int type) {

	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int result,
			int type) {

	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did,
			int result, int type) {

	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int result,
			int type) {

	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, int result,
			int type) {

	}

	@Override
	public void CallBack_SetWifiParamCallback(String did, int result, int type) {

	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int result,
			int type) {

	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean isAddSuccess) {

	}

	@Override
	public void CallBack_DelSensorToPreset(boolean isDelSuccess) {

	}

	@Override
	public void getWifiState(String ssid, int state, int result) {

	}

	@Override
	public void getNvrDeviceInfoCallback(String bootVer, String kernelVer,
			String rootfsVer, String appVer, String manufacturer,
			String productModel, String ip, byte[] timeZome) {

	}

	@Override
	public void callBackIpcAllConfiguration(boolean isConfigurationSuccess) {

	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo ndi) {

	}

	@Override
	public void playStartError(int error) {
	}
	
	@Override
	public void CallBack_ProcessEventSensorReport(String did,
			byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec,
			int EndFlag, int len, int result, int channel) {

	}

	@Override
	public void callBack_PushEventData(String did, byte[] callbackdata,
			int cmdtype, int Eventtype, int t_of_day_sec, int alarmmode,
			int EndFlag, int len, int result, int channel) {

	}

	@Override
	public void callBackRecordFileSearchResult(String did, byte[] buf, int count, long datein_sec, int event, int status, int length, int end) {
	
	}
	

	@Override
	public void callBackCameraParamNotify(String did, int resolution,
			int brightness, int contrast, int hue, int saturation, int flip,
			int fram) {

	}

	@Override
	public void CallBack_CameraCapabilityInfo(String did, String jcDevType,
			String jcProvider, int fgSupportPir, int fgSupportRF,
			int fgSupportMotor, int fgSupportAudioDuplex, int fgSupportBt,
			int fgIrLedUseArrayLed, int fgUseAudioAmpSw,
			int fgIrcutLineInverse, int fgIrcutDrvUseAmp,
			int fgIrcutDetectInverse, int fgDsaCtrlMotor,
			int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn,
			int fgUserSettingAr0130Type, int fgCmosResetDirNormal,
			int fgSupportZibeeMode, int fgConnWifiUseNl80211,
			int fgDefaultEncodeModeIsNTSC, int fgSupportPreset,
			int fgSupportUpg, int fgSupportSetMotorTimer, int fgSupportTimerRf,
			int fgSupportAfsk, int bVer, int newAttributes, int fgSupportAudioIn) {
	}

	@Override
	public void callBackCameraParamInfo(String jdid, String jmodel,
			String jvendor, int version, int channel, int total, int free,
			int valid, int videoquality, int videoflips, int envmode,
			int motionsensitivity, int alarmmode, int recordmode, int audioCodec) {

	}

	@Override
	public void callBack_PlayBackControlResult(String did, int paramType, int result) {
	}

	@Override
	public void callBaceVideoData(String did, byte[] videobuf, int h264Data,
			int len, int width, int height, int time) {
	}

	@Override
	public void callBackMessageNotify(String did, int msgType, int param) {
		if (MainCameraFragment
				.getRunningActivityName(getClass().getSimpleName())) {
			// Messages are dropped when the UID differs (compared ignoring case) or when
			// MainCameraFragment does not report this class as running. msgType becomes what, and
			// param goes into the bundle that connectionHandler reads.
			if (did != null && did.equalsIgnoreCase(mDevUID)) {
				Bundle bundle = new Bundle();
				bundle.putInt("param", param);
				Message msg = new Message();
				msg.what = msgType;
				msg.setData(bundle);
				connectionHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void callBackAudioData(byte[] pcm, int len, int codeid, long sec) {
	}
	
	@Override
	public void callBackH264Data(String did, byte[] h264, int type,
			int size, int onlinenum, int timesec, int channel, AVFrame avframe) {
		// Only a frame of type 1 arriving while the loader shows matters; the dismiss is posted to
		// the UI thread.
		if (mProgressBar.isShowing() && type == 1) {
			runOnUiThread(new Runnable() {
				@Override
                public void run() {
					mProgressBar.dismiss();
				}
			});
		}
	}

	@Override
	public void callBackSetSystemParamsResult(String did, int paramType,
			int result) {
	}

	@Override
	public void callBackGetSystemParamsResult(String did, int paramType,
			int result) {
	}

	@Override
	public void callBackCameraAdvanceInfo(String jdid, String jmodel,
			String jvendor, int version, int channel, int total, int free,
			int valid, int videoquality, int videoflips, int envmode,
			int motionsensitivity, int alarmmode, int recordmode,
			int audioCodec, int pirsetting, int irsetting, int speakervolume,
			int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total,
			int Ystep_pos, int zoomsetting, int nGMTDiff, int osdEnable,
			int isMotionEnable, int ir_led_mode, int capability, byte[] preset,
			String dwUbootVer, String dwEnvVer, String dwKernelVer,
			String dwRootfsVer, String sAppVer, int fgSupportWatchPreset) {

	}

	@Override
	public void callBackGetWIFIList(String did, byte[] pcm, int len) {
	}

	@Override
	public void Callback_GetPresetList(String name, int bIndex, boolean isEnd) {
	}

	@Override
	public void callback_presetAddSuccess(boolean isAddSuccess) {
	}

	@Override
	public void callback_presetDelOneSuccess(boolean isDelOneSuccess) {
	}

	@Override
	public void callback_presetReSuccess(boolean isReSuccess) {
	}

	@Override
	public void callback_GetPresetGuradsInfo(String did, String name,
			int position, int fgSwitch, int wDelaySec) {
	}
	
	/**
	 * Makes dev the selected device and reloads its saved photos and videos. The lists are cleared
	 * and filled by the background task while it holds the lock on mGroupImageMap.
	 */
	private void scannerPhoto(DeviceInfo dev) {
		mCurrentSelectedDevice = dev;
		AsyncTask<Void, Void, Void> loadDataTask = new AsyncTask<Void, Void, Void>() {

			LoadingDialog dialog = null;

			@Override
			protected void onPreExecute() {
				dialog = new LoadingDialog(LiveViewYLianNvrMultiChannelPlayActivity.this);
				dialog.setCancelable(true);
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Holding the lock across clear, scan and sort makes photoHandle, which also locks
				// the map, wait for the sorted result, even though getAllImages posts its message
				// from inside this block.
				synchronized (mGroupImageMap) {
					mImageInfos.clear();
					mGroupImageMap.clear();
					getAllImages();
					Collections.sort(mImageInfos, new ImageInfoComparator());
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Refreshes the list adapter on the UI thread; the grouped data itself reaches the
				// adapter through photoHandle.
				mDataImageListVelbevoAdapter.notifyDataSetChanged();
			}
		};
		loadDataTask.execute();
	
	}

	/**
	 * Scans only when getHelper().isSDCardValid() is true. A missing folder posts 1111, which
	 * photoHandle handles like 1; with the map empty, it then shows the no-photo tip.
	 */
	private void getAllImages() {
		File dir = new File(UbiaApplication.PHOTO_SAVE_URL + mCurrentSelectedDevice.UID + "/");
		if (getHelper().isSDCardValid()) {
			if (!dir.exists()) {
				photoHandle.sendEmptyMessage(1111);
			} else {
				getDeviceImages(dir);
				photoHandle.sendEmptyMessage(1);
			}
		}
	}

	private void getDeviceImages(File dir) {
		File deviceDir = null;
		ImageInfo fileInfo;
		String key;
		// NVR photos sit in a subfolder named by channel number, so channel 3 uses the "3" folder
		// under the UID folder. Other devices use the UID folder itself.
		if (mCurrentSelectedDevice.isNvrHost || mCurrentSelectedDevice.isNvr)// nvr多路播放
			deviceDir = new File(dir.getAbsolutePath() + "/"
					+ mCurrentSelectedDevice.getiChannel());
		else
			deviceDir = new File(dir.getAbsolutePath() + "/");

		// A missing folder adds nothing. Files come in listing order and are sorted later by the
		// caller.
		if (deviceDir.exists()) {
			File[] list = deviceDir.listFiles();
			for (File file : list) {
				if (!file.isDirectory() && file.isFile()) {
					// Names are matched with contains after upper-casing, so ".jpg" anywhere in a
					// name counts, not only as the suffix.
					if (file.getName().toUpperCase().contains(".JPG")
							|| file.getName().toUpperCase().contains(".MP4")) {
						// 过滤小于25kb
						if (file.getName().toUpperCase().contains(".MP4")
								&& file.length() < 25 * 1024) {
							// MP4 files under 25 × 1024 = 25600 bytes are deleted from disk and
							// skipped.
							file.delete();
							continue;
						}
						fileInfo = new ImageInfo();
						fileInfo.name = file.getName();
						fileInfo.path = file.getAbsolutePath();
						fileInfo.uri = "file://" + fileInfo.path;
						fileInfo.lastModifed = file.lastModified();
						fileInfo.device = mCurrentSelectedDevice;
						if (fileInfo.path.toUpperCase().contains(".MP4")) {
							fileInfo.isRecodeImage = true;
						} else {
							fileInfo.isRecodeImage = false;
						}
						// Every kept file goes both to the flat list and to its date group.
						mImageInfos.add(fileInfo);
						// The group key is the first ten characters of the formatted time, the
						// year-month-day part. A new key starts a new list; an existing key
						// appends to it.
						key = DateUtils.getStringTime(fileInfo.lastModifed,
								"yyyy-MM-dd  HH-mm-ss").substring(0, 10);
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
	
	/**
	 * Runs on the main thread. 1111 and 1 push the grouped map into the list adapter and toggle
	 * between the list and the empty tip; 2 refreshes the adapter; 98 shows the saved-photo toast.
	 */
	private Handler photoHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1111:
			case 1: {
				// Locked so that a background reload cannot clear the map while the adapter reads
				// it.
				synchronized (mGroupImageMap) {
					mDataImageListVelbevoAdapter.addAllImg(mGroupImageMap);
					// An empty map, including the missing-folder case, shows the tip in place of
					// the list.
					if (mGroupImageMap.size() == 0) {
						live_photo_lv.setVisibility(View.GONE);
						live_photo_tip_ll.setVisibility(View.VISIBLE);
					}else {
						live_photo_lv.setVisibility(View.VISIBLE);
						live_photo_tip_ll.setVisibility(View.GONE);
					}
				}
				break;
			}
			case 2: {
				mDataImageListVelbevoAdapter.notifyDataSetChanged();
				break;
			}
            case 98: {
                showToast(R.string.ZhaoPianYiBaoCunDaoWDXC);
                break;
            }
			}
		}
	};
	/**
	 * Reconnect attempts in the current loop. It is reset to 0 when the loop sees status 2 or 10,
	 * or when message param 10 arrives.
	 */
	int ConnectCount = 0;

	/**
	 * Restarts the NVR session with its stored nickname, UID and view account; Reconnectrun posts
	 * it 2 s after each StopPPPP.
	 */
	private Runnable startConnectRun = new Runnable() {
		@Override
		public void run() {
			CPPPPChannelManagement.getInstance().StartPPPP(
					mMainDevice.nickName, mDevUID,
					mMainDevice.viewAccount,
					mMainDevice.viewPassword, "");
		}
	};

	/**
	 * One reconnect step. It shows the loader and counts the attempt, then, while connectionStatus
	 * is neither 2 nor 10, stops and restarts the session every 5 s. The eleventh attempt gives
	 * up, returns TO_MAINFRAGMENT_PAGE and finishes. A status of 2 or 10, or a null mMainDevice,
	 * ends the loop and resets its state.
	 */
	Runnable Reconnectrun = new Runnable() {
		@Override
		public void run() {
			mProgressBar.show();
			ConnectCount++;
			if ((mMainDevice != null
					&& mMainDevice.connectionStatus != 2 && mMainDevice.connectionStatus != 10)) {
				if(ConnectCount > 10) {
				    showToast(R.string.LianJieShiBai);
				    setResult(TO_MAINFRAGMENT_PAGE);
					finish();
				}else {
					// Reposted first, so the 5 s interval counts from here. StartPPPP is posted
					// 2 s after StopPPPP, so the main thread is not blocked in between.
					connectionHandler.postDelayed(this, 5000);
					CPPPPChannelManagement.getInstance().StopPPPP(
							mDevUID);
					connectionHandler.postDelayed(startConnectRun, 2000);
				}

			} else {
				ispostingconnect = false;
				ConnectCount = 0;
			}
		}
	};

	/**
	 * Time of the last accepted reconnect trigger; triggers within 3000 ms of it are ignored.
	 */
	private long lasttime = 0;
	private long nowtime = 0;
	/**
	 * True while Reconnectrun is scheduled, so new triggers do not start a second loop.
	 */
	boolean ispostingconnect = false;
	/**
	 * Receives the messages forwarded by callBackMessageNotify for this NVR. what 0 carries a
	 * status in param, and 406 shows a playback failure toast. Any exception during handling is
	 * caught and printed.
	 */
	private Handler connectionHandler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
		    try {
		        msg.getData().getByteArray("data");
                msg.getData().getInt("avChannel");
                switch (msg.what) {
                    case 0: {
                        int param = msg.getData().getInt("param");
                        // Params 5, 3, 6, 7 and 8 start the reconnect loop only while this
                        // activity is running, the UID is longer than 19 characters, and no loop
                        // is pending. A trigger 2500 ms after an accepted one is ignored; one 3500
                        // ms after passes the time check.
                        if (param == 5 || param == 3 || param == 6 || param == 7 || param == 8) {
                        	 nowtime = System.currentTimeMillis();
                             if (nowtime - lasttime > 3000) {
                                lasttime = nowtime;
                                if (MainCameraFragment
                                        .getRunningActivityName(getClass().getSimpleName())) {
                                    if (mDevUID != null && mDevUID.length() > 19 && !ispostingconnect) {
                                        ispostingconnect = true;
                                        connectionHandler.post(Reconnectrun);
                                    }
                                }
                            }
                        } else if (param == 9) {
                        	// Param 9 gives up at once, with the same result code that
                        	// Reconnectrun uses.
                        	showToast(R.string.LianJieShiBai);
                        	setResult(TO_MAINFRAGMENT_PAGE);
        					finish();
                        } else if (param == 2) {
                        	// Param 2 stops the current streams and plays the selection again.
                        	resetMultiplePlayers();
                            play();
                        } else if (param == 10) {
                            // Param 10 logs in with the view account, shows the loader and cancels
                            // any reconnect loop.
                            CPPPPChannelManagement.getInstance().Logindevice(mDevUID,mMainDevice.viewAccount, mMainDevice.viewPassword);
                            if (mProgressBar != null && !mProgressBar.isShowing())
                                mProgressBar.show();
                            connectionHandler.removeCallbacks(Reconnectrun);
                            ispostingconnect = false;
                            ConnectCount = 0;
                        }
                        break;
                    }
                    // 406 only shows a toast; playback state is left unchanged.
                    case 406:
                        showToast(R.string.BoFangShiShiShiPinSB);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }catch (Exception e){
		        e.printStackTrace();
            }
		}
         
	};

	/**
	 * Stops each selected channel's live stream on the NVR and sets the matching slot's channel to
	 * -1; selectPlayDevices itself is left unchanged.
	 */
	private void resetMultiplePlayers() {
		 for (int i = 0; i < selectPlayDevices.size(); i++) {
		 DeviceInfo df = selectPlayDevices.get(i);
		 CPPPPChannelManagement.getInstance().StopPPPPLivestreamFromNvr(mMainDevice.UID,df.getiChannel());
		 if (i == 0) {
		 one_monitor.setChannel(-1);
		 } else if(i == 1){
		 two_monitor.setChannel(-1);
		 }else if(i == 2){
		 three_monitor.setChannel(-1);
		 }else if(i == 3){
		 four_monitor.setChannel(-1);
		 }
		 }
	}

    /** 多路播放终端设备选择点击完成后调用 */
	private void replayListDevice() {
		// The previous selection and highlight are dropped before the old streams stop and the new
		// list is applied.
		mCurrentSelectedDevice = null;
		chooseNo = -1;
		resetMultiplePlayers();

    	if (amplification_monitor != null) {
			amplification_monitor.setChannel(-1);
			amplification_monitor.setVisibility(View.GONE);
		}
		monitor_llayout.setVisibility(View.VISIBLE);
		live_photo_lv.setVisibility(View.GONE);
		live_photo_tip_ll.setVisibility(View.GONE);
		selectPlayDevices.clear();
		// Copies the picker's working list, so further taps in the picker do not change the
		// playing list until the next finish.
		selectPlayDevices.addAll(mMultiChannelPlayDeviceAdapter
				.getMultiChannelPlayDeviceInfos());
		// The first channel becomes selected and its photos load; the loader stays up until
		// callBackH264Data sees a frame of type 1.
		if (selectPlayDevices.size() > 0) {
			scannerPhoto(selectPlayDevices.get(0));
			changeSelectedBackground(true, 1);
			mProgressBar.show();
		}
		play();
		// The popup exists here: this method is reached from its finish button, or from message
		// 102, which onResume sends only after this method has set firstIn.
		selectDevicePop.dismiss();
		firstIn = true;
	}

    /** 放大播放窗口 */
	private boolean isAmplification = false;

	/**
	 * Turning zoom on clears every grid slot's channel and shows a new enlarged view for
	 * mCurrentSelectedDevice. Turning it off removes that view and hands the channels back to the
	 * grid.
	 */
	private void zoomPlay(boolean isAmplification) {
		this.isAmplification = isAmplification;
		if (isAmplification) {
			// 放大播放
			if (one_monitor != null)
				one_monitor.setChannel(-1);
			if (two_monitor != null)
				two_monitor.setChannel(-1);
			if (three_monitor != null)
				three_monitor.setChannel(-1);
			if (four_monitor != null)
				four_monitor.setChannel(-1);
			// The old enlarged view is removed and detached, and a new GLView is built with the
			// same id, so its touch callbacks still report amplification_monitor and a double
			// click on it ends zoom.
			rlmonitor.removeView(amplification_monitor);
			if (amplification_monitor != null) {
				amplification_monitor.deattachCamera();
				amplification_monitor = null;
			}
			amplification_monitor = (GLView) findViewById(R.id.amplification_monitor);
			amplification_monitor = new GLView(this);
			amplification_monitor.setId(R.id.amplification_monitor);
			amplification_monitor.setmUid(mDevUID);
			amplification_monitor.setMyGLViewTouch(setMyGLViewTouch);
			// Added at 250 dp, then resized: full height in landscape, the grid's measured height
			// in portrait.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
                    dpUtils.dp2px(this, 250));
			amplification_monitor.setLayoutParams(params);
			rlmonitor.addView(amplification_monitor, params);

			monitor_llayout.setVisibility(View.INVISIBLE);

			amplification_monitor.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams par = amplification_monitor.getLayoutParams();
			if (isHorizontal)
				par.height = ViewGroup.LayoutParams.MATCH_PARENT;
			else
				par.height = monitor_llayout.getHeight();
			par.width = ViewGroup.LayoutParams.MATCH_PARENT;
			amplification_monitor.setLayoutParams(par);

			amplification_monitor.setZOrderOnTop(true);
			// Requires mCurrentSelectedDevice; each caller sets it through scannerPhoto first.
			amplification_monitor.attachCamera(null,
					5, mCurrentSelectedDevice);
			LogHelper.d("  \u64ad\u653e\u901a\u9053\uff1a" + mCurrentSelectedDevice.getiChannel());
			amplification_monitor.setChannel(mCurrentSelectedDevice
					.getiChannel()); // 放大通道id
		} else {
			// 结束放大播放
			rlmonitor.removeView(amplification_monitor);

			// Ending zoom shows the grid and gives each slot its channel back in list order. The
			// field still refers to the removed view until the next zoom.
			monitor_llayout.setVisibility(View.VISIBLE);

			if (selectPlayDevices.size() > 0) {
				for (int i = 0; i < selectPlayDevices.size(); i++) {
					DeviceInfo tempDev = selectPlayDevices.get(i);
					if (i == 0) {
						one_monitor.setChannel(tempDev.getiChannel());
					} else if (i == 1) {
						two_monitor.setChannel(tempDev.getiChannel());
					} else if (i == 2) {
						three_monitor.setChannel(tempDev.getiChannel());
					} else if (i == 3) {
						four_monitor.setChannel(tempDev.getiChannel());
					}
				}
			}
			
		}
	}

	/**
	 * Orders newest first by lastModifed: with lhs at 100 and rhs at 200 the result is 1, so lhs
	 * sorts after rhs. A null rhs gives -1 and a null lhs gives 1, which puts nulls last.
	 */
	private class ImageInfoComparator implements Comparator<ImageInfo> {
		@Override
		public int compare(ImageInfo lhs, ImageInfo rhs) {
			return rhs != null ? (lhs == null ? 1
					: rhs.lastModifed - lhs.lastModifed >= 0 ? (rhs.lastModifed
							- lhs.lastModifed > 0 ? 1 : 0) : -1) : -1;
		}
	}

	/**
	 * GLView callbacks with the same slot mapping as MyGestureListener. A click selects a slot's
	 * channel, a double click also enlarges it, and a double click on the enlarged view ends zoom.
	 */
	GLView.GLViewTouch setMyGLViewTouch = new GLView.GLViewTouch() {
		@Override
		public void ubiaGLViewDoubleClick(int id) {
			if (id == R.id.one_monitor) {
				if (selectPlayDevices.size() > 0) {
					scannerPhoto(selectPlayDevices.get(0));
					changeSelectedBackground(true, 1);
					zoomPlay(true);
				}
			} else if (id == R.id.two_monitot) {
				if (selectPlayDevices.size() > 1) {
					scannerPhoto(selectPlayDevices.get(1));
					changeSelectedBackground(true, 2);
					zoomPlay(true);
				}
			} else if (id == R.id.three_monitor) {
				if (selectPlayDevices.size() > 2) {
					scannerPhoto(selectPlayDevices.get(2));
					changeSelectedBackground(true, 3);
					zoomPlay(true);
				}
			}else if (id == R.id.four_monitot) {
				if (selectPlayDevices.size() > 3) {
					scannerPhoto(selectPlayDevices.get(3));
					changeSelectedBackground(true, 4);
					zoomPlay(true);
				}
			}else if(id == R.id.amplification_monitor) {
				zoomPlay(false);
			}
		}

		@Override
		public void ubiaGLViewClick(int id) {
			if (id == R.id.one_monitor) {
				if (selectPlayDevices.size() > 0) {
					scannerPhoto(selectPlayDevices.get(0));
					changeSelectedBackground(true, 1);
				}
			} else if (id == R.id.two_monitot) {
				if (selectPlayDevices.size() > 1) {
					scannerPhoto(selectPlayDevices.get(1));
					changeSelectedBackground(true, 2);
				}
			} else if (id == R.id.three_monitor) {
				if (selectPlayDevices.size() > 2) {
					scannerPhoto(selectPlayDevices.get(2));
					changeSelectedBackground(true, 3);
				}
			}else if (id == R.id.four_monitot) {
				if (selectPlayDevices.size() > 3) {
					scannerPhoto(selectPlayDevices.get(3));
					changeSelectedBackground(true, 4);
				}
			}
		}
	};

	/**
	 * Sizes the grid as a 16:9 box spanning the display width: a width of 1080 px gives 1080 ×
	 * 0.5625 = 607.5, cast to 607 px. Only portrait is resized, and initView calls this only when
	 * UbiaApplication.isHD is set.
	 */
	private void defaultPlayViewHeight(){
		//动态调整1920*1080播放视频的高度
		int w = getWindowManager().getDefaultDisplay().getWidth();
		
	    
	    RelativeLayout.LayoutParams paramsrl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (w * 0.5625f));
		if (monitor_llayout!= null && !isHorizontal)
			monitor_llayout.setLayoutParams(paramsrl);
	}

	@Override
	public void countback(int count) {
	}

	@Override
	public void TimeTickback(int timetick) {
		
	}

	@Override
	public void shouldClearBuffer() {
	}

	@Override
	public void AudioRecordData(byte[] recData, int len, int codeId) {
		
	}

	@Override
	public void callBack433Data(String did, byte[] callback433data,
								int cmdtype, int EditCmd, int AllCounts, int saveIndex, int EndFlag,
								int len, int result) {
		
	}

}
