/*
 * Lists the Wi-Fi access-point accounts reported for one device so the user can pick one to hand
 * on to the camera configuration screen. onCreate reads the device from the intent, registers a
 * manager callback, then requests the device's AP accounts by UID. The callback collects each
 * account into mAPlist until an end marker arrives, then posts GET_ALL_AP_MODE to mHandler, which
 * copies the list into the adapter. Tapping a row opens FastConfigureCameraActivity with that
 * account, and a 1112 result from it is passed back to this screen's caller.
 */
package com.sylato;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.APModeWifi;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.util.ToastUtils;
import com.sylato.util.WifiAdmin;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class APModeAddActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ListView mWifiList;
	
	private WifiAdmin wifiAdmin;
	private PopupWindow popWindow;
	private WifiListAdapter mAdapter;
	/**
	 * Read from the incoming intent and forwarded unchanged to FastConfigureCameraActivity; this
	 * screen does not act on it.
	 */
	private boolean isFailAgain;
	private DeviceInfo deviceInfo;
	/**
	 * Filled one entry per non-final getNvrApAccout call and never cleared here, so the adapter
	 * only sees it once the end marker arrives.
	 */
	private  List<APModeWifi>  mAPlist=new ArrayList<APModeWifi>();
	protected static final int GET_ALL_AP_MODE =0X457;
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifilist);
		initTitle();
		mWifiList = (ListView)findViewById(R.id.lv_wifi_list);
		// The intent must carry a serializable "deviceInfo" extra; its UID is what the AP account
		// request at the end of onCreate uses.
		deviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("deviceInfo");
		isFailAgain = getIntent().getBooleanExtra("isFailAgain", false);
		mWifiList.setOnItemClickListener(this);
		wifiAdmin = new WifiAdmin(APModeAddActivity.this);
		//初始化当前wifi网络管理
		if (!wifiAdmin.isWifiEnabled()) {
			ToastUtils.showShort(APModeAddActivity.this, ""+getString(R.string.DangQianShouJiBanBenHQWI_FIXXXYKQDWFWQDSZDKWZSQ));
		} else {
			// 搜索wifi信号
			wifiAdmin.startScan(APModeAddActivity.this);// 调用搜索wifi的函数
		}
		mAdapter = new WifiListAdapter(this);
		mWifiList.setAdapter(mAdapter);
		// The callback is registered before the request for the device's AP accounts is issued.
		setCallBack();
		CPPPPChannelManagement.getInstance().getApAccout(deviceInfo.UID);
	}
	
	public void setCallBack(){
		// Replaces whatever callback the manager held; of all the overrides, only getNvrApAccout
		// does anything.
		Nvr_Manager.getInstance().setmCallback(new NvrManagerInterface() {
			
			@Override
			public void startPlayLive(boolean isStartSuccess) {
				
			}
			
			@Override
			public void searchNvrDeviceInfo(boolean isEnd, DeviceInfo pDevice) {
				
			}
			
			@Override
			public void replaceNvrChildChannel(boolean isReplaceSuccess) {
				
			}
			
			@Override
			public void nvrChildConectInfo(DeviceInfo res, int result) {
				
			}
			
			@Override
			public void getNvrInfo(String uid, boolean isSuccess,
					int maxChannelNo, int isAPMode) {
				
			}
			
			@Override
			public void getNvrDeviceList(String uid, boolean isEnd, DeviceInfo pDevice) {
				
			}
			
			@Override
			public void getNvrChildDeviceCurrentImg(String uid, int channel, Bitmap bitmap) {
				
			}
			
			@Override
			public void getNvrChildDeviceConnectionState(String uid, int status,
					int channel, int osdSetting, boolean isEnd) {
				
			}
			
			@Override
			public void getNvrApAccout(String account, String pwd,boolean isEnd) {
				// Each non-final call carries one account and password; the final call only
				// signals completion and its arguments are ignored. For example, two accounts
				// arrive as two adding calls, then a third with isEnd true posts the message and
				// the list shows two rows.
				if (isEnd) {
					mHandler.sendEmptyMessage(GET_ALL_AP_MODE);
				} else {
					APModeWifi ap=new APModeWifi(account, pwd);
					mAPlist.add(ap);
				}
				
			}
			
			@Override
			public void editNvrDevicePwd(String uid, boolean pwdChanged) {
				
			}
			
			@Override
			public void editNvrDevice(String uid, boolean isEditSuccess) {
				
			}
			
			@Override
			public void delNvrDevice(String uid, boolean isDelSuccess) {
				
			}
			
			@Override
			public void channelHasNewChange(String uid) {
				
			}
			
			@Override
			public void addNvrDevice(String uid, boolean successed) {
				
			}
			
			@Override
			public void startApConnectionListener(boolean successed) {
				
			}
		});
	}
	private void initTitle() {
		((ImageView)findViewById(R.id.back)).setBackgroundResource(R.drawable.selector_back_img);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			} 
		});
		((TextView)findViewById(com.danale.sdk.R.id.title)).setText(R.string.XuanZeWiFi);
	}


	 /**
	  * Built with the activity, so handleMessage runs on the thread that created it, where
	  * touching the adapter is allowed.
	  */
	 Handler mHandler = new Handler() {
		 @Override
		public void handleMessage(Message msg) {
		
			switch (msg.what) {
				case GET_ALL_AP_MODE:
					Log.i("kkp", ""+mAPlist.size());
					// setData copies the entries, so later additions to mAPlist do not show until
					// another GET_ALL_AP_MODE.
					mAdapter.setData(mAPlist);
				break;
			}
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Hands on the chosen SSID, its password, the device and the isFailAgain flag, under
		// request code 1111, which onActivityResult matches.
		Intent intent = new Intent(this, FastConfigureCameraActivity.class);
		APModeWifi ap = (APModeWifi) parent.getItemAtPosition(position);
		intent.putExtra("SSID_STR", ap.account);
		Bundle bundle = new Bundle();
		bundle.putSerializable("deviceInfo", deviceInfo);
		intent.putExtra("SSID_KEY_STR2", ap.pwd);
		intent.putExtra("isFailAgain", isFailAgain);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1111);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the pair 1111/1112 is forwarded to this screen's caller, closing it too; any other
		// result leaves the list open for another choice.
		if(requestCode == 1111 && resultCode == 1112) {
			setResult(resultCode, data);
			finish();
		}
	}
	
	private class ViewHolder {
		TextView wifissid;
		TextView wifiPwd;
	}
	
	private class WifiListAdapter extends BaseAdapter {

		private Context mContext;
		private List<APModeWifi> mList = new ArrayList<APModeWifi>();
		
		public WifiListAdapter(Context ctx) {
			mContext = ctx;
		}
		
		public void setData(List<APModeWifi> list) {
			// Clearing first makes setData a full replace, so passing the same list again does not
			// duplicate rows.
			mList.clear();
			mList.addAll(list);
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// Count and items come from mList, which setData refreshes on the main thread.
			return mList != null ? mList.size() : 0;
		}

		@Override
		public APModeWifi getItem(int position) {
			// Returns null for a position past the end of mList.
			return (mList != null && mList.size() > position) ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable id, so the position serves as one.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A fresh row is inflated only when no recycled view is offered; its ViewHolder is
			// stored as the tag so recycled rows skip the findViewById lookups.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_ap_mode_list, null);
				holder = new ViewHolder();
				holder.wifissid = (TextView) convertView.findViewById(R.id.tv_wifi_ssid);
				holder.wifiPwd = (TextView) convertView.findViewById(R.id.tv_wifi_pwd);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			APModeWifi model = getItem(position);
			holder.wifissid.setText(model.account);
			holder.wifiPwd.setText(model.pwd);
		    return convertView;
		}
		
	}
	
}
