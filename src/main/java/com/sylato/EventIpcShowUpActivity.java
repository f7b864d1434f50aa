/*
 * Lists a camera's recorded events for a chosen time range and type, and plays a selected event
 * back with seek, pause, audio and snapshot. The filter popup is given mHandler, and
 * MSG_SEARCH_EVENT on MyHandler finds the device in MainCameraFragment.DeviceList and asks
 * CPPPPIPCChannelManagement for the event list. Each record comes back through
 * callBackRecordFileSearchResult as message 793 and is appended to list until a closing record
 * sorts the list and shows it through EventAdapter. Tapping a row starts playback on the device:
 * frame times arrive through callBackH264Data as message 99 on handler, pictures through
 * CallBack_H264DecderDate, and control results as message 797, which moves mMediaState to Playing.
 * Rotation swaps layouts and initView rebinds the view fields, while onResume and onPause add and
 * drop the callback registrations.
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
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.getCountBack;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.AudioPlayer;
import com.sylato.util.CustomBuffer;
import com.sylato.util.CustomBufferData;
import com.sylato.util.CustomBufferHead;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.SavePhoto;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.vr.GLView;
import com.sylato.widget.PopIpcEventScreening;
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
 * Registers itself as the channel manager's play interface, its count listener and the H.264 data
 * listener, so the stream library calls the callback methods further down.
 */
public class EventIpcShowUpActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, BridgeService.PlayInterface,getCountBack,
		H264DateCallBackService.H264DateInterface {
	/**
	 * MyHandler handles this code by reading startTime, endTime, deviceUid and eventType from the
	 * message Bundle and then starting a search.
	 */
	public static final int MSG_SEARCH_EVENT = 1001;
	/**
	 * Bundle key that case 0 of MyHandler reads to decide whether a connection failure should
	 * close playback.
	 */
	private static final String STR_MSG_PARAM = "msgparam";
	/**
	 * Holds the object that getInstance hands out; it is set only there.
	 */
	public static EventIpcShowUpActivity eventDeviceFragment;
	/**
	 * Search range in milliseconds, set by MSG_SEARCH_EVENT; used as the popup's starting range
	 * and in the result header text.
	 */
	private long mStartTime = 0, mEndTime = 0;
	private String mUid = "";
	private int mEventType = -1;
	private int mCameraChannel = -1;

	/**
	 * The same list object is handed to EventAdapter, so a clear or add shows up in the ListView
	 * after notifyDataSetChanged; items are EventDeviceFragment.EventInfo, cast on each read.
	 */
	public List list = Collections.synchronizedList(new ArrayList());
	/**
	 * Set true when a search request goes out and cleared only by the 793 message whose time is
	 * zero or negative; the 15-second fallback in searchEventList fills the header only while it
	 * is still true.
	 */
	private Boolean mIsSearchingEvent = false;
	private MyHandler mHandler;
	private LinearLayout ll_event_count;
	private TextView tv_event_searchtime,tv_event_count;
	
	private EventAdapter mAdapter;
	
	private DeviceInfo deviceInfo;
	private ListView lvEventList;
	private LinearLayout event_no_tip_ll;


	private TextView title,nowTime,totalTime;
	private ImageView back, rightImg,pause,close_palyback, snapShotIcon;
	private SeekBar mSeekBar;
	private Monitor monitor = null;

	/**
	 * Maps a row position to the yyyy-MM-dd date whose day header that row shows; cleared with
	 * every new search so the headers are worked out again.
	 */
	private Map<Integer, String> dateMap = new HashMap<Integer, String>();

	private ProgressDialog progressDialog;
	private ProgressBar listprogress,progress;
	private PopIpcEventScreening mScreenEventWindow;
	private long timenow;
	private boolean bInitH264;
	private Bitmap bitMap;
	/**
	 * When true, MSG_SEARCH_EVENT takes the device UID from the popup's Bundle; otherwise it keeps
	 * the UID this activity was opened with. onCreate sets it when the intent has no extras.
	 */
	private boolean isShowOne;
	private String uid;
	/**
	 * Set when the user forces portrait; fillData2 then waits for message 222 (300 ms) before
	 * allowing sensor rotation again, and that message clears it.
	 */
	private boolean hasClick=false;
	/**
	 * Plain int codes for the playback state; runnableRef can also set mMediaState to 0, which
	 * matches none of them.
	 */
	private static class MediaState {
		static int Playing = 1;
		static int Pause = 2;
		static int Stop = 3;
	};

	private int mMediaState = MediaState.Stop;
	private int mPlaybackChannel = -1;
	/**
	 * Last playback second shown, so message 99 updates the time label and seek bar once per new
	 * second rather than once per frame.
	 */
	private long timeseclast = 0;

	private ImageButton iv_full_screen;

	private boolean isFirstEnter;
	/**
	 * Set by the play-end control result (797, paramType 7) and cleared by message 120, which is
	 * sent 5 s after a row starts playing; while true, countback sends no pause or resume.
	 */
	private boolean isPlayend=false;

	
	/**
	 * Passes the device, selected event, state and UID to PlayBackLandscapeActivity through its
	 * static fields, then starts it; that activity reads those fields.
	 */
	private void setScreen(){
		PlayBackLandscapeActivity.deviceInfo=deviceInfo;
		PlayBackLandscapeActivity.mEventInfo=eventInfo;
		PlayBackLandscapeActivity.mMediaState=mMediaState;
		PlayBackLandscapeActivity.mUid=mUid;
		LogHelper.v("SAvEvent", " mMediaState = "+mMediaState);
		Intent intent = new Intent(this, PlayBackLandscapeActivity.class);
		startActivity(intent);
	}
	@Override
	protected void onDestroy() {
		// Dismisses the filter popup before the window goes away, but only if it is showing.
		dimssPopupWindow(mScreenEventWindow);
		super.onDestroy();
	}

	public void setUID(String uid){
		this.uid=uid;
	}
	public void setIsShowOne(boolean isShowOne){
		this.isShowOne=isShowOne;
		// Opens the popup at once only after initView has run (isFirst false) and the anchor view
		// and handler exist; before that, onCreate's delayed ShowPopuScreen opens it.
		if(!isFirst&&rightImg!=null&&mHandler!=null){
			showScreenEventWindow();
		}
	}
	/**
	 * Returns the stored instance and creates it with new on the first call if none is stored.
	 */
	public static EventIpcShowUpActivity getInstance() {
		LogHelper.i("IOTCamera", "====into  eventDeviceFragment camera====");
		if (eventDeviceFragment == null) {
			eventDeviceFragment = new EventIpcShowUpActivity();
		}
		return eventDeviceFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.fragment_screening_event, null);
		setContentView(view);
		isFirstEnter = true;
		// No extras means an empty UID and camera-list mode in the popup (isShowOne true); then
		// the device lookup below is skipped and deviceInfo stays null.
		Bundle bundle  = getIntent().getExtras();
		if(bundle != null){
			uid=bundle.getString("dev_uid");
		}else {
			uid="";
			isShowOne=true;
		}
		LogHelper.v("test", "dev_uid= "+uid);
		mUid = uid;
		
		if(deviceInfo == null && mUid != null && ! StringUtils.isEmpty(mUid))
		{
			// deviceInfo keeps the last visited device when no UID matches
			for (DeviceInfo mDeviceInfo : MainCameraFragment.DeviceList) 
			{			
				deviceInfo = mDeviceInfo;
				if (mUid.equalsIgnoreCase(deviceInfo.UID)) 
				{
					// The channel is recorded only when a UID matches.
					mCameraChannel =deviceInfo.channelIndex; 
					break;
				}
			}
		}
		
	 // Registered before the UI is built, so playback callbacks can arrive from the start; onPause
	 // drops this and onResume adds it back.
	 CPPPPIPCChannelManagement.getInstance().setPlayInterface(EventIpcShowUpActivity.this);
		
		// Opens the filter popup 500 ms later; tapping the filter button before then removes this
		// pending post, so the popup is not built twice.
		handler.postDelayed(ShowPopuScreen, 500);
		// The buffer is shared: callBackAudioData fills it with PCM blocks and the AudioPlayer
		// built on it plays them back.
		AudioBuffer = new CustomBuffer();
		audioPlayer = new AudioPlayer(AudioBuffer);
		
		LogHelper.v("SAvEvent", "oncreate  mMediaState ="+  mMediaState);
		initView();
		// Locked to portrait until a row is tapped; onItemClick then switches to sensor rotation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Picks which set of views initView binds; the full-screen button, the back key, the close
	 * button and onConfigurationChanged change it.
	 */
	private boolean isLandScape;

	/**
	 * Binds fields from whichever layout is current. Portrait binds the list, header, snapshot
	 * button and the monitor with id monitorLayout1. Landscape binds only the title bar and
	 * playback controls, and takes the monitor from id monitorLayout. Because setContentView
	 * replaces the view tree, this has to run after every layout swap.
	 */
	private void initView() {
		if(!isLandScape){
			listprogress = (ProgressBar) findViewById(R.id.listprogress);
			listprogress.setVisibility(View.GONE);
			// A new MyHandler is made on each portrait bind; the popup and monitor keep whichever
			// handler they were given earlier.
			mHandler = new MyHandler();
			
			back = (ImageView) findViewById(R.id.back); // 返回
			back.setImageResource(R.drawable.selector_back_img);
			back.setVisibility(View.VISIBLE);
			
			event_no_tip_ll = (LinearLayout) findViewById(R.id.event_no_tip_ll); // 无记录提醒
			event_no_tip_ll.setVisibility(View.GONE);
			title = (TextView) findViewById(R.id.title);
			title.setText(getResources().getString(R.string.ShiJianHuiFang));
			rightImg = (ImageView) findViewById(R.id.right_image2);
			rightImg.setVisibility(View.VISIBLE);
			rightImg.setImageResource(R.drawable.selector_screening_event);
			rightImg.setOnClickListener(this);
			snapShotIcon = (ImageView) findViewById(R.id.right_image);
			snapShotIcon.setImageResource(R.drawable.selector_live_camera_img);
			snapShotIcon.setVisibility(View.VISIBLE);
			snapShotIcon.setOnClickListener(this);
			// The snapshot button stays hidden until a row starts playback; quit hides it again.
			snapShotIcon.setVisibility(View.GONE);
			
			findViewById(R.id.left_ll).setOnClickListener(this); // 返回
			ll_event_count = (LinearLayout) findViewById(R.id.ll_event_count);
			tv_event_searchtime = (TextView) findViewById(R.id.tv_event_searchtime);
			tv_event_count = (TextView) findViewById(R.id.tv_event_count);
			lvEventList = (ListView) findViewById(R.id.lstEventList); // 事件列表
			
			mAdapter = new EventAdapter(this, list);
			lvEventList.setAdapter(mAdapter);
			lvEventList.setOnItemClickListener(this);
		      
		     nowTime=(TextView) findViewById(R.id.nowTime);
		     totalTime=(TextView) findViewById(R.id.totalTime);
		     mSeekBar=(SeekBar) findViewById(R.id.seek_bar);
		     progress=(ProgressBar) findViewById(R.id.progress);
		     monitor=(Monitor)findViewById(R.id.monitorLayout1);
		     // The seek bar's range is the event length in seconds, which is 0 until an event is
		     // picked.
		     mSeekBar.setMax(event_timelength);
		     pause=(ImageView) findViewById(R.id.pause);
		     close_palyback=(ImageView) findViewById(R.id.close_palyback);
		     monitorLayout=(FrameLayout) findViewById(R.id.monitorLayout);
			iv_full_screen=(ImageButton) findViewById(R.id.iv_full_screen);
			iv_full_screen.setOnClickListener(this);
			// Clearing isFirst lets setIsShowOne open the popup from now on.
			isFirst = false;
		}
		if(isLandScape){
		isFirstEnter=false;
		  back = (ImageView) findViewById(R.id.back);
			back.setImageResource(R.drawable.selector_back_img);
			back.setVisibility(View.VISIBLE);
			title = (TextView) findViewById(R.id.title);
			title.setText(getResources().getString(R.string.ShiJianHuiFang));
		 findViewById(R.id.left_ll).setOnClickListener(this); // 返回
		 
		  live_title = (RelativeLayout) findViewById(R.id.live_title);

			// mutate gives this view its own copy of the drawable, so the alpha of 58 out of 255
			// does not change other views that share the same background.
			live_title.getBackground().mutate().setAlpha(58);

		 
		  progress=(ProgressBar) findViewById(R.id.progress);
		  nowTime=(TextView) findViewById(R.id.nowTime);
		     totalTime=(TextView) findViewById(R.id.totalTime);
		     mSeekBar=(SeekBar) findViewById(R.id.seek_bar);
		     monitor=(Monitor)findViewById(R.id.monitorLayout);
		     mSeekBar.setMax(event_timelength);
		     pause=(ImageView) findViewById(R.id.pause);
		     iv_full_screen=(ImageButton) findViewById(R.id.iv_full_screen);
		     iv_full_screen.setOnClickListener(this);
		}
		}

	/**
	 * Builds a new popup on each call with the current range and mHandler; the field then points
	 * to the new one, and an earlier popup is not dismissed here.
	 */
	public void showScreenEventWindow() {
		mScreenEventWindow = new PopIpcEventScreening(EventIpcShowUpActivity.this,
				rightImg, mHandler, mStartTime, mEndTime);
		mScreenEventWindow.showAsDropDown(rightImg, 0, 0);
		mScreenEventWindow.setIsShwoCameraList(isShowOne);
	}

	/**
	 * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes
	 * 28.
	 */
	public int Dp2Px(float dp) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * The list spinner is hidden in both branches; the "no records" tip shows only for an empty or
	 * null list.
	 */
	private void setNoEventTip() {
		if (list != null && list.size() > 0) {
			event_no_tip_ll.setVisibility(View.GONE);
			listprogress.setVisibility(View.GONE);
		} else {
			event_no_tip_ll.setVisibility(View.VISIBLE);
			listprogress.setVisibility(View.GONE);			
		}
	}
	
	private void dimssPopupWindow(PopupWindow window) {
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the requested orientation changes here; the layout swap happens later in
		// onConfigurationChanged when the system reports the new orientation.
		case R.id.iv_full_screen:
			System.gc();
			if (isLandScape) {
				isLandScape = false;
				hasClick=true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (!isLandScape) {
				isLandScape = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			break;
		case R.id.left_ll: 
			// In landscape, the back arrow returns to portrait only; in portrait it stops playback
			// and closes the activity.
			if(isLandScape){
				isLandScape = false;
				hasClick=true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else{
				quit();
				finish();	
			}
			break;

		case R.id.right_image2: 
			// Drops the pending ShowPopuScreen, so the delayed open cannot stack a second popup
			// over this one.
			handler.removeCallbacks(ShowPopuScreen);
			showScreenEventWindow();
			break;

		case R.id.right_image: 
			// Saves the last decoded picture; none is there before the first frame.
			if(bitmap!=null){
				SavePhoto savePhoto=new SavePhoto(bitmap,deviceInfo,this,handler);
				savePhoto.savePhotoToSystem();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The offline toast does not stop the tap; the later deviceInfo.online check is what blocks
	 * playback. The previous row is deselected before the pos and online checks, so a blocked tap
	 * can still clear the old highlight.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		if(deviceInfo!=null)
		{
			if(deviceInfo.connectionStatus!=2)
			{
				showToast(R.string.DangQianSheBeiBuZaiX);
			}
		}
		isFirstEnter = false;
		if ((list.size() == 0) || (list.size() < pos)) {
			return;
		}
		if (isPlayClick)
			return;

		// Taps less than 1000 ms after the last accepted one are dropped, and LastClickTime is
		// left alone. For example, with LastClickTime 10000, a tap at 10600 is ignored and one at
		// 11000 is accepted.
		ThisClickTime = System.currentTimeMillis();
		if (ThisClickTime - LastClickTime < 1000) {
			return;
		}
		LastClickTime = ThisClickTime;
		if (poslast >= 0 && poslast < list.size()) {
			EventDeviceFragment.EventInfo mEventInfo1 = (EventDeviceFragment.EventInfo) list.get(poslast);
			mEventInfo1.isselect = false;
		}
		if (pos < 0)
		{
			return;
		}
		
		if(deviceInfo == null || ! deviceInfo.online)
		{
			return;
		}
		
		ll_event_count.setVisibility(View.GONE);
		monitorLayout.setVisibility(View.VISIBLE);
		snapShotIcon.setVisibility(View.VISIBLE);
		poslast = pos;
		eventInfo = (EventDeviceFragment.EventInfo) list.get(pos);
		// mEvtTime2 is the event's start in seconds and is the base of every later seek, pause,
		// resume and stop request.
		mEvtTime2 = eventInfo.eventStartTime;
		event_timelength = eventInfo.Mp4Time;
		eventInfo.isselect = true;
		
		mSeekBar.setMax(event_timelength);
		if(monitor==null)
		{
			monitor=(Monitor)findViewById(R.id.monitorLayout1);
		}
		monitor.setMaxZoom(3.0f);
		totalTime.setText(secToTime(event_timelength));
		setUpBottomView();
		if(mMediaState==MediaState.Playing){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Playback starts at the event's start time; the count listener registered next drives
		// countback's flow control, and audio starts on the same device.
		CPPPPIPCChannelManagement.getInstance().StartPlayBack(mUid,mEvtTime2);
		CPPPPIPCChannelManagement.getInstance().setgetCountBack(EventIpcShowUpActivity.this);
		StartAudio();
		
		EventDeviceFragment.EventInfo mEventInfo = eventInfo;
		monitor.mEnableDither = true;
		
		if(deviceInfo != null)
            monitor.attachCamera(deviceInfo.getSnapshot());
        else
        	monitor.attachCamera(null);
       
		// The state stays Stop until a control result of 16 or 6 arrives through message 797 and
		// sets it to Playing; until then the pause button does nothing.
		mMediaState = MediaState.Stop;
		audioPlayer.Stop=false;
		// Clears any pause left on the device from the previous clip, and audioPlayer.Stop=false
		// above lets sound through again.
		CPPPPIPCChannelManagement.getInstance().setStopPlaybacking(mUid, false);
		// After 5 s, runnableRef shows a failure toast if playback has still not started; a start
		// result removes it first.
		handler.postDelayed(runnableRef, 5000);
		
		refreshPauseBtn();
		mAdapter.notifyDataSetChanged();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		// Message 120 clears isPlayend 5 s later, so an end result from the previous clip stops
		// blocking countback.
		handler.sendEmptyMessageDelayed(120, 5000);
	}
	
	/**
	 * Stops audio and device playback only once an event has been started (mEvtTime2 is not 0). It
	 * then detaches and drops the monitor, which onResume and onItemClick look up again, and
	 * brings the result list back.
	 */
	private synchronized void quit() {
		LogHelper.v("SAvEvent", "quit = true");
		if(mEvtTime2!=0){
			StopAudio();
			CPPPPIPCChannelManagement.getInstance().StopPlayBack(mUid,mEvtTime2);
		}	
		if (monitor != null) {
			monitor.deattachCamera();
			monitor = null;
		}
		LogHelper.v("deviceinfo", " PlaybackActivity.this.quit(2)");
		monitorLayout.setVisibility(View.GONE);
		ll_event_count.setVisibility(View.VISIBLE);
		snapShotIcon.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		LogHelper.v("SAvEvent", "onResume  mMediaState ="+  mMediaState);
		// Re-attaches the monitor only when a device is known; monitor was set to null by quit, so
		// it is looked up again first.
		totalTime.setText(secToTime(event_timelength));
		if(monitor==null)
		{
			monitor=(Monitor)findViewById(R.id.monitorLayout1);
		}
		
		if(deviceInfo != null)
		{
			monitor.setIsHorizontal(true);
			monitor.setHandle(mHandler);
    		monitor.setMaxZoom(3.0f);
    		monitor.mEnableDither = true;
    		
    		monitor.attachCamera(deviceInfo.getSnapshot());
		}
		refreshPauseBtn();
		// Adds back the callback routes that onPause removed; if playback was running, the device
		// is asked to resume from mEvtTime2.
		CPPPPIPCChannelManagement.getInstance().setPlayInterface(EventIpcShowUpActivity.this);
		H264DateCallBackService.H264DateInit(this);
		H264DateCallBackService.setH264DateInterface(this);
		if(mMediaState==MediaState.Playing)
		setResumePlay();
		  audioPlayer.Stop=false;
		  handler.sendEmptyMessage(121);
	}

	@Override
	protected void onPause() {
		// Silences audio and unregisters both the playback route and the H.264 service, so frames
		// stop reaching the handlers while the activity is hidden; playback on the device is not
		// stopped here.
		audioPlayer.Stop=true;
		CPPPPIPCChannelManagement.getInstance().setPlayInterface(null);
		CPPPPIPCChannelManagement.getInstance().unsetPlayInterface(this);
		H264DateCallBackService.setH264DateInterface(null);
		H264DateCallBackService.H264DateFree(this);
		LogHelper.v("SAvEvent", "onPause  mMediaState ="+  mMediaState);
		
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Builds a new spinner dialog on each call; the closing 793 message dismisses it, while the
	 * 15-second fallback leaves it open.
	 */
	public void showDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.ZhengZaiShuaXinLieBiao).toString());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
	
	/**
	 * Does nothing when deviceInfo is null, for example when MSG_SEARCH_EVENT found no matching
	 * UID. Otherwise it empties the list and day headers before sending the request, so old rows
	 * never mix with new ones.
	 */
	private void searchEventList(final long startTime, long endTime,
			final int eventType) {
		if (deviceInfo != null) {
			
			list.clear();
			dateMap.clear();
			mAdapter.notifyDataSetChanged();

			// 视频查询时间
			Calendar starttimegmt = Calendar.getInstance();
			Calendar endtimegmt = Calendar.getInstance();
			starttimegmt.setTimeInMillis(startTime);
			endtimegmt.setTimeInMillis(endTime);

			// The Calendar round trip leaves the instants unchanged; the request sends whole
			// seconds, because integer division drops the remainder (90,500 ms becomes 90 s).
			long st = starttimegmt.getTimeInMillis();
			long endt = endtimegmt.getTimeInMillis();

			CPPPPIPCChannelManagement.getInstance().GetEventList(mUid, st/1000, endt/1000, eventType,0);
			showDialog();
			mIsSearchingEvent = true;

			// 查询事件的提示
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mIsSearchingEvent) {
						ll_event_count.setVisibility(View.VISIBLE);
						setNoEventTip();
						tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm")+"~"
								+DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
						tv_event_count.setText(""+getText(R.string.ShaiXuanJieGuoGong)+list.size());
					}
				}
			}, 15000);
		}
	}

	/**
	 * Formats an instant in the device's default time zone with SimpleDateFormat's default
	 * pattern; the GMT calendar affects only the optional step of going back one month first.
	 */
	private static String getLocalTime(long l, boolean bAddMonth) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		calendar.setTimeInMillis(l);
		String time = new String();

		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.setTimeZone(TimeZone.getDefault());
		if (bAddMonth)
			calendar.add(Calendar.MONTH, -1);

		Date date = calendar.getTime();
		time = sdf.format(date);
		return time;
	}

	/**
	 * Runs on the main thread and handles connection state (0), session results (2), state codes
	 * 3, 4, 5, 6 and 8, the filter's search request, and the event records (793) posted by
	 * callBackRecordFileSearchResult.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:				
				// Parameters 3, 5, 6, 7 and 8 show a connection failure toast and close playback;
				// any other value is ignored.
				int param = msg.getData().getInt(STR_MSG_PARAM);
				
				// 以下需要退出此页面
				if (param == 5 || param == 3 || param == 6
						|| param == 7 || param == 8) {
					Toast.makeText(EventIpcShowUpActivity.this, getText(R.string.LianJieShiBai), 
							Toast.LENGTH_SHORT).show();
					quit();
				}
				break;
			case 2:
				Bundle bundle = msg.getData();
			
				bundle.getByteArray("data");
				int requestSessionChannel = bundle.getInt("sessionChannel");
				// Only session channel 0 refreshes the header and list.
				if (requestSessionChannel == 0) {
					ll_event_count.setVisibility(View.VISIBLE);
					setNoEventTip();
					tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm")+"~"
							+DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
					tv_event_count.setText(""+getText(R.string.ShaiXuanJieGuoGong)+list.size());
					mAdapter.notifyDataSetChanged();
				}
				
				break; 
			case 3:
			case 4:
			case 5:
			case 6:
			case 8:
				ll_event_count.setVisibility(View.VISIBLE);
				setNoEventTip();
				tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm")+"~"
						+DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
				tv_event_count.setText(""+getText(R.string.ShaiXuanJieGuoGong)+list.size());
				mAdapter.notifyDataSetChanged();

				break;		
			case MSG_SEARCH_EVENT:
				Bundle bundle1 = msg.getData();
				mStartTime = bundle1.getLong("startTime");
				mEndTime = bundle1.getLong("endTime");
				// In single-device mode (isShowOne false), a UID chosen in the popup is ignored.
				if(isShowOne)
				   mUid = bundle1.getString("deviceUid");
				else
					mUid=uid;
				mEventType = bundle1.getInt("eventType");
				// deviceInfo is reset so the lookup runs again. Unlike in onCreate, it stays null
				// when no UID matches, and searchEventList then sends nothing.
				deviceInfo  = null;
		
				
				if(deviceInfo == null && mUid != null && ! StringUtils.isEmpty(mUid))
				{
					for (DeviceInfo mDeviceInfo : MainCameraFragment.DeviceList) 
					{			
						if (mUid.equalsIgnoreCase(mDeviceInfo.UID)) 
						{
							deviceInfo = mDeviceInfo;
							deviceInfo.resetEventCount();
							mCameraChannel =deviceInfo.channelIndex; 
							break;
						}
					}
				}
				
				ll_event_count.setVisibility(View.GONE);
				event_no_tip_ll.setVisibility(View.GONE);
				dimssPopupWindow(mScreenEventWindow);
				searchEventList(mStartTime, mEndTime, mEventType);
			
				break;
				
			// Each message carries one record. With a positive time and end 0, the record is
			// added. With a positive time and a non-zero end, the batch is closed without adding
			// that record and without clearing mIsSearchingEvent. A time of zero or less also
			// closes the batch, clears the flag and shows a toast when nothing was found.
			case 793: {
				Bundle b = msg.getData();
				int datein_sec = b.getInt("datein_sec");
				int event = b.getInt("event");
				int status=b.getInt("status");
				int length=b.getInt("length");
				int filesize=b.getInt("filesize");
			     b.getInt("count");
				int end=b.getInt("end");
				
				LogHelper.v("SAvEvent", "index + var3size = "+datein_sec+"  ,status ="+status+" ,length = "+length+" ,end = "+end+
                "    ,list.size() ="+list.size());
				if (datein_sec > 0) { 
					if(end==0)
					{
						// The length is narrowed to short before it goes into EventInfo.
						list.add(new EventDeviceFragment.EventInfo(event,datein_sec,status,(short)length,filesize)); 
					}					
					else {

						// 显示
						Collections.sort(list);

						ll_event_count.setVisibility(View.VISIBLE);
						setNoEventTip();
						tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH/mm")+"~"
								+DateUtils.getStringTime(mEndTime, "MM/dd/HH/mm"));
						tv_event_count.setText(""+getText(R.string.ShaiXuanJieGuoGong)+list.size());
						mAdapter.notifyDataSetChanged();
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				}
				else {
					// 显示

					Collections.sort(list);
					ll_event_count.setVisibility(View.VISIBLE);
					setNoEventTip();
					tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH/mm")+"~"
							+DateUtils.getStringTime(mEndTime, "MM/dd/HH/mm"));
					tv_event_count.setText(""+getText(R.string.ShaiXuanJieGuoGong)+list.size());
					mAdapter.notifyDataSetChanged();
					mIsSearchingEvent = false;
			
					if(list.size() == 0)
					{
						ToastUtils.showShort(EventIpcShowUpActivity.this, R.string.WeiZhaoDaoRenHeJiL);
					}

					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}				
				}
			}
				break;

			default:
				break;
			}

		}
	}
	
	/**
	 * Shows list rows through recycled item views; each row's day header, event name, device name
	 * and selection highlight are set again on every getView call.
	 */
	private class EventAdapter extends BaseAdapter {

		private List<EventDeviceFragment.EventInfo> events;
		private Context context;
	
		public EventAdapter(Context context, List<EventDeviceFragment.EventInfo> events) {
			super();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_event_list, null);

				holder.ll_event_title = (LinearLayout) convertView.findViewById(R.id.ll_event_title); 
				holder.tv_event_day = (TextView) convertView.findViewById(R.id.tv_event_day); 
				holder.tv_event_weekday = (TextView) convertView.findViewById(R.id.tv_event_weekday); 
				holder.tv_event_name = (TextView) convertView.findViewById(R.id.tv_event_name);
				holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name); 				
				holder.tv_event_time = (TextView) convertView.findViewById(R.id.tv_event_time);
				holder.imgview_background = (ImageView) convertView.findViewById(R.id.imgview_background);
				
				holder.downloadfile_img = (ImageView) convertView.findViewById(R.id.downloadfile_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			EventDeviceFragment.EventInfo event = events.get(position);
			String time = null;
			// The seconds are multiplied by 1000L, so the product is computed as a long;
			// 2,000,000,000 × 1000 would overflow an int. The first 10 characters are the
			// yyyy-MM-dd part.
			String date = DateUtils.getStringTime(event.eventStartTime*1000L, "yyyy-MM-dd HH:mm:ss");
			date=date.substring(0, 10);
			time = DateUtils.getStringTime(event.eventStartTime*1000L, "yyyy-MM-dd HH:mm:ss");
			// only the first row of each day shows the date header
			if (!dateMap.containsValue(date)) {
				holder.ll_event_title.setVisibility(View.VISIBLE); 
				holder.tv_event_day.setText(date);
				dateMap.put(position, date);
			} else {
				if (dateMap.containsKey(position)) {		
						holder.ll_event_title.setVisibility(View.VISIBLE);
						holder.tv_event_day.setText(date);
			
				
				} else {
					holder.ll_event_title.setVisibility(View.GONE);
				}
			}

			if (event.isselect) {
				holder.imgview_background.setVisibility(View.VISIBLE);
			} else {
				holder.imgview_background.setVisibility(View.GONE);
			}
			holder.tv_event_name.setText(MainCameraFragment.getRecordEventType(context, event.eventType, false));
			// Every row shows the current device's nickname; this throws if deviceInfo is null
			// while rows exist.
			holder.tv_device_name.setText(deviceInfo.nickName);
		
			holder.tv_event_time.setText(time);

			holder.downloadfile_img.setTag(Integer.valueOf(position));
			holder.downloadfile_img.setOnClickListener(
				new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					ImageView imgbt = (ImageView) arg0;
					Integer tag = (Integer) imgbt.getTag();
				}
			});
			return convertView;
		}

		class ViewHolder {
			LinearLayout ll_event_title;
			TextView tv_event_day, tv_event_weekday	, tv_event_time;	
			TextView tv_event_name, tv_device_name;
			ImageView downloadfile_img;
			ImageView imgview_background;
			
		
		}
	}
	private FrameLayout monitorLayout;
	public View view;
	/**
	 * Only Playing shows the pause icon; Stop, Pause and the 0 set by runnableRef all show the
	 * play icon.
	 */
	private void refreshPauseBtn(){
		if(mMediaState == MediaState.Playing){
			pause.setBackgroundResource(R.drawable.timeline_video_btn_pause);
		}else {
			pause.setBackgroundResource(R.drawable.timeline_video_btn_play);
		}
	}
	
	  /**
	   * Attaches fresh seek, pause and close listeners to the current views, replacing earlier
	   * ones; it is called on each row tap and after each rotation rebind.
	   */
	  private void setUpBottomView(){
		  progress.setVisibility(View.VISIBLE);
		     mSeekBar.setMax(event_timelength);
		     mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onStopTrackingTouch(SeekBar arg0) {			
						  
					// Progress is seconds from the event start, so the seek target is mEvtTime2
					// plus the offset: start 5000 with the bar at 42 asks for 5042. Queued audio
					// is then dropped, and decodeLost holds back frame updates until a frame of
					// type 1 arrives.
					int nowseek=arg0.getProgress();
					progress.setVisibility(View.VISIBLE);
				CPPPPIPCChannelManagement.getInstance().SeekPlayBack(mUid,mEvtTime2+nowseek,nowseek);
		
				audioPlayer.ClearAudioPlayer();
				AudioBuffer.ClearAll();
				decodeLost=true;
			}

			public void onStartTrackingTouch(SeekBar arg0) {
										
			}

			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2)
			{
				
			}
		});
			 pause.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
				
					// Switches only between Playing and Pause, changing both the local audio flag
					// and the device's stop-playbacking flag; in Stop the tap just redraws the
					// icon.
					if(mMediaState==MediaState.Playing){
						mMediaState=MediaState.Pause;
						audioPlayer.Stop=true;
	        			CPPPPIPCChannelManagement.getInstance().setStopPlaybacking(mUid, true);
					}else if(mMediaState==MediaState.Pause){
						mMediaState=MediaState.Playing;
						audioPlayer.Stop=false;
	        			CPPPPIPCChannelManagement.getInstance().setStopPlaybacking(mUid, false);
					}
					refreshPauseBtn();
				}
			});
			 close_palyback.setOnClickListener(new View.OnClickListener(){
					public void onClick(View arg0) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						hasClick=true;
						isLandScape = false;
						quit();
					}
			});
	  }
	    
	/**
	 * Formats seconds as HH:MM:SS. 125 gives minute 2, second 5 → "00:02:05"; 3725 gives hour 1,
	 * minute 2, second 5 → "01:02:05". Zero, negative values and anything past 99 hours give
	 * "00:00:00".
	 */
	public static String secToTime(int intStr) { 
		 String timeStr = null; 
		 int hour = 0; 
		 int minute = 0; 
		 int second = 0; 
		 if (intStr <= 0) 
		 return "00:00:00"; 
		 else { 
		 minute = intStr / 60; 
		 if (minute < 60) { 
		 second = intStr % 60; 
		 timeStr ="00:"+ unitFormat(minute) + ":" + unitFormat(second); 
		 } else { 
		 hour = minute / 60; 
		 if (hour > 99) 
		 return "00:00:00";
		 minute = minute % 60; 
		 second = intStr - hour * 3600 - minute * 60; 
		 timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second); 
		 } 
		 } 
		 return timeStr; 
		 } 
	  /**
	   * Pads 0 to 9 with a leading zero; negative numbers and numbers of 10 or more are returned
	   * as they are.
	   */
	  public static String unitFormat(int i) { 
		 String retStr = null; 
		 if (i >= 0 && i < 10) 
		 retStr ="0"+ Integer.toString(i); 
		 else 
		 retStr = "" + i; 
		 return retStr; 
		 }
	  
	  @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean result=true;
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				LogHelper.d("", " *****************     onKeyDown =" + keyCode);
				// In landscape, back only returns to portrait and the key is consumed; in portrait
				// it dismisses the popup, stops playback, finishes the activity and passes the key
				// on.
				if(isLandScape){
					isLandScape = false;
					hasClick=true;
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						
				}else{
					hasClick=true;
					if(mScreenEventWindow!=null){
						mScreenEventWindow.dismiss();
					}
					quit();
					finish();
					result=super.onKeyDown(keyCode, event);
				}
				break;
			}
			default:
				result=super.onKeyDown(keyCode, event);
				break;
			}
			return result;
		}

		/**
		 * Asks the device to resume or pause the stream at mEvtTime2; countback and onResume use
		 * these calls, and the pause button does not.
		 */
		private void setResumePlay() {
			CPPPPIPCChannelManagement.getInstance().PauseResumePlayBack(mUid,mEvtTime2);
		}

		private void setPausePlay() {
			CPPPPIPCChannelManagement.getInstance().PausePlayPlayBack(mUid,mEvtTime2);

		}

		/**
		 * A landscape change always rebuilds the landscape views. A portrait change rebuilds only
		 * once a row has been chosen (poslast is 0 or more); before that, the portrait views
		 * already bound stay in use.
		 */
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				LogHelper.i("x2", "横屏=================");
				isLandScape = true;
				setupViewInLandscapeLayout();
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
					&& poslast >= 0) {
				LogHelper.i("x2", "竖屏xxxxxxxxxxxxxxxx");
				isLandScape = false;
				setupViewInPortraitLayout();
			}
		}

		/**
		 * setContentView replaces every view, so initView rebinds them. position is never assigned
		 * in this class and stays 0. conditionControler clears the old highlight, and fillData2
		 * selects poslast again and re-attaches the monitor without restarting playback on the
		 * device.
		 */
		private void setupViewInPortraitLayout() {
			setContentView(R.layout.fragment_screening_event);
			initView();
			conditionControler(position);
			fillData2();
			monitor.setHandle(mHandler);
			monitor.mEnableDither = true;
			LogHelper.i("f6", "setupViewInPortraitLayout==="+mMediaState);
			if(mMediaState == MediaState.Playing){
				audioPlayer.Stop=false;
    			CPPPPIPCChannelManagement.getInstance().setStopPlaybacking(mUid, false);
				refreshPauseBtn();	
			}else if(mMediaState == MediaState.Pause){
				audioPlayer.Stop=true;
    			CPPPPIPCChannelManagement.getInstance().setStopPlaybacking(mUid, true);
    			bitMap = deviceInfo.getSnapshot();
				refreshPauseBtn();		
			}
		}

		/**
		 * Swaps to the landscape layout and reattaches the monitor through play(), then brings the
		 * audio and device pause flags back in line with mMediaState without sending a new
		 * playback request.
		 */
		private void setupViewInLandscapeLayout() {
			setContentView(R.layout.activity_play_back_landscape);
			initView();
			play();
			
			if(mMediaState == MediaState.Playing){
				audioPlayer.Stop=false;
    			CPPPPIPCChannelManagement.getInstance().setStopPlaybacking(mUid, false);
				refreshPauseBtn();	
			}else if(mMediaState == MediaState.Pause){
				audioPlayer.Stop=true;
    			CPPPPIPCChannelManagement.getInstance().setStopPlaybacking(mUid, true);
    			bitMap = deviceInfo.getSnapshot();
				refreshPauseBtn();		
			}
		}
		private RelativeLayout live_title;
		/**
		 * Rebinds the landscape monitor to the selected event. The length is sent through Packet's
		 * little-endian short conversion and back before it is shown.
		 */
		private void play() {
			if(eventInfo!=null){
				mEvtTime2 = eventInfo.eventStartTime;
				event_timelength = Packet.byteArrayToShort_Little(
						Packet.shortToByteArray_Little(eventInfo.Mp4Time), 0);
				monitor.setMaxZoom(3.0f);
				totalTime.setText(secToTime(event_timelength));
				setUpBottomView();
		        monitor.setIsHorizontal(true);
				monitor.setHandle(handler);
	    		monitor.setMaxZoom(3.0f);
	    		monitor.mEnableDither = true;
		        // Shows the last decoded picture at once, or the device snapshot when nothing has
		        // been decoded yet.
		        if(bitmap != null)            		
	                monitor.attachCamera(bitmap);
	             else
	                monitor.attachCamera(deviceInfo.getSnapshot());
					CPPPPIPCChannelManagement.getInstance().setPlayInterface(EventIpcShowUpActivity.this);
				}
		}
		
		/**
		 * Restores the portrait playback view for row poslast, which onConfigurationChanged
		 * ensures is 0 or more. It returns early for a missing or offline device, leaving the list
		 * view showing.
		 */
		private void fillData2() {
			if(deviceInfo == null || !deviceInfo.online){
				return;		   
			}
			ll_event_count.setVisibility(View.GONE);
			monitorLayout.setVisibility(View.VISIBLE);
			snapShotIcon.setVisibility(View.VISIBLE);
			
			eventInfo = (EventDeviceFragment.EventInfo) list.get(poslast);
			mEvtTime2 = eventInfo.eventStartTime;
			event_timelength = eventInfo.Mp4Time;
			eventInfo.isselect = true;
			
			mSeekBar.setMax(event_timelength);
			if(monitor==null)
			{
				monitor=(Monitor)findViewById(R.id.monitorLayout1);
			}
			monitor.setMaxZoom(3.0f);
			totalTime.setText(secToTime(event_timelength));
			if (eventInfo != null) {
				mEvtTime2 = eventInfo.eventStartTime;
				event_timelength = Packet.byteArrayToShort_Little(
						Packet.shortToByteArray_Little(eventInfo.Mp4Time), 0);
				monitor.setMaxZoom(3.0f);
				totalTime.setText(secToTime(event_timelength));
				setUpBottomView();
		        monitor.setIsHorizontal(false);
	    		monitor.setMaxZoom(3.0f);
	    		monitor.mEnableDither = true;
		        if(bitmap != null)            		
	                monitor.attachCamera(bitmap);
	             else
	                monitor.attachCamera(deviceInfo.getSnapshot());
					CPPPPIPCChannelManagement.getInstance().setPlayInterface(EventIpcShowUpActivity.this);
				}
					
			// Allows sensor rotation at once unless the user just forced portrait; in that case
			// message 222 allows it 300 ms later and clears hasClick.
			if(!hasClick){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
			if(hasClick){
				handler.sendEmptyMessageDelayed(222, 300);
			}
		}

		/**
		 * Uses the same guards and 1-second tap filter as onItemClick, then only clears the
		 * highlight of row poslast; a rotation within 1 s of a tap keeps the highlight.
		 */
		private void conditionControler(final int position) {
			if ((deviceInfo == null) || (list.size() == 0) || (list.size() < position)) {
				return;
			}
			if (isPlayClick)
				return;
			ThisClickTime = System.currentTimeMillis();
			if (ThisClickTime - LastClickTime < 1000) {
				return;
			}
			LastClickTime = ThisClickTime;
			if (poslast >= 0) {
				EventDeviceFragment.EventInfo mEventInfo1 = (EventDeviceFragment.EventInfo) list.get(poslast);
				mEventInfo1.isselect = false;
			}
		}

		@Override
		public void playStartError(int er) {
		}

		/**
		 * Pauses or resumes the device stream with hysteresis on the reported count. When the
		 * count is above 300 and above the last switch point pauseCount, a call is counted, and
		 * the eleventh counted call pauses and records the switch point. When the count is below
		 * 150 and below pauseCount, calls count toward a resume in the same way. For example, from
		 * 0, eleven calls reporting 320 send a pause and set pauseCount to 320. Only a switch
		 * resets dirCount, and counts from 150 to 300 change nothing.
		 */
		@Override
		public void countback(int count) {
			if(count>300){
				if(count>pauseCount){
					dirCount++;
					if(dirCount>10){
						pauseCount=count;
						dirCount=0;
						if(!isPlayend){
							setPausePlay();
						}
					}
				}
			}else if(count<150){
				if(count<pauseCount){
					dirCount++;
					if(dirCount>10){
						pauseCount=count;
						dirCount=0;
						if(!isPlayend){
							setResumePlay();
						}
					
					}
				}
			}
		}
	/**
	 * Posted 5 s after a row starts; the start result (797, paramType 16) removes it.
	 */
	private Runnable  runnableRef=new Runnable() {
			
			@Override
			public void run() {
				// mPlaybackChannel stays -1 in this class, so this turns on whether a start result
				// has set Playing.
				if (mPlaybackChannel < 0 && mMediaState != MediaState.Playing) {
					mMediaState = 0;
					ToastUtils.showShort(EventIpcShowUpActivity.this,
							R.string.WuFaHuoQuYuanChengLX);					
				}
				refreshPauseBtn();
			}
		};

	/**
	 * Main-thread handler for playback: 99 draws a frame and its time, 797 applies control
	 * results, 120 clears isPlayend, 98 shows the snapshot-saved toast, and 222 allows rotation
	 * again. Exceptions are printed, not rethrown.
	 */
	private Handler handler =new Handler(){
			@Override
			public void handleMessage(Message msg) {
				try {					
					
					Bundle bData = msg.getData();
					bData.getByteArray("data");
				
					if(msg.what==120){
						isPlayend = false;
					}else if(msg.what==98){
						ToastUtils.showShort(EventIpcShowUpActivity.this,
								getText(R.string.ZhaoPianYiBaoCunDaoWDXC));
					}else if (msg.what == 99) {
						// The picture comes from the bitmap field set by CallBack_H264DecderDate,
						// not from the message data. The label shows timesec + 1, so 59 shows
						// "00:01:00". The seek spinner is hidden once time moves.
						int timesec = bData.getInt("timesec");
						if(bitmap!=null){
							monitor.receiveFrameData(bitmap);
							try {
								Thread.sleep(5);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
			 if(nowTime!=null){
				 if(timeseclast != timesec){
        			String texttime = secToTime(timesec+1);
        			LogHelper.d("ddd", "  timesec =" + timesec  + "ss = texttime =" + texttime);
        			timeseclast = timesec;
        			nowTime.setText("" + texttime);
        			   mSeekBar.setProgress(timesec);
					progress.setVisibility(View.GONE);
        	   currentseek=timesec;
				   }
			 }
				
					} else if (msg.what == 797) {
						
						// paramType carries the callback's number; result carries its channelIndex
						// and changes nothing here.
						int paramType = bData.getInt("paramType");
						int result  = bData.getInt("result");
						if(result==-1){
							
						}
						switch(paramType)
						{
						case 7:
							 LogHelper.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_END");
							 isPlayend = true;
							 break;
						case 1:
							 LogHelper.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_STOP");
							 break;
						case 16:
							 LogHelper.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_START");
							 // A start result cancels the 5-second failure check and marks Playing
							 // only once, even if it repeats.
							 if(mMediaState != MediaState.Playing)
							    {
	        				    removeCallbacks(runnableRef);
								mMediaState = MediaState.Playing;
        						refreshPauseBtn();
							    }
							break;
						case 6:
							mMediaState = MediaState.Playing;
							refreshPauseBtn();
							break;
						default:
							break;
						}

					}else if(msg.what==222){
						hasClick=false;
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					}
					super.handleMessage(msg);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		@Override
		public void TimeTickback(int TimeTick) {
			
		}

		@Override
		public void callBackGetWIFIList(String did, byte[] data, int i) {
			
		}

		@Override
		public void Callback_GetPresetList(String did, int mData, boolean mIntentX) {
			
		}

		@Override
		public void callback_presetAddSuccess(boolean result) {
			
		}

		@Override
		public void callback_presetDelOneSuccess(boolean result) {
			
		}
		@Override
		public void callback_presetReSuccess(boolean result) {
		}
		@Override
		public void callback_GetPresetGuradsInfo(String did, String name,
				int group, int enable, int time) {
		}
		
		Boolean IsmVoiceComeFromDev;
		@Override
		public void callBackH264Data(String did, byte[] h264,int type, int size, int onlinenumber, final int timesec,
				 int chn,AVFrame avFrame) {
			// Frames are forwarded only while this activity is the one MainCameraFragment reports
			// as running; timesec also goes to audioPlayer.setSectongbu.
			if(MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName()))
			{
				Bundle bundle = new Bundle();
				bundle.putByteArray("data", h264);
				bundle.putInt("size", size);
				bundle.putInt("timesec", timesec);
				bundle.putInt("type", type);
				if(audioPlayer!=null){
					audioPlayer.setSectongbu(timesec);
				}
				// A type 1 frame lifts the hold set by a seek; until then no message 99 is sent.
				if(type==1){
					decodeLost=false;
				}
				if(!decodeLost){
					timenow=System.currentTimeMillis();
					if(( timenow - timelast) >= 1000) {
						timelast = timenow;
					}
					Message msg = new Message();
					msg.what = 99;
					msg.setData(bundle);
					
					handler.sendMessage(msg);
				}
			}
		}
		@Override
		public void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast,
				int hue, int saturation, int flip, int mode) {
		     	
		}
		@Override
		public void callBackCameraParamInfo(String jdid, String jmodel, String jvendor, int version,
				int channel, int total, int free, int valid, int videoquality, int videoflips, int envmode,
				int motionsensitivity, int alarmmode, int recordmode, int audioCodec) {
		   
		}

		@Override
		public void callBackMessageNotify(String did, int Advanced_at_from,int action) {
		}
		@Override
		public void callBack_PlayBackControlResult(String sdid, int number, int channelIndex) {
			// Moves the control result onto the main thread as message 797, with number as
			// paramType and channelIndex as result.
			Bundle bundle = new Bundle();
			bundle.putInt("paramType", number);
			bundle.putInt("result", channelIndex);
			Message msg = new Message();
			msg.what = 797;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}


		@Override
		public void callBackGetSystemParamsResult(String did, int paramType, int result) {
		
		}
		@Override
		public void callBackSetSystemParamsResult(String did, int paramType, int result) {

		}
		@Override
		public void callBackCameraAdvanceInfo(String jdid, String jmodel, String jvendor, int version,
				int channel, int total, int free, int valid, int videoquality, int videoflips,
				int envmode, int motionsensitivity, int alarmmode, int recordmode, int audioCodec,
				int pirsetting, int irsetting, int speakervolume, int micvolume, int Xstep_total,
				int Xstep_pos, int Ystep_total, int Ystep_pos, int zoomsetting, int nGMTDiff,
				int osdEnable, int isMotionEnable, int ir_led_mode, int capability, byte[] preset,
				String dwUbootVer, String dwEnvVer, String dwKernelVer, String dwRootfsVer,
				String sAppVer, int fgSupportWatchPreset) {
			
		}
		@Override
		public void callBack433Data(String sDID, byte[] callback433data, int cmdtype,
				int getbind, int message, int length, int param1,
				int param2, int param3) {
			
		}
		/** 是否停止解码 */
		private boolean decodeLost = false;
		@Override
		public void callBackAudioData(byte[] pcm, int len, int nCodecId, long Reserve) {
			// PCM is queued only while the player is running; blocks that arrive at other times
			// are dropped.
			if(MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName()))
			{
				if(audioPlayer.isAudioPlaying()){
					// 插到音频Buffer
					CustomBufferHead header = new CustomBufferHead();
					CustomBufferData data = new CustomBufferData();
					header.length = len;
					header.sec = Reserve;
					header.startcode = AUDIO_BUFFER_START_CODE;
					data.head = header;
					data.data = pcm;
					header.nCodecId = nCodecId;
					AudioBuffer.addData(data);
				}
			}
		}

		private static final int AUDIO_BUFFER_START_CODE = 0xFF00FF;
		private AudioPlayer audioPlayer = null;
		private CustomBuffer AudioBuffer = null;
		/**
		 * Clears stale audio before starting the player, then starts the device's audio thread; it
		 * shares this activity's lock with StopAudio.
		 */
		protected void StartAudio() {
			LogHelper.i("onTouch", "button_say.StartAudio");
			synchronized (this) {
				AudioBuffer.ClearAll();
				audioPlayer.AudioPlayStart();
				audioPlayer.FileService(EventIpcShowUpActivity.this);
				CPPPPIPCChannelManagement.getInstance().PPPPStartAudio_Thread(mUid);
				}
			IsmVoiceComeFromDev = true;
		}

		/**
		 * Stops the player, drops queued audio and stops the device's audio thread, in the reverse
		 * order of StartAudio.
		 */
		protected void StopAudio() {
			IsmVoiceComeFromDev = false;
			synchronized (this) {
				audioPlayer.AudioPlayStop();
				AudioBuffer.ClearAll();
				CPPPPIPCChannelManagement.getInstance().PPPPStopAudioThread_Audio(mUid);
				}
		}
		/**
		 * Moves each search record onto mHandler as message 793; the long time in seconds is
		 * narrowed to int there.
		 */
		@Override
		public void callBackRecordFileSearchResult(String did, byte[] data, int count,
				long datein_sec, int event,int filesize,int len,int end) {
			
			Bundle bundle = new Bundle();
			bundle.putByteArray("data", data);
			bundle.putInt("datein_sec",(int) datein_sec);
			bundle.putInt("event", event);
			bundle.putInt("filesize", filesize);
			bundle.putInt("length", len);
			bundle.putInt("count", count);
			bundle.putInt("end",end);
			Message msg = new Message();
			msg.what = 793;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
			
			
		}
		/**
		 * Start of the selected event in seconds; 0 until a row is chosen, which is what quit
		 * checks before stopping playback.
		 */
		private long mEvtTime2;
		private boolean isPlayClick=false;
		private boolean isFirst=true;
		int position;
		/**
		 * Index of the highlighted row in list, or -1 when none has been chosen.
		 */
		int  poslast=-1;

		private EventDeviceFragment.EventInfo eventInfo;
		/**
		 * Length of the selected event in seconds; used as the seek bar maximum and the total-time
		 * label.
		 */
		private int event_timelength;
		long LastClickTime;
		long ThisClickTime;
		/**
		 * Opens the filter popup once its anchor is bound; onCreate posts it and the filter button
		 * cancels it.
		 */
		private Runnable ShowPopuScreen = new Runnable() {
			
			@Override
			public void run() {
				if(rightImg != null)
				{
				  showScreenEventWindow();
				}
			}
		};
		Bitmap[] arrayOfBitmap = new Bitmap[2];
		boolean isIframe=false;

		int[] width=new int[1];
		int[] height=new int[1];
		/**
		 * Latest decoded picture; message 99 draws it, the snapshot button saves it, and play and
		 * fillData2 use it as the monitor's first image.
		 */
		Bitmap bitmap=null;
		/**
		 * State of countback's hysteresis: the count at the last pause or resume, and qualifying
		 * calls since then.
		 */
		int pauseCount=0; 
		int dirCount=0;  
		private long timelast=System.currentTimeMillis();
		int  currentseek=0;
		private int reseek=0;

		int NextSeek=0;
		
		
		
		@Override
		public void callBack_PushEventData(String did,byte[] callbackdata, int cmdtype,int Eventtype, 
				int t_of_day_sec, int alarmmode,int EndFlag,int len,int result, 
				int chn) {
			
		}
		@Override
		public void CallBack_ProcessEventSensorReport(String did,
				byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec,
				int EndFlag, int len, int result, int chn) {

		}

		@Override
		public void callBaceVideoData(String did, byte[] videobuf, int h264Data,
				int len, int width, int height, int time) {
		
			
		}
		// The decoder's picture of the camera's frame; shown by message 99 and saved by the
		// snapshot button.
		@Override
		public void CallBack_H264DecderDate(String did, byte[] videobuf, int len, int dataType, int width, int height) {
			// Only frames from the device being played replace bitmap; decodes from other devices
			// are ignored.
			if(did.equals(mUid)){
				bitmap = GLView.getBitmapByYUV(videobuf, width, height);
			}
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
				int fgSupportUpg, int fgSupportSetMotorTimer,
				int fgSupportTimerRf, int fgSupportAfsk, int bVer,
				int newAttributes, int fgSupportAudioIn) {
			
		}	
		
		
}
