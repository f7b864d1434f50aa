/*
 * Downloads an APK from a URL passed in the start intent, shows progress in a notification and
 * opens the system installer when the download finishes. onStartCommand reads the app name and
 * URL, has FileUtils create the target file, builds the notification and then starts the one
 * download thread. That thread writes the response body to FileUtils.updateFile, refreshes the
 * notification every few percent and posts DOWN_OK or DOWN_ERROR to a handler on the service's
 * thread, which installs and stops the service. The isloading flag rejects a new start while a
 * download runs.
 */
package com.sylato.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.sylato.UbiaApplication;
import com.sylato.util.FileUtils;
import com.zhishi.NVRIPC.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApplicationUpdateService extends Service{
	public static final String Install_Apk="Install_Apk";
    /**
     * Ten seconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT=10*1000;
	/**
	 * Static because onStartCommand writes it and the download thread reads it.
	 */
	private static String down_url;
	private static final int DOWN_OK=1;
    private static final int DOWN_ERROR=0;
	private boolean isloading=false;
	private String app_name;

    private RemoteViews contentView;
    private Notification notification;
    private NotificationManager notificationManager;
    Notification.Builder notifyBuilder;
    private PendingIntent pendingIntent;

	/**
	 * Only one thread object exists per service instance, and createThread starts it.
	 */
	private DownLoadThread mDownLoadThread=new DownLoadThread();
	@SuppressLint("HandlerLeak")
	private final Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
				case DOWN_OK:
					// Sets the notification to auto-cancel and reposts it under the same id so it
					// replaces the progress notice. It then opens the installer and stops the
					// service.
					Uri uri=Uri.fromFile(FileUtils.updateFile);
					Intent intent=new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					pendingIntent=PendingIntent.getActivity(ApplicationUpdateService.this, 0, intent, 0);
					notification.flags=Notification.FLAG_AUTO_CANCEL;
					notificationManager.notify(R.layout.item_uptate_notification, notification);
					installApk();
					stopSelf();
					break;
				case DOWN_ERROR:
					// On failure the notification is only set to auto-cancel and the service
					// stops.
					notification.flags=Notification.FLAG_AUTO_CANCEL;
					stopSelf();
					break;
			}
		}
	};
	
	@Override
	public IBinder onBind(Intent paramIntent) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A download is already running. A toast is shown and no state is changed.
		if(isloading){
			Toast.makeText(this, getString(R.string.ZhengZaiGengXinXiaZaiZ), Toast.LENGTH_SHORT).show();
			return super.onStartCommand(intent, flags, startId);
		}
		// A sticky restart delivers a null intent. It is treated like a storage failure.
		if(intent==null){
			Toast.makeText(this, getString(R.string.QingJianChaCunChuQi), Toast.LENGTH_SHORT).show();
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}
		app_name=intent.getStringExtra("Key_App_Name");
		down_url=intent.getStringExtra("Key_Down_Url");
		// The outcome is read from FileUtils.isCreateFileSucess rather than a return value.
		// FileUtils.updateFile then serves as the download target.
		FileUtils.createFile(app_name);
		
		if (FileUtils.isCreateFileSucess) {
			// Must come before createThread, because the download loop uses notificationManager,
			// notification, notifyBuilder and contentView.
			createNotification();
			createThread();
		}else{
			Toast.makeText(this, getString(R.string.QingJianChaCunChuQi), Toast.LENGTH_SHORT).show();
			stopSelf();
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		stopForeground(true);
		if (notification != null) {
			notification.flags=Notification.FLAG_AUTO_CANCEL;
		}
		super.onDestroy();
	}
	/**
	 * FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a Service context.
	 */
	private void installApk() {
		Uri uri = Uri.fromFile(FileUtils.updateFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	private class DownLoadThread extends Thread{
		@Override
		public void run() {
			Message message=new Message();
			// Set when the thread starts and cleared at the end of a completed downloadUpdateFile.
			isloading=true;
			try {
	            // Only a positive byte count posts DOWN_OK. A zero-byte body posts no message.
	            if(downloadUpdateFile(down_url,FileUtils.updateFile.toString())> 0){
	                message.what=DOWN_OK;            
	                handler.sendMessage(message);		
	            }
            } catch (Exception e) {
	            e.printStackTrace();
	            message.what=DOWN_ERROR;
        		handler.sendMessage(message);		
            }
		}
	}
	
	public void createThread(){
		mDownLoadThread.start();
	}
	
	/**
	 * On API 26 and later a channel must exist before posting, so the notification is built
	 * through a Notification.Builder. Older versions use a RemoteViews layout with a progress bar
	 * instead.
	 */
	public void createNotification(){
		notificationManager= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			String channelId = "update";
			NotificationChannel notificationChannel = new NotificationChannel(channelId, "Notification Update", NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(notificationChannel);
			notifyBuilder = new Notification.Builder(getApplicationContext(), channelId)
					.setContentTitle(app_name + getString(R.string.ZhengZaiXiaZai))
					.setContentText("0%")
					// 必须设置图标，否则无法发送通知
					.setSmallIcon(R.drawable.icon_144)
					.setAutoCancel(true)
					.setPriority(Notification.PRIORITY_HIGH);
			// The notification is built before the title and text are changed, so the first posted
			// notice shows "0%". The 1% text appears only when downloadUpdateFile rebuilds from
			// notifyBuilder.
			notification = notifyBuilder.build();
			notifyBuilder.setContentTitle(app_name+"\t\t"+getString(R.string.ZhengZaiXiaZai));
			notifyBuilder.setContentText(getString(R.string.ZhengZaiXiaZai)+"\t\t1%");
			if (notification != null) {
				// The layout id doubles as the notification id, so every later notify replaces
				// this same notice.
				notificationManager.notify(R.layout.item_uptate_notification, notification);
			}
		}else {
			notification=new Notification(UbiaApplication.APP_ICON, app_name+getString(R.string.ZhengZaiXiaZai), System.currentTimeMillis());
			notification.flags=Notification.FLAG_AUTO_CANCEL;
			contentView=new RemoteViews(getPackageName(), R.layout.item_uptate_notification);
			contentView.setTextViewText(R.id.notificationTitle, app_name+getString(R.string.ZhengZaiXiaZai));
			contentView.setTextViewText(R.id.notificationPercent, "0%");
			contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
			notification.contentView=contentView;
			notificationManager.notify(R.layout.item_uptate_notification, notification);
		}
	}
	 /**
	  * Streams the URL into the file in 1 KB reads and returns the number of bytes written. The
	  * progress notification is refreshed only when the percentage has moved at least down_step
	  * points.
	  */
	 public long downloadUpdateFile(String down_url,String file) throws Exception{
		 	int down_step=3; 
	        int totalSize;
	        int downloadCount=0;
	        int updateCount=0;
	        InputStream inputStream;
	        OutputStream outputStream;
	        URL url = new URL(down_url);
	        HttpURLConnection httpURLConnection=(HttpURLConnection) url.openConnection();
	        httpURLConnection.setConnectTimeout(TIMEOUT);
	        httpURLConnection.setReadTimeout(TIMEOUT);
	        totalSize=httpURLConnection.getContentLength();
	        // Only a 404 is treated as failure here. The exception makes the thread post
	        // DOWN_ERROR.
	        if (httpURLConnection.getResponseCode()==404) {
	        	stopForeground(true);
	        	notification.flags=Notification.FLAG_AUTO_CANCEL;
	            throw new Exception("fail!");
	        }
	        inputStream=httpURLConnection.getInputStream();
	        // false opens the file to overwrite any earlier download rather than append to it.
	        outputStream=new FileOutputStream(file, false);
	        byte buffer[]=new byte[1024];
	        int readsize=0;
	        while((readsize=inputStream.read(buffer))!=-1){
	        	outputStream.write(buffer, 0, readsize);
	            downloadCount+=readsize;
	            // Example with totalSize 1000: after 100 bytes updateCount is still 0, so it
	            // becomes 10. At 120 bytes, 12-3=9 is below 10, so there is no refresh. At 130
	            // bytes, 10>=10, so it refreshes to 13. While updateCount is 0 every read
	            // refreshes.
	            if (updateCount==0||(downloadCount*100/totalSize-down_step)>=updateCount) {
	                updateCount=downloadCount*100/totalSize;
	                
	                // On API 26+ a fresh Notification is built from the builder. Older versions
	                // update the shared RemoteViews and repost the same notification.
	                if (Build.VERSION.SDK_INT >= 26) {
						notifyBuilder.setContentTitle(app_name+"\t\t"+getString(R.string.ZhengZaiXiaZai));
						notifyBuilder.setContentText(getString(R.string.ZhengZaiXiaZai)+"\t\t"+updateCount+"%");
						notification = notifyBuilder.build();
						if (notification != null) {
							notificationManager.notify(R.layout.item_uptate_notification, notification);
						}
					}else {
						contentView.setTextViewText(R.id.notificationPercent, updateCount+"%");
						contentView.setProgressBar(R.id.notificationProgress, 100, updateCount, false);
						notification.contentView=contentView;
						notificationManager.notify(R.layout.item_uptate_notification, notification);
					}
	                
	            }
	        }
	        // Streams are closed and isloading is cleared only on this normal path.
	        if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
	        inputStream.close();
	        outputStream.close();
	        isloading=false;
	        return downloadCount;
	 }

}
