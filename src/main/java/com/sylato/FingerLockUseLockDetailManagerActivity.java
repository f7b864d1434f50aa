/*
 * Activity that shows one fingerprint-lock user of a device (the user's fingerprints, passwords,
 * name and allowed weekdays and time window) and lets it be edited. The user bean and DeviceInfo
 * come from intent extras. onResume installs this screen's callbacks on the shared callback
 * singletons and asks the channel manager for the device's user list. Each result comes back
 * through those callbacks and is turned into a message code for mHandler, which shows a toast,
 * closes any open registration dialog and often requests the list again. The list entry whose
 * uIndicator matches the current user replaces the local bean and redraws the views.
 */
package com.sylato;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.ErrorCodeRegisterControl;
import com.tutk.IOTC.JSONCMDIO;
import com.sylato.adapter.FingerLockUserAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FingerLockBean;
import com.sylato.bean.Fixation;
import com.sylato.manager.FingerLockUserManagerCallback;
import com.sylato.manager.JsonCmdResultCallbackImp;
import com.sylato.manager.Push_ErrorMessageCallback_Manager;
import com.sylato.manager.RegistFingerLockUserIDCallback;
import com.sylato.manager.callbackif.FingerLockUserManagerInterface;
import com.sylato.manager.callbackif.JsonCmdResultInterface;
import com.sylato.manager.callbackif.Push_ErrorMessageInterface;
import com.sylato.manager.callbackif.RegistFingerLockIDInterface;
import com.sylato.util.DateUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.dpUtils;
import com.sylato.widget.RegistUserIDDialog;
import com.sylato.widget.RegistUserPasswordDialog;
import com.sylato.widget.ScrollViewOfListView;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class FingerLockUseLockDetailManagerActivity extends BaseActivity implements OnClickListener {
	/**
	 * Negative codes delivered through the registration push callback as the message "what"; they
	 * share the switch in mHandler with codes 0 to 6 and 1110 to 1116.
	 */
	private static final int SYS_ERROR_FINGERPRINT_REGISTER_BUSY = -400;//  指纹操作中
	private static final int SYS_ERROR_FINGERPRINT_ALREADY_REGISTER = -401;//  指纹已添加
	private ImageView left_iv;
	private FingerLockUserAdapter mFingerLockUserAdapter;
	private ScrollViewOfListView list;
	/**
	 * Filled by nothing in this class; the displayed user comes only from
	 * mCurSelectedFingerLockUser.
	 */
	private List<FingerLockBean> mFingerLockUserList = new ArrayList<FingerLockBean>();
	private DeviceInfo mDeviceInfo;
	private ProgressBar ListprogressBar;
	private String mNewfingerLockUserName;
	private LinearLayout new_normallock_ll, new_alarmlock_ll, new_password_ll;
	private Dialog mAlertDialog;
	private boolean isEdit;
	private TextView smartlock_name_edit, finish_commit_tv;
	private boolean isAlarmUser;
	private PopupWindow popupWindow_group_d;
	private RegistUserIDDialog mRegistUserIDDialog;
	private RegistUserPasswordDialog mRegistUserPasswordDialog;
	/**
	 * The single user this screen edits. Clicks, dialogs and the time-window result all read or
	 * change this bean, and list callbacks replace it with the device's fresh copy.
	 */
	private FingerLockBean mCurSelectedFingerLockUser;
	private ScrollViewOfListView listpassword;
	private FingerLockUserAdapter mFingerLockPasswordAdapter;
	private RelativeLayout timeallow_ll,new_user_rel;
	private TextView timeallowdetail_tv;
	private String[] mStrArray;
	/**
	 * One Fixation per entry of the week string array. initRepeatTime reads index 6 and indices 0
	 * to 5, so the array needs at least seven entries.
	 */
	private List<Fixation> mRepeatTimeList = new ArrayList<>();
	private boolean isTimePick;
	private String startTime;
	private String endTime;


	/**
	 * Reused weekday text for the allowed-time row. initRepeatTime clears and rebuilds it, and
	 * setTimeText prints it.
	 */
	private StringBuilder sb = new StringBuilder();
	/**
	 * Holds the day mapped to bit 0 of bWeek, so that day is appended after the other six days.
	 */
	private StringBuilder mSundaySB = new StringBuilder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finger_lock_detail);
		// Both extras must be present; getExtras() or a missing DeviceInfo would fail before the
		// views are built.
		mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("mDeviceInfo");
		mCurSelectedFingerLockUser = (FingerLockBean) getIntent().getExtras().getSerializable("FingerLockBean");
		// The sleep time is set to 200 here and raised to 20000 in onResume, after the list
		// request has been sent.
		CPPPPIPCChannelManagement.getInstance().setSleepTime(mDeviceInfo.UID, 200);
		initView();

	}
	@Override
	protected void onResume() {
		super.onResume();
		// The singletons keep one callback each, so registering on every resume takes them back
		// from any screen that replaced them while this one was hidden.
		setCallback();
		setPushRegitUserIDCallback();
		setJsonCmdCallback();
		// The answer arrives through getFingerLockUsersList in setCallback, not as a return value.
		CPPPPIPCChannelManagement.getInstance().getFingerLockUsersList(mDeviceInfo.UID);
		CPPPPIPCChannelManagement.getInstance().setSleepTime(mDeviceInfo.UID, 20000);
		setViewState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the registration callback is cleared here. The other singletons keep references to
		// this activity's listeners until another screen replaces them.
		RegistFingerLockUserIDCallback.getInstance().setCallback(null);
		mHandler.removeCallbacks(null);
	}


	public void setPushRegitUserIDCallback() {
		RegistFingerLockUserIDCallback.getInstance().setCallback(new RegistFingerLockIDInterface() {//设置监听
			@Override
			public void registType(int type) {
				// The type code from the device is used directly as the message code, so it must
				// match the cases 0 to 6, -400 or -401 in mHandler; any other value is ignored.
				mHandler.sendEmptyMessage(type);
			}
		});
	}

	public void setErrorCodeCallback() {
		Push_ErrorMessageCallback_Manager.getInstance().setmCallback(new Push_ErrorMessageInterface() {
			@Override
			public void push_ErrorMessage(String uid, final int ErrorCode) {
				// Pushes for other devices are ignored. The tip is shown 500 ms later, and nothing
				// is shown when there is no text for the code.
				if (mDeviceInfo.UID.equals(uid)) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							String errortip = ErrorCodeRegisterControl.getErrorTipByErrorCode(ErrorCode);
							if (errortip != null) {
								ToastUtils.showLong(FingerLockUseLockDetailManagerActivity.this, "  " + errortip);
							}
						}
					}, 500);
				}
			}
		});
	}

	/**
	 * Created on the thread that constructs the activity, so every message runs on the UI thread.
	 * This lets the device callbacks post plain codes instead of touching views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// 1111 to 1116 are sent by the add, edit and delete callbacks and by the JSON
				// command callback. Success cases reload the list so the bean and lists show the
				// device's new state.
				case 1110:
					ListprogressBar.setVisibility(View.GONE);
					break;
				case 1111:
					ToastUtils.show(FingerLockUseLockDetailManagerActivity.this, R.string.TianJiaChengGong, Toast.LENGTH_SHORT);
					CPPPPIPCChannelManagement.getInstance().getFingerLockUsersList(mDeviceInfo.UID);
					registDialogDismiss();
					break;
				case 1112: // Error
					ToastUtils.show(FingerLockUseLockDetailManagerActivity.this, R.string.TianJiaShiBai, Toast.LENGTH_SHORT);
					break;
				case 1113:
					ToastUtils.show(FingerLockUseLockDetailManagerActivity.this, R.string.XiuGaiChengGong, Toast.LENGTH_SHORT);
					registDialogDismiss();
					CPPPPIPCChannelManagement.getInstance().getFingerLockUsersList(mDeviceInfo.UID);
					break;
				case 1114: //编辑指纹锁用户失败
					ToastUtils.show(FingerLockUseLockDetailManagerActivity.this, R.string.XiuGaiShiBai, Toast.LENGTH_SHORT);
					break;
				case 1115:
					ToastUtils.show(FingerLockUseLockDetailManagerActivity.this, R.string.ShanChuChengGong, Toast.LENGTH_SHORT);
					CPPPPIPCChannelManagement.getInstance().getFingerLockUsersList(mDeviceInfo.UID);
					registDialogDismiss();
					break;
				case 1116:
					ToastUtils.show(FingerLockUseLockDetailManagerActivity.this, R.string.ShanChuShiBai, Toast.LENGTH_SHORT);
					break;
				// Codes 0 to 6 and the two negative constants come from the registration push.
				// Each closes any open registration dialog; code 0 also reloads the list.
				case 0:
					ToastUtils.show(FingerLockUseLockDetailManagerActivity.this, R.string.LuRuChengGong, Toast.LENGTH_SHORT);
					registDialogDismiss();
					CPPPPIPCChannelManagement.getInstance().getFingerLockUsersList(mDeviceInfo.UID);
					break;
				case 1: //用户录入超时
					ToastUtils.show(FingerLockUseLockDetailManagerActivity.this, R.string.LuRuChaoShi, Toast.LENGTH_SHORT);
					registDialogDismiss();
					break;
				case 2: //有相同指纹
					ToastUtils.show(FingerLockUseLockDetailManagerActivity.this, R.string.YouXiangTongZhiWen, Toast.LENGTH_SHORT);
					registDialogDismiss();
					break;
				case 3:
					ToastUtils.show(FingerLockUseLockDetailManagerActivity.this, R.string.WeiZhiCuoWu, Toast.LENGTH_SHORT);
					registDialogDismiss();
					break;
				case 4:
					ToastUtils.show(FingerLockUseLockDetailManagerActivity.this, R.string.YongHuQuXiaoLuRu, Toast.LENGTH_SHORT);
					registDialogDismiss();
					break;
				case 5:
					ToastUtils.show(FingerLockUseLockDetailManagerActivity.this, R.string.LuRuZhong, Toast.LENGTH_SHORT);
					registDialogDismiss();
					break;
				case 6:
					ToastUtils.show(FingerLockUseLockDetailManagerActivity.this, R.string.YongHuYiCunZai, Toast.LENGTH_SHORT);
					registDialogDismiss();
					break;
				case SYS_ERROR_FINGERPRINT_REGISTER_BUSY:
					ToastUtils.show(FingerLockUseLockDetailManagerActivity.this, R.string.ZhiWenSuoZhengZaiLuRZ, Toast.LENGTH_SHORT);
					registDialogDismiss();
					break;
				case SYS_ERROR_FINGERPRINT_ALREADY_REGISTER:
					ToastUtils.show(FingerLockUseLockDetailManagerActivity.this, R.string.ZhiWenYiCunZai, Toast.LENGTH_SHORT);
					registDialogDismiss();
					break;
			}
		}
	};
	public void setCallback() {
		FingerLockUserManagerCallback.getInstance().setCallback(new FingerLockUserManagerInterface() {

			@Override
			public void getFingerLockUsersList(boolean isEnd, FingerLockBean mFingerLockBean) {
				// Each call carries one user and isEnd is not read. Beans for other users are
				// skipped by the uIndicator match, so only the shown user is refreshed.
				if (mFingerLockBean==null) {
					return;
				}
				if (mFingerLockBean.getuIndicator() == mCurSelectedFingerLockUser.getuIndicator()) {
					mCurSelectedFingerLockUser = mFingerLockBean;
					// runOnUiThread makes the text, adapter and visibility updates happen on the
					// UI thread, whatever thread delivers the callback.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							smartlock_name_edit.setText("" + mCurSelectedFingerLockUser.getName());
							// Mode 2 feeds the fingerprint list and mode 1 the password list. Both
							// adapters share the same bean.
							mFingerLockUserAdapter.setData(mCurSelectedFingerLockUser, 2, mDeviceInfo.UID);
							mFingerLockPasswordAdapter.setData(mCurSelectedFingerLockUser, 1, mDeviceInfo.UID);
							ListprogressBar.setVisibility(View.GONE);
							setViewState();
						}
					});
				}
			}

			@Override
			public void editFingerLockUser(boolean isSuccess) {
				if (isSuccess) {
					mHandler.sendEmptyMessage(1113);
				} else {
					mHandler.sendEmptyMessage(1114);
				}
			}

			@Override
			public void delFingerLockUser(boolean isSuccess) {
				if (isSuccess) {
					mHandler.sendEmptyMessage(1115);
				} else {
					mHandler.sendEmptyMessage(1116);
				}
			}

			@Override
			public void addFingerLockUser(boolean isSuccess, int uIndicator) {
				if (isSuccess) {
					mHandler.sendEmptyMessage(1111);
				} else {
					mHandler.sendEmptyMessage(1112);
				}
			}

			@Override
			public void openLockCallback(boolean isSuccess) {
			}
		});
	}

	/**
	 * Fingerprint-list row callback. Editing a row makes that row's bean current and opens the
	 * rename dialog; delete and register taps do nothing here.
	 */
	FingerLockUserAdapter.FingerLockUserInterface mFingerLockUserInterface = new FingerLockUserAdapter.FingerLockUserInterface() {
		@Override
		public void editFingerLockUser(FingerLockBean mFingerLockBean) {
			isEdit = true;
			mCurSelectedFingerLockUser = mFingerLockBean;
			showNameDialo();
		}

		@Override
		public void delteFingerLockUser(FingerLockBean mFingerLockBean) {
		}

		@Override
		public void registFingerLockUserID(FingerLockBean mFingerLockBean) {

		}
	};

	/**
	 * Password-list row callback with the same behaviour as the fingerprint one.
	 */
	FingerLockUserAdapter.FingerLockUserInterface mEditpassowrd = new FingerLockUserAdapter.FingerLockUserInterface() {
		@Override
		public void editFingerLockUser(FingerLockBean mFingerLockBean) {
			isEdit = true;
			mCurSelectedFingerLockUser = mFingerLockBean;
			showNameDialo();
		}

		@Override
		public void delteFingerLockUser(FingerLockBean mFingerLockBean) {
		}

		@Override
		public void registFingerLockUserID(FingerLockBean mFingerLockBean) {

		}
	};

	public void initView() {
		findViewById(R.id.title_line).setVisibility(View.VISIBLE);
		left_iv = (ImageView) findViewById(R.id.back);
		left_iv.setImageResource(R.drawable.selector_back_img);
		left_iv.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		// This check guards only the title. The lines below read mCurSelectedFingerLockUser
		// without a check, so a missing bean fails there.
		if (mCurSelectedFingerLockUser != null) {
			((TextView) findViewById(com.danale.sdk.R.id.title)).setText(mCurSelectedFingerLockUser.getName());
		}

		ListprogressBar = (ProgressBar) findViewById(R.id.ListprogressBar);
		list = (ScrollViewOfListView) findViewById(R.id.list);
		listpassword = (ScrollViewOfListView) findViewById(R.id.listpassword);
		mFingerLockUserAdapter = new FingerLockUserAdapter(this);
		mFingerLockUserAdapter.setFingerLockUserInterface(mFingerLockUserInterface);
		mFingerLockPasswordAdapter = new FingerLockUserAdapter(this);
		mFingerLockPasswordAdapter.setFingerLockUserInterface(mEditpassowrd);
		list.setAdapter(mFingerLockUserAdapter);
		listpassword.setAdapter(mFingerLockPasswordAdapter);
		findViewById(R.id.new_normallock_ll).setOnClickListener(this);
		findViewById(R.id.new_alarmlock_ll).setOnClickListener(this);
		findViewById(R.id.new_password_rel).setOnClickListener(this);
		smartlock_name_edit = (TextView) findViewById(R.id.smartlock_name_edit);
		if (smartlock_name_edit != null) {
			smartlock_name_edit.setText("" + mCurSelectedFingerLockUser.getName());
		}
		finish_commit_tv = (TextView) findViewById(R.id.finish_commit_tv);
		finish_commit_tv.setOnClickListener(this);
		findViewById(R.id.btn_edit).setOnClickListener(this);
		// Fills both lists from the intent's copy at once, before the device's list arrives in
		// onResume.
		mFingerLockUserAdapter.setData(mCurSelectedFingerLockUser, 2, mDeviceInfo.UID);
		mFingerLockPasswordAdapter.setData(mCurSelectedFingerLockUser, 1, mDeviceInfo.UID);
		timeallow_ll = (RelativeLayout) findViewById(R.id.timeallow_ll);
		timeallow_ll.setOnClickListener(this);
		timeallowdetail_tv = (TextView) findViewById(R.id.timeallowdetail_tv);
		// Must run before setTimeText, since initRepeatTime indexes mRepeatTimeList, which this
		// fills.
		getWeekArrary();
		setTimeText();
		new_user_rel = (RelativeLayout) findViewById(R.id.new_user_rel);
		new_password_ll = (LinearLayout) findViewById(R.id.new_password_ll);
	}

	/**
	 * Appends to mRepeatTimeList without clearing it, so each call adds another set of week
	 * entries.
	 */
	public void getWeekArrary() {
		mStrArray = getResources().getStringArray(R.array.week_zhou_time);
		for (int i = 0; i < mStrArray.length; i++) {
			Fixation mFixation = new Fixation();
			mFixation.time = mStrArray[i];
			mRepeatTimeList.add(mFixation);
		}
	}

	/**
	 * 为时间控件设置初始数据
	 */
	public void initTimePickData() {
		initRepeatTime();
		// 0 to 1440 minutes is the whole day, so no time window is shown. Any other pair, for
		// example 480 to 1080, sets isTimePick and is shown as a range.
		if (mCurSelectedFingerLockUser.uStartTimeMin == 0 && mCurSelectedFingerLockUser.uEndTimeMin == 1440) {
			isTimePick = false;
		} else {
			isTimePick = true;
		}
		// Minutes are multiplied by 60 because DateUtils takes seconds. For example, 480 minutes
		// becomes 28800 s.
		startTime = DateUtils.localSecToTimeNoSec(mCurSelectedFingerLockUser.uStartTimeMin * 60);
		endTime = DateUtils.localSecToTimeNoSec(mCurSelectedFingerLockUser.uEndTimeMin * 60);
	}
	public boolean setWeekText(int bWeek) {
		boolean result = true;
		switch (bWeek) {
			// bWeek is a byte, so all eight bits set arrives here as -1 after sign extension. 127
			// is the seven low bits set. Both print a single every-day range; any other value
			// returns false so the caller lists days one by one.
			case -1:
			case 127: {
				sb.append(getResources().getString(R.string.ZhouYi)+getResources().getString(R.string.Zhi)+getResources().getString(R.string.ZhouRi));
			}
			break;
			default:
				result = false;
				break;
		}
		return result;
	}

	/**
	 * 为重复时间控件设置初始数据
	 */
	public void initRepeatTime() {
		// Clearing both builders first means repeated calls from setTimeText don't pile up old day
		// names.
		sb.delete(0, sb.length());
		mSundaySB.delete(0, mSundaySB.length());
		boolean isWeekText = setWeekText(mCurSelectedFingerLockUser.bWeek);
		if (!isWeekText) {
			// Bit 0 maps to list index 6 and bits 1 to 6 map to indices 0 to 5. For example, bWeek
			// 5 (bits 0 and 2) selects index 1 then index 6, giving "<day1> <day6>". Every flag is
			// reset first so days deselected since the last call are cleared.
			for (int i = 0; i <= 6; i++) {
				int value = (mCurSelectedFingerLockUser.bWeek >> i) & 1;
				if (i == 0) {
					Fixation mFixation = mRepeatTimeList.get(6);
					mFixation.isSelect = false;
					if (value == 1) {
						mFixation.isSelect = true;
						mSundaySB.append(mFixation.time);
					}
				} else {
					Fixation mFixation = mRepeatTimeList.get(i - 1);
					mFixation.isSelect = false;
					if (value == 1) {
						mFixation.isSelect = true;
						sb.append(mFixation.time + " ");
					}
				}
			}
			sb.append(mSundaySB);
		}
	}

	/**
	 * Called for every registration result, so it checks that each dialog exists and is still
	 * showing before dismissing it.
	 */
	public void registDialogDismiss() {
		if (mRegistUserIDDialog != null && mRegistUserIDDialog.isShowing()) {
			mRegistUserIDDialog.dismiss();
		}
		if (mRegistUserPasswordDialog != null && mRegistUserPasswordDialog.isShowing()) {
			mRegistUserPasswordDialog.dismiss();
		}
	}

	/**
	 * Scans all five fingerprint slots and keeps the last one whose wId is 0, so the result is the
	 * highest free index, or -1 when no slot is free. Null entries count as not free.
	 */
	private int checkFpNum() {
		int nullIndex = -1;
		for (int i = 0; i < 5; i++) {
			if (mCurSelectedFingerLockUser.getmFingerLockID()[i] != null
					&& mCurSelectedFingerLockUser.getmFingerLockID()[i].wId == 0) {
				nullIndex = i;
			}
		}

		return nullIndex;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.left_ll:
				this.finish();
				break;
			case R.id.finish_commit_tv:
				finish();
				break;
			case R.id.btn_edit:
				// Opens the rename dialog; finish_commit_tv becomes visible after any change
				// action so the user can leave.
				showNameDialo();
				finish_commit_tv.setVisibility(View.VISIBLE);
				break;
			case R.id.new_normallock_ll: {
				// A fingerprint dialog opens only while some slot has wId 0. Its registration
				// result arrives later through the push callback and mHandler.
				int nullIndex = checkFpNum();
				if (nullIndex != -1) {
					// Argument 2 here and 1 in the alarm branch select the fingerprint kind the
					// dialog registers; the title string differs to match.
					mRegistUserIDDialog =
							new RegistUserIDDialog(this, mDeviceInfo, mCurSelectedFingerLockUser, 2, getResources().getString(R.string.TianJiaKaiSuoZhiWen));
					mRegistUserIDDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							// removeMessage on dismiss is called whether the dialog closed on a
							// result or by the user.
							mRegistUserIDDialog.removeMessage();
						}
					});
					mRegistUserIDDialog.show();
					finish_commit_tv.setVisibility(View.VISIBLE);
				} else {
					ToastUtils.showShort(FingerLockUseLockDetailManagerActivity.this, getString(R.string.ZhiWenShuLiangYiDaSX));
				}
			}
			break;
			case R.id.new_alarmlock_ll: {
				int nullIndex = checkFpNum();
				if (nullIndex != -1) {
					mRegistUserIDDialog =
							new RegistUserIDDialog(this, mDeviceInfo, mCurSelectedFingerLockUser, 1,getResources().getString(R.string.TianJiaXieChiBaoJingZW));
					mRegistUserIDDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							mRegistUserIDDialog.removeMessage();
						}
					});
					mRegistUserIDDialog.show();
					finish_commit_tv.setVisibility(View.VISIBLE);
				} else {
					ToastUtils.showShort(FingerLockUseLockDetailManagerActivity.this, getString(R.string.ZhiWenShuLiangYiDaSX));
				}
			}
			break;
			case R.id.new_password_rel: {
				int nullPasswordIndex = -1;
				// Finds the first of the three key slots whose cKey is empty and passes that index
				// to the dialog. When all three are set, a toast is shown instead.
				for (int i = 0; i < 3; i++) {
					if (mCurSelectedFingerLockUser.getmFingerLockKey()[i].cKey.isEmpty()) {
						nullPasswordIndex = i;
						break;
					}
				}
				if (nullPasswordIndex != -1) {
								mRegistUserPasswordDialog =
                                new RegistUserPasswordDialog(this, mDeviceInfo, mCurSelectedFingerLockUser, nullPasswordIndex, getResources().getString(R.string.TianJiaMiMa));
								mRegistUserPasswordDialog.show();
								finish_commit_tv.setVisibility(View.VISIBLE);
				} else {
					ToastUtils.showShort(FingerLockUseLockDetailManagerActivity.this, getString(R.string.MiMaShuLiangYiDaSX));
				}

			}
			break;
			case R.id.timeallow_ll: {
				// The bean and device are passed on, and request code 111 is matched in
				// onActivityResult together with result code 112.
				Intent mIntent = new Intent(FingerLockUseLockDetailManagerActivity.this, SmartLockSelectFingerLockAgingTimeActivity.class);
				mIntent.putExtra("FingerLockBean", mCurSelectedFingerLockUser);
				mIntent.putExtra("mDeviceInfo", mDeviceInfo);
				startActivityForResult(mIntent, 111);
				finish_commit_tv.setVisibility(View.VISIBLE);
			}
			break;
			default:
				break;
		}
	}

	private void showNameDialo() {
		// A new Dialog is built on each call. mAlertDialog always refers to the latest one, which
		// the ok and cancel handlers dismiss.
		mAlertDialog = new Dialog(FingerLockUseLockDetailManagerActivity.this, R.style.Theme_Transparent);
		View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_gateway_name_change, null);
		mAlertDialog.setCanceledOnTouchOutside(true);
		mAlertDialog.setContentView(mView);
		final TextView title_tv = (TextView) mView.findViewById(R.id.setting_title_tv);
		final EditText camera_name_et = (EditText) mView.findViewById(R.id.gateway_name_et);
		final RelativeLayout alarm_user_rel = (RelativeLayout)mView.findViewById(R.id.alarm_user_rel);
		final  ImageView alarm_user_img = (ImageView)mView.findViewById(R.id.alarm_user_img);
		final ImageView img_space = (ImageView)mView.findViewById(R.id.img_space);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_space.getLayoutParams();
		params.topMargin = dpUtils.dp2px(FingerLockUseLockDetailManagerActivity.this,10);
		final EditText finger_pwd_et = (EditText)mView.findViewById(R.id.finger_pwd_et);
		TextView name_change_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) mView.findViewById(R.id.name_change_ok);
		// The shared layout also holds password and alarm-user controls; they are hidden so only
		// the name field is shown.
		finger_pwd_et.setVisibility(View.GONE);
		alarm_user_rel.setVisibility(View.GONE);
		camera_name_et.setText("" + mCurSelectedFingerLockUser.getName());

		title_tv.setText(getString(R.string.XiuGaiZhiWenSuoYongHMC));

		name_change_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mNewfingerLockUserName = camera_name_et.getText().toString().trim();

				// The trimmed name must be non-empty and shorter than 32 bytes in the default
				// charset. On Android that is UTF-8, so ten ASCII letters (10 bytes) pass but
				// eleven CJK characters (33 bytes) are rejected.
				if (mNewfingerLockUserName.length() == 0 || StringUtils.isEmpty(mNewfingerLockUserName)) {
					getHelper().showMessage(R.string.QingShuRuMingCheng);
				} else if (mNewfingerLockUserName.getBytes().length >= 32) {
					getHelper().showMessage(R.string.MingZiGuoZhangQingZhongXSR);
				} else {
					if (mCurSelectedFingerLockUser != null) {
						// The name is written into the bean first, then the whole bean is sent.
						// The outcome returns through editFingerLockUser as code 1113 or 1114.
						mCurSelectedFingerLockUser.editNameBytesMore4Finger(mNewfingerLockUserName);
						CPPPPIPCChannelManagement.getInstance().editFingerLockUser(mDeviceInfo.UID, mCurSelectedFingerLockUser);
					}
					mAlertDialog.dismiss();
				}
			}
		});
		name_change_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				mAlertDialog = null;
			}
		});
		mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// Runs on both the ok and cancel paths, since both end in dismiss.
				isEdit = false;
			}
		});
		mAlertDialog.show();
	}

	public void showDelFingerLockUserDialog() {
		final View mView = LayoutInflater.from(this).inflate(R.layout.popup_create_group_d, null);
		((TextView) mView.findViewById(R.id.delsonsertxt)).setText(R.string.ShanChuZhiWenSuoYongH);
		Button btn_cancelsss_d = (Button) mView.findViewById(R.id.popup_create_group_cancel_d);
		Button btn_createsss_d = (Button) mView.findViewById(R.id.popup_create_group_create_d);
		// Full-screen popup: the transparent image, the cancel button and the confirm button all
		// close it.
		popupWindow_group_d = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow_group_d.setFocusable(true);
		popupWindow_group_d.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow_group_d.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow_group_d.setOutsideTouchable(true);
		mView.findViewById(R.id.tran_img).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						popupWindow_group_d.dismiss();
					}
				});
		btn_createsss_d.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mDeviceInfo != null && mCurSelectedFingerLockUser != null) {
					// Deletes by uIndicator. The result comes back through delFingerLockUser as
					// 1115 or 1116, and 1115 reloads the list.
					CPPPPIPCChannelManagement.getInstance().delFingerLockUser(mDeviceInfo.UID, mCurSelectedFingerLockUser.getuIndicator());
				}
				popupWindow_group_d.dismiss();
			}
		});
		btn_cancelsss_d.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow_group_d.dismiss();
			}
		});
		popupWindow_group_d.showAtLocation((View) findViewById(R.id.root_rel), Gravity.CENTER,0,0);
	}
	private void setJsonCmdCallback() {
		JsonCmdResultCallbackImp.getInstance().setCallback(new JsonCmdResultInterface() {
			@Override
			public void setJsonCmdResultCallback(String UID, int cmd, boolean isSuccess) {
				if(isSuccess){
					// Only command 1027 is reported on success (as the edit success code 1113).
					// Any failed command, whatever its number, is shown as an edit failure (1114).
					switch (cmd){
						case 1027: {
							mHandler.sendEmptyMessage(1113);
						}
						break;
					}
				}else{
					mHandler
							.sendEmptyMessage(1114);
				}
			}

			@Override
			public void getJsonCmdResultCallback(String UID, int cmd,final boolean isSuccess,final int mode,final JSONCMDIO jsoncmdio) {
			}
		});
	}
	public void setTimeText(){
		// initTimePickData rebuilds sb and the isTimePick flag from the current bean, so this
		// method also reflects bWeek and time values changed in onActivityResult.
		initTimePickData();
		startTime = DateUtils.localSecToTimeNoSec(mCurSelectedFingerLockUser.uStartTimeMin * 60);
		endTime = DateUtils.localSecToTimeNoSec(mCurSelectedFingerLockUser.uEndTimeMin * 60);
		if(isTimePick){
			// The weekday text is followed either by a start-end range or by the whole-day string.
			timeallowdetail_tv.setText(sb+" "+ startTime + "-"+ endTime);
		}else {
			timeallowdetail_tv.setText(sb+" "+getResources().getString(R.string.QuanTianHou));
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Missing extras fall back to 0 for bWeek and -1 for both times; these values are stored
		// in the bean and drawn without further checks.
		if(requestCode == 111 && resultCode == 112){
			mCurSelectedFingerLockUser.bWeek =   (byte) data.getByteExtra("bWeek", (byte) 0);
			mCurSelectedFingerLockUser.uStartTimeMin =   data.getIntExtra("startTime", -1);
			mCurSelectedFingerLockUser.uEndTimeMin =   data.getIntExtra("endTime", -1);
			setTimeText();
		}
	}

	private void setViewState(){
		// The add-fingerprint row is shown only while checkFpNum finds a free slot. The
		// add-password row is shown only while one of the three keys is empty. Both are
		// re-evaluated after each list refresh.
		int nullIndex = checkFpNum();
		if (nullIndex == -1) {
			if(new_user_rel!=null){
				new_user_rel.setVisibility(View.GONE);
			}
		} else {
			if(new_user_rel!=null){
				new_user_rel.setVisibility(View.VISIBLE);
			}
		}
		int nullPasswordIndex = -1;
		for (int i = 0; i < 3; i++) {
			if (mCurSelectedFingerLockUser.getmFingerLockKey()[i].cKey.isEmpty()) {
				nullPasswordIndex = i;
				break;
			}
		}
		if (nullPasswordIndex == -1) {
			if(new_password_ll!=null){
				new_password_ll.setVisibility(View.GONE);
			}
		} else {
			if(new_password_ll!=null){
				new_password_ll.setVisibility(View.VISIBLE);
			}
		}
	}
}
