/*
 * Drives one live-view screen from opening to closing. onCreate reads the extras, finds the device
 * and builds the function grid; onResume registers this object for the link's callbacks and the
 * decoded frames and starts the stream, and onPause undoes each step, so video, audio and talk run
 * only while the screen is visible. The link's callbacks mostly hand their results to mHandler,
 * which applies them on the main thread. The protected hooks (manager, liveChannel, linkDevice,
 * readDevice, supportsPtz and the stream, talk, listen and PTZ calls) let the subclass run the
 * same screen over an NVR channel.
 */
package com.velbevo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mp4.RecordHelperMp4v2;
import com.rabbit.yuv2rgb.ShaderManager;
import com.shix.echo.AudioPlayerOrRecorder;
import com.sylato.BridgeService;
import com.sylato.EventIpcShowUpActivity;
import com.sylato.UbiaApplication;
import com.sylato.adapter.LiveFunctionAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.LiveFunction;
import com.sylato.bean.PresetInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.AudioPlayer;
import com.sylato.util.CustomAudioRecorder;
import com.sylato.util.CustomBuffer;
import com.sylato.util.CustomBufferData;
import com.sylato.util.CustomBufferHead;
import com.sylato.util.SavePhoto;
import com.sylato.vr.GLView;
import com.sylato.vr.SurfaceDecoder;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PTZCtlView;
import com.sylato.widget.PresetControlPanelDialog;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.VideoInfo;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import object.h264.native264.H264DateCallBackService;

/**
 * Live view of a single camera or doorbell. The decoded frames of the device are drawn on a
 * GLView; below it the functions: snapshot into the album, recording into the album, listening,
 * talking, PTZ and presets (cameras), the device's recordings, and opening the door lock on a call
 * of a doorbell with a lock. Started with the extras dev_uid, dev_uuid, dev_nickName, view_acc,
 * view_pwd and camera_channel; isdoolbeel 100 marks a doorbell, isReceiveCall 1 a call, which is
 * answered (talk on) at once unless isLive says the call view was skipped. On closing it stores
 * the last picture as the device's snapshot and returns RESULT_OK, or 123 when the link was lost,
 * both with dev_uid, dev_uuid and camera_channel.
 */
public class LiveViewYLianIPCActivity extends BaseActivity implements View.OnClickListener,
		BridgeService.PlayInterface, H264DateCallBackService.H264DateInterface,
		CustomAudioRecorder.AudioRecordResult, PresetControlPanelDialog.PresetControl,
		PTZCtlView.TouchMoveListener, AudioPlayerOrRecorder.AudioEchoResult {
	/** Result code that asks the device list to restart the link of the device. */
	public static final int RESULT_RECONNECT = 123;
	/** Device PTZ commands for PTZCtlView's up, down, left and right, and the stop after a move. */
	private static final int[] PTZ_DIRECTION = { 1, 2, 3, 6 };
	/**
	 * Sent PTZ_MOVE_MS after each direction, so one touch turns the motor for half a second.
	 */
	private static final int PTZ_STOP = 0;
	private static final int PTZ_MOVE_MS = 500;
	/** Seconds without a new frame after which the picture no longer counts as playing. */
	private static final int FRAME_TIMEOUT_SEC = 5;
	/**
	 * connectionChanged reconnects a lost link this many times; the next loss closes the screen
	 * with RESULT_RECONNECT.
	 */
	private static final int MAX_RECONNECT = 3;
	/**
	 * addPreset looks for a free position in 0..9.
	 */
	private static final int MAX_PRESETS = 10;
	/**
	 * Stamped on the header of every audio chunk queued for audioPlayer.
	 */
	private static final int AUDIO_BUFFER_START_CODE = 0xFF00FF;

	protected String mDevUID;
	protected String mDevUUID;
	protected int mCameraChannel;
	/** The device whose picture plays: the camera, or the NVR channel in the subclass. */
	protected DeviceInfo mDevice;
	protected GLView monitor;
	private boolean isDoorBell;
	/**
	 * Besides answering the call in onResume, it decides whether the unlock function is offered.
	 */
	private boolean isReceiveCall;
	/**
	 * Set true once a call is answered, so a later onResume does not toggle talk again.
	 */
	private boolean isLive;
	private PTZCtlView ptzView;
	private TextView recordTip;
	private LiveFunctionAdapter functionAdapter;
	private final List<LiveFunction> functions = new ArrayList<LiveFunction>();
	private MyProgressBar mProgressBar;
	private CustomAudioRecorder talkRecorder;
	/** Records the microphone while talking and hands its PCM to talkRecorder. */
	private AudioPlayerOrRecorder microphone;
	/**
	 * Filled by callBackAudioData and drained by audioPlayer.
	 */
	private CustomBuffer audioBuffer;
	private AudioPlayer audioPlayer;
	/**
	 * Flipped only by toggleListen and toggleTalk; onPause reads these flags to switch off
	 * whatever is still on.
	 */
	private boolean isListening;
	private boolean isTalking;
	/**
	 * Belongs to the device's Camera; it stays null when no Camera was found, and recording then
	 * only shows the failure toast.
	 */
	private RecordHelperMp4v2 recordHelper;
	private PresetControlPanelDialog presetDialog;
	private final List<PresetInfo> presetList = new ArrayList<PresetInfo>();
	/**
	 * Collects entries from Callback_GetPresetList until the end marker; message 2 then copies
	 * them into presetList, so the dialog only gets a complete list.
	 */
	private final List<PresetInfo> presetReceiving = new ArrayList<PresetInfo>();
	/**
	 * Counts losses since the last time state 2 arrived.
	 */
	private int reconnectCount;
	/**
	 * finish() sends this code; it becomes RESULT_RECONNECT when the retries run out.
	 */
	protected int resultCode = RESULT_OK;

	/** Runs on the main thread: toasts, the preset list and connection changes of the device. */
	protected final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 98:
				showToast(R.string.ZhaoPianYiBaoCunDaoWDXC);
				break;
			// Message 1 comes from a frame of type 1 or from playStartError and hides the spinner.
			case 1:
				if (mProgressBar != null) {
					mProgressBar.dismiss();
				}
				break;
			// Message 2 marks the end of a preset list.
			case 2:
				presetList.clear();
				presetList.addAll(presetReceiving);
				if (presetDialog != null) {
					presetDialog.setPresetList(presetList);
				}
				break;
			// Message 3 carries the connection state in arg1.
			case 3:
				connectionChanged(msg.arg1);
				break;
			// Message 4 follows a successful add: the dialog updates its add state, then the list
			// is requested again.
			case 4:
				if (presetDialog != null) {
					presetDialog.changeAddStatus();
				}
				refreshPresetList();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Missing extras leave mDevUID null, which finishes the screen at once.
		mDevUID = extras == null ? null : extras.getString("dev_uid");
		// readDevice runs after mDevUID is set because it looks the device up by it. Finishing
		// here skips the layout, which is why onDestroy checks monitor and ptzView for null.
		if (mDevUID == null || !readDevice(extras)) {
			finish();
			return;
		}
		mDevUUID = extras.getString("dev_uuid");
		mCameraChannel = extras.getInt("camera_channel");
		isDoorBell = extras.getInt("isdoolbeel") == 100;
		isReceiveCall = extras.getInt("isReceiveCall") == 1;
		isLive = extras.getBoolean("isLive", false);
		String nickName = extras.getString("dev_nickName");
		ShaderManager.loadFromFile(getResources());
		setContentView(R.layout.live_view_ylian);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setOnClickListener(this);
		((TextView) findViewById(com.danale.sdk.R.id.title)).setText(nickName != null ? nickName : mDevice.nickName);
		monitor = (GLView) findViewById(R.id.live_monitor);
		monitor.setMaxZoom(3f);
		monitor.setIsHorizontal(false);
		monitor.setmUid(mDevUID);
		// The same channel lets CallBack_H264DecderDate accept frames tagged with it.
		monitor.setChannel(liveChannel());
		ptzView = (PTZCtlView) findViewById(R.id.live_ptz_view);
		ptzView.setOnTouchMoveListener(this);
		recordTip = (TextView) findViewById(R.id.live_record_tv);
		GridView grid = (GridView) findViewById(R.id.live_function_gv);
		functionAdapter = new LiveFunctionAdapter(this);
		grid.setAdapter(functionAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes functions, the same list the adapter shows.
				onFunction(functions.get(position));
			}
		});
		// initFunctions needs mDevice and functionAdapter, so it runs after both exist.
		initFunctions();
		mProgressBar = new MyProgressBar(this);
		audioBuffer = new CustomBuffer();
		audioPlayer = new AudioPlayer(audioBuffer);
		// talkRecorder gets PCM from microphone through AudioEchoData and returns the encoded
		// audio through AudioRecordData.
		talkRecorder = new CustomAudioRecorder(this);
		microphone = new AudioPlayerOrRecorder(this);
		// Without a Camera for this uid, recordHelper stays null.
		Camera camera = manager().getexistCamera(mDevUID);
		if (camera != null) {
			recordHelper = camera.getRecodeHelper();
			recordHelper.setContext(this);
		}
	}

	/** Finds the device of the extras; false when it is not in the device list. */
	protected boolean readDevice(Bundle extras) {
		mDevice = MainCameraFragment.getexistDevice(mDevUID);
		return mDevice != null;
	}

	/** The channel manager the device's commands go through. */
	protected CPPPPChannelManagement manager() {
		return CPPPPIPCChannelManagement.getInstance();
	}

	/** The AV channel of the live video and the commands. */
	protected int liveChannel() {
		return 0;
	}

	/** The device whose link carries the video: the camera, or the NVR in the subclass. */
	protected DeviceInfo linkDevice() {
		return mDevice;
	}

	/** Whether the device has a motor to turn; an NVR channel asks its camera. */
	protected boolean supportsPtz() {
		// A doorbell never gets PTZ; otherwise either the PTZ check or a motor flag of 1 is
		// enough.
		return !isDoorBell && (mDevice.isPTZ() || mDevice.getFgSupportMotor() == 1);
	}

	protected void startStream() {
		manager().StartPPPPLivestream(mDevUID, 1);
	}

	protected void stopStream() {
		manager().StopPPPPLivestream(mDevUID);
	}

	protected void startTalk() {
		manager().PPPPStartTalk(mDevUID, liveChannel());
	}

	protected void stopTalk() {
		manager().PPPPStopTalk(mDevUID, liveChannel());
	}

	protected void startListen() {
		manager().PPPPStartAudio_CMD_Live(mDevUID);
		manager().PPPPStartAudio_Thread(mDevUID, liveChannel());
	}

	protected void stopListen() {
		manager().PPPPStopAudio_CMD_Live(mDevUID, liveChannel());
		manager().PPPPStopAudioThread_Audio(mDevUID, liveChannel());
	}

	protected void movePtz(int command) {
		manager().setPPPPPTZControl(mDevUID, liveChannel(), command);
	}

	/** Where the pictures and recordings of the device are kept. */
	protected File albumDir() {
		return new File(UbiaApplication.PHOTO_SAVE_URL + mDevUID + "/");
	}

	/** Opens the recordings of the device; from live view its search needs no device choice. */
	protected void openRecordings() {
		Intent intent = new Intent(this, EventIpcShowUpActivity.class);
		intent.putExtra("dev_uid", mDevUID);
		intent.putExtra("isLive", true);
		startActivity(intent);
	}

	private void initFunctions() {
		functions.clear();
		// The flag set on each new LiveFunction picks its action in onFunction; lightFunction
		// opens the presets and musicFunction opens the lock.
		addFunction(R.string.live_snapshot, R.drawable.selector_live_camera_img).zhuapaiFunction = true;
		addFunction(R.string.live_record, R.drawable.music_classification_record).recordingFunction = true;
		addFunction(R.string.live_listen, R.drawable.amp1).voiceFunction = true;
		addFunction(R.string.live_talk, R.drawable.amp4).duijiangFunction = true;
		// PTZ and preset management are added together or not at all.
		if (supportsPtz()) {
			addFunction(R.string.live_ptz, R.drawable.preset_control_bg01).yuntaiFunction = true;
			addFunction(R.string.YuZhiWeiGuanLi, R.drawable.preset_round_triangle_up).lightFunction = true;
		}
		addFunction(R.string.LuXiangBoFang, R.drawable.timeline_video_btn_play).playbackFunction = true;
		// Unlock is offered only during a call to a device whose lock flag is 1.
		if (isReceiveCall && mDevice.getFgSupportDbFpLock() == 1) {
			addFunction(R.string.live_unlock, R.drawable.eyedot_home_pics_door_lock).musicFunction = true;
		}
		functionAdapter.setData(functions);
	}

	private LiveFunction addFunction(int name, int image) {
		LiveFunction f = new LiveFunction(getString(name), image);
		functions.add(f);
		return f;
	}

	@Override
	protected void onResume() {
		super.onResume();
		manager().setPlayInterface(this);
		H264DateCallBackService.H264DateInit(this);
		H264DateCallBackService.setH264DateInterface(this);
		monitor.attachCamera(mDevice.getSnapshot(), FRAME_TIMEOUT_SEC, mDevice);
		mProgressBar.show();
		// Started on every onResume and stopped in onPause, so the stream runs only while the
		// screen is shown.
		startStream();
		// A call of a doorbell is answered when the screen opens, unless the call view did it.
		if (isReceiveCall && !isLive && !isTalking) {
			isLive = true;
			toggleTalk();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Talk, listening and recording are switched off before the stream stops; each toggle
		// flips its state, so each is called only when it is on.
		if (isTalking) {
			toggleTalk();
		}
		if (isListening) {
			toggleListen();
		}
		if (recordHelper != null && recordHelper.isSavingVideo()) {
			toggleRecord();
		}
		// A pending hide is dropped because the bar is dismissed right here.
		mHandler.removeMessages(1);
		if (mProgressBar != null) {
			mProgressBar.dismiss();
		}
		// Saved while the monitor is still attached and holds the last picture.
		saveLastSnapshot();
		H264DateCallBackService.setH264DateInterface(null);
		H264DateCallBackService.H264DateFree(this);
		stopStream();
		monitor.deattachCamera();
		// The play interface is unset last, after the stream is stopped.
		manager().unsetPlayInterface(this);
	}

	@Override
	protected void onDestroy() {
		if (monitor != null) {
			monitor.recycled();
		}
		if (ptzView != null) {
			ptzView.releaseView();
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		// No result is set when onCreate found no uid; otherwise the result carries resultCode,
		// RESULT_OK unless the retries ran out.
		if (mDevUID != null) {
			Intent data = new Intent();
			data.putExtra("dev_uid", mDevUID);
			data.putExtra("dev_uuid", mDevUUID);
			data.putExtra("camera_channel", mCameraChannel);
			setResult(resultCode, data);
		}
		super.finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	private void onFunction(LiveFunction f) {
		if (f.zhuapaiFunction) {
			savePhoto();
		} else if (f.recordingFunction) {
			toggleRecord();
		} else if (f.voiceFunction) {
			toggleListen();
		} else if (f.duijiangFunction) {
			toggleTalk();
		} else if (f.yuntaiFunction) {
			// The PTZ panel only toggles its visibility; its moves arrive through backActivon.
			ptzView.setVisibility(ptzView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (f.lightFunction) {
			// The dialog is created once and reused, and each opening requests a fresh list.
			if (presetDialog == null) {
				presetDialog = new PresetControlPanelDialog(this, this, presetList);
			}
			presetDialog.show();
			refreshPresetList();
		} else if (f.playbackFunction) {
			openRecordings();
		} else if (f.musicFunction) {
			// The lock always goes through the camera manager, whatever manager() returns.
			CPPPPIPCChannelManagement.getInstance().openLock(mDevUID);
		}
	}

	/** Saves the picture now playing into the album; SavePhoto reports with message 98. */
	private void savePhoto() {
		Bitmap bitmap = monitor.getLastPlayingView();
		if (bitmap == null || bitmap.isRecycled()) {
			showToast(R.string.live_no_picture);
			return;
		}
		new SavePhoto(bitmap, mDevice, this, mHandler).savePhotoToSystem();
	}

	/**
	 * Starts or stops recording the stream into the album as yyyyMMdd_HHmmss.mp4. The camera hands
	 * its frames to the record helper while it records.
	 */
	private void toggleRecord() {
		// initFunctions always adds the recording entry, so f is never null here.
		LiveFunction f = find(true, false, false);
		if (recordHelper == null) {
			showToast(R.string.live_record_failed);
			return;
		}
		if (recordHelper.isSavingVideo()) {
			recordHelper.stopRecord();
			recordTip.setVisibility(View.GONE);
			f.setTextColor(R.color.dark_grey);
			showToast(R.string.live_record_saved);
		} else {
			File dir = albumDir();
			// Recording needs a valid SD card and an album folder that exists or can be made.
			if (!getHelper().isSDCardValid() || !(dir.isDirectory() || dir.mkdirs())) {
				showToast(R.string.live_record_failed);
				return;
			}
			VideoInfo info = new VideoInfo();
			info.videoWidth = monitor.getRenderer().getFrameWidth();
			info.videoHeight = monitor.getRenderer().getFrameHeight();
			// The frame rate is fixed at 15 whatever the stream delivers, and isH265 stays 0.
			info.fps = 15;
			// Locale.US keeps the digits of the file name ASCII in any phone language.
			String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
			recordHelper.startRecord(new File(dir, name).getAbsolutePath(), info, new SurfaceDecoder());
			recordTip.setVisibility(View.VISIBLE);
			f.setTextColor(R.color.red);
		}
		functionAdapter.notifyDataSetChanged();
	}

	private void toggleListen() {
		LiveFunction f = find(false, true, false);
		// The flag flips first and is not reverted if the start fails.
		isListening = !isListening;
		if (isListening) {
			// Clearing drops audio left from an earlier session, so playback starts with fresh
			// sound.
			audioBuffer.ClearAll();
			audioPlayer.AudioPlayStart();
			startListen();
		} else {
			stopListen();
			audioPlayer.AudioPlayStop();
		}
		f.isOpenVoice = isListening;
		f.setTextColor(isListening ? R.color.red : R.color.dark_grey);
		functionAdapter.notifyDataSetChanged();
	}

	/** Talk: the microphone is recorded, encoded in the device's codec and sent to it. */
	private void toggleTalk() {
		LiveFunction f = find(false, false, true);
		if (isTalking) {
			microphone.stopRecord();
			talkRecorder.StopRecord();
			stopTalk();
			isTalking = false;
		} else {
			startTalk();
			// A device codec of 0 falls back to 0x90.
			talkRecorder.setAudioCodec(mDevice.getAudioCodec() != 0 ? mDevice.getAudioCodec() : 0x90);
			talkRecorder.initRecorder();
			talkRecorder.StartRecord();
			// The microphone starts last, once talkRecorder can take its PCM; on stop it is
			// stopped first.
			microphone.startRecord();
			isTalking = true;
		}
		f.isOpenDuiJiang = isTalking;
		functionAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns the first entry whose requested flag is set. Listen, talk and record are always
	 * added, so the toggles use the result without a null check.
	 */
	private LiveFunction find(boolean recording, boolean voice, boolean talk) {
		for (LiveFunction f : functions) {
			if ((recording && f.recordingFunction) || (voice && f.voiceFunction) || (talk && f.duijiangFunction)) {
				return f;
			}
		}
		return null;
	}

	/** Stores the picture now playing where the device list reads the device's last snapshot. */
	private void saveLastSnapshot() {
		Bitmap bitmap = monitor.getLastPlayingView();
		if (bitmap == null || !getHelper().isSDCardValid()) {
			return;
		}
		// Files go to LastSnapshot/<uid>/<uid><channel>.jpg; uid ABC on channel 2 gives ABC2.jpg.
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/LastSnapshot/" + mDevUID);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return;
		}
		try (FileOutputStream out = new FileOutputStream(new File(dir, mDevUID + mDevice.getiChannel() + ".jpg"))) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			// The device's snapshot changes only after the JPEG was written without an exception.
			mDevice.setSnapshot(bitmap);
		} catch (Exception e) {
			// the device keeps its earlier snapshot
		}
	}

	/** Connection state of the device: online restarts the video, a lost link is retried. */
	private void connectionChanged(int state) {
		switch (state) {
		case 2:
			reconnectCount = 0;
			startStream();
			break;
		// State 8 stops the spinner and shows the MiMaCuoWu toast without a retry.
		case 8:
			mProgressBar.dismiss();
			showToast(R.string.MiMaCuoWu);
			break;
		case 3:
		case 5:
		case 6:
		case 7:
			// The post-increment compares the old count: losses with counts 0, 1 and 2 reconnect,
			// and the fourth loss closes the screen.
			if (reconnectCount++ < MAX_RECONNECT) {
				mProgressBar.show();
				// The link device is reconnected, which for the subclass is the NVR rather than
				// its channel.
				reConnectDevice(linkDevice());
			} else {
				showToast(R.string.LianJieShiBai);
				resultCode = RESULT_RECONNECT;
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void CallBack_H264DecderDate(String did, byte[] videobuf, int len, int dataType, int width, int heigth) {
		// A frame matches by uid or by the channel as text; channel 0 matches did "0".
		if (did != null && monitor != null && (did.equals(mDevUID) || did.equals("" + monitor.getChannel()))) {
			monitor.getRenderer().update(width, heigth, videobuf, GLView.FORMAT_YUV420P);
		}
	}

	@Override
	public void callBackH264Data(String did, byte[] h264, int type, int size, int onlinenum, int timesec, int chn,
			AVFrame frame) {
		// Every frame of type 1 from this device sends message 1; dismissing an already hidden bar
		// does nothing more.
		if (type == 1 && mDevUID.equals(did)) {
			mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void callBackMessageNotify(String did, int msgType, int param) {
		// Only message type 0 for this uid, compared case-insensitively, counts as a connection
		// state.
		if (msgType == 0 && did != null && did.equalsIgnoreCase(mDevUID)) {
			mHandler.obtainMessage(3, param, 0).sendToTarget();
		}
	}

	@Override
	public void callBackAudioData(byte[] pcm, int len, int nCodecId, long sec) {
		// Audio is dropped unless listening is on and the player is running.
		if (isListening && audioPlayer.isAudioPlaying()) {
			CustomBufferHead header = new CustomBufferHead();
			CustomBufferData data = new CustomBufferData();
			header.length = len;
			header.sec = sec;
			header.startcode = AUDIO_BUFFER_START_CODE;
			header.nCodecId = nCodecId;
			data.head = header;
			data.data = pcm;
			audioBuffer.addData(data);
		}
	}

	/** The microphone's PCM while talking, to be encoded in the device's codec. */
	@Override
	public void AudioEchoData(byte[] echoData, int dataSize) {
		talkRecorder.callBackAudioData(echoData, dataSize);
	}

	@Override
	public void AudioRecordData(byte[] recordData, int dataLen, int codecid) {
		// Encoded audio that arrives after talk has stopped is not sent.
		if (isTalking) {
			manager().PPPPTalkAudioData(mDevUID, recordData, dataLen, codecid);
		}
	}

	@Override
	public void backActivon(int action) {
		// action indexes PTZ_DIRECTION; action 3 sends 6, then PTZ_STOP after 500 ms. Any other
		// index is ignored.
		if (action < 0 || action >= PTZ_DIRECTION.length) {
			return;
		}
		movePtz(PTZ_DIRECTION[action]);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				movePtz(PTZ_STOP);
			}
		}, PTZ_MOVE_MS);
	}

	@Override
	public void goPreset(int id) {
		manager().goPreset(mDevUID, liveChannel(), id);
	}

	@Override
	public void delOnePreset(int id) {
		manager().delPresetOne(mDevUID, liveChannel(), id);
	}

	@Override
	public void refreshPresetList() {
		// Cleared before the request, so only the replies to this request make up the next list.
		presetReceiving.clear();
		manager().getPresetList(mDevUID, liveChannel());
	}

	/** Adds a preset at the lowest free position. */
	@Override
	public void addPreset(String name) {
		// The lowest index missing from presetList is used; with 0, 1 and 3 taken the new preset
		// gets 2. With all ten taken, the toast shows instead.
		for (int position = 0; position < MAX_PRESETS; position++) {
			boolean used = false;
			for (PresetInfo p : presetList) {
				used |= p.getPresetIndex() == position;
			}
			if (!used) {
				manager().addPreset(mDevUID, liveChannel(), name, position);
				return;
			}
		}
		showToast(R.string.YuZhiWeiGeShuYiDSX);
	}

	@Override
	public void Callback_GetPresetList(String name, int bIndex, boolean isEnd) {
		// The end marker's own name and index are not stored.
		if (!isEnd) {
			PresetInfo p = new PresetInfo();
			p.setPresetName(name);
			p.setPresetIndex(bIndex);
			presetReceiving.add(p);
		} else {
			mHandler.sendEmptyMessage(2);
		}
	}

	@Override
	public void callback_presetAddSuccess(boolean isAddSuccess) {
		if (isAddSuccess) {
			mHandler.sendEmptyMessage(4);
		}
	}

	@Override
	public void callback_presetDelOneSuccess(boolean isDelOneSuccess) {
		if (isDelOneSuccess) {
			// A successful delete requests the list again, so the dialog drops the removed preset.
			refreshPresetList();
		}
	}

	@Override
	public void callback_presetReSuccess(boolean isReSuccess) {
	}

	@Override
	public void callback_GetPresetGuradsInfo(String did, String name, int position, int fgSwitch, int wDelaySec) {
	}

	@Override
	public void callBack_PlayBackControlResult(String did, int paramType, int result) {
	}

	@Override
	public void callBackRecordFileSearchResult(String did, byte[] buf, int count, long datein_sec, int event,
			int filesize, int length, int end) {
	}

	@Override
	public void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue,
			int saturation, int flip, int fram) {
	}

	@Override
	public void callBackCameraParamInfo(String jdid, String jmodel, String jvendor, int version, int channel,
			int total, int free, int valid, int videoquality, int videoflips, int envmode, int motionsensitivity,
			int alarmmode, int recordmode, int audioCodec) {
	}

	@Override
	public void callBaceVideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height,
			int time) {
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
	public void CallBack_ProcessEventSensorReport(String did, byte[] callbackdata, int cmdtype, int Eventtype,
			int t_of_day_sec, int EndFlag, int len, int result, int chn) {
	}

	@Override
	public void callBack_PushEventData(String did, byte[] callbackdata, int cmdtype, int Eventtype,
			int t_of_day_sec, int alarmmode, int EndFlag, int len, int result, int chn) {
	}

	@Override
	public void CallBack_CameraCapabilityInfo(String did, String jcDevType, String jcProvider, int fgSupportPir,
			int fgSupportRF, int fgSupportMotor, int fgSupportAudioDuplex, int fgSupportBt, int fgIrLedUseArrayLed,
			int fgUseAudioAmpSw, int fgIrcutLineInverse, int fgIrcutDrvUseAmp, int fgIrcutDetectInverse,
			int fgDsaCtrlMotor, int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn, int fgUserSettingAr0130Type,
			int fgCmosResetDirNormal, int fgSupportZibeeMode, int fgConnWifiUseNl80211,
			int fgDefaultEncodeModeIsNTSC, int fgSupportPreset, int fgSupportUpg, int fgSupportSetMotorTimer,
			int fgSupportTimerRf, int fgSupportAfsk, int bVer, int newAttributes, int fgSupportAudioIn) {
	}

	@Override
	public void callBack433Data(String did, byte[] callback433data, int cmdtype, int EditCmd, int AllCounts,
			int saveIndex, int EndFlag, int len, int result) {
	}

	@Override
	public void playStartError(int error) {
		// A start error only hides the spinner through message 1; no error is shown.
		mHandler.sendEmptyMessage(1);
	}
}
