/*
 * Lists the per-sensor push notification switches of one channel behind an NVR and lets the user
 * flip each one. onCreate resolves the target DeviceInfo from the intent extras and the shared
 * device list, and the screen finishes early when no device matches. onResume registers a listener
 * on the shared callback manager and asks CPPPPChannelManagement for every entry. The listener
 * turns each reply into a Handler message, so the list and the adapter are only touched on the
 * main thread. A toggle from the adapter goes through mChangePro, which remembers the item so that
 * a later success reply can flip its stored flag.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.push.GetPushNoteStateCallback_Manager;
import com.baidu.push.GetPushNoteStatebackInterface;
import com.alnolia.wheel.adapter.NoteInfoAdapter;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NoteInfoData;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class PushManagementActivity extends BaseActivity implements View.OnClickListener {
	private int nvrConversionChannel;// nvr转换通道
	private int mNvrChannel;// nvr通道

	private TextView title;
	private ImageView back;
	private ListView push_management_msg_lv;

	private DeviceInfo mDeviceInfo;

	private MyCamera mMyCamera;

	/**
	 * Singleton that holds one listener at a time; setCallBack on every resume makes this screen
	 * the receiver again after another screen has taken the slot.
	 */
	private GetPushNoteStateCallback_Manager mGetPushNoteStateCallback_Manager = GetPushNoteStateCallback_Manager.getInstance();

	/**
	 * Filled with one entry per reply, then handed to the adapter once the device signals the end
	 * of the list.
	 */
	private List<NoteInfoData> dataList = new ArrayList<>();

	private NoteInfoAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_management);
		initData();
		// initData has already called finish() in this case, so skipping initView avoids reading
		// mDeviceInfo.UID from a null reference.
		if (mDeviceInfo == null) {
			return;
		}
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setCallBack();
		// Cleared before each request so that returning to this screen does not append a second
		// copy of every entry.
		if ((dataList != null) && (dataList.size() > 0)) {
			dataList.clear();
		}
		// An mBIpcType of 1 selects the newer request variant. Both variants send the device UID
		// and mNvrChannel, not the conversion channel.
		if ((mMyCamera != null) && (mMyCamera.mBIpcType == 1)) {
			CPPPPChannelManagement.getInstance().getAllNoteInfoForNvrNew(mDeviceInfo.UID, mNvrChannel);
		} else {
			CPPPPChannelManagement.getInstance().getAllNoteInfoForNvr(mDeviceInfo.UID, mNvrChannel);
		}
	}

	private void initData() {
		Bundle mBundle = getIntent().getExtras();
		String dev_uid = mBundle.getString("dev_uid");
		mMyCamera = CPPPPChannelManagement.getInstance().getexistCamera(dev_uid);
		// Set to -1 when the extra is missing; a negative channel makes initData use the top-level
		// device instead of searching its NVR children.
		mNvrChannel = mBundle.getInt("nvrChannel", -1);
		nvrConversionChannel = mBundle.getInt("nvrConversionChannel", -1);
		// nvr直连ipc，这里根据传过来的参数获取到设备信息
		for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {
			// UIDs are compared case-insensitively, and the outer loop stops at the first device
			// that matches.
			if (dev_uid.equalsIgnoreCase(deviceInfo.UID)) {
				List<DeviceInfo> tempDev = deviceInfo.getNvrList();
				if ((tempDev != null) && (tempDev.size() > 0) && (mNvrChannel >= 0)) {
					for (int i = 0; i < tempDev.size(); i++) {
						int tempChannel = mNvrChannel;
						// The conversion channel wins only when it is present and differs. For
						// example, nvrChannel 2 with nvrConversionChannel 5 looks for the child
						// whose iChannel is 5, while a conversion channel of -1 or 2 looks for
						// iChannel 2. If no child matches, mDeviceInfo stays null.
						if ((nvrConversionChannel != -1) && (nvrConversionChannel != mNvrChannel)) {
							tempChannel = nvrConversionChannel;
						}
						if (tempDev.get(i).getiChannel() == tempChannel) {
							mDeviceInfo = tempDev.get(i);
							break;
						}
					}
				} else {
					// A device without NVR children, or a call without a channel, uses the matched
					// device itself.
					mDeviceInfo = deviceInfo;
				}
				break;
			}
		}

		if (mDeviceInfo == null) {
			ToastUtils.showShort(this, "设备信息未读取到"); // toast:设备信息未读取到
			this.finish();
		}
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setOnClickListener(this);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getString(R.string.TongZhiGuanLi));
		back.setVisibility(View.VISIBLE);
		push_management_msg_lv = (ListView) findViewById(R.id.push_management_msg_lv);
		mAdapter = new NoteInfoAdapter(this, mDeviceInfo.UID);
		mAdapter.setChangePro(mChangePro);
		push_management_msg_lv.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// What 1 marks the end of the listing, so the adapter receives all collected entries
			// at once.
			case 1:
				mAdapter.setData(dataList);
				break;
			case 2: {
				NoteInfoData noteData = (NoteInfoData) msg.obj;
				dataList.add(noteData);
				break;
			}
			// Success reply to the last toggle: the local flag is inverted to the value that was
			// sent (for example 1 becomes 0), and the row is redrawn.
			case 999:
				// 修改设置成功
				if (mNoteInfoData == null) {
					break;
				}
				if (mNoteInfoData.fgDisplayPush > 0) {
					mNoteInfoData.fgDisplayPush = 0;
				} else {
					mNoteInfoData.fgDisplayPush = 1;
				}
				mAdapter.notifyDataSetChanged();
				ToastUtils.showShort(PushManagementActivity.this, getString(R.string.XiuGaiChengGong));
				break;
			case 1000:
				// 修改失败
				ToastUtils.showShort(PushManagementActivity.this, getString(R.string.XiuGaiShiBai));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The item last passed from the adapter; the 999 reply flips this object's flag.
	 */
	private NoteInfoData mNoteInfoData;

	private NoteInfoAdapter.ChangePro mChangePro = new NoteInfoAdapter.ChangePro() {
		@Override
		public void changeOnePro(String uid, NoteInfoData item) {
			Log.i("oop", "changeOnePro========" + item);
			mNoteInfoData = item;
			// Sends the opposite of the current flag for this sensor index: any positive value
			// requests 0, and 0 or less requests 1. The local flag changes only when the reply
			// arrives.
			if (item.fgDisplayPush > 0) {
				CPPPPChannelManagement.getInstance().setNoteInfoForNvr(uid, item.bSensorIndex, 0, mNvrChannel);
			} else {
				CPPPPChannelManagement.getInstance().setNoteInfoForNvr(uid, item.bSensorIndex, 1, mNvrChannel);
			}
		}
	};

	public void setCallBack() {
		mGetPushNoteStateCallback_Manager.setmCallback(new GetPushNoteStatebackInterface() {
			@Override
			public void SetPushNoteStatecallback(boolean state) {
				Log.i("oop", "SetPushNoteStatecallback========" + state);
				if (state) {
					mHandler.sendEmptyMessage(999);
				} else {
					mHandler.sendEmptyMessage(1000);
				}
			}

			@Override
			public void GetPushNoteStatecallback(NoteInfoData mNoteInfoData, boolean state) {
				// A false state carries one entry and a true state marks the end. Entries are
				// therefore queued as what-2 messages ahead of the what-1 message that publishes
				// them, which keeps their order on the Handler queue.
				if (state) {
					mHandler.sendEmptyMessage(1);
				} else {
					Message msg = mHandler.obtainMessage();
					msg.obj = mNoteInfoData;
					msg.what = 2;
					mHandler.sendMessage(msg);
					Log.i("oop", mNoteInfoData.cSensorName + "=====" + mNoteInfoData.fgDisplayPush);
				}
			}
		});
	}
}
