/*
 * Works through the CutTaskManager queue on a worker thread, one task at a time. For each task it
 * finds the device by UID, opens its camera and turns the task's start time into an STimeDay. It
 * then waits on the shared REC lock until notifyEndRecord wakes it. Once CutTaskManager reports an
 * empty queue, the loop ends and the service stops itself.
 */
package com.sylato.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.CameraManager;
import com.sylato.util.ActivityHelper;
import com.sylato.util.DateUtil;
import com.sylato.util.LogHelper;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 在后台循环处理{@link CutTaskManager.CutTask}
 *
 */
public class ShareTaskService extends Service implements  IRegisterIOTCListener{
	
	/**
	 * Public and static, so anything holding it can wake the worker through notify.
	 */
	public static Object REC = new Object();
	private MyCamera mCamera;
	private int mPlaybackChannel;
	private AVIOCTRLDEFs.STimeDay mEvtTime;
	private ActivityHelper mhelper;  
	private CutTaskManager.CutTask mCurTask;
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
		}
	};
	private Runnable stopRecordRunnable = new Runnable(){
		public void run() {  
		}

	};
	@Override
	public IBinder onBind(Intent intent) { 
		return null;
	}
	
	@Override
	public void onCreate() { 
		super.onCreate();
		mhelper = new ActivityHelper(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) { 
		// With no queued task, the service stops right away.
		if(CutTaskManager.hasTask())
			startCutTask();
		else
			stopSelf();
		return super.onStartCommand(intent, flags, startId);
	}
	 
	private void startCutTask(){
		Thread cutTaski = new Thread(){
			public void run() {
				super.run();
				while(true){
					CutTaskManager.CutTask CTT = CutTaskManager.getTask();				
					doRecord(CTT);
					// It waits only while mCurTask is set. doRecord clears mCurTask for an unknown
					// device, so the loop moves on even though the earlier notify had no waiter.
					synchronized (REC) {
						try {
							if(mCurTask != null)
								REC.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if(CutTaskManager.isEmpty())
						break;
				}
				stopSelf();
			};
		};
		cutTaski.start();
	}

	private void doRecord(CutTaskManager.CutTask CTT){
		DeviceInfo deviceInfo = this.findDeviceInfo(CTT.UID);
		// An unknown UID ends the task at once. The task is skipped and mCurTask is cleared so the
		// worker does not wait.
		if(deviceInfo==null){
			notifyEndRecord();
			mCurTask = null;
			return;
		}
		mCamera = CameraManager.getCamera(deviceInfo);
		CameraManager.OpenCamera(mCamera);
		mCurTask = CTT;
		
		//Extract time
		Calendar cal = new GregorianCalendar();
		cal.setTimeInMillis(CTT.startTime);
		// Calendar.MONTH is zero-based, hence the +1, and seconds are forced to 0. For example, 5
		// March at 14:35:42 becomes month 3, hour 14, minute 35, second 0.
		mEvtTime = new AVIOCTRLDEFs.STimeDay(AVIOCTRLDEFs.STimeDay.parseContent(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, 
				cal.get(Calendar.DATE), cal.get(Calendar.DAY_OF_WEEK), 
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), 0)); 
		LogHelper.d("evtTime", DateUtil.formatToNormalStyle(mEvtTime.getTimeInMillis()));
	}
	
	private void notifyEndRecord(){
		synchronized(REC){
			REC.notify();
		}
	}

	/**
	 * Linear scan that returns the first device whose UID matches, or null if none does.
	 */
	private DeviceInfo findDeviceInfo(String UID){
		DeviceInfo deviceInfo = null;
		for(DeviceInfo dev : UbiaApplication.myDeviceList){
			if(UID.equals(dev.UID)){
				deviceInfo = dev;
				break;
			}
		}
		return deviceInfo;
	}
	
	/**
	 * Returns null when the SD card is not usable. Otherwise it creates the video and cuttask
	 * folders as needed and names the file after the task id.
	 */
	private String getFilePath(CutTaskManager.CutTask task){
		String filename = null;
		if(!mhelper.isSDCardValid())
			return null;
		File newDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/.ubia/home/video/");
		File devDir = new File(newDir.getAbsolutePath()+"/cuttask");
		if(!newDir.exists()){
			newDir.mkdirs();
		}
		if(!devDir.exists()){
			devDir.mkdirs();
		}
		try{
			filename = devDir.getAbsoluteFile()+"/"+task.id;
		}catch(Exception e){e.printStackTrace();}
		return filename;
	}
	 
	@Override
	public void onDestroy() { 
		super.onDestroy();
	}
}
