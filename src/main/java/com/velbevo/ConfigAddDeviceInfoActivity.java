/*
 * Collects a name and password for a device identified either by a scanned UID or by a LAN search
 * result, then adds it through an account server call or straight into the local database.
 * onCreate reads the intent extras, initView fills the form with defaults, and setDeviceName
 * builds a suggested name from the UID. Toggle taps flip isNVR, isVRmode or faceDirection and
 * repaint their icons. The finish button checks the input and runs addDeviceToLocalDB, whose
 * successful paths end in goNext, returning result code 1114 to the caller.
 */
package com.velbevo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.LanSerchNVRResult;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.AddDeviceDrawableHelper;
import com.sylato.util.DeviceTypeName;
import com.sylato.util.EyedotRegisteredUtil;
import com.sylato.util.MyHttpThread;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.EditTextDrawable;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhishi.NVRIPC.R;

/**
 * wifi等配置设备
 */
public class ConfigAddDeviceInfoActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView back;
	private TextView title;
	private EditText login_camera_name_et;
	private EditTextDrawable login_pwd_et2;
	private Button finish_bt;
	private ImageView camera_login_uid_delete2,device_pwd_div;
	private TextView device_name2,selectuid_tv;
	/**
	 * Device UID from the intent, upper-cased; after StringUtils.dealUIDData it is the key for the
	 * duplicate lookup and for manual adds.
	 */
	private String scanResult;
	private boolean hasAdd;//是否扫描仪添加摄像机
	/**
	 * Row id from DatabaseManager.addDevice, sent back by goNext; the server-registration paths
	 * never assign it, so they return its previous value, 0 unless set earlier.
	 */
	private long db_id ;
	/**
	 * Starts from the ADDTYPE_CONFIG_STR extra; 1 selects the R.string.LuXiangJi name and a 0
	 * device flag in addDevice, 65280 enables the VR and face-direction controls, and the "13"
	 * variant rewrites it from isNVR before saving.
	 */
	private int addType=-1;
	/**
	 * Prefilled in the name field and passed as the account name of every local add, while
	 * defaultPwd is prefilled as the password.
	 */
	private final static String defaultName = "admin";
	private final static String defaultPwd =  "admin";
	private String device_name;
	private  String device_pwd;
	/**
	 * LAN search result from the deviceInfo2 extra; null selects the manual branches of
	 * setDeviceName and addDeviceToLocalDB.
	 */
	private LanSerchNVRResult deviceInfo;
	private ImageView face_horizon_iv,face_down_iv;
	private LinearLayout vrmode_mark_change_ll;
	private RelativeLayout pwd_rel,nvr_rel,title_rel;
	private ImageView vrmode_mark_iv;

	private int faceDirection=-1;//2倒置 4水平
	/**
	 * Read only by switchCameraType and by the "13" branch of addDeviceToLocalDB.
	 */
	private boolean isNVR=false;
	/**
	 * Saved as 1 or 0; while true, a save is refused until faceDirection leaves -1.
	 */
	private boolean isVRmode=false;
	private ImageView ipc_nvr_img;
	private CheckBox nvr_radiobtn;
	private String nickName;
	private View title_line;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Version suffix "13" picks the alternate layout, whose title bar and NVR toggle views
		// initView looks up under the same check.
		if(UbiaApplication.getInstance().getVersionNameSub().equals("13")) {
			setContentView(R.layout.keerper_add_device_login_camera);
		}else{
			setContentView(R.layout.activity_add_device_login_camera);
		}
		// SCANRESULT_STR is required, since toUpperCase runs directly on the extra.
		scanResult=getIntent().getStringExtra("SCANRESULT_STR").toUpperCase();
		hasAdd=getIntent().getBooleanExtra("hasAdd", false);
		addType=getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
		// getSerializable gives null when deviceInfo2 is absent, but getExtras itself must be
		// non-null here.
		deviceInfo=(LanSerchNVRResult) (((LanSerchNVRResult) getIntent().getExtras().getSerializable("deviceInfo2")));
		initView();
	}

	private void initView() {
		back=(ImageView)findViewById(R.id.back);
		title=(TextView)findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.SheBeiZaiXian));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		if (UbiaApplication.getInstance().getVersionNameSub().equals("13")) {
			title_rel = (RelativeLayout) findViewById(R.id.title_father);
			if (!UIFuntionUtil.isKeeperplus()) {
				title_rel.setBackgroundColor(getResources().getColor(R.color.ap_titile_color));
			}
			title_line = (View) findViewById(R.id.title_line);
			title_line.setVisibility(View.GONE);
			title.setText(R.string.TianJiaSheBei);
			nvr_rel=(RelativeLayout)findViewById(R.id.nvr_rel);
			ipc_nvr_img=(ImageView)findViewById(R.id.ipc_nvr_img);
			ipc_nvr_img.setOnClickListener(this);
			nvr_rel.setOnClickListener(this);
		}
		
		selectuid_tv=(TextView)findViewById(R.id.selectuid_tv);
		device_name2=(TextView)findViewById(R.id.device_name2);
		if (UIFuntionUtil.showHAICHUI()) {
			if (addType == 1)
				device_name2.setText(R.string.JingShiZhuJiMingCheng);
		}
		login_camera_name_et=(EditText)findViewById(R.id.login_camera_name_et);
		login_pwd_et2=(EditTextDrawable)findViewById(R.id.login_pwd_et2);
		finish_bt=(Button)findViewById(R.id.finish_bt);
		
		selectuid_tv.setText(scanResult);
		login_camera_name_et.setText(defaultName);
		finish_bt.setText(R.string.XiaYiBu);
		finish_bt.setOnClickListener(this);
		pwd_rel =  (RelativeLayout)findViewById(R.id.pwd_rel);
		device_pwd_div = (ImageView)findViewById(R.id.device_pwd_div);
		device_pwd_div.setVisibility(View.GONE);
		
		findViewById(R.id.left_ll).setOnClickListener(this);
		{
			findViewById(R.id.device_name_div).setVisibility(View.GONE);
			findViewById(R.id.device_name_div2).setVisibility(View.VISIBLE);
			{
				pwd_rel.setVisibility(View.VISIBLE);
				login_pwd_et2.setText(defaultPwd);
				device_pwd_div.setVisibility(View.VISIBLE);
				finish_bt.setText(R.string.WanCheng);
			}
			findViewById(R.id.device_name_div).setVisibility(View.VISIBLE);
			findViewById(R.id.device_name_div2).setVisibility(View.GONE);
		}
		new PasswordUnSeeUtil(this, login_pwd_et2).pwdUnSee(R.drawable.add_icon_seen_press,R.drawable.add_icon_seen);
		String mode=AddDeviceDrawableHelper.getDeviceMode();
		setDeviceName(mode);
		// The visible-then-gone calls leave both VR rows hidden; switchFaceDirection with
		// faceDirection -1 changes no icon, and switchVRmode with isVRmode false keeps
		// vrmode_mark_change_ll hidden.
		if (addType==65280) {
			face_horizon_iv=(ImageView)findViewById(R.id.face_horizon_iv);
			face_down_iv=(ImageView)findViewById(R.id.face_down_iv);
			vrmode_mark_iv=(ImageView)findViewById(R.id.vrmode_mark_iv);
			vrmode_mark_change_ll=(LinearLayout)findViewById(R.id.vrmode_mark_change_ll);
			findViewById(R.id.face_down_ll).setOnClickListener(this);
			findViewById(R.id.face_horizon_ll).setOnClickListener(this);
			findViewById(R.id.face_down_iv).setOnClickListener(this);
			findViewById(R.id.face_horizon_iv).setOnClickListener(this);
			findViewById(R.id.vrmode_mark_change_rl).setOnClickListener(this);
			findViewById(R.id.vrmode_mark_change_rl).setVisibility(View.VISIBLE);
			findViewById(R.id.vrmode_mark_change_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.vrmode_mark_change_rl).setVisibility(View.GONE);
			findViewById(R.id.vrmode_mark_change_ll).setVisibility(View.GONE);
			switchFaceDirection();
			switchVRmode();
		}else {
			findViewById(R.id.vrmode_mark_change_rl).setVisibility(View.GONE);
			findViewById(R.id.vrmode_mark_change_ll).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Suggests a label plus StringUtils.substring(uid, 0, 3); for UID "ABC1234" with addType 1 the
	 * field becomes the R.string.LuXiangJi text plus " ABC". With deviceInfo present, the isNVR
	 * and iscamera results are overwritten by the addType choice right after, so only addType
	 * decides the name.
	 */
	private void setDeviceName(String mode) {
		String DefaultName=DeviceTypeName.getDeviceModeName(mode);
		if (deviceInfo!=null) {
			if (deviceInfo.isNVR) {
				login_camera_name_et.setText(getString(R.string.LuXiangJi)+" "+StringUtils.substring(deviceInfo.UID,0,3));
			}
			if (deviceInfo.iscamera) {
				login_camera_name_et.setText(DefaultName+" "+StringUtils.substring(deviceInfo.UID,0,3));
			}
			if (addType==1) {
				login_camera_name_et.setText(getString(R.string.LuXiangJi)+" "+StringUtils.substring(deviceInfo.UID,0,3));	
			}else {
				login_camera_name_et.setText(DefaultName+" "+StringUtils.substring(deviceInfo.UID,0,3));
			} 
			selectuid_tv.setText(deviceInfo.UID);
		}else {
			if (addType==1) {
				login_camera_name_et.setText(getString(R.string.LuXiangJi)+" "+StringUtils.substring(scanResult, 0, 3));
			}else {
				login_camera_name_et.setText(DefaultName+" "+StringUtils.substring(scanResult, 0, 3));
			}
			selectuid_tv.setText(scanResult);
		}
		
	}

	/**
	 * Lights one of the two direction icons: 2 lights face-down, 4 lights horizontal, and any
	 * other value leaves both as they are.
	 */
	protected void switchFaceDirection() {
		if (2==faceDirection) {
			face_down_iv.setImageResource(R.drawable.facedown_on);
			face_horizon_iv.setImageResource(R.drawable.facefront);
		}else if (4==faceDirection) {
			face_down_iv.setImageResource(R.drawable.facedown);
			face_horizon_iv.setImageResource(R.drawable.facefront_on);
		}
	}
	/**
	 * Renames from scanResult, not deviceInfo.UID; when isSineojiName holds, the switch shows off
	 * and the name is "Sineoji" plus the prefix with no space, whatever isNVR is.
	 */
	public void switchCameraType() {
		if(UIFuntionUtil.isSineojiName()){
			ipc_nvr_img.setImageResource(R.drawable.setting_switch_off);
			ipc_nvr_img.setImageResource(R.drawable.setting_switch_off);
			login_camera_name_et.setText("Sineoji" + StringUtils.substring(scanResult, 0, 3));
		}else{

			if (isNVR) {
				login_camera_name_et.setText(getString(R.string.LuXiangJi) + " " + StringUtils.substring(scanResult, 0, 3));
				ipc_nvr_img.setImageResource(R.drawable.setting_switch_on);
				ipc_nvr_img.setImageResource(R.drawable.setting_switch_on);

			} else {
				ipc_nvr_img.setImageResource(R.drawable.setting_switch_off);
				ipc_nvr_img.setImageResource(R.drawable.setting_switch_off);
				login_camera_name_et.setText(getString(R.string.SheXiangJi) + " " + StringUtils.substring(scanResult, 0, 3));
			}
		}
	}
	/**
	 * The direction row is shown only while VR mode is on, so the direction icons can be tapped
	 * before the save check in addDeviceToLocalDB passes.
	 */
	protected void switchVRmode() {
		if (isVRmode) {
			vrmode_mark_iv.setImageResource(R.drawable.setting_switch_on);
			vrmode_mark_iv.setImageResource(R.drawable.setting_switch_on);
		}else {
			vrmode_mark_iv.setImageResource(R.drawable.setting_switch_off);
			vrmode_mark_iv.setImageResource(R.drawable.setting_switch_off);
		}
		if (isVRmode) {
			vrmode_mark_change_ll.setVisibility(View.VISIBLE);
		}else {
			vrmode_mark_change_ll.setVisibility(View.GONE);
		}
	}
	/**
	 * Each toggle case flips its flag before calling its repaint method, so the repaint always
	 * sees the new value.
	 */
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.finish_bt:
			device_name=login_camera_name_et.getText().toString();
			device_pwd=login_pwd_et2.getText().toString();
			// Both fields must be non-empty; the values are captured here, before
			// addDeviceToLocalDB may rewrite the name field.
			if (StringUtils.isEmpty(device_name)||StringUtils.isEmpty(device_pwd)) {
				showToast(R.string.QingWanShanPeiZhiXinX);
			}else {
				addDeviceToLocalDB();
			}
			break;
		case R.id.vrmode_mark_iv:
		case R.id.vrmode_mark_change_rl:
			isVRmode=isVRmode?false:true;
			switchVRmode();
			break;
		case R.id.nvr_rel:
		case R.id.ipc_nvr_img:
			isNVR=isNVR?false:true;
			switchCameraType();
			break;
		case R.id.face_down_ll:
		case R.id.face_down_iv:
			faceDirection=2;
			switchFaceDirection();
			break;
		case R.id.face_horizon_ll:
		case R.id.face_horizon_iv:
			faceDirection=4;
			switchFaceDirection();
			break;
		}
	}

	/**
	 * Forwards result 1114 from request 1113 to this screen's own caller with the same data and
	 * closes.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1113&&resultCode==1114) {
			setResult(1114,data);
			finish();
		}
	};
	
	private void addDeviceToLocalDB() {
		boolean isHas = false;
		// The duplicate check uses scanResult even when deviceInfo supplies the UID that gets
		// saved.
		DeviceInfo mDeviceInfo = MainCameraFragment.getLoaclDevice(StringUtils.dealUIDData(scanResult));
		if (mDeviceInfo != null) {
			isHas = true;

		}
		if (isVRmode&&faceDirection==-1) {
			getHelper().showMessage(R.string.QingXuanZeSheXiangJiAZFX);
		}else { 
			// A duplicate still returns 1114, but the intent carries no db_id extra.
			if (isHas) {
				getHelper().showMessage(R.string.GaiSheYingJiYiCunZQSRLYGBH);
				Intent mIntent=new Intent();
				setResult(1114,mIntent);
				finish();
			}else{
				// Here the NVR toggle decides addType and the name field is refreshed, yet
				// device_name was read in onClick, so the name saved is the one typed before this
				// refresh.
				if(UbiaApplication.getInstance().getVersionNameSub().equals("13")) {
					if (isNVR) {
						addType = 1;
					} else {
						addType = 65280;
					}
					String mode=AddDeviceDrawableHelper.getDeviceMode();
					setDeviceName(mode);
				}
				if (deviceInfo == null) {//手动添加
					// When loginUserUI holds, the device is registered with the server and no
					// local row is written here; the outcome is handled inside runOnUiThread so
					// the toast and finish happen on the main thread.
					if(MainCameraFragment.loginUserUI()){
						MyHttpThread myHttpThread = new MyHttpThread() {
							
							@Override
							public void doWork() {
								final boolean isSuccess = EyedotRegisteredUtil.addDevice(StringUtils.dealUIDData(scanResult),device_pwd,device_name);
								runOnUiThread(new Runnable() {
									public void run() {
										if (isSuccess) {
											MiPushClient.setUserAccount(ConfigAddDeviceInfoActivity.this, StringUtils.dealUIDData(scanResult), null);
											Toast.makeText(ConfigAddDeviceInfoActivity.this,
													ConfigAddDeviceInfoActivity.this.getText(R.string.ChengGongTianJiaSheBei)
															.toString(), Toast.LENGTH_SHORT).show();
											goNext();
										}else {
											// On failure the screen stays open and
											// EyedotRegisteredUtil.errorCode is reported.
											UbiaApplication.getInstance().errorMsg(EyedotRegisteredUtil.errorCode);
										}
									}
								});
							}
						}; 
						myHttpThread.start();
					}else {
						// The last three arguments carry the device flag (0 for addType 1, else
						// 1), faceDirection and VR mode as 1 or 0; the two zeros before them are
						// filled from deviceInfo in the LAN branch.
						db_id = new DatabaseManager(this).addDevice(device_name,
								StringUtils.dealUIDData(scanResult),
								"", "", defaultName, device_pwd, 3,
								0, 0, 0,0,4,addType==1?0:1,faceDirection,isVRmode?1:0);
						MiPushClient.setUserAccount(this, StringUtils.dealUIDData(scanResult), null);
						goNext();
					}
				}else {
					if(MainCameraFragment.loginUserUI()){
						MyHttpThread myHttpThread = new MyHttpThread() {
							
							@Override
							public void doWork() {
								final boolean isSuccess = EyedotRegisteredUtil.addDevice(deviceInfo.UID,device_pwd,device_name);
								runOnUiThread(new Runnable() {
									public void run() {
										if (isSuccess) {
											MiPushClient.setUserAccount(ConfigAddDeviceInfoActivity.this, deviceInfo.UID, null);
											Toast.makeText(ConfigAddDeviceInfoActivity.this,
													ConfigAddDeviceInfoActivity.this.getText(R.string.ChengGongTianJiaSheBei)
															.toString(), Toast.LENGTH_SHORT).show();
											goNext();
										}else {
											UbiaApplication.getInstance().errorMsg(EyedotRegisteredUtil.errorCode);
										}
									}
								});
							}
						}; 
						myHttpThread.start();
					}else {
					// Same call as the manual branch, except that the channel count and AP-mode
					// flag come from the LAN search result.
					db_id = new DatabaseManager(this).addDevice(device_name,
							deviceInfo.UID,
							"", "", defaultName, device_pwd, 3,
							0, 0, deviceInfo.getDwSupportMaxChannelNs(),deviceInfo.getFgSupportApMode(),4,addType==1?0:1,faceDirection,isVRmode?1:0);
					MiPushClient.setUserAccount(this, deviceInfo.UID, null);
					goNext();
					}
				}
			}
		}
	}
	
	/**
	 * Sets UbiaApplication.add_mycamera and returns db_id under result 1114; on the server paths
	 * the success toast shows a second time here.
	 */
	public void goNext() {
		Toast.makeText(this,
				this.getText(R.string.ChengGongTianJiaSheBei).toString(),
				Toast.LENGTH_SHORT).show();
		UbiaApplication.add_mycamera=true;
		Intent mIntent=new Intent();
		mIntent.putExtra("db_id", db_id);
		setResult(1114,mIntent);
		finish();
	}
}
