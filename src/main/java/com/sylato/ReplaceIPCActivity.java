/*
 * Lets the user put a different camera on one channel of an NVR, either by replacing that
 * channel's camera with one found by a search or by swapping it with another channel already saved
 * on the NVR. onCreate reads the NVR from the intent and starts the search, and onResume registers
 * the callbacks that report search, add and swap results. The callbacks pass their outcome to
 * mHandle, which fills the list, shows toasts and finishes with result code 1112 and a dev_uid
 * extra. Picking a row opens a confirm popup whose OK button sends the add or swap request.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.CPPPPChannelManagement;
import com.sylato.adapter.ReplaceIPCAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.Push_ErrorMessageCallback_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.manager.callbackif.Push_ErrorMessageInterface;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ReplaceIPCActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	
	private ListView lv_deivce_list;
	private boolean isSearching = false;
	private ReplaceIPCAdapter mSerachLanDeivceAdapter;
	private TextView wifi_name;
	private ImageView back, rightIco;
	private Button camera_select_finish;
	private TextView title;
	private PopupWindow mAlertDialog;
	/**
	 * Channel being edited, taken from the passed deviceInfo; it is the target of a replacement
	 * and one side of a swap.
	 */
	private int channel;
	private WifiInfo wifiInfo;
	private WifiManager wifiManager;
	private View addTipView;
	private String viewAccount = "admin";
	private String viewPwd = "admin";
	/**
	 * Unsaved devices are appended here by the search callback; when the search ends, the NVR's
	 * other saved channels are put in front of them.
	 */
	private List<DeviceInfo> ipc_list = new ArrayList<DeviceInfo>();
	private List<DeviceInfo> has_add_ipc_list = new ArrayList<DeviceInfo>();
	
	public DeviceInfo selectDevice;
	private DeviceInfo deviceInfo;
	
	private RelativeLayout replace_root;
	private LinearLayout list_tips;
	private TextView data_suggest_tv;
	public static final int SEARCHLAN_FINISH = 1111;
	private static final int SEARCHLAN_SUCCESS = 17;
	private static final int SEARCHLAN_ERROR = 18;
	
	private CPPPPChannelManagement channelManagement;
	private static final int GET_ALL_LANSEARCH_ITEM = 2222;
	public static final int MATCH_GATEWAY_RESULT = 18;
	private static String TAG = "AddDeivceLanSearchActivity";
	
	
	/**
	 * Other channel of a swap, recorded when the swap is confirmed and read by writeFile once it
	 * succeeds.
	 */
	private int newChannel;
    private final int ADD_IPC_SUCCESS = 11111;
    private final int ADD_IPC_FAIL = 11112;
    private final int EXCHANGE_SUCCESS = 11113;
    private final int EXCHANGE_FAIL = 11114;

    /**
     * Last error ID pushed by the error callback, 0 until one arrives; it is read when an add
     * fails, to pick the message.
     */
    private int errorCode =0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replace_ipc);
		channelManagement = CPPPPChannelManagement.getInstance();
		// The caller must pass a serializable DeviceInfo under "deviceInfo"; without intent extras
		// this line throws.
		deviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("deviceInfo");
		channel = deviceInfo.getiChannel();
		initView();
		initData();
		// isSearching is already true from initData, so the search button is ignored until
		// SEARCHLAN_FINISH arrives.
		channelManagement.searchNvrConnectedDevices(deviceInfo.UID);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Callbacks are registered again on each resume.
		setCallBack();
	}
	
	private void setCallBack() {

		Nvr_Manager.getInstance().setmCallback(new NvrManagerInterface() {

			@Override
			public void searchNvrDeviceInfo(boolean isEnd, DeviceInfo nvr) {
				// Calls before isEnd each carry one found device, and only devices not yet saved
				// on the NVR are kept; the end call just signals the handler.
				if (isEnd) {
					mHandle.sendEmptyMessage(SEARCHLAN_FINISH);
				} else {
					if (!nvr.isSave())
						ipc_list.add(nvr);
				}
			}

			@Override
			public void getNvrInfo(String uid, boolean getSuccess,
					int nvrMaxChannelNs, int nvrApMode) {
				
			}

			@Override
			public void getNvrDeviceList(String uid, boolean isEnd,
					DeviceInfo nvr) {
				
			}

			@Override
			public void editNvrDevice(String uid, boolean isEditSuccess) {
				
			}

			@Override
			public void delNvrDevice(String uid, boolean isDelSuccess) {
				
			}

			@Override
			public void addNvrDevice(String uid, boolean isAddSuccess) {
				// Both outcomes pass the uid to the handler, which uses it for the result extra
				// and the snapshot path.
				if (isAddSuccess) {
					Message msg = mHandle.obtainMessage(ADD_IPC_SUCCESS);
					msg.obj = uid;
					mHandle.sendMessage(msg);
				} else {
					Message msg = mHandle.obtainMessage(ADD_IPC_FAIL);
					msg.obj = uid;
					mHandle.sendMessage(msg);
				}
			}

			@Override
			public void getNvrApAccout(String acc, String pwd, boolean isEnd) {
				
			}

			@Override
			public void startApConnectionListener(boolean isStartSuccess) {
				
			}

			@Override
			public void nvrChildConectInfo(DeviceInfo childDev,
					int conectionState) {
				
			}

			@Override
			public void replaceNvrChildChannel(boolean isReplaceSuccess) {
				// The swap outcome carries no uid; the handler uses the NVR's own UID and the
				// recorded newChannel.
				if (isReplaceSuccess) {
					mHandle.sendEmptyMessage(EXCHANGE_SUCCESS);
				} else {
					mHandle.sendEmptyMessage(EXCHANGE_FAIL);
				}
				
			}

			@Override
			public void startPlayLive(boolean isStartSuccess) {
				
			}

			@Override
			public void editNvrDevicePwd(String uid, boolean isEditSuccess) {
				
			}

			@Override
			public void getNvrChildDeviceConnectionState(String uid,
					int result, int channel, int conState, boolean isEnd) {
				
			}

			@Override
			public void channelHasNewChange(String uid) {
				
			}

			@Override
			public void getNvrChildDeviceCurrentImg(String uid, int channel,
					Bitmap bitmap) {
				
			}
			
		});

		Push_ErrorMessageCallback_Manager.getInstance().setmCallback(
				new Push_ErrorMessageInterface() {

					@Override
					public void push_ErrorMessage(String contactId, int errorID) {
						// Only stored here; it takes effect when an ADD_IPC_FAIL message is
						// handled.
						errorCode = errorID;
					}

				});
	}
	
	// Swaps the cached snapshots of the two exchanged channels
	private void writeFile() {
		// Snapshots are named <UID><channel>.jpg in the NVR's folder; e.g. UID X, channel 2,
		// newChannel 5: X2.jpg is copied to XTemp.jpg and deleted, X5.jpg is renamed to X2.jpg,
		// then XTemp.jpg is renamed to X5.jpg.
		String filePathA = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LastSnapshot/" 
        		+ deviceInfo.UID + "/" + deviceInfo.UID + channel + ".jpg";
		String filePathB = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LastSnapshot/" 
				+ deviceInfo.UID + "/" + deviceInfo.UID + newChannel + ".jpg";
		String filePathTemp = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LastSnapshot/"
				+ deviceInfo.UID + "/" + deviceInfo.UID + "Temp" + ".jpg";
		File aPic = new File(filePathA);
		File bPic = new File(filePathB);
		File tempPic = new File(filePathTemp);
		// If A has no snapshot, nothing is staged, so B's file moves to A and B is left without
		// one.
		if (aPic.exists()) {
			InputStream inStream = null;
			FileOutputStream outStream = null;
			try {
				inStream = new FileInputStream(aPic);
				outStream = new FileOutputStream(tempPic);
                byte[] buffer = new byte[1444];
                int byteread = 0;
                // Copies in chunks until read returns -1 at end of file; A is deleted only after
                // the whole copy completes without an exception.
                while ((byteread = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, byteread);
                }
                aPic.delete();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					inStream.close();
					outStream.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		if (bPic.exists()) {
			bPic.renameTo(new File(filePathA));
		}
		// If B had no snapshot, A's old image ends up at B and A has none.
		if (tempPic.exists()) {
			tempPic.renameTo(new File(filePathB));
		}
	}
	
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		rightIco = (ImageView) findViewById(R.id.right_image);
		data_suggest_tv = (TextView) findViewById(R.id.data_suggest_tv);
		list_tips = (LinearLayout) findViewById(R.id.list_tips);
		lv_deivce_list = (ListView) findViewById(R.id.lv_deivce_list);
		
		title.setText(getResources().getString(R.string.TiHuanSheXiangJi));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setImageResource(R.drawable.selector_search_img);
		rightIco.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setOnClickListener(this);
		mSerachLanDeivceAdapter = new ReplaceIPCAdapter(this);
		findViewById(R.id.camera_select_finish).setOnClickListener(this);
		lv_deivce_list.setVisibility(View.VISIBLE);
		lv_deivce_list.setAdapter(mSerachLanDeivceAdapter);
		lv_deivce_list.setOnItemClickListener(this);
		
		replace_root = (RelativeLayout) findViewById(R.id.replace_root);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			close();
			break;
		case R.id.right_image:
			// A new search starts only when none is running, and the old results are dropped
			// first.
			if (!isSearching) {
				ipc_list.clear();
				isSearching = true;
				channelManagement.searchNvrConnectedDevices(deviceInfo.UID);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Back goes through close() and returns true so the key is not handled again by the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void close() {
		finish();
	}

	@SuppressLint("HandlerLeak")
	Handler mHandle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEARCHLAN_FINISH:
				isSearching = false;
				// The other saved channels are placed ahead of the search results, so swap choices
				// come first in the list.
				setHasAddList();
				ipc_list.addAll(0, has_add_ipc_list);
				if (ipc_list.size() > 0) {
					mSerachLanDeivceAdapter.addAll(ipc_list);
					data_suggest_tv.setVisibility(View.GONE);
					list_tips.setVisibility(View.GONE);
					lv_deivce_list.setVisibility(View.VISIBLE);
				} else {
					data_suggest_tv.setText(getResources().getString(R.string.WeiJianCeDaoSheXiangJ));
					data_suggest_tv.setVisibility(View.VISIBLE);
				}

				break;
			case ADD_IPC_SUCCESS:
				ToastUtils.show(ReplaceIPCActivity.this, getString(R.string.TiHuanChengGong) , Toast.LENGTH_SHORT);
				returnToMainFragment(msg);
				break;
			case ADD_IPC_FAIL:
				// These three error codes still count as a completed replacement, with a warning
				// message, and the screen returns as on success; any other code, including 0,
				// shows failure and keeps the screen open.
				if (errorCode == -30002) {
					ToastUtils.show(ReplaceIPCActivity.this, getString(R.string.TiHuanChengGongDanSheBLX) , Toast.LENGTH_SHORT);
					returnToMainFragment(msg);
				} else if (errorCode == -30003) {
					ToastUtils.show(ReplaceIPCActivity.this, getString(R.string.TiHuanChengGongDanMiMCW) , Toast.LENGTH_SHORT);
					returnToMainFragment(msg);
				} else if (errorCode == -30006) {
					ToastUtils.show(ReplaceIPCActivity.this, getString(R.string.TiHuanChengGongDanMiMCW) , Toast.LENGTH_SHORT);
					returnToMainFragment(msg);
				} else {
					ToastUtils.show(ReplaceIPCActivity.this, getString(R.string.TiHuanShiBai), Toast.LENGTH_SHORT);
				}
				break;
			case EXCHANGE_SUCCESS:
				ToastUtils.show(ReplaceIPCActivity.this, getString(R.string.HuHuanChengGong), Toast.LENGTH_SHORT);
				Intent intent = new Intent();
		        Bundle bundle = new Bundle();
		        bundle.putString("dev_uid", deviceInfo.UID);
		        intent.putExtras(bundle);
		        // After a swap the result carries the NVR's own UID, while an add returns the uid
		        // from the callback.
		        setResult(1112, intent);
		        // Snapshots are swapped only after the swap is reported successful.
		        writeFile();
		        finish();
				break;
			case EXCHANGE_FAIL:
				ToastUtils.show(ReplaceIPCActivity.this, getString(R.string.HuHuanShiBai), Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		}
		
		// Sets result 1112 with the uid from the message, deletes the cached snapshot for the
		// edited channel under that uid, and closes the screen.
		private void returnToMainFragment(Message msg) {
			String uid = (String) msg.obj;
			Intent intent = new Intent();
	        Bundle bundle = new Bundle();
	        bundle.putString("dev_uid", uid);
	        intent.putExtras(bundle);
	        setResult(1112, intent);
	        
	        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LastSnapshot/" 
	        		+ uid + "/" + uid + channel + ".jpg";
	        File lastPic = new File(filePath);
	        if (lastPic.exists()) {
	        	lastPic.delete();
	        }
	        finish();
		}
	};

	private void initData() {
		ipc_list.clear();
		// Marks a search as running before onCreate starts it, and shows the searching text until
		// SEARCHLAN_FINISH replaces it.
		isSearching = true;
		data_suggest_tv.setText(getResources().getString(R.string.ZhengZaiSouSuo));
		data_suggest_tv.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Rows come from the adapter, so a row is either a saved channel from setHasAddList or a
		// search result.
		DeviceInfo mDev =(DeviceInfo) parent.getItemAtPosition(position);
		showReplaceDialo(mDev);
	}
	
	private void showReplaceDialo(final DeviceInfo dev) {
		View mView = LayoutInflater.from(this).inflate(
    			R.layout.dialog_ipc_replace, null);
		mAlertDialog = new PopupWindow(mView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                true);
		mView.findViewById(R.id.tran).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		TextView replace_title = (TextView) mView.findViewById(R.id.replace_title);
		TextView replace_tv = (TextView) mView.findViewById(R.id.replace_tv);
		// isSave marks rows that setHasAddList took from the NVR's saved channels; they offer a
		// swap, while other rows offer a replacement.
		if (dev.isSave) {
			replace_title.setText(this.getString(R.string.TongDaoHuHuan));
			replace_tv.setText(this.getString(R.string.QueDingJiang)+deviceInfo.getiChannel()+this.getString(R.string.TongDaoYu)+
					dev.getiChannel()+this.getString(R.string.TongDaoHuHuanWeiZhi));
		} else {
			replace_title.setText(this.getString(R.string.TongDaoTiHuan));
			replace_tv.setText(this.getString(R.string.QueDingJiangCiSheBeiTHDTD)+channel);
		}
		mView.findViewById(R.id.replace_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dev.isSave) {
					// newChannel is stored so that writeFile can swap the snapshots once
					// EXCHANGE_SUCCESS arrives.
					channelManagement.replaceNvrChildChannel(dev.UID, channel, dev.getiChannel());
					newChannel = dev.getiChannel();
				} else {
					// Turns the found device into the entry for the edited channel: it gets that
					// channel number, the default view account and password, and the NVR's UID.
					dev.setiChannel(channel);
					dev.viewAccount = viewAccount;
					dev.viewPassword = viewPwd;
					dev.UID = deviceInfo.UID;
					dev.nickName = "IPC"+dev.getNvrIpStr().substring(dev.getNvrIpStr().length()-2, dev.getNvrIpStr().length());
					channelManagement.addDeviceToNvr(deviceInfo.UID, dev);
				}
				// The popup closes right away; the result comes later through the addNvrDevice or
				// replaceNvrChildChannel callback.
				mAlertDialog.dismiss();
			}
		});
		mView.findViewById(R.id.replace_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		// The popup is focusable and fills the screen; the tran area and the cancel button only
		// dismiss it.
		mAlertDialog.showAtLocation(replace_root, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Collects the NVR's saved child devices except the one on the edited channel and sets isSave
	 * on each; e.g. channels 1, 2, 3 while editing 2 gives 1 and 3. If MainCameraFragment has no
	 * device for this UID, the list stays empty.
	 */
	public void setHasAddList() {
		has_add_ipc_list.clear();
		DeviceInfo mDev = MainCameraFragment.getexistDevice(deviceInfo.UID);
		if (mDev != null) {
			for (DeviceInfo dev : mDev.getNvrList()) {
				if (deviceInfo.getiChannel() != dev.getiChannel()) {
					dev.isSave = true;
					has_add_ipc_list.add(dev);
				}
			}
		}
	}
}
