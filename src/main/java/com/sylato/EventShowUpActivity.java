/*
 * Lists a device's recorded events for a chosen time range and event type, and plays a selected
 * event inline with a seek bar, a pause button, audio and snapshots. onCreate resolves mDeviceInfo
 * from the intent extras and opens the filter popup. The popup's MSG_SEARCH_EVENT starts
 * searchEventList, and results arrive through callBackRecordFileSearchResult or the NVR settings
 * callback. They pile up in list until an end marker, then are sorted and shown by EventAdapter.
 * Tapping a row starts playback: decoded frames land in bitmap, and handler draws them and moves
 * the seek bar. MyHandler (mHandler) serves the search; handler serves playback, reconnection and
 * orientation steps.
 */
package com.sylato;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.getCountBack;
import com.sylato.BridgeService.PlayInterface;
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

/************************************************************************
 ** 事件列表
 *************************************************************************/
public class EventShowUpActivity extends BaseActivity implements OnClickListener, OnItemClickListener, PlayInterface, getCountBack,
		H264DateCallBackService.H264DateInterface {
	/**
	 * MyHandler reads startTime, endTime, eventType and eventOrigin from a message with this code,
	 * closes the popup and runs searchEventList with them.
	 */
	public static final int MSG_SEARCH_EVENT = 1001;

	private ImageView back,rightImg, pause,snapShotIcon,close_palyback;

	public View view;

	private TextView  title,tv_event_searchtime, tv_event_count;

	private ListView lvEventList;

	private LinearLayout ll_event_count,event_no_tip_ll;

	private PopEventScreening mScreenEventWindow;
	
	/**
	 * Set when the user leaves landscape by button, back key or close; fillData2 then re-enables
	 * sensor rotation 300 ms later through SET_FLIP_LAND_SCREEN, which clears it again.
	 */
	private boolean hasClick;

	private EventAdapter mAdapter;

	/**
	 * In milliseconds: used with Calendar.setTimeInMillis and DateUtils.getStringTime, and divided
	 * by 1000 before it goes to the device.
	 */
	private long mStartTime = 0;

	private long mEndTime = 0;

	private String mUid = "";

	/**
	 * Stays -1 until the first filter message sets it.
	 */
	private int mEventType = -1;

	/**
	 * Shared list of EventInfo, the same instance EventAdapter reads, so every change must be
	 * followed by notifyDataSetChanged; searchEventList clears it and the end-of-results handlers
	 * sort it.
	 */
	public List list = Collections.synchronizedList(new ArrayList());

	private boolean isLandScape ;

	private final static String STR_DID = "did";

	private final static String STR_MSG_PARAM = "msgparam";

	/**
	 * True from searchEventList until a final result arrives; the 15-second fallback in
	 * searchEventList only updates the labels while it is still true.
	 */
	private Boolean mIsSearchingEvent = false;

	private ProgressDialog progressDialog;

	/**
	 * Static instance returned by getInstance; getInstance is the only code here that assigns it.
	 */
	public static EventShowUpActivity eventDeviceFragment;

	private FrameLayout monitorLayout;

	private DeviceInfo mDeviceInfo;

	private TextView nowTime;// 现在时间

	private TextView totalTime;// 总时间

	private SeekBar mSeekBar;//进度条

	private Monitor monitor;

	/**
	 * Start time of the selected event in seconds; the seek code adds the seek offset to it, and
	 * quit sends stop commands only when it is non-zero.
	 */
	private long mEvtTime2;

	/**
	 * Event length in seconds, used as the seek bar maximum and shown through secToTime.
	 */
	private int event_timelength;

	private MyHandler mHandler;

	private boolean bInitH264;

	private String uid,dateNowStr;

	private ProgressBar progress,listprogress;

	private long timenow;

	/**
	 * Maps a list position to its yyyy-MM-dd date for the row that shows that date's header;
	 * cleared at each new search.
	 */
	@SuppressLint("UseSparseArrays") private Map<Integer, String> dateMap = new HashMap<Integer, String>();

	private ImageButton iv_full_screen;

	private boolean isShowOne;

	private boolean isFirstEnter ;// 是否打开画面的第一次进入
	
	int currentseek = 0;
	
	/**
	 * isFirst turns false once the portrait views are bound, after which setIsShowOne may open the
	 * popup.
	 */
	private boolean isPlayClick = false,isFirst = true;

	private EventInfo eventInfo;
	
	/**
	 * Blocks a second channelReCon while one reconnect is in progress; cleared by
	 * onReConnectSucess 3 seconds after the reconnect starts.
	 */
	private boolean reConing = false;
	
	private RelativeLayout live_title;
	
	/**
	 * Last playback second shown, so the time text and seek bar change only when the second
	 * changes.
	 */
	private long timeseclast = 0;

	/**
	 * 当前日期
	 */
	private int today_month,today_day,today_year;
	
	/**
	 * Indexed with TimeLineUtil.getWeek minus one, so index 0 goes with a getWeek result of 1;
	 * week2 is the English form.
	 */
	private String[] week = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
	
	private String[] week2 = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
	
	/**
	 * Indexed directly by the month from TimeLineUtil.getMonth; Month2 is the English form.
	 */
	private String[] Month = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
	
	private String[] Month2 = {"Jan. ", "Feb.", "Mar.", "Apr.", "May.", "Jun.", "Jul.", "Aug.", "Sep.", "Oct.", "Nov.", "Dec."};
	
	/**
	 * Both click handlers read and write these, so a rotation within a second of a row tap takes
	 * the early return in conditionControler.
	 */
	long LastClickTime = 0,ThisClickTime = 0;//上一次的点击时间，现在的点击时间
	int poslast = -1;//上一次点击的位置
	private long timelast = System.currentTimeMillis();

	/**
	 * Still -1 when runnableRef runs, since no shown code assigns it.
	 */
	private int mPlaybackChannel = -1;

	/**
	 * Holds a MediaState value; runnableRef can set it to 0, which matches none of them and shows
	 * the play icon.
	 */
	private int mMediaState = MediaState.Stop;
	
	private Bitmap bitMap;//截图
	
	int mNvrChannel,nvrConversionChannel;//当前选择通道
	
	/**
	 * Set after a seek so callBackH264Data drops frames until a type-1 frame arrives.
	 */
	private boolean isPlayend,replayseek = false,decodeLost = false;
	
	int position;
	public void setUID(String uid) {
		this.uid = uid;
	}

	/**
	 * Opens the popup only after initView has bound rightImg and created mHandler.
	 */
	public void setIsShowOne(boolean isShowOne) {
		this.isShowOne = isShowOne;
		if(!isFirst){
			if (rightImg != null && mHandler != null) {
				showScreenEventWindow();
			}
		}
	}
	/**
	 * Cancels a pending auto-open of the popup and dismisses an open one before the activity
	 * window goes away.
	 */
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(ShowPopuScreen);
		dimssPopupWindow(mScreenEventWindow);
		super.onDestroy();

	}
	/**
	 * 播放事件列表
	 */
	public static EventShowUpActivity getInstance() {
		LogHelper.i("IOTCamera", "====into  eventDeviceFragment camera====");
		// Returns the shared static instance, creating one with new if none exists yet.
		if (eventDeviceFragment == null) {
			eventDeviceFragment = new EventShowUpActivity();
		}
		return eventDeviceFragment;
	}
	/**
	 * Resolves which device to play from, sets up the audio buffer and player, and schedules the
	 * filter popup; with no matching device it shows a toast and finishes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.fragment_screening_event, null);
		setContentView(view);
		isFirstEnter = true;
		
		getHelper().initPower();
		
		// With no extras the uid is empty and isShowOne is set, which the popup receives through
		// setIsShwoCameraList.
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			uid = extras.getString("dev_uid");
		}else{
			uid = "";
			isShowOne = true;
		}
		LogHelper.v("test", "dev_uid= "+uid);
		mUid = uid;
		// Both channels default to -1 when the extra is missing.
		mNvrChannel = extras != null ? extras.getInt("nvrChannel",-1) : -1;
		nvrConversionChannel = extras != null ? extras.getInt("nvrConversionChannel",-1) : -1;
		DeviceInfo existDevice = MainCameraFragment.getexistDevice(mUid);
		List<DeviceInfo> tempDev = existDevice != null ? existDevice.getNvrList() : null;
		// Looks in the parent's NVR child list for the child whose channel equals
		// nvrConversionChannel when that is set and differs from mNvrChannel, else mNvrChannel;
		// e.g. mNvrChannel 0 and nvrConversionChannel 2 pick the child with iChannel 2.
		if(tempDev != null && tempDev.size() > 0 && mNvrChannel >= 0){
			for(int i = 0 ; i < tempDev.size() ; i++){
				int tempChannel = mNvrChannel;
				if(nvrConversionChannel != -1 && nvrConversionChannel != mNvrChannel){
					tempChannel = nvrConversionChannel;
				}
				if(tempDev.get(i).getiChannel() == tempChannel){
					mDeviceInfo = tempDev.get(i);
					break;
				}
			}
		}else{
			// Without a child list or a channel, the parent device itself is used.
			mDeviceInfo = MainCameraFragment.getexistDevice(mUid);
		}
		
		if (mDeviceInfo == null) {
			ToastUtils.showShort(this, getString(R.string.SheBeiXinXiHuoQuZ));
			finish();
		} else {
			CPPPPChannelManagement.getInstance().setPlayInterface(this);
			// Producer–consumer buffer: callBackAudioData adds chunks and the AudioPlayer built on
			// it plays them.
			AudioBuffer = new CustomBuffer();
			audioPlayer = new AudioPlayer(AudioBuffer);
			
			LogHelper.v("SAvEvent", "oncreate  mMediaState ="+mMediaState);
			
			getTimeLine();
			initView();
			// Posted 500 ms later rather than shown here, because showAsDropDown needs the anchor
			// view attached to a window, which has not happened yet during onCreate.
			handler.postDelayed(ShowPopuScreen, 500);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	/**
	 * Stores today's phone date as yyyy-MM-dd plus its year, month and day, which EventAdapter
	 * compares against to label rows as today or yesterday.
	 */
	public void getTimeLine() {

		// 初始化当前时间
		Date d = new Date();
		Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		dateNowStr = sdf.format(d);//当前手机日期 格式：yyyy-MM-dd

		today_month = TimeLineUtil.getMonth(dateNowStr);
		today_day = TimeLineUtil.getDay(dateNowStr);// 当前天
		// The year is the first four characters of the yyyy-MM-dd string.
		today_year = Integer.parseInt(dateNowStr.substring(0, 4));

	}	
	
	/**
	 * Binds views for whichever layout is set; each portrait call also creates a fresh MyHandler,
	 * and the landscape branch rebinds only the player views, leaving the other references
	 * unchanged.
	 */
	private void initView() {
		if(!isLandScape){
			listprogress = (ProgressBar) findViewById(R.id.listprogress);
			listprogress.setVisibility(View.GONE);
			mHandler = new MyHandler();
			back = (ImageView) findViewById(R.id.back);
			back.setImageResource(R.drawable.selector_back_img);
			back.setVisibility(View.VISIBLE);
			
			event_no_tip_ll = (LinearLayout) findViewById(R.id.event_no_tip_ll);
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
			// The snapshot button stays hidden until an event plays.
			snapShotIcon.setVisibility(View.GONE);
			findViewById(R.id.left_ll).setOnClickListener(this);
			ll_event_count = (LinearLayout) findViewById(R.id.ll_event_count);
		
			tv_event_searchtime = (TextView) findViewById(R.id.tv_event_searchtime);
			tv_event_count = (TextView) findViewById(R.id.tv_event_count);
			lvEventList = (ListView) findViewById(R.id.lstEventList);
			
			// The adapter is given the same list instance that the handlers fill.
			mAdapter = new EventAdapter(this, list);
			lvEventList.setAdapter(mAdapter);
			lvEventList.setOnItemClickListener(this);
			nowTime = (TextView) findViewById(R.id.nowTime);
			totalTime = (TextView) findViewById(R.id.totalTime);
			mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
			progress = (ProgressBar) findViewById(R.id.progress);
			// The portrait player view is monitorLayout1; the landscape layout uses monitorLayout.
			monitor = (Monitor)findViewById(R.id.monitorLayout1);
			mSeekBar.setMax(event_timelength);
			pause = (ImageView) findViewById(R.id.pause);
			close_palyback = (ImageView) findViewById(R.id.close_palyback);
			monitorLayout = (FrameLayout) findViewById(R.id.monitorLayout);
			iv_full_screen = (ImageButton) findViewById(R.id.iv_full_screen);
			iv_full_screen.setOnClickListener(this);
			isFirst = false;
		}
		if(isLandScape){
			isFirstEnter = false;
			back = (ImageView) findViewById(R.id.back);
			back.setImageResource(R.drawable.selector_back_img);
			back.setVisibility(View.VISIBLE);
			title = (TextView) findViewById(R.id.title);
			title.setText(getResources().getString(R.string.ShiJianHuiFang));
			findViewById(R.id.left_ll).setOnClickListener(this);
			live_title = (RelativeLayout) findViewById(R.id.live_title);
			// mutate gives this view its own drawable, so the alpha of 58 out of 255 does not
			// change other views sharing it.
			live_title.getBackground().mutate().setAlpha(58);
			
			
			progress = (ProgressBar) findViewById(R.id.progress);
			nowTime = (TextView) findViewById(R.id.nowTime);
			totalTime = (TextView) findViewById(R.id.totalTime);
			mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
			monitor = (Monitor)findViewById(R.id.monitorLayout);
			mSeekBar.setMax(event_timelength);
			pause = (ImageView) findViewById(R.id.pause);
			iv_full_screen = (ImageButton) findViewById(R.id.iv_full_screen);
			iv_full_screen.setOnClickListener(this);
		}
		
		
	}

	/**
	 * Builds a new popup each time, seeded with the current filter, mHandler and eventOrigin;
	 * portrait is forced while it is open, and on dismiss sensor rotation comes back only if the
	 * player is showing.
	 */
	public void showScreenEventWindow() {

		mScreenEventWindow = new PopEventScreening(this, rightImg, mHandler, mStartTime, mEndTime, mEventType,eventOrigin);
		mScreenEventWindow.showAsDropDown(rightImg, 0, 0);
		mScreenEventWindow.setIsShwoCameraList(isShowOne);
		
		mScreenEventWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if(monitorLayout.isShown()){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}
		});
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}


	/**
	 * Runs on the main thread and handles the search side: filter requests, arriving results,
	 * end-of-results markers and failure codes.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0: {
				int param = msg.getData().getInt(STR_MSG_PARAM);
				// Only these param codes show the connection-failure toast; other codes are
				// ignored.
				if (param == 5 || param == 3 || param == 6 || param == 7 || param == 8) {
					Toast.makeText(EventShowUpActivity.this, getText(R.string.LianJieShiBai), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case MSG_SEARCH_EVENT:
				Bundle bundle = msg.getData();
				mStartTime = bundle.getLong("startTime");
				mEndTime = bundle.getLong("endTime");
				mEventType = bundle.getInt("eventType");
				eventOrigin = bundle.getInt("eventOrigin");

				ll_event_count.setVisibility(View.GONE);
				event_no_tip_ll.setVisibility(View.GONE);
				
				dimssPopupWindow(mScreenEventWindow);
	
				searchEventList(mStartTime, mEndTime, mEventType,eventOrigin);

				break;
			// A sessionChannel of 0 marks a failed NVR search: the labels are refreshed with
			// whatever list already holds.
			case MSG_SEARCH_EVENT_LIST: {
				Bundle b = msg.getData();
				b.getByteArray("data");

				int sessionChannel = b.getInt("sessionChannel");
				if (sessionChannel == 0) {
					// 失败 NVR
					ll_event_count.setVisibility(View.VISIBLE);
					setNoEventTip();
					tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm") + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
					tv_event_count.setText( "" + getText(R.string.ShaiXuanJieGuoGong) + list.size());
					mAdapter.notifyDataSetChanged();
					
				}
				break;
			}
			
			// Each record with a positive datein_sec and end 0 is appended; a positive datein_sec
			// with non-zero end, or any datein_sec of 0 or less, finishes the search.
			case MSG_SEARCH_EVENT_RESULT:{
				Bundle b = msg.getData();
				int datein_sec = b.getInt("datein_sec");
				int event = b.getInt("event");
				int status = b.getInt("status");
				int length = b.getInt("length");
				int filesize = b.getInt("filesize");
				b.getInt("count");
				int end = b.getInt("end");
				
				LogHelper.v("SAvEvent", "index + var3size = " + datein_sec +"  ,status ="+status+" ,length = "+length+" ,end = "+end+"    ,list.size() ="+list.size());
				if(datein_sec > 0){
					if(end == 0){
						list.add(new EventInfo(event, datein_sec, status, (short)length,filesize));
					}else{
						// Sorting and showing the count here leave mIsSearchingEvent set, unlike
						// the branch below.
						Collections.sort(list);
						ll_event_count.setVisibility(View.VISIBLE);
						setNoEventTip();
						StringBuffer sb = getAllEventType(eventOrigin);
						tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm") + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
						if(StringUtils.isEmpty(sb.toString())){
							tv_event_count.setText("" + getText(R.string.ShaiXuanJieGuoGong) + list.size());
						}else{
							tv_event_count.setText(sb + "" + getText(R.string.ShaiXuanJieGuoGong) + list.size());
						}
						mAdapter.notifyDataSetChanged();
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

					}
				}else{
					
					// E.g. three records followed by one with datein_sec 0 give a sorted list and
					// a count of 3; with no records the empty-result toast appears.
					Collections.sort(list);
					
					ll_event_count.setVisibility(View.VISIBLE);
					setNoEventTip();
					StringBuffer sb = getAllEventType(eventOrigin);
					tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm") + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
					if(StringUtils.isEmpty(sb.toString())){
						tv_event_count.setText("" + getText(R.string.ShaiXuanJieGuoGong) + list.size());
					}else{
						tv_event_count.setText(sb + "" + getText(R.string.ShaiXuanJieGuoGong) + list.size());
					}
				
					mAdapter.notifyDataSetChanged();
					mIsSearchingEvent = false;

					if (list.size() == 0) {
						ToastUtils.showShort(EventShowUpActivity.this, R.string.WeiZhaoDaoRenHeJiL);
					}
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			}
			break;
			// The NVR callback in onResume posts one message per event and a final one with end
			// set; each event is tagged with the uid it came from.
			case MSG_NVR_SEARCH_EVENT_LIST:{
				Bundle b = msg.getData();
				EventInfo event = (EventInfo) b.getSerializable("EventInfo");
				
				boolean isEnd = b.getBoolean("end");
				String uid = b.getString("uid");
				if(!isEnd){
					event.uid = uid;
					list.add(event);
				}else{
					Collections.sort(list);
					
					ll_event_count.setVisibility(View.VISIBLE);
					setNoEventTip();
					tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm") + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
					
					StringBuffer sb = getAllEventType(eventOrigin);
					if(StringUtils.isEmpty(sb.toString())){
						tv_event_count.setText("" + getText(R.string.ShaiXuanJieGuoGong) + list.size());
					}else{
						tv_event_count.setText(sb + "" + getText(R.string.ShaiXuanJieGuoGong) + list.size());
					}
					mAdapter.notifyDataSetChanged();
					
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					mIsSearchingEvent = false;
					if (list.size() == 0) {
						ToastUtils.showShort(EventShowUpActivity.this, R.string.WeiZhaoDaoRenHeJiL);
					}
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				
			}
			break;

			// These codes redraw the count labels and list from the current contents without
			// changing them.
			case 3:
			case 4:
			case 5:
			case 6:
			case 8: {
				ll_event_count.setVisibility(View.VISIBLE);
				setNoEventTip();
				tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm") + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
				tv_event_count.setText("" + getText(R.string.ShaiXuanJieGuoGong) + list.size());
				mAdapter.notifyDataSetChanged();
				break;
			}
			default:
				break;

			}

		}
	}

	/**
	 * Does nothing for a null window or one already closed.
	 */
	private void dimssPopupWindow(PopupWindow window) {
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
	}

	/**
	 * Rounds to the nearest pixel: 10 dp at density 1.5 gives 15.5 and then 15.
	 */
	public int Dp2Px(float dp) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * With an empty list the no-event tip is shown and quit tears down any playback and returns to
	 * the list view.
	 */
	private void setNoEventTip() {
		if (list != null && list.size() > 0) {
			event_no_tip_ll.setVisibility(View.GONE);
			listprogress.setVisibility(View.GONE);
		} else {
			event_no_tip_ll.setVisibility(View.VISIBLE);
			listprogress.setVisibility(View.GONE);
			quit();
		}
	}
	
	/**
	 * Full-screen and back only request an orientation; onConfigurationChanged swaps the layout
	 * afterwards.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_full_screen:
		{
			System.gc();
			if(isLandScape){
				isLandScape = false;
				hasClick = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else if(!isLandScape){
				isLandScape = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
		break;
		case R.id.left_ll: {
			if(isLandScape){
				isLandScape = false;
				hasClick = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else {
				quit();
				finish();
			}
			break;
		}
		case R.id.right_image2: {
			// Cancels the delayed auto-open so the tap does not lead to a second popup.
			handler.removeCallbacks(ShowPopuScreen);
			showScreenEventWindow();
			break;
		}
		/*
		 * 截图
		 */
		case R.id.right_image: {
			// A throwaway DeviceInfo carries the uid and conversion channel that SavePhoto needs;
			// handler is passed along.
			DeviceInfo device = new DeviceInfo();
			device.UID = mUid;
			device.isNvr = true;
			device.setiChannel(nvrConversionChannel);
			// Saves the last decoded picture; none is there before the first frame.
			if (!StringUtils.isEmpty(device.UID) && bitmap != null) {
				SavePhoto savePhoto = new SavePhoto(bitmap, device, this, handler);
				savePhoto.savePhotoToSystem();
			}
			break;
		}
		default:
			break;
		}

	}
	
	//横屏播放
	private void setScreen(){
		// Hands the current state to PlayBackLandscapeActivity through its static fields instead
		// of intent extras, then starts it.
		PlayBackLandscapeActivity.deviceInfo = mDeviceInfo;
		PlayBackLandscapeActivity.mEventInfo = eventInfo;
		PlayBackLandscapeActivity.mMediaState = mMediaState;
		PlayBackLandscapeActivity.mUid = mUid;
		PlayBackLandscapeActivity.mNvrChannel = mNvrChannel;
		PlayBackLandscapeActivity.nvrConversionChannel = nvrConversionChannel;
		LogHelper.v("SAvEvent", " mMediaState = "+mMediaState);
		startActivity(new Intent(EventShowUpActivity.this,PlayBackLandscapeActivity.class));
	}
	/**
	 * Starts playback of the tapped event; taps less than 1000 ms after the last accepted tap are
	 * ignored, e.g. taps at 5000, 5600 and 6100 ms give 5000 and 6100.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		isFirstEnter = false;
		if(list.size() != 0 && list.size() >= pos && !isPlayClick){
			
			ThisClickTime = System.currentTimeMillis();
			if(ThisClickTime - LastClickTime >= 1000){//点击间隔需要大于1秒
				LastClickTime = ThisClickTime;//保存本次点击时间
			}else{
				return;
			}
			
			//设置上次点击的位置取消
			if(poslast >= 0 && poslast < list.size()){
				((EventInfo) list.get(poslast)).isselect = false;
			}
			
			if(pos >= 0){
				// Nothing plays while the device is offline; the list stays as it is.
				if(mDeviceInfo != null && mDeviceInfo.online){
					ll_event_count.setVisibility(View.GONE);
					monitorLayout.setVisibility(View.VISIBLE);
					snapShotIcon.setVisibility(View.VISIBLE);
					poslast = pos;
					eventInfo = (EventInfo) list.get(pos);
					mEvtTime2 = eventInfo.eventStartTime;
					event_timelength = eventInfo.Mp4Time;
					eventInfo.isselect = true;
					mSeekBar.setMax(event_timelength);
					if(monitor == null){
						monitor = (Monitor)findViewById(R.id.monitorLayout1);
					}
					monitor.setMaxZoom(3f);
					totalTime.setText(secToTime(event_timelength));
					setUpBottomView();
					// When something is already playing, the UI thread waits 100 ms before the new
					// start command is sent.
					if(mMediaState == MediaState.Playing){
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					}
					// Origin 1 starts NVR playback on the event's own subordinate channel; origin
					// 2 starts child-SD playback with mNvrChannel and the device channel.
					if(eventOrigin == 1){
						CPPPPChannelManagement.getInstance().StartPlayBackForNvr(mDeviceInfo.UID, eventInfo.eventStartTime, eventInfo.eventSubordinateChannel);
					}else if(eventOrigin == 2){
						CPPPPChannelManagement.getInstance().StartPlayBackForNvrChildSD(mUid, mEvtTime2, mNvrChannel, mDeviceInfo.getiChannel());
					}
					CPPPPChannelManagement.getInstance().setgetCountBack(this);
					StartAudio();
					
					EventInfo info = eventInfo;
					monitor.mEnableDither = true;
					if(mDeviceInfo != null){
						monitor.attachCamera(mDeviceInfo.getSnapshot());
					}else{
						monitor.attachCamera(null);
					}				
					// The state becomes Playing only when the device reports PLAY_START or
					// PLAYING; runnableRef, 5 seconds later, reports a failure if that has not
					// happened.
					mMediaState = MediaState.Stop;
					audioPlayer.Stop = false;
					CPPPPChannelManagement.getInstance().setStopPlaybacking(mUid, false);
					handler.postDelayed(runnableRef, 5000);
					refreshPauseBtn();
					mAdapter.notifyDataSetChanged();
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					// Clears isPlayend 5 seconds after the start, so flow control in countback
					// works again.
					handler.sendEmptyMessageDelayed(onExitReplay, 5000);
				}
			}
		}
	}

	// 停止回放并回到事件列表
	private synchronized void quit() {

		// The stop commands are sent only after an event has been started; origin 1 also needs
		// eventInfo for its channel.
		LogHelper.v("SAvEvent", "quit = " + true);
		if(mEvtTime2 != 0 && mDeviceInfo != null){
			if(eventOrigin == 1){
				CPPPPChannelManagement.getInstance().StopPlayBackForNvr(mDeviceInfo.UID, eventInfo.eventSubordinateChannel);
			}else if(eventOrigin == 2){
				CPPPPChannelManagement.getInstance().StopPlayBackForNvrChildSD(mDeviceInfo.UID, mNvrChannel);
			}
			
			StopAudio();
		}
		if(monitor != null){	
			monitor.deattachCamera();
			// The monitor reference is dropped here; onItemClick and onResume look it up again
			// with findViewById.
			monitor = null;
		}
		LogHelper.v("deviceinfo", " PlaybackActivity.this.quit(2)");
		monitorLayout.setVisibility(View.GONE);
		ll_event_count.setVisibility(View.VISIBLE);
		snapShotIcon.setVisibility(View.GONE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm") + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
		StringBuffer sb = getAllEventType(eventOrigin);
		
		if(StringUtils.isEmpty(sb.toString())){
			tv_event_count.setText("" + getText(R.string.ShaiXuanJieGuoGong) + list.size());
		}else{
			tv_event_count.setText(sb + "" + getText(R.string.ShaiXuanJieGuoGong) + list.size());
		}
		
	}

	/**
	 * Draws event rows from the shared list and shows a date header on the first row of each day.
	 */
	private class EventAdapter extends BaseAdapter {

		class ViewHolder {
			LinearLayout ll_event_title;
			ImageView imgview_background;
			TextView tv_event_weekday;
			TextView tv_event_day;
			TextView tv_device_name;
			TextView tv_event_name;
			TextView tv_event_time;
			TextView tv_event_nickname;
			ImageView downloadfile_img;
		}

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
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_event_list, null);

				holder.ll_event_title = (LinearLayout) convertView.findViewById(R.id.ll_event_title);
				holder.tv_event_day = (TextView) convertView.findViewById(R.id.tv_event_day);
				holder.tv_event_weekday = (TextView) convertView.findViewById(R.id.tv_event_weekday);
				holder.tv_event_name = (TextView) convertView.findViewById(R.id.tv_event_name);
				holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
				holder.tv_event_time = (TextView) convertView.findViewById(R.id.tv_event_time);
				holder.tv_event_nickname = (TextView) convertView.findViewById(R.id.tv_event_nickname);
				holder.imgview_background = (ImageView) convertView.findViewById(R.id.imgview_background);
				holder.downloadfile_img = (ImageView) convertView.findViewById(R.id.downloadfile_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			EventInfo event = events.get(position);
			// Event times are in seconds, so they are multiplied by 1000 for the millisecond
			// formatter; the first ten characters give yyyy-MM-dd.
			String date = DateUtils.getStringTime(event.eventStartTime * 1000L, "yyyy-MM-dd HH:mm:ss");
			String datetitle = date.substring(0, 10);
			String dateevent = date;
			
			int year = Integer.parseInt(datetitle.substring(0, 4));
			int month = TimeLineUtil.getMonth(datetitle);
			int day = TimeLineUtil.getDay(datetitle);

			// The first row drawn for a date gets the header and is recorded in dateMap; later
			// rows with that date show a header only if they are the recorded one. E.g. rows 0 and
			// 1 on day A and row 2 on day B give headers on rows 0 and 2.
			if(!dateMap.containsValue(datetitle)){
				holder.ll_event_title.setVisibility(View.VISIBLE);
				if (datetitle.equals(dateNowStr)) {
					holder.tv_event_weekday.setText(getString(R.string.JinTian));
				} else if (year == today_year && month == today_month && today_day - day == 1) {
					holder.tv_event_weekday.setText(getString(R.string.ZuoTian));
				} else {
					int day_week = TimeLineUtil.getWeek(datetitle);
					if(UbiaApplication.isChinaSetting()){
						holder.tv_event_weekday.setText(week[day_week-1]);
					}else{
						holder.tv_event_weekday.setText(week2[day_week-1]);
					}
				}
				if(UbiaApplication.isChinaSetting()){
					holder.tv_event_day.setText(Month[month] + day + getString(R.string.Ri));
				}else{
					holder.tv_event_day.setText(Month2[month] + day);
				}
				
				dateMap.put(position, datetitle);
			
			}else{
				
				if(dateMap.containsKey(position)){
					holder.ll_event_title.setVisibility(View.VISIBLE);
					if (datetitle.equals(dateNowStr)) {
						holder.tv_event_weekday.setText(getString(R.string.JinTian));
					} else if (year == today_year && month == today_month && today_day - day == 1) {
						holder.tv_event_weekday.setText(getString(R.string.ZuoTian));
					} else {
						int day_week = TimeLineUtil.getWeek(datetitle);
						if(UbiaApplication.isChinaSetting()){
							holder.tv_event_weekday.setText(week[day_week-1]);
						}else{
							holder.tv_event_weekday.setText(week2[day_week-1]);
						}
					}
					if(UbiaApplication.isChinaSetting()){
						holder.tv_event_day.setText(Month[month] + day + getString(R.string.Ri));
					}else{
						holder.tv_event_day.setText(Month2[month] + day);
					}
				}else{
					holder.ll_event_title.setVisibility(View.GONE);
				}
			}
			
			if(event.isselect){
				holder.imgview_background.setVisibility(View.VISIBLE);
			}else{
				holder.imgview_background.setVisibility(View.GONE);
			}
			if(eventOrigin == 1){
				holder.tv_event_name.setText(MainCameraFragment.getNVREventType(context,event.eventType,false));
			}else if(eventOrigin == 2){
				holder.tv_event_name.setText(MainCameraFragment.getRecordEventType(context,event.eventType,false));
			}
			// Every row shows the same channel label, nvrConversionChannel plus one; channel 0 is
			// shown as 1.
			holder.tv_device_name.setText("("+getString(R.string.TongDao) + (nvrConversionChannel+1) + ")");
			holder.tv_event_nickname.setText("");
			holder.tv_event_time.setText(dateevent);
			holder.downloadfile_img.setTag(position);
			holder.downloadfile_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ImageView imgbt = (ImageView) arg0;
					Integer tag = (Integer) imgbt.getTag();
				}
			});

			return convertView;
		}
	}

	/**
	 * Reattaches the monitor, registers this activity for playback, H.264 and audio callbacks,
	 * resumes device playback if it was playing, and installs the NVR and session callbacks.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		LogHelper.v("SAvEvent", "onResume  mMediaState ="+mMediaState);
		
		totalTime.setText(secToTime(event_timelength));
		getHelper().openPower();
		if(monitor == null){
			monitor = (Monitor)findViewById(R.id.monitorLayout1);
		}
		if(mDeviceInfo != null){
			monitor.setIsHorizontal(true);
			monitor.setHandle(mHandler);
			monitor.setMaxZoom(3f);
			monitor.mEnableDither = true;
			monitor.attachCamera(mDeviceInfo.getSnapshot());
		}
		refreshPauseBtn();

		CPPPPChannelManagement.getInstance().setPlayInterface(this);
		H264DateCallBackService.H264DateInit(this);
		H264DateCallBackService.setH264DateInterface(this);
		if(mMediaState == MediaState.Playing){
			setResumePlay();
		}
		audioPlayer.Stop = false;
		handler.sendEmptyMessage(msg_StartAudioPlay);
		// Of this callback, only searchEventList is acted on: it moves each NVR result onto
		// mHandler as MSG_NVR_SEARCH_EVENT_LIST so the list is changed on the main thread.
		NvrSetting_Manager.getInstance().setmCallback(new NvrSettingInterface() {
			
			@Override
			public void setNvrTimeZone(boolean isEditSuccess) {
				
			}
			
			@Override
			public void setNvrChildRecordType(boolean isEditSuccess) {
				
			}
			
			@Override
			public void setConversionNvrChannelResult(String uid, boolean isConversionSucess) {
				
			}
			
			@Override
			public void searchEventList(String uid,EventInfo event, boolean isEnd) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("end", isEnd);
				bundle.putString("uid", uid);
				bundle.putSerializable("EventInfo", event);
				Message message = new Message();
				message.what = MSG_NVR_SEARCH_EVENT_LIST;
				message.setData(bundle);
				mHandler.sendMessage(message);
			}
			
			@Override
			public void getNvrTimeZone(int timeZone, int timeZoneDec, int timeZoneTab) {
				
			}
			
			@Override
			public void getNvrChildRecordType(int channel, int recodeType, boolean isEnd) {
				
			}
		});
		Session_Manager.getInstance().setmCallback(new SessionManagerInterface() {
			
			@Override
			public void exitSessionChannel(boolean isExitSuccess) {
				
			}
			
			// A created session leads straight to onStartReplay; a failure shows the playback
			// error and finishes.
			@Override
			public void creatSessionChannel(boolean isCreatSuccess) {
				if(isCreatSuccess){
					handler.sendEmptyMessage(onStartReplay);//创建成功后就可以播放事件列表
				}else{
					handler.sendEmptyMessage(onOpenPlayBackFail);
				}
			}

			@Override
			public void channelReCon(String uid, boolean conResult) {
				// Ignores other devices and repeat reports while a reconnect is running; a
				// successful one marks the device online and restarts playback.
				if(!mDeviceInfo.UID.equals(uid))return;
				if(reConing)return;
				if(conResult){
					reConing = true;
					mDeviceInfo.online = true;
					mDeviceInfo.offline = false;
					mNvrChannel = mDeviceInfo.getiChannel();
					// Channel 0 goes straight to replay; any other channel first opens a
					// session.
					if(mNvrChannel == 0){
						handler.sendEmptyMessage(onStartReplay);
					}else{
						handler.sendEmptyMessage(onOpenSessionChannel);
					}
					handler.sendEmptyMessageDelayed(onReConnectSucess, 3000);
				}else{
					handler.sendEmptyMessage(onOpenPlayBackFail);
				}
			}
		});
	}

	/**
	 * Undoes what onResume set up: audio is paused and the playback and H.264 callbacks are
	 * unregistered.
	 */
	@Override
	protected void onPause() {
		audioPlayer.Stop = true;
		CPPPPChannelManagement.getInstance().setPlayInterface(null);
		CPPPPIPCChannelManagement.getInstance().unsetPlayInterface(this);
		H264DateCallBackService.setH264DateInterface(null);
		H264DateCallBackService.H264DateFree(this);
		LogHelper.v("SAvEvent", "onPause  mMediaState ="+mMediaState);
		getHelper().closePower();
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * Makes a new spinner dialog each call; the end-of-results handlers dismiss it.
	 */
	public void showDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.ZhengZaiShuaXinLieBiao).toString());// 正在刷新列表...
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}



	
	/**
	 * Clears the old results and headers, asks the device for events between the two times in
	 * seconds, shows the spinner and starts the 15-second fallback.
	 */
	private void searchEventList(long startTime, long endTime, int eventType,int eventOrigin) {
		this.eventOrigin = eventOrigin;
		if (mDeviceInfo != null) {
			
			list.clear();
			dateMap.clear();
			mAdapter.notifyDataSetChanged();
			
			Calendar starttimegmt = Calendar.getInstance();
			Calendar endtimegmt = Calendar.getInstance();
			
			starttimegmt.setTimeInMillis(startTime);
			endtimegmt.setTimeInMillis(endTime);
			
			long st = starttimegmt.getTimeInMillis();
			long endt = endtimegmt.getTimeInMillis();
			
			// Channel bitmask for the NVR query: channel 3 gives 1 << 3 = 8.
			int selectChannel = 1 << mDeviceInfo.getiChannel();
			if(eventOrigin == 1){
				CPPPPChannelManagement.getInstance().GetNvrChildEventList(mDeviceInfo.UID, eventType, eventOrigin, selectChannel, st/1000, endt/1000);
			}else if(eventOrigin == 2){
				CPPPPChannelManagement.getInstance().GetEventList(mUid, st/1000, endt/1000, eventType, 0,mNvrChannel);
			}
			showDialog();
			mIsSearchingEvent = true;
			// 15秒后仍在搜索则按已收到的结果显示
			mHandler.postDelayed(new Runnable() {

				public void run() {
					// The fallback only refreshes the labels; it leaves the dialog and
					// mIsSearchingEvent alone.
					if (mIsSearchingEvent) {
						ll_event_count.setVisibility(View.VISIBLE);
						setNoEventTip();
						tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm") + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
						tv_event_count.setText("" + getText(R.string.ShaiXuanJieGuoGong) + list.size());
					}
				}
			}, 15 * 1000);
		}
	}
	
	/**
	 * 时间转换
	 * @param time 时间戳
	 * @param p 为true时减去一个月
	 * @return 本地时区的时间字符串
	 */
	private static String getLocalTime(long time,boolean p){
		// The GMT calendar only holds the instant and does the month subtraction; the formatter's
		// default time zone turns it into local time in the locale's default pattern.
		java.util.Calendar calendar = java.util.Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		calendar.setTimeInMillis(time);
		SimpleDateFormat format = new SimpleDateFormat();
		format.setTimeZone(TimeZone.getDefault());
		
		if(p)calendar.add(Calendar.MONTH, -1);
		
		return format.format(calendar.getTime());	
	}
	
	/**
	 * Any state but Playing, including Stop and 0, shows the play icon.
	 */
	private void refreshPauseBtn() {
		if (mMediaState == MediaState.Playing) {
			pause.setBackgroundResource(R.drawable.timeline_video_btn_pause);
		} else {
			pause.setBackgroundResource(R.drawable.timeline_video_btn_play);
		}
	}
	
	/**
	 * 进度条
	 */
	private void setUpBottomView(){
		// Sets up the seek bar for the current event and the pause and close buttons.
		progress.setVisibility(View.VISIBLE);
		mSeekBar.setMax(event_timelength);
		mSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
				int n = seekBar.getProgress();// 当前值
				int m = seekBar.getMax();// 总值
				progress.setVisibility(View.VISIBLE);
				
				if(eventOrigin == 1){
					// Sends the absolute time, the offset and a percentage: start S, max 120 and
					// progress 30 send S+30, 30 and 25.
					CPPPPChannelManagement.getInstance().SeekPlayBackForNvr(mUid, mEvtTime2+n, n,eventInfo.eventSubordinateChannel,(int)(100*(n*1.0f/m)));
				}else if(eventOrigin == 2){
					CPPPPChannelManagement.getInstance().SeekPlayBackForNvrChildSD(mUid, mEvtTime2+n, n,mNvrChannel,(int)(100*(n*1.0f/m)));
				}
				
				// Queued audio is dropped and decodeLost set so nothing from before the seek is
				// shown or heard.
				audioPlayer.ClearAudioPlayer();
				AudioBuffer.ClearAll();
				decodeLost = true;
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {

			}
		});
		pause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles only between Playing and Pause; in Stop or 0 a tap just redraws the
				// icon.
				if (mMediaState == MediaState.Playing) {
					mMediaState = MediaState.Pause;
					audioPlayer.Stop = true;
					CPPPPChannelManagement.getInstance().setStopPlaybacking(mUid, true);
				}else if (mMediaState == MediaState.Pause) {
					mMediaState = MediaState.Playing;
					audioPlayer.Stop = false;
					CPPPPChannelManagement.getInstance().setStopPlaybacking(mUid, false);
				}
				refreshPauseBtn();
			}
		});
		close_palyback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				hasClick = true;
				isLandScape = false;
				// Same exit path as back in portrait, but the activity stays open on the list.
				quit();
			}
		});
	}
	/**
	 * 秒换算成时分秒格式
	 */
	public static String secToTime(int time) {
		// Formats seconds as HH:mm:ss: 75 gives 00:01:15 and 3725 gives 01:02:05; zero, negatives
		// and 360000 or more (over 99 hours) give 00:00:00.
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (time <= 0)
			return "00:00:00";
		else {
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;
				if (hour > 99)
					return "00:00:00";
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
			}
		}
		return timeStr;
	}
	/**
	 * 转换时间显示格式，0到9补零为两位
	 */
	public static String unitFormat(int i) {
		// Pads 0 to 9 to two digits: 7 gives 07, while 12 and -3 stay as they are.
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}

	/**
	 * Back in landscape only returns to portrait and consumes the key; in portrait it closes the
	 * popup, stops playback and finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		{
			LogHelper.d("", " *****************     onKeyDown ="+keyCode);
			if(isLandScape){
				isLandScape = false;
				hasClick = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else{
				hasClick = true;
				if (mScreenEventWindow != null) {
					mScreenEventWindow.dismiss();
				}		
				quit();
				finish();
				result = super.onKeyDown(keyCode, event);
			}
			break;
		}
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
	
	/**
	 * Playback states kept in mMediaState; 0 is used as well and matches none of them.
	 */
	private static class MediaState {
		static int Playing = 1;
		static int Pause = 2;
		static int Stop = 3;
	}
	
	/**
	 * True between StartAudio and StopAudio.
	 */
	Boolean IsmVoiceComeFromDev;
	private AudioPlayer audioPlayer = null ;
	private CustomBuffer AudioBuffer= null;
	
	/**
	 * Pause and resume go to the channel that matches eventOrigin; countback uses them for flow
	 * control and onResume calls the resume.
	 */
	private void setPausePlay(){
		if(eventOrigin == 1){
			CPPPPChannelManagement.getInstance().PausePlayBackForNvr(mUid, mEvtTime2,eventInfo.eventSubordinateChannel);
		}else if(eventOrigin == 2){
			CPPPPChannelManagement.getInstance().PausePlayBackForNvrChildSD(mUid, mEvtTime2, mNvrChannel);
		}
	}
	
	private void setResumePlay(){
		if(eventOrigin == 1){
			CPPPPChannelManagement.getInstance().ResumePlayBackForNvr(mUid, mEvtTime2,eventInfo.eventSubordinateChannel);
		}else if(eventOrigin == 2){
			CPPPPChannelManagement.getInstance().ResumePlayBackForNvrChildSD(mUid, mEvtTime2, mNvrChannel);
		}
	}

	/**
	 * Passes timesec to audioPlayer.setSectongbu and tells the handler which second is playing.
	 */
	@Override
	public void callBackH264Data(String did, byte[] h264, int type, int size, int onlinenumber, int timesec, int chn, AVFrame frame) {
		Bundle bd = new Bundle(); // the handler reads only the second that plays
		bd.putInt("timesec", timesec);
		if (audioPlayer != null)
			audioPlayer.setSectongbu(timesec);
		// After a seek, decodeLost drops every frame until the next type-1 frame arrives.
		if (type == 1) {
			decodeLost = false;
		}
		if (!decodeLost) {
			Message msg = new Message();
			msg.what = MSG_PLAY_BACK_VIDEO_DATA;
			msg.setData(bd);
			handler.sendMessage(msg);
		}
	}

	// The decoder's picture of the playing frame; saved by the snapshot button and shown when
	// the screen turns.
	@Override
	public void CallBack_H264DecderDate(String did, byte[] videobuf, int len, int dataType, int width, int height) {
		// GLView.getBitmapByYUV turns the YUV buffer into a bitmap that replaces the previous one;
		// the handler draws whichever bitmap is current.
		bitmap = GLView.getBitmapByYUV(videobuf, width, height);
	}
	
	/**
	 * 1 selects the NVR-recorded commands and labels, 2 the SD-card ones; with -1 no search or
	 * playback command is sent.
	 */
	private int eventOrigin = -1;
	
	/**
	 * Moves the control result onto handler, which switches on paramType.
	 */
	@Override
	public void callBack_PlayBackControlResult(String did, int paramType,
			int result) {

		Bundle bundle = new Bundle();
		bundle.putInt(STR_PARAM_TYPE, paramType);
		bundle.putInt(STR_RESULT, result);
		Message message = new Message();
		message.what = MSG_CALL_BACK_PLAY_BACK_CONTROL_RESULT;
		message.setData(bundle);
		handler.sendMessage(message);
	}
	@Override
	public void callBack_PushEventData(String did, byte[] callbackdata,
			int cmdtype, int Eventtype, int t_of_day_sec, int alarmmode,
			int EndFlag, int len, int result, int chn) {
	}

	/**
	 * datein_sec is narrowed to int for the bundle; the message goes to mHandler as
	 * MSG_SEARCH_EVENT_RESULT.
	 */
	@Override
	public void callBackRecordFileSearchResult(String did, byte[] buf,
			 int count, long datein_sec, int event, int filesize, int length, int end) {

		LogHelper.tipOutPut(getClass().getSimpleName(), "Event type = " + event);
		Bundle bundle = new Bundle();
		bundle.putByteArray("data", buf);
		bundle.putInt("datein_sec", (int)datein_sec);
		bundle.putInt("event", event);//事件类型
		bundle.putInt("filesize", filesize);
		bundle.putInt("length", length);
		bundle.putInt("count", count);//列表数
		bundle.putInt("end", end);
		Message message = new Message();
		message.what = MSG_SEARCH_EVENT_RESULT;
		message.setData(bundle);
		mHandler.sendMessage(message);
		
	}
	
	/**
	 * 分配音频线程
	 */
	protected void StartAudio(){
		// Clears the buffer before starting, so audio from an earlier event is not played; the
		// lock on this is the one StopAudio takes.
		LogHelper.i("onTouch", "button_say.StartAudio");
		synchronized (this) {						
			AudioBuffer.ClearAll();
			audioPlayer.AudioPlayStart();
			audioPlayer.FileService(this);
			CPPPPChannelManagement.getInstance().PPPPStartAudio_Thread(mUid, mNvrChannel);
		}
		IsmVoiceComeFromDev = true;
	}
	/**
	 * 回收音频资源同时关闭音频监听
	 */
	protected void StopAudio(){
		IsmVoiceComeFromDev = false;
		synchronized (this) {
			audioPlayer.AudioPlayStop();
			AudioBuffer.ClearAll();
			CPPPPChannelManagement.getInstance().PPPPStopAudioThread_Audio(mUid, mNvrChannel);
		}
	}
	
	int pauseCount = 0,dirCount = 0;
	
	/**
	 * Flow control with hysteresis: after more than ten reports above 300 and above pauseCount,
	 * device playback is paused and pauseCount set to that count; after more than ten reports
	 * below 150 and below pauseCount it is resumed. dirCount is shared by both directions. Nothing
	 * is sent once playback has ended.
	 */
	@Override
	public void countback(int count) {
			if(count > 300){
				if(count > pauseCount){
					dirCount ++;
					if(dirCount > 10){
						pauseCount = count;
						dirCount = 0;
						if(!isPlayend){
							setPausePlay();
						}
					}
				}
			}else if(count < 150){
				if(count < pauseCount){
					dirCount ++;
					if(dirCount > 10){
						pauseCount = count;
						dirCount = 0;
						if(!isPlayend){
							setResumePlay();
						}
					}
				}
			}
	}
	
	/**
	 * Written into every audio chunk header that callBackAudioData builds.
	 */
	private static final int AUDIO_BUFFER_START_CODE = 0x00ff00ff;
	@Override
	public void CallBack_ProcessEventSensorReport(String did,
			byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec,
			int EndFlag, int len, int result, int chn) {
		
	}

	@Override
	public void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int fram) {
		
	}

	@Override
	public void callBackCameraParamInfo(String jdid, String jmodel, String jvendor, int version, int channel, int total, int free, int valid, int videoquality, int videoflips, int envmode, int motionsensitivity, int alarmmode, int recordmode, int audioCodec) {
		
	}

	@Override
	public void callBaceVideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height, int time) {
		
	}

	@Override
	public void callBackMessageNotify(String did, int msgType, int param) {
		
	}

	/**
	 * Audio is buffered only while this activity is the running one and the player is playing;
	 * each chunk carries its length, timestamp, codec and start code.
	 */
	@Override
	public void callBackAudioData(byte[] pcm, int len, int nCodecId, long sec) {
		if(MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName())){
			if(audioPlayer.isAudioPlaying()){
				CustomBufferHead head = new CustomBufferHead();
				CustomBufferData data = new CustomBufferData();
			    head.length = len;
			    head.sec = sec;
			    head.startcode = AUDIO_BUFFER_START_CODE;
			    data.head = head;
			    data.data = pcm;
			    head.nCodecId = nCodecId;
			   
			    AudioBuffer.addData(data);
			}
		}
	}

	@Override
	public void callBackSetSystemParamsResult(String did, int paramType, int result) {
		
	}

	@Override
	public void callBackGetSystemParamsResult(String did, int paramType, int result) {
		
	}

	@Override
	public void callBackCameraAdvanceInfo(String jdid, String jmodel, String jvendor, int version, int channel, int total, int free, int valid, int videoquality, int videoflips, int envmode, int motionsensitivity, int alarmmode, int recordmode, int audioCodec, int pirsetting, int irsetting, int speakervolume, int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total, int Ystep_pos, int zoomsetting, int nGMTDiff, int osdEnable, int isMotionEnable, int ir_led_mode, int capability, byte[] preset, String dwUbootVer, String dwEnvVer, String dwKernelVer, String dwRootfsVer, String sAppVer, int fgSupportWatchPreset) {
		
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
	public void callBack433Data(String did, byte[] callback433data,
			int cmdtype, int EditCmd, int AllCounts, int saveIndex,
			int EndFlag, int len, int result) {
		
	}

	@Override
	public void callback_presetReSuccess(boolean isReSuccess) {
		
	}

	@Override
	public void callback_GetPresetGuradsInfo(String did, String name,
			int position, int fgSwitch, int wDelaySec) {
		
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
	public void playStartError(int error) {
		
	}
	@Override
	public void TimeTickback(int TimeTick) {
		
	}
	
	/**
	 * 进入播放页面后，延时干的事
	 */
	private Runnable runnableRef = new Runnable() {
		// Posted 5 seconds after a start; PLAY_START removes it, otherwise the state is set to 0
		// and a toast is shown.
		public void run() {
			if(mPlaybackChannel < 0 && mMediaState != MediaState.Playing) {
				mMediaState = 0;
				ToastUtils.showShort(EventShowUpActivity.this, R.string.WuFaHuoQuYuanChengLX);
			}
			refreshPauseBtn();
		}
	};
	
	private static final String STR_RESULT = "result";
	private static final String STR_PARAM_TYPE = "paramType";
	
	/**
	 * Message codes for the two handlers; PLAY_START, STOP, PLAYING and PLAYEND are instead
	 * compared with paramType in the control-result branch, so sharing values with MyHandler's
	 * codes does not clash.
	 */
	private final static int MSG_SEARCH_EVENT_LIST = 2;
	private static final int MSG_SEARCH_EVENT_RESULT = 793;
	private static final int MSG_NVR_SEARCH_EVENT_LIST = 794;
	private static final int MSG_CALL_BACK_PLAY_BACK_PLAY_START = 16;
	private static final int MSG_CALL_BACK_PLAY_BACK_STOP = 1;
	private static final int MSG_CALL_BACK_PLAY_BACK_PLAYING = 6;
	private static final int MSG_CALL_BACK_PLAY_BACK_PLAYEND = 7;
	private static final int MSG_CALL_BACK_PLAY_BACK_CONTROL_RESULT = 797;
	
	private static final int MSG_SNAPSHOT_SAVED = 98;
	private static final int MSG_PLAY_BACK_VIDEO_DATA = 99;
	
	private static final int onExitReplay = 120;
	private static final int msg_StartAudioPlay = 121;
	
	private static final int SET_FLIP_LAND_SCREEN = 222;

	private static final int onOpenPlayBackFail = 406; //远程回放打开通道异常/打开失败
	private static final int onOpenSessionChannel = 407;

	private static final int onStartReplay = 408;//开始播放
	
	private static final int onReConnectSucess = 409;
	
	int NextSeek = 0;
	
	/*
	 *  image  cacl info 
	 */
	Bitmap[] arrayOfBitmap = new Bitmap[2];
	boolean isIframe = false;
	int[] width = new int[1];
	int[] height = new int[1];
	/**
	 * Latest decoded picture, null until the first frame; drawn by handler, saved by the snapshot
	 * button and reattached on rotation.
	 */
	Bitmap bitmap = null;
	int j = 0;
	/**
	 * 处理回放回调与界面更新的消息
	 */
	private Handler handler = new Handler() {
		// Every branch runs inside a catch-all, so an exception is printed and the message
		// dropped.
		@Override
		public void handleMessage(Message msg) {
			try{
				Bundle bundle = msg.getData();
				bundle.getByteArray("data");
				if(msg.what == onExitReplay){
					isPlayend = false;
				}else if(msg.what == MSG_SNAPSHOT_SAVED){
					ToastUtils.showShort(EventShowUpActivity.this, getText(R.string.ZhaoPianYiBaoCunDaoWDXC));
				}else if (msg.what == MSG_PLAY_BACK_VIDEO_DATA) {
					int timesec = bundle.getInt("timesec");
					if(bitmap != null && monitor != null){
						
						// Draws whatever bitmap holds when the message is handled, which may be
						// newer than the frame that posted it.
						monitor.receiveFrameData(bitmap);
						
						try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
					if(nowTime!=null){
							if(timeseclast != timesec){
								// Shows timesec + 1 unless timesec formats the same as the total
								// time: with a total of 00:02:00, second 30 shows 00:00:31 and
								// second 120 shows 00:02:00.
								String texttime = totalTime.getText().toString();
								if(!secToTime(timesec).equals(texttime))
									texttime = secToTime(timesec+1);
								
								LogHelper.d("ddd", "  timesec ="+timesec +"ss = texttime ="+texttime);
								
								timeseclast = timesec;
								nowTime.setText(""+texttime);
								mSeekBar.setProgress(timesec);
								progress.setVisibility(View.GONE);
								
								currentseek = timesec;
							}
					}
				} else if (msg.what == onOpenPlayBackFail) {
					showToast(R.string.BoFangShiShiShiPinSB);
					finish();
				} else if (msg.what ==onOpenSessionChannel ) {
					// This step of the reconnect opens a session on the device channel. Its success
					// callback posts onStartReplay; its failure posts onOpenPlayBackFail.
					mNvrChannel = mDeviceInfo.getiChannel();
					CPPPPChannelManagement.getInstance().creatSessionChannel(mDeviceInfo.UID,mNvrChannel, mNvrChannel);
				}else if (msg.what == onStartReplay) {//打开会话后可以播放事件列表了
					if(eventOrigin == 1){
						// Restarts from the event start plus the current seek position, so start S
						// and progress 45 resume at S+45.
						CPPPPChannelManagement.getInstance().StartPlayBackForNvr(mDeviceInfo.UID, eventInfo.eventStartTime + mSeekBar.getProgress(), eventInfo.eventSubordinateChannel);
					}else if(eventOrigin == 2){
						CPPPPChannelManagement.getInstance().StartPlayBackForNvrChildSD(mUid, eventInfo.eventStartTime + mSeekBar.getProgress(), mNvrChannel, mDeviceInfo.getiChannel());
					}
				}else if(msg.what == MSG_CALL_BACK_PLAY_BACK_CONTROL_RESULT){
					int paramType = bundle.getInt(STR_PARAM_TYPE);
					int result = bundle.getInt(STR_RESULT);
					if(result == -1){
					}
					switch(paramType){
					case MSG_CALL_BACK_PLAY_BACK_PLAY_START:
						LogHelper.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_START");
						if(mMediaState != MediaState.Playing){
							handler.removeCallbacks(runnableRef);
							mMediaState = MediaState.Playing;
							refreshPauseBtn();
						}
						break;
					case MSG_CALL_BACK_PLAY_BACK_STOP:
						LogHelper.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_STOP");
						break;
					case MSG_CALL_BACK_PLAY_BACK_PLAYING:
						mMediaState = MediaState.Playing;
						refreshPauseBtn();
						break;
					case MSG_CALL_BACK_PLAY_BACK_PLAYEND:
						LogHelper.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_END");
						// Stops countback from sending pause or resume until onExitReplay clears
						// it.
						isPlayend = true;
						break;
					default:
						break;
					}
				}else if (msg.what == SET_FLIP_LAND_SCREEN) {
					hasClick = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				} else if(msg.what == onReConnectSucess){
					reConing = false;
				}
				super.handleMessage(msg);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Rebuilds the screen in place: landscape always swaps in the landscape layout, portrait only
	 * when an event has been selected (poslast not negative).
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			LogHelper.i("x2", "横屏=================");
			isLandScape = true;
			setupViewInLandscapeLayout();// 显示横屏界面
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
			if(poslast >= 0){
				LogHelper.i("x2", "竖屏xxxxxxxxxxxxxxxx");
				isLandScape = false;
				setupViewInPortraitLayout();// 显示竖屏界面
			}
		}
	}
	private Runnable ShowPopuScreen = new Runnable() {
		// Opens the filter popup once rightImg has been bound.
		public void run() {
			if (rightImg != null) {
				showScreenEventWindow();
			}
		}
	};
	
	/**
	 * Sets the portrait layout and rebinds views, which also replaces mHandler; fillData2 then
	 * reloads the selected event and the device is told to keep playing or stay paused.
	 */
	private void setupViewInPortraitLayout() {
		// 初始化布局
		setContentView(R.layout.fragment_screening_event);

		// 初始化数据
		initView();

		conditionControler(position);
		fillData2();

		monitor.setHandle(mHandler);
		monitor.mEnableDither = true;
		
		LogHelper.i("f6", "setupViewInPortraitLayout==="+mMediaState);
		
		if(mMediaState == MediaState.Playing){
			audioPlayer.Stop = false;
			CPPPPChannelManagement.getInstance().setStopPlaybacking(mUid, false);
			refreshPauseBtn();
		}else if(mMediaState == MediaState.Pause){
			audioPlayer.Stop = true;
			CPPPPChannelManagement.getInstance().setStopPlaybacking(mUid, true);
			bitMap = mDeviceInfo.getSnapshot();
			refreshPauseBtn();
		}
	}

	/**
	 * 设置横屏布局
	 */

	private void setupViewInLandscapeLayout() {
		// 初始化布局
		setContentView(R.layout.activity_play_back_landscape);
		// 初始化数据
		initView();
		// Reattaches the new player view to the current event before the paused or playing state
		// is applied.
		play();
		if(mMediaState == MediaState.Playing){
			audioPlayer.Stop = false;
			CPPPPChannelManagement.getInstance().setStopPlaybacking(mUid, false);
			refreshPauseBtn();
		}else if(mMediaState == MediaState.Pause){
			audioPlayer.Stop = true;
			CPPPPChannelManagement.getInstance().setStopPlaybacking(mUid, true);
			bitMap = mDeviceInfo.getSnapshot();
			refreshPauseBtn();
		}
	}
	
	/**
	 * The landscape monitor gets handler and is seeded with the last decoded frame, or the device
	 * snapshot if none exists yet; event_timelength is re-derived from Mp4Time through the Packet
	 * little-endian short helpers.
	 */
	private void play() {
		if (null!=eventInfo) {
			mEvtTime2 = eventInfo.eventStartTime;
			event_timelength= Packet.byteArrayToShort_Little(Packet.shortToByteArray_Little(eventInfo.Mp4Time), 0);
			
			monitor.setMaxZoom(3f);
			totalTime.setText(secToTime(event_timelength));
			
			setUpBottomView();
			
			monitor.setIsHorizontal(true);
			monitor.setHandle(handler);
			monitor.setMaxZoom(3f);
			monitor.mEnableDither = true;
			if(bitmap != null){
				monitor.attachCamera(bitmap);
			}else{
				monitor.attachCamera(mDeviceInfo.getSnapshot());
			}
			CPPPPChannelManagement.getInstance().setPlayInterface(this);
		}
	}

	/**
	 * Reloads the event at poslast into the new portrait views and needs poslast to be a valid
	 * index; after an explicit return to portrait, sensor rotation is restored 300 ms later rather
	 * than at once.
	 */
	private void fillData2() {
		
		if(mDeviceInfo != null && mDeviceInfo.online){
			ll_event_count.setVisibility(View.GONE);
			monitorLayout.setVisibility(View.VISIBLE);
			snapShotIcon.setVisibility(View.VISIBLE);
			
			eventInfo = (EventInfo) list.get(poslast);
			mEvtTime2 = eventInfo.eventStartTime;
			event_timelength = eventInfo.Mp4Time;
			eventInfo.isselect = true;
			mSeekBar.setMax(event_timelength);
			if(monitor == null){
				monitor = (Monitor)findViewById(R.id.monitorLayout1);
			}
			monitor.setMaxZoom(3f);
			totalTime.setText(secToTime(event_timelength));
	
			if(null!=eventInfo){
				mEvtTime2 = eventInfo.eventStartTime;
				event_timelength= Packet.byteArrayToShort_Little(Packet.shortToByteArray_Little(eventInfo.Mp4Time), 0);
				
				monitor.setMaxZoom(3f);
				totalTime.setText(secToTime(event_timelength));
				
				setUpBottomView();
				
				monitor.setIsHorizontal(false);
				monitor.setMaxZoom(3f);
				monitor.mEnableDither = true;
				if(bitmap != null){
					monitor.attachCamera(bitmap);
				}else{
					monitor.attachCamera(mDeviceInfo.getSnapshot());
				}
				CPPPPChannelManagement.getInstance().setPlayInterface(this);
			}
			if(!hasClick){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
			if(hasClick){
				handler.sendEmptyMessageDelayed(SET_FLIP_LAND_SCREEN, 300);
			}
		}	
		tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm") + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
		StringBuffer sb = getAllEventType(eventOrigin);
		if(StringUtils.isEmpty(sb.toString())){
			tv_event_count.setText("" + getText(R.string.ShaiXuanJieGuoGong) + list.size());
		}else{
			tv_event_count.setText(sb + "" + getText(R.string.ShaiXuanJieGuoGong) + list.size());
		}
	}
	
	
	/**
	 * Applies the same one-second limit as onItemClick and clears the previous row's selection;
	 * fillData2 selects it again.
	 */
	private void conditionControler(int position) {
		
		if(mDeviceInfo != null && list.size() != 0 && list.size() >= position && !isPlayClick){
			ThisClickTime = System.currentTimeMillis();
			if(ThisClickTime - LastClickTime >= 1000){//点击间隔需要大于1秒
				LastClickTime = ThisClickTime;//保存本次点击时间
			}else{
				return;
			}
			
			//设置上次点击的位置取消
			if(poslast >= 0){
				((EventInfo) list.get(poslast)).isselect = false;
			}
		}
	}


	/**
	 * 获取选择的事件
	 */
	@SuppressWarnings("rawtypes")
	public StringBuffer getAllEventType(int eventOrigin){
		// Names at most the first two distinct event types in list order: types A, B and C give
		// "A、B......", A and B give "A、B", A alone gives "A", and an empty list gives an empty
		// buffer.
		StringBuffer sb = new StringBuffer();
		List eventType = new ArrayList();
		for(int i = 0 ; i < list.size() ; i++){
			EventInfo event = (EventInfo) list.get(i);
			if(!eventType.contains(event.eventType)){
				eventType.add(event.eventType);
			}
		}
		for(int i = 0 ; i < eventType.size() ; i++){
			if(i == 2)break;
			if(eventOrigin == 1){//NVR
				if(i != 1 && eventType.size() > 1){
					sb.append(MainCameraFragment.getNVREventType(this,(Integer) eventType.get(i),false) + "、");
				}else if(i == 1){
					sb.append(MainCameraFragment.getNVREventType(this,(Integer) eventType.get(i),false));
					if(eventType.size() > 2)
						sb.append("......");
				}else{
					sb.append(MainCameraFragment.getNVREventType(this,(Integer) eventType.get(i),false));
				}
			}else if(eventOrigin == 2){//SD卡
				if(i != 1 && eventType.size() > 1){
					sb.append(MainCameraFragment.getRecordEventType(this,(Integer) eventType.get(i),false) + "、");
				}else if(i == 1){
					sb.append(MainCameraFragment.getRecordEventType(this,(Integer) eventType.get(i),false));
					if(eventType.size() > 2)
						sb.append("......");
				}else{
					sb.append(MainCameraFragment.getRecordEventType(this,(Integer) eventType.get(i),false));
				}
			}
			
		}	
		return sb;
	}
	
	
}
