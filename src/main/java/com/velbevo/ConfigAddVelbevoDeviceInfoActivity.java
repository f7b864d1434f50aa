/*
 * Collects a name and password for a device being added and registers it, returning result 1114 to
 * the caller. The device is identified either by a LAN search result passed in the "deviceInfo2"
 * extra or by a scanned UID string. When a user is logged in (MainCameraFragment.loginUserUI),
 * registration goes through EyedotRegisteredUtil.addDevice on a MyHttpThread, and the outcome is
 * posted back to the UI thread. Otherwise the device is written through DatabaseManager, and the
 * returned row id travels back in the "db_id" extra. goNext shows the success toast, sets
 * UbiaApplication.add_mycamera and closes the screen.
 */
package com.velbevo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.LanSerchNVRResult;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NotificationTagManager;
import com.sylato.util.AddDeviceDrawableHelper;
import com.sylato.util.DeviceTypeName;
import com.sylato.util.EyedotRegisteredUtil;
import com.sylato.util.MyHttpThread;
import com.sylato.util.StringUtils;
import com.zhishi.NVRIPC.R;

/**
 * 设备信息设置
 */
public class ConfigAddVelbevoDeviceInfoActivity  extends BaseActivity implements View.OnClickListener {

	
	private ImageView back;
	private TextView title;

	private EditText device_name_edit;
	private EditText device_pwd_edit;
	
	private TextView camera_reset_next;	

	private LanSerchNVRResult deviceInfo;
	private String device_name;
	private String device_pwd;
	
	private String scanResult;

	private int addType=-1;
	private int enterTyp = -1;
	private long db_id;
	private boolean hasAdd;
	private int faceDirection = -1;
	private boolean isVRmode = false;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.velbevo_device_add_activity);
		
		// When the extra is missing addType stays -1, which triggers the bundle fallback below;
		// there bundle.getInt returns 0 if the key is still absent.
		addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
		enterTyp = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
		scanResult = getIntent().getStringExtra("SCANRESULT_STR");
		scanResult = StringUtils.dealUIDData(scanResult);
		
		
		hasAdd = getIntent().getBooleanExtra("hasAdd",false);
		Bundle bundle = getIntent().getExtras();
		// A non-null deviceInfo selects the LAN search path; null selects the QR scan path in both
		// onClick and addDeviceToLocalDB.
		deviceInfo = (LanSerchNVRResult)bundle.getSerializable("deviceInfo2");
		if(addType == -1){
			addType = bundle.getInt("ADDTYPE_CONFIG_STR");
			hasAdd = bundle.getBoolean("hasAdd");
		}
		
		initView();
	}
	

	private void initView() {

		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.TianJiaSheBei));

		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		
		device_name_edit = (EditText) findViewById(R.id.device_name_edit);
		device_pwd_edit = (EditText) findViewById(R.id.device_pwd_edit);
		
		camera_reset_next = (TextView) findViewById(R.id.camera_reset_next);
		camera_reset_next.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.camera_reset_next:
				device_name = device_name_edit.getText().toString();
				device_pwd = device_pwd_edit.getText().toString();
				// Only the password is required; an empty name is filled in below.
				if(StringUtils.isEmpty(device_pwd)){
					showToast(R.string.QingShuRuMiMa);
					return;
				}
				
				String uid;
				if(deviceInfo!=null){
					uid = StringUtils.dealUIDData(deviceInfo.UID);
				}else{
					uid = StringUtils.dealUIDData(scanResult);
				}
				
				// 设备名为空时，自动以型号名（或录像机名称）+UID前3位作为设备昵称
				if (StringUtils.isEmpty(device_name) && (uid.length()>4)) {
					if(addType == 0xff00){
						String deviceMode = AddDeviceDrawableHelper.getDeviceMode();
		     			String modeName = DeviceTypeName.getDeviceModeName(deviceMode);
		     			device_name = modeName + uid.substring(0, 3);
					}else{
						device_name=getString(R.string.LuXiangJi)+uid.substring(0, 3);
					}
				}
								
				// Registration starts only for UIDs longer than 10 characters; a shorter UID
				// leaves the click with no effect.
				if(uid.length()>10){
					addDeviceToLocalDB();
				}
				break;
			case R.id.left_ll:
				finish();
				break;
			default:
				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child result coming back with code 1114 for request 1113 is passed up unchanged, and
		// this screen closes.
		if(requestCode == 1113 && resultCode==1114){
			setResult(1114,data);
			finish();
		}
	}

	private void addDeviceToLocalDB(){
		boolean isHas = false;
		// The existing-device lookup uses the normalized scanned UID.
		DeviceInfo mDeviceInfo = MainCameraFragment.getLoaclDevice(StringUtils.dealUIDData(scanResult));
		if(mDeviceInfo != null){
			isHas = true;
		}
		
		if ((isVRmode && faceDirection==-1)) {
			getHelper().showMessage(R.string.QingXuanZeSheXiangJiAZFX);
		} else if (isHas) {
			getHelper().showMessage(R.string.GaiSheYingJiYiCunZQSRLYGBH);
			Intent mIntent = new Intent();
			setResult(1114, mIntent);
			finish();
		} else {
			if(deviceInfo==null){//二维码扫描进入
				if(MainCameraFragment.loginUserUI()) {
					// The registration call runs off the UI thread; the toast, goNext and error
					// reporting must come back through runOnUiThread because they touch views and
					// finish the activity.
					MyHttpThread myHttpThread = new MyHttpThread() {
						@Override
						public void doWork() {
							final boolean isSuccess = EyedotRegisteredUtil.addDevice(StringUtils.dealUIDData(scanResult), device_pwd, device_name);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (isSuccess) {
										NotificationTagManager.getInstance().addTag(StringUtils.dealUIDData(scanResult));
										Toast.makeText(ConfigAddVelbevoDeviceInfoActivity.this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
										goNext();
									} else {
										// On failure the shared EyedotRegisteredUtil.errorCode is
										// reported and the screen stays open, so the user can
										// retry.
										UbiaApplication.getInstance().errorMsg(EyedotRegisteredUtil.errorCode);
									}
								}
							});
						}
					};
					myHttpThread.start();
				}else {
					// Offline insert with user "admin" and the entered password; the
					// addType-derived flag is 0 when addType is 1, else 1. The channel and AP-mode
					// fields are 0 here, whereas the LAN path copies them from deviceInfo.
					db_id = new DatabaseManager(this).addDevice(device_name, StringUtils.dealUIDData(scanResult),
							"", "", "admin", device_pwd, 3, 0, 0, 0, 0, 4, addType == 1 ? 0 : 1, faceDirection, isVRmode ? 1 : 0);
					NotificationTagManager.getInstance().addTag(StringUtils.dealUIDData(scanResult));
					goNext();
				}
			}
			else{//局域网搜索进入
				if(MainCameraFragment.loginUserUI()) {
					MyHttpThread myHttpThread = new MyHttpThread() {
						@Override
						public void doWork() {
							final boolean isSuccess = EyedotRegisteredUtil.addDevice(deviceInfo.UID, device_pwd, device_name);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (isSuccess) {
										NotificationTagManager.getInstance().addTag(deviceInfo.UID);
										Toast.makeText(ConfigAddVelbevoDeviceInfoActivity.this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
										goNext();
									} else {
										UbiaApplication.getInstance().errorMsg(EyedotRegisteredUtil.errorCode);
									}
								}
							});
						}
					};
					myHttpThread.start();
				}else{
					db_id = new DatabaseManager(this).addDevice(device_name, deviceInfo.UID, "", "", "admin", device_pwd, 3, 0, 0, deviceInfo.getDwSupportMaxChannelNs(), deviceInfo.getFgSupportApMode(), 4, addType == 1 ? 0 : 1, faceDirection, isVRmode ? 1 : 0);
					NotificationTagManager.getInstance().addTag(deviceInfo.UID);
					goNext();
				}
			}

		}
	}
	/**
	 * On the logged-in paths db_id is never assigned here, so it is sent as 0.
	 */
	public void goNext(){
		Toast.makeText(this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();  
		UbiaApplication.add_mycamera = true;
		Intent mIntent = new Intent();
		mIntent.putExtra("db_id", db_id);
		setResult(1114, mIntent);
		finish();
	}
	
}
