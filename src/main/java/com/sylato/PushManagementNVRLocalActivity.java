/*
 * Shows the push switch screen for the NVR itself, identified by the "uid" extra and queried
 * through CPPPPChannelManagement's local-NVR calls with no channel. onResume registers a listener
 * on the shared callback manager, clears the list and requests every entry. The listener posts
 * each entry (what 2), the end of the list (what 1), and toggle success or failure (999, 1000) to
 * the Handler. A toggle from the adapter records the item and sends its inverted flag, and the
 * stored item flips only when success comes back.
 */
package com.sylato;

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
import com.sylato.bean.NoteInfoData;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

/*
 * NVR---推送管理界面
 */
public class PushManagementNVRLocalActivity extends BaseActivity implements View.OnClickListener {

	private TextView title;
	private ImageView back;
	private ListView push_management_msg_lv;

	private boolean isOpenInfrared;// 设备红外提醒是否开启
	private boolean isOpenMotion;// 设备动检提醒是否开启
	private boolean isOpenRemote;// 设备遥控提醒是否开启
	private ImageView infrared_notify_img, Remote_control_img, motion_notify_img;

	private String dev_uid;

	private MyCamera mMyCamera;

	/**
	 * Single-listener singleton; setCallBack on each resume makes this screen the receiver again.
	 */
	private GetPushNoteStateCallback_Manager mGetPushNoteStateCallback_Manager = GetPushNoteStateCallback_Manager.getInstance();

	private List<NoteInfoData> dataList = new ArrayList<>();

	private NoteInfoAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_management);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setCallBack();
		// Avoids duplicate entries when the screen resumes and the listing is requested again.
		if ((dataList != null) && (dataList.size() > 0)) {
			dataList.clear();
		}
		// The same request is sent every time, whatever mMyCamera holds.
		CPPPPChannelManagement.getInstance().getTelravioAllNoteInfo(dev_uid);
	}

	private void initView() {
		dev_uid = getIntent().getStringExtra("uid");
		mMyCamera = CPPPPChannelManagement.getInstance().getexistCamera(dev_uid);
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setOnClickListener(this);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getString(R.string.TongZhiGuanLi));
		back.setVisibility(View.VISIBLE);
		push_management_msg_lv = (ListView) findViewById(R.id.push_management_msg_lv);
		mAdapter = new NoteInfoAdapter(this, dev_uid);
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

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				// Publishes the entries gathered since the request.
				mAdapter.setData(dataList);
				break;
			case 2: {
				NoteInfoData noteData = (NoteInfoData) msg.obj;
				dataList.add(noteData);

				break;
			}
			case 999:
				// No toggle has been sent from this screen yet, so there is no item to update and
				// no success message.
				if (mNoteInfoData == null) {
					break;
				}
				// Inverts the stored flag to the value just sent, for example 1 becomes 0.
				if (mNoteInfoData.fgDisplayPush > 0) {
					mNoteInfoData.fgDisplayPush = 0;
				} else {
					mNoteInfoData.fgDisplayPush = 1;
				}
				mAdapter.notifyDataSetChanged();
				// 修改设置成功
				ToastUtils.showShort(PushManagementNVRLocalActivity.this, getString(R.string.XiuGaiChengGong));
				break;
			case 1000:
				// 修改失败
				ToastUtils.showShort(PushManagementNVRLocalActivity.this, getString(R.string.XiuGaiShiBai));
				break;
			default:
				break;
			}
		}
	};

	private NoteInfoData mNoteInfoData;
	private NoteInfoAdapter.ChangePro mChangePro = new NoteInfoAdapter.ChangePro() {
		@Override
		public void changeOnePro(String uid, NoteInfoData item) {
			Log.i("oop", "changeOnePro========" + item);
			mNoteInfoData = item;
			// For the sensor index of the row, any positive flag requests 0, and 0 or less
			// requests 1.
			if (item.fgDisplayPush > 0) {
				CPPPPChannelManagement.getInstance().setNVRLocalNoteInfo(uid, item.bSensorIndex, 0);
			} else {
				CPPPPChannelManagement.getInstance().setNVRLocalNoteInfo(uid, item.bSensorIndex, 1);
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
				// A false state carries one entry and a true state ends the listing. Routing both
				// through the Handler keeps list changes on the main thread and in arrival order.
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
