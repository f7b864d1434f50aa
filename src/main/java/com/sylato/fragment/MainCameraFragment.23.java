package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.BridgeService;
import com.sylato.EditDeviceActivity;
import com.sylato.HomeActivity;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.util.FileUtils;
import com.zhishi.NVRIPC.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements
		IRegisterIOTCListener, IRegisterUBIAListener, BridgeService.IpcamClientInterface,
		View.OnClickListener, BridgeService.PlayInterface,
		BridgeService.CallBack_GSetSystemParmCallbackResult,
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemLongClickListener {
	/**
	 * Static, so every instance of this fragment shares one list and it outlives any single
	 * fragment. The synchronized wrapper guards single calls only; iterating it still needs a
	 * block synchronized on the list.
	 */
	public static List<DeviceInfo> DeviceList = Collections
			.synchronizedList(new ArrayList<DeviceInfo>());

	public List<DeviceInfo> mAllIPCList;
	private DeviceInfo selectedDevice;
	public List<DeviceInfo> mAllNVRList;
	Bitmap xbmp;
	private NVRListAdapter mNVRListAdapter;
	private int selectdeviceIndex;

	private DialogCallBack callBack;

	public interface DialogCallBack {
		public void goToEvent(String uid);
	}

	class SettingDeviceDialog extends Dialog implements View.OnClickListener {

		private LinearLayout ll_viewEvent;

		public SettingDeviceDialog(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_setting_device);

			findViewById(R.id.ll_reconnect).setOnClickListener(this);
			findViewById(R.id.ll_editCamera).setOnClickListener(this);
			ll_viewEvent = (LinearLayout) findViewById(R.id.ll_viewEvent);
			findViewById(R.id.ll_viewSnapshot).setOnClickListener(this);
			findViewById(R.id.ll_removeCamera).setOnClickListener(this);
			findViewById(R.id.ll_sensor_setting).setOnClickListener(this);
			// The event entry is shown only for an online device. If neither online nor offline is
			// set, it keeps its layout default visibility and gets no click listener.
			if (selectedDevice.online) {
				ll_viewEvent.setVisibility(View.VISIBLE);
				ll_viewEvent.setOnClickListener(this);
			} else if (selectedDevice.offline) {
				ll_viewEvent.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			Intent mIntentDialog = new Intent();
			Bundle mBundleDialog = new Bundle();
			switch (v.getId()) {
			case R.id.ll_editCamera:
				EditCamera(mIntentDialog, mBundleDialog);
				break;
			case R.id.ll_viewEvent:
				ViewEvents(mIntentDialog, mBundleDialog);
				break;
			case R.id.ll_viewSnapshot:
				ViewSnapshot();
				break;
			case R.id.ll_removeCamera:
				RemoveCamera();
				break;
			case R.id.ll_sensor_setting:
				SensorSetting(mIntentDialog, mBundleDialog);
				break;
			}
			// Runs for every click, so an id with no case above, such as ll_reconnect, only closes
			// the dialog.
			dismiss();
		}

		private void EditCamera(Intent mIntentDialog, Bundle mBundleDialog) {
			mBundleDialog.putLong("db_id", selectedDevice.DBID);
			mBundleDialog.putString("dev_uuid", selectedDevice.UUID);
			mBundleDialog.putString("dev_uid", selectedDevice.UID);
			mBundleDialog.putString("view_acc", selectedDevice.viewAccount);
			mBundleDialog.putString("view_pwd", selectedDevice.viewPassword);
			mBundleDialog.putString("dev_nickName", selectedDevice.nickName);
			mBundleDialog.putInt("camera_channel", selectedDevice.channelIndex);
			if (selectedDevice.isPublic) {
				mBundleDialog.putInt("camera_public", 1);
			} else {
				mBundleDialog.putInt("camera_public", 0);
			}
			mIntentDialog.putExtras(mBundleDialog);
			mIntentDialog.setClass(getActivity(), EditDeviceActivity.class);
			// The result comes back to this fragment's onActivityResult with request code 2.
			startActivityForResult(mIntentDialog, 2);

		}

		private void ViewEvents(Intent mIntentDialog, Bundle mBundleDialog) {
			// The counter is cleared even when callBack is null and no navigation follows.
			selectedDevice.n_gcm_count = 0;

			if (callBack != null) {
				callBack.goToEvent(selectedDevice.UID);
			}
		}

		private void ViewSnapshot() {
			if (getActivity() != null) {
				Fragment mNewContent = new PhotoManageFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("key", selectdeviceIndex);
				mNewContent.setArguments(bundle);
				// The snapshot page opens only when the host is a HomeActivity; any other host
				// makes this a no-op.
				if (getActivity() instanceof HomeActivity) {
					HomeActivity fca = (HomeActivity) getActivity();
					fca.switchContent(mNewContent, "");
					fca.getmFrag().setmSelectedMenuId(3);
				}
			}

		}

		private void RemoveCamera() {
			new AlertDialog.Builder(getActivity())
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(getActivity().getText(R.string.JingGao))
					.setMessage(
							getActivity().getText(
									R.string.ShiFouYiChuSheXiangJ))
					.setPositiveButton(
							getActivity().getText(R.string.QueDing),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

									// The delete runs only after the user confirms. The negative
									// button only closes the alert.
									doDeleteMyNVR();
								}
							})
					.setNegativeButton(
							getActivity().getText(R.string.QuXiao),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}

		private void SensorSetting(Intent mIntentDialog, Bundle mBundleDialog) {
			selectedDevice.n_gcm_count = 0;

			mBundleDialog.putLong("db_id", selectedDevice.DBID);
			mBundleDialog.putString("dev_uuid", selectedDevice.UUID);
			mBundleDialog.putString("dev_uid", selectedDevice.UID);

			mBundleDialog.putString("dev_nickName", selectedDevice.nickName);
			mBundleDialog.putString("view_acc", selectedDevice.viewAccount);
			mBundleDialog.putString("view_pwd", selectedDevice.viewPassword);
			mBundleDialog.putInt("camera_channel", selectedDevice.channelIndex);

			mIntentDialog.putExtras(mBundleDialog);
			mIntentDialog.setClass(getActivity(),
					SonserSettingsFragmentActivity.class);
			startActivity(mIntentDialog);

		}
	}

	/**
	 * Loads the device's last snapshot off the UI thread. onPostExecute runs on the UI thread and
	 * falls back to xbmp when no snapshot is found.
	 */
	class MyPictureTask2 extends AsyncTask<DeviceInfo, Void, Bitmap> {
		Bitmap mBitmap = null;
		DeviceInfo mDeviceInfo = null;

		@Override
		protected Bitmap doInBackground(DeviceInfo... params) {
			mDeviceInfo = params[0];
			mBitmap = FileUtils.getlastsnap(mDeviceInfo);
			return mBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			super.onPostExecute(result);

			if (result != null) {
				mDeviceInfo.setSnapshot(result);
			} else {
				mDeviceInfo.setSnapshot(xbmp);
			}
		}

	}

	/**
	 * setList must be called before execute(), because onPostExecute adds to mlist without a null
	 * check.
	 */
	class MyPictureTask5 extends AsyncTask<DeviceInfo, Void, Bitmap> {
		DeviceInfo mDeviceInfo = null;
		Bitmap mBitmap = null;
		List<DeviceInfo> mlist = null;

		public void setList(List<DeviceInfo> list) {
			mlist = list;
		}

		@Override
		protected Bitmap doInBackground(DeviceInfo... params) {
			mDeviceInfo = params[0];
			mBitmap = FileUtils.getlastsnap(mDeviceInfo);
			return mBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			super.onPostExecute(result);

			if (result != null) {
				mDeviceInfo.setSnapshot(result);
			} else {
				mDeviceInfo.setSnapshot(xbmp);
			}
			// The device is added to both lists only after its snapshot is set, so entries added
			// here always carry a bitmap, or xbmp if that is set.
			mlist.add(mDeviceInfo);
			DeviceList.add(mDeviceInfo);
		}

	}

	/**
	 * After the snapshot is set, this rebuilds the IPC and NVR lists and refreshes whichever one
	 * isIpcDevice selects.
	 */
	class MyPictureTask3 extends AsyncTask<DeviceInfo, Void, Bitmap> {
		DeviceInfo mDeviceInfo = null;
		Bitmap mBitmap = null;

		@Override
		protected Bitmap doInBackground(DeviceInfo... params) {
			mDeviceInfo = params[0];
			mBitmap = FileUtils.getlastsnap(mDeviceInfo);
			return mBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			super.onPostExecute(result);

			if (result != null) {
				mDeviceInfo.setSnapshot(result);
			} else {
				mDeviceInfo.setSnapshot(xbmp);
			}
			getAllIPCAndNVR();
			if (isIpcDevice) {
				setData(mAllIPCList);
			} else {
				mNVRListAdapter.setData(mAllNVRList);
			}
			isShowCamera();
		}

	}

	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread. updateAdapter waits in onPostExecute until this returns, so
			// the adapter is touched only on the UI thread.
			StartCameraPPPP();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			updateAdapter();

			super.onPostExecute(result);
		}
	}

	/**
	 * Chooses whether MyPictureTask3 refreshes the IPC list or the NVR adapter.
	 */
	public boolean isIpcDevice;
}
