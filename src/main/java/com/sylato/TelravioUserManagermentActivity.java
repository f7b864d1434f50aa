/*
 * Lists, adds and deletes the users of the device whose UID arrives in mDeviceInfo, by calling
 * CPPPPChannelManagement. Replies come back asynchronously through the callback that setCallBack
 * registers on each onResume. That callback turns every reply into a numbered message for
 * mHandler, so list changes, adapter updates, toasts and navigation all run on the handler's
 * thread. A successful add or delete clears mTelravioUserList and requests the list again. Adding
 * a user and tapping a user both open NewUserInvitationActivity with that user's name and
 * password.
 */
package com.sylato;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.push.GetTelravioLogCallback_Manager;
import com.baidu.push.GetTelravioLogbackInterface;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.sylato.adapter.TelravioUserAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.TelravioDeviceLogBean;
import com.sylato.bean.TelravioUserBean;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.LoadingProgressBar;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class TelravioUserManagermentActivity extends BaseActivity  implements View.OnClickListener,AdapterView.OnItemClickListener {


	/**
	 * Add-user dialog kept for reuse. It is null when none exists; the cancel button and a
	 * successful add set it back to null, while the OK button only hides it.
	 */
	private Dialog mAlertDialog;
	private LoadingProgressBar dialog;
	
	private LinearLayout new_user_ll;
	private ListView online_user_lv;
	
	private TelravioUserAdapter mUserOnlineUserManagerAdapter;
	private DeviceInfo mDeviceInfo;
	private ImageView left_iv;
	
	
	


	/**
	 * Name and password from the last OK press; message 1 passes them to the invitation screen.
	 */
	private String gatewayNewName;
	private String pwd;


	/**
	 * Filled entry by entry from getTelravioUserList callbacks. It is cleared before every re-request
	 * (messages 1 and 4), so a refresh never appends to the old entries.
	 */
	private List<TelravioUserBean> mTelravioUserList=new ArrayList<TelravioUserBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_haichi_user_managerment);
		// Callers must put the DeviceInfo under the key "mDeviceInfo", and its UID is used in
		// every device request here.
		mDeviceInfo=(DeviceInfo)getIntent().getExtras().getSerializable("mDeviceInfo");

		dialog=new LoadingProgressBar(this);
		// The bar is dismissed only by message 3, which is posted once the end-of-list marker
		// arrives.
		dialog.show();
		dialog.setText(""+getText(R.string.ZhengZaiShuaXinLieBiao));
		// Users arrive one per callback through setCallBack and collect in mTelravioUserList; the
		// loading bar stays up until the end marker posts message 3.
		CPPPPChannelManagement.getInstance().getTelravioUserList(mDeviceInfo.UID);
		initView();

		

	}

	
	
	public void initView()
	{
		TextView titel = (TextView)findViewById(com.danale.sdk.R.id.title);
		titel.setText(getString(R.string.FenXiangYongHu));
		
		this.findViewById(R.id.title_line).setVisibility(View.GONE);
		
		left_iv = (ImageView) this.findViewById(R.id.back);
		left_iv.setImageResource(R.drawable.selector_back_img);
		left_iv.setVisibility(View.VISIBLE);
		this.findViewById(R.id.left_ll).setOnClickListener(this);
		
		online_user_lv = (ListView) this.findViewById(R.id.online_user_lv);
		mUserOnlineUserManagerAdapter = new TelravioUserAdapter(this);
		online_user_lv.setOnItemClickListener(this);
		online_user_lv.setDividerHeight(0);
		mUserOnlineUserManagerAdapter.setUserItemInterface(mUserItemInterface);
		online_user_lv.setAdapter(mUserOnlineUserManagerAdapter);
		

	}
	
	

	
	/**
	 * Row actions from the adapter: deletion asks for confirmation first, and viewing a QR code
	 * goes straight to the invitation screen.
	 */
	TelravioUserAdapter.UserItemInterface mUserItemInterface=new TelravioUserAdapter.UserItemInterface() {
		
		@Override
		public void delTelravioUser(int id) {
			showDelDialog(id);
		}

		@Override
		public void seeQRCode(TelravioUserBean mTelravioUserBean) {
			showAddQRCode(mTelravioUserBean);

			
		}
	};
	
	
	
	/**
	 * Only the positive button sends the delete request; the negative button just lets the dialog
	 * close.
	 */
	private void showDelDialog(final int id)
	{
		AlertDialog builder = new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(getText(R.string.JingGao))
		.setMessage(getText(R.string.QueRenShanChuCiYongH))
		.setPositiveButton(getText(R.string.QueDing), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

				doDeleteMyNVR(id);
				
			}
		})
		.setNegativeButton(getText(R.string.QuXiao), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

			
			
			}
		}).show();
	}

	
	
	/**
	 * The outcome arrives as delTelravioUser(boolean), which posts message 4 or 5.
	 */
	public void doDeleteMyNVR(int id)
	{
		CPPPPChannelManagement.getInstance().delTelravioUser(mDeviceInfo.UID, id);
	}



	@Override
	protected void onResume() {
		super.onResume();
		// The callback is registered again each time the activity comes back to the foreground.
		setCallBack();
	}

	
	
public void setCallBack(){
	
	GetTelravioLogCallback_Manager.getInstance().setmCallback(new GetTelravioLogbackInterface() {
		
		@Override
		public void GetLoginBeancallback(TelravioDeviceLogBean mTelravioDeviceLogBean,boolean isSucceed) {
			
				
		}
		
		@Override
		public void addTelravioUser(boolean issucceed) {
			if(issucceed)
			{
				mHandler.sendEmptyMessage(1);
			}else
			{
				mHandler.sendEmptyMessage(2);
			}
		}
		
		@Override
		public void delTelravioUser(boolean issucceed) {
			if(issucceed)
			{
				mHandler.sendEmptyMessage(4);
			}else
			{
				mHandler.sendEmptyMessage(5);
			}
			
		}
		
		// Each entry is posted as message 6 and not added here, so mTelravioUserList is only
		// changed on the handler's thread; an end call posts message 3 and its bean is not added.
		@Override
		public void getTelravioUserList(TelravioUserBean mTelravioUserBean, boolean isend) {
			if(isend)
			{
				mHandler.sendEmptyMessage(3);
			}else
			{
				mHandler.obtainMessage(6, mTelravioUserBean).sendToTarget();
			}
	}
		
		@Override
		public void getAllTelravioLog(byte[] data, boolean isend) {
			
		}
	});
	
	}

// 1/2: add user succeeded/failed, 3: user list complete, 4/5: delete user succeeded/failed, 6: one user list entry
Handler mHandler = new Handler(){

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			ToastUtils.show(TelravioUserManagermentActivity.this, getString(R.string.TianJiaChengGong), Toast.LENGTH_SHORT);
			
			mTelravioUserList.clear();
			// The list is requested again without showing the loading bar; its entries rebuild the
			// list through messages 6 and 3.
			CPPPPChannelManagement.getInstance().getTelravioUserList(mDeviceInfo.UID);
			Intent mIntemt=new Intent(TelravioUserManagermentActivity.this, NewUserInvitationActivity.class);
			mIntemt.putExtra("haichiNVR",true);
			mIntemt.putExtra("nikeName",gatewayNewName);
			mIntemt.putExtra("gatewayNewName",pwd);
			mIntemt.putExtra("dev_uid",mDeviceInfo.UID);
			startActivity(mIntemt);
			// Drops the dialog so the next add builds a fresh one with empty fields.
			if(mAlertDialog!=null)
			{
				mAlertDialog.dismiss();
				mAlertDialog=null;
			}
			break;
			
		case 2:
			ToastUtils.show(TelravioUserManagermentActivity.this, getString(R.string.TianJiaShiBai), Toast.LENGTH_SHORT);
			break;
		case 3:
			if(dialog!=null&&dialog.isShowing())
			{
				dialog.dismiss();
			}
			// The adapter receives the same list object that later messages 6 fill in.
			mUserOnlineUserManagerAdapter.setData(mTelravioUserList);
			break;
		case 4:
			ToastUtils.show(TelravioUserManagermentActivity.this, getString(R.string.ShanChuChengGong), Toast.LENGTH_SHORT);
			mTelravioUserList.clear();
			CPPPPChannelManagement.getInstance().getTelravioUserList(mDeviceInfo.UID);
			break;
		case 5:
			ToastUtils.show(TelravioUserManagermentActivity.this, getString(R.string.ShanChuShiBai), Toast.LENGTH_SHORT);
			break;
		case 6:
			mTelravioUserList.add((TelravioUserBean) msg.obj);
			break;
		default:
			break;
		}
	}
	
};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_user_ll:
			// A dialog hidden after OK is shown again with the text still typed in; if none
			// exists, or one is already showing, a new one is built.
			if(mAlertDialog!=null&&!mAlertDialog.isShowing())
			{
				mAlertDialog.show();
			}else
			{
				showNameDialo();	
			}
			
			break;
		case R.id.left_ll:
			finish();
			break;


		default:
			break;
		}
		
		
	}
	
	
	private void showNameDialo()
	{
		mAlertDialog=new Dialog(TelravioUserManagermentActivity.this,R.style.Theme_Transparent);
		
		View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_gateway_name_change, null);
		mAlertDialog.setCanceledOnTouchOutside(true);
		mAlertDialog.setContentView(mView);
		TextView setting_title_tv = (TextView)mView.findViewById(R.id.setting_title_tv);
		setting_title_tv.setText(getString(R.string.XinJianYongHuMing));
		final EditText camera_name_et = (EditText)mView.findViewById(R.id.gateway_name_et);
		
		final EditText finger_pwd_et = (EditText)mView.findViewById(R.id.finger_pwd_et);
		finger_pwd_et.setVisibility(View.VISIBLE);
		TextView name_change_cancel = (TextView)mView.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView)mView.findViewById(R.id.name_change_ok);
		name_change_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gatewayNewName = camera_name_et.getText().toString().trim();
				pwd=finger_pwd_et.getText().toString().trim();
				// Checks run in order: both fields filled in, no '=', name under 24 bytes, then
				// password length. Example: name "cam" with password "abc12" passes the first
				// three checks but fails the last one, because 5 characters is fewer than 6.
				if(StringUtils.isEmpty(pwd)||StringUtils.isEmpty(gatewayNewName))
				{
					getHelper().showMessage(R.string.QingWanShanPeiZhiXinX);
				}
				else if(gatewayNewName.contains("=")
						||pwd.contains("="))
				{
					getHelper().showMessage(R.string.BuNengBaoHan);
				}else if(gatewayNewName.getBytes().length>=24)
				{
					getHelper().showMessage(R.string.MingZiGuoZhangQingZhongXSR);
				}else if(pwd.length()<6||pwd.getBytes().length>24)
				{
					getHelper().showMessage(R.string.MiMaZhangDuCuoWu6_24W);
				}
				else
				{
					CPPPPChannelManagement.getInstance().addTelravioUser(mDeviceInfo.UID, gatewayNewName, pwd);
					// Hidden but not set to null, so if the add fails (message 2) the same dialog
					// with its text can be shown again.
					mAlertDialog.dismiss();
					
					
				}
			}
		});
		
		name_change_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				mAlertDialog=null;
			}
		});
		
		mAlertDialog.show();
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		
			// A position equal to the number of users is treated as the add-user row after the
			// last entry.
			if(position==mTelravioUserList.size())
			{
				if(mAlertDialog!=null&&!mAlertDialog.isShowing())
				{
					mAlertDialog.show();
				}else
				{
					showNameDialo();	
				}
				
			}else
			{
				// Any smaller position indexes the same list the adapter was given.
				TelravioUserBean mTelravioUserBean=mTelravioUserList.get(position);
				showAddQRCode(mTelravioUserBean);
			
				
			}
	}
	
	/**
	 * Sends the user's name under "nikeName" and the password under "gatewayNewName", the same
	 * keys that message 1 uses. It also closes and drops any add dialog.
	 */
	public void showAddQRCode(TelravioUserBean mTelravioUserBean)
	{
		Intent mIntemt=new Intent(TelravioUserManagermentActivity.this, NewUserInvitationActivity.class);
		mIntemt.putExtra("haichiNVR",true);
		mIntemt.putExtra("nikeName",mTelravioUserBean.name);
		mIntemt.putExtra("gatewayNewName",mTelravioUserBean.pwd);
		mIntemt.putExtra("dev_uid",mDeviceInfo.UID);
		startActivity(mIntemt);
		if(mAlertDialog!=null)
		{
			mAlertDialog.dismiss();
			mAlertDialog=null;
		}
	}

}
