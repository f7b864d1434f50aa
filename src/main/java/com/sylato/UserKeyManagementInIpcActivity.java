/*
 * Lists the login records of one device (the "uid" intent extra) and lets the device's admin
 * enable or disable a login key for each record. onResume() registers the callbacks, clears the
 * list and asks the channel manager for the login log. Each record arrives through a callback and
 * is posted to mHandler, which builds dataList. When the log ends, the user key list is requested;
 * each key entry is merged into the matching "mac&name" record. Toggling a row in the adapter goes
 * through mChangePro, which adds or deletes a key. A successful change re-requests the key list.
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

import com.baidu.push.GetLoginLogCallback_Manager;
import com.baidu.push.GetLoginLogbackInterface;
import com.baidu.push.GetPushNoteStateCallback_Manager;
import com.baidu.push.GetPushNoteStatebackInterface;
import com.baidu.push.UserInfoCallbackManager;
import com.baidu.push.UserInfoInterface;
import com.alnolia.wheel.adapter.UserKeyInfoAdapter;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.LoginBean;
import com.sylato.bean.NoteInfoData;
import com.sylato.bean.SmartHomeUserInfo;
import com.sylato.bean.tempUser;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserKeyManagementInIpcActivity extends BaseActivity implements View.OnClickListener{
	private ImageView infrared_notify_img,motion_notify_img,Remote_control_img;
	private boolean isOpenInfrared = false;
	private boolean isOpenMotion = false;
	private boolean isOpenRemote = false;
	private boolean isGetUserSuccess = false;
	private ImageView back;
	private TextView title;
	/**
	 * The key entry with list index 0, treated as the admin. Toggling is refused until one has
	 * been received.
	 */
	SmartHomeUserInfo mSmartHomeUserInfoAdmimn;
	private ListView push_management_msg_lv;
	private UserKeyInfoAdapter mAdapter;
	private GetPushNoteStateCallback_Manager mGetPushNoteStateCallback_Manager = GetPushNoteStateCallback_Manager
			.getInstance();
	/**
	 * Rows shown by the adapter. It is only changed inside mHandler, so callbacks never touch it
	 * directly.
	 */
	private List<LoginBean> dataList = new ArrayList<LoginBean>();
	/**
	 * The row most recently toggled through mChangePro.
	 */
	private LoginBean mLoginBean;
	private String dev_uid;
	private MyCamera mMyCamera;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_management);
		initView();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		setCallBack();
		// Starts each load from an empty list, because case 2 only adds device names not already
		// present.
		if (dataList!=null && dataList.size()>0){
			dataList.clear();
		}
		// Triggers the login-log callbacks registered just above, so setCallBack() must run first.
		CPPPPIPCChannelManagement.getInstance().getLoginLog(dev_uid);
	}
	
	private void initView() 
	{
		dev_uid = getIntent().getStringExtra("uid");
		// May be null; the login-log callback checks it before reading mBIpcType.
		mMyCamera = CPPPPChannelManagement.getInstance().getexistCamera(dev_uid);
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setOnClickListener(this);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getString(R.string.YongHuShouQuanGuanLi));
		back.setVisibility(View.VISIBLE);
		push_management_msg_lv = (ListView) findViewById(R.id.push_management_msg_lv);
		mAdapter = new UserKeyInfoAdapter(this,dev_uid);
		// Row toggles from the adapter call back into mChangePro.
		mAdapter.setChangePro(mChangePro);
		push_management_msg_lv.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Replaces the single callback held by each manager singleton with handlers bound to this
	 * activity. This is repeated on every resume.
	 */
	public void setCallBack() 
	{
		GetLoginLogCallback_Manager.getInstance().setmCallback(new GetLoginLogbackInterface() {
			
			@Override
			public void SetLoginBeancallback(boolean state) {
				
			}
			
			@Override
			public void GetLoginBeancallback(LoginBean mLoginBean, boolean state) 
			{
				// In this callback, a true state marks the end of the log: the list is shown
				// (message 1), then the user keys are requested to mark which records hold a key.
				if(state){
					mHandler.sendEmptyMessage(1);
					if(mMyCamera!=null && mMyCamera.mBIpcType==1){
						CPPPPIPCChannelManagement.getInstance().getUserLoginKey(dev_uid);
					}else{
						CPPPPIPCChannelManagement.getInstance().getUserLoginKey(dev_uid);
					}
				}else{
					// A false state carries one record, which is handed to mHandler as message 2.
					Message msg= mHandler.obtainMessage();
					msg.obj = mLoginBean;
					msg.what = 2;
					mHandler.sendMessage(msg);
					Log.i("oop", mLoginBean.getLogMac() + "=====" + mLoginBean.getLogDeviceName());
				}
			}
		});

		UserInfoCallbackManager.getInstance().setmCallback(new UserInfoInterface() {
			
			@Override
			public void applyforLoginbackSHUI(SmartHomeUserInfo mSmartHomeUserInfo) {
			}

			@Override
			public void applyforLoginback(boolean issucceed) {
			}
			
			@Override
			public void applyforLoginback(tempUser tempUserInfo, boolean isSuccess) {

			}
			
			@Override
			public void temporaryAuthenticationCode(String code, int ret) {
				
			}
			
			@Override
			public void getUserListback(SmartHomeUserInfo userListitem, boolean isEnd) {
					// Each user key is posted as 995. The final call posts 996 to refresh the
					// adapter once all keys are merged.
					if(isEnd){
						isGetUserSuccess = true;
						mHandler.sendEmptyMessage(996);
					}else{
						Message msg=new Message();
						msg.what = 995;
						msg.obj = userListitem;
						mHandler.sendMessage(msg);
					}
			}
			
			@Override
			public void exitUser(boolean isExitSuccess) {
				// 993 has no case in mHandler, so a successful exit shows nothing.
				if(isExitSuccess){
					mHandler.sendEmptyMessage(993);
				}else{
					mHandler.sendEmptyMessage(992);
				}
			}
			
			@Override
			public void editUserback(boolean issucceed) {
				
				if(issucceed){
					if(issucceed){
						mHandler.sendEmptyMessage(991);
					}else{
						mHandler.sendEmptyMessage(992);
					}
				}
			}
			
			@Override
			public void delUserback(boolean issucceed) {
				// 991 re-reads the key list and shows a success toast; 992 shows a failure toast.
				if(issucceed){
					mHandler.sendEmptyMessage(991);
				}else{
					mHandler.sendEmptyMessage(992);
				}
			}
			
			@Override
			public void createUserback(boolean issucceed) {
				
			}

			@Override
			public void newUserLoginSuccess() {

			}

			@Override
			public void applicationCovered() {

			}

			@Override
			public void createTempUserback(tempUser tempUserInfo) {

			}

			@Override
			public void qrCodeTimeOut(boolean isSuccess) {
				
			}
			
		});

		// Reports come as 1 or 2 on success or failure; mHandler has no case for 999 or 1000.
		mGetPushNoteStateCallback_Manager
				.setmCallback(new GetPushNoteStatebackInterface() {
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
					public void GetPushNoteStatecallback(
							NoteInfoData mNoteInfoData, boolean state) {

						if (state) {
							mHandler.sendEmptyMessage(1);
						} else {
							Message msg= mHandler.obtainMessage();
							msg.obj = mNoteInfoData;
							msg.what = 2;
							mHandler.sendMessage(msg);
							Log.i("oop", mNoteInfoData.cSensorName + "====="
									+ (int) mNoteInfoData.fgDisplayPush);
						}
					}
				});
	}


	/**
	 * Handles every list update on its own thread, so dataList and the adapter are changed from
	 * one place.
	 */
	public Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mAdapter.setData(dataList);
				break;
			// Records are matched by device name alone, so a later record with the same name but a
			// different MAC is dropped.
			case 2:
				LoginBean mLoginBean = (LoginBean)msg.obj;
				boolean isNew=true;
				Iterator<LoginBean> iterator=dataList.iterator();
				while(iterator.hasNext()){
					LoginBean mLoginBeanSearch = iterator.next();
					if(mLoginBeanSearch.getLogDeviceName().equals(mLoginBean.getLogDeviceName())){
						isNew = false;
						break;
					}
				}				
				if(isNew){
					dataList.add(mLoginBean);
				}
				break;
			// Merges one key entry into dataList. The key's user name has the form "mac&name", for
			// example "m1&n1", matching a record with MAC m1 and device name n1.
			case 995:
				SmartHomeUserInfo mSmartHomeUserInfo=(SmartHomeUserInfo)msg.obj;
				boolean isExist=false;
				Iterator<LoginBean> iterator1=dataList.iterator();
				while(iterator1.hasNext()){
					LoginBean mLoginBeanSearch = iterator1.next();
					String equitString = mLoginBeanSearch.getLogMac()+"&"+mLoginBeanSearch.getLogDeviceName();
					if(equitString.equals(mSmartHomeUserInfo.getcUserName())){
						isExist = true;
						mLoginBeanSearch.setbEnable(1);
						mLoginBeanSearch.setKeyIndex(mSmartHomeUserInfo.getSaveInListIndex());
						// A matching record at index 0 is the admin. It is removed from the rows
						// and kept in mSmartHomeUserInfoAdmimn. The break right after the removal
						// ends the loop before the iterator is used again.
						if(mLoginBeanSearch.getKeyIndex()==0){
							dataList.remove(mLoginBeanSearch);
							mSmartHomeUserInfoAdmimn = mSmartHomeUserInfo;
						}
						break;
					}
				}
				if(!isExist){
					// A key with no matching record becomes a new enabled row. Names without "&"
					// are ignored; parts after the second are dropped.
					String[] macname=mSmartHomeUserInfo.getcUserName().split("&");
					 if(macname.length>1){
						 LoginBean mLoginBeanSearch =new LoginBean();
							mLoginBeanSearch.setbEnable(1);
							mLoginBeanSearch.setLogMac(macname[0]);
							mLoginBeanSearch.setLogDeviceName(macname[1]);
							mLoginBeanSearch.setKeyIndex(mSmartHomeUserInfo.getSaveInListIndex());
							// Index 0 again marks the admin, who is stored rather than listed.
							if(mSmartHomeUserInfo.getSaveInListIndex()!=0){
								dataList.add(mLoginBeanSearch);
							}else{
								mSmartHomeUserInfoAdmimn = mSmartHomeUserInfo;
							}
					}	
				}
				break;
			// All keys are merged, so the adapter is given the list and redrawn.
			case 996:
				mAdapter.setData(dataList);
				mAdapter.notifyDataSetChanged();
				break;
			// Re-reads the key list from the device after a successful add, delete or edit.
			case 991:
				CPPPPIPCChannelManagement.getInstance().getUserLoginKey(dev_uid);
				ToastUtils.showShort(UserKeyManagementInIpcActivity.this,R.string.CaoZuoChengGong);
				break;
			case 992:
				ToastUtils.showShort(UserKeyManagementInIpcActivity.this,R.string.CaoZuoShiBai);
				break;
			}
		};
	};
	
	/**
	 * Called by the adapter when a row's key switch is tapped. It flips the row's bEnable locally
	 * and asks the device to add or delete the key.
	 */
	private UserKeyInfoAdapter.ChangePro mChangePro =new UserKeyInfoAdapter.ChangePro() {
		
		@Override
		public void changeOnePro(String uid,LoginBean item) 
		{
			Log.i("oop", "changeOnePro========"+item.getbEnable());
			// Does nothing until an admin key entry has arrived or when the item is null.
			if(mSmartHomeUserInfoAdmimn!=null && item!=null)
			{
				mLoginBean = item;
				String equitString = mLoginBean.getLogMac()+"&"+mLoginBean.getLogDeviceName();
				String equitString1 = CPPPPIPCChannelManagement.getInstance().getMac()+"&"+CPPPPIPCChannelManagement.getInstance().GetDeviceName();
				// Only a phone whose "mac&name" from the channel manager equals the admin's user
				// name may change keys; others get a toast and nothing changes.
				if(!equitString1.equals(mSmartHomeUserInfoAdmimn.getcUserName())){
					Log.i("oop", "changeOnePro========"+item.getbEnable()+"  equitString Key："+equitString+"你不是管理员>>>>");
					ToastUtils.showShort(UserKeyManagementInIpcActivity.this, R.string.NiBuShiGuanLiYuanMYXGDQX);
					return;
				}
				Log.i("oop", "changeOnePro========"+item.getbEnable()+"  equitString Key："+equitString);
				// An enabled row is deleted by its key index. A disabled row is added with its
				// "mac&name" string, the same form the key list reports back.
				if(item.getbEnable() == 1){
					mLoginBean.setbEnable(0);
					CPPPPIPCChannelManagement.getInstance().delUserLoginKey(uid, item.getKeyIndex());
				}else{
					mLoginBean.setbEnable(1);
					CPPPPIPCChannelManagement.getInstance().addUserLoginKey(uid,equitString);
				}
			}
		}
	};
}
