/*
 * Shows and manages the user accounts of one device, whose uid comes from the "uid" intent extra.
 * Each refresh (initData) empties the lists and calls getUserList. Results come back through the
 * UserInfoInterface registered in setCallBack, which posts each user to mHandler as ADD_USER and
 * ends the batch with GET_CHANNEL_SUCCESS. That end message either hands the whole list to the
 * smart-lock share adapter or lets fillData split it into online, pending and offline sections,
 * using the same smart-lock/Wise plus getFgSupportDbFpLock() == 1 test that initView uses to pick
 * the layout. Callbacks are registered in onStart and onResume, cleared in onPause, and gated by
 * isThisPage, which onStop sets to false.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.push.UserInfoCallbackManager;
import com.baidu.push.UserInfoInterface;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.adapter.SmartLockShareUserManagementAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.SmartHomeUserInfo;
import com.sylato.bean.tempUser;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.Push_UserInfoChangeCallback_Manager;
import com.sylato.manager.callbackif.Push_UserInofChangeInterface;
import com.sylato.util.ColorUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.dpUtils;
import com.sylato.widget.LoadingProgressBar;
import com.sylato.widget.SlidingMenu;
import com.sylato.widget.SlidingMenuCreator;
import com.sylato.widget.SlidingMenuItem;
import com.sylato.widget.SlidingMenuListView;
import com.sylato.widget.SlidingMenuScrollViewInList;
import com.sylato.widget.UserManagerAdapter;
import com.yanzhenjie.recyclerview.cehua.SwipeRecyclerView;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class UserManagementActivity extends BaseActivity implements OnClickListener{
	private LinearLayout user_ll, kannsky_add_user_ll;
	private DeviceInfo mDeviceInfo;
	/**
	 * Raw result of the current getUserList round, filled one ADD_USER message at a time; initData
	 * empties it before each request so a refresh never duplicates users.
	 */
	private List<SmartHomeUserInfo> userAllList = new ArrayList<SmartHomeUserInfo>();
	/**
	 * Enabled users with at least one login, filled by fillData; the online menu listener indexes
	 * it by the tapped row position, so it must stay in the order given to its adapter.
	 */
	private List<SmartHomeUserInfo> userOnlineList = new ArrayList<SmartHomeUserInfo>();
	/**
	 * Users whose getbEnable() is not 1, i.e. waiting for approval; indexed by row position in the
	 * pending list's menu listener.
	 */
	private List<SmartHomeUserInfo> userUnenableList = new ArrayList<SmartHomeUserInfo>();
	/**
	 * Enabled users with zero logins; indexed by row position in the offline list's menu listener.
	 */
	private List<SmartHomeUserInfo> userOfflineList = new ArrayList<SmartHomeUserInfo>();
	private boolean hasSetUpAllView;
	
	/**
	 * Shared channel singleton through which every request in this screen (list, approve,
	 * disapprove, delete, create temporary user) is sent; replies arrive through the callbacks set
	 * in setCallBack.
	 */
	private CPPPPIPCChannelManagement mChannelManagement = CPPPPIPCChannelManagement.getInstance();
	private UserInfoCallbackManager mUserInfoCallbackManager = UserInfoCallbackManager.getInstance();
	private boolean isFromDoorBell;
	private String dev_uid;
	
	private SmartLockShareUserManagementAdapter mSmartLockShareUserManagementAdapter;
	private SwipeRecyclerView swipe_recycleview;
	private RelativeLayout smartlock_share_user_rel;
	
	/**
	 * Bridge from the smart-lock share adapter's row actions to the channel: approve and
	 * disapprove go straight to the device by mDeviceInfo.UID, while delete first asks for
	 * confirmation.
	 */
	private SmartLockShareUserManagementAdapter.ControlUserInterface mControlUserInterface = new SmartLockShareUserManagementAdapter.ControlUserInterface(){

		@Override
		public void disapproveUser(SmartHomeUserInfo mSmartHomeUserInfo) {
			CPPPPIPCChannelManagement.getInstance().disapproveUser(mDeviceInfo.UID, mSmartHomeUserInfo);
		}

		@Override
		public void delUser(SmartHomeUserInfo mSmartHomeUserInfo) {
			// Deletion is confirmed in showDelDialog before delUser is sent.
			showDelDialog(mSmartHomeUserInfo);
		}

		@Override
		public void approveUser(SmartHomeUserInfo mSmartHomeUserInfo) {
			CPPPPIPCChannelManagement.getInstance().approveUser(mDeviceInfo.UID, mSmartHomeUserInfo);
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_management);
		// The "uid" extra is the key for both the device lookup below and every channel call in
		// this screen, which use dev_uid.
		dev_uid = getIntent().getStringExtra("uid");	
		// mDeviceInfo may be null if the uid is not known; initData then sends no request, but
		// initView and the handler read it directly.
		mDeviceInfo = MainCameraFragment.getexistDevice(dev_uid);
		isFromDoorBell = getIntent().getBooleanExtra("isFromDoorBell", false);
		// Passes 86400 (24*60*60) to setSleepTime when showKaanskySettingNoSleep() is true,
		// otherwise 200.
		if(UIFuntionUtil.showKaanskySettingNoSleep()){//不休眠
			CPPPPIPCChannelManagement.getInstance().setSleepTime(dev_uid, 24*60*60);
		}else{
			CPPPPIPCChannelManagement.getInstance().setSleepTime(dev_uid, 200);
		}
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
		height = wm.getDefaultDisplay().getHeight();
		initView();
		// 1113 is HIDE_INPUT, so 50 ms after creation the soft keyboard is hidden from
		// gateway_name_et (non-smart-lock layouts only).
		mHandler.sendEmptyMessageDelayed(1113, 50);
	}
	
	private void initView(){
		// Layout switch: smart-lock or Wise builds whose device reports getFgSupportDbFpLock() ==
		// 1 inflate the share-management stub with a swipe list; all others use the three-section
		// user list. The same test is repeated in the handler and at user_ll below, so it has to
		// stay in sync.
		if((UIFuntionUtil.isSmartLock() || UIFuntionUtil.isWise()) && mDeviceInfo.getFgSupportDbFpLock() == 1)
		{
			ViewStub smartlock_share_management_viewstub = (ViewStub) findViewById(R.id.smartlock_share_management_viewstub);
			// The stub may already have been replaced by its inflated layout, in which case
			// findViewById returns null and inflate is skipped.
			if(smartlock_share_management_viewstub != null)
			{
				smartlock_share_management_viewstub.inflate();
			}
			((TextView) findViewById(com.danale.sdk.R.id.title)).setText(getString(R.string.FenXiangYongHuGuanLi));
			swipe_recycleview = (SwipeRecyclerView) findViewById(R.id.swipe_recycleview);
			swipe_recycleview.isNOCreator(true);
			smartlock_share_user_rel = (RelativeLayout) findViewById(R.id.smartlock_share_user_rel);
			mSmartLockShareUserManagementAdapter = new SmartLockShareUserManagementAdapter(this);
			mSmartLockShareUserManagementAdapter.setControlUserInterface(mControlUserInterface);
			swipe_recycleview.setLayoutManager(new LinearLayoutManager(this));
			swipe_recycleview.setAdapter(mSmartLockShareUserManagementAdapter);
			smartlock_share_user_rel.setOnClickListener(this);
		}
		else
		{
			findViewById(R.id.new_user_ll).setOnClickListener(this);
			manager_info_ll = (LinearLayout) findViewById(R.id.manager_info_ll);
			manager_name_tv = (TextView) findViewById(R.id.manager_name_tv);
			manager_login_num_tv = (TextView) findViewById(R.id.manager_login_num_tv);
			
			LinearLayout layout = (LinearLayout) findViewById(R.id.contentview_ll);
			
			if (isFromDoorBell) {
				if(UbiaApplication.isEnglishSetting()){
					((TextView) findViewById(com.danale.sdk.R.id.title)).setText(getString(R.string.FenXiangYongHu));
				}else{
					((TextView) findViewById(com.danale.sdk.R.id.title)).setText(getString(R.string.YongHuGuanLi));	
				}
			}else{
				((TextView) findViewById(com.danale.sdk.R.id.title)).setText(getString(R.string.YongHuGuanLi));
				
			}
			kannsky_add_user_ll = (LinearLayout) findViewById(R.id.kannsky_add_user_ll);
			
			gateway_name_et = (EditText) findViewById(R.id.gateway_name_et);
			name_change_cancel = (TextView) findViewById(R.id.name_change_cancel);
			name_change_ok = (TextView) findViewById(R.id.name_change_ok);
			new_user_ll = (LinearLayout) findViewById(R.id.new_user_ll);
			name_change_ok.setOnClickListener(this);
			name_change_cancel.setOnClickListener(this);

			//加载用户列表 start
			initOnlineView();
			// Each init call builds one section's adapter and swipe menu; the section stays hidden
			// until fillData finds users for it.
			initUnenableView();
			initOfflineView();
			//加载用户列表 end

			RelativeLayout user_list_root = (RelativeLayout) findViewById(R.id.user_list_root);
			scroll_view = (ScrollView) findViewById(R.id.scroll_view);
			
			// From the doorbell entry the inline add-user block replaces the new-user row, and
			// tapping the name field schedules SHOW_INPUT to scroll it into view.
			if (isFromDoorBell) {
				kannsky_add_user_ll.setVisibility(View.VISIBLE);
				new_user_ll.setVisibility(View.GONE);
				user_list_root.setBackgroundColor(getResources().getColor(R.color.light_gray));
				gateway_name_et.setOnClickListener(this);
			}else{
				kannsky_add_user_ll.setVisibility(View.GONE);
			}
			
			if(UIFuntionUtil.isKeeperplus()){
				manager_info_ll.setVisibility(View.GONE);
			}
		}
		findViewById(R.id.title_line).setVisibility(View.GONE);
		left_iv = (ImageView) findViewById(R.id.back);
		left_iv.setImageResource(R.drawable.selector_back_img);
		left_iv.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);		

		user_ll = (LinearLayout) findViewById(R.id.user_ll);
		
		// The plain user list container is hidden in smart-lock mode, where the swipe list takes
		// its place.
		if((UIFuntionUtil.isSmartLock() || UIFuntionUtil.isWise()) && mDeviceInfo.getFgSupportDbFpLock() == 1)
		{
			user_ll.setVisibility(View.GONE);
		}
		
		rightIco = (ImageView) findViewById(R.id.right_image);
		rightIco.setImageResource(R.drawable.refresh_run);
		rightIco.setVisibility(View.VISIBLE);
		rightIco.setOnClickListener(this);
		
		// The loading dialog must exist before onResume runs initData, which shows it; onCreate
		// calls initView first, so it does.
		dialog = new LoadingProgressBar(UserManagementActivity.this);
	}

	private TextView manager_name_tv, manager_login_num_tv;
	private LinearLayout manager_info_ll;

	
	
	
	
	private LinearLayout un_enable_user_info_ll;
	private SlidingMenuScrollViewInList un_enable_user_lv;
	private UserManagerAdapter mUserUnenableUserManagerAdapter;
	
	private String gatewayNewName;

	private LinearLayout new_user_ll;
	
	
	private TextView name_change_cancel;
	private TextView name_change_ok;
	private ScrollView scroll_view;
	private int height;
	/**
	 * Message codes handled by mHandler; HIDE_INPUT is 1113, the code onCreate sends as a literal.
	 */
	private static final int SHOW_INPUT = 1110;
	private static final int HIDE_INPUT = 1113;
	private static final int ADD_USER = 995;
	private static final int GET_CHANNEL_SUCCESS = 996;
	private static final int DEL_SUCCESS = 991;
	private static final int EDIT_SUCCESS = 993;
	private static final int ERROR = 992;
	private static final int REFRESH = 4095;
	private static final int OPERATION_DISMISS_TIME = 990;//关闭弹框时间
	  
	/**
	 * @Description 创建临时用户提示dialog
	 */
	Dialog mAlertDialog;
	/**
	 * 手动刷新loading
	 */
	LoadingProgressBar dialog = null;
	
	/**
	 * Main-thread dispatcher for channel replies: list items, list end, edit/delete results and
	 * errors, keyboard show/hide and refresh requests. Created as a field of the activity, it runs
	 * on the thread that built the activity; onDestroy removes all of its pending messages.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// A null item is dropped here; in smart-lock/Wise mode the callback has already
			// filtered null and "admin" items out.
			case ADD_USER:
				SmartHomeUserInfo shui = (SmartHomeUserInfo)msg.obj;
				if(shui != null)
				{
					userAllList.add(shui);
				}
				break;
			// The end-of-list signal: userAllList now holds the full batch and is rendered once,
			// in the layout chosen by initView.
			case GET_CHANNEL_SUCCESS:
				if((UIFuntionUtil.isSmartLock() || UIFuntionUtil.isWise()) && mDeviceInfo.getFgSupportDbFpLock() == 1)
				{
					initSmartLockData();
				}
				else
				{
					fillData();
				}
				break;
			// Also sent by the exitUser callback. In smart-lock mode the adapter is redrawn first,
			// then a refresh reloads the list from the device.
			case EDIT_SUCCESS:
				ToastUtils.showShort(UserManagementActivity.this, R.string.XiuGaiChengGong);

				if((UIFuntionUtil.isSmartLock() || UIFuntionUtil.isWise()) && mDeviceInfo.getFgSupportDbFpLock() == 1)
				{
					mSmartLockShareUserManagementAdapter.notifyDataSetChanged();
				}
				
				// REFRESH leads to initData, which clears the lists and requests them again.
				sendEmptyMessageAtTime(REFRESH, 300);
				break;
			// Sent from delUserback after a delete confirmed in showDelDialog; the list is then
			// reloaded from the device.
			case DEL_SUCCESS:
				ToastUtils.showShort(UserManagementActivity.this, R.string.ShanChuChengGong);
				sendEmptyMessageAtTime(REFRESH, 300);
				break;
			case ERROR:
				ToastUtils.showShort(UserManagementActivity.this, R.string.CaoZuoShiBai);
				break;
			case REFRESH:
				//刷新页面数据
				initData();
				break;
			// Smart-lock/Wise builds skip both keyboard cases because that layout has none of
			// these views.
			case SHOW_INPUT:
				if((UIFuntionUtil.isSmartLock() || UIFuntionUtil.isWise()))
				{
					
				}
				else
				{
					// Scroll target is half the screen height (read in onCreate) plus the add-user
					// block's height, e.g. 1920 / 2 + 300 = 1260 pixels.
					int hight = kannsky_add_user_ll.getHeight();
					scroll_view.scrollTo(0, height/2+hight);
				}
				break;
			// Hides the keyboard that gateway_name_et may have opened; flag 0 means no special
			// hide option.
			case HIDE_INPUT:
				if((UIFuntionUtil.isSmartLock() || UIFuntionUtil.isWise()))
				{
					
				}
				else
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
				    if (imm != null) {
				        imm.hideSoftInputFromWindow(gateway_name_et.getWindowToken(), 0); //强制隐藏键盘 
				    }  
				}
				break;
			// Closes the create-user dialog; mAlertDialog must be non-null when this code arrives.
			case OPERATION_DISMISS_TIME://关闭提示框的时间
				mAlertDialog.dismiss();
			default:
				break;
			}
		};
	};
	


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages such as a pending REFRESH or SHOW_INPUT so none of them runs after
		// the views are gone.
		mHandler.removeCallbacksAndMessages(null);
	}
	
	private ImageView left_iv, rightIco;

	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-registers the callbacks that onPause cleared, then reloads the list, so returning
		// from another screen shows current data.
		isThisPage = true;
		setCallBack();
		initData();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registers callbacks already at start; onResume registers them again, each call replacing
		// the previous listener.
		isThisPage = true;
		setCallBack();
	}

	/**
	 * Unregisters both listeners so no reply reaches this screen while it is paused; replies that
	 * arrive meanwhile are lost and the list is reloaded in onResume.
	 */
	@Override
	protected void onPause() {
		//清空回调
		Push_UserInfoChangeCallback_Manager.getInstance().setmCallback(null);
		// The user-info manager keeps one callback, so setting null detaches this screen.
		mUserInfoCallbackManager.setmCallback(null);
		super.onPause();		
	}

	
	
	@Override
	protected void onStop() {
		// From here on the gated callbacks ignore list, edit, exit and invitation replies.
		isThisPage = false;
		super.onStop();
	}

	private LinearLayout online_user_info_ll;
	private SlidingMenuScrollViewInList online_user_lv;
	private UserManagerAdapter mUserOnlineUserManagerAdapter;

	/**
	 * 初始化线上用户view
	 */
	private void initOnlineView(){
		// Online section: a swipe list whose menu has two items, index 0 and index 1, each 70 dp
		// wide and 46 dp high.
		online_user_info_ll = (LinearLayout) findViewById(R.id.online_user_info_ll);
		online_user_lv = (SlidingMenuScrollViewInList) findViewById(R.id.online_user_lv);
		mUserOnlineUserManagerAdapter = new UserManagerAdapter(UserManagementActivity.this);
		online_user_lv.setDividerHeight(0);
		online_user_lv.setAdapter(mUserOnlineUserManagerAdapter);     
		
        // step 1. create a MenuCreator
        SlidingMenuCreator creator = new SlidingMenuCreator() {

            @Override
            public void create(SlidingMenu menu) {
                // Item 0 has an orange background; menu index follows the order in which items are
                // added.
                SlidingMenuItem offlinItem = new SlidingMenuItem(
                        getApplicationContext());
                offlinItem.setBackground(new ColorDrawable(Color.rgb(255, 132,
                        50)));
                offlinItem.setWidth(dpUtils.dp2px(UserManagementActivity.this, 70));
                offlinItem.setTitle(R.string.XiaXian);
                offlinItem.setTitleSize(15);
                offlinItem.setTitleColor(Color.WHITE);
                offlinItem.setHeight(dpUtils.dp2px(UserManagementActivity.this, 46));
                menu.addMenuItem(offlinItem);
                
                
                SlidingMenuItem delItem = new SlidingMenuItem(
                        getApplicationContext());
                delItem.setBackground(new ColorDrawable(Color.rgb(255, 0,
                        0)));
                delItem.setWidth(dpUtils.dp2px(UserManagementActivity.this, 70));
                delItem.setTitle(R.string.ShanChu);
                delItem.setTitleSize(15);
                delItem.setTitleColor(Color.WHITE);
                delItem.setHeight(dpUtils.dp2px(UserManagementActivity.this, 46));
                menu.addMenuItem(delItem);
                
                
            }
        };
     // set creator
        online_user_lv.setMenuCreator(creator);
        
        
        // Row position indexes userOnlineList; index 0 sends disapproveUser for that user, index 1
        // opens the delete confirmation.
        online_user_lv.setOnMenuItemClickListener(new SlidingMenuListView.OnMenuItemClickListener() {
			
			@Override
			public void onMenuItemClick(int position, SlidingMenu menu, int index) {
				SmartHomeUserInfo shui = userOnlineList.get(position);
                switch (index) {
                    case 0:
                    	mChannelManagement.disapproveUser(dev_uid, shui);//拒绝申请
                        break;
                    case 1:
                    	showDelDialog(shui);
                        break;
                    case 2:
                    	showDelDialog(shui);
                    default:
                        break;
                }
			}
		});
	}

	/**
	 * 初始化待审批用户view
	 */
	private void initUnenableView(){
		// Pending section: menu item 0 uses the skin colour and item 1 the delete colour from
		// ColorUtil.
		un_enable_user_info_ll = (LinearLayout) findViewById(R.id.un_enable_user_info_ll);
		un_enable_user_lv = (SlidingMenuScrollViewInList) findViewById(R.id.un_enable_user_lv);
		mUserUnenableUserManagerAdapter = new UserManagerAdapter(UserManagementActivity.this);
		un_enable_user_lv.setDividerHeight(0);
		un_enable_user_lv.setAdapter(mUserUnenableUserManagerAdapter);
		
        // step 1. create a MenuCreator
        SlidingMenuCreator creator = new SlidingMenuCreator() {

            @Override
            public void create(SlidingMenu menu) {
                SlidingMenuItem offlinItem = new SlidingMenuItem(
                        getApplicationContext());
                offlinItem.setBackground(ColorUtil.getSkinColorDrawable());
                offlinItem.setWidth(dpUtils.dp2px(UserManagementActivity.this, 70));
                offlinItem.setTitle(R.string.QiYong);
                offlinItem.setTitleSize(15);
                offlinItem.setTitleColor(Color.WHITE);
                offlinItem.setHeight(dpUtils.dp2px(UserManagementActivity.this, 46));
                menu.addMenuItem(offlinItem);
                
                
                SlidingMenuItem delItem = new SlidingMenuItem(
                        getApplicationContext());
                delItem.setBackground(ColorUtil.getDelColorDrawable());
                delItem.setWidth(dpUtils.dp2px(UserManagementActivity.this, 70));
                delItem.setTitle(R.string.ShanChu);
                delItem.setTitleSize(15);
                delItem.setTitleColor(Color.WHITE);
                delItem.setHeight(dpUtils.dp2px(UserManagementActivity.this, 46));
                menu.addMenuItem(delItem);
            }
        };
     // set creator
        un_enable_user_lv.setMenuCreator(creator);
        // Row position indexes userUnenableList; index 0 approves the user on the device, index 1
        // asks to delete.
        un_enable_user_lv.setOnMenuItemClickListener(new SlidingMenuListView.OnMenuItemClickListener() {
			
			@Override
			public void onMenuItemClick(int position, SlidingMenu menu, int index) {
				SmartHomeUserInfo shui = userUnenableList.get(position);
                switch (index) {
                    case 0:
                    	mChannelManagement.approveUser(dev_uid, shui);//同意申请
                        break;
                    case 1:
                    	showDelDialog(shui);
                        break;
                    default:
                        break;
                }
			}
		});
	}

	private LinearLayout offline_user_info_ll;
	private SlidingMenuListView offline_user_lv;
	private UserManagerAdapter mUserOfflineUserManagerAdapter;

	/**
	 * 初始化线下用户view
	 */
	private void initOfflineView(){
		// Offline section: same two-item menu layout and colours as the online section, but bound
		// to userOfflineList.
		offline_user_info_ll = (LinearLayout) findViewById(R.id.offline_user_info_ll);
		offline_user_lv = (SlidingMenuListView) findViewById(R.id.offline_user_lv);
		 mUserOfflineUserManagerAdapter = new UserManagerAdapter(UserManagementActivity.this);
		offline_user_lv.setDividerHeight(0);
		offline_user_lv.setAdapter(mUserOfflineUserManagerAdapter);
		
        // step 1. create a MenuCreator
        SlidingMenuCreator creator = new SlidingMenuCreator() {

            @Override
            public void create(SlidingMenu menu) {
                SlidingMenuItem offlinItem = new SlidingMenuItem(
                        getApplicationContext());
                offlinItem.setBackground(new ColorDrawable(Color.rgb(255, 132,
                        50)));
                offlinItem.setWidth(dpUtils.dp2px(UserManagementActivity.this, 70));
                offlinItem.setTitle(R.string.XiaXian);
                offlinItem.setTitleSize(15);
                offlinItem.setTitleColor(Color.WHITE);
                offlinItem.setHeight(dpUtils.dp2px(UserManagementActivity.this, 46));
                menu.addMenuItem(offlinItem);
                
                
                SlidingMenuItem delItem = new SlidingMenuItem(
                        getApplicationContext());
                delItem.setBackground(new ColorDrawable(Color.rgb(255, 0,
                        0)));
                delItem.setWidth(dpUtils.dp2px(UserManagementActivity.this, 70));
                delItem.setTitle(R.string.ShanChu);
                delItem.setTitleSize(15);
                delItem.setTitleColor(Color.WHITE);
                delItem.setHeight(dpUtils.dp2px(UserManagementActivity.this, 46));
                menu.addMenuItem(delItem);
                
                
            }
        };
     // set creator
        offline_user_lv.setMenuCreator(creator);
        // Index 0 sends disapproveUser for the user at the row position, index 1 opens the delete
        // confirmation.
        offline_user_lv.setOnMenuItemClickListener(new SlidingMenuListView.OnMenuItemClickListener() {
			
			@Override
			public void onMenuItemClick(int position, SlidingMenu menu, int index) {
				SmartHomeUserInfo shui = userOfflineList.get(position);
                switch (index) {
                    case 0:
                    	mChannelManagement.disapproveUser(dev_uid, shui);//拒绝申请
                        break;
                    case 1:
                    	showDelDialog(shui);
                    default:
                        break;
                }
			}
		});
		
	}
	
	
	private EditText gateway_name_et;
	
	/**
	 * Starts a full reload: shows the loading dialog, empties all four lists and asks the device
	 * for its users. Does nothing when the device lookup in onCreate failed. The dialog is closed
	 * again by fillData or initSmartLockData when the end-of-list callback arrives.
	 */
	private void initData(){
		if (mDeviceInfo != null) {
			// Dismissing before show restarts the dialog cleanly when a refresh comes in while one
			// is already running.
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			dialog.show();
			dialog.setText(""+getText(R.string.ZhengZaiShuaXinLieBiao));
			// Clearing before the request matters because ADD_USER only appends; stale entries
			// would otherwise be shown twice.
			userAllList.clear();
			userOnlineList.clear();
			userUnenableList.clear();
			userOfflineList.clear();
			mChannelManagement.getUserList(dev_uid);
		}
	}
	
	private boolean isThisPage = true;
	
	/**
	 * Empties all four lists, passes the empty lists to the three section adapters and hides the
	 * three section headers, leaving the manager row untouched.
	 */
	private void changeDataInPlane()
	{
		userAllList.clear();

		userOfflineList.clear();
		userOnlineList.clear();
		userUnenableList.clear();
		

		mUserOfflineUserManagerAdapter.setData(userOfflineList);
		mUserOnlineUserManagerAdapter.setData(userOnlineList);
		mUserUnenableUserManagerAdapter.setData(userUnenableList);
		

		
		online_user_info_ll.setVisibility(View.GONE);//线上用户信息栏
		un_enable_user_info_ll.setVisibility(View.GONE);//待审批用户信息栏
		offline_user_info_ll.setVisibility(View.GONE);//离线用户信息栏
		
	}
	
	/**
	 * @Description 设置回调
	 */
	private void setCallBack(){
		// Channel replies arrive here; most forward to mHandler or runOnUiThread instead of
		// touching views directly. Several methods of the interface are left empty because this
		// screen does not react to those events.
		mUserInfoCallbackManager.setmCallback(new UserInfoInterface() {
			
			@Override
			public void newUserLoginSuccess() {				
			}
			
			@Override
			public void getUserListback(SmartHomeUserInfo userListitem, boolean isEnd) {
				// Items arriving after onStop are dropped; the list is reloaded from scratch in
				// onResume anyway.
				if(isThisPage){
					if(isEnd){
						mHandler.sendEmptyMessage(GET_CHANNEL_SUCCESS);
					}else{
						Message msg = new Message();
						msg.what = ADD_USER;
						msg.obj = userListitem;
						// In smart-lock/Wise mode the "admin" account is left out of the share
						// list, and a null item would fail the check and be skipped.
						if((UIFuntionUtil.isSmartLock() || UIFuntionUtil.isWise()))
						{
							// getcUserName() is called on a non-null item, so an item with a null
							// name would throw here.
							if(userListitem != null && !userListitem.getcUserName().equals("admin"))
							{
								mHandler.sendMessage(msg);
							}
						}
						else
						{
							mHandler.sendMessage(msg);
						}
					}
				}
			}
			
			// Edit results become EDIT_SUCCESS (toast plus reload) or ERROR (failure toast), only
			// while this page is visible.
			@Override
			public void editUserback(boolean issucceed) {
				if(isThisPage){
					if(issucceed){
						mHandler.sendEmptyMessage(EDIT_SUCCESS);
					}else{
						mHandler.sendEmptyMessage(ERROR);
					}
				}
			}
			
			@Override
			public void delUserback(boolean issucceed) {
				if(issucceed){
					mHandler.sendEmptyMessage(DEL_SUCCESS);
				}else{
					mHandler.sendEmptyMessage(ERROR);
				}
			}
			
			@Override
			public void createUserback(boolean issucceed) {
				
			}
			
			@Override
			public void createTempUserback(tempUser TempUser) {
				
			}
			
			@Override
			public void applyforLoginback(boolean issucceed) {
				
			}
			
			@Override
			public void applyforLoginbackSHUI(SmartHomeUserInfo mSmartHomeUserInfo) {
				
			}
			
			@Override
			public void exitUser(boolean isExitSuccess) {
				if(isThisPage){
					if(isExitSuccess){
						mHandler.sendEmptyMessage(EDIT_SUCCESS);
					}else{
						mHandler.sendEmptyMessage(ERROR);
					}
				}
			}
			
			// Reply to createTempUserNew. A ret of 0 or more opens the invitation screen with the
			// returned string, the entered name, the uid and the device nickname, then closes the
			// name dialog. A ret of -213 shows its own toast, and any other negative value shows a
			// generic failure toast.
			@Override
			public void temporaryAuthenticationCode(String s, int ret) {
				LogHelper.d("temporaryAuthenticationCode:"+s + " isThisPage:"+isThisPage);
				if(isThisPage){//创建用户 回调
					runOnUiThread(new Runnable() {						
						@Override
						public void run() {
							if (ret >= 0) {
								Intent mIntemt = new Intent(UserManagementActivity.this,NewUserInvitationActivity.class);
								mIntemt.putExtra("nikeName", s);
								mIntemt.putExtra("gatewayNewName", gatewayNewName);
								mIntemt.putExtra("dev_uid", dev_uid);
								mIntemt.putExtra("deviceName", mDeviceInfo.nickName);
								startActivity(mIntemt);
								if(mAlertDialog != null){
									mAlertDialog.dismiss();
									mAlertDialog = null;
								}
							}else if (ret == -213) {
								ToastUtils.showShort(UserManagementActivity.this, R.string.RenShuYiMan);
							}else {
								ToastUtils.showShort(UserManagementActivity.this, R.string.ShenQingShiBai);
							}
						}
					});
				}
			}
			
			@Override
			public void qrCodeTimeOut(boolean isSuccess) {
				
			}
			
			@Override
			public void applyforLoginback(tempUser tempUser, boolean isSuccess) {
				
			}

			@Override
			public void applicationCovered() {
				
			}
		});

		//设置push_user信息修改回调
		Push_UserInfoChangeCallback_Manager.getInstance().setmCallback(new Push_UserInofChangeInterface() {
			
			// Any change pushed for this user data reloads the whole list on the UI thread; the
			// reported option value is not inspected.
			@Override
			public void push_UserInofChange(int OPTION_REPORT_ENUM) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						initData();
						
					}
				});
				
			}
		});		
	}
	
	//填充智能锁共享用户列表数据
	public void initSmartLockData()
	{
		// Smart-lock branch of GET_CHANNEL_SUCCESS: closes the loading dialog and passes the
		// unsplit userAllList to the share adapter.
		dialog.dismiss();
		
		mSmartLockShareUserManagementAdapter.setData(userAllList);
	}
	
	/**
	 * Splits userAllList into the three sections and shows only the non-empty ones. Before each
	 * round initData has emptied the sub-lists, so they only hold this batch.
	 */
	private void fillData(){
		LogHelper.d("用户管理，开始填充数据：userAllList.size()："+userAllList.size());
		dialog.dismiss();

		for (int i = 0; i < userAllList.size(); i++) {
			SmartHomeUserInfo shui = userAllList.get(i);
			// A manager entry fills the header row and joins no list. Otherwise getbEnable() != 1
			// means pending, and an enabled user goes to online when getbLoginNums() >= 1, else
			// offline. Every non-manager therefore lands in exactly one list. Example: bManager 0,
			// bEnable 1, bLoginNums 2 goes to online; bEnable 1 with 0 logins goes to offline.
			if (shui.getbManager() == 1) {
				if(UIFuntionUtil.isKeeperplus()){
					manager_info_ll.setVisibility(View.GONE);
				}else{
					manager_info_ll.setVisibility(View.VISIBLE);
					manager_name_tv.setText(shui.getcUserName());
					manager_login_num_tv.setText(String.format(getString(R.string.RenZaiXian1d), shui.getbLoginNums()));
				}
			}else if (shui.getbEnable() != 1) {//待审批
				// Enable is checked before the login count, so a pending user counts as pending
				// even if logged in.
				userUnenableList.add(shui);
			}else if (shui.getbEnable() == 1 && shui.getbLoginNums() >= 1) {
				userOnlineList.add(shui);
			}else if (shui.getbEnable() == 1 && shui.getbLoginNums() < 1) {
				userOfflineList.add(shui);
			}
		}
		
		// The adapter only receives a list when it is non-empty; an empty section is just hidden.
		if (userOnlineList.size() > 0) {
			online_user_info_ll.setVisibility(View.VISIBLE);
			mUserOnlineUserManagerAdapter.setData(userOnlineList);
		}else{
			online_user_info_ll.setVisibility(View.GONE);
		}
		
		if (userUnenableList.size() > 0) {
			un_enable_user_info_ll.setVisibility(View.VISIBLE);
			mUserUnenableUserManagerAdapter.setData(userUnenableList);
		}else{
			un_enable_user_info_ll.setVisibility(View.GONE);
		}
		
		if (userOfflineList.size() > 0) {
			offline_user_info_ll.setVisibility(View.VISIBLE);
			mUserOfflineUserManagerAdapter.setData(userOfflineList);
		}else{
			offline_user_info_ll.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Empties all four user lists without updating any adapter or view.
	 */
	public void clearData(){
		userAllList.clear();
		userUnenableList.clear();
		userOnlineList.clear();
		userOfflineList.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.right_image:
			// A refresh tap is ignored while the loading dialog is up, so only one list request
			// runs at a time.
			if(dialog.isShowing()){
				
			}else{
				initData();
			}
			break;
		case R.id.new_user_ll:
			// A new dialog is built when none exists or the current one is showing; a dialog that
			// is hidden but still kept is shown again, keeping its text.
			if (mAlertDialog == null || mAlertDialog.isShowing()) {
				showNameDialo();
			}else{
				mAlertDialog.show();
			}
			break;
		case R.id.smartlock_share_user_rel:
			Intent mIntent = new Intent(UserManagementActivity.this, SmartLockShareActivity.class);
			mIntent.putExtra("dev_uid", dev_uid);
			mIntent.putExtra("deviceName", mDeviceInfo.nickName);
			startActivity(mIntent);
			break;
		case R.id.gateway_name_et:
			// Waits 500 ms so the keyboard has opened before SHOW_INPUT scrolls the form into
			// view.
			mHandler.sendEmptyMessageDelayed(SHOW_INPUT, 500);
			break;
		case R.id.name_change_cancel:
			gateway_name_et.setText("");
			break;
		case R.id.name_change_ok:
			gatewayNewName = gateway_name_et.getText().toString()
					.trim();
			// Name rules: trimmed text must be non-empty and under 32 bytes in the platform
			// charset. With UTF-8, ten ASCII letters are 10 bytes and pass, while eleven
			// three-byte characters are 33 bytes and are rejected.
			if ((gatewayNewName.length() == 0)
					|| (StringUtils.isEmpty(gatewayNewName))) {
				getHelper().showMessage(
						R.string.QingShuRuMingCheng);
			} else {
				if (gatewayNewName.getBytes().length >= 32) {
					getHelper().showMessage(				//名字过长，请重新输入
							R.string.MingZiGuoZhangQingZhongXSR);
				} else {
			    	// Creates a temporary user with the entered name and an empty second field;
			    	// the result arrives in temporaryAuthenticationCode.
			    	mChannelManagement.createTempUserNew(dev_uid, new SmartHomeUserInfo(gatewayNewName, ""));
				}
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * @Description 请输入用户姓名提示dialog
	 */
	private void showNameDialo(){
		
		// Builds a fresh dialog on each call and stores it in mAlertDialog so
		// temporaryAuthenticationCode can close it after a successful create.
		mAlertDialog = new Dialog(UserManagementActivity.this, R.style.Theme_Transparent);
        View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_gateway_name_change, null);
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.setContentView(mView);
        
        ((TextView)mView.findViewById(R.id.setting_title_tv)).setText(getString(R.string.XinJianYongHuMing));
        final EditText camera_name_et = (EditText) mView.findViewById(R.id.gateway_name_et);
        TextView name_change_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
        TextView name_change_ok = (TextView) mView.findViewById(R.id.name_change_ok);
        // Uses the same name checks as the inline form and shares gatewayNewName with it, so the
        // invitation screen receives whichever name was sent last.
        name_change_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gatewayNewName = camera_name_et.getText().toString()
						.trim();
				if ((gatewayNewName.length() == 0)
						|| (StringUtils.isEmpty(gatewayNewName))) {
					getHelper().showMessage(
							R.string.QingShuRuMingCheng);
				} else {
					if (gatewayNewName.getBytes().length >= 32) {
						getHelper().showMessage(//名字过长，请重新输入
								R.string.MingZiGuoZhangQingZhongXSR);
					} else {
				    	mChannelManagement.createTempUserNew(dev_uid, new SmartHomeUserInfo(gatewayNewName, ""));
					}
				}
			}
		});
        
        // Cancel also clears the field so the next tap on the new-user row builds a new dialog.
        name_change_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				mAlertDialog = null;
			}
		});
        mAlertDialog.show();
	}

	
	/**
	 * Confirmation dialog for deleting one user. Only the third content line is shown, and tapping
	 * outside does not close it. OK sends delUser for the given user; the result comes back
	 * through delUserback as DEL_SUCCESS (toast plus reload) or ERROR.
	 */
	public void showDelDialog(final SmartHomeUserInfo shui){
		final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
		View view = dialog.getLayoutInflater().inflate(R.layout.dialog_device_del, null);
		dialog.setCanceledOnTouchOutside(false);
		TextView tv1 = (TextView) view.findViewById(R.id.comfirm_del_device_content);
		TextView tv2 = (TextView) view.findViewById(R.id.comfirm_del_device_content2);
		TextView tv3 = (TextView) view.findViewById(R.id.comfirm_del_device_content3);
		TextView cancel = (TextView) view.findViewById(R.id.comfirm_del_device_cancel);
		TextView ok = (TextView) view.findViewById(R.id.comfirm_del_device_comfirm);
		TextView text_title = (TextView) view.findViewById(R.id.text_title);
		tv1.setVisibility(View.GONE);
		tv2.setVisibility(View.GONE);
		tv3.setVisibility(View.VISIBLE);
		tv3.setText(getString(R.string.QueRenShanChuCiYongH));
		text_title.setVisibility(View.GONE);
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The dialog closes right after the request is sent, not when the reply arrives.
		ok.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				mChannelManagement.delUser(dev_uid, shui);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	
}
