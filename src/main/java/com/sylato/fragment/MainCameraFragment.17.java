package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.StartPPPPThreadOne;
import com.tutk.IOTC.StartPPPPThreadOneSleep;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.util.EyedotRegisteredUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.MyHttpThread;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.ShadowLayout;
import com.sylato.widget.SteViewPage;
import com.zhishi.NVRIPC.R;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements
		IRegisterIOTCListener, IRegisterUBIAListener,
		BridgeService.IpcamClientInterface, View.OnClickListener, BridgeService.PlayInterface,
		 BridgeService.CallBack_GSetSystemParmCallbackResult,
		 PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemLongClickListener{

	public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	public static List<DeviceInfo> DeviceList_SearchHistory = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	public List<DeviceInfo> mAllIPCList;
	public List<DeviceInfo> mAllNVRList;
	private NVRListAdapter mNVRListAdapter;
	public boolean isIpcDevice;
	
	private boolean isRunning;

	private Handler handler;

	/**
	 * Reconnects one offline device from the list, but only while the fragment is running and the
	 * device is not changing its password. connect_count is only incremented here, so it caps the
	 * total attempts.
	 */
	private void listviewConnectDevice(DeviceInfo mDeviceInfo){
		// no reconnect for devices in one of these connection states
		if (mDeviceInfo.offline && !mDeviceInfo.ChangePassword
				&& mDeviceInfo.connectionStatus != 0
				&& mDeviceInfo.connectionStatus != 8
				&& mDeviceInfo.connectionStatus != -1
				&& mDeviceInfo.connectionStatus != 12
				&& mDeviceInfo.connectionStatus != 11
				&& mDeviceInfo.connectionStatus != 1048574) {
			// In this mode a device gets up to 3 attempts, each started after a sleep. In the
			// other mode it gets a single immediate attempt.
			if(UIFuntionUtil.showConnectingOffline()){
				if(mDeviceInfo.connect_count>0)
				{
					// A retry first stops the session left by the earlier attempt, so only one
					// PPPP session per UID is left open.
					CPPPPIPCChannelManagement.getInstance().StopPPPP(mDeviceInfo.UID);
				}
				if ((mDeviceInfo.connect_count < 3 ) && isRunning)
				{
					mDeviceInfo.connect_count++;
					new Thread(new StartPPPPThreadOneSleep(mDeviceInfo)).start();
				}
			}else{
				if (mDeviceInfo.connect_count < 1 && isRunning) {
					mDeviceInfo.connect_count++;
					new Thread(new StartPPPPThreadOne(mDeviceInfo)).start();
				}
			}
		}
	}
	
	/**
	 * A logged-in user's list comes from the server on a worker thread. Otherwise the list is read
	 * from the local database.
	 */
	public static void initCameraListBackground() {
		try {
			if (loginUserUI()) {
				new MyHttpThread() {
					@Override
					public void doWork() {
						List<DeviceInfo> mList = EyedotRegisteredUtil.getUserAllDevices();
						// A null or empty server result leaves DeviceList as it was rather than
						// clearing it.
						if(mList!=null && mList.size()>0){
							DeviceList.clear();
							DeviceList.addAll(mList);
							for (int i = 0; i < DeviceList.size(); i++) {
								DeviceInfo mDev = DeviceList.get(i);
								if(!mDev.isLowPowerDevice)
									mDev.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(mDev.UID+"isLowPowerDevice",false);
								mDev.LastAudioMode = 1;
								CPPPPIPCChannelManagement.getInstance().AddCameraItem(
										mDev.nickName, mDev.UID,
										mDev.viewAccount, mDev.viewPassword);
								setDeviceInfomation(mDev, false);
							}
						}
					}
				}.start();
				// For a logged-in user the local tables are not read at all.
				return;
			}
			UbiaApplication.getInstance().getResources();
			SQLiteDatabase db = new DatabaseManager(
					UbiaApplication.getInstance().getApplicationContext())
					.getReadableDatabase();

			DeviceList_SearchHistory.clear();
			Cursor search_history_cursor = db.query("search_history",
					new String[] { "_id", "dev_uid", "search_event_type",
							"search_start_time", "search_stop_time" }, null,
					null, null, null, "_id LIMIT 50");
			while (search_history_cursor.moveToNext()) {
				String searchUid = search_history_cursor.getString(1);
				DeviceInfo searchHistory_DeviceInfo = new DeviceInfo();
				searchHistory_DeviceInfo.UID = searchUid;
				DeviceList_SearchHistory.add(searchHistory_DeviceInfo);
			}
			search_history_cursor.close();
			// The getX indexes below depend on this column order, so any column added or moved
			// must be matched there. The same 50-row cap applies.
			Cursor cursor = db.query("device", new String[] { "_id",
					"dev_nickName", "dev_uid", "dev_name", "dev_pwd", "view_acc",
					"view_pwd", "event_notification", "camera_channel",
					"snapshot", "ask_format_sdcard", "camera_public",
					"is_harassment", "maxChannel",
					"fgSupportApMode", "onePageShowNvrSum", "is_nvrhost",

					"putmode", "vrmode", "capability100", "capability106",
					"manager" }, null, null, null, null, "_id LIMIT 50");
			while (cursor.moveToNext()) {
				long id = cursor.getLong(0);
				String nickName = cursor.getString(1);
				String UID = cursor.getString(2);
				String viewAccount = cursor.getString(5);
				String viewPassword = cursor.getString(6);
				int eventNotification = cursor.getInt(7);
				int cameraChannel = cursor.getInt(8);

				// The snapshot blob is read and discarded.
				cursor.getBlob(9);// Snapshot 
				int askFormatSdcard = cursor.getInt(10);
				
				
				int ispublic = cursor.getInt(11);

				int isHarassment = cursor.getInt(12);

				int maxChannel = cursor.getInt(13);
				int fgSupportApMode = cursor.getInt(14);
				
				int onePageShowNvrSum = cursor.getInt(15);
				boolean isNvrHost = false;
				// A stored is_nvrhost of 0 marks an NVR host; any other value marks an IPC.
				if(cursor.getInt(16)==0)
					isNvrHost = true;
				
				int putmode= cursor.getInt(17);
				int vrmode=cursor.getInt(18);
				int capability100=cursor.getInt(19);
				int capability106 = cursor.getInt(20);
				int manager = cursor.getInt(21);

				DeviceInfo deviceInfo = new DeviceInfo(id, UID, nickName, UID,
						viewAccount, viewPassword,"", eventNotification, cameraChannel, null);
				deviceInfo.SetCapability(capability100,-1);
				deviceInfo.SetCapability106((byte)capability106);
				deviceInfo.setVrmode(vrmode);
				deviceInfo.setInstallmode(putmode);
				deviceInfo.setNvrMaxChannelNs(maxChannel);
				deviceInfo.setNvrApMode(fgSupportApMode);
				deviceInfo.isNvrHost = isNvrHost;
				deviceInfo.onePageShowNvrSum = onePageShowNvrSum;
				// Any nonzero stored value counts as supported or enabled.
				deviceInfo.isDwSupportMaxChannelNs = maxChannel==0?false:true;
				deviceInfo.isFgSupportApMode = fgSupportApMode==0?false:true;
				deviceInfo.isAlarm = isHarassment==0?false:true;
				if(!deviceInfo.isLowPowerDevice)
					deviceInfo.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(deviceInfo.UID+"isLowPowerDevice",false);
				// Restores the saved unauthorised-connection count, starting at 0 for a UID with
				// none.
				deviceInfo.count_unauth = PreferenceUtil.getInstance().getInt("PPPP_STATUS_UNAUTH_COUNT"+deviceInfo.UID, 0);
				LogHelper.d(deviceInfo.UID+"   deviceInfo.isNvrHost =  "+isNvrHost+"  var8:"+viewAccount+"   deviceInfo.isAdmin:"+deviceInfo.isAdmin+"  manager:"+manager);
				boolean showTipsForFormatSDCard;

				// A UID already in the list is skipped. The first row in _id order wins, and
				// existing entries are not refreshed.
				if (getexistDevice(deviceInfo.UID) == null) {

					if (ispublic == 1) {
						deviceInfo.isPublic = true;
					} else {
						deviceInfo.isPublic = false;
					}
					
					if (askFormatSdcard == 1) {
						showTipsForFormatSDCard = true;
					} else {
						showTipsForFormatSDCard = false;
					}
					deviceInfo.LastAudioMode = 1;

					deviceInfo.ShowTipsForFormatSDCard = showTipsForFormatSDCard;
					addDeviceListCamera(deviceInfo);
					// Without the NVR UI every device is registered as an IPC and isNvrHost is
					// cleared.
					if(UIFuntionUtil.showNVRUI())
					if(deviceInfo.isNvrHost){
						CPPPPChannelManagement.getInstance().AddCameraItem(nickName, UID, viewAccount, viewPassword);
					}else{
						CPPPPIPCChannelManagement.getInstance().AddCameraItem(nickName, UID, viewAccount, viewPassword);
					}else{
						deviceInfo.isNvrHost = false;
						CPPPPIPCChannelManagement.getInstance().AddCameraItem(nickName, UID, viewAccount, viewPassword);
					}
					setDeviceInfomation(deviceInfo, isNvrHost);
				}
			}

			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class saveLastSnapTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			// Runs lastsnap off the main thread.
			lastsnap();
			return null;
		}
	}

	class UpdateNewDeviceTextTask extends AsyncTask<Void, Void, Void> {
		private Context context;
		private int deviceNum;

		UpdateNewDeviceTextTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(final Void... arg0) {
			// The lists are built on this worker thread, and the adapters are updated through
			// handler.
			getAllIPCAndNVR();
			if (isIpcDevice) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						setData(mAllIPCList);
					}
				});
			} else {
				// The NVR adapter is updated 1500 ms after the lists are ready.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						mNVRListAdapter.setData(mAllNVRList);
					}
				}, 1500);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}

	class MySaveImageTask extends AsyncTask<Object, Void, Boolean> {

		/**
		 * arg0[0] is the target path and arg0[1] the Bitmap to write. A null or empty path returns
		 * false without writing.
		 */
		@Override
		protected Boolean doInBackground(Object... arg0) {
			boolean bErr = false;

			if (((String) arg0[0]) != null 
					&& ((String) arg0[0]).length() >0) {

				FileOutputStream fos = null;
				try {
					// append is false, so an existing file is overwritten.
					fos = new FileOutputStream(((String) arg0[0]), false);

					((Bitmap) arg0[1]).compress(Bitmap.CompressFormat.JPEG,
							90, fos);
					fos.flush();
					fos.close();

				} catch (Exception e) {
					bErr = true;
					System.out.println("saveImage(.): " + e.getMessage());
				} finally {
					// The success path already closed the stream, so it is only closed here after
					// an error. Any exception gives false.
					if (bErr) {
						if (null != fos) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						return false;
					}
				}
				return true;
			}
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	public final class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView status;
		public TextView info;
		public ImageView alarmButton;
		public ImageView myplayButton;
		public ImageButton mSettingBt;
		public ImageView ipc_device_img;
		

		public TextView tvCameraStateText;
		public TextView ivCameraState;
		public ImageView motiondet;
		public TextView cameraListItemPrimary;
		public TextView DevUID;
		public int showNum;
		public ProgressBar mProgressBar;
		/**
		 * Loaded per holder from the fragment's resources, so a holder must be created while the
		 * fragment is attached.
		 */
		public Drawable doading = getResources().getDrawable(
				R.drawable.home_progress_anim);
		public ImageView edit_init_pwd_img;
		public ProgressBar progress_barlock;
		public ImageView ipc_connection_state_iv;
		public TextView connection_state_tv;
		public FrameLayout eventLayout;
		public ImageView msg_red_dot_img;
		public RelativeLayout nvr_list_rel;
		public RelativeLayout nvr_child_list_rl;
		RelativeLayout eyedot_device_rel;
		RelativeLayout eyedot_add_device_rel;
		public TextView nvr_name_tv;
		public ImageView nvr_child_num_iv;
		public ImageView  nvr_showchild_switch_iv;
		public RadioGroup nvr_page_rg;
		public SteViewPage nvr_child_vp; 
		public ImageView live_btn_dat_cloud_press_img;
		public FrameLayout nvr_showchild_switch_fl;
		public FrameLayout nvr_rename_fl;
		public FrameLayout nvr_child_num_fl;
		public FrameLayout nvr_setting_fl;
		public int totalNum;
		public ImageView cameraListItemThumbnail;
		public ShadowLayout shadowLayout;
		public LinearLayout ll_menu;
		public LinearLayout ipc_list_item;
		public TextView GCM_Prompt;
		public LinearLayout nvr_list_item,nvr_name_tv_ll,drag_handle2,home_switch_ll,home_music_ll,reserved_box_ll;
		public LinearLayout telravio_arm_handle_ipc_ll,telravio_arm_handle_ll;
		public ImageView telravio_arm_handle_disarm_iv,telravio_arm_handle_arm_iv,telravio_arm_handle_staybehind_iv,home_music_iv,home_switch_iv,connection_status_iv;
		public TextView connection_status_tv,onlinestatus;
		public ImageView telravio_arm_handle_disarm_ipc_iv,telravio_arm_handle_arm_ipc_iv,telravio_arm_handle_staybehind_ipc_iv;
		public FrameLayout ipc_rename_fl;
		public FrameLayout ipc_setting_fl;
		
		public RelativeLayout ipc_msg_fl;
	}

}
