/*
 * Lets the user enter or obtain a 20-character camera UID and passes it, with the add type, entry
 * way and hasAdd flag read from the incoming intent, to one of two configuration screens. If the
 * UID is already in MainCameraFragment.DeviceList, a full-screen popup offers to delete the
 * existing device (channels, snapshot files, database rows, notification tag) and continue with
 * the same UID, or to close with result 1114. A 1114 result from the configuration screen is
 * forwarded the same way. Touch and focus listeners hide the extra next button and the keyboard.
 */
package com.sylato;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.LanSearchResult;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NotificationTagManager;
import com.sylato.util.StringUtils;
import com.sylato.util.UIFuntionUtil;
import com.velbevo.ConfigAddDeviceInfoActivity;
import com.velbevo.ConfigAddVelbevoDeviceInfoActivity;
import com.zbar.lib.CaptureActivity;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.util.Iterator;

/**
 * @Description:动态配置摄像机
 */
public class AddDeivceMatch_UID_Activity extends BaseActivity implements
		View.OnClickListener , View.OnLayoutChangeListener  {
	private static String TAG = "AddDeivceMatchActivity";
	
	private TextView title;
	private ImageView back;
	private EditText cameraUidBarcode_et;
	private ProgressDialog progressdlg = null;
	private PopupWindow mSystemPromptDialog;
	private View activityRootView;
	private int screenHeight = 0; // 屏幕高度
	private int keyHeight = 0; // 键盘高度
	/**
	 * Overwritten in onCreate; when the extra is missing it becomes 65280, not -1.
	 */
	private int addType = -1;
	private LanSearchResult mLanSearchResult;
	/**
	 * Passed through unchanged to the configuration screen; -1 when the caller sent none.
	 */
	private int enterType; 
	private boolean hasAdd;
	private TextView next_step_tv;
	private TextView right2_tv;

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_add_device_uid);
		// An add type of 1 switches the title and tips text in initView; any other value uses the
		// default camera title.
		addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", 65280);
		enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
		hasAdd = getIntent().getBooleanExtra("hasAdd",false);
		initView();
	}

	private void initView() {
		this.back = ((ImageView) findViewById(R.id.back));
		this.title = ((TextView) findViewById(com.danale.sdk.R.id.title));
		
		right2_tv = (TextView) findViewById(R.id.right2_tv);
		right2_tv.setText("" + getText(R.string.XiaYiBu));
		// Starts hidden; touching the root or losing focus hides it again, and nothing in this
		// class makes it visible.
		right2_tv.setVisibility(View.GONE);
		right2_tv.setOnClickListener(this);
		
		TextView tips_tv = (TextView) findViewById(R.id.tips_tv);
		if (addType == 1) {
			title.setText(getResources().getString(R.string.TianJiaLuXiangJiSheB));
			tips_tv.setText(R.string.NiKeYiShuRuUIDMTJSXJ);
		} else {
			title.setText(getResources().getString(R.string.TianJiaSheXiangJi));
		}
		this.back.setImageResource(R.drawable.selector_back_img);
		this.back.setVisibility(View.VISIBLE);

		cameraUidBarcode_et = (EditText) findViewById(R.id.camera_uid_barcode_et);
		findViewById(R.id.left_ll).setOnClickListener(this);

		next_step_tv = (TextView) findViewById(R.id.next_step_tv);
		next_step_tv.setOnClickListener(this);
		// Only the button style changes with this flag; its click still runs inspection().
		if(UIFuntionUtil.isKannSkyAddView()){
			findViewById(R.id.next_step_tv).setBackgroundResource(R.drawable.selector_velbevo_btn);
			((TextView)findViewById(R.id.next_step_tv)).setTextColor(getResources().getColor(R.color.white));
		}
		cameraUidBarcode_et.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		progressdlg = new ProgressDialog(this);
		cameraUidBarcode_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int heightDiff, KeyEvent event) {
				Log.d("", "sssssssssssssssssssss heightDiff="+heightDiff);
			    switch (heightDiff) {
			    case EditorInfo.IME_ACTION_NEXT:
			    	cameraUidBarcode_et.clearFocus();
					InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
					if(imm.isActive()){
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
					}
			        inspection();
			        // Returning true consumes the action after the keyboard is hidden and the UID
			        // is checked; any other action returns false and keeps its default handling.
			        return true;
			    default:
			        return false;
			    }
			}
		});
		
		activityRootView = findViewById(R.id.activityRoot);
		
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); // 屏幕高度
		// Threshold used by onLayoutChange; e.g. a 1920-pixel-high screen gives 640.
		keyHeight = screenHeight / 3;// 弹起高度为屏幕高度的1/3	
		
		// Only logs the height difference between the window root and the activity root; it
		// changes no state.
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		
		@Override
		public void onGlobalLayout() {
		    int heightDiff = activityRootView.getRootView().getHeight() - (activityRootView.getHeight());
		    Log.d("", "sssssssssssssssssssss heightDiff="+heightDiff);
			    
		}
		});
		
		((RelativeLayout)activityRootView).setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				right2_tv.setVisibility(View.GONE);
				cameraUidBarcode_et.clearFocus();
				 // A touch anywhere on the root hides the button, clears focus and closes the
				 // keyboard; with no focused view it returns false so the touch is not consumed.
				 InputMethodManager   imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);        
				 View focusView = getCurrentFocus();
				 if (focusView == null) {
					 return false;
				 }
			     return    imm.hideSoftInputFromWindow( focusView.getWindowToken(), 0);
			}});// 启用编辑框焦点变化监听
		
		cameraUidBarcode_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					right2_tv.setVisibility(View.GONE);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_step_tv:
		case R.id.right2_tv:
			inspection();
			break;
		case R.id.ll_scan_barcode:
			scanBarCode();
			break;
		case R.id.ll_lan_search:
			lanSearch();
			break;
		case R.id.left_ll:
			finish();
			break;
		}
	}

	private void scanBarCode() {
		progressdlg.setMessage(getResources().getString(
				R.string.TianJiaSheXiangJi));
		progressdlg.setCancelable(false);
		progressdlg.show();

		Intent intent = new Intent(this.getApplicationContext(),
				CaptureActivity.class);
		// Request code 0 is matched in onActivityResult together with RESULT_OK.
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	private void lanSearch() {
		Intent intent = new Intent(this.getApplicationContext(),
				AddDeivceLanSearchActivity.class);
		// Request code 1 is the one whose RESULT_OK data is read as a LanSearchResult.
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * @Description:点击添加按钮
	 */
	private void inspection() {
		String uidCode = cameraUidBarcode_et.getText().toString().toUpperCase();
		if (uidCode.length() != 20) {
			getHelper().showMessage(R.string.BianHaoBiXuShuRu20GZF);
		} else {
			if (checkCameraUid(uidCode)) {
				// If the duplicate popup is already showing it is placed again instead of
				// inflating a second one.
				if(mSystemPromptDialog!=null&&mSystemPromptDialog.isShowing()){
					mSystemPromptDialog.showAtLocation((View) findViewById(R.id.activityRoot), Gravity.CENTER,0, 0);
				}else{
					showAlreadyAddDialog(uidCode);
				}
			} else {
				goNext(uidCode);
			}
		}
	}
	
	/**
	 * 直接跳转页面
	 */
	public void goNext(String uidCode){
		Intent intent = null;
		// Both targets receive the same four extras; the flag only chooses which screen handles
		// them.
		if (UIFuntionUtil.showKaanskySetUpDev()) {
			 intent = new Intent(this,ConfigAddVelbevoDeviceInfoActivity.class);
		} else {
			intent = new Intent(this,ConfigAddDeviceInfoActivity.class);
		}
		intent.putExtra("SCANRESULT_STR",uidCode);
		intent.putExtra("ADDTYPE_CONFIG_STR",addType);
		intent.putExtra("ENTERCONFIGWAY_CONFIG_STR",enterType);
		intent.putExtra("hasAdd",hasAdd);
		// Request code 1113; a 1114 result from it makes this screen forward that result and
		// finish.
		startActivityForResult(intent, 1113);
	}
	
	/**
	 * 检测该SN摄像机是否存在时的弹出框
	 */
	public void showAlreadyAddDialog(final String uid){
		View mView = getLayoutInflater().inflate(R.layout.dialog_system_private,null);
		// Width and height of -1 (MATCH_PARENT) make the popup cover the whole screen.
		mSystemPromptDialog = new PopupWindow(mView, -1, -1);
		TextView priavte_set_tv = (TextView) mView.findViewById(R.id.priavte_set_tv);
		FrameLayout yes_tv_fl = (FrameLayout) mView.findViewById(R.id.yes_tv_fl);
		FrameLayout no_tv_fl = (FrameLayout) mView.findViewById(R.id.no_tv_fl);
		TextView content_tv = (TextView) mView.findViewById(R.id.content_tv);
		RelativeLayout control_rel = (RelativeLayout) mView.findViewById(R.id.control_rel);
		final TextView private_important_tv = (TextView) mView.findViewById(R.id.private_important_tv);
		//赋值
		private_important_tv.setText(R.string.TiShi);
		//子弹出框
		content_tv.setText(R.string.SheBeiYiCunZaiShiFZXPZ);
		priavte_set_tv.setVisibility(View.GONE);
		control_rel.setVisibility(View.VISIBLE);
		yes_tv_fl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// delDevice continues to goNext with the same UID, so the popup is dismissed
					// after the next screen has been started.
					delDevice(uid);
					mSystemPromptDialog.dismiss();
				}
			});
		no_tv_fl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				// 1114 tells the calling screen to forward the result and close as well.
				setResult(1114, mIntent);
				finish();
			}
		});
		mSystemPromptDialog.showAtLocation((View) findViewById(R.id.activityRoot), Gravity.CENTER,0, 0);
	}
	
	/**
	 * 处理扫描回调/局域网搜索传值
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dismissed on every result, whichever child screen returned.
		progressdlg.dismiss();

		// 处理扫描结果（在界面上显示）
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			String mScanCameraUIDStr = data.getStringExtra("SCAN_RESULT");
			if (mScanCameraUIDStr == null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					mScanCameraUIDStr = bundle.getString("result");
				}
			}
			if (mScanCameraUIDStr != null) {
				// Longer strings keep only single upper-case letters and digits; strings of 20 or
				// fewer characters only have their dashes removed below.
				if (mScanCameraUIDStr.length() > 20) {
					String mtempUIDStr = "";
					for (int i = 0; i < mScanCameraUIDStr.length(); i++) {
						if (mScanCameraUIDStr.substring(i, i + 1).matches(
								"[A-Z0-9]{1}"))
							mtempUIDStr += mScanCameraUIDStr
									.substring(i, i + 1);
					}
					mScanCameraUIDStr = mtempUIDStr;
				}
				// 处理结果，去除" - "
				cameraUidBarcode_et.setText(StringUtils.replaceStr(mScanCameraUIDStr, "-", ""));
			}
		} else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			//请求搜索，并手动配置添加
			mLanSearchResult = (LanSearchResult) data.getExtras().getParcelable("lanSearchInfo");
			if (null != mLanSearchResult) {
				cameraUidBarcode_et.setText(mLanSearchResult.UID);
			}
		} else if(requestCode == 1113 && resultCode==1114){
			setResult(resultCode, data);
			AddDeivceMatch_UID_Activity.this.finish();
		}
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		//old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值
		System.out.println(oldLeft + " " + oldTop +" "+ oldRight + " "+ oldBottom);
		System.out.println(left + " " + top +" "+ right + " "+ bottom);
		
		// Both branches are empty; they only compare the bottom change against keyHeight and skip
		// layouts where either bottom is 0.
		if( (oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > keyHeight))) {
		}
      else if(  oldBottom != 0 && bottom != 0 &&(bottom - oldBottom > keyHeight)){
		}
	}

	/**
	 * @Description:检测该SN摄像机是否存在
	 */
	private boolean checkCameraUid(String uid) {
		Iterator<DeviceInfo> mDeviceInfo = MainCameraFragment.DeviceList
				.iterator();
		while (mDeviceInfo.hasNext()) {
			if (uid.equalsIgnoreCase(mDeviceInfo.next().UID)) {
				return true;
			}
		}
		return false;
	}
	
	public void delDevice(final String uidCode){
		
		// If no matching device is found, nothing is removed and goNext is not called, so the
		// screen stays open.
		DeviceInfo device = MainCameraFragment.getexistDevice(uidCode);
		if (null != device) {
			// The in-memory lists are updated first, before the channels are stopped.
			MainCameraFragment.DeviceList.remove(device);
			MainCameraFragment.DeviceList_SearchHistory.remove(device);
			// 停止视频，语音
			CPPPPIPCChannelManagement.getInstance().StopPPPP(device.UID);
			CPPPPChannelManagement.getInstance().StopPPPP(device.UID);

			CPPPPIPCChannelManagement.getInstance().removeCameraItem(
					device.UID);
			CPPPPChannelManagement.getInstance().removeCameraItem(
					device.UID);

			DatabaseManager db = new DatabaseManager(this);
			SQLiteDatabase mSqLiteDatabase = db.getReadableDatabase();
			// "_id LIMIT 4" in the order-by argument limits the rows to the first four snapshots
			// by _id; column index 2 is file_path.
			Cursor cursor = mSqLiteDatabase
					.query("snapshot", new String[] { "_id",
							"dev_uid", "file_path", "time" },
							"dev_uid = ?", new String[] { device.UID },
							null, null, "_id LIMIT 4");
			while (cursor.moveToNext()) {
				File file = new File(cursor.getString(2));
				// Only files that still exist are deleted; missing paths are skipped.
				if (file.exists())
					file.delete();
			}
			NotificationTagManager.getInstance().removeTag(
					device.UID);
			// Rows are removed after the files, because the file paths are read from those rows.
			db.removeSnapshotByUID(device.UID);
			db.removeDeviceByUID(device.UID);
			MainCameraFragment.DeviceList.remove(device);
			MainCameraFragment.DeviceList_SearchHistory
					.remove(device);
			// The cursor and the database are closed only after all rows have been read and
			// removed.
			cursor.close();
			mSqLiteDatabase.close();
			// After the removal, configuration starts as if the UID were new.
			goNext(uidCode);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {  
	        // Only logs the key code; the event is still passed on through the superclass.
	        Log.d("", "sssssssssssssssssssss heightDiff="+event.getKeyCode());
	        return super.dispatchKeyEvent(event);  
	}
}
