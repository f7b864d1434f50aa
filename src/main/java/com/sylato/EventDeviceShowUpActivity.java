/*
 * Searches an NVR for recorded events over a chosen time range and set of channels, lists them
 * grouped by day, and plays the chosen event back with video, audio, seek and pause. A filter
 * popup posts MSG_SEARCH_EVENT to mHandler. searchEventList then sends a channel-bitmask query,
 * and each result returns through the NvrSettingInterface callback as message 793 into ipc_list,
 * which EventAdapter renders. Tapping a row starts playback through CPPPPChannelManagement. Frame
 * callbacks post message 99 to handler, which draws the last decoded bitmap and moves the seek
 * bar. eventOrigin, mEvtTime2, eventInfo and mMediaState are shared by the search, playback,
 * pause, reconnect and rotation paths.
 */
package com.sylato;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.getCountBack;
import com.sylato.EventDeviceFragment.EventInfo;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NvrSetting_Manager;
import com.sylato.manager.Session_Manager;
import com.sylato.manager.callbackif.NvrSettingInterface;
import com.sylato.manager.callbackif.SessionManagerInterface;
import com.sylato.util.AudioPlayer;
import com.sylato.util.CustomBuffer;
import com.sylato.util.CustomBufferData;
import com.sylato.util.CustomBufferHead;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.SavePhoto;
import com.sylato.util.StringUtils;
import com.sylato.util.TimeLineUtil;
import com.sylato.util.ToastUtils;
import com.sylato.vr.GLView;
import com.sylato.widget.DeviceSelectPopupWindow;
import com.sylato.widget.PopEventScreening;
import com.zhishi.NVRIPC.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import object.h264.native264.H264DateCallBackService;

/**
 * Implements the player, counter and H.264 callback interfaces, so the native layer can push
 * frames, audio, control results and buffer counts directly into this activity. Most of these
 * callbacks only pack their arguments into a Bundle and post it to a Handler, so views are touched
 * from the handler instead.
 */
public class EventDeviceShowUpActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, BridgeService.PlayInterface, getCountBack,
		H264DateCallBackService.H264DateInterface {
	/**
	 * Filter popup, rebuilt on every showScreenEventWindow call and preset from the current search
	 * values; dismissed in onDestroy and when a new search starts.
	 */
	private PopEventScreening mScreenEventWindow;

	/**
	 * Both bounds are in milliseconds, copied from the MSG_SEARCH_EVENT bundle. They are passed
	 * into both popups to preset them and shown in the summary as "MM/dd/HH:mm~MM/dd/HH:mm".
	 */
	private long mStartTime = 0;// 起始时间
	private long mEndTime = 0;// 截止时间
	/**
	 * Starts as the intent's device UID; searchEventList overwrites it with the UID of the
	 * selected channel, and the playback control calls address that UID.
	 */
	private String mUid = "";// 当前设备的ID
	private int mEventType = -1;
	private int searchEventList = -1;
	private int mCameraChannel = -1;// ipc通道号
	/**
	 * The same list object is handed to EventAdapter, so clearing or adding here changes the rows
	 * after notifyDataSetChanged. Collections.sort is applied to it when a search ends, so
	 * EventInfo has to be Comparable.
	 */
	public List<EventInfo> ipc_list = Collections
			.synchronizedList(new ArrayList<EventInfo>());
	private EventAdapter mAdapter;
	private Boolean mIsSearchingEvent = false;
	/**
	 * Maps a row position to the "yyyy-MM-dd" date of the rows that carry a day header; cleared
	 * with each new search so headers are worked out again.
	 */
	private Map<Integer, String> dateMap = new HashMap<Integer, String>();

	private MyHandler mHandler;// 消息机制
	private ListView lvEventList;
	private ProgressBar listprogress;// 列表等待框
	private TextView tv_event_searchtime, tv_event_count; // 搜索事件的时间、数量
	private LinearLayout ll_event_count;// 搜索事件的时间、数量布局
	private LinearLayout event_no_tip_ll;
	private ImageView back;// 返回按钮
	private TextView title;// 标题
	private ImageView rightImg;// 事件筛选按钮
	private ImageView snapShotIcon;
	private int event_timelength;// 视频时长
	private RelativeLayout title_rel;// 标题布局
	private RelativeLayout live_title;
	private RelativeLayout event_list_rel;
	private SeekBar mSeekBar;
	private DeviceInfo mDeviceInfo;
	private String uid;// 当前设备的ID
	private boolean isFirstEnter;
	private Monitor monitor = null;
	private ProgressDialog progressDialog;
	public static final int MSG_SEARCH_EVENT = 1001;
	/**
	 * Holds the single instance handed out by getInstance.
	 */
	public static EventDeviceShowUpActivity eventDeviceFragment;
	int currentseek = 0;
	int NextSeek = 0;
	private int reseek = 0;
	int nvrConversionChannel;
	int mNvrChannel;
	int position;
	public View view;
	private boolean isPlayClick = false;
	// *********************播图********************************
	private ImageView pause, close_palyback;
	private ImageButton iv_full_screen;
	private TextView nowTime, totalTime;
	private ProgressBar progress;
	// **********************************************************
	private FrameLayout monitorLayout;
	private boolean isLandScape;
	private boolean isFirst = true;
	private boolean reConing = false;
	private boolean isShowOne;
	private boolean isPlayend;
	private boolean bInitH264;
	private boolean replayseek = false;

	/**
	 * Creates the instance on first call and caches it in the static field; every later call
	 * returns that same object.
	 */
	public static EventDeviceShowUpActivity getInstance() {
		LogHelper.i("IOTCamera", "====into  eventDeviceFragment camera====");
		if (eventDeviceFragment == null) {
			eventDeviceFragment = new EventDeviceShowUpActivity();
		}
		return eventDeviceFragment;
	}

	private DeviceSelectPopupWindow mScreenEventWindow2;

	@Override
	protected void onDestroy() {
		// The filter popup is dismissed before super.onDestroy so its window is not left attached
		// to a destroyed activity.
		dimssPopupWindow(mScreenEventWindow);
		super.onDestroy();
	}

	/**
	 * week/week2 are read with the weekday from TimeLineUtil.getWeek minus one; Month/Month2 are
	 * read with the month from TimeLineUtil.getMonth. The Chinese or English array is chosen by
	 * UbiaApplication.isChinaSetting.
	 */
	private String week[] = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日",};
	private String week2[] = {"Monday", "Tuesday", "Wednesday", "Thursday",
			"Friday", "Saturday", "Sunday",};
	private String Month[] = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月",
			"9月", "10月", "11月", "12月",};
	private String Month2[] = {"Jan. ", "Feb.", "Mar.", "Apr.", "May.", "Jun.",
			"Jul.", "Aug.", "Sep.", "Oct.", "Nov.", "Dec.",};
	private String dateNowStr;
	private int today_year, today_month, today_day;
	/**
	 * timelast starts at construction time, so the first frame is measured against it. timeseclast
	 * remembers the last second written to nowTime, so the clock is redrawn only when the second
	 * changes.
	 */
	private long timenow, timelast = System.currentTimeMillis(), timeseclast = 0L;
	/**
	 * Value 1 selects the NVR playback, seek, pause and stop calls, and value 2 selects the
	 * child-SD ones; with any other value no playback is started.
	 */
	private int eventOrigin = -1; //区分设备事件和录像事件，查看事件回放，搜索事件列表要用到

	/**
	 * Plain int codes for the player state. runnableRef can also store 0, which matches none of
	 * them, so refreshPauseBtn then shows the play icon.
	 */
	private static class MediaState {
		static int Playing = 1;
		static int Pause = 2;
		static int Stop = 3;
	}

	/**
	 * Starts at Stop. Playing is set when the device reports a start (control result 6 or 16), and
	 * Pause only by the pause button.
	 */
	private int mMediaState = MediaState.Stop;
	Boolean IsmVoiceComeFromDev;
	private static final String STR_MSG_PARAM = "msgparam";
	private static final String STR_DID = "did";
	private CustomBuffer AudioBuffer = null;
	private AudioPlayer audioPlayer = null;
	private Bitmap bitMap;
	private static final int AUDIO_BUFFER_START_CODE = 0xFF00FF;
	/**
	 * Channels picked in the device-select window. searchEventList turns those with channel 0..31
	 * into the search bitmask and takes the UID from them.
	 */
	public List<DeviceInfo> mSelected_ipc_list = new ArrayList<DeviceInfo>();
	private String selectDevMainUid = "";
	/**
	 * Event currently playing. It is read by the snapshot button, seeking, reconnect restarts and
	 * the rotation rebuilds.
	 */
	private EventInfo eventInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(EventDeviceShowUpActivity.this).inflate(
				R.layout.fragment_screening_event, null);
		setContentView(view);
		getHelper().initPower();
		isFirstEnter = true;
		// Without extras the UID stays empty and isShowOne is set, so the device lookup below is
		// skipped and mDeviceInfo is first set on an item tap.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			uid = bundle.getString("dev_uid");
			mNvrChannel = bundle.getInt("nvrChannel", 0);
			nvrConversionChannel = bundle.getInt("nvrConversionChannel", -1);

		} else {
			uid = "";
			isShowOne = true;
		}
		LogHelper.v("test", "dev_uid= " + uid);
		mUid = uid;
		// Finds the device whose UID matches (ignoring case). If it has a child list and
		// mNvrChannel > 0, the child on the wanted channel is used; otherwise the whole device is
		// used. Example: nvrChannel 2 and nvrConversionChannel 5 differ, so the child with channel
		// 5 is looked for.
		if (mDeviceInfo == null && mUid != null && !StringUtils.isEmpty(mUid)) {
			for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {
				if (mUid.equalsIgnoreCase(deviceInfo.UID)) {
					List<DeviceInfo> tempDev = deviceInfo.getNvrList();
					if (tempDev != null && tempDev.size() > 0
							&& mNvrChannel > 0) {
						for (int i = 0; i < tempDev.size(); i++) {
							int tempChannel = mNvrChannel;
							if (nvrConversionChannel != mNvrChannel) {
								tempChannel = nvrConversionChannel;
							}
							if (tempDev.get(i).getiChannel() == tempChannel) {
								mDeviceInfo = tempDev.get(i);

								break;
							}

						}
					} else {
						mDeviceInfo = deviceInfo;
					}

					break;
				}
			}

		}
		// Registered here so playback callbacks reach this activity before onResume registers it
		// again.
		CPPPPChannelManagement.getInstance().setPlayInterface(this);
		// The device-select popup opens half a second later, once the title anchor is attached to
		// the window; message 323 cancels this pending post.
		handler.postDelayed(ShowPopuScreen, 500);
		AudioBuffer = new CustomBuffer();
		// The player is built over the same buffer that callBackAudioData fills, and
		// StartAudio/StopAudio clear it around each event.
		audioPlayer = new AudioPlayer(AudioBuffer);// 开辟一个buffer缓存区用来播放
		LogHelper.v("SAvEvent", "oncreate  mMediaState =" + mMediaState);
		// Runs before initView so today's date is ready when the adapter labels rows "today" or
		// "yesterday".
		getTimeLine();
		initView();
		// 设置竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Changes only uid; mUid and mDeviceInfo keep whatever onCreate resolved.
	 */
	public void setUID(String id) {
		this.uid = id;

	}

	public void setIsShowOne(boolean isShowOne) {
		this.isShowOne = isShowOne;
		// The window is reopened only after the portrait views and mHandler exist, that is once
		// initView has run and cleared isFirst.
		if (!isFirst && rightImg != null && mHandler != null) {
			showScreenEventWindow();
		}
	}

	public void getTimeLine() {
		// Caches today's date as "yyyy-MM-dd" plus its year, month and day. EventAdapter compares
		// each row's date against these, and it is computed once per onCreate.
		Date d = new Date();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		dateNowStr = sdf.format(d);
		today_month = TimeLineUtil.getMonth(dateNowStr); // 今天在一年中所在月份
		today_day = TimeLineUtil.getDay(dateNowStr); // 今天在一个月中所在日期
		today_year = Integer.parseInt(dateNowStr.substring(0, 4)); // 今天所在的年			
	}

	private void initView() {
		// The two branches bind different layouts. Portrait binds the list, player and toolbar;
		// landscape binds only the player controls of activity_play_back_landscape. The Monitor id
		// differs between the layouts, so the branch must match the layout that was set just
		// before.
		if (!isLandScape) {
			listprogress = (ProgressBar) findViewById(R.id.listprogress);
			listprogress.setVisibility(View.GONE);
			// A fresh MyHandler replaces mHandler on every portrait bind. Popups built earlier
			// keep the instance they were given, which still works on this activity's fields.
			mHandler = new MyHandler();
			back = (ImageView) findViewById(R.id.back);
			back.setImageResource(R.drawable.selector_back_img);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(this);
			event_no_tip_ll = (LinearLayout) findViewById(R.id.event_no_tip_ll);
			event_no_tip_ll.setVisibility(View.GONE);
			title = (TextView) findViewById(com.danale.sdk.R.id.title);
			title.setText(getResources()
					.getString(R.string.ShiJianHuiFang));
			rightImg = (ImageView) findViewById(R.id.right_image2);
			rightImg.setVisibility(View.VISIBLE);
			rightImg.setImageResource(R.drawable.selector_screening_event);
			rightImg.setOnClickListener(this);
			snapShotIcon = (ImageView) findViewById(R.id.right_image);
			snapShotIcon.setImageResource(R.drawable.selector_live_camera_img);
			snapShotIcon.setVisibility(View.VISIBLE);
			snapShotIcon.setOnClickListener(this);
			// Hidden until an event is playing; onItemClick and fillData2 show it.
			snapShotIcon.setVisibility(View.GONE);
			findViewById(R.id.left_ll).setOnClickListener(this);
			ll_event_count = (LinearLayout) findViewById(R.id.ll_event_count);
			tv_event_searchtime = (TextView) findViewById(R.id.tv_event_searchtime);
			tv_event_count = (TextView) findViewById(R.id.tv_event_count);
			lvEventList = (ListView) findViewById(R.id.lstEventList);
			mAdapter = new EventAdapter(this, ipc_list);
			lvEventList.setAdapter(mAdapter);
			title_rel = (RelativeLayout) findViewById(R.id.title_rel);
			lvEventList.setOnItemClickListener(this);
			nowTime = (TextView) findViewById(R.id.nowTime);
			totalTime = (TextView) findViewById(R.id.totalTime);
			mSeekBar = (SeekBar) findViewById(org.xwalk.core.R.id.seek_bar);
			progress = (ProgressBar) findViewById(R.id.progress);
			monitor = (Monitor)this.findViewById(R.id.monitorLayout1);
			// The seek bar counts seconds of the event, and event_timelength is 0 until a row is
			// chosen.
			mSeekBar.setMax(event_timelength);
			pause = (ImageView) findViewById(R.id.pause);
			close_palyback = (ImageView) findViewById(R.id.close_palyback);
			monitorLayout = (FrameLayout) findViewById(R.id.monitorLayout);
			iv_full_screen = (ImageButton) findViewById(R.id.iv_full_screen);
			iv_full_screen.setOnClickListener(this);
			event_list_rel = (RelativeLayout) findViewById(R.id.event_list_rel);
			// Clearing isFirst lets setIsShowOne reopen the filter window from now on.
			isFirst = false;
		}
		if (isLandScape) {
			isFirstEnter = false;
			back = (ImageView) findViewById(R.id.back);
			back.setImageResource(R.drawable.selector_back_img);
			back.setVisibility(View.VISIBLE);
			title = (TextView) findViewById(com.danale.sdk.R.id.title);
			title.setText(getResources()
					.getString(R.string.ShiJianHuiFang));
			findViewById(R.id.left_ll).setOnClickListener(this);
			live_title = (RelativeLayout) this.findViewById(R.id.live_title);
			// mutate() gives this view its own drawable copy, so the alpha (58 of 255) does not
			// change other views sharing the same background.
			live_title.getBackground().mutate().setAlpha(58);
			progress = (ProgressBar) findViewById(R.id.progress);
			nowTime = (TextView) findViewById(R.id.nowTime);
			totalTime = (TextView) findViewById(R.id.totalTime);
			mSeekBar = (SeekBar) findViewById(org.xwalk.core.R.id.seek_bar);
			monitor = (Monitor)this.findViewById(R.id.monitorLayout);
			mSeekBar.setMax(event_timelength);
			pause = (ImageView) findViewById(R.id.pause);
			iv_full_screen = (ImageButton) findViewById(R.id.iv_full_screen);
			iv_full_screen.setOnClickListener(this);
		}
	}

	/** 显示事件筛选窗体 */
	public void showScreenEventWindow() {
		// A new popup is built each time with the current range, type and origin, so it opens with
		// those values preset. Its dismiss listener re-enables sensor rotation only while a player
		// is visible, and portrait is forced while the popup is open.
		mScreenEventWindow = new PopEventScreening(this, title_rel, mHandler,
				mStartTime, mEndTime, mEventType, eventOrigin);
		mScreenEventWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (monitorLayout.isShown()) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}
		});
		mScreenEventWindow.disSdCardPlane();// 隐藏 SD 卡计划
		// 设置 竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mScreenEventWindow.showAsDropDown(title_rel, 0, 0);
		// Applied after showing so the popup can show or hide its camera list for the
		// single-device case.
		mScreenEventWindow.setIsShwoCameraList(isShowOne);
	}

	/** 将dp转换为px */
	public int Dp2Px(float dp) {
		// Adds 0.5 before truncating to round to the nearest pixel. Example: density 2.0 and
		// 10.3dp gives 21.1, which becomes 21.
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/** 无事件提示 */
	private void setNoEventTip() {

		// Shows the "no event" tip only for an empty list; the list spinner is hidden either way.
		if (ipc_list != null && ipc_list.size() > 0) {
			event_no_tip_ll.setVisibility(View.GONE);
			listprogress.setVisibility(View.GONE);
		} else {
			event_no_tip_ll.setVisibility(View.VISIBLE);
			listprogress.setVisibility(View.GONE);
		}
	}


	/** 关闭popupWindow */
	private void dimssPopupWindow(PopupWindow pw) {
		// Accepts null and already closed windows, so callers can pass popups that were never
		// created.
		if (pw != null && pw.isShowing()) {
			pw.dismiss();
		}
	}
	/** 点击监听 */
	@Override
	public void onClick(View v) {
		// hasClick marks that portrait was forced by a button. fillData2 then waits 300 ms
		// (message 222) before handing rotation back to the sensor, so the sensor does not turn
		// the screen straight back.
		switch (v.getId()) {
			case R.id.left_ll:
				if (isLandScape) {
					isLandScape = false;
					hasClick = true;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else if (!isLandScape) {
					quit();
					finish();
				}
				break;
			case R.id.back:
				// Closes the device-select popup, then tears down playback before finishing.
				dimssPopupWindow(mScreenEventWindow2);
				quit();
				finish();
				break;
			case R.id.iv_full_screen:
				System.gc();
				if (isLandScape) {
					isLandScape = false;
					hasClick = true;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else if (!isLandScape) {
					// isLandScape is set here, before onConfigurationChanged reports the new
					// orientation.
					isLandScape = true;
					EventDeviceShowUpActivity.this
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				break;
			case R.id.right_image2:// 事件筛选
				// The filter button opens the device-select window, and showDeviceSelectWindow
				// first stops any running playback through quit().
				if (mScreenEventWindow != null) {
					mScreenEventWindow.dismissPopupWindow(mScreenEventWindow);
				}
				showDeviceSelectWindow();
				break;
			case R.id.right_image:
				// SavePhoto gets a DeviceInfo holding only the playing event's UID and channel,
				// plus handler; that handler shows the saved-to-album toast on message 98.
				DeviceInfo device = new DeviceInfo();
				device.UID = eventInfo.uid;
				device.setiChannel(eventInfo.eventSubordinateChannel);
				// Saves the last decoded picture; none is there before the first frame.
				if (!StringUtils.isEmpty(device.UID) && bitmap != null) {
					SavePhoto savePhoto = new SavePhoto(bitmap, device,
							EventDeviceShowUpActivity.this, handler);
					savePhoto.savePhotoToSystem();
				}
				break;
			default:
				break;
		}
	}

	private boolean hasClick;

	/**
	 * Passes state to the landscape activity through its static fields, which must be set before
	 * startActivity.
	 */
	private void setScreen() {
		PlayBackLandscapeActivity.deviceInfo = mDeviceInfo;
		PlayBackLandscapeActivity.mEventInfo = eventInfo;
		PlayBackLandscapeActivity.mMediaState = mMediaState;
		PlayBackLandscapeActivity.mUid = mUid;
		LogHelper.v("SAvEvent", " mMediaState = " + mMediaState);
		Intent intent = new Intent(this, PlayBackLandscapeActivity.class);
		startActivity(intent);
	}

	/**
	 * Tap debounce: taps less than 1000 ms after the last accepted one are ignored. poslast is the
	 * highlighted row, and -1 means none.
	 */
	long LastClickTime = 0;
	long ThisClickTime = 0;
	int poslast = -1;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The device is looked up again from the UID of the last search on every tap, and nothing
		// plays unless that device is online.
		mDeviceInfo = MainCameraFragment.getexistDevice(selectDevMainUid);
		isFirstEnter = false;
		// Example: a tap at 10.2 s after one accepted at 9.5 s is 700 ms apart and is ignored.
		if (ipc_list.size() != 0 && ipc_list.size() >= position && !isPlayClick) {
			ThisClickTime = System.currentTimeMillis();
			if (ThisClickTime - LastClickTime >= 1000) {
				LastClickTime = ThisClickTime;
				if (poslast >= 0) {
					// The previous highlight is cleared even if the online check below rejects
					// this tap.
					ipc_list.get(poslast).isselect = false;
				}
				if (position >= 0 && mDeviceInfo != null && mDeviceInfo.online) {
					ll_event_count.setVisibility(View.GONE);
					monitorLayout.setVisibility(View.VISIBLE);
					snapShotIcon.setVisibility(View.VISIBLE);
					poslast = position;
					eventInfo = ipc_list.get(position);
					mEvtTime2 = eventInfo.eventStartTime;
					event_timelength = eventInfo.Mp4Time;
					eventInfo.isselect = true;
					mSeekBar.setMax(event_timelength);
					if(monitor == null){
						monitor = (Monitor)this.findViewById(R.id.monitorLayout1);
					}
					monitor.setMaxZoom(3.0F);
					totalTime.setText(secToTime(event_timelength));
					setUpBottomView();
					// When a stream is already playing, waits briefly before the new start request
					// is sent.
					if (mMediaState == MediaState.Playing) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Origin 1 uses the device's UID and the event's own channel. Origin 2 uses
					// mUid, mNvrChannel and the device's channel.
					if (eventOrigin == 1) {
						CPPPPChannelManagement
								.getInstance()
								.StartPlayBackForNvr(mDeviceInfo.UID, eventInfo.eventStartTime, eventInfo.eventSubordinateChannel);
					} else if (eventOrigin == 2) {
						CPPPPChannelManagement.getInstance()
								.StartPlayBackForNvrChildSD(mUid,
										eventInfo.eventStartTime, mNvrChannel, mDeviceInfo.getiChannel());
					}
					// Buffer-count reports go to countback, which pauses and resumes the stream to
					// keep it near a target level.
					CPPPPChannelManagement.getInstance().setgetCountBack(this);
					StartAudio(mDeviceInfo);
					EventInfo eventinfo = eventInfo;
					this.monitor.mEnableDither = true;
					if (mDeviceInfo != null)
						this.monitor.attachCamera(mDeviceInfo.getSnapshot());
					else {
						this.monitor.attachCamera(null);
					}
					// The state stays Stop until the device reports a start (message 797, type 16
					// or 6). runnableRef warns after 5 s if that has not happened, and message 120
					// clears isPlayend at the same time.
					mMediaState = MediaState.Stop;
					this.audioPlayer.Stop = false;
					CPPPPChannelManagement.getInstance().setStopPlaybacking(mUid, false);
					handler.postDelayed(runnableRef, 5000);
					refreshPauseBtn();
					mAdapter.notifyDataSetChanged();
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					handler.sendEmptyMessageDelayed(120, 5000);
				}
			}
		}

	}

	/**
	 * @description 退出当前回播
	 */
	private synchronized void quit() {
		// Detaches the picture and nulls monitor, so later paths look it up again. Device playback
		// and audio are stopped only if an event was started (mEvtTime2 non-zero) and the device
		// is known. The whole list area is hidden until the next MSG_SEARCH_EVENT shows it again.
		boolean fQuit = true;
		LogHelper.v("SAvEvent", "quit = " + fQuit);
		if (fQuit) {

			if (monitor != null) {
				monitor.deattachCamera();
				monitor = null;
			}
			LogHelper.v("deviceinfo", " PlaybackActivity.this.quit(2)");
			if (mEvtTime2 != 0 && mDeviceInfo != null) {
				if (mUid != null && mUid.length() > 0) {
					if (eventOrigin == 1) {
						CPPPPChannelManagement.getInstance()
								.StopPlayBackForNvr(mUid, mNvrChannel);
					} else if (eventOrigin == 2) {
						CPPPPChannelManagement.getInstance()
								.StopPlayBackForNvrChildSD(mUid, mNvrChannel);
					}
				}
				StopAudio();
			}

			monitorLayout.setVisibility(View.GONE);
			ll_event_count.setVisibility(View.GONE);
			snapShotIcon.setVisibility(View.GONE);
			event_no_tip_ll.setVisibility(View.GONE);
			event_list_rel.setVisibility(View.GONE);
		}

	}

	private synchronized void quit2() {
		// Same teardown as quit, but keeps the list with its result summary visible and forces
		// portrait; the close button of the player uses it.
		boolean fQuit = true;
		LogHelper.v("SAvEvent", "quit = " + fQuit);
		if (fQuit) {

			if (monitor != null) {
				monitor.deattachCamera();
				monitor = null;
			}
			LogHelper.v("deviceinfo", " PlaybackActivity.this.quit(2)");
			if (mEvtTime2 != 0 && mDeviceInfo != null) {
				if (mUid != null && mUid.length() > 0) {
					if (eventOrigin == 1) {
						CPPPPChannelManagement.getInstance()
								.StopPlayBackForNvr(mUid, mNvrChannel);
					} else if (eventOrigin == 2) {
						CPPPPChannelManagement.getInstance()
								.StopPlayBackForNvrChildSD(mUid, mNvrChannel);
					}
				}
				StopAudio();
			}

			monitorLayout.setVisibility(View.GONE);
			ll_event_count.setVisibility(View.VISIBLE);
			snapShotIcon.setVisibility(View.GONE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}


	/**
	 * Shared counters for countback: dirCount counts reports in a row past a threshold, and
	 * pauseCount is the count at the last pause or resume.
	 */
	int dirCount = 0;
	int pauseCount = 0;

	@Override
	public void onResume() {
		// Registers again the callbacks that onPause dropped; H264DateInit here is paired with
		// H264DateFree in onPause. Device playback is resumed only if the state was Playing.
		super.onResume();
		LogHelper.v("SAvEvent", "onResume  mMediaState =" + mMediaState);
		if (monitor != null) {
			monitor.setMaxZoom(3.0f);
		}
		// Before any event is chosen this shows "00:00:00", because event_timelength is 0.
		totalTime.setText(secToTime(event_timelength));
		getHelper().openPower();
		if (mDeviceInfo != null && monitor != null) {
			monitor.setIsHorizontal(true);
			monitor.setHandle(mHandler);
			monitor.setMaxZoom(3.0f);
			monitor.mEnableDither = true;
			monitor.attachCamera(mDeviceInfo.getSnapshot());
		}
		refreshPauseBtn();
		CPPPPChannelManagement.getInstance().setPlayInterface(this);
		H264DateCallBackService.H264DateInit(this);
		H264DateCallBackService.setH264DateInterface(this);
		if (mMediaState == MediaState.Playing) {
			setResumePlay();
		}
		this.audioPlayer.Stop = false;
		handler.sendEmptyMessage(121);
		// Search results arrive through this callback and are forwarded to mHandler as message
		// 793, with the keys "end", "uid" and "EventInfo". mHandler is already set because
		// initView ran in onCreate.
		NvrSetting_Manager.getInstance().setmCallback(new NvrSettingInterface() {

			@Override
			public void searchEventList(String uid, EventInfo event,
										boolean isEnd) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("end", isEnd);
				bundle.putString("uid", uid);
				bundle.putSerializable("EventInfo", event);
				Message message = new Message();
				message.what = 793;
				message.setData(bundle);
				mHandler.sendMessage(message);
			}


			@Override
			public void getNvrChildRecordType(int recordType, int chidrenDevType, boolean isEnd) {

			}

			@Override
			public void setNvrChildRecordType(boolean isEditSuccess) {

			}

			@Override
			public void getNvrTimeZone(int a, int b, int c) {

			}

			@Override
			public void setNvrTimeZone(boolean arg0) {

			}

			@Override
			public void setConversionNvrChannelResult(String struid,
													  boolean isConversionSucess) {

			}

		});

		Session_Manager.getInstance().setmCallback(new SessionManagerInterface() {
			@Override
			public void exitSessionChannel(boolean isExitSuccess) {

			}

			@Override
			public void creatSessionChannel(boolean isCreatSuccess) {

			}

			@Override
			public void channelReCon(String uid, boolean conResult) {
				// Handles only reconnects of the current device while none is in progress. On
				// success, message 407 restarts playback at the seek position and message 409
				// allows another reconnect after 3 s. On failure, message 406 shows a toast and
				// closes the activity.
				if (mDeviceInfo != null && mDeviceInfo.UID.equals(uid) && !reConing) {
					if (conResult) {
						reConing = true;
						handler.sendEmptyMessage(407);
						handler.sendEmptyMessageDelayed(409, 3000);
					} else {
						handler.sendEmptyMessage(406);
					}
				}
			}

		});
	}

	@Override
	protected void onPause() {
		// Audio output stops and every playback callback is unregistered before super.onPause, so
		// no frames or results are delivered while the activity is not in front.
		this.audioPlayer.Stop = true;
		CPPPPChannelManagement.getInstance().setPlayInterface(null);
		CPPPPIPCChannelManagement.getInstance().unsetPlayInterface(this);
		H264DateCallBackService.setH264DateInterface(null);
		H264DateCallBackService.H264DateFree(this);
		LogHelper.v("SAvEvent", "onPause  mMediaState =" + mMediaState);
		getHelper().closePower();
		super.onPause();
	}

	/**
	 * 每次onStart()后会调用onResume 每次onStop()前会调用onPause
	 */
	@Override
	public void onStop() {
		System.out.println("on stop");
		super.onStop();
	}

	/**
	 * 获取搜索事件的类型
	 */
	public StringBuffer getAllEventType() {
		// Collects distinct event types in list order and names at most the first two, adding
		// "......" if there are more. Example: types [3, 5, 3, 7] give distinct [3, 5, 7] and the
		// result "name3、name5......". A single type gives just its name.
		StringBuffer sb = new StringBuffer();
		List<Integer> eventType = new ArrayList<Integer>();
		for (int j = 0; j < ipc_list.size(); j++) {
			EventInfo eventInfo = ipc_list.get(j);
			if (!eventType.contains(eventInfo.eventType)) {
				eventType.add(eventInfo.eventType);
			}

		}
		for (int i = 0; i < eventType.size(); i++) {
			if (i == 2) {
				break;
			}
			if (i != 1 && eventType.size() > 1) {
				sb.append(MainCameraFragment.getNVREventType(this, eventType.get(i), false) + "、");
			} else if (i == 1) {
				sb.append(MainCameraFragment.getNVREventType(this, eventType.get(i), false));
				if (eventType.size() > 2) {
					sb.append("......");
				}
			} else {
				sb.append(MainCameraFragment.getNVREventType(this, eventType.get(i), false));
			}
		}
		return sb;
	}

	/**
	 * @Description 显示对话框
	 */
	public void showDialog() {
		// A new dialog is made on each call. The end-of-search branch of message 793 and
		// SERACH_FINISH dismiss it, and the back key also cancels it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(this.getText(R.string.ZhengZaiShuaXinLieBiao).toString());
		progressDialog.setCanceledOnTouchOutside(false);// 点击屏幕时不消失,点击后退按键时才消失
		progressDialog.show();

	}

	/**
	 * @param startTimeMillis 开始时间
	 * @param endTimeMillis   结束时间
	 * @param eventType       事件类型
	 * @param eventOrigin     事件来源
	 * @description 搜索事件
	 */
	private void searchEventList(long startTimeMillis, long endTimeMillis, int eventType, int eventOrigin) {
		// Requires a resolved device or at least one selected channel. The list and date headers
		// are cleared first, so headers are worked out again for the new results.
		this.eventOrigin = eventOrigin;
		if (mDeviceInfo != null || mSelected_ipc_list.size() > 0) {
			ipc_list.clear();
			dateMap.clear();
			mAdapter.notifyDataSetChanged();
			// 开始时间
			Calendar starttimegmt = Calendar.getInstance();
			// 终止时间
			Calendar endtimegmt = Calendar.getInstance();
			starttimegmt.setTimeInMillis(startTimeMillis);
			endtimegmt.setTimeInMillis(endTimeMillis);
			// The Calendar round trip returns the same instants that were passed in.
			long st = starttimegmt.getTimeInMillis();
			long endt = endtimegmt.getTimeInMillis();
			// 选中通道的位掩码
			int chn = 0;
			for (int i = 0; i < mSelected_ipc_list.size(); i++) {
				if ((mSelected_ipc_list.get(i).getiChannel() >= 0)
						&& (mSelected_ipc_list.get(i).getiChannel() < 32)) {
					chn |= ((((1) << mSelected_ipc_list.get(i).getiChannel()) & ~0));
					// With several channels selected, the UID of the last one in the list is kept
					// and becomes the playback UID.
					selectDevMainUid = mSelected_ipc_list.get(i).UID;
					mUid = selectDevMainUid;
				}
			}
			// 将毫秒转成秒
			CPPPPChannelManagement.getInstance().GetNvrChildEventList(selectDevMainUid,
					eventType, eventOrigin, chn, st / 1000, endt / 1000);

			// The request takes seconds, hence the division by 1000.
			showDialog();
			mIsSearchingEvent = true;
			// Fallback after 15 s: if no end marker has arrived yet, the summary is shown with
			// whatever results came in. The end branch of message 793 clears mIsSearchingEvent,
			// which turns this off.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mIsSearchingEvent) {
						ll_event_count.setVisibility(View.VISIBLE);
						setNoEventTip();
						tv_event_searchtime
								.setText(
										DateUtils.getStringTime(mStartTime,
												"MM/dd/HH:mm")
												+ "~"
												+ DateUtils.getStringTime(
												mEndTime, "MM/dd/HH:mm"));
						tv_event_count.setText(getString(
								R.string.ShaiXuanJieGuoGong)
								+ ipc_list.size() + "");
					}
				}
			}, 15 * 1000);
		}
	}

	private static String getLocalTime(long time, boolean lastMonth) {
		// 本地时区
		TimeZone localTZ = TimeZone.getDefault();
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));

		calendar.setTimeInMillis(time);
		SimpleDateFormat dateFormat = new SimpleDateFormat();
		dateFormat.setTimeZone(localTZ);
		// 月时区处理
		if (lastMonth) {
			calendar.add(Calendar.MONTH, -1);
		}
		return dateFormat.format(calendar.getTime());
	}

	private void refreshPauseBtn() {
		// Shows the pause icon while playing; every other state, including 0, shows the play icon.
		if (mMediaState == MediaState.Playing) {
			pause.setBackgroundResource(R.drawable.timeline_video_btn_pause);
		} else {
			pause.setBackgroundResource(R.drawable.timeline_video_btn_play);
		}
	}

	private void setUpBottomView() {
		// Listeners are replaced on each call. Seeking happens only when the thumb is released,
		// not while it is dragged.
		progress.setVisibility(View.VISIBLE);
		mSeekBar.setMax(event_timelength);

		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int process = seekBar.getProgress();
				int videoMax = seekBar.getMax();
				progress.setVisibility(View.VISIBLE);
				// Origin 1 sends the start time, the offset in seconds and the percent reached.
				// Example: progress 30 of max 120 gives (30 / 120) * 100 = 25. Origin 2 sends the
				// absolute time start + offset.
				if (eventOrigin == 1) {
					CPPPPChannelManagement.getInstance().SeekPlayBackForNvr(
							mUid, mEvtTime2, process, eventInfo.eventSubordinateChannel,
							(int) (((float) process / (float) videoMax) * 100));
				} else if (eventOrigin == 2) {
					CPPPPChannelManagement.getInstance().SeekPlayBack(
							mUid, mEvtTime2 + process, process, mNvrChannel);
				}
				// Queued audio is dropped and decodeLost is set, so callBackH264Data forwards no
				// frames until one of type 1 arrives.
				audioPlayer.ClearAudioPlayer();
				AudioBuffer.ClearAll();
				decodeLost = true;
			}

		});

		pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Toggles only between Playing and Pause, so a tap in the Stop state does nothing.
				// It flips the manager's stop flag rather than calling setPausePlay.
				if (mMediaState == MediaState.Playing) {
					mMediaState = MediaState.Pause;
					audioPlayer.Stop = true;
					CPPPPChannelManagement.getInstance().setStopPlaybacking(mUid, true);
				} else if (mMediaState == MediaState.Pause) {
					mMediaState = MediaState.Playing;
					audioPlayer.Stop = false;
					CPPPPChannelManagement.getInstance().setStopPlaybacking(mUid, false);
				}
				refreshPauseBtn();
			}
		});

		close_palyback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				quit2();
			}
		});
	}


	@SuppressWarnings("deprecation")
	private void showDeviceSelectWindow() {
		quit();
		if (mScreenEventWindow2 == null) {
			mScreenEventWindow2 = new DeviceSelectPopupWindow(this, title_rel,
					mHandler, mStartTime, mEndTime);
			mScreenEventWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (monitorLayout.isShown()) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					}
				}
			});
		}
		snapShotIcon.setVisibility(View.GONE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mScreenEventWindow2.showAsDropDown(title_rel, 0, 0);
	}

	/**
	 * 秒转化为时间
	 *
	 * @param time 秒值
	 * @return 时:分:秒
	 */
	public static String secToTime(int time) {
		// Examples: 75 gives minute 1 and "00:01:15". 3725 gives minute 62, so hour 1, minute 2,
		// second 3725 - 3600 - 120 = 5, and "01:02:05". Zero, negative values and 100 hours or
		// more (360000 s) give "00:00:00".
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (time <= 0)
			return "00:00:00";
		else {
			second = time;
			minute = second / 60;
			if (minute < 60) {
				second = second % 60;
				timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;
				if (hour > 99)
					return "00:00:00";
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
						+ unitFormat(second);
			}
		}
		return timeStr;
	}

	/**
	 * 时间格式化
	 *
	 * @param i
	 * @return
	 */
	public static String unitFormat(int i) {
		// Pads 0..9 with a leading zero; 10 and above and negative values are returned as they
		// are.
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}

	/**
	 * In landscape, back only returns to portrait and is consumed. In portrait there is no break
	 * after finish(), so execution falls into default and the superclass also handles the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				LogHelper.d("", " *****************     onKeyDown =" + keyCode);
				if (isLandScape) {
					isLandScape = false;
					hasClick = true;
					EventDeviceShowUpActivity.this
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					break;
				} else {
					hasClick = true;
					if (mScreenEventWindow != null) {
						mScreenEventWindow.dismiss();
					}
					quit();
					finish();
				}
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}

	private void setPausePlay() {
		// Called by countback to slow the stream. Each origin has its own pause call, addressed by
		// the event start time and mNvrChannel.
		if (eventOrigin == 1) {
			CPPPPChannelManagement.getInstance()
					.PausePlayBackForNvr(mUid, mEvtTime2, mNvrChannel);
		} else if (eventOrigin == 2) {
			CPPPPChannelManagement.getInstance().PausePlayPlayBack(
					mUid, mEvtTime2, mNvrChannel);
		}
	}

	private void setResumePlay() {
		// Counterpart of setPausePlay, used by onResume and countback; origin 2 goes through
		// PauseResumePlayBack.
		if (eventOrigin == 1) {
			CPPPPChannelManagement.getInstance().ResumePlayBackForNvr(mUid,
					mEvtTime2, mNvrChannel);
		} else if (eventOrigin == 2) {
			CPPPPChannelManagement.getInstance()
					.PauseResumePlayBack(mUid, mEvtTime2, mNvrChannel);
		}
	}

	/**
	 * Every frame updates the audio sync timestamp, but frames are forwarded only while decodeLost
	 * is false. A frame of type 1 clears it after a seek. Message 99 uses only the timestamp, and
	 * the picture comes from bitmap, which CallBack_H264DecderDate sets.
	 */
	@Override
	public void callBackH264Data(String did, byte[] H264Data, int type,
								 int size, int onlinenum, int timestamp, int chn, AVFrame frame) {
		Bundle bd = new Bundle();
		bd.putByteArray("data", H264Data);
		bd.putInt("size", size);
		bd.putInt("timesec", timestamp);
		bd.putInt("type", type);
		if (audioPlayer != null)
			audioPlayer.setSectongbu(timestamp);
		if (type == 1) {
			decodeLost = false;
		}
		if (!decodeLost) {
			timenow = System.currentTimeMillis();
			if (timenow - timelast >= 1000L) {
				timelast = timenow;
			}
			Message msg = new Message();
			msg.what = 99;
			msg.setData(bd);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] buf,
												  int count, int onlinenum, int timeout, int event, int len,
												  int serial, int chn) {

	}

	/**
	 * Forwards play-control results to handler as message 797, keyed by "paramType" and "result".
	 */
	@Override
	public void callBack_PlayBackControlResult(String did, int type,
											   int result) {
		Bundle bd = new Bundle();
		bd.putInt("paramType", type);
		bd.putInt("result", result);
		Message msg = new Message();
		msg.what = 797;
		msg.setData(bd);
		handler.sendMessage(msg);

	}

	@Override
	public void callBack_PushEventData(String did, byte[] callbackdata, int cmdtype,
									   int Eventtype, int t_of_day_sec, int alarmmode, int EndFlag, int len,
									   int result, int chn) {

	}

	/**
	 * Packs the raw search record into a Bundle under its own keys and posts it to mHandler as
	 * message 793.
	 */
	@Override
	public void callBackRecordFileSearchResult(String did, byte[] data,
											   int result, long datein_sec, int len, int filesize,
											   int recordtype, int ttableid) {
		Bundle bd = new Bundle();
		bd.putByteArray("data", data);
		bd.putInt("datein_sec", (int) datein_sec);
		bd.putInt("event", len);
		bd.putInt("filesize", filesize);
		bd.putInt("length", recordtype);
		bd.putInt("count", result);
		bd.putInt("end", ttableid);
		// 对返回的搜索事件进行处理
		Message msg = new Message();
		msg.what = 793;
		msg.setData(bd);
		mHandler.sendMessage(msg);

	}

	@Override
	public void callBackCameraParamNotify(String did, int resolution,
										  int brightness, int contrast, int hue, int saturation,
										  int mode, int flip) {

	}

	@Override
	public void callBackCameraParamInfo(String jdid, String jmodel,
										String jvendor, int version, int channel, int total,
										int free, int valid, int videoquality, int videoflips,
										int envmode, int motionsensitivity, int alarmmode,
										int recordmode, int audioCodec) {

	}

	@Override
	public void callBaceVideoData(String did, byte[] videobuf, int h264Data,
								  int len, int width, int height, int timestamp) {

	}

	// The decoder's picture of the playing frame; shown by message 99 and saved by the snapshot
	// button.
	@Override
	public void CallBack_H264DecderDate(String did, byte[] videobuf, int len, int dataType, int width, int height) {
		bitmap = GLView.getBitmapByYUV(videobuf, width, height);
	}

	@Override
	public void callBackMessageNotify(String did, int msgtype, int param) {

	}

	/**
	 * UI-thread handler for the playback and orientation messages. Each message is handled inside
	 * try/catch, so an exception is printed instead of ending the app.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle bd = msg.getData();
				byte[] buf = bd.getByteArray("data");
				// Sent 5 s after a tap, so countback may pause and resume again after an earlier
				// end of play.
				if (msg.what == 120) {
					isPlayend = false;
				} else if (msg.what == 98) {
					ToastUtils.showShort(
							EventDeviceShowUpActivity.this,
							getText(R.string.ZhaoPianYiBaoCunDaoWDXC));
				} else if (msg.what == 99) {
					// Example: timesec 14 shows "00:00:15" and sets the seek bar to 14. The view
					// is redrawn only when the second differs from timeseclast.
					int timesec = bd.getInt("timesec");
					if (bitmap != null) {
						// Draws the last decoded picture, then the UI thread sleeps 5 ms.
						monitor.receiveFrameData(bitmap);
						try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (nowTime != null && timeseclast != timesec) {
						// 显示时间需要加一秒
						String texttime = secToTime(timesec + 1);
						LogHelper.d("ddd", "  timesec =" + timesec + "ss = texttime =" + texttime);
						timeseclast = timesec;
						nowTime.setText("" + texttime);
						mSeekBar.setProgress(timesec);
						progress.setVisibility(View.GONE);
						currentseek = timesec;
					}
				} else if (msg.what == 797) {// 回放控制结果
					int type = bd.getInt("paramType");
					bd.getInt("result");
					// Types 6 and 16 switch the state to Playing, and type 7 (logged as play end)
					// sets isPlayend, which stops countback's pause and resume. Type 16 also
					// cancels runnableRef, so no failure toast appears.
					switch (type) {
						case 1:
							LogHelper.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_STOP");
							break;
						case 6:
							mMediaState = MediaState.Playing;
							refreshPauseBtn();
							break;
						case 7:
							LogHelper.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_END");
							isPlayend = true;
							break;
						case 16:
							LogHelper.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_START");
							if (mMediaState != MediaState.Playing) {
								removeCallbacks(runnableRef);
								mMediaState = MediaState.Playing;
								refreshPauseBtn();
							}
							break;
						default:
							break;
					}
				} else if (msg.what == 222) {
					// Sent 300 ms after a forced portrait, and hands rotation back to the sensor.
					hasClick = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				} else if (msg.what == 406) {
					EventDeviceShowUpActivity.this.showToast(R.string.BoFangShiShiShiPinSB);
					EventDeviceShowUpActivity.this.finish();

				} else if (msg.what == 407) {
					// Restarts at the event start plus the seek offset. Example: start 1000 and
					// progress 30 give 1030.
					if (eventOrigin == 1) {
						CPPPPChannelManagement
								.getInstance()
								.StartPlayBackForNvr(mDeviceInfo.UID,
										eventInfo.eventStartTime + mSeekBar.getProgress(), eventInfo.eventSubordinateChannel);
					} else if (eventOrigin == 2) {
						CPPPPChannelManagement
								.getInstance()
								.StartPlayBackForNvrChildSD(mUid,
										eventInfo.eventStartTime + mSeekBar.getProgress(), mNvrChannel, mDeviceInfo.getiChannel());
					}
				} else if (msg.what == 409) {
					reConing = false;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Posted from onCreate; message 323 removes it if the filter window is asked for first.
	 */
	private Runnable ShowPopuScreen = new Runnable() {
		@Override
		public void run() {
			showDeviceSelectWindow();
		}
	};
	/**
	 * Start time in seconds of the playing event. Zero means nothing was started, which quit
	 * checks.
	 */
	private long mEvtTime2;
	Bitmap[] arrayOfBitmap = new Bitmap[2];
	boolean isIframe = false;
	int[] width = new int[1];
	int[] height = new int[1];
	/**
	 * Last picture decoded by the native side; null until the first frame, and used as the player
	 * background after rotation.
	 */
	Bitmap bitmap = null;
	int j = 0;

	/**
	 * True from a seek until a frame of type 1 arrives, so frames from before the seek are not
	 * shown.
	 */
	private boolean decodeLost = false;

	@Override
	public void callBackAudioData(byte[] pcm, int size, int time, long cnt) {
		// Audio is queued only while this activity is the running one and the player is playing.
		// 16711935 equals 0xFF00FF, the value of AUDIO_BUFFER_START_CODE.
		if (MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName()) && audioPlayer.isAudioPlaying()) {
			CustomBufferHead localCustomBufferHead = new CustomBufferHead();
			CustomBufferData localCustomBufferData = new CustomBufferData();
			localCustomBufferHead.length = size;
			localCustomBufferHead.sec = cnt;
			localCustomBufferHead.startcode = 16711935;
			localCustomBufferData.head = localCustomBufferHead;
			localCustomBufferData.data = pcm;
			localCustomBufferHead.nCodecId = time;
			AudioBuffer.addData(localCustomBufferData);
		}
	}

	@Override
	public void callBackSetSystemParamsResult(String did, int paramType, int result) {

	}

	@Override
	public void callBackGetSystemParamsResult(String did, int paramType, int result) {

	}

	@Override
	public void callBackCameraAdvanceInfo(String jdid, String jmodel,
										  String jvendor, int version, int channel, int total,
										  int free, int valid, int videoquality, int videoflips,
										  int envmode, int motionsensitivity, int alarmmode, int recordmode,
										  int audioCodec, int pirsetting, int irsetting, int speakervolume,
										  int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total,
										  int Ystep_pos, int zoomsetting, int nGMTDiff, int osdEnable,
										  int isMotionEnable, int ir_led_mode, int capability, byte[] preset,
										  String dwUbootVer, String dwEnvVer, String dwKernelVer, String dwRootfsVer,
										  String sAppVer, int fgSupportWatchPreset) {

	}

	@Override
	public void callBackGetWIFIList(String did, byte[] data, int count) {

	}

	@Override
	public void Callback_GetPresetList(String did, int count, boolean result) {

	}

	@Override
	public void callback_presetAddSuccess(boolean arg0) {

	}

	@Override
	public void callback_presetDelOneSuccess(boolean arg0) {

	}

	@Override
	public void CallBack_CameraCapabilityInfo(String did, String Devtype,
											  String Devkind, int pirsetting, int enableRFsettings,
											  int FCdisable, int audioDuplex, int wifiChannel,
											  int fgIrLedStatusType, int fgUseAudioAmpSw,
											  int fgIrcutLineInverse, int fgIrcutDrvUseAmp,
											  int fgIrcutDetectInverse, int fgDsaCtrlMotor,
											  int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn,
											  int fgUserSettingAr0130Type, int fgCmosResetDirNormal,
											  int fgSupportZibeeMode, int fgConnWifiUseNl80211,
											  int fgDefaultEncodeModeIsNTSC, int fgSupportPreset,
											  int fgSupportUpg, int fgSupportSetMotorTimer,
											  int fgSupportTimerRf, int fgSupportAfsk, int bVer, int newAttributes, int fgSupportAudioIn) {

	}

	@Override
	public void callBack433Data(String did, byte[] callback433data,
								int cmdtype, int EditCmd, int AllCounts, int saveIndex, int EndFlag,
								int len, int result) {

	}

	@Override
	public void callback_presetReSuccess(boolean arg0) {

	}

	@Override
	public void callback_GetPresetGuradsInfo(String did, String p3,
											 int stopPatrolSecond, int istatus, int seconds) {

	}

	/**
	 * 0x457 is 1111; MyHandler handles it as the end of a search.
	 */
	private final int SERACH_FINISH = 0x457;

	/**
	 * The buffer is cleared before starting, so samples from an earlier event are not played. The
	 * lock on this is shared with StopAudio. The audio thread is started on the device UID with
	 * channel 0.
	 */
	protected void StartAudio(DeviceInfo devinfo) {
		LogHelper.i("onTouch", "button_say.StartAudio");
		synchronized (this) {
			AudioBuffer.ClearAll();
			audioPlayer.AudioPlayStart();
			audioPlayer.FileService(this);

			CPPPPChannelManagement.getInstance().PPPPStartAudio_Thread(devinfo.UID, 0);

		}
		IsmVoiceComeFromDev = true;
	}

	protected void StopAudio() {
		// Stops the audio thread using selectDevMainUid and mNvrChannel, which can differ from the
		// UID and channel StartAudio used.
		IsmVoiceComeFromDev = false;
		synchronized (this) {
			audioPlayer.AudioPlayStop();
			AudioBuffer.ClearAll();
			CPPPPChannelManagement.getInstance().PPPPStopAudioThread_Audio(selectDevMainUid, mNvrChannel);
		}
	}

	/**
	 * Hysteresis on the device's buffer count. Above 300 and still past pauseCount for more than
	 * 10 reports, the stream is paused. Below 150 and still under pauseCount for more than 10
	 * reports, it resumes. Example: with pauseCount 0, the 11th report above 300 records that
	 * count and pauses. Neither step runs after the play end is reported.
	 */
	@Override
	public void countback(int countSeq) {
		if (countSeq > 300) {
			if (countSeq > pauseCount) {
				dirCount++;
				if (dirCount > 10) {
					pauseCount = countSeq;
					dirCount = 0;
					if (!isPlayend)
						setPausePlay();
				}
			}
		} else if (countSeq < 150) {
			if (countSeq < pauseCount) {
				dirCount++;
				if (dirCount > 10) {
					pauseCount = countSeq;
					dirCount = 0;
					if (!isPlayend)
						setResumePlay();
				}
			}
		}

	}

	/**
	 * Rebuilds the views by hand for the new orientation. The portrait rebuild runs only if an
	 * event was chosen (poslast >= 0).
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LogHelper.i("x2", "横屏=================");
			isLandScape = true;
			setupViewInLandscapeLayout();
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (poslast >= 0) {
				LogHelper.i("x2", "竖屏xxxxxxxxxxxxxxxx");
				isLandScape = false;
				setupViewInPortraitLayout();
			}
		}

	}
	private void setupViewInPortraitLayout() {
		// The layout is set again and every view is bound from scratch. The debounce and highlight
		// are refreshed, the player is refilled from poslast, and the device's stop flag is set to
		// match the saved state.
		setContentView(R.layout.fragment_screening_event);
		initView();
		// 条件
		conditionControler(position);
		fillData2();
		monitor.setHandle(mHandler);
		monitor.mEnableDither = true;
		LogHelper.i("f6", "setupViewInPortraitLayout==="+mMediaState);
		if (mMediaState == MediaState.Playing) {
			audioPlayer.Stop = false;
			CPPPPChannelManagement.getInstance().setStopPlaybacking(mUid, false);
			refreshPauseBtn();
		} else if (mMediaState == MediaState.Pause) {
			audioPlayer.Stop = true;
			CPPPPChannelManagement.getInstance().setStopPlaybacking(mUid, true);
			bitMap = mDeviceInfo.getSnapshot();
			refreshPauseBtn();
		}

	}

	private void setupViewInLandscapeLayout() {
		// Switches to the landscape layout, binds its views, refills the player with play(), and
		// sets the stop flag to match the saved state.
		setContentView(R.layout.activity_play_back_landscape);
		initView();
		play();
		if (mMediaState == MediaState.Playing) {
			audioPlayer.Stop = false;
			CPPPPChannelManagement.getInstance().setStopPlaybacking(mUid, false);
			refreshPauseBtn();
		} else if (mMediaState == MediaState.Pause) {
			audioPlayer.Stop = true;
			CPPPPChannelManagement.getInstance().setStopPlaybacking(mUid, true);
			bitMap = mDeviceInfo.getSnapshot();
			refreshPauseBtn();
		}
	}

	private void play() {
		// Does nothing without a chosen event. The length comes from Mp4Time passed through
		// Packet's little-endian short conversions. The last decoded frame is preferred over the
		// device snapshot as the background.
		if (eventInfo != null) {
			mEvtTime2 = eventInfo.eventStartTime;
			event_timelength = Packet.byteArrayToShort_Little(Packet.shortToByteArray_Little(eventInfo.Mp4Time), 0);
			monitor.setMaxZoom(3.0f);
			totalTime.setText(secToTime(event_timelength));
			setUpBottomView();
			monitor.setIsHorizontal(true);
			monitor.setHandle(handler);
			monitor.setMaxZoom(3.0f);
			monitor.mEnableDither = true;
			if (bitmap != null) {
				monitor.attachCamera(bitmap);
			} else {
				monitor.attachCamera(mDeviceInfo.getSnapshot());// 将关键帧做为背景
			}
			CPPPPChannelManagement.getInstance().setPlayInterface(this);
		}
	}
	private void fillData2() {
		// Needs poslast to point into ipc_list. If the device is offline, only portrait is forced
		// and the summary is refreshed.
		if (mDeviceInfo != null && mDeviceInfo.online) {
			ll_event_count.setVisibility(View.GONE);
			monitorLayout.setVisibility(View.VISIBLE);
			snapShotIcon.setVisibility(View.VISIBLE);
			eventInfo = ipc_list.get(poslast);
			mEvtTime2 = eventInfo.eventStartTime;
			event_timelength = eventInfo.Mp4Time;
			eventInfo.isselect = true;
			mSeekBar.setMax(event_timelength);
			if(monitor == null){
				monitor = (Monitor)this.findViewById(R.id.monitorLayout1);
			}
			monitor.setMaxZoom(3.0F);
			totalTime.setText(secToTime(event_timelength));
			if (eventInfo != null){
				mEvtTime2 = eventInfo.eventStartTime;
				event_timelength = Packet.byteArrayToShort_Little(Packet.shortToByteArray_Little(eventInfo.Mp4Time), 0);
				monitor.setMaxZoom(3.0F);
				totalTime.setText(secToTime(event_timelength));
				setUpBottomView();
				monitor.setIsHorizontal(false);
				monitor.setMaxZoom(3.0F);
				monitor.mEnableDither = true;
				if (bitmap != null) {
					monitor.attachCamera(bitmap);
				} else {
					monitor.attachCamera(mDeviceInfo.getSnapshot());// 将关键帧做为背景
				}
				CPPPPChannelManagement.getInstance().setPlayInterface(this);
			}

			// With hasClick set, sensor rotation is restored after 300 ms through message 222
			// rather than straight away.
			if (!hasClick) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
			if (hasClick) {
				handler.sendEmptyMessageDelayed(222, 300);
			}
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		tv_event_searchtime.setText(DateUtils.getStringTime(
				mStartTime, "MM/dd/HH:mm")
				+ "~"
				+ DateUtils.getStringTime(mEndTime,
				"MM/dd/HH:mm"));
		// Same summary text as the end of a search: the event names (if any) followed by the
		// result count.
		StringBuffer sb = getAllEventType();
		if (StringUtils.isEmpty(sb.toString())) {
			tv_event_count
					.setText(getString(R.string.ShaiXuanJieGuoGong)
							+ ipc_list.size() + "");
		} else {
			tv_event_count.setText(sb
					+ getString(R.string.ShaiXuanJieGuoGong)
					+ ipc_list.size() + "");
		}
	}
	/**
	 * 条件控制
	 *
	 * @param position
	 */
	private void conditionControler(int position) {
		// Only refreshes the tap debounce time and clears the previous highlight; it starts no
		// playback.
		if (mDeviceInfo != null&& ipc_list.size() != 0 && ipc_list.size() >= position
				&& !isPlayClick) {
			ThisClickTime = System.currentTimeMillis();
			if (ThisClickTime - LastClickTime >= 1000) {

				LastClickTime = ThisClickTime;
				if (poslast >= 0) {
					ipc_list.get(poslast).isselect = false;
				}

			}
		}
	}
	//*****************************
	class MyHandler extends Handler {

		// 消息机制
		@Override
		public void handleMessage(Message msg) {
			// Handles search and connection messages from the popups, the search callbacks and the
			// monitor.
			switch (msg.what) {
				case 0: {// 连接状态
					int param = msg.getData().getInt(STR_MSG_PARAM);
					// Any of the listed connection states shows a failure toast and tears down
					// playback.
					if (param == 5 || param == 3 || param == 6 || param == 7 || param == 8) {
						Toast.makeText(EventDeviceShowUpActivity.this,
								getText(R.string.LianJieShiBai), Toast.LENGTH_SHORT).show();
						quit();
					}
					break;
				}
				case MSG_SEARCH_EVENT: {// 重新查询事件
					// Read from the popup's bundle: range, type and origin. poslast is reset
					// because the highlighted row is removed with the list.
					event_list_rel.setVisibility(View.VISIBLE);
					// 清空列表
					ipc_list.clear();
					poslast = -1;
					Bundle bundle = msg.getData();
					mStartTime = bundle.getLong("startTime");
					mEndTime = bundle.getLong("endTime");
					mEventType = bundle.getInt("eventType");
					searchEventList = bundle.getInt("searchEventList");
					eventOrigin = bundle.getInt("eventOrigin");
					ll_event_count.setVisibility(View.GONE);
					event_no_tip_ll.setVisibility(View.GONE);
					dimssPopupWindow(mScreenEventWindow);
					dimssPopupWindow(mScreenEventWindow2);
					searchEventList(mStartTime, mEndTime, mEventType, eventOrigin);
					break;
				}
				case 793: {// 收到搜索事件列表的消息
					Bundle b = msg.getData();
					EventInfo event = (EventInfo) b.getSerializable("EventInfo");
					boolean isEnd = b.getBoolean("end");
					String uid = b.getString("uid");
					// Results before the end marker are only appended, with their UID. The end
					// marker sorts the list, writes the summary, closes the spinner and toasts
					// when nothing was found.
					if (!isEnd) {
						if (event != null) {
							event.uid = uid;
							ipc_list.add(event);
							mAdapter.notifyDataSetChanged();
						}
					} else
					{
						Collections.sort(ipc_list);
						ll_event_count.setVisibility(View.VISIBLE);
						setNoEventTip();
						tv_event_searchtime
								.setText(
										DateUtils.getStringTime(mStartTime,
												"MM/dd/HH:mm")
												+ "~"
												+ DateUtils.getStringTime(
												mEndTime, "MM/dd/HH:mm"));
						StringBuffer sb = getAllEventType();
						if (StringUtils.isEmpty(sb.toString())) {
							tv_event_count.setText(getString(R.string.ShaiXuanJieGuoGong)
									+ ipc_list.size() + "");
						} else {
							tv_event_count.setText(sb
									+ getString(R.string.ShaiXuanJieGuoGong)
									+ ipc_list.size() + "");
						}
						mAdapter.notifyDataSetChanged();
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						mIsSearchingEvent = false;
						if (ipc_list.size() == 0) {
							ToastUtils.showShort(EventDeviceShowUpActivity.this,
									R.string.WeiZhaoDaoRenHeJiL);
						}
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}

					break;
				}
				case 323:// 显示事件筛选窗口
					// Cancels the pending device-select popup and shows the filter window instead.
					handler.removeCallbacks(ShowPopuScreen);
					showScreenEventWindow();
					break;
				case 3:
				case 4:
				case 5:
				case 6:
				case 8:
					// These codes show the summary for whatever is in the list, without sorting
					// it.
					ll_event_count.setVisibility(View.VISIBLE);
					setNoEventTip();
					tv_event_searchtime
							.setText(
									DateUtils.getStringTime(mStartTime,
											"MM/dd/HH:mm")
											+ "~"
											+ DateUtils.getStringTime(
											mEndTime, "MM/dd/HH:mm"));
					tv_event_count.setText(getString(R.string.ShaiXuanJieGuoGong)
							+ ipc_list.size() + "");
					mAdapter.notifyDataSetChanged();
					break;
				case SERACH_FINISH:// 搜索结束
					// Closes the spinner and shows either the count or the "no event" tip.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					tv_event_count.setText(getString(R.string.ShaiXuanJieGuoGong)
							+ ipc_list.size() + "");
					if (ipc_list.size() > 0) {
						ll_event_count.setVisibility(View.VISIBLE);
						event_no_tip_ll.setVisibility(View.GONE);
					} else {
						event_no_tip_ll.setVisibility(View.VISIBLE);
					}
					break;
				case 2: {// 收到Nvr通道的搜索事件列表
					Bundle bd = msg.getData();
					byte[] data = bd.getByteArray("data");
					int sessionChannel = bd.getInt("sessionChannel");
					// Only a report for session channel 0 refreshes the summary.
					if (sessionChannel == 0) {
						ll_event_count.setVisibility(View.VISIBLE);
						setNoEventTip();
						tv_event_searchtime
								.setText(
										DateUtils.getStringTime(mStartTime,
												"MM/dd/HH:mm")
												+ "~"
												+ DateUtils.getStringTime(
												mEndTime, "MM/dd/HH:mm"));
						tv_event_count.setText(getString(R.string.ShaiXuanJieGuoGong)
								+ ipc_list.size() + "");
						mAdapter.notifyDataSetChanged();
					}
					break;
				}
				default:
					break;
			}

		}
	}
	private int mPlaybackChannel = -1;

	/**
	 * Posted 5 s after a tap. If the device has not reported a start yet and mPlaybackChannel is
	 * negative, it sets the state to 0 and toasts that the recording could not be fetched.
	 */
	private Runnable runnableRef = new Runnable() {
		@Override
		public void run() {
			if (mPlaybackChannel < 0 && mMediaState != MediaState.Playing) {
				mMediaState = 0;
				ToastUtils.showShort(EventDeviceShowUpActivity.this,R.string.WuFaHuoQuYuanChengLX);
			}
			refreshPauseBtn();
		}
	};


	//**************************************
	private class EventAdapter extends BaseAdapter {
		/**
		 * Adapts ipc_list to rows. A row shows a day header when it is the first one bound for its
		 * date, or when dateMap already recorded it as a header. Example: rows dated 05-01, 05-01,
		 * 05-02 bound top to bottom give headers on rows 0 and 2.
		 */
		private Context context;
		private List<EventInfo> events;

		public EventAdapter(Context context, List<EventInfo> events) {
			this.context = context;
			this.events = events;
		}

		@Override
		public int getCount() {
			return events.size();
		}

		@Override
		public Object getItem(int position) {
			return events.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_event_list, null);
				holder.ll_event_title = (LinearLayout) convertView
						.findViewById(R.id.ll_event_title);
				holder.tv_event_day = (TextView) convertView
						.findViewById(R.id.tv_event_day);
				holder.tv_event_weekday = (TextView) convertView
						.findViewById(R.id.tv_event_weekday);
				holder.tv_event_name = (TextView) convertView
						.findViewById(R.id.tv_event_name);
				holder.tv_device_name = (TextView) convertView
						.findViewById(R.id.tv_device_name);
				holder.tv_event_time = (TextView) convertView
						.findViewById(R.id.tv_event_time);
				holder.tv_event_nickname = (TextView) convertView
						.findViewById(R.id.tv_event_nickname);
				holder.imgview_background = (ImageView) convertView
						.findViewById(R.id.imgview_background);
				holder.downloadfile_img = (ImageView) convertView
						.findViewById(R.id.downloadfile_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			EventInfo event = events.get(position);
			DeviceInfo mDev = event.getDevice(event.uid);
			// The event start is in seconds, so it is scaled to milliseconds before formatting.
			String date = DateUtils.getStringTime(event.eventStartTime * 1000L,
					"yyyy-MM-dd HH:mm:ss");
			String datetitle = date.substring(0, 10); // xxxx-xx-xx
			String datetime = date.substring(12, 19);
			int year = Integer.parseInt(datetitle.substring(0, 4));
			int month = TimeLineUtil.getMonth(datetitle);
			int day = TimeLineUtil.getDay(datetitle);

			// An unseen date makes this row its header and stores position → date. A row scrolled
			// back into view keeps a header only if its own position was stored.
			if (!dateMap.containsValue(datetitle)) {

				holder.ll_event_title.setVisibility(View.VISIBLE);
				if (datetitle.equals(dateNowStr)) {
					holder.tv_event_weekday.setText(getString(R.string.JinTian));
				} else if (year == today_year && month == today_month
						&& (today_day - day) == 1) {
					holder.tv_event_weekday.setText(getString(R.string.ZuoTian));
				} else {
					int dayOfWeek = TimeLineUtil.getWeek(datetitle); // 这个日期在一周中的星期数
					if (UbiaApplication.isChinaSetting()) {
						holder.tv_event_weekday
								.setText(week[dayOfWeek - 1]);
					} else {
						holder.tv_event_weekday
								.setText(week2[dayOfWeek - 1]);
					}

				}
				if (UbiaApplication.isChinaSetting()) {
					holder.tv_event_day.setText(Month[month] + day + getString(R.string.Ri));
				} else {
					holder.tv_event_day.setText(Month2[month] + day);
				}
				dateMap.put(position, datetitle);
			} else {
				if (dateMap.containsKey(position)) {

					holder.ll_event_title.setVisibility(View.VISIBLE);
					if (datetitle.equals(dateNowStr)) {
						holder.tv_event_weekday.setText(getString(R.string.JinTian));
					} else if (year == today_year && month == today_month
							&& (today_day - day) == 1) {
						holder.tv_event_weekday.setText(getString(R.string.ZuoTian));
					} else {
						int dayOfWeek = TimeLineUtil.getWeek(datetitle); // 这个日期在一周中的星期数
						if (UbiaApplication.isChinaSetting()) {
							holder.tv_event_weekday
									.setText(week[dayOfWeek - 1]);
						} else {
							holder.tv_event_weekday
									.setText(week2[dayOfWeek - 1]);
						}

					}
					if (UbiaApplication.isChinaSetting()) {
						holder.tv_event_day.setText(Month[month] + day + getString(R.string.Ri));
					} else {
						holder.tv_event_day.setText(Month2[month] + day);
					}
				} else {
					holder.ll_event_title.setVisibility(View.GONE);
				}
			}

			if (event.isselect) {
				holder.imgview_background.setVisibility(View.VISIBLE);
			} else {
				holder.imgview_background.setVisibility(View.GONE);
			}
			// The event origin picks which name table the type is looked up in: NVR events or
			// recordings.
			if(eventOrigin == 1){
				holder.tv_event_name.setText(MainCameraFragment.getNVREventType(context, event.eventType,false));
			}else if(eventOrigin == 2){
				holder.tv_event_name.setText(MainCameraFragment.getRecordEventType(context, event.eventType,false));
			}


			if (mDev != null) {
				holder.tv_device_name.setText(mDev.nickName + " ("
						+ getString(R.string.TongDao)
						+ event.eventSubordinateChannel + ")");
			}
			// The nickname comes from the device that owns the event's UID.
			holder.tv_event_nickname.setText(MainCameraFragment
					.getexistDevice(event.uid).nickName);
			// 事件触发的具体时间
			holder.tv_event_time.setText(date);
			holder.downloadfile_img.setTag(position);
			holder.downloadfile_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageView imgbt = (ImageView) v;
					Integer position = (Integer) imgbt.getTag();
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's views so recycled rows skip findViewById.
		 */
		class ViewHolder {
			LinearLayout ll_event_title;// 事件标题
			TextView tv_event_day;
			TextView tv_event_weekday;
			TextView tv_event_name;
			TextView tv_device_name;
			TextView tv_event_time;
			TextView tv_event_nickname;
			ImageView imgview_background;
			ImageView downloadfile_img;
		}

	}


	@Override
	public void playStartError(int nResultCode) {

	}


	@Override
	public void TimeTickback(int timetick) {

	}
}
