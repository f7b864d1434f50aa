/*
 * Plays back one recorded event from a remote device on a landscape screen, with a seek bar, a
 * pause button and audio. onCreate builds the views, then play() reads the static event, device
 * and channel fields set before launch, attaches the Monitor view and registers for playback
 * callbacks; an audio buffer and player are started afterwards. The decoder callback stores each
 * frame as a bitmap, and the H264 data callback posts message 99 so the main-thread handler draws
 * it and advances the clock and seek bar. Control results come back as message 797 and set
 * mMediaState, while countback pauses and resumes the remote stream by its buffer count.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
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
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.sylato.vr.GLView;
import com.zhishi.NVRIPC.R;

import object.h264.native264.H264DateCallBackService;

@SuppressLint("NewApi")
public class PlayBackLandscapeActivity extends BaseActivity implements View.OnClickListener, IRegisterIOTCListener, BridgeService.PlayInterface, getCountBack,
		H264DateCallBackService.H264DateInterface {
	private boolean bInitH264;

    /**
     * Values held in mMediaState; its start value 0 matches none of them, so the button shows the
     * play icon and the pause listener ignores taps until the device reports playing.
     */
    private static class MediaState {
        static int Playing = 0x01;
        static int Pause = 0x02;
        static int Stop = 0x03;
    }

	
	/**
	 * Stamped into the header of every audio chunk queued by callBackAudioData.
	 */
	private final static int AUDIO_BUFFER_START_CODE = 0x00FF00FF;


	/** 音频数据存放 **/
	private CustomBuffer AudioBuffer = null;
	/** 音频播放 **/
	private AudioPlayer audioPlayer = null;
	/**
	 * timelast is only moved forward once at least 1000 ms have passed since its last value.
	 */
	private long timelast = System.currentTimeMillis(), timenow;
	/**
	 * Start time of the event; seek and pause/resume requests are sent relative to it, a seek
	 * adding the bar's offset in seconds.
	 */
	private long mEvtTime2;
	/** 视频总长度 **/
	private int event_timelength;
	private int reseek= 0;
	/** 滚动条 **/
	private SeekBar mSeekBar;
	/** 暂停 **/
	private ImageView pause;
	private int mCameraChannel = -1; 
	public static int mNvrChannel;
	public static int nvrConversionChannel;

	private boolean isHorizontal=false;
	
	Bitmap[] arrayOfBitmap = new Bitmap[2];
	int[] width=new int[1];
	int[] height=new int[1];


	private long timeseclast;
	private LinearLayout bottom_menu_ll;
	private RelativeLayout live_title;
	private ImageButton iv_full_screen;
	private ImageView back;
	private TextView nowTime;
	private TextView totalTime;
	private TextView title;
	/**
	 * Set by the caller before this screen starts; if it is null, play() does nothing and no video
	 * is attached.
	 */
	public static EventDeviceFragment.EventInfo mEventInfo;

	public static String mUid="";

	
    int currentseek=0;
	
    boolean isIframe = false;
    


	private boolean replayseek=false;

	
    /**
     * Latest decoded picture, written on the decoder's callback thread and read by the handler on
     * the main thread.
     */
    Bitmap bitmap=null;
	/** 设备基本数据 **/
	public static DeviceInfo deviceInfo;
	private Monitor monitor=null;
	int j=0;
	/**
	 * Set true by a seek; frames are then dropped until one of type 1 arrives.
	 */
	private boolean decodeLost=false;
	public static int mMediaState = 0;
	/**
	 * State for countback: the buffer count at the last pause or resume, and how many qualifying
	 * counts have been seen since.
	 */
	int pauseCount = 0;
	int dirCount = 0;
	
	
    /**
     * Built while the activity is constructed, so its messages run on the main thread; message 99
     * shows a frame and message 797 a playback control result.
     */
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle data = msg.getData();
			    byte[] buffer = data.getByteArray("data");
				
			    if(msg.what==99)
			    {
			        int timesec = data.getInt("timesec");
		    		if(bitmap!=null)
		    		{
		    			monitor.receiveFrameData(bitmap);
			    		try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
		    		}
			    	// Text only changes when the second changes, and shows one more than timesec,
			    	// e.g. timesec 59 gives "00:01:00", matching the total shown as length+1.
			    	if(nowTime!=null&&timeseclast!=timesec)
			    	{
		    			String texttime = secToTime(timesec+1);
		    			LogHelper.d("ddd", "  timesec ="+ timesec+"ss = texttime ="+texttime);
		    			timeseclast = timesec;
		    			nowTime.setText(""+texttime);
		    			mSeekBar.setProgress(timesec);
		    			currentseek=timesec;
			    	}
			    }
			    else if(msg.what==797)
			    {
			    	int paramType=data.getInt("paramType");
			    	int result=data.getInt("result");
					// Types 1, 5, 6 and 16 mark the stream as playing; type 7 sets isPlayEnd,
					// which stops countback from sending further pause or resume requests.
					switch (paramType) {
					case 1:
		        		LogHelper.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_STOP");
						mMediaState = MediaState.Playing;
						refreshPauseBtn();
						break;
					case 5:
					case 6:
						mMediaState = MediaState.Playing;
						refreshPauseBtn();
						break;
					case 7:
		        		LogHelper.v("deviceinfo", "AVIOCTRL_RECORD_PLAY_END");
						isPlayEnd = true;
						break;
					case 16:
						System.out.println("AVIOCTRL_RECORD_PLAY_START mPlaybackChannel ="+result);
						if(mMediaState != MediaState.Playing) {
							// Cancels a pending runnableRef so it cannot switch the state to Stop
							// after playing has begun.
							removeCallbacks(runnableRef);
							mMediaState = MediaState.Playing;
							refreshPauseBtn();
						}
						break;
					}
			    }
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		};

	};
    
    /**
     * If the device still has not reported playing when this runs, the state becomes Stop and a
     * message is shown.
     */
    private Runnable runnableRef = new Runnable() {
        public void run() {
        	if(mMediaState != MediaState.Playing) {
        		mMediaState = MediaState.Stop;
        		ToastUtils.showShort(PlayBackLandscapeActivity.this, R.string.WuFaHuoQuYuanChengLX);
       	}
        	refreshPauseBtn();
        }
    };
    
    
	/**
	 * Shows a message and closes the screen; posted to the UI thread by callBackMessageNotify.
	 */
	private Runnable runnablestates = new Runnable() {
        public void run() {
			Toast.makeText(PlayBackLandscapeActivity.this, PlayBackLandscapeActivity.this.getText(R.string.DangQianSheBeiBuZaiX),
					Toast.LENGTH_SHORT).show();
			quit();
			finish();
        }
    };



	protected boolean isPlayEnd;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_back_landscape);
		// Views must exist before play(), which writes to them.
		initView();
		play();

		// 获取音频
		AudioBuffer = new CustomBuffer();
		/** 声音播放 **/
		audioPlayer = new AudioPlayer(AudioBuffer);
		// Empties the buffer before playback starts and clears the Stop flag so queued audio is
		// played.
		AudioBuffer.ClearAll();
		audioPlayer.AudioPlayStart();
		audioPlayer.FileService(this);
		audioPlayer.Stop = false;
	}

	private void initView() {

		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);

		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.ShiJianHuiFang));

		findViewById(R.id.left_ll).setOnClickListener(this);
		
		live_title = (RelativeLayout) findViewById(R.id.live_title);
		
		// mutate() gives this view its own drawable, so the alpha change does not reach other
		// views sharing that background.
		live_title.getBackground().mutate().setAlpha(58);

		nowTime = (TextView) findViewById(R.id.nowTime);
		totalTime = (TextView) findViewById(R.id.totalTime);
		mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
		monitor=(Monitor) findViewById(R.id.monitorLayout);

		// event_timelength is still 0 here; setUpBottomView sets the maximum again once play() has
		// read the event.
		mSeekBar.setMax(event_timelength);

		pause = (ImageView) findViewById(R.id.pause);
		iv_full_screen = (ImageButton) findViewById(R.id.iv_full_screen);
		iv_full_screen.setOnClickListener(this);
	}

    private void play()
    {
		if (mEventInfo != null){
			mEvtTime2 = mEventInfo.eventStartTime;
			byte[] tttime = Packet.shortToByteArray_Little(mEventInfo.Mp4Time);
			// The event length passes through Packet's little-endian short conversion before it is
			// used as seconds.
			event_timelength = Packet.byteArrayToShort_Little(tttime, 0);
			monitor.setMaxZoom(3.0F);
			totalTime.setText(secToTime(event_timelength+1));
			setUpBottomView();
			isHorizontal=true;
			monitor.setIsHorizontal(isHorizontal);
			monitor.setHandle(handler);
			monitor.setMaxZoom(3.0F);
			monitor.mEnableDither = true;
			monitor.attachCamera(deviceInfo.getSnapshot());
			// Registers this activity for playback control results, which arrive through
			// callBack_PlayBackControlResult.
			CPPPPChannelManagement.getInstance().setPlayInterface(this);
		}
		
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
		// Both the back area and the full-screen button leave playback.
		case R.id.iv_full_screen:
			quit();
			finish();
			break;
		}
	}

	private void quit() {
		LogHelper.v("deviceinfo", " PlaybackActivity.this.quit(1)");
		if(monitor!=null)
		{
			monitor.deattachCamera();
		}
	}
	
	/**
	 * Pause icon only while Playing; Pause, Stop and 0 all show the play icon.
	 */
	private void refreshPauseBtn() {
		if(mMediaState == MediaState.Playing)
			pause.setBackgroundResource(R.drawable.timeline_video_btn_pause);
		else
			pause.setBackgroundResource(R.drawable.timeline_video_btn_play);
	}

	private void setUpBottomView() {

		mSeekBar.setMax(event_timelength);
		// 滚动条
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int nowseek =   seekBar.getProgress();
    			// Seeks only when the drag ends, to the event start plus the chosen second; old
    			// audio is cleared and frames are dropped until a type 1 frame arrives.
    			CPPPPChannelManagement.getInstance().SeekPlayBack(mUid,mEvtTime2+nowseek,nowseek ,mNvrChannel);
				decodeLost=true;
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
			public void onClick(View view) {
				// Toggles only between Playing and Pause; in Stop or the initial state a tap just
				// refreshes the icon.
				if (mMediaState == MediaState.Playing) {
					mMediaState = MediaState.Pause;
					audioPlayer.Stop = true;
					CPPPPChannelManagement.getInstance().setStopPlaybacking(mUid,true);
				} else if(mMediaState == MediaState.Pause) {
					mMediaState = MediaState.Playing;
					audioPlayer.Stop = false;
					CPPPPChannelManagement.getInstance().setStopPlaybacking(mUid,false);
				}
				refreshPauseBtn();
			}
		});
		refreshPauseBtn();
	}
	
	/**
	 * Used by countback to hold the remote stream back; setResumePlay releases it.
	 */
	private void setPausePlay() {
		CPPPPChannelManagement.getInstance().PausePlayPlayBack(mUid, mEvtTime2, mNvrChannel);
	}
	
	private void setResumePlay() {
		CPPPPChannelManagement.getInstance().PauseResumePlayBack(mUid, mEvtTime2, mNvrChannel);
	}
	
	/**
	 * sec转成时间格式：00:00:00
	 */
	public static String secToTime(int time)
	{
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (time <= 0)
			return "00:00:00";
		else
		{

			// E.g. 3725 gives minute 62, so hour 1, minute 2 and second 3725-3600-120=5, giving
			// "01:02:05"; 59 gives "00:00:59".
			minute = time / 60;
			if (minute < 60)
			{
				second = time % 60;
				timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
			}
			else
			{
				hour = minute / 60;
				// Longer than 99 hours is shown as zero, keeping hours to two digits.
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
	 * 一位格式化成两位 Integer
	 */
	public static String unitFormat(int i)
	{
		String retStr = null;
		// Pads 0 to 9 with a leading zero, e.g. 7 gives "07"; 10 and above, and negatives, are
		// returned unchanged, e.g. 123 gives "123".
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}

    @Override
	protected void onResume() {
		super.onResume();
		// Frame callbacks are taken only while the screen is in the foreground; onPause removes
		// the interface and frees the service.
		H264DateCallBackService.H264DateInit(this);
		H264DateCallBackService.setH264DateInterface(this);
		// Audio resumes after returning unless the user had paused playback.
		if (mMediaState != MediaState.Pause) {
			audioPlayer.Stop = false;
		}
	}

    @Override
	protected void onPause() {
		// Only audio output and the decoded pictures are stopped here; the remote playback is not
		// paused.
		audioPlayer.Stop = true;
		H264DateCallBackService.setH264DateInterface(null);
		H264DateCallBackService.H264DateFree(this);
		super.onPause();
	}

    @Override
	protected void onDestroy() {
		// The audio player started in onCreate ends with the screen.
		audioPlayer.AudioPlayStop();
		super.onDestroy();
	}
	
	@Override
	public void callBackH264Data(String did, byte[] h264, int type, int size, int onlinenumber, int timesec, int chn, AVFrame h264AvFrame) {
		// Frames are used only while this activity is the running one and only for the device
		// being played.
		if(MainCameraFragment.getRunningActivityName(getClass().getSimpleName())&&did.equals(deviceInfo.UID))
        {
            Bundle data = new Bundle();
          	data.putByteArray("data", h264);
          	data.putInt("size", size);
          	data.putInt("timesec", timesec);
          	data.putInt("type", type);
          	// Passes the frame's second to the audio player before any frame is dropped.
          	audioPlayer.setSectongbu(timesec);
          	if(type==0x1)
          	{
          		decodeLost = false;
          	}
    		if(!decodeLost){
    			
    			 timenow = System.currentTimeMillis();
    		      if(timenow-timelast>=1000)
    		      {
    		    	  timelast = timenow;
    		      }

    			Message msgs = new Message();
    			msgs.what = 99;
    			msgs.setData(data);
    			handler.sendMessage(msgs);
    		}
        }
       
	}
	
	
	// The decoder's picture of the playing frame; shown by message 99.
	@Override
	public void CallBack_H264DecderDate(String did, byte[] videobuf, int len, int dataType, int width, int height) {
		// Each frame replaces the previous bitmap; the handler shows whichever bitmap is current
		// when message 99 runs.
		bitmap = GLView.getBitmapByYUV(videobuf, width, height);
	}

	@Override
	public void callBack_PlayBackControlResult(String did,
			int paramType, int result) {
		// Moves the result to the main thread as message 797, since it changes the UI.
		Bundle data = new Bundle();
	  	data.putInt("paramType", paramType);
	  	data.putInt("result", result);
		Message msgs = new Message();
		msgs.what = 797;
		msgs.setData(data);
		handler.sendMessage(msgs);
	}

	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] callbackdata,
			int cmdtype, int Eventtype, int t_of_day_sec, int EndFlag, int len, int result,
			int chn) {
		
	}

	@Override
	public void callBack_PushEventData(String did, byte[] callbackdata, int cmdtype,
			int Eventtype, int t_of_day_sec, int alarmmode, int EndFlag, int len, int result,
			int chn) {
		
	}

	@Override
	public void callBackRecordFileSearchResult(String did, byte[] buf,
			int count, long datein_sec, int event, int status, int length, int end) {
		
	}

	@Override
	public void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue, int saturation,
			int flip, int fram) {

		
	}

	@Override
	public void callBackCameraParamInfo(String jdid, String jmodel, String jvendor,
			int version, int channel, int total, int free, int valid,
			int videoquality, int videoflips, int envmode,
			int motionsensitivity, int alarmmode, int recordmode,int audioCodec) {
		
	}

	@Override
	public void callBaceVideoData(String did, byte[] videobuf, int h264Data,
			int len, int width, int height, int time) {


	}

	@Override
	public void callBackMessageNotify(String did, int type, int param) {
		
    	LogHelper.d("BSMsgNotifyData", "PPPPMsgNotify  did:" + did	+ " type:" + type + " param:" + param);
    	// A type 0 notice with param 3, 5, 6, 7 or 8 closes the screen through runnablestates.
    	if(type == 0x0 && (param == 0x5 || param == 0x3 || param == 0x06|| param == 0x07 ||param == 0x08)) {
			runOnUiThread(runnablestates);
		}
   }

	@Override
	public void callBackAudioData(byte[] pcm, int len, int nCodecId, long sec) {
		// Audio is queued only while this activity runs and the player is playing, so paused audio
		// is not stored.
		if(MainCameraFragment.getRunningActivityName(getClass().getSimpleName())&&audioPlayer.isAudioPlaying())
        {
			CustomBufferHead tmp = new CustomBufferHead();
			CustomBufferData tt = new CustomBufferData();		
			tmp.length = len;
			tmp.sec = sec;
			// Each chunk carries its length, second, codec id and start code in the header that
			// the audio player reads.
			tmp.startcode =  AUDIO_BUFFER_START_CODE;
			tt.head = tmp;
			tt.data = pcm;
			tmp.nCodecId = nCodecId;
			AudioBuffer.addData(tt);
        }
		
	}

	@Override
	public void callBackSetSystemParamsResult(String did, int paramType,int result) {
		
	}

	@Override
	public void callBackGetSystemParamsResult(String did, int paramType,int result) {
		
	}

	@Override
	public void callBackCameraAdvanceInfo(String jdid, String jmodel,
			String jvendor, int version, int channel, int total, int free,
			int valid, int videoquality, int videoflips, int envmode,
			int motionsensitivity, int alarmmode, int recordmode,
			int audioCodec, int pirsetting, int irsetting, int speakervolume,int micvolume, int Xstep_total, int Xstep_pos,
			int Ystep_total, int Ystep_pos, int zoomsetting, int nGMTDiff,
			int osdEnable, int isMotionEnable, int ir_led_mode, int capability,
			byte[] preset, String dwUbootVer, String dwEnvVer,
			String dwKernelVer, String dwRootfsVer, String sAppVer, int fgSupportWatchPreset) {
		
	}

	@Override
	public void callBackGetWIFIList(String did, byte[] pcm, int len) {
		
	}

	@Override
	public void Callback_GetPresetList(String presetList, int nSetLocal, boolean isCfg) {
		
	}

	@Override
	public void callback_presetAddSuccess(boolean isAddSuccess) {
		
	}

	@Override
	public void callback_presetDelOneSuccess(boolean isDelOneSuccess) {
		
	}

	@Override
	public void CallBack_CameraCapabilityInfo(String did,String jcDevType, String jcProvider,
			int fgSupportPir, int fgSupportRF, int fgSupportMotor,
			int fgSupportAudioDuplex, int fgSupportBt, int fgIrLedUseArrayLed,
			int fgUseAudioAmpSw, int fgIrcutLineInverse,
			int fgIrcutDrvUseAmp, int fgIrcutDetectInverse,
			int fgDsaCtrlMotor, int fgNoGlobalDefense, int fgUseDsa,
			int fgUartRecvEn, int fgUserSettingAr0130Type,
			int fgCmosResetDirNormal, int fgSupportZibeeMode,
			int fgConnWifiUseNl80211, int fgDefaultEncodeModeIsNTSC,
			int fgSupportPreset, int fgSupportUpg,
			int fgSupportSetMotorTimer, int fgSupportTimerRf, int fgSupportAfsk,
			int bVer, int newAttributes, int fgSupportAudioIn) {
		
	}

	@Override
	public void callBack433Data(String did, byte[] callback433data, int cmdtype, int EditCmd,
			int AllCounts, int saveIndex, int EndFlag, int len, int result) {
		
	}

	@Override
	public void callback_presetReSuccess(boolean isReSuccess) {
		
	}

	@Override
	public void callback_GetPresetGuradsInfo(String did, String jcsPresetStrs,
			int bPresetGuardNum, int fgPresetGuardBits, int bGuardTimeSecDiv10) {
		
	}

	@Override
	public void playStartError(int error) {
		
	}

	@Override
	public void TimeTickback(int TimeTick) {
		
	}
	
	@Override
	public void countback(int count) {
		// Flow control with a dead band between 150 and 300: counts in that range change nothing.
		if(count > 300) {
			// A pause is sent on the 11th count above both 300 and the last recorded count, e.g.
			// from pauseCount 0, eleven calls with 310 send it and set pauseCount to 310.
			if(count > pauseCount) {
				dirCount ++;
				if(dirCount > 10) {
					pauseCount = count;
					dirCount = 0;
					// After the end of the event is reported the counters still update, but no
					// request is sent.
					if(!isPlayEnd) {
						setPausePlay();
					}
				}
			}
		} else if(count < 150) {
			// Resume likewise needs eleven counts below both 150 and pauseCount, e.g. after
			// pausing at 310, eleven calls with 140 resume and set pauseCount to 140. dirCount is
			// shared by both directions and is not reset by counts that do not qualify.
			if(count < pauseCount) {
				dirCount ++;
				if(dirCount > 10) {
					pauseCount = count;
					dirCount = 0;
					if(!isPlayEnd)  {
						setResumePlay();
					}
				}
			}
		}
	}
}
