/*
 * Lets the user pick the home Wi-Fi network and password that a camera in access-point mode should
 * join, then passes them on to the configuration screen. On creation it reads the camera address
 * and the preselected network from the launching intent and, given an address, starts a helper
 * whose Wi-Fi scan reply arrives through the handler and is parsed into the adapter's list. The
 * chosen network's password can be remembered per SSID in preferences. While resumed, a
 * connectivity receiver shows a prompt whenever the phone is not on the camera's hotspot, and a
 * result code of 1114 makes this screen and the next one finish together.
 */
package com.sylato.yilianap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.KeeperApWifiInfo;
import com.sylato.util.AddDeviceDrawableHelper;
import com.sylato.util.KeerperAPWiFiHelper;
import com.sylato.util.LogHelper;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WifiAdmin;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.KeerperApWifiAdapter;
import com.sylato.widget.ScrollViewOfListView;
import com.velbevo.FastConfigureKeeperCameraActivity;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.content.ContentCommon;

public class VelbeVoSelectWifiActivity extends BaseActivity implements OnClickListener{

    private RelativeLayout title_rel;
    private ImageView back;
    private RelativeLayout list_ll;
    private TextView title;
    private ScrollViewOfListView device_wifi_list;
    private EditText wifi_name_tv;
    private EditTextDrawable wifi_pwd_edit;
    private TextView change_wifi_tv,camera_reset_next;
    
    private RelativeLayout change_wifi_ll;
    private LinearLayout save_wifi_pwd_ll;

    private KeerperApWifiAdapter mKeerperApWifiAdapter;

    /**
     * Networks parsed from the camera's last scan reply; cleared and refilled on each reply, and
     * searched by nextStep for the row the adapter marked as selected.
     */
    private List<KeeperApWifiInfo> mWifiNameList = new ArrayList<KeeperApWifiInfo>();

    private KeerperAPWiFiHelper mKeerperAPWiFiHelper;

    /**
     * Network that will be sent on: seeded in onCreate from the intent SSID and security mode,
     * replaced in nextStep by any selected list row; null means nothing chosen yet.
     */
    public KeeperApWifiInfo mCurSelectKeeperApWifiInfo;
    private PopupWindow mPwdPopWindow;


    /**
     * Whether the typed password is written to preferences under the SSID on Next; toggled by the
     * save row and set from whether a saved password exists.
     */
    private boolean isSavePwd;
    private PreferenceUtil mPreferenceUtil;

    private ImageView save_wifi_pwd_img,ap_offconnectted;

    private int ipAddress;
    private String ipstring,ssid;
    private int addType,enterType,SECURITY_MODE;
    private String scanResult;
    private View  view_line;
    private IntentFilter filter;
    private boolean isNetConnect;
    /**
     * Tracks whether the network list panel is expanded, so the change-network row acts as a
     * toggle.
     */
    private boolean isShowWifiList;
    /**
     * Created on the first wrong-network prompt and then reused, so later connectivity events
     * reshow the same popup instead of inflating a new one.
     */
    private PopupWindow mSwitchWifiPopWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.velbevo_select_wifi_activity);
		ipAddress = getIntent().getIntExtra("INT_IP_STR", -1);
		ipstring = getIntent().getStringExtra("STR_IP_STR");
	
		String ssidExtra = getIntent().getStringExtra("SSID_STR");
		if(!StringUtils.isEmpty(ssidExtra)){
			// Connected SSIDs are often reported wrapped in quotes, so they are trimmed and
			// stripped here; that keeps the SSID key the same in preferences and in comparisons.
			ssid = ssidExtra.trim().replace("\"", "");
		}
		addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
		enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
		SECURITY_MODE = getIntent().getIntExtra("SECURITY_MODE", -1);
		scanResult = getIntent().getStringExtra("SCANRESULT_STR");
		mPreferenceUtil = PreferenceUtil.getInstance();
		mPreferenceUtil.init(this);

		// Without the camera's IP address the scan helper cannot be started, so the list stays
		// empty and only a reconnect toast is shown.
		if (ipstring != null) {
			mKeerperAPWiFiHelper = new KeerperAPWiFiHelper();
			mKeerperAPWiFiHelper.ipString = ipstring;
			mKeerperAPWiFiHelper.setmHandler(mHandler);
			mKeerperAPWiFiHelper.startWork();

		}else{
			ToastUtils.show(this, getString(R.string.QingZhongXinLianJieSheB), Toast.LENGTH_SHORT);
		}
		// A network passed in is preselected with the passed security mode, so Next works even
		// before the camera's scan list arrives.
		if (!StringUtils.isEmpty(ssid)) {
			mCurSelectKeeperApWifiInfo = new KeeperApWifiInfo();
			mCurSelectKeeperApWifiInfo.mWifiName = ssid;
			mCurSelectKeeperApWifiInfo.dwEncType = SECURITY_MODE;
		}
		initView();
	}


	
    /**
     * Message code the scan helper uses to post the camera's raw scan reply; msg.obj carries the
     * byte array.
     */
    private static final int GET_WIFI_SUCCESS = 1111;
    /**
     * Created with no explicit Looper during construction, so it is bound to the main thread and
     * handleMessage may touch views directly.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case GET_WIFI_SUCCESS:// APP读取wifi列表成功后回复
                    byte[] data = (byte[]) msg.obj;
                    getWifiData(data);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Parses the reply by fixed offsets, with shorts read little-endian: bytes 2-3 give a payload
     * size, bytes 16-17 an entry count, and entries of 36 bytes start at offset 20. A reply
     * shorter than 4 bytes or with a size of zero or less produces the no-networks toast; a
     * nonzero size with fewer than 18 bytes leaves the list empty and the adapter untouched.
     */
    public void getWifiData(byte[] data) {
        mWifiNameList.clear();
        // Guarded by the length so a truncated reply reads as size 0 instead of running past the
        // array.
        int dataSize = data.length >= 4 ? Packet.byteArrayToShort_Little(data, 2) : 0;
        if (dataSize <= 0) {
            runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtils.show(VelbeVoSelectWifiActivity.this, R.string.SheXiangJiWuFaSouSDWiFiQZS, Toast.LENGTH_SHORT);
                }
            });

        } else {
            if (data.length >= 18) {
                int TotalCount = Packet.byteArrayToShort_Little(data, 16);
                int ItemOffset = 20;
                int ItemSize = 36;
                // Caps the claimed count at the entries that really fit in the array. For example,
                // a 128-byte reply holds (128 - 20) / 36 = 3 entries, so a claimed count of 10 is
                // cut to 3 and every arraycopy stays in range.
                int maxCount = Math.max(0, (data.length - ItemOffset) / ItemSize);
                if (TotalCount > maxCount) {
                    TotalCount = maxCount;
                }

                // Both scratch buffers are reused for every entry; each entry fills all 36 and 32
                // bytes, so no stale bytes carry over from the previous entry.
                byte[] wifiData = new byte[ItemSize];
                byte[] wifiName = new byte[32];

                // each item: encryption type (2 bytes), signal level (2 bytes), SSID (32 bytes)
                for (int i = 0; i < TotalCount; i++) {
                    System.arraycopy(data, (ItemSize * i) + ItemOffset, wifiData, 0, ItemSize);
                    System.arraycopy(wifiData, 4, wifiName, 0, 32);
                    KeeperApWifiInfo mKeeperApWifiInfo = new KeeperApWifiInfo();
                    mKeeperApWifiInfo.mWifiName = StringUtils.getStringFromByte(wifiName);
                    mKeeperApWifiInfo.dwEncType = Packet.byteArrayToShort_Little(wifiData, 0);
                    mKeeperApWifiInfo.dwSignlLevel = Packet.byteArrayToShort_Little(wifiData, 2);
                    mWifiNameList.add(mKeeperApWifiInfo);
                    LogHelper.d("  mKeeperApWifiInfo.mWifiName :" + mKeeperApWifiInfo.mWifiName);
                }

                // One successful list is enough, so the helper stops listening before the adapter
                // is refreshed.
                if (mKeerperAPWiFiHelper != null) {
                    mKeerperAPWiFiHelper.stopListen();
                }

                mKeerperApWifiAdapter.setData(mWifiNameList);
            }
        }

    }

    public void initView() {
    	title_rel = (RelativeLayout) findViewById(R.id.title_father);
  	    back = (ImageView) findViewById(R.id.back);
  	    title = (TextView) findViewById(com.danale.sdk.R.id.title);
    	title.setText(getResources().getString(R.string.ShuRuWIFIMM));
  	    back.setImageResource(R.drawable.selector_back_img);
  	    back.setVisibility(View.VISIBLE);
  	    back.setOnClickListener(this);
        wifi_name_tv = (EditText) findViewById(R.id.wifi_name_tv);
        change_wifi_ll = (RelativeLayout) findViewById(R.id.change_wifi_ll);
        change_wifi_ll.setOnClickListener(this);
        change_wifi_tv = (TextView) findViewById(R.id.change_wifi_tv);
        change_wifi_tv.setText(""+ getString(R.string.XuanZeWiFi));
        view_line = findViewById(R.id.view_line);
        wifi_pwd_edit = (EditTextDrawable) findViewById(R.id.wifi_pwd_edit);
        list_ll = (RelativeLayout) findViewById(R.id.list_ll);
        device_wifi_list = (ScrollViewOfListView) findViewById(R.id.device_wifi_list);
        save_wifi_pwd_img = (ImageView) findViewById(R.id.save_wifi_pwd_img);
        camera_reset_next = (TextView) findViewById(R.id.camera_reset_next);
        camera_reset_next.setOnClickListener(this);
        mKeerperApWifiAdapter = new KeerperApWifiAdapter(this);
        device_wifi_list.setAdapter(mKeerperApWifiAdapter);
        mKeerperApWifiAdapter.isVelbeVoAP(true);
        
        // Saved passwords are keyed by SSID, so the field is prefilled only when this network has
        // one stored.
        String pwd = mPreferenceUtil.getString(ssid);
        save_wifi_pwd_ll = (LinearLayout)findViewById(R.id.save_wifi_pwd_ll);
        save_wifi_pwd_ll.setOnClickListener(this);
        // When UIFuntionUtil.useKannSky() is true the name field starts blank even if an SSID was
        // passed in.
        if (!StringUtils.isEmpty(ssid)&&!UIFuntionUtil.useKannSky()) {
        	wifi_name_tv.setText(ssid);
		}else{
			wifi_name_tv.setText("");
		}

        if (!StringUtils.isEmpty(pwd)) {
            wifi_pwd_edit.setText(pwd);
            isSavePwd = true;
            save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password_normal);
        } else {
            isSavePwd = false;
            wifi_pwd_edit.setText("");
            save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password);
        } 
        
	    // The underline beneath the change-network label is sized to the measured pixel width of
	    // the label's text.
	    TextPaint paint = change_wifi_tv.getPaint();
		int width = (int) Layout.getDesiredWidth(change_wifi_tv.getText().toString(), 0, change_wifi_tv.getText().length(),paint);
    	view_line.getLayoutParams().width = width ;
        PasswordUnSeeUtil unSeeUtil = new PasswordUnSeeUtil(this,wifi_pwd_edit);
        unSeeUtil.pwdUnSee(R.drawable.add_icon_new_seen, R.drawable.add_icon_new_unseen);
        ap_offconnectted = (ImageView) findViewById(R.id.ap_offconnectted_iv);
        ap_offconnectted.setImageResource(AddDeviceDrawableHelper.getAp_connectted());
        wifi_pwd_edit.setOnEditorActionListener(new OnEditorActionListener(){
        	
        	@Override
        	public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
        		// Only the Done key is consumed, and it closes the keyboard; other editor actions
        		// return false and keep their default handling.
        		if(EditorInfo.IME_ACTION_DONE == actionId) {
        			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        			if(imm.isActive()) {
        				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        				//收起键盘  
        			}
        			return true;
        		}
        		return false;
        	}
        });
        
    }
    
    /**
     * Refreshes the name field, the password and the save icon for the current selection, then
     * collapses the list. An empty selection looks up the empty key and normally clears the
     * password.
     */
    public void showSavePwd() {
        KeeperApWifiInfo mKeeperApWifiInfo = mCurSelectKeeperApWifiInfo;
        String ssidStr = "";
        if (mKeeperApWifiInfo != null) {
            ssidStr = mKeeperApWifiInfo.mWifiName;
        }
        String pwd = mPreferenceUtil.getString(ssidStr);
        wifi_name_tv.setText(ssidStr);
        if (!StringUtils.isEmpty(pwd)) {
            isSavePwd = true;
            save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password_normal);
            wifi_pwd_edit.setText(pwd);
        } else {
            isSavePwd = false;
            wifi_pwd_edit.setText("");
            save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password);
        }
        
        isShowWifiList = false;
    	list_ll.setVisibility(View.GONE);
    }
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.back:
			finish();
			break;
		
		case R.id.camera_reset_next:
			 nextStep();
			break;
		case R.id.save_wifi_pwd_ll:
			 // Changes only the flag and icon; preferences are written later in nextStep.
			 isSavePwd = !isSavePwd;
	            if (isSavePwd) {
	                save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password_normal);
	            } else {
	                save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password);
	            }
			break;
		case R.id.change_wifi_ll:
        	isShowWifiList = !isShowWifiList;
        	if (isShowWifiList) {
				list_ll.setVisibility(View.VISIBLE);
			} else {
				list_ll.setVisibility(View.GONE);
			}
			break;
		}
		
	}

	/**
	 * Registered here and unregistered in onPause, so the prompt can only appear while the screen
	 * is in front; the two calls must stay paired or unregisterReceiver fails.
	 */
	protected void onResume() {
		super.onResume();
		filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, filter);
	};
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		// A prompt is shown in three cases: there is no active network, the network is not
		// connected, or it is connected to an SSID other than ContentCommon.IPC_WIFI. Being on the
		// camera's hotspot shows nothing.
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				WifiAdmin info = new WifiAdmin(VelbeVoSelectWifiActivity.this);
				NetworkInfo networkinfo = manager.getActiveNetworkInfo();
				String mWifiSSID = info.getSSID();
				// An existing popup is shown again rather than rebuilt, so only one prompt
				// instance exists for the activity.
				if (networkinfo == null) {
					if (mSwitchWifiPopWindow != null) {
						mSwitchWifiPopWindow.showAtLocation((View) findViewById(R.id.root_ll), Gravity.CENTER, 0, 0);
					}else {
						showWifiStatusPromptDialog();
					}
				} else {
					if (networkinfo.isConnected()) {
						isNetConnect = true;
						if (!mWifiSSID.equals(ContentCommon.IPC_WIFI)) {
							if (mSwitchWifiPopWindow != null) {
								mSwitchWifiPopWindow.showAtLocation((View) findViewById(R.id.root_ll), Gravity.CENTER, 0, 0);
							}else{
								showWifiStatusPromptDialog();
							}
						}
					}else{
						if (mSwitchWifiPopWindow != null) {
							mSwitchWifiPopWindow.showAtLocation((View) findViewById(R.id.root_ll), Gravity.CENTER, 0, 0);
						} else {
							showWifiStatusPromptDialog();
						}
					}
				}
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mReceiver);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the scan helper if no list arrived, and dismisses the prompt so its window does
		// not outlive the activity.
		if (mKeerperAPWiFiHelper != null) {
            mKeerperAPWiFiHelper.stopListen();
        }
		if (mSwitchWifiPopWindow != null) {
			mSwitchWifiPopWindow.dismiss();
		}
	}
	
    /**
     * Confirms before continuing with an empty password; Yes continues with "" as the password, No
     * just closes the popup and stays here.
     */
    public void showPwdEmptyDialog(final String ssidStr, final String pwd) {
        View mView = getLayoutInflater().inflate(R.layout.dialog_ipc_replace, null);
        mPwdPopWindow = new PopupWindow(mView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        View replace_title = mView.findViewById(R.id.replace_title);
        replace_title.setVisibility(View.GONE);
        TextView replace_tv = (TextView) mView.findViewById(R.id.replace_tv);
        replace_tv.setText(R.string.MiMaWeiKongShiFouXYB);
        TextView comfirm_tv = (TextView) mView.findViewById(R.id.replace_ok);
        comfirm_tv.setText(R.string.Shi);
        TextView replace_cancel = (TextView) mView.findViewById(R.id.replace_cancel);
        replace_cancel.setText(R.string.Fou);
        comfirm_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext(ssidStr, pwd);
                mPwdPopWindow.dismiss();;
            }
        });
        replace_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPwdPopWindow.dismiss();;
            }
        });
		mPwdPopWindow.showAtLocation((View) findViewById(R.id.root_ll), Gravity.CENTER, 0, 0);
    }

    /**
     * Saving happens before validation, so the stored password for the SSID is updated, or blanked
     * when saving is off, even if the check below then fails.
     */
    public void nextStep() {

        // A row marked selected in the adapter's data overrides the network passed in the intent;
        // the first marked row wins.
        for (int i = 0; i < mWifiNameList.size(); i++) {
            if (mWifiNameList.get(i).isSelect) {
                mCurSelectKeeperApWifiInfo = mWifiNameList.get(i);
                break;
            }
        }
        KeeperApWifiInfo mKeeperApWifiInfo = mCurSelectKeeperApWifiInfo;
        String ssidStr = "";
        String pwd = "";
        pwd = wifi_pwd_edit.getText().toString().trim();
        if (mKeeperApWifiInfo != null) {
            ssidStr = mKeeperApWifiInfo.mWifiName;

        }
        
        if (isSavePwd) {
            mPreferenceUtil.putString(ssidStr, pwd);
        } else {
            mPreferenceUtil.putString(ssidStr, "");
        }
        
        // Continuing needs a chosen network and a non-blank name field; otherwise a toast asks the
        // user to pick a network.
        if (mCurSelectKeeperApWifiInfo != null
                && (wifi_name_tv == null || !wifi_name_tv.getText().toString().trim().equals(""))) {

            // A blank or whitespace-only password goes through the confirmation popup instead of
            // straight to the next screen.
            if (pwd == null || pwd.length() == 0 || pwd.isEmpty()) {
                showPwdEmptyDialog(ssidStr, "");
            } else {
                goNext(ssidStr, pwd);
            }

        } else {
            ToastUtils.show(this, R.string.QingXuanZeYaoLianJieDWiFi, Toast.LENGTH_SHORT);
        }
    }
    
    /**
     * Reached only through nextStep, directly or through the popup, with a non-null selection, so
     * reading dwEncType here cannot hit a null. Request code 1113 is the one onActivityResult
     * checks.
     */
    public void goNext(String ssidStr,String pwd){
        Intent i = new Intent(this, FastConfigureKeeperCameraActivity.class);
        Bundle bundle = new Bundle();
        i.putExtras(bundle);
        i.putExtra("SSID_STR", ssidStr);
        i.putExtra("SSID_KEY_STR2", pwd);
        i.putExtra("INT_IP_STR", ipAddress);
        i.putExtra("STR_IP_STR", ipstring);
        i.putExtra("SECURITY_MODE", mCurSelectKeeperApWifiInfo.dwEncType);
        // The entry mode sent on is always 242, whatever enterType this screen received.
        i.putExtra("ENTERCONFIGWAY_CONFIG_STR", 242);
        i.putExtra("ADDTYPE_CONFIG_STR", addType);
        i.putExtra("SCANRESULT_STR", StringUtils.dealUIDData(scanResult));
        startActivityForResult(i, 1113);
    }
    
    public void showWifiStatusPromptDialog() {
    	final View mView = getLayoutInflater().inflate(R.layout.dialog_system_private,null);
    	mSwitchWifiPopWindow = new PopupWindow(mView,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	TextView priavte_set_tv = (TextView) mView.findViewById(R.id.priavte_set_tv);
    	TextView content = (TextView) mView.findViewById(R.id.content_tv);
    	RelativeLayout control = (RelativeLayout) mView.findViewById(R.id.control_rel);
    	TextView refuse = (TextView) mView.findViewById(R.id.private_important_tv);
    	refuse.setText(R.string.TiShi);
    	content.setText(R.string.DangQianShouJiWiFiYDKHZMYLJSRDQDJQDZXLJRD);
    	priavte_set_tv.setVisibility(View.VISIBLE);
    	priavte_set_tv.setText(R.string.QueDing);
    	control.setVisibility(View.GONE);
    	// This listener is replaced by the anonymous one set on the same view just below, so only
    	// that one runs.
    	priavte_set_tv.setOnClickListener(this);
    	mView.findViewById(R.id.priavte_set_tv).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirming the wrong-network prompt ends the screen with result 1114.
				mSwitchWifiPopWindow.dismiss();
				setResult(1114);
				finish();
			}
		});
    	mSwitchWifiPopWindow.showAtLocation((View) findViewById(R.id.root_ll), Gravity.CENTER, 0, 0);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// When the configuration screen finishes with 1114, the code is passed up with its data,
    	// if any, and this screen closes too, so the whole chain exits at once.
    	if (resultCode == 1114) {
    		if (requestCode == 1113) {
    			if (data != null) {
    				setResult(1114, data);
				}else{
    				setResult(1114);
    			}
    			finish();
			}
		}
    	
    }
}
