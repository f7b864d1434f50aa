/*
 * Shows one NVR channel by reusing the camera live view of LiveViewYLianIPCActivity and pointing
 * each of its hooks at that channel of the NVR. Those hooks are stream, talk, listen, PTZ, photo
 * folder and recordings. readDevice looks up the NVR by mDevUID and picks the child whose iChannel
 * equals the "nvrChannel" extra. mHost is then the device the connection runs on, while mDevice is
 * the child camera whose features decide PTZ. Every NVR call passes mDevUID with nvrChannel, so
 * the hooks rely on readDevice having set both fields.
 */
package com.velbevo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.sylato.EventShowUpActivity;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.zhishi.NVRIPC.R;

import java.io.File;

/**
 * Live view of one channel of an NVR, with the functions of the camera live view. The stream runs
 * on a session channel of the NVR equal to the channel ("nvrChannel" extra), like the channels of
 * LiveViewYLianNvrMultiChannelPlayActivity, which the title bar button opens for all channels side
 * by side. The recordings of the channel are opened by the device list through goEventHandler
 * (arg1 -2, the UID as obj) when it is set.
 */
public class LiveViewYLianNvrActivity extends LiveViewYLianIPCActivity {
	/** Handler of the device list that opens the events of a device; set before each start. */
	public static Handler goEventHandler;
	/**
	 * Request code of the multi-channel screen; onActivityResult reacts only to answers carrying
	 * it.
	 */
	private static final int REQUEST_MULTI_CHANNEL = 1;
	/** Stream type of the NVR live video, as the multi-channel view asks for it. */
	private static final int STREAM_TYPE = 2;

	private DeviceInfo mHost;
	private int nvrChannel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mDevice stays null when no child of the NVR has the requested channel, and the
		// multi-channel button is then not set up.
		if (mDevice == null) {
			return;
		}
		ImageView multi = (ImageView) findViewById(R.id.right_image);
		multi.setImageResource(R.drawable.selector_liveview_multichannel_img);
		multi.setContentDescription(getString(R.string.live_multi_channel));
		multi.setVisibility(View.VISIBLE);
		multi.setOnClickListener(this);
	}

	/** The NVR of the extras and its camera on the channel; false when either is missing. */
	@Override
	protected boolean readDevice(Bundle extras) {
		mHost = MainCameraFragment.getexistDevice(mDevUID);
		// A missing extra gives -1, which the loop below compares like any other channel.
		nvrChannel = extras.getInt("nvrChannel", -1);
		if (mHost == null) {
			return false;
		}
		// The first child with the channel wins if two report the same one.
		for (DeviceInfo child : mHost.getNvrList()) {
			if (child.getiChannel() == nvrChannel) {
				mDevice = child;
				return true;
			}
		}
		return false;
	}

	@Override
	protected DeviceInfo linkDevice() {
		// The connection belongs to the NVR, not to the child camera.
		return mHost;
	}

	@Override
	protected CPPPPChannelManagement manager() {
		return CPPPPChannelManagement.getInstance();
	}

	@Override
	protected int liveChannel() {
		return nvrChannel;
	}

	@Override
	protected boolean supportsPtz() {
		// PTZ is offered when the child reports PTZ or a motor flag of exactly 1.
		return mDevice.isPTZ() || mDevice.getFgSupportMotor() == 1;
	}

	@Override
	protected void startStream() {
		// The session channel is opened before the live stream starts on it, then the conversion
		// is set; LiveViewYLianNvrMultiActivity.onResume uses the same three steps.
		manager().creatSessionChannel(mDevUID, nvrChannel, nvrChannel);
		manager().StartPPPPLivestreamFromNvr(mDevUID, STREAM_TYPE, nvrChannel);
		manager().setConversionNvrChannel(mDevUID, nvrChannel, nvrChannel, STREAM_TYPE, 0, 0);
	}

	@Override
	protected void stopStream() {
		manager().StopPPPPLivestreamFromNvr(mDevUID, nvrChannel);
	}

	@Override
	protected void startTalk() {
		manager().startTalkToNvr(mDevUID, nvrChannel);
	}

	@Override
	protected void stopTalk() {
		manager().stopTalkToNvr(mDevUID, nvrChannel);
	}

	@Override
	protected void startListen() {
		manager().startAudioFromNvr(mDevUID, nvrChannel, STREAM_TYPE);
	}

	@Override
	protected void stopListen() {
		manager().stopAudioFromNvr(mDevUID, nvrChannel);
	}

	@Override
	protected void movePtz(int command) {
		manager().setPTZControl(mDevUID, command, nvrChannel);
	}

	@Override
	protected File albumDir() {
		// Photos go to PHOTO_SAVE_URL + UID + "/" + channel + "/", so channel 3 of UID "X" uses
		// ".../X/3/" and each channel keeps its own album.
		return new File(UbiaApplication.PHOTO_SAVE_URL + mDevUID + "/" + nvrChannel + "/");
	}

	@Override
	protected void openRecordings() {
		// With a handler set, the device list opens the events and this screen closes; otherwise
		// EventShowUpActivity opens directly with the UID and channel.
		if (goEventHandler != null) {
			Message msg = goEventHandler.obtainMessage();
			msg.arg1 = -2;
			msg.obj = mDevUID;
			goEventHandler.sendMessage(msg);
			finish();
		} else {
			Intent intent = new Intent(this, EventShowUpActivity.class);
			intent.putExtra("dev_uid", mDevUID);
			intent.putExtra("nvrChannel", nvrChannel);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_image) {
			Intent intent = new Intent(this, LiveViewYLianNvrMultiChannelPlayActivity.class);
			intent.putExtra("dev_uid", mDevUID);
			startActivityForResult(intent, REQUEST_MULTI_CHANNEL);
		} else {
			super.onClick(v);
		}
	}

	/** The multi-channel view gives up on a lost NVR with TO_MAINFRAGMENT_PAGE; so does this one. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_MULTI_CHANNEL
				&& resultCode == LiveViewYLianNvrMultiChannelPlayActivity.TO_MAINFRAGMENT_PAGE) {
			// RESULT_RECONNECT is stored before finish so the screen that opened this one receives
			// it.
			this.resultCode = RESULT_RECONNECT;
			finish();
		}
	}
}
