package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SteOrderStatus;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WeatherHelper;
import com.zhishi.NVRIPC.R;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements IRegisterIOTCListener,IRegisterUBIAListener ,
	 BridgeService.IpcamClientInterface, View.OnClickListener ,BridgeService.PlayInterface,BridgeService.CallBack_GSetSystemParmCallbackResult,PullToRefreshBase.OnRefreshListener<ListView>,AdapterView.OnItemLongClickListener{
	private WeatherHelper mWeatherHelper;
	private SteOrderStatus mOrderStatus;

	@Override
	public void onStart() {
		// Marked 1 while the fragment is started; onStop sets it back to 0.
		DatabaseManager.n_mainActivity_Status=1;
		 super.onStart();
	}

	@Override
	public void onStop() {
		DatabaseManager.n_mainActivity_Status = 0;
		//for keeperplus
		if (UIFuntionUtil.isKeeperplus()  && UbiaApplication.isChinaSetting()){
			if(mWeatherHelper!=null)
				mWeatherHelper.quit();
		}
		super.onStop();
	}

	/**
	 * 建立DragSortController对象
	 *
	 * @param dslv DragSortListView对象
	 * @return DragSortController
	 */
	public DragSortController buildController(DragSortListView dslv) {
		DragSortController controller = new DragSortController(dslv);
		// Passes the current mOrderStatus reference; assigning the field later does not reach this
		// controller.
		controller.setOrderStatusListener(mOrderStatus);
		// Dragging starts only from the view with id drag_handle2 in each row.
		controller.setDragHandleId(R.id.drag_handle2);
		return controller;
	}

	@Override
	public void CallbackNetconfigStatus(int Success, String uid) {
	}

	@Override
	public void CallWifiConfigToAddDevice(int success, Bundle date) {
	}

	// Connection states 11 and 8 mark a device the current user may not access
	public boolean IllegalUser(DeviceInfo mDev) {
		// mDev must not be null.
		return (mDev.connectionStatus==11||mDev.connectionStatus==8) ;
	}


	public String getLastDeviceSnapPath(String UID) {
        // For UID "A1" this gives <external storage>/.ubia/home/device_last_snapshot/A1.jpg; a
        // null UID yields "null.jpg".
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ubia/home/device_last_snapshot/" + UID + ".jpg";
	}


	private void getOnlineNvrChildDevCurrentImg(DeviceInfo mDevice) {

    }


}
