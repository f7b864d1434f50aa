/*
 * Plays a local MP4 recording named by the launching intent, showing its video on the Monitor
 * view's surface through a MediaPlayer, with a seek bar, elapsed and total time labels, a
 * play/pause button and a recording timestamp. Each play() call rebuilds the MediaPlayer and also
 * starts process(), a background loop that drives an AAC decoder and an AudioTrack. The two sides
 * share currentTime, isPlaying and isPause, and hand over the seek flag isseekBar under the
 * synGPAC lock. Label text is only set inside mHandler, so worker threads post numbered messages
 * to it. onPause releases the player, and onResume calls play() again from the saved position.
 */
package com.velbevo;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tutk.IOTC.Monitor;
import com.sylato.IOTC.FdkAACCodec;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.sylato.util.dpUtils;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Mp4PlayActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener{
	private TextView current_time_txt,total_time_txt,record_time_txt;
	private SeekBar time_seek;
	private String mDevUid;
	
	private String mp4Path = "";
	private DeviceInfo mDevice;
	private ImageView back,play_btn;
	private boolean isControlShow = true;
	/**
	 * Both codes are handled the same way: each one toggles the controls through changeControl().
	 */
	private final int DISPLAY=98;
	private final int HIDE=99;
	private Monitor play_monitor;
	/**
	 * Both are in milliseconds. currentTime is at once the resume position, the seek target and
	 * the elapsed time that the poller updates.
	 */
	private int totalTime = 0,currentTime=0;
	private MediaPlayer mediaPlayer;
	private boolean isPlaying,isPause;
	private boolean isPlayMp4;
	/**
	 * Set true by a seek or a non-zero start while holding synGPAC, and cleared by the audio loop
	 * once it has used its short post-seek sleep.
	 */
	private boolean isseekBar;
	boolean isIframe = false;
	private Date recordTime;
	/**
	 * newRecordTime is the value shown in record_time_txt. It starts equal to recordTime and is
	 * moved on by addOneSecond().
	 */
	private Date newRecordTime;
	private boolean isOneShow = true;
	private boolean bInitH264;
	int[] width =new int[1];
	int[]  height = new int[1]; 
	private RelativeLayout de_ti_rl;
	private RelativeLayout playmp4_rl;
	private boolean isHorizontal;
	int j=0;
	private int size=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    mDevUid = getIntent().getStringExtra("dev_uid");
		mDevice = MainCameraFragment.getexistDevice(mDevUid);
		// A device flagged for a 90° sensor rotation gets its own layout and is locked to
		// landscape. initView, changeControl and onConfigurationChanged all branch on the same
		// flag.
		if(mDevice!=null&&mDevice.getFgCmosFlip90()==1){
			setContentView(R.layout.play_mp4_rotation90activity);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
		}else{
			setContentView(R.layout.play_mp4_activity);
		}
		mp4Path = getIntent().getStringExtra("path");
		try{
			// If the extra is not a Date, the exception is swallowed and recordTime stays null, so
			// the timestamp label is never filled.
			recordTime =(Date)getIntent().getSerializableExtra("fileDate");
		}catch(Exception e){
		}
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing isPlaying ends the position poller and makes the process() loop idle. The
		// player is then released, and currentTime keeps the position that onResume will restart
		// from.
		isPlaying =false;
		if(mediaPlayer!=null){
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer=null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs on first launch, when currentTime is 0, so playback starts from the
		// beginning without a tap.
		play(currentTime);
	}
	
	private void initView(){
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		findViewById(R.id.left_ll).setOnClickListener(this);
		if(mDevice!=null){
			((TextView)findViewById(com.danale.sdk.R.id.title)).setText(mDevice.nickName);
		}
		play_btn = (ImageView) findViewById(R.id.play_btn);
		play_btn.setOnClickListener(this);
		play_monitor = (Monitor) findViewById(R.id.play_monitor);
		playmp4_rl = (RelativeLayout) findViewById(R.id.playmp4_rl);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) playmp4_rl.getLayoutParams();
		// The 50dp bottom margin keeps the control bar clear. onConfigurationChanged restores the
		// same margin in portrait and removes it in landscape.
		params2.setMargins(0, 0, 0, dpUtils.dp2px(this, 50));
		playmp4_rl.setLayoutParams(params2);
		if(mDevice!=null){
			play_monitor.setrectCanvas(mDevice.getSnapshot());
		}
		play_monitor.setHandle(mHandler);
		time_seek = (SeekBar)findViewById(R.id.time_seek);
		if(mDevice!=null&&mDevice.getFgCmosFlip90()==1){
			int screenWidth =getWindowManager().getDefaultDisplay().getWidth();
			int screenHeight =getWindowManager().getDefaultDisplay().getHeight();
			// On a 1080x1920 screen the control area becomes an 864x864 square aligned right, and
			// the title area a 1080x1080 square.
			int maxScreen = (int)(Math.min(screenWidth, screenHeight)*0.8); 
			int seekbarWidth = Math.min(screenWidth, screenHeight);
			RelativeLayout.LayoutParams paramsrl = new RelativeLayout.LayoutParams(maxScreen,maxScreen);
			paramsrl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);     // 横向右对齐
			paramsrl.addRule(RelativeLayout.CENTER_VERTICAL);     // 垂直方向居中
			playmp4_rl = (RelativeLayout) findViewById(R.id.playmp4_rl);
			if(playmp4_rl!=null){
				playmp4_rl.setLayoutParams(paramsrl);
			}
			
			RelativeLayout.LayoutParams paramsrltitle = new RelativeLayout.LayoutParams(seekbarWidth,seekbarWidth);
			de_ti_rl = (RelativeLayout) findViewById(R.id.de_ti_rl);
			if(de_ti_rl!=null){
				de_ti_rl.setLayoutParams(paramsrltitle);
			}
		}
		
		time_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Releasing the thumb seeks. If a player exists, it is resumed if paused and moved
				// with seekTo, and the audio loop is told to shorten its next sleep. With no
				// player, play() rebuilds one at the chosen position.
				currentTime =seekBar.getProgress();
				if(mediaPlayer!=null){
					mHandler.sendEmptyMessage(1001);
					if(isPause){
						isPause =false;
						mediaPlayer.start();
					}
					synchronized(synGPAC)
					{
						isseekBar =true;
						LogHelper.d(" ReadSeekAudio:"+currentTime);
					}
					mediaPlayer.seekTo(currentTime);
				}else{
					isPause =false;
					isPlaying=false;
					play(currentTime);
				}	
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
			}
		});
		total_time_txt = (TextView)findViewById(R.id.total_time_txt);
		current_time_txt = (TextView)findViewById(R.id.current_time_txt);
		record_time_txt = (TextView)findViewById(R.id.record_time_txt);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.left_ll:
			finish();
			break;
		case R.id.play_btn:
			// The button pauses or resumes only mid-file. At 0 or at the end it restarts from 0;
			// completion (message 1006) resets currentTime to 0 for this reason.
			if(currentTime<totalTime&&currentTime!=0){
				pause();
			}else{
				isPause =false;
				play_btn.setImageDrawable(getResources().getDrawable(R.drawable.pause));
				play(0);
			}
			break;
		default:
			break;
		}
	}
	
	private Object synGPAC = new Object();
	
	protected void play(int msec) {
		currentTime =msec;
		File file = new File(mp4Path);
		// The empty block only waits until no other thread is holding synGPAC.
		synchronized(synGPAC)
		{
		}
		
		// Every call starts another audio thread running process().
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				process();
			}
		}).start();
		
		LogHelper.d(" mp4Path:"+mp4Path);
		if(file.exists()){
			try {
				// This re-lookup dereferences mDevice, so it relies on the device having been
				// found in onCreate.
				if(play_monitor.getHolder()==null){
					play_monitor.deattachCamera();
					play_monitor = (Monitor)findViewById(R.id.play_monitor);
					play_monitor.setrectCanvas(mDevice.getSnapshot());
				}
				if(mediaPlayer!=null){
					mediaPlayer.reset();
					mediaPlayer.release();
				}
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置音频流类型，这里设置音乐
				mediaPlayer.setDataSource(file.getAbsolutePath());
				mediaPlayer.prepareAsync();

				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(final MediaPlayer mp) {
						try {
							// Once prepared, the surface is attached and playback starts unless
							// paused. The saved position is applied with seekTo, and the duration
							// sets the seek bar's range.
							mediaPlayer.setDisplay(play_monitor.getHolder());
							if(!isPause){
								mHandler.sendEmptyMessage(1001);
								mediaPlayer.start();
							}else{
								mHandler.sendEmptyMessage(1003);
							}
							mediaPlayer.seekTo(currentTime);
							totalTime = mediaPlayer.getDuration();
							time_seek.setMax(totalTime);
							mHandler.sendEmptyMessage(1005);
							new Thread(){

								@Override
								public void run() {
									try{
										isPlaying=true;
										newRecordTime =recordTime;
										mHandler.sendEmptyMessage(1004);
										// The identity check stops this poller as soon as the
										// player it was started for is replaced or set to null.
										// Every 500 ms it copies the position into currentTime and
										// the seek bar, then posts 1002 to update the label.
										while(isPlaying&&mp==mediaPlayer){
											currentTime = mediaPlayer.getCurrentPosition();
											time_seek.setProgress(currentTime);
											mHandler.sendEmptyMessage(1002);
											Thread.sleep(500);
										}
									}catch(Exception e){
										e.printStackTrace();
									}
								}
							}.start();
						}catch (Exception e) {
							// On any failure during preparation, state is reset and the player
							// released, so the next play() starts clean and the button shows the
							// play icon.
							if(play_monitor.getHolder()==null){
								play_monitor.deattachCamera();
								play_monitor = (Monitor)findViewById(R.id.play_monitor);
								play_monitor.setrectCanvas(mDevice.getSnapshot());
							}
							isPlaying=false;
							isPause=false;
							if(mediaPlayer!=null){
								mediaPlayer.reset();
								mediaPlayer.release();
								mediaPlayer=null;
							}
							mHandler.sendEmptyMessage(1003);
						}
					}
				});

				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						isPause=false;
						if(mediaPlayer!=null){
							currentTime =mediaPlayer.getCurrentPosition();
						}
						// The pending time update is dropped so that it cannot overwrite the final
						// position posted with 1006.
						mHandler.removeMessages(1002);
						mHandler.sendEmptyMessage(1006);
						isPlaying=false;
					    if(mediaPlayer!=null){
					    	mediaPlayer.reset();
					    	mediaPlayer.release();
					    	mediaPlayer=null;
					    }
						mHandler.sendEmptyMessage(1003);
					}
				});
				
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					// Returning false tells MediaPlayer the error was not handled, which makes it
					// call the OnCompletionListener above. That listener releases the player and
					// resets the icon.
					public boolean onError(MediaPlayer mp, int what, int extra) {
						isPlaying=false;
						isPause=false;
						return false;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs on a worker thread until isPlayMp4 is cleared or the read-failure limit is reached.
	 * While stopped or paused it polls every 16 ms; otherwise it decodes one AAC frame per pass
	 * into an AudioTrack it creates on first use, and sleeps to pace output.
	 */
	protected boolean process() {
		isPlaying=true;
		AudioTrack mAudioTrack = null;
		int valueCount=0;
		long lastAudioTime =0;
		isPlayMp4 =true;
		// Exiting before initialising resets any decoder state left by an earlier run.
		FdkAACCodec.exitDecoder();
		FdkAACCodec.initDecoder();
		
		if(currentTime!=0){
			synchronized(synGPAC)
			{
				isseekBar =true;
				LogHelper.d(" ReadSeekAudio:"+currentTime);
			}
		}
		while(isPlayMp4){
			long startTime =System.currentTimeMillis();
			if(!isPlaying||isPause){
				try { 
					Thread.sleep(16);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			SystemClock.sleep(5);
			
			// pcmBuf holds 2048 bytes, which is 1024 16-bit mono samples. The buffers are
			// allocated fresh on each pass.
			byte[] pcmBuf = new byte[2048];
			int[] outpcmLength  = new int[1];
			outpcmLength[0]=1024;
			byte[] fAudioBuffer=new byte[1024];
			long[] audioTimeDuration =new long[1];
			int value=0;
			synchronized(synGPAC)
			{
				LogHelper.d("GPAC_MP4_READ_H265Sample:"+value+"   time:"+audioTimeDuration[0]+"   currentTime："+currentTime);
				// valueCount counts non-positive reads over the whole run and is never reset. The
				// loop exits on the 102nd such read.
				if(value<=0){
					if(valueCount++>100){
						break;
					}
				}
				if(value>100){
					long useTime = 0;
					// a failure while creating the track also skips decoding this frame
					try{
						if(mAudioTrack==null){
							// 16 kHz mono 16-bit PCM, which matches the ADTS settings in
							// addADTStoPacket.
							mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000,
									AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
									2048, AudioTrack.MODE_STREAM);
							mAudioTrack.setStereoVolume(1.0f, 1.0f);
							mAudioTrack.play();	
						}
						FdkAACCodec.decodeFrame(pcmBuf,2048,fAudioBuffer,value);
						if(mAudioTrack!=null){
							mAudioTrack.write(pcmBuf, 0, 2048);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					
					// Example: a timestamp of 1064, a previous one of 1000 and 20 ms elapsed give
					// 1064-1000-0-10 = 54 ms, because 20/1000 is 0 in integer division.
					useTime = audioTimeDuration[0]-lastAudioTime-(System.currentTimeMillis()-startTime)/1000-10;
					// Right after a seek, the timestamp gap is meaningless, so a fixed 7 ms sleep
					// is used once.
					if(isseekBar){
						useTime=7;
						isseekBar=false;
					}
					lastAudioTime =audioTimeDuration[0];
					
					if (useTime > 0) {
						LogHelper.d(" ReadSeekAudio:"+currentTime +"   useTime:"+useTime+" isseekBar:"+isseekBar);
						SystemClock.sleep(useTime); 
						
					    LogHelper.d(" ReadSeekAudio:"+currentTime +"   useTime:"+useTime);
					}
				}
			}
		
		}
		LogHelper.d(" ReadSeekAudio:"+currentTime +"   GPACMP4READClose:");
		synchronized(synGPAC)
		{
		}
		if(mAudioTrack !=null){
			mAudioTrack.stop();
		}
		
		FdkAACCodec.exitDecoder();
		Log.e("FdkAACCodec", "LiveView FdkAACCodec exitDecoder");
		bInitH264 =false;
		isPlayMp4=false;
		System.gc();
		Log.e("", "read frame error  return true");
		return true;
	}
	
	/**
	 * Writes the 7-byte ADTS header for AAC LC at 16 kHz mono into packet[0..6]. The 13-bit frame
	 * length, payload plus header, is split across bytes 3 to 5.
	 */
	void addADTStoPacket(byte[] packet, int payloadLen) {

        int packetLen = payloadLen + 7;

        int profile = 2;    // AAC LC

        int freqIdx = 8;    // samplingFrequencyIndex  ==  8：16000Hz

        int chanCfg = 1;    // channel config  ==  1：单声道

        // fill in ADTS data

        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF1;
        // Example with payloadLen 200: packetLen is 207, byte 2 is 64+32+0=0x60, byte 3 is 0x40,
        // byte 4 is 207>>3=25, and byte 5 is (7<<5)+0x1F=0xFF.
        packet[2] = (byte)(((profile-1)<<6) + (freqIdx<<2) +(chanCfg>>2));
        packet[3] = (byte)(((chanCfg&3)<<6) + (packetLen>>>11));
        packet[4] = (byte)((packetLen&0x7FF) >> 3);
        packet[5] = (byte)(((packetLen&7)<<5) + 0x1F);
        packet[6] = (byte)0xFC;
    }

	/**
	 * Toggles using the player's own isPlaying(), not the isPause field. It does nothing when no
	 * player exists.
	 */
	protected void pause() {
		if(mediaPlayer!=null&&!mediaPlayer.isPlaying()){
			isPause=false;
			play_btn.setImageDrawable(getResources().getDrawable(R.drawable.pause));
			mediaPlayer.start();
		}else if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
			isPause=true;
			play_btn.setImageDrawable(getResources().getDrawable(R.drawable.play));
			mediaPlayer.pause();
		}
	}

	/**
	 * Runs on the main thread. 1001 shows the pause icon and 1003 the play icon; 1002 and 1005 set
	 * the elapsed and total labels, 1004 the timestamp, and 1006 finalises on completion.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DISPLAY:
				changeControl();
				break;
			case HIDE:
				changeControl();
				break;
			case 1001:
				play_btn.setImageDrawable(getResources().getDrawable(R.drawable.pause));
				break;
			case 1003:
				play_btn.setImageDrawable(getResources().getDrawable(R.drawable.play));
				break;
			case 1002:
				current_time_txt.setText(timeData(currentTime));
				break;
			case 1004:
				if(newRecordTime!=null){
					record_time_txt.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(newRecordTime));
				}
				break;
			case 1005:
				total_time_txt.setText(timeData(totalTime));
				break;
			case 1006:
				current_time_txt.setText(timeData(currentTime));
				// The seek bar is set to the end and currentTime to 0, so the next button press
				// restarts playback.
				time_seek.setProgress(totalTime);
				currentTime =0;
				break;
			}
		}
		
	};
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
	/**
	 * Converts milliseconds to MM:SS, with minutes not capped at 60. For example, 125000 gives
	 * 02:05 and 3723000 gives 62:03.
	 */
	private String timeData(int c){
		String tm = "";
		int second = c/1000;
		int minu = second/60;
		if(minu<10){
			tm +="0"+minu+":"; 
		}else{
			tm +=minu+":"; 
		}
		
		second = second%60;
		if(second<10){
			tm +="0"+second; 
		}else{
			tm +=second; 
		}
		
		return tm;
	}
	/**
	 * Stores the given time plus one second as the displayed timestamp and posts 1004 to refresh
	 * the label.
	 */
	public void addOneSecond(Date startTime)
    {
		Calendar cal = Calendar.getInstance();
        cal.setTime(startTime);
        int s = 1;
        cal.add(Calendar.SECOND, s);
        newRecordTime =cal.getTime();
        mHandler.sendEmptyMessage(1004);
    }
	
	/**
	 * Only for devices not flagged for 90° rotation, and only in landscape, this hides or shows
	 * the title bar and the control bar together. It dereferences mDevice, so a device must exist.
	 */
	public void changeControl() {
		if(mDevice.getFgCmosFlip90()!=1){
			if(isHorizontal){
				if(isControlShow){
					isControlShow = false;
					findViewById(R.id.de_ti).setVisibility(View.GONE);
					playmp4_rl.setVisibility(View.GONE);
				}else{
					isControlShow = true;
					findViewById(R.id.de_ti).setVisibility(View.VISIBLE);
					playmp4_rl.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(mDevice.getFgCmosFlip90()!=1){
			Configuration config = getResources().getConfiguration();  
	         if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        	 isHorizontal =true;
	        	 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);  
		         play_monitor.setLayoutParams(params);
		         
		         RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) playmp4_rl.getLayoutParams();
		         params2.setMargins(0, 0, 0, 0);
		         playmp4_rl.setLayoutParams(params2);
	         } else if(config.orientation == Configuration.ORIENTATION_PORTRAIT) {
	        	 isHorizontal =false;
	        	 isControlShow = true;
			     findViewById(R.id.de_ti).setVisibility(View.VISIBLE);
			     playmp4_rl.setVisibility(View.VISIBLE);
			     int width0 =getWindowManager().getDefaultDisplay().getWidth();
	        	 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
	        			 dpUtils.dp2px(this,210));  
	        	 play_monitor.setLayoutParams(params);
	        	 
	        	 RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) playmp4_rl.getLayoutParams();
			     params2.setMargins(0, 0, 0, dpUtils.dp2px(this, 50));
			     playmp4_rl.setLayoutParams(params2);
	         }
		}
	}
}
