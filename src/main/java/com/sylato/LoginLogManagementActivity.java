/*
 * Lists a device's push-notification entries and lets each one be switched on or off. initData
 * picks the DeviceInfo, either the whole device or one NVR channel, from
 * MainCameraFragment.DeviceList. Each onResume registers the callback, clears dataList and asks
 * CPPPPIPCChannelManagement for the entries. Results arrive as handler messages: code 2 appends
 * one entry and code 1 hands the finished list to the adapter. A tap in the adapter sends the
 * opposite state through setNoteInfoForNvr, and code 999 flips the tapped entry locally once the
 * device confirms.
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
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NoteInfoData;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class LoginLogManagementActivity extends BaseActivity implements View.OnClickListener{
    private TextView title;
    private ImageView back;
    private ListView push_management_msg_lv;
	private MyCamera mMyCamera;
	private DeviceInfo mDeviceInfo;
    private NoteInfoAdapter mAdapter;
    private int mNvrChannel;
    private int nvrConversionChannel;
    /**
     * The entry last tapped in the adapter; code 999 toggles this object, so a confirmation always
     * applies to the most recent tap.
     */
    private NoteInfoData mNoteInfoData;
    private GetPushNoteStateCallback_Manager mGetPushNoteStateCallback_Manager = GetPushNoteStateCallback_Manager.getInstance();
    private List<NoteInfoData> dataList = new ArrayList<NoteInfoData>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_management);
		UbiaApplication.getInstance().changeAppLanguage(this);
		initData();
		// initData has already called finish() when no device was found
		if (mDeviceInfo == null) {
			return;
		}
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		setCallBack();
		 // Emptying the list before each request keeps entries from piling up when the screen is
		 // resumed again.
		 if (dataList!=null && dataList.size()>0) {
			 dataList.clear();
		}
		 CPPPPIPCChannelManagement.getInstance().getLoginLog(mDeviceInfo.UID);
	}
	  /**
	   * Reads the dev_uid extra; nvrChannel and nvrConversionChannel default to -1 when absent.
	   */
	  private void initData() {
		  	Bundle mBundle = getIntent().getExtras();
		  	String dev_uid = mBundle.getString("dev_uid");
		  	mMyCamera = CPPPPChannelManagement.getInstance().getexistCamera(dev_uid);
		    mNvrChannel = mBundle.getInt("nvrChannel", -1);
		    nvrConversionChannel = mBundle.getInt("nvrConversionChannel", -1);
		    for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {
				if (dev_uid.equalsIgnoreCase(deviceInfo.UID)) {
					List<DeviceInfo> tempDev = deviceInfo.getNvrList();
					// A device with sub-devices and a channel of 0 or more is matched by channel;
					// otherwise the device itself is used.
					if (tempDev!=null && tempDev.size()>0 && mNvrChannel>=0) {
						for (int i = 0; i < tempDev.size(); i++) {
							int tempChannel = mNvrChannel;
							// The conversion channel wins when set and different, e.g. nvrChannel
							// 2 with nvrConversionChannel 5 looks for iChannel 5, while -1 keeps
							// 2; no match leaves mDeviceInfo null.
							if (nvrConversionChannel!=-1 && nvrConversionChannel != mNvrChannel) tempChannel = nvrConversionChannel;
							if (tempDev.get(i).getiChannel() == tempChannel) {
								mDeviceInfo = tempDev.get(i);
								break;
							}
						}
					} else {
						mDeviceInfo = deviceInfo;
					}
					break;
				}
			}
		    if (mDeviceInfo==null) {
		    	ToastUtils.showShort(this, "设备信息未读取到");
		    	finish();
			}
	  }
	private void initView() {
		back = (ImageView)findViewById(R.id.back);
		
		back.setImageResource(R.drawable.selector_back_img);
		back.setOnClickListener(this);
		
		title = (TextView)findViewById(com.danale.sdk.R.id.title);
		title.setText(getString(R.string.TongZhiGuanLi));
		
		back.setVisibility(View.VISIBLE);
		
		push_management_msg_lv = (ListView)findViewById(R.id.push_management_msg_lv);
		
		mAdapter = new NoteInfoAdapter(this,mDeviceInfo.UID); 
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
  
	
	private NoteInfoAdapter.ChangePro mChangePro = new NoteInfoAdapter.ChangePro() {
		
		@Override
		public void changeOnePro(String uid,NoteInfoData item) {
			Log.i("oop", "changeOnePro========" + item);
			mNoteInfoData = item;
			// Sends 0 when the entry is currently above 0 and 1 otherwise, always with mNvrChannel
			// rather than the conversion channel.
			if (item.fgDisplayPush>0) {
				CPPPPChannelManagement.getInstance().setNoteInfoForNvr(uid, item.bSensorIndex,0, mNvrChannel);
			} else {
				CPPPPChannelManagement.getInstance().setNoteInfoForNvr(uid, item.bSensorIndex,1, mNvrChannel);
			}
		}
	};

	
	public void setCallBack(){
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
			public void GetPushNoteStatecallback(NoteInfoData mNoteInfoData,
					boolean state) {
				// A true state marks the end of the list and false carries one entry; both go
				// through mHandler so dataList and the adapter change only on the thread that
				// created it.
				if (state) {//结束
					mHandler.sendEmptyMessage(1);
				} else {//进行中
					Message msg = mHandler.obtainMessage();
					msg.obj = mNoteInfoData;
					msg.what = 2;
					mHandler.sendMessage(msg);
					Log.i("oop",mNoteInfoData.cSensorName+"====="+ (int) mNoteInfoData.fgDisplayPush+"   "+mNoteInfoData.getcSensorName());
				}
			}
		});
	}
	
	
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mAdapter.setData(dataList);
				break;
			case 2:
				NoteInfoData mnote = (NoteInfoData) msg.obj;
				dataList.add(mnote);
				break;
			case 999:
				if (mNoteInfoData == null) {
					break;
				}
				// The device accepted the change, so the local copy flips to match the value
				// changeOnePro sent and the list is redrawn.
				if (mNoteInfoData.fgDisplayPush>0) {
					mNoteInfoData.fgDisplayPush = 0;
				} else {
					mNoteInfoData.fgDisplayPush = 1;
				}
				mAdapter.notifyDataSetChanged();
				ToastUtils.showShort(LoginLogManagementActivity.this, getString(R.string.XiuGaiChengGong));
				break;
			case 1000:
				ToastUtils.showShort(LoginLogManagementActivity.this, getString(R.string.XiuGaiShiBai));
				break;
			default:
				break;
			}
		}
	};
	
	
	


}
