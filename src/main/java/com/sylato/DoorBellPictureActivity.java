/*
 * Displays the picture attached to one doorbell alarm log, which is passed in with its device
 * through the intent. A background thread started in onCreate looks for a cached image in a folder
 * for the device UID and alarm time, and decodes it with LoadImageAsyncTask. Failing that, it asks
 * OssService when the device supports it, or the device itself otherwise. Pictures that arrive
 * later reach mHandler, either from OssService or from the Nvr_Manager callback registered in
 * onResume; the handler saves the bitmap, shows it and closes the loading dialog. Leaving the
 * screen stops the device stream for the UID.
 */
package com.sylato;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivia.customprovider.OssService;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.util.LogHelper;
import com.sylato.util.SavePhoto;
import com.sylato.widget.LoadingDialog;
import com.zhishi.NVRIPC.R;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class DoorBellPictureActivity extends BaseActivity implements
		NvrManagerInterface {
	private DeviceInfo mDeviceInfo;

	private DoorBellLog mDoorBellLog;

	private PhotoView door_bell_img;

	/**
	 * The handler treats this code the same as code 0.
	 */
	public static final int GETIMGSUCCESS = 5;
	LoadingDialog dialog = null;
	
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// 0: image pushed by the device, GETIMGSUCCESS: image from the cloud
			case 0:
			case GETIMGSUCCESS:
				if (dialog != null) {
					dialog.dismiss();
				}
				Bitmap mBitmap = (Bitmap) msg.obj;
				// Each received bitmap goes to SavePhoto with the log's alarm time before it is
				// displayed. The dismissal above is null-guarded in case no dialog exists yet.
				SavePhoto mSavePhoto = new SavePhoto(mBitmap,
						mDeviceInfo, DoorBellPictureActivity.this,mHandler);
				mSavePhoto.saveDoorBellPhotoToSystem(mDoorBellLog
						.getDwAlarmTime());				
				door_bell_img.setImageBitmap(mBitmap);
                System.gc();
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_door_bell_picture);
		mDoorBellLog = (DoorBellLog) getIntent().getSerializableExtra(
				"mDoorBellLog");
		mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra(
				"mDeviceInfo");
		CPPPPIPCChannelManagement.getInstance().setSleepTime(mDeviceInfo.UID, 200);
		initView();
		// getImage runs off the main thread because it touches the file system and starts network
		// or device requests. UI work comes back through mHandler or the AsyncTask.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getImage();

			}
		}).start();

	}

	protected void onResume() {
		super.onResume();
		Nvr_Manager.getInstance().setmCallback(this);
		// The dialog is created only once, so returning to this screen does not stack a second
		// loading dialog. It closes when a bitmap arrives.
		if (dialog == null) {
			dialog=new LoadingDialog(DoorBellPictureActivity.this);
			dialog.setCancelable(true);
			dialog.setContent(""+this.getString(R.string.ZhengZaiJiaZai));
			dialog.show();
		}
	}
	
	public void getImage()

	{

		File dir = new File(UbiaApplication.DATA_DOOR_BELL_IMAGE_URL

				+ mDeviceInfo.UID + "/" + mDoorBellLog.getDwAlarmTime() + "/");

		// A remote fetch happens in three cases: no valid SD card, no folder, or a folder for
		// which listFiles returns null or an empty array. Each case uses OSS when
		// getSupportOssServer() is true and the device request otherwise.
		if (getHelper().isSDCardValid()) {

			Log.i("IOTCamera", "getAllImages:11211221111>>>"

					+ dir.getAbsolutePath());

			if (!dir.exists()) {

				if(mDeviceInfo.getSupportOssServer()){
					OssService mOssService=OssService.initOSS();
					mOssService.setHandler(mHandler);
					mOssService.asyncGetJPGImg(mDoorBellLog.getFileImgCloudPath());
				}else{
				
					CPPPPIPCChannelManagement.getInstance().getDoorBellBitmap(
							mDeviceInfo.UID, mDoorBellLog.getDwAlarmTime());
				}

			} else {
				File[] files = dir.listFiles();

				if (files != null && files.length > 0) {
					// Only the first entry returned by listFiles is decoded, and the File API does
					// not define that order. Decoding runs in doInBackground, and the result is
					// shown in onPostExecute on the main thread.
					new LoadImageAsyncTask().execute(files[0]
							.getAbsolutePath());
				}else{
					if(mDeviceInfo.getSupportOssServer()){
						OssService mOssService=OssService.initOSS();
						mOssService.setHandler(mHandler);
						mOssService.asyncGetJPGImg(mDoorBellLog.getFileImgCloudPath());
					}else{
					
						CPPPPIPCChannelManagement.getInstance().getDoorBellBitmap(
								mDeviceInfo.UID, mDoorBellLog.getDwAlarmTime());
					}
				}

			}

		}else{
			if(mDeviceInfo.getSupportOssServer()){
				OssService mOssService=OssService.initOSS();
				mOssService.setHandler(mHandler);
				mOssService.asyncGetJPGImg(mDoorBellLog.getFileImgCloudPath());
			}else{
			
				CPPPPIPCChannelManagement.getInstance().getDoorBellBitmap(
						mDeviceInfo.UID, mDoorBellLog.getDwAlarmTime());
			}
		}

	}

	public class LoadImageAsyncTask extends AsyncTask<String, Integer, Bitmap> {
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (dialog != null) {

				dialog.dismiss();

			}
			if (door_bell_img != null)

				door_bell_img.setImageBitmap(bitmap);

		}

		@Override
		protected Bitmap doInBackground(String... params) {			
			// decodeFile returns null for an unreadable file. onPostExecute then sets a null
			// bitmap, which leaves the view empty.
			Bitmap bitmap = BitmapFactory.decodeFile(params[0]);
			return bitmap;

		}

	}

	public static Bitmap getVideoThumbnail(String videoPath, int width,
			int height, int kind) {
		LogHelper.v("videoPath", "videoPath =" + videoPath);
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		if (bitmap == null) {
			LogHelper.e("videoPath", "videoPath = bitmap==null");
		}
		// With OPTIONS_RECYCLE_INPUT, extractThumbnail recycles the full-size frame after scaling
		// it to width by height. A null frame is only logged and then passed on.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	protected void onDestroy() {
		super.onDestroy();
		CPPPPIPCChannelManagement.getInstance().StopPPPPLivestream(
				mDeviceInfo.UID);
		
	}

	public void initView() {
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		TextView title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText("" + getString(R.string.XiaoXiJiLu));
		findViewById(R.id.left_ll).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		door_bell_img = (PhotoView) findViewById(R.id.door_bell_img);

	}

	/**
	 * The other NvrManagerInterface methods have empty bodies. Only getNvrChildDeviceCurrentImg
	 * does anything on this screen.
	 */
	@Override
	public void searchNvrDeviceInfo(boolean isEnd, DeviceInfo nvr) {
	}

	@Override
	public void getNvrDeviceList(String uid, boolean isEnd, DeviceInfo nvr) {
	}

	@Override
	public void addNvrDevice(String uid, boolean isAddSuccess) {

	}

	@Override
	public void delNvrDevice(String uid, boolean isDelSuccess) {

	}

	@Override
	public void editNvrDevice(String uid, boolean isEditSuccess) {

	}

	@Override
	public void getNvrInfo(String uid, boolean getSuccess, int nvrMaxChannelNs,
			int nvrApMode) {
	}

	@Override
	public void getNvrApAccout(String acc, String pwd, boolean isEnd) {
	}

	@Override
	public void startApConnectionListener(boolean isStartSuccess) {

	}

	@Override
	public void nvrChildConectInfo(DeviceInfo childDev, int conectionState) {

	}

	@Override
	public void replaceNvrChildChannel(boolean isReplaceSuccess) {

	}

	@Override
	public void startPlayLive(boolean isStartSuccess) {

	}

	@Override
	public void editNvrDevicePwd(String uid, boolean isEditSuccess) {

	}

	@Override
	public void getNvrChildDeviceConnectionState(String uid, int result,
			int channel, int conState, boolean isEnd) {

	}

	@Override
	public void channelHasNewChange(String uid) {

	}

	@Override
	public void getNvrChildDeviceCurrentImg(String uid, int channel,
			Bitmap bitmap) {
		// Bitmaps for other devices are ignored, and the channel is not checked. A match is posted
		// as code 0 so that it is handled on the main thread.
		if (uid.equals(mDeviceInfo.UID)) {
			Message mMessage = mHandler.obtainMessage(
					0);
			mMessage.obj = bitmap;
			mHandler.sendMessage(mMessage);
		}
	}

}
