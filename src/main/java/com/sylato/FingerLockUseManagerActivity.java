/*
 * Shows the fingerprint-lock users of one device and lets the user add, rename and delete them, or
 * open a detail screen for one entry. On each resume the activity installs its listeners on the
 * callback singletons, empties mFingerLockUserList and asks CPPPPIPCChannelManagement for the user
 * list. Entries then arrive one at a time through the list callback until an end marker posts
 * message 1110, which hands the collected list to whichever adapter initView created. Add, edit
 * and delete requests also go out through CPPPPIPCChannelManagement, and their results come back
 * as handler message codes that show a toast and, on success, fetch the list again.
 */
package com.sylato;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.ErrorCodeRegisterControl;
import com.sylato.adapter.FingerLockUserAdapter;
import com.sylato.adapter.SmartLockAddUserAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FingerLockBean;
import com.sylato.bean.FingerLockKey;
import com.sylato.manager.FingerLockUserManagerCallback;
import com.sylato.manager.Push_ErrorMessageCallback_Manager;
import com.sylato.manager.RegistFingerLockUserIDCallback;
import com.sylato.manager.callbackif.FingerLockUserManagerInterface;
import com.sylato.manager.callbackif.Push_ErrorMessageInterface;
import com.sylato.manager.callbackif.RegistFingerLockIDInterface;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.dpUtils;
import com.sylato.widget.RegistUserIDDialog;
import com.yanzhenjie.recyclerview.cehua.SwipeRecyclerView;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class FingerLockUseManagerActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener
{
	/**
	 * Collects list entries between a fetch request and its end marker; each refresh path clears
	 * it before asking for the list again.
	 */
	private List<FingerLockBean> mFingerLockUserList = new ArrayList<FingerLockBean>();
	/**
	 * Target of the next delete or edit; set by the adapter callbacks just before the confirm
	 * popup is shown, and read when the confirm button is pressed.
	 */
	private FingerLockBean  mCurSelectedFingerLockUser;
	private DeviceInfo mDeviceInfo;
	private String mNewfingerLockUserName ;
	
	private ListView list;
	private FingerLockUserAdapter mFingerLockUserAdapter;
	/**
	 * Delete-confirmation popup, built lazily by showDelFingerLockUserDialog and reused for later
	 * deletes.
	 */
	private PopupWindow popupWindow_group_d ;

	private RelativeLayout smartlock_share_user_rel;
	private TextView add_name_tv;
	private SmartLockAddUserAdapter mSmartLockShareUserManagementAdapter;
	private SwipeRecyclerView swipe_recycleview;

	private ImageView left_iv;

	private ProgressBar ListprogressBar ;
	
	
	/**
	 * These negative codes share the handler's message space with the register result types, so
	 * they must not collide with codes 0 to 6 or 1110 to 1116.
	 */
	private static final int SYS_ERROR_FINGERPRINT_REGISTER_BUSY = -400;					//指纹正在录入
	private static final int SYS_ERROR_FINGERPRINT_ALREADY_REGISTER = -401;					//指纹已经录入

	private boolean isEdit = false ;
	private boolean isAlarmUser = false ;
	private RegistUserIDDialog mRegistUserIDDialog;
	private Dialog mAlertDialog;

	/**
	 * Holds the uIndicator of a freshly added user until that entry shows up in the next list
	 * fetch; -2222 means no add is pending.
	 */
	private int currentAddUserIndex = -2222 ;
	/**
	 * All device results end up here as message codes, so toasts, dialog dismissal and adapter
	 * updates run on the thread this Handler is bound to.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{	
			// Codes 0 to 6 and the two negative codes are register results forwarded unchanged by
			// setPushRegitUserIDCallback; each one closes the register dialog, and only code 0
			// also refreshes the list.
			case  0:
				ToastUtils.show(FingerLockUseManagerActivity.this, R.string.LuRuChengGong, Toast.LENGTH_SHORT);
				registDialogDismiss();
				mFingerLockUserList.clear();
				CPPPPIPCChannelManagement.getInstance().getFingerLockUsersList(mDeviceInfo.UID);
				break;
				
			case 1  :
				ToastUtils.show(FingerLockUseManagerActivity.this, R.string.LuRuChaoShi, Toast.LENGTH_SHORT);
				registDialogDismiss();					
				break;
			case 2  :
				ToastUtils.show(FingerLockUseManagerActivity.this, R.string.YouXiangTongZhiWen, Toast.LENGTH_SHORT);
				registDialogDismiss();					
				break;
				
			case 3  :
				ToastUtils.show(FingerLockUseManagerActivity.this, R.string.WeiZhiCuoWu, Toast.LENGTH_SHORT);
				registDialogDismiss();					
				break;
			case 4  :
				ToastUtils.show(FingerLockUseManagerActivity.this, R.string.YongHuQuXiaoLuRu, Toast.LENGTH_SHORT);
				registDialogDismiss();					
				break;
			case 5  :
				ToastUtils.show(FingerLockUseManagerActivity.this, R.string.LuRuZhong, Toast.LENGTH_SHORT);
				registDialogDismiss();					
				break;

			// Posted when the list callback reports its end marker; the adapter is picked with the
			// same condition as initView, so it matches the view that was inflated.
			case 1110:
				ListprogressBar.setVisibility(View.GONE);
				if((UIFuntionUtil.isSmartLock() || UIFuntionUtil.isWise()) && mDeviceInfo.getFgSupportDbFpLock() == 1){
					mSmartLockShareUserManagementAdapter.setData(mFingerLockUserList);
				}else{
					mFingerLockUserAdapter.setData(mFingerLockUserList);
				}
				// The shared list is emptied right after being handed over, so entries from the
				// next fetch are not appended to this batch.
				mFingerLockUserList.clear();
				
				break;			
			// After a successful add, the list is fetched again; the entry whose uIndicator equals
			// currentAddUserIndex then opens the detail screen in setCallback.
			case 1111:				
				mFingerLockUserList.clear();
				ToastUtils.show(FingerLockUseManagerActivity.this, R.string.TianJiaChengGong, Toast.LENGTH_SHORT);
				CPPPPIPCChannelManagement.getInstance().getFingerLockUsersList(mDeviceInfo.UID);
				break;

			case 1112:
				ToastUtils.show(FingerLockUseManagerActivity.this, R.string.TianJiaShiBai, Toast.LENGTH_SHORT);
				break;

			case 1113:
				ToastUtils.show(FingerLockUseManagerActivity.this, R.string.XiuGaiChengGong, Toast.LENGTH_SHORT);
				mFingerLockUserList.clear();
				CPPPPIPCChannelManagement.getInstance().getFingerLockUsersList(mDeviceInfo.UID);					
				break;
			case 1114:
				ToastUtils.show(FingerLockUseManagerActivity.this, R.string.XiuGaiShiBai, Toast.LENGTH_SHORT);	
				break;

			case 1115:
				ToastUtils.show(FingerLockUseManagerActivity.this, R.string.ShanChuChengGong, Toast.LENGTH_SHORT);
				mFingerLockUserList.clear();
				CPPPPIPCChannelManagement.getInstance().getFingerLockUsersList(mDeviceInfo.UID);					
				break;
			case 1116:
				ToastUtils.show(FingerLockUseManagerActivity.this, R.string.ShanChuShiBai, Toast.LENGTH_SHORT);
				break;	
				
			case SYS_ERROR_FINGERPRINT_REGISTER_BUSY:						//指纹正在录入		
				ToastUtils.show(FingerLockUseManagerActivity.this, R.string.ZhiWenSuoZhengZaiLuRZ, Toast.LENGTH_SHORT);
				registDialogDismiss();	
				break;
			
			case SYS_ERROR_FINGERPRINT_ALREADY_REGISTER:					//指纹已经录入					
				ToastUtils.show(FingerLockUseManagerActivity.this, R.string.ZhiWenYiCunZai, Toast.LENGTH_SHORT);
				registDialogDismiss();					
				break;
	
			case 6:					//用户已经存在			
				ToastUtils.show(FingerLockUseManagerActivity.this, R.string.YongHuYiCunZai, Toast.LENGTH_SHORT);
				registDialogDismiss();					
				break;

			default:
				break;
			}
		}
	};

	
	/**
	 * Used only in the smart-lock layout; unlike the other adapter callback, its edit action does
	 * not pass mDeviceInfo to the detail screen.
	 */
	SmartLockAddUserAdapter.FingerLockUserInterface mSmartLockFingerLockUserInterface = new SmartLockAddUserAdapter.FingerLockUserInterface() {
		
		@Override
		public void registFingerLockUserID(FingerLockBean mFingerLockBean) {
		
		}
		
		@Override
		public void editFingerLockUser(FingerLockBean mFingerLockBean) {

			Intent mIntent = new Intent(FingerLockUseManagerActivity.this,FingerLockUseLockDetailManagerActivity.class);
			mIntent.putExtra("FingerLockBean", mFingerLockBean);
			startActivity(mIntent);
		}
		
		@Override
		public void delteFingerLockUser(FingerLockBean mFingerLockBean) {
			mCurSelectedFingerLockUser = mFingerLockBean;
			if(popupWindow_group_d!= null && !popupWindow_group_d.isShowing())
			{
				popupWindow_group_d.showAtLocation((View) findViewById(R.id.root_rel), Gravity.CENTER, 0, 0);
			}
			else
			{
				showDelFingerLockUserDialog();
			}
		}

		@Override
		public void onItemClick(FingerLockBean mFingerLockBean) {
			Intent mIntent = new Intent(FingerLockUseManagerActivity.this,FingerLockUseLockDetailManagerActivity.class);
			mIntent.putExtra("FingerLockBean", mFingerLockBean);
			mIntent.putExtra("mDeviceInfo", mDeviceInfo);
			startActivity(mIntent);
		}	
		
	};

	FingerLockUserAdapter.FingerLockUserInterface mFingerLockUserInterface = new FingerLockUserAdapter.FingerLockUserInterface(){

		@Override
		public void registFingerLockUserID(FingerLockBean mFingerLockBean) {
			
		}

		@Override
		public void editFingerLockUser(FingerLockBean mFingerLockBean) {
			Intent mIntent = new Intent(FingerLockUseManagerActivity.this,FingerLockUseLockDetailManagerActivity.class);
			mIntent.putExtra("FingerLockBean", mFingerLockBean);
			mIntent.putExtra("mDeviceInfo", mDeviceInfo);
			startActivity(mIntent);
		}

		@Override
		public void delteFingerLockUser(FingerLockBean mFingerLockBean) {
			mCurSelectedFingerLockUser = mFingerLockBean;
			if(popupWindow_group_d!= null && !popupWindow_group_d.isShowing())
			{
				popupWindow_group_d.showAtLocation((View) findViewById(R.id.root_rel), Gravity.CENTER, 0, 0);
			}
			else
			{
				showDelFingerLockUserDialog();
			}
		}
		
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finger_lock_user);
		
		// Requires a serializable DeviceInfo under the "mDeviceInfo" extra; without the extras
		// bundle this line throws before any view is set up.
		mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("mDeviceInfo");
		CPPPPIPCChannelManagement.getInstance().setSleepTime(mDeviceInfo.UID, 200);
		initView();
	}

	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Listeners are set again on every resume, because the callback singletons hold one
		// listener each and another screen may have replaced them while this one was paused.
		setCallback();
		setPushRegitUserIDCallback();
		// Clearing first keeps a reload from stacking a second copy of the entries on top of the
		// previous fetch.
		mFingerLockUserList.clear();
		CPPPPIPCChannelManagement.getInstance().getFingerLockUsersList(mDeviceInfo.UID);	
	}

	
	@Override
	protected void onPause()
	{		
		super.onPause();
		// Drops any pending auto-open, so a refresh after returning to this screen does not jump
		// to the detail screen again.
		currentAddUserIndex = -2222 ;
	}

	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Detaches this activity from the register callback singleton so that later results are
		// not sent to a destroyed screen.
		RegistFingerLockUserIDCallback.getInstance().setCallback(null);
		mHandler.removeCallbacks(null);
		currentAddUserIndex = -2222 ;
	}
	
	

	/**
	 * Passes each register result type straight through as a handler message code, so the meaning
	 * of each value is decided only by the switch in mHandler.
	 */
	public void setPushRegitUserIDCallback()
	{
		RegistFingerLockUserIDCallback.getInstance().setCallback(new RegistFingerLockIDInterface()
		{
			@Override
			public void registType(int type)
			{	
				mHandler.sendEmptyMessage(type);
			}
		});
	}


	
	 /**
	  * Installs an error listener that ignores codes for other UIDs; for this device it waits 500
	  * ms on the handler, then shows a long toast only when ErrorCodeRegisterControl has a tip for
	  * the code.
	  */
	 public void setErrorCodeCallback() {
			Push_ErrorMessageCallback_Manager.getInstance().setmCallback(new Push_ErrorMessageInterface()
			{
				@Override
				public void push_ErrorMessage(String uid,final int ErrorCode) {

					if(mDeviceInfo.UID.equals(uid))
					{
						mHandler.postDelayed(new Runnable() {  
				                public void run() {  
				                	String errortip = ErrorCodeRegisterControl.getErrorTipByErrorCode(ErrorCode);
									if (errortip != null) {
										ToastUtils.showLong(FingerLockUseManagerActivity.this, "  " + errortip);
									}
				                }  
				            }, 500);	
					}	
				}
			});
	}
	
	public void setCallback()
	{
		FingerLockUserManagerCallback.getInstance().setCallback(new FingerLockUserManagerInterface()
		{
			@Override
			public void getFingerLockUsersList(boolean isEnd,FingerLockBean mFingerLockBean) {
				if(isEnd)
				{
					mHandler.sendEmptyMessage(1110);
				}
				else
				{
					mFingerLockUserList.add(mFingerLockBean);
					// The first entry matching the index saved by a successful add opens its
					// detail screen; the index is then replaced so the same entry does not open it
					// twice.
					if(currentAddUserIndex == mFingerLockBean.getuIndicator())
					{
						Intent mIntent = new Intent(FingerLockUseManagerActivity.this,FingerLockUseLockDetailManagerActivity.class);
						mIntent.putExtra("FingerLockBean", mFingerLockBean);
						mIntent.putExtra("mDeviceInfo", mDeviceInfo);
						startActivity(mIntent);
						currentAddUserIndex = -222 ;
					}
					// Hiding the progress bar is posted with runOnUiThread because Android views
					// may only be changed on the UI thread, and this callback does not go through
					// mHandler.
					runOnUiThread(new Runnable()
					{
						
						@Override
						public void run()
						{
							ListprogressBar.setVisibility(View.GONE);
						}
					});
				}
				
			}

			@Override
			public void addFingerLockUser(boolean isSuccess, int uIndicator) {
				if(isSuccess)
				{
					// Saved before the refresh message so that the list fetch started by message
					// 1111 can recognise the new user.
					currentAddUserIndex = uIndicator ;
					mHandler.sendEmptyMessage(1111);
				}
				else
				{
					mHandler.sendEmptyMessage(1112);
				}
				
			}

			@Override
			public void editFingerLockUser(boolean isSuccess) {
				if(isSuccess)
				{
					mHandler.sendEmptyMessage(1113);
				}
				else
				{
					mHandler.sendEmptyMessage(1114);
				}
				
			}

			@Override
			public void delFingerLockUser(boolean isSuccess) {
				if(isSuccess)
				{
					mHandler.sendEmptyMessage(1115);
				}
				else
				{
					mHandler.sendEmptyMessage(1116);
				}
				
			}

			@Override
			public void openLockCallback(boolean isSuccess) {
			
				
			}
		});
	}

	/**
	 * The smart-lock layout is inflated from a ViewStub into a swipe RecyclerView; any other
	 * device uses the plain ListView. Only one of the two adapters is ever created, so code that
	 * uses an adapter must check the same condition.
	 */
	public void initView()
	{
		if((UIFuntionUtil.isSmartLock() || UIFuntionUtil.isWise()) && mDeviceInfo.getFgSupportDbFpLock() == 1)
		{
			ViewStub smartlock_add_management_viewstub = (ViewStub) findViewById(R.id.smartlock_add_management_viewstub);
			// A ViewStub can be inflated only once; findViewById returns null after the stub is
			// replaced, hence the null check.
			if (smartlock_add_management_viewstub != null) {
				smartlock_add_management_viewstub.inflate();
			}
			((TextView) findViewById(com.danale.sdk.R.id.title)).setText(getString(R.string.ZhiNengSuoYongHuGuanL));
			
			swipe_recycleview = (SwipeRecyclerView) findViewById(R.id.swipe_recycleview);
			swipe_recycleview.isNOCreator(true);
			smartlock_share_user_rel = (RelativeLayout) findViewById(R.id.smartlock_share_user_rel);
			add_name_tv = (TextView) findViewById(R.id.add_name_tv);
			add_name_tv.setText(R.string.ChuangJianXinZhiWnHuoMM);
			
			mSmartLockShareUserManagementAdapter = new SmartLockAddUserAdapter(this);
			mSmartLockShareUserManagementAdapter.setFingerLockUserInterface(mSmartLockFingerLockUserInterface);
			swipe_recycleview.setLayoutManager(new LinearLayoutManager(this));
			swipe_recycleview.setAdapter(mSmartLockShareUserManagementAdapter);	
			smartlock_share_user_rel.setOnClickListener(this);
		}
		else
		{
			((TextView) findViewById(com.danale.sdk.R.id.title)).setText(getString(R.string.ZhiWenSuoYongHuGuanL));
			// The plain layout hides the scroll view and uses the ListView, which is the only view
			// wired to onItemClick.
			findViewById(R.id.finger_lock_user_scrollview).setVisibility(View.GONE);
			list = (ListView) findViewById(R.id.list);
			mFingerLockUserAdapter = new FingerLockUserAdapter(this);
			mFingerLockUserAdapter.setFingerLockUserInterface(mFingerLockUserInterface);
			list.setAdapter(mFingerLockUserAdapter);
			list.setOnItemClickListener(this);
			findViewById(R.id.new_user_ll).setOnClickListener(this);
		}
		

		
		findViewById(R.id.title_line).setVisibility(View.VISIBLE);
		left_iv = (ImageView)findViewById(R.id.back);
		left_iv.setImageResource(R.drawable.selector_back_img);
		left_iv.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		
		ListprogressBar = (ProgressBar) findViewById(R.id.ListprogressBar);
	}

	/**
	 * Called for every register result; it does nothing when the dialog was never created or is
	 * already closed.
	 */
	public void registDialogDismiss() {
		if(mRegistUserIDDialog != null && mRegistUserIDDialog.isShowing())
		{
			mRegistUserIDDialog.dismiss();
		}		
	}

	
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.new_user_ll:
		// Both "new user" entries, one per layout, open the name dialog in add mode.
		case R.id.smartlock_share_user_rel:
			isEdit =  false ;
			showNameDialo();
			break;
			
		case R.id.left_ll:
			finish();
			break;

		}
	}
	/**
	 * Shared by add and edit through isEdit; in add mode a new FingerLockBean is created as the
	 * target. The password field and alarm-user row are hidden, so the key text comes from a field
	 * the user cannot see.
	 */
	private void showNameDialo() {

		mAlertDialog = new Dialog(FingerLockUseManagerActivity.this, R.style.Theme_Transparent);
		final View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_gateway_name_change, null);
		mAlertDialog.setCanceledOnTouchOutside(true);
		mAlertDialog.setContentView(mView);

		final TextView title_tv = (TextView) mView.findViewById(R.id.setting_title_tv);
		final EditText camera_name_et = (EditText) mView.findViewById(R.id.gateway_name_et);
		
		final RelativeLayout alarm_user_rel = (RelativeLayout) mView.findViewById(R.id.alarm_user_rel);
		final ImageView alarm_user_img = (ImageView) mView.findViewById(R.id.alarm_user_img);
		final ImageView img_space = (ImageView) mView.findViewById(R.id.img_space);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_space.getLayoutParams();
		// Adds a 10 dp top margin to the spacer, converted to pixels for the current screen
		// density.
		params.topMargin = dpUtils.dp2px(this, 10);
		final EditText finger_pwd_et = (EditText) mView.findViewById(R.id.finger_pwd_et);
		
		final TextView name_change_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
		final TextView name_change_ok = (TextView) mView.findViewById(R.id.name_change_ok);
		
		finger_pwd_et.setVisibility(View.GONE);
		alarm_user_rel.setVisibility(View.GONE);
		isAlarmUser = false ;
		
		if(!isEdit)
		{
			mCurSelectedFingerLockUser = new FingerLockBean();
		}
		if(mCurSelectedFingerLockUser != null)
		{
			if(mCurSelectedFingerLockUser.isAlarmUser)
			{
				isAlarmUser = true ;
				alarm_user_img.setImageResource(R.drawable.add_icon_save_password_normal);
			}
			else
			{
				isAlarmUser = false ;
				alarm_user_img.setImageResource(R.drawable.add_icon_save_password);
			}
		}
		
		alarm_user_img.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				isAlarmUser = !isAlarmUser ;
				if(isAlarmUser)
				{
					alarm_user_img.setImageResource(R.drawable.add_icon_save_password_normal);
				}
				else
				{
					alarm_user_img.setImageResource(R.drawable.add_icon_save_password);
				}
			}
		});
		
		if(isEdit)
		{
			if(mCurSelectedFingerLockUser != null)
			{
				camera_name_et.setText(mCurSelectedFingerLockUser.getName());
				finger_pwd_et.setText(mCurSelectedFingerLockUser.getmSecret());
			}
			title_tv.setText(getString(R.string.XiuGaiZhiWenSuoYongHMC));
		}
		else
		{
			title_tv.setText(getString(R.string.XinJianYongHuMing));
		}
		
		name_change_ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mNewfingerLockUserName = camera_name_et.getText().toString().trim();

				// The name is trimmed first, so input made only of spaces counts as empty and the
				// dialog stays open.
				if (mNewfingerLockUserName.length() == 0 || StringUtils.isEmpty(mNewfingerLockUserName))
				{					
					getHelper().showMessage(R.string.QingShuRuMingCheng);
				}			

				else
				{
					// The limit counts bytes in the platform's default charset, not characters. In
					// UTF-8, 10 three-byte characters make 30 bytes and pass, while 11 make 33
					// bytes and are rejected.
					if (mNewfingerLockUserName.getBytes().length < 32)
					{
						mCurSelectedFingerLockUser.isAlarmUser = isAlarmUser ;
						if(isEdit)
						{					
							if(mCurSelectedFingerLockUser != null)
							{

								// Three key slots and five ID slots are filled with the same type
								// byte, 1 for an alarm user and 2 otherwise, and all three keys
								// carry the same password text.
								FingerLockKey[] mFingerLockKey = new FingerLockKey[3];
								for(int i = 0;i<3;i++)
								{
									mFingerLockKey[i] = new FingerLockKey();
									mFingerLockKey[i].cKey = finger_pwd_et.getText().toString();
									mFingerLockKey[i].bTypeKey =  (byte)(isAlarmUser ? 1:2);
								}
			 					FingerLockKey[] mFingerLockID = new FingerLockKey[5];
			  					for(int i = 0;i<5;i++)
			  					{
			  						mFingerLockID[i] = new  FingerLockKey();
			  						mFingerLockID[i].bTypeID = (byte)(isAlarmUser ? 1:2);
			  					}
			  					
			  					mCurSelectedFingerLockUser.setmFingerLockKey(mFingerLockKey);
			  					mCurSelectedFingerLockUser.setmFingerLockID(mFingerLockID);
									
			  					
								mCurSelectedFingerLockUser.setName(mNewfingerLockUserName);
								mCurSelectedFingerLockUser.setmSecret(finger_pwd_et.getText().toString());
								// The result comes back through editFingerLockUser in setCallback
								// as message 1113 or 1114.
								CPPPPIPCChannelManagement.getInstance().editFingerLockUser(mDeviceInfo.UID,mCurSelectedFingerLockUser);
							}									
						}						
						else
						{
							FingerLockKey[] mFingerLockKey = new FingerLockKey[3];
							for(int i = 0;i<3;i++)
							{
								mFingerLockKey[i] = new FingerLockKey();
								mFingerLockKey[i].cKey = finger_pwd_et.getText().toString();
								mFingerLockKey[i].bTypeKey =  (byte)(isAlarmUser ? 1:2);
							}
		 					FingerLockKey[] mFingerLockID = new FingerLockKey[5];
		 					for(int i = 0;i<5;i++)
		 					{
		 						mFingerLockID[i] = new  FingerLockKey();
		 						mFingerLockID[i].bTypeID = (byte)(isAlarmUser ? 1:2);
		 					}
		 					
		 					mCurSelectedFingerLockUser.setmFingerLockKey(mFingerLockKey);
		 					mCurSelectedFingerLockUser.setmFingerLockID(mFingerLockID);
								
		 					
							mCurSelectedFingerLockUser.setName(mNewfingerLockUserName);
							mCurSelectedFingerLockUser.setmSecret(finger_pwd_et.getText().toString());
							// The result comes back through addFingerLockUser in setCallback; on
							// success the new uIndicator is stored for the auto-open check.
							CPPPPIPCChannelManagement.getInstance().addFingerLockUser(mDeviceInfo.UID,mCurSelectedFingerLockUser);	
						}
					
						// The dialog closes only after a request has been sent; if validation
						// fails it stays open so the user can correct the name.
						mAlertDialog.dismiss();
					}
					else
					{
						getHelper().showMessage(R.string.MingZiGuoZhangQingZhongXSR);
					}
				}
			}
		});

		name_change_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mAlertDialog.dismiss();
				mAlertDialog = null;

			}
		});
		mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// Resets the mode on every kind of dismissal (cancel, touch outside, or after
				// sending), so the next dialog opens in add mode unless isEdit is set again.
				isEdit = false ;
			}
		});

		mAlertDialog.show();

	}	
	
	/**
	 * Builds a full-screen popup (-1 is MATCH_PARENT for both sides). Tapping the backdrop image,
	 * cancel, or confirm closes it, and only confirm sends a delete request.
	 */
	public void showDelFingerLockUserDialog()
	{
		final View mView = LayoutInflater.from(this).inflate(R.layout.popup_create_group_d, null);
		TextView title_tv = ((TextView) mView.findViewById(R.id.delsonsertxt));
		title_tv.setText(R.string.ShanChuZhiWenSuoYongH);
		Button btn_cancelsss_d = (Button) mView.findViewById(R.id.popup_create_group_cancel_d);
		Button btn_createsss_d = (Button) mView.findViewById(R.id.popup_create_group_create_d);
		popupWindow_group_d = new PopupWindow(mView, -1, -1);
		popupWindow_group_d.setFocusable(true);
		popupWindow_group_d.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow_group_d.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow_group_d.setOutsideTouchable(true);
		
		mView.findViewById(R.id.tran_img).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popupWindow_group_d.dismiss();
			}
		});
		
		
		btn_createsss_d.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				if(mDeviceInfo != null && mCurSelectedFingerLockUser != null)
				{
					// Deletion is keyed by the user's uIndicator; the result arrives as message
					// 1115 or 1116, and success reloads the list.
					CPPPPIPCChannelManagement.getInstance().delFingerLockUser(mDeviceInfo.UID,mCurSelectedFingerLockUser.getuIndicator());
				}

				popupWindow_group_d.dismiss();
			}
		});
		
		btn_cancelsss_d.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				popupWindow_group_d.dismiss();
			}
		});
		
		
		popupWindow_group_d.showAtLocation((View) findViewById(R.id.root_rel), Gravity.CENTER, 0, 0);
	}

	/**
	 * Only the ListView layout registers this listener; the smart-lock layout reaches the detail
	 * screen through its adapter callback instead.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		FingerLockBean mFingerLockBean = (FingerLockBean) parent.getItemAtPosition(position);
		Intent mIntent = new Intent(FingerLockUseManagerActivity.this,FingerLockUseLockDetailManagerActivity.class);
		mIntent.putExtra("FingerLockBean", mFingerLockBean);
		mIntent.putExtra("mDeviceInfo", mDeviceInfo);
		startActivity(mIntent);	
	}  	
	

}
