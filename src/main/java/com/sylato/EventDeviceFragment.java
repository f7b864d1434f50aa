/*
 * Lists recorded events fetched from a camera for a chosen time range and event type, and plays
 * one of them in an embedded monitor with seek, pause, audio and snapshot. The filter popup is
 * given mHandler; a MSG_SEARCH_EVENT message on it picks the device and calls searchEventList, and
 * search results come back through callBackRecordFileSearchResult as message 793, which fills the
 * shared list until an end flag sorts it and refreshes the adapter. Clicking a row starts playback
 * on the channel manager. Video callbacks post message 99 to handler, which draws the newest
 * decoded bitmap and moves the seek bar, while control results post message 797, which drives
 * mMediaState. Callbacks are registered in onResume and on onHiddenChanged(false), and cleared in
 * onPause and on onHiddenChanged(true), so frames only arrive while the fragment is visible.
 */
package com.sylato;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.getCountBack;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.AudioPlayer;
import com.sylato.util.CustomBuffer;
import com.sylato.util.CustomBufferData;
import com.sylato.util.CustomBufferHead;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.SavePhoto;
import com.sylato.util.ToastUtils;
import com.sylato.vr.GLView;
import com.sylato.widget.PopEventScreening;
import com.zhishi.NVRIPC.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import object.h264.native264.H264DateCallBackService;

/**
 * Of the callback methods below, only search results, playback frames and decoded pictures,
 * control results, audio data, message notifications and countback do any work; the rest have
 * empty bodies.
 */
public class EventDeviceFragment extends BaseContentFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, BridgeService.PlayInterface, getCountBack,
        H264DateCallBackService.H264DateInterface {
    /**
     * A message with this what, carrying startTime, endTime, eventType, eventOrigin and deviceUid
     * in its data, makes MyHandler store the filter and start a search.
     */
    public static final int MSG_SEARCH_EVENT = 1001;
    /**
     * Written into the head of every audio packet queued in callBackAudioData.
     */
    private static final int AUDIO_BUFFER_START_CODE = 0xff00ff;
    private static final String STR_DID = "did";
    public static EventDeviceFragment eventDeviceFragment;
    private static final String STR_MSG_PARAM = "msgparam";
    /**
     * Builds the instance on the first call and returns that same instance, with all its fields,
     * on every later call.
     */
    public static EventDeviceFragment getInstance() {
        Log.i("IOTCamera", "====into  eventDeviceFragment camera====");
        if (eventDeviceFragment == null) {
            eventDeviceFragment = new EventDeviceFragment();
        }
        return eventDeviceFragment;
    }
    private ImageView back;
    private TextView title;
    private ImageView rightImg, snapShotIcon;
    /**
     * Search range in milliseconds, taken from the search message; it is shown in the result
     * summary, divided by 1000 for the device request, and handed back to the popup so the popup
     * reopens with it.
     */
    private long mStartTime = 0;
    private long mEndTime = 0;
    private String mUid = "";
    private int mEventType = -1;
    private int mCameraChannel = -1;
    private MyHandler mHandler;
    private LinearLayout ll_event_count;
    private TextView tv_event_searchtime;
    /**
     * The adapter holds this same list object, so rows added by message 793 or removed by
     * searchEventList only show after notifyDataSetChanged.
     */
    public  List   list = Collections.synchronizedList(new ArrayList<EventInfo>());
    private TextView tv_event_count;
    private ListView lvEventList;
    private EventAdapter mAdapter;
    /**
     * Set when a request goes out and cleared when message 793 reports datein_sec <= 0; the 15
     * second fallback in searchEventList only writes the summary while this is still true.
     */
    private Boolean mIsSearchingEvent = false;
    private PopEventScreening mScreenEventWindow;
    /**
     * Maps a row position to the day string for rows that draw a day header; cleared on each new
     * search.
     */
    private Map<Integer,String> dateMap = new HashMap<Integer, String>();
    private LinearLayout event_no_tip_ll;
    private SeekBar mSeekBar;
    int currentseek=0;
    private int reseek = 0;
    private ProgressBar progress;
    private long currentMS;
    private boolean bInitH264;
    private TextView nowTime;
    private TextView totalTime;
    private boolean isPlayClick = false;
    /**
     * Becomes false at the end of onCreateView, so setIsShowOne reopens the popup only once views
     * exist.
     */
    private boolean isFirst = true;
    private long timeseclast = 0;
    private ImageView pause, close_palyback;
    /**
     * Start time in seconds of the selected event; it keys every start, stop, seek, pause and
     * resume call, and while it is 0 quit sends no stop.
     */
    private long mEvtTime2;
    /**
     * Length in seconds of the selected event; it is the seek bar maximum and the total time
     * shown.
     */
    private int event_timelength;
    private ProgressBar listprogress;
    private int eventOrigin = -1;
    private boolean isShowOne;
    /**
     * Times in milliseconds of the last accepted and the current row click, used to drop clicks
     * that come within one second of each other.
     */
    long LastClickTime = 0 , ThisClickTime = 0;
    /**
     * Index of the highlighted row, or -1 when none is highlighted.
     */
    int poslast = -1;
    private long timelast = System.currentTimeMillis();
    private int mPlaybackChannel = -1;
    /**
     * Starts at Stop and changes only through the pause button, the 797 control results and the 5
     * second check.
     */
    private int mMediaState = MediaState.Stop;
    private ImageButton iv_full_screen;
    private FrameLayout monitorLayout;
    private Monitor monitor = null;
	private boolean replayseek = false;
	private boolean isHorizontal;
    protected boolean isPlayEnd;
    /**
     * Set after a seek; callBackH264Data then posts no frames until one arrives with type 1.
     */
    private boolean decodeLost = false;
    private EventInfo mEventInfo;
    private DeviceInfo deviceInfo;

    /**
     * When the filter is not limited to one camera, MSG_SEARCH_EVENT searches this uid.
     */
    public void setUID(String uid) {
        this.uid = uid;
    }

    private String uid;

    /**
     * If the view already exists, reopens the filter popup so it picks up the new camera list
     * setting.
     */
    public void setIsShowOne(boolean isShowOne) {
        this.isShowOne = isShowOne;
        if (!isFirst) {
            if (rightImg != null && mHandler != null) {
                showScreenEventWindow();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The audio buffer and player are built here, before any view, because callBackAudioData,
        // StartAudio and setScreen use them.
        super.onCreate(savedInstanceState);
        setTitle(R.string.CaiDan);
        AudioBuffer= new CustomBuffer();
        audioPlayer= new AudioPlayer(AudioBuffer);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("IOTCamera", "====into  eventDeviceFragment camera= onStart===");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.fragment_screening_event, null);
        // mHandler exists only from here on; setIsShowOne checks it before opening the popup.
        mHandler = new MyHandler();

        back = (ImageView) v.findViewById(R.id.back);
        back.setImageResource(R.drawable.title_bar_guide_top_menu_press);
        back.setVisibility(View.VISIBLE);

        title = (TextView) v.findViewById(com.danale.sdk.R.id.title);
        title.setText(getResources().getString(R.string.ShiJianHuiFang));

        rightImg = (ImageView) v.findViewById(R.id.right_image2);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(R.drawable.selector_screening_event);
        rightImg.setOnClickListener(this);

        snapShotIcon = (ImageView) v.findViewById(R.id.right_image);
        snapShotIcon.setImageResource(R.drawable.selector_live_camera_img);
        snapShotIcon.setOnClickListener(this);
        snapShotIcon.setVisibility(View.GONE);

        event_no_tip_ll = (LinearLayout) v.findViewById(R.id.event_no_tip_ll);
        v.findViewById(R.id.left_ll).setOnClickListener(this);
        ll_event_count = (LinearLayout) v.findViewById(R.id.ll_event_count);
        tv_event_searchtime = (TextView) v.findViewById(R.id.tv_event_searchtime);
        tv_event_count = (TextView) v.findViewById(R.id.tv_event_count);

        lvEventList = (ListView) v.findViewById(R.id.lstEventList);
        mAdapter = new EventAdapter(getActivity(), list);
        lvEventList.setAdapter(mAdapter);
        if (rightImg != null) {
            // Posting to the anchor delays the popup until rightImg is attached to a window, which
            // showAsDropDown needs, so the filter opens as soon as the screen appears.
            rightImg.post(new Runnable() {
                @Override
                public void run() {
                    showScreenEventWindow();
                }
            });
        }
        lvEventList.setOnItemClickListener(this);
        nowTime = (TextView) v.findViewById(R.id.nowTime);
        totalTime = (TextView) v.findViewById(R.id.totalTime);

        mSeekBar = (SeekBar) v.findViewById(org.xwalk.core.R.id.seek_bar);
        progress = (ProgressBar) v.findViewById(R.id.progress);
        listprogress = (ProgressBar) v.findViewById(R.id.listprogress);
        monitor = (Monitor) v.findViewById(R.id.monitorLayout1);
        // event_timelength is still 0 here unless an event was chosen before.
        mSeekBar.setMax(event_timelength);
        pause = (ImageView) v.findViewById(R.id.pause);
        close_palyback = (ImageView) v.findViewById(R.id.close_palyback);
        monitorLayout =  (FrameLayout) v.findViewById(R.id.monitorLayout);
        iv_full_screen = (ImageButton) v.findViewById(R.id.iv_full_screen);
        iv_full_screen.setOnClickListener(this);
        isFirst = false;

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void showScreenEventWindow() {
        // A new popup is built on each call, preset with the last search values and given
        // mHandler.
        mScreenEventWindow = new PopEventScreening(getActivity(), rightImg, mHandler, mStartTime, mEndTime, mEventType,
                eventOrigin);
        mScreenEventWindow.showAsDropDown(rightImg);
        mScreenEventWindow.setIsShwoCameraList(isShowOne);
    }

    @Override
    public void onDestroyView() {
        // Dismissed first so the popup does not outlive the view it is anchored to.
        dimssPopupWindow(mScreenEventWindow);
        super.onDestroyView();
    }

    private void dimssPopupWindow(PopupWindow window) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Back toggles the sliding menu and closes the filter; true is returned for every key code.
     */
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.toggleSlidingMenu();
            if (mScreenEventWindow != null) {
                mScreenEventWindow.dismiss();
            }
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_full_screen:
                setScreen();
                break;
            case R.id.left_ll:
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                	// Playback is stopped only once a control result has moved the state off Stop.
                	if (mMediaState != MediaState.Stop){
                		CPPPPChannelManagement.getInstance().StopPlayBack(mUid,  mEvtTime2,0);
                		StopAudio();
                	}
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.toggle();

                }
                break;
            case R.id.right_image2:
                showScreenEventWindow();
                break;
            case R.id.right_image:
                // Saves the last decoded picture; none is there before the first frame.
                if (bitmap != null) {
                    SavePhoto savePhoto = new SavePhoto(bitmap,deviceInfo,getActivity(),handler);
                    savePhoto.savePhotoToSystem();
                }
                break;

            default:
                break;
        }
    }

    private void setScreen() {
        // The landscape screen gets its state through static fields set before it starts; audio
        // output is halted here, and onResume clears the Stop flag on return.
        PlayBackLandscapeActivity.deviceInfo = deviceInfo;
        PlayBackLandscapeActivity.mEventInfo = mEventInfo;
        PlayBackLandscapeActivity.mUid = mUid;
        PlayBackLandscapeActivity.mMediaState = mMediaState;
        LogHelper.v("SAvEvent", " mMediaState = " + mMediaState);
        audioPlayer.Stop = true;
        startActivity(new Intent(getActivity(), PlayBackLandscapeActivity.class));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Any connection status other than 2 shows a warning; the code below runs either way.
        if (deviceInfo != null && deviceInfo.connectionStatus != 2) {
            ToastUtils.showShort(getActivity(), R.string.DangQianSheBeiBuZaiX);
        }

    	if (list.size() == 0 || list.size()< pos || isPlayClick)return;
    	ThisClickTime = System.currentTimeMillis();
    	// Drops clicks within 1000 ms of the last accepted one: clicks at 0 ms and 600 ms start
    	// one playback, and a third at 1200 ms starts another.
    	if(ThisClickTime - LastClickTime >=1000){
    		LastClickTime = ThisClickTime;
	        // Clears the highlight of the row chosen before, if that index is still in the list.
	        if(poslast >=0 && poslast < list.size()){
	        	 ((EventInfo) list.get(poslast)).isselect = false;
	        }

            if(pos >=0){
	        	ll_event_count.setVisibility(View.GONE);
	    		monitorLayout.setVisibility(View.VISIBLE);
	    		snapShotIcon.setVisibility(View.VISIBLE);
				// Mp4Time is a short, so a length up to 32767 seconds carries over to the seek bar
				// as is.
				mEventInfo = (EventInfo) list.get(pos);
				mEvtTime2 = mEventInfo.eventStartTime;
				event_timelength = mEventInfo.Mp4Time;
		    	poslast = pos;
		        ((EventInfo) list.get(pos)).isselect = true;
		        mSeekBar.setMax(event_timelength);
		        monitor.setMaxZoom(3f);
				// For example a 95 second event shows 00:01:35.
				totalTime.setText(secToTime(event_timelength));
				setUpBottomView();

                try {
                    // Blocks the calling thread for 100 ms before the playback request goes out.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
	            // Playback is requested first and the device audio thread is started after it;
	            // both use channel 0.
	            CPPPPChannelManagement.getInstance().StartPlayBack( mUid,mEvtTime2,0);
	            StartAudio();
				monitor.mEnableDither = true;
				if (deviceInfo != null) {
                    monitor.attachCamera(deviceInfo.getSnapshot());
                } else {
                    monitor.attachCamera(null);
                }
	            // Stays Stop until a 797 result with paramType 16 or 6 sets Playing.
	            mMediaState = MediaState.Stop;
	            // If nothing has set Playing after 5 seconds, runnableRef shows a toast; a 16
	            // result removes the callback early.
	            handler.postDelayed(runnableRef, 5000);
	            mAdapter.notifyDataSetChanged();
	        }
    	}
    }
    
    /**
     * Called by the close button, by a failed connection and when the fragment is hidden; it
     * detaches the monitor, stops audio and playback if an event was chosen, and swaps the player
     * back for the result summary.
     */
    private synchronized void quit() {
        LogHelper.v("SAvEvent", "quit = true");
		if( monitor != null){
			monitor.deattachCamera();
		}
            LogHelper.v("deviceinfo", " PlaybackActivity.this.quit(2)");
  	    	if (mEvtTime2 != 0){
  	    		StopAudio();
  	    		CPPPPChannelManagement.getInstance().StopPlayBack(mUid,mEvtTime2,0);
  	    	}
  	    	monitorLayout.setVisibility(View.GONE);
  	    	ll_event_count.setVisibility(View.VISIBLE);
    		snapShotIcon.setVisibility(View.GONE);
    }
    @Override
    public void onResume() {
        super.onResume();
        LogHelper.v("SAvEvent", "onResume  mMediaState =" +  mMediaState);

        // Uses views from onCreateView, so it needs the view to exist.
        monitor.setMaxZoom( 3f);
        totalTime.setText(secToTime(event_timelength));
        refreshPauseBtn();

    	isHorizontal = true;
   	   	monitor.setIsHorizontal(isHorizontal);
    	monitor.setHandle(mHandler);
        monitor.setMaxZoom( 3f);
        monitor.mEnableDither = true;
        if (deviceInfo != null) {
            monitor.attachCamera(deviceInfo.getSnapshot());
        }
        // Undoes the Stop flag that setScreen or onPause set, so audio plays again on return.
        audioPlayer.Stop = false;
        // Registers for playback callbacks and decoded pictures while visible. onPause and
        // onHiddenChanged(true) unregister.
        CPPPPChannelManagement.getInstance().setPlayInterface(this);
        H264DateCallBackService.setH264DateInterface(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Draws one row per event, with a day header on the first row drawn for each day.
     */
    private class EventAdapter extends BaseAdapter {
        private Context context;
        private List<EventInfo> events;

        public EventAdapter(Context context, List<EventInfo> events) {
            this.context = context;
            this.events = events;
        }

        @Override
        public int getCount() {
            return this.events.size();
        }

        @Override
        public Object getItem(int position) {
            return this.events.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are reused: a new row inflates the layout and stores its holder in the tag, and
            // a reused row reads the holder back.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_event_list, null);
                holder.ll_event_title = (LinearLayout) convertView.findViewById(R.id.ll_event_title);
                holder.tv_event_day = (TextView) convertView.findViewById(R.id.tv_event_day);
                holder.tv_event_weekday = (TextView) convertView.findViewById(R.id.tv_event_weekday);
                holder.tv_event_name = (TextView) convertView.findViewById(R.id.tv_event_name);
                holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
                holder.tv_event_time = (TextView) convertView.findViewById(R.id.tv_event_time);
                holder.imgview_background = (ImageView) convertView.findViewById(R.id.imgview_background);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            EventInfo event = this.events.get(position);

            // eventStartTime is in seconds, so it is multiplied by 1000 before formatting.
            String date = DateUtils.getStringTime(event.eventStartTime*1000l, "yyyy-MM-dd HH:mm:ss");

            // The first 10 characters of the yyyy-MM-dd HH:mm:ss text are the day part.
            String datetitle = date.substring(0, 10);
            String dateevent = date;
            // The first row drawn for a new day gets the header and is stored in dateMap; later
            // rows show it only if their own position was stored. With rows 0 and 1 on one day and
            // row 2 on the next, rows 0 and 2 get headers and row 1 does not.
            if (dateMap.containsValue(datetitle) == false) {
                holder.ll_event_title.setVisibility(View.VISIBLE);
                holder.tv_event_day.setText(datetitle);
                dateMap.put(position, datetitle);
            } else {
                if (dateMap.containsKey(position) ) {
                    holder.ll_event_title.setVisibility(View.VISIBLE);
                    holder.tv_event_day.setText(datetitle);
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
            // Every row shows the name of deviceInfo, the device picked by the last search
            // message.
            holder.tv_device_name.setText(deviceInfo.nickName);
            holder.tv_event_time.setText(dateevent);
            return convertView;
        }



        class ViewHolder {
            LinearLayout ll_event_title;
            ImageView imgview_background;
            TextView tv_event_day, tv_event_weekday, tv_event_name, tv_device_name, tv_event_time;
        }
    }

    /**
     * Shows the empty tip when the list is empty, and hides it otherwise.
     */
    private void setNoEventTip() {
        if (list != null && list.size() > 0) {
            event_no_tip_ll.setVisibility(View.GONE);
        } else {
            event_no_tip_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the old rows and day headers, then asks the device for events between the two times
     * in seconds; rows arrive later through message 793. For example 3 600 000 ms is sent as 3600.
     */
    private void searchEventList(long startTime, long endTime, int eventType) {
        if (mUid != null) {
            list.clear();
            dateMap.clear();

            mAdapter.notifyDataSetChanged();

            Calendar starttimegmt = Calendar.getInstance();
            Calendar endtimegmt = Calendar.getInstance();

            starttimegmt.setTimeInMillis(startTime);
            endtimegmt.setTimeInMillis(endTime);

            long st = starttimegmt.getTimeInMillis();
            long endt = endtimegmt.getTimeInMillis();
            CPPPPChannelManagement.getInstance().GetEventList(mUid, st/1000L, endt/1000L, eventType, 0, 0);
            mAdapter.notifyDataSetChanged();

            mIsSearchingEvent = true;
            // Fallback after 15 seconds: if no final 793 has come, it writes the summary with
            // whatever rows have arrived.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    if (mIsSearchingEvent) {
                        ll_event_count.setVisibility(View.VISIBLE);
                        setNoEventTip();
                        tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm") + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
                        tv_event_count.setText("" + getText(R.string.ShaiXuanJieGuoGong) + list.size());
                    }
                }
            }, 1000 * 15);
        }
    }

    /**
     * Formats the instant with the default SimpleDateFormat pattern in the device time zone; when
     * previousMonth is true the month is taken back by one in GMT fields before formatting.
     */
    private static String getLocalTime(long timeMillis, boolean previousMonth) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        calendar.setTimeInMillis(timeMillis);
        SimpleDateFormat format = new SimpleDateFormat();
        format.setTimeZone(TimeZone.getDefault());
        if (previousMonth) {
            calendar.add(Calendar.MONTH, -1);
        }
        return format.format(calendar.getTime());
    }

    /**
     * Shows the pause icon only while Playing; Pause and Stop both show the play icon.
     */
    private void refreshPauseBtn() {
        if (mMediaState == MediaState.Playing) {
            pause.setBackgroundResource(R.drawable.timeline_video_btn_pause);
        } else {
            pause.setBackgroundResource(R.drawable.timeline_video_btn_play);
        }
    }

    /**
     * Sets fresh listeners on each selection, so the handlers read the current mUid and mEvtTime2.
     */
    private void setUpBottomView() {
        progress.setVisibility(View.VISIBLE);
        mSeekBar.setMax(event_timelength);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            	
                // Progress is in seconds: with the event starting at T and the bar at 30, the
                // device is asked to seek to T + 30, with 30 as the offset. Queued audio is
                // dropped and frames are skipped until a type 1 frame.
                int nowseek = seekBar.getProgress();
                CPPPPChannelManagement.getInstance().SeekPlayBack(mUid,mEvtTime2 + nowseek,nowseek,0);
                decodeLost = true;
                AudioBuffer.ClearAll();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        pause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Toggles only between Playing and Pause; in Stop a press does nothing but refresh
                // the icon.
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
            public void onClick(View arg0) {

                quit();
            }
        });

    }

    /**
     * 秒转时分秒格式
     */
    public static String secToTime(int time) {
        // Examples: 0 or below gives 00:00:00; 59 gives 00:00:59; 3725 gives minute 62, so hour 1,
        // minute 2, second 5 and 01:02:05. From 360000 on, the hour passes 99 and the result is
        // 00:00:00.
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
                timeStr = "00:" +unitFormat(minute) + ":" + unitFormat(second);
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
     * Pads 0 to 9 with a leading zero; negative values and values of 10 or more are returned as
     * plain digits.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Runs on the thread that created it in onCreateView. It handles message notifications by
     * msgType, search rows as 793 and search requests as MSG_SEARCH_EVENT.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // param is filled in by callBackMessageNotify, whose msgType becomes this
                    // what.
                    int param = msg.getData().getInt(STR_MSG_PARAM);
                    // these states mean the connection to the device failed
                    if (param == 5 || param == 3 || param == 6 || param == 7 || param == 8) {
                        Toast.makeText(getActivity(), getActivity().getText(R.string.LianJieShiBai), Toast.LENGTH_SHORT).show();
                        quit();
                    }
                }
                break;
                case 2: {
                    Bundle data = msg.getData();
                    data.getByteArray("data");
                    // Messages from callBackMessageNotify put no sessionChannel key, so getInt
                    // returns 0 and the summary is refreshed.
                    int sessionChannel = data.getInt("sessionChannel");
                    if (sessionChannel == 0) {
                        ll_event_count.setVisibility(View.VISIBLE);
                        tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm") + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
                        tv_event_count.setText("" + getText(R.string.ShaiXuanJieGuoGong) + list.size());
                        setNoEventTip();
                        mAdapter.notifyDataSetChanged();
                    }

                }
                break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 8:
                    // These notification types all refresh the summary and the list with the rows
                    // received so far.
                    ll_event_count.setVisibility(View.VISIBLE);
                    tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH:mm") + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH:mm"));
                    tv_event_count.setText("" + getText(R.string.ShaiXuanJieGuoGong) + list.size());
                    setNoEventTip();
                    mAdapter.notifyDataSetChanged();
                    break;

                // Each row arrives with end 0 and is appended; a message with end set sorts the
                // list and finishes without adding its own row. A datein_sec of 0 or less also
                // finishes, clears the search flag and warns when nothing was found.
                case 793: {
                    Bundle b = msg.getData();
                    int datein_sec = b.getInt("datein_sec");
                    int event = b.getInt("event");
                    int status =  b.getInt("status");
                    int filesize =  b.getInt("filesize");
                    int length =   b.getInt("length");
                     b.getInt("count");
                    int end =   b.getInt("end");
                    LogHelper.v("SAvEvent","index + var3size = " + datein_sec + "  ,status =" + status + " ,length = " + length  + " ,end = " + end+ "    ,list.size() =" + list.size() );

                    if (datein_sec > 0) {
                        if (end == 0) {
                            // length is cast to short, so values above 32767 wrap.
                            list.add(new EventInfo(event,datein_sec,status,(short)length,filesize));
                        } else {
                            // Sorts by compareTo, which puts the newest start time first.
                            Collections.sort(list);
                            ll_event_count.setVisibility(View.VISIBLE);
                            setNoEventTip();
                            tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH/mm") + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH/mm"));
                            tv_event_count.setText("" + getText(R.string.ShaiXuanJieGuoGong) + list.size());
                            mAdapter.notifyDataSetChanged();
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    } else {
                        Collections.sort(list);
                        ll_event_count.setVisibility(View.VISIBLE);
                        setNoEventTip();
                        tv_event_searchtime.setText(DateUtils.getStringTime(mStartTime, "MM/dd/HH/mm") + "~" + DateUtils.getStringTime(mEndTime, "MM/dd/HH/mm"));
                        tv_event_count.setText("" + getText(R.string.ShaiXuanJieGuoGong) + list.size());
                        mAdapter.notifyDataSetChanged();
                        mIsSearchingEvent = false;
                        if (list.size() == 0) {
                            ToastUtils.showShort(getActivity(), R.string.WeiZhaoDaoRenHeJiL);
                        }
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }
                break;

                case MSG_SEARCH_EVENT:
                    Bundle bundle = msg.getData();
                    mStartTime = bundle.getLong("startTime");
                    mEndTime = bundle.getLong("endTime");
                    // With one camera, the uid comes from the popup; otherwise it is the uid given
                    // to setUID.
                    if (isShowOne) {
                        mUid = bundle.getString("deviceUid");
                    } else {
                        mUid = uid;
                    }

                    mEventType = bundle.getInt("eventType");
                    eventOrigin = bundle.getInt("eventOrigin");
                    ll_event_count.setVisibility(View.GONE);
                    event_no_tip_ll.setVisibility(View.GONE);
                    // deviceInfo is set to each device in turn until one matches, so with no match
                    // it ends as the last device and mCameraChannel keeps its old value.
                    for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {
                        EventDeviceFragment.this.deviceInfo = deviceInfo;
                        if (mUid.equalsIgnoreCase(EventDeviceFragment.this.deviceInfo.UID)) {
                            mCameraChannel = deviceInfo.channelIndex;
                            break;
                        }
                    }
                    dimssPopupWindow(mScreenEventWindow);
                    searchEventList(mStartTime, mEndTime, mEventType);

                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops playback and unregisters both callbacks; showing registers them again.
        if (hidden) {
            quit();
            CPPPPChannelManagement.getInstance().setPlayInterface(null);
            H264DateCallBackService.setH264DateInterface(null);
        } else {
            CPPPPChannelManagement.getInstance().setPlayInterface(this);
            H264DateCallBackService.setH264DateInterface(this);
        }
    }

    @Override
    public void onPause() {
        // Halts audio output and drops the callbacks so no frames arrive while paused.
        audioPlayer.Stop = true;
        CPPPPChannelManagement.getInstance().setPlayInterface(null);
        CPPPPIPCChannelManagement.getInstance().unsetPlayInterface(this);
        H264DateCallBackService.setH264DateInterface(null);
        super.onPause();
    }

    Bitmap[] arrayOfBitmap = new Bitmap[2];
    boolean isIframe = false;
    int[] width = new int[1];
    int[] height = new int[1];
    /**
     * Newest decoded picture, replaced on each CallBack_H264DecderDate and read by message 99 and
     * the snapshot button.
     */
    Bitmap bitmap = null;
    int j = 0;
    /**
     * what 98 confirms a saved photo (SavePhoto gets this handler), 99 draws a frame and moves the
     * time, and 797 applies a playback control result. Errors in one message are caught and
     * printed so the next one still runs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle lm = msg.getData();
                lm.getByteArray("data");
                if (msg.what == 98) {
                    ToastUtils.showShort(getActivity(), getText(R.string.ZhaoPianYiBaoCunDaoWDXC));
                } else {
                    if (msg.what == 99) {
                        int timesec = lm.getInt("timesec");
                        if (bitmap != null) {
                            monitor.receiveFrameData(bitmap);
                            try {
                                Thread.sleep(5);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (nowTime != null) {
                            // Updates only when the second changes, and shows timesec + 1, so
                            // timesec 0 shows 00:00:01 while the bar is at 0. The first update
                            // also hides the loading spinner.
                            if (timeseclast != timesec) {
                                String texttime = secToTime(timesec + 1);
                                LogHelper.d("ddd", "  timesec =" + timesec + "ss = texttime =" + texttime);
                                timeseclast = timesec;
                                nowTime.setText("" + texttime);
                                mSeekBar.setProgress(timesec);
                                progress.setVisibility(View.GONE);
                                mSeekBar.setProgress(timesec);
                                currentseek = timesec;
                            }
                        }

                    } else if (msg.what == 797) {
                        Bundle callback_bar = msg.getData();
                        int paramType = callback_bar.getInt("paramType");
                        int result = callback_bar.getInt("result");
                        // A result of -1 resets to Stop at time 0 and returns before
                        // super.handleMessage.
                        if (result == -1) {
                            mMediaState = MediaState.Stop;
                            refreshPauseBtn();
                            nowTime.setText(secToTime(0));
                            mSeekBar.setProgress(0);
                            return;
                        } else {
                            // 16 sets Playing and cancels the 5 second check; 0 toggles between
                            // Playing and Pause; 6 sets Playing; 7 sets isPlayEnd, which stops
                            // countback from pausing or resuming; 1 is only logged.
                            switch (paramType) {
                                case 16:
                                	   LogHelper.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_START");  
                                	   if (mMediaState != MediaState.Playing) {
                                		   removeCallbacks(runnableRef);
                                           mMediaState = MediaState.Playing;
                                           refreshPauseBtn();
                                       }
                                    break;

                                case 1:
                                	   LogHelper.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_STOP");  
                                    break;

                                case 0:
                                	   LogHelper.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_PAUSE");  
                                    if (mMediaState == MediaState.Playing) {
                                        mMediaState = MediaState.Pause;
                                    } else if (mMediaState == MediaState.Pause) {
                                        mMediaState = MediaState.Playing;
                                    }
                                    refreshPauseBtn();

                                    break;

                                case 6:
                                    mMediaState = MediaState.Playing;
                                    refreshPauseBtn();
                                    break;

                                case 7:
                                	   LogHelper.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_END");  
                                    isPlayEnd = true;
                                    break;

                                default:
                                    break;
                            }
                        }

                    }
                }

                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    int pauseCount = 0;
    int dirCount = 0;
    /**
     * Runs 5 seconds after a row click unless a 16 result removed it; while mPlaybackChannel is
     * below 0 and the state is still Stop it shows a toast.
     */
    private Runnable runnableRef=new Runnable() {
		
		@Override
		public void run() {
			if(mPlaybackChannel < 0){
				if(mMediaState == MediaState.Stop){
					mMediaState = MediaState.Stop;
					ToastUtils.showShort(getActivity(),R.string.WuFaHuoQuYuanChengLX);
				}
			}
			refreshPauseBtn();
		}
	};
    private AudioPlayer audioPlayer = null ;
    private CustomBuffer AudioBuffer = null;
    /**
     * Called for each frame of playback; the frame time goes to the audio player and becomes
     * message 99.
     */
    @Override
    public void callBackH264Data(final String did, final byte[] h264, final int type, final int size, int onlinenum, int timesec, int chn,
                                 AVFrame frame) {
        Bundle bundle = new Bundle();
        bundle.putByteArray("data", h264);
        bundle.putInt("size", size);
        bundle.putInt("timesec", timesec);
        bundle.putInt("type", type);
        audioPlayer.setSectongbu(timesec);
        // A type 1 frame ends the skipping that a seek starts.
        if (type == 1){
        	decodeLost = false;
        }
      if(!decodeLost){
    	   timenow = System.currentTimeMillis();
	       if (timenow - timelast >= 1000){
	       	timelast = timenow;
	       }
	       Message message = new Message();
	       message.what = 99;
	       message.setData(bundle);
	       handler.sendMessage(message);
      }
    }
    private long timenow ;
    @Override
    public void callBack_PlayBackControlResult(String did, int paramType, int result) {
        Bundle bundle = new Bundle();
        bundle.putInt("paramType", paramType);
        bundle.putInt("result", result);
        Message message = new Message();
        message.what = 797;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    @Override
    public void callBackMessageNotify(String did, int msgType, int param) {
        LogHelper.d("test", "type:" + msgType + " param:" + param);
        Bundle bd = new Bundle();
        Message msg = new Message();
        msg.what = msgType;
        bd.putInt(STR_MSG_PARAM, param);
        bd.putString(STR_DID, did);
        msg.setData(bd);
        mHandler.sendMessage(msg);
    }
    @Override
    public void callBackRecordFileSearchResult(String did, byte[] buf, int count, long datein_sec, int event, int filesize, int length, int end) {
        Bundle bundle = new Bundle();
        bundle.putByteArray("data", buf);
        bundle.putInt("datein_sec", (int)datein_sec);
        bundle.putInt("event", event);
        bundle.putInt("filesize", filesize);
        bundle.putInt("length",  length);
        bundle.putInt("count", count);
        bundle.putInt("end", end);
        Message message = new Message();
        message.what = 793;
        message.setData(bundle);
        mHandler.sendMessage(message);

    }

    @Override
    public void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int fram) {
    }

    @Override
    public void callBackCameraParamInfo(String jdid, String jmodel, String jvendor, int version, int channel, int total, int free, int valid, int videoquality, int videoflips, int envmode, int motionsensitivity, int alarmmode, int recordmode, int audioCodec) {

    }

    @Override
    public void callBackAudioData(byte[] pcm, int len, int nCodecId,long sec) {
        // Packets are queued only while the player is playing; anything arriving otherwise is
        // dropped.
        if (audioPlayer.isAudioPlaying()) {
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

    @Override
    public void callBaceVideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height, int time) {

    }

    // The decoder's picture of the playing frame; shown by message 99 and saved by the snapshot
    // button.
    @Override
    public void CallBack_H264DecderDate(String did, byte[] videobuf, int len, int dataType, int width, int height) {
        // Converts the YUV buffer at the given size; only the newest picture is kept.
        bitmap = GLView.getBitmapByYUV(videobuf, width, height);
    }

    @Override
    public void callBackSetSystemParamsResult(String did, int paramType, int result) {

    }

    @Override
    public void callBackGetSystemParamsResult(String did, int paramType, int result) {

    }

    @Override
    public void callBackCameraAdvanceInfo(String jdid, String jmodel, String jvendor, int version, int channel,
                                          int total, int free, int valid, int videoquality, int videoflips, int envmode, int motionsensitivity,
                                          int alarmmode, int recordmode, int audioCodec, int pirsetting, int irsetting, int speakervolume,
                                          int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total, int Ystep_pos, int zoomsetting,
                                          int nGMTDiff, int osdEnable, int isMotionEnable, int ir_led_mode, int capability, byte[] preset,
                                          String dwUbootVer, String dwEnvVer, String dwKernelVer, String dwRootfsVer, String sAppVer,
                                          int fgSupportWatchPreset) {

    }

    @Override
    public void callBackGetWIFIList(String did, byte[] pcm, int len) {

    }

    @Override
    public void CallBack_ProcessEventSensorReport(String did, byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec, int EndFlag, int len, int result, int chn) {

    }

    @Override
    public void callBack_PushEventData(String did, byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec,
                                       int alarmmode, int EndFlag, int len, int result, int chn) {

    }

    private ProgressDialog progressDialog;
    /**
     * The spinner is dismissed by message 793 once the search finishes.
     */
    public void showDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getText(R.string.ZhengZaiShuaXinLieBiao).toString());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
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
    public void CallBack_CameraCapabilityInfo(String did, String jcDevType, String jcProvider, int fgSupportPir, int fgSupportRF, int fgSupportMotor, int fgSupportAudioDuplex, int fgSupportBt, int fgIrLedUseArrayLed, int fgUseAudioAmpSw, int fgIrcutLineInverse, int fgIrcutDrvUseAmp, int fgIrcutDetectInverse, int fgDsaCtrlMotor, int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn, int fgUserSettingAr0130Type, int fgCmosResetDirNormal, int fgSupportZibeeMode, int fgConnWifiUseNl80211, int fgDefaultEncodeModeIsNTSC, int fgSupportPreset, int fgSupportUpg, int fgSupportSetMotorTimer, int fgSupportTimerRf, int fgSupportAfsk, int bVer, int newAttributes, int fgSupportAudioIn) {

    }

    @Override
    public void callBack433Data(String did, byte[] callback433data, int cmdtype, int EditCmd, int AllCounts, int saveIndex, int EndFlag, int len, int result) {

    }

    @Override
    public void callback_presetReSuccess(boolean isReSuccess) {

    }

    @Override
    public void callback_GetPresetGuradsInfo(String did, String name, int position, int fgSwitch, int wDelaySec) {

    }

    /**
     * Clears queued audio and starts local output before asking the device for audio; the lock on
     * this is shared with StopAudio and quit.
     */
    protected void StartAudio() {
		Log.i("onTouch", "button_say.StartAudio");
		synchronized (this) {

			AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
            audioPlayer.FileService(getActivity());
			audioPlayer.Stop = false;
            CPPPPChannelManagement.getInstance().PPPPStartAudio_Thread(mUid,0);
		}
		IsmVoiceComeFromDev = true;
	}
    Boolean IsmVoiceComeFromDev;
    /**
     * Stops local output and clears the buffer, then asks the device to stop its audio thread.
     */
    protected void StopAudio()
	{
		IsmVoiceComeFromDev = false;
		synchronized (this) {
			audioPlayer.AudioPlayStop();
			AudioBuffer.ClearAll();
            CPPPPChannelManagement.getInstance().PPPPStopAudioThread_Audio(mUid,0);
		}
	}
    private float startX = 0, startY = 0, moveX= 0, moveY= 0;
    private boolean isRight = false;

    /**
     * Pauses after more than 10 calls with count above 300 and above pauseCount, and resumes after
     * more than 10 calls with count below 150 and below pauseCount; each switch stores count as
     * the new pauseCount. From pauseCount 0, the eleventh call at 310 pauses and sets it to 310.
     * Counts from 150 to 300 change nothing, and one dirCount serves both directions.
     */
    @Override
    public void countback(int count) {
        if (count > 300) {
            if (count > pauseCount) {
                dirCount++;
                if (dirCount > 10) {
                    pauseCount = count;
                    dirCount = 0;
                    if (!isPlayEnd){
                    	setPausePlay();
                    }
                }
            }
        }else if (count < 150) {
            if (count < pauseCount) {
                dirCount++;
                if (dirCount > 10) {
                    pauseCount = count;
                    dirCount = 0;
                    if (!isPlayEnd){
                    	setResumePlay();
                    	}
                    }
            }
        }

    }

    /**
     * The pause request goes out only when the host activity is MainActivity.
     */
    private void setPausePlay() {
        if (getActivity() instanceof MainActivity) {
            CPPPPChannelManagement.getInstance().PausePlayPlayBack(mUid, mEvtTime2, 0);
            isRight = false;
        }
    }

    private void setResumePlay() {
            CPPPPChannelManagement.getInstance().PauseResumePlayBack(mUid, mEvtTime2,0);
    }

    @Override
    public void playStartError(int type) {

    }

    @Override
    public void TimeTickback(int tick) {

    }

    /**
     * One recorded event; times are in seconds, and lists sort newest first.
     */
    public static class EventInfo implements Serializable, Comparable<EventInfo> {

        public  int Time;
		public  int EventStatus;
		public  String uid;
		public  int eventType;
		public int eventSubordinateChannel =-1;
		public int eventStartTime;
		public int eventEndTime;
		public short Mp4Time; // the eventlenth in sec
	    public int filesize;
        public boolean isselect = false;


        /**
         * Returns the NVR child whose channel equals eventSubordinateChannel, or null when none
         * matches.
         */
        public DeviceInfo getDevice(String uid){

            DeviceInfo dev = MainCameraFragment.getexistDevice(uid);

            for(DeviceInfo info : dev.getNvrList()){
                if(info.getiChannel() == eventSubordinateChannel){
                    return info ;
                }
            }
            return null;
        }

        /**
         * Sets Time, not eventStartTime, so such an event sorts as start time 0.
         */
        public EventInfo(int eventType, int time, int eventStatus) {
            this.eventType = eventType;
            Time = time;
            EventStatus = eventStatus;
        }


         /**
          * Used for search rows: the start time in seconds and the length become the seek range.
          */
         public EventInfo(int event, int datein_sec, int status, short length, int size) {
              eventType = event;
              eventStartTime = datein_sec;
			  EventStatus = status;
              Mp4Time = length;
              filesize = size;
         }
		public EventInfo(int nSubChannel, int nEvent, int startTime, int stopTime , int filesize){
			eventSubordinateChannel = nSubChannel;
			eventType = nEvent;
			eventStartTime = startTime;
			eventEndTime = stopTime;
			this.filesize = filesize;
            // The length is derived from the two times: start 100 and stop 160 give 60.
            Mp4Time = (short) (stopTime - startTime);
		}



        public static final int EVENT_READED = 1;
        public static final int EVENT_NORECORD = 2;

        /**
         * A fresh random id for each instance.
         */
        private UUID m_uuid = UUID.randomUUID();

        public String getUUID() {
            return m_uuid.toString();
        }

        /**
         * Orders by start time descending: start 200 against 100 returns -1, so 200 comes first;
         * equal times return 0.
         */
        public int compareTo(EventInfo another) {
            int i = 1;
            if (this.eventStartTime > another.eventStartTime) {
                i = -1;
            } else if (this.eventStartTime == another.eventStartTime) {
                i = 0;
            }
            return i;
        }
        /**
         * Turns the start seconds into milliseconds and formats them as yyyyMMddHHmmss in the
         * device time zone.
         */
        public String getLocalTimeDownLoadShowFormat() {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
            calendar.setTimeInMillis(((long) this.eventStartTime)*1000L);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            format.setTimeZone(TimeZone.getDefault());
            return format.format(calendar.getTime());
        }
    }

    /**
     * Integer state codes compared by value with mMediaState.
     */
    private static class MediaState {
        static int Playing = 1;
        static int Pause = 2;
        static int Stop = 3;
    }


}
