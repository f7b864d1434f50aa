/*
 * Plays up to four online channels of one NVR side by side and routes decoded frames to the window
 * that shows each channel. onCreate chooses the channels and binds one GLView and one name label
 * per window. onResume registers this activity as the decoder's frame sink and opens a stream per
 * channel, and onPause undoes both. onDestroy releases the views. Index i ties playing, monitors,
 * MONITOR_IDS and NAME_IDS together, so the four arrays must stay in the same window order.
 */
package com.velbevo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rabbit.yuv2rgb.ShaderManager;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.vr.GLView;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

import object.h264.native264.H264DateCallBackService;

/**
 * Overview of an NVR ("dev_uid" extra): its first four online channels play at once, one per
 * window, without a choice to make as in LiveViewYLianNvrMultiChannelPlayActivity. Tapping a
 * window opens that channel in LiveViewYLianNvrActivity.
 */
public class LiveViewYLianNvrMultiActivity extends BaseActivity implements View.OnClickListener,
		H264DateCallBackService.H264DateInterface {
	private static final int WINDOWS = 4;
	/** Stream type of the NVR live video, as the multi-channel view asks for it. */
	private static final int STREAM_TYPE = 2;
	private static final int FRAME_TIMEOUT_SEC = 5;
	private static final int[] MONITOR_IDS = { R.id.one_monitor, R.id.two_monitot, R.id.three_monitor,
			R.id.four_monitot };
	private static final int[] NAME_IDS = { R.id.one_child_name_tv, R.id.two_child_name_tv,
			R.id.three_child_name_tv, R.id.four_child_name_tv };

	private String mDevUID;
	private DeviceInfo mHost;
	/**
	 * playing.get(i) is always shown in monitors[i]; the list never grows past WINDOWS.
	 */
	private final List<DeviceInfo> playing = new ArrayList<DeviceInfo>();
	private final GLView[] monitors = new GLView[WINDOWS];
	private final CPPPPChannelManagement channelManagement = CPPPPChannelManagement.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDevUID = getIntent().getStringExtra("dev_uid");
		mHost = MainCameraFragment.getexistDevice(mDevUID);
		if (mHost == null) {
			finish();
			return;
		}
		ShaderManager.loadFromFile(getResources());
		setContentView(R.layout.new_nvr_live_view_multichannel_portrait);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setOnClickListener(this);
		((TextView) findViewById(com.danale.sdk.R.id.title)).setText(mHost.nickName);
		for (DeviceInfo child : mHost.getNvrList()) {
			// Offline children are skipped and later ones past the fourth are ignored: with
			// channels 1 to 6 and channel 2 offline, windows show 1, 3, 4 and 5.
			if (child.online && playing.size() < WINDOWS) {
				playing.add(child);
			}
		}
		GLView.GLViewTouch touch = new GLView.GLViewTouch() {
			@Override
			public void ubiaGLViewClick(int id) {
				// Only indices below playing.size() are checked, so a hidden window's id never
				// opens a channel.
				for (int i = 0; i < playing.size(); i++) {
					if (MONITOR_IDS[i] == id) {
						openChannel(playing.get(i));
					}
				}
			}

			@Override
			public void ubiaGLViewDoubleClick(int id) {
				// A double tap does the same as a single tap.
				ubiaGLViewClick(id);
			}
		};
		for (int i = 0; i < WINDOWS; i++) {
			monitors[i] = (GLView) findViewById(MONITOR_IDS[i]);
			monitors[i].setmUid(mDevUID);
			monitors[i].setIsHorizontal(true);
			monitors[i].setMyGLViewTouch(touch);
			TextView name = (TextView) findViewById(NAME_IDS[i]);
			// Windows past the chosen channels are hidden and their name label is blanked.
			boolean used = i < playing.size();
			monitors[i].setVisibility(used ? View.VISIBLE : View.GONE);
			name.setText(used ? playing.get(i).nickName : "");
		}
		findViewById(R.id.live_photo_panel_ll).setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Frames reach this activity only between onResume and onPause.
		H264DateCallBackService.H264DateInit(this);
		H264DateCallBackService.setH264DateInterface(this);
		for (int i = 0; i < playing.size(); i++) {
			DeviceInfo child = playing.get(i);
			int channel = child.getiChannel();
			// The window learns its channel before the stream starts, so the first frames already
			// find it in the callback.
			monitors[i].setChannel(channel);
			monitors[i].attachCamera(child.getSnapshot(), FRAME_TIMEOUT_SEC, child);
			channelManagement.creatSessionChannel(mDevUID, channel, channel);
			channelManagement.StartPPPPLivestreamFromNvr(mDevUID, STREAM_TYPE, channel);
			channelManagement.setConversionNvrChannel(mDevUID, channel, channel, STREAM_TYPE, 0, 0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The sink is unregistered before the decoder is freed.
		H264DateCallBackService.setH264DateInterface(null);
		H264DateCallBackService.H264DateFree(this);
		for (int i = 0; i < playing.size(); i++) {
			channelManagement.StopPPPPLivestreamFromNvr(mDevUID, playing.get(i).getiChannel());
			// Channel -1 takes the window out of the matching done in CallBack_H264DecderDate.
			monitors[i].setChannel(-1);
			monitors[i].deattachCamera();
		}
	}

	@Override
	protected void onDestroy() {
		// Monitors are null when onCreate finished early because the NVR was not found.
		for (GLView monitor : monitors) {
			if (monitor != null) {
				monitor.recycled();
			}
		}
		super.onDestroy();
	}

	/** Each decoded frame goes to the window playing its channel (did is the channel number). */
	@Override
	public void CallBack_H264DecderDate(String did, byte[] videobuf, int len, int dataType, int width, int heigth) {
		for (int i = 0; i < playing.size(); i++) {
			// The channel is compared as text: did "3" updates the window whose channel is 3.
			if (did != null && did.equals("" + monitors[i].getChannel())) {
				monitors[i].getRenderer().update(width, heigth, videobuf, GLView.FORMAT_YUV420P);
			}
		}
	}

	private void openChannel(DeviceInfo child) {
		Intent intent = new Intent(this, LiveViewYLianNvrActivity.class);
		intent.putExtra("dev_uid", mDevUID);
		// The single-channel screen gets the NVR's UID and UUID but the child's name and channel.
		intent.putExtra("dev_uuid", mHost.UUID);
		intent.putExtra("dev_nickName", child.nickName);
		intent.putExtra("nvrChannel", child.getiChannel());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
