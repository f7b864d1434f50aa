/*
 * Base activity that logs each lifecycle step together with where it was called from, and marks
 * the app as in the foreground on resume. It also holds helpers that restart or check a device
 * connection. Each helper reads the DeviceInfo's connectionStatus and how long ago the existing
 * camera for that UID started connecting, then stops and restarts the connection thread or logs in
 * again. It ends with toast shortcuts, an admin check, and empty alarm and sensor hooks that
 * subclasses override.
 */
package com.sylato.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.StartPPPPThreadOne;
import com.tutk.IOTC.StartPPPPWithStream;
import com.sylato.MainActivity;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.util.ActivityHelper;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.zhishi.NVRIPC.R;

public class BaseActivity extends Activity implements IRegisterIOTCListener {

	private ActivityHelper mHelper;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UbiaApplication.getInstance().changeAppLanguage(this);
		LogHelper.d(" " + getLogInfo("life onCreate"));

	}
	public void changeAppLanguage(){
		UbiaApplication.getInstance().changeAppLanguage(this);
	}

	/**
	 * Created lazily on first use and then reused for the life of the activity.
	 */
	public ActivityHelper getHelper() {
		if (mHelper == null) {
			mHelper = new ActivityHelper(this);
		}
		return mHelper;

	}

	@Override
	protected void onPause() {
		super.onPause();
		LogHelper.d(" " +getLogInfo("life onPause"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogHelper.d(" " +getLogInfo("requestCode :" + requestCode + "  resultCode:" + resultCode + "  data:" + data));

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
        // Both the preference and the static MainActivity flag are set, and every reconnect helper
        // below sets the same pair, so code reading either one sees the app in the foreground.
        PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", true);
		MainActivity.isBackgroundRunning = false;
		LogHelper.d(" " +getLogInfo("life onResume"));
	}
	private static final String getLogInfo(String msg) {
		// Index 0 of the trace is getLogInfo and index 1 is its caller, such as onCreate. Index 2
		// is whoever called that, for example a subclass onCreate calling super, so the log names
		// that file, method and line.
		StackTraceElement traceElement = ((new Exception()).getStackTrace())[2];
		return String.format("File:%s, Function:%s, Line:%d, ThreadId:%d, %s", traceElement.getFileName(),
				traceElement.getMethodName(), traceElement.getLineNumber(), Thread.currentThread().getId(), msg);
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		LogHelper.d(" " +getLogInfo("life onStop"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogHelper.d(" " +getLogInfo("life onDestroy"));
	}

	/**
	 * This is an overload, not a lifecycle callback. It calls Activity.onResume directly, skipping
	 * this class's override, so no "life onResume" line is logged. Nothing happens when no camera
	 * exists for the UID.
	 */
	protected void onResume(final DeviceInfo mDevice) {
		super.onResume();
		MainActivity.isBackgroundRunning = false;
        PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", true);
		if (null != mDevice) {
			MyCamera mcam = CPPPPIPCChannelManagement.getInstance().getexistCamera(mDevice.UID);
			if (mcam != null) {
				// Any status other than 0, 2 or 10 starts a fresh StartPPPPThreadOne at once, off
				// the calling thread.
				if (mDevice.connectionStatus != 10 && mDevice.connectionStatus != 2
						&& mDevice.connectionStatus != 0) {
					try {
						new Thread(new StartPPPPThreadOne(mDevice)).start();
					} catch (Exception ex) {
					}

				} else {

					if (mDevice.connectionStatus == 0) // 判断是否在连接中
					{

						long currenttime = System.currentTimeMillis();
						long timeout = currenttime - mcam.getTimeStartDevice();

						// Elapsed time is measured from the camera's start time. For example, a
						// start 5000 ms ago gives 5000 > 4000, so the link is reset, stopped and
						// restarted. At 3000 ms nothing happens.
						if (timeout > 1000 * 4)// 4 秒超时
						{
							mDevice.reSetConnect();
							CPPPPChannelManagement.getInstance().StopPPPP(mDevice.UID);
							// The calling thread itself pauses 500 ms between stopping and
							// restarting.
							SystemClock.sleep(500);
							new Thread(new StartPPPPThreadOne(mDevice)).start();

						}
					} else if (mDevice.connectionStatus == 10) {
						// In status 10 it logs in first, and a full reset and restart follows only
						// when more than 10000 ms have passed.
						CPPPPIPCChannelManagement.getInstance().Logindevice(mDevice.UID, mDevice.viewAccount, mDevice.viewPassword);
						if (System.currentTimeMillis() - mcam.getTimeStartDevice() > 10000L) {
							mDevice.reSetConnect();
							CPPPPChannelManagement.getInstance().StopPPPP(mDevice.UID);
							SystemClock.sleep(500);
							new Thread(new StartPPPPThreadOne(mDevice)).start();

						}
					}
				}
				// This reads the status after the branches above, so status 2 always triggers the
				// camera's connection check.
				if (mDevice.connectionStatus == 2) {
					mcam.startCheckConnect();
				}
				LogHelper.d("callBackMessageNotify  callBackMessageNotify   进入直播重新连接设备 mDevice.connectionStatus：" + mDevice.connectionStatus);
			}
		} else {
			LogHelper.d("callBackMessageNotify  callBackMessageNotify   进入直播重新连接设备 mDevice.connectionStatus：mDevice is null");
		}
	}

	/**
	 * Same checks as onResume(DeviceInfo), but it starts StartPPPPWithStream and reports whether
	 * it did. The result is true only when a thread was started from the generic-status branch or
	 * the status-0 timeout branch.
	 */
	protected boolean reConnectDevice(final DeviceInfo mDevice) {
		MainActivity.isBackgroundRunning = false;
        PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", true);
		boolean startConnect = false;
		if (null != mDevice) {
			MyCamera mcam = CPPPPIPCChannelManagement.getInstance().getexistCamera(mDevice.UID);
			if (mcam != null) {
				if (mDevice.connectionStatus != 10 && mDevice.connectionStatus != 2
						&& mDevice.connectionStatus != 0) {
					try {
						new Thread(new StartPPPPWithStream(mDevice)).start();
						// If creating or starting the thread throws, the exception is swallowed
						// and the result stays false.
						startConnect = true;
					} catch (Exception ex) {
					}

				} else {

					if (mDevice.connectionStatus == 0) // 判断是否在连接中
					{

						long currenttime = System.currentTimeMillis();
						long timeout = currenttime - mcam.getTimeStartDevice();

						if (timeout > 1000 * 4)// 4 秒超时
						{
							CPPPPChannelManagement.getInstance().StopPPPP(mDevice.UID);
							SystemClock.sleep(500);
							new Thread(new StartPPPPWithStream(mDevice)).start();
							startConnect = true;

						}
					} else if (mDevice.connectionStatus == 10) {
						if (System.currentTimeMillis() - mcam.getTimeStartDevice() > 10000L) {
							mDevice.reSetConnect();
							CPPPPChannelManagement.getInstance().StopPPPP(mDevice.UID);
							SystemClock.sleep(500);
							new Thread(new StartPPPPWithStream(mDevice)).start();
						}
						CPPPPIPCChannelManagement.getInstance().Logindevice(mDevice.UID, mDevice.viewAccount, mDevice.viewPassword);
						startConnect = false;
					}
				}
				if (mDevice.connectionStatus == 2) {
					mcam.startCheckConnect();
					// Reads the status after the branches, so a status of 2 at this point turns
					// any earlier true back to false.
					startConnect = false;
				}
				LogHelper.d(getLogInfo("") + "callBackMessageNotify  callBackMessageNotify   进入直播重新连接设备 mDevice.connectionStatus：" + mDevice.connectionStatus);
			}
		} else {
			LogHelper.d("callBackMessageNotify  callBackMessageNotify   进入直播重新连接设备 mDevice.connectionStatus：mDevice is null");
		}
		return startConnect;
	}

	/**
	 * Runs up to tryCount passes on one background thread and returns to the caller at once. A
	 * tryCount of zero or less does nothing.
	 */
	protected void reConnectDevice(final DeviceInfo mDevice, int tryCount) {
		new Thread(new Runnable() {
			public void run() {
				int mtryCount = tryCount;
				while (mtryCount > 0) {
					MainActivity.isBackgroundRunning = false;
                    PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", true);
					if (null != mDevice) {
						MyCamera mcam = CPPPPIPCChannelManagement.getInstance().getexistCamera(mDevice.UID);
						if (mcam != null) {
							if (mDevice.connectionStatus != 10 && mDevice.connectionStatus != 2
									&& mDevice.connectionStatus != 0) {

								try {
									// run() is called directly, so each connection attempt
									// finishes on this worker thread before the status is checked
									// again.
									new StartPPPPThreadOne(mDevice).run();
								} catch (Exception ex) {
								}

							} else {

								if (mDevice.connectionStatus == 0)
								{

									long currenttime = System.currentTimeMillis();
									long timeout = currenttime - mcam.getTimeStartDevice();

									if (timeout > 1000 * 4) // 4 秒超时
									{
										CPPPPChannelManagement.getInstance().StopPPPP(mDevice.UID);
										SystemClock.sleep(500);
										new StartPPPPThreadOne(mDevice).run();
									}
								} else if (mDevice.connectionStatus == 10) {
									if (System.currentTimeMillis() - mcam.getTimeStartDevice() > 10000L) {
										mDevice.reSetConnect();
										CPPPPChannelManagement.getInstance().StopPPPP(mDevice.UID);
										SystemClock.sleep(500);
										new StartPPPPThreadOne(mDevice).run();
									}
									CPPPPIPCChannelManagement.getInstance().Logindevice(mDevice.UID, mDevice.viewAccount, mDevice.viewPassword);
								}
							}
							if (mDevice.connectionStatus == 2) {
								mcam.startCheckConnect();
								// Reaching status 2 ends the loop early, after the connection
								// check has been started.
								return;
							}
							LogHelper.d(getLogInfo("") + "callBackMessageNotify  callBackMessageNotify   进入直播重新连接设备 mDevice.connectionStatus：" + mDevice.connectionStatus);
						}
					} else {
						LogHelper.d("callBackMessageNotify  callBackMessageNotify   进入直播重新连接设备 mDevice.connectionStatus：mDevice is null");
					}
					mtryCount--;
					// Passes are 3000 ms apart. For example, a tryCount of 3 spans at least 9 s
					// plus the time the attempts take.
					SystemClock.sleep(3000);
				}
			};
		}).start();
	}


	/**
	 * Returns true when the device is a smart lock, when mDevice is null, or when the user is an
	 * admin. Only a non-admin user on a non-lock device gets false, plus a short toast.
	 */
	protected boolean checkisManager(DeviceInfo mDevice){
		boolean isCanClick =true;
		if(!UIFuntionUtil.isSmartLock()){
			if((mDevice!=null)&&(!mDevice.isAdmin)){
				ToastUtils.showShort(this, R.string.NinDeQuanXianBuZuYJXCCCZ);
				isCanClick =false;
			}
		}
		return isCanClick;
	}

	public void showToast(int resId) {
		ToastUtils.showShort(this,resId);
	}

	public void showToastLong(int resId) {
		ToastUtils.showLong(this,resId);
	}


	public void showToast(String text) {
		ToastUtils.showShort(this,text);
	}

	public void showToastLong(String text) {
		ToastUtils.showLong(this,text);
	}
	/**
	 * Empty hook with no default behaviour. Subclasses that list alarm zones or sensors override
	 * these to show the linkage, edit or delete view for one entry.
	 */
	public void showLiandong(AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean) {
	}
	public void showEdit(AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean) {
	}
	public void showDel(AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean){}

	//传感器相关方法

	public void showLiandong(AVIOCTRLDEFs.sSensorInfoType sensorInfoType) {

	}

	public void showEdit(AVIOCTRLDEFs.sSensorInfoType sensorInfoType) {

	}

	public void showDel(AVIOCTRLDEFs.sSensorInfoType sensorInfoType) {

	}
}
