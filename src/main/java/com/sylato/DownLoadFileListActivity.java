/*
 * Lists the recording files of one camera, either as reported by the device or as found in a local
 * per-device download folder, and lets the user open, download or delete them. onCreate builds the
 * views and two popups, binds an adapter to SFileInfoList and resolves mDevice from the launching
 * intent against MainCameraFragment.DeviceList. The Handler takes device replies keyed by
 * msg.what: file-list pages are parsed into SFileInfoList, download responses prime the progress
 * popup, and 1001 progress messages update it until the byte count reaches the selected file's
 * size. SFileInfothis holds the file last passed to showDel or showStartDown, and the delete
 * button, handler and menu all read it. quit() stores a result intent and finishes the activity.
 */
package com.sylato;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.AVIOCTRLDEFs.FileSegmentInfo;
import com.tutk.IOTC.AVIOCTRLDEFs.SFileInfo;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgFileIoctrlDownloadResp;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgFileIoctrlListFileResp;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.IconContextMenu;
import com.sylato.fragment.IconContextMenu.IconContextMenuOnClickListener;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kankan.wheel.widget.adapters.DownLoadFileListAdapter;

/**
 * The activity is itself the click listener for the header buttons and for both popups' buttons,
 * so every click is routed through the single onClick switch on view id.
 */
public class DownLoadFileListActivity extends BaseActivity implements AdapterView.OnItemClickListener,IRegisterIOTCListener,OnClickListener
{
	private String mViewAcc;
	private String mViewPwd;
	private int mCameraChannel;
	private String mDevUID;
	private String mDevUUID;
	private String mDevNickname;
	private int mVideoWidth;
	private int mVideoHeight;
	private int mEvtType;
	private String mEvtUUID;

	private ListView mListView;
	/**
	 * One list instance is shared with the adapter for the activity's whole life; it is always
	 * cleared and refilled in place, never replaced, so notifyDataSetChanged on the adapter
	 * reflects the changes.
	 */
	private List<SFileInfo> SFileInfoList;
	
	private TextView txtEventTime;
	private TextView txtEventType;
	private TextView txtResolution;
	private TextView txtBitRate;
	private TextView txtFrameRate;
	private TextView txtFrameCount;
	private TextView txtIncompleteFrameCount;
	private ProgressBar mListprogressBar;
	final int ResultIndex = 24;

	DownLoadFileListAdapter adapter;

	private Button data_dev;
	private Button data_local;
	private Button download_dev;
	private ImageView umeng_xp_new_tip;

	private Button btn_createsss_d;
	private Button btn_cancelsss_d;
	private View popv_group_d;
	private PopupWindow popupWindow_group_d;
	

	private TextView current_progress;
	private ProgressBar download_progressBar;
	private TextView movie_name_item;
	private TextView movie_file_size;
	private ImageView delete_movie;

	private View popv_group;
	private Button btn_cancelsss;
	private PopupWindow popupWindow_group;
	
	final int dataheadlength = 20 + AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct.AlarmZoneInfoStructSize();
	
	/**
	 * Two transfer slots: index 0 belongs to segment channel 4 and index 1 to channel 5. issfinfo
	 * marks a slot busy when a download response arrives on that channel and frees it when a 1001
	 * progress message reports completion.
	 */
	AVIOCTRLDEFs.FileSegmentInfo[] sfinfo = new AVIOCTRLDEFs.FileSegmentInfo[2];
	boolean[] issfinfo = new boolean[2];
	/**
	 * Total size taken from a command-1 download response; it becomes the progress bar maximum and
	 * the divisor for the percentage text.
	 */
	int filelength = 0;

	String[] dots ={"","." , "..", "...", "....", ".....","......","......."};
	int dot =1;
	/**
	 * Percent formatter; onCreate sets at least two fraction digits, so a ratio of 0.5 is shown as
	 * 50.00% in locales that use that style.
	 */
	NumberFormat format = NumberFormat.getPercentInstance();
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.FangQuGuanLi);
		// Must run before the adapter is attached, because mListView and both popups are created
		// here.
		setupView();
		
		format.setMinimumFractionDigits(2);       
		setTitle(getText(R.string.DeviceFile));
		SFileInfoList = new ArrayList<SFileInfo>();	
		SFileInfoList.clear();
		// The adapter receives this activity as well as the shared list, and starts with the list
		// empty.
		adapter = new DownLoadFileListAdapter(getApplicationContext(), this, SFileInfoList);	
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Resolves mDevice; later paths under downloadfile are built from mDevice.UID.
		getDataFromFather();
		mListView.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// Taps open a file only in local mode; in Download mode this listener does
				// nothing.
				if(adapter.getDownload().equals("LocalFile"))
				{
					SFileInfo sf = (SFileInfo) SFileInfoList.get(position);
					Log.i("IOTCamera","path>>>>>>>>>>>> " + Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloadfile/" + mDevice.UID + "/" + new String(sf.getFilename()));
					openFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloadfile/" + mDevice.UID + "/" + new String(sf.getFilename())));

				}
			}

		});
		
	}
	
	@Override 
	protected void onResume()
	{
		// Each time the activity returns to the foreground it drops any listing and goes back to
		// device-file mode, so an earlier local listing is not kept.
		SFileInfoList.clear();
		adapter.notifyDataSetChanged();
		if(mDevice != null)
		{
		}

		adapter.setDownload("Download");
		setTitle(getText(R.string.DeviceFile));
		super.onResume();
	}
	
	private void getDataFromFather()
	{
		// Expects the intent to carry both dev_uuid and dev_uid. Both are compared
		// case-insensitively and the first device matching both is taken; when none matches,
		// mDevice stays null.
		Bundle mBundle = this.getIntent().getExtras();
		String uuid = mBundle.getString("dev_uuid");
		String uid = mBundle.getString("dev_uid");
		
		Iterator<DeviceInfo> iterator = MainCameraFragment.DeviceList.iterator();  
		while(iterator.hasNext()) 
		{  
			DeviceInfo device=iterator.next();
			if(uuid.equalsIgnoreCase(device.UUID) && uid.equalsIgnoreCase(device.UID))
			{
				mDevice = device;
				break;
			}
		}
	}
	
	private DeviceInfo mDevice = null;

	/**
	 * Builds the full-screen delete-confirmation popup with a transparent background; its two
	 * buttons are handled in onClick as popup_create_group_create_d and
	 * popup_create_group_cancel_d.
	 */
	public void initExitPopupWindow_Group_d() {
		 popv_group_d =LayoutInflater.from(this).inflate(R.layout.popup_create_group_d, null);	

		 btn_createsss_d = (Button) popv_group_d.findViewById(R.id.popup_create_group_create_d);
		 btn_cancelsss_d = (Button) popv_group_d.findViewById(R.id.popup_create_group_cancel_d);
		 TextView addsontxt = (TextView)popv_group_d.findViewById(R.id.delsonsertxt);
		 addsontxt.setText(getText(R.string.ShanChu));
		 btn_createsss_d.setOnClickListener(this);
		 btn_cancelsss_d.setOnClickListener(this);
		 popupWindow_group_d = new PopupWindow(popv_group_d,
		 LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		 popupWindow_group_d.setFocusable(true);
		 popupWindow_group_d.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		 popupWindow_group_d.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		 popupWindow_group_d.setOutsideTouchable(true);
		 popupWindow_group_d.setBackgroundDrawable(new ColorDrawable(0));
		 this.popupWindow_group_d.setOnDismissListener(new
		 OnDismissListener() {
		 @Override
		 public void onDismiss() {
		 popupWindow_group_d.dismiss();
		 }
		 });
		 // A touch outside the popup dismisses it; returning false leaves the event unconsumed.
		 popupWindow_group_d.setTouchInterceptor(new
		 View.OnTouchListener()
		 {
		 public boolean onTouch(View v, MotionEvent event)
		 {
		 if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
		 {
		 popupWindow_group_d.dismiss();	
		
		 return false;
		 }
		 return false;
		 }
		 });
	 }
	
	private void setupView() 
	{
		// Keeps the screen on while this window is shown, so the display stays awake during a long
		// listing or transfer.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.devfile_list);
		data_dev = (Button)findViewById(R.id.data_dev);
		data_dev.setOnClickListener(this);
		data_local = (Button)findViewById(R.id.data_local);
		data_local.setOnClickListener(this);
		download_dev = (Button)findViewById(R.id.download_dev);
		download_dev.setOnClickListener(this);
		// The download button and the tip image are hidden from the start and are not made visible
		// anywhere in this class.
		download_dev.setVisibility(View.GONE);
		umeng_xp_new_tip = (ImageView)findViewById(R.id.umeng_xp_new_tip);
		umeng_xp_new_tip.setOnClickListener(this);
		umeng_xp_new_tip.setVisibility(View.GONE);
		mListView = (ListView)findViewById(R.id.list);
		mListprogressBar = (ProgressBar)findViewById(R.id.ListprogressBar);
		
		// Progress popup for a running download. Its bar starts with a maximum of 100, and a
		// command-1 response replaces that with the file size so raw byte counts can be passed to
		// setProgress.
		popv_group = LayoutInflater.from(this).inflate(R.layout.popup_download,
				null);
		download_progressBar = (ProgressBar) popv_group
				.findViewById(R.id.download_progressBar);
		download_progressBar.setMax(100);
		movie_file_size = (TextView) popv_group
				.findViewById(R.id.movie_file_size);
		movie_name_item = (TextView) popv_group
				.findViewById(R.id.movie_name_item);
		current_progress = (TextView) popv_group
				.findViewById(R.id.current_progress);	
		delete_movie =  (ImageView) popv_group.findViewById(R.id.delete_movie);
		delete_movie.setOnClickListener(this);
		
		btn_cancelsss = (Button) popv_group
				.findViewById(R.id.popup_download_d);
		btn_cancelsss.setOnClickListener(this);
		popupWindow_group = new PopupWindow(popv_group,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow_group.setFocusable(true);
		popupWindow_group.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow_group
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow_group.setOutsideTouchable(true);
		popupWindow_group
				.setBackgroundDrawable(new ColorDrawable(0));
		this.popupWindow_group.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow_group.dismiss();
			}
		});
		popupWindow_group.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow_group.dismiss();
					return false;
				}
				return false;
			}
		});
		// Both popups must exist before any click or handler message can show or dismiss them.
		initExitPopupWindow_Group_d();
		
		initContextMenu();
	}
	
    /**
     * Back calls quit, which sets the result and finishes; every other key returns true and is
     * consumed here without reaching the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
		Log.i("IOTCamera","main>>>>>>>>>>>>>quit");
		boolean ret = true;
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			quit();
		    finish();
			ret = false;
			break;
		}

		return ret;
    }
    
	@Override
	public void onDestroy() 
	{
		Log.i("IOTCamera","public>>>>>>>>>>>>>onDestroy");

		// quit runs again here only when a device was resolved; it sets the result and calls
		// finish once more.
		if(mDevice != null)
		{
			quit();
		}
		
		super.onDestroy();
	}
	private long lasttime = 0;
	private long nowtime = 0;
	private boolean date_clearall = false;
	private boolean editstatus = false;
	/**
	 * Stamps nowtime and lasttime with the same value, resets the playback channel to -1 when a
	 * device is known, then returns mEvtUUID under event_uuid with RESULT_OK before finishing.
	 */
	private void quit()
	{
			nowtime = System.currentTimeMillis();
			lasttime = nowtime;
			LogHelper.v("deviceinfo", " PlaybackActivity.this.quit(1)");
			
			LogHelper.v("deviceinfo", " PlaybackActivity.this.quit(2)");
		
		if(mDevice != null)
		{
			if(mPlaybackChannel >= 0)
			{
				mPlaybackChannel = -1;
			}
		}

		Bundle mBundle = new Bundle();
		mBundle.putString("event_uuid", mEvtUUID);
		Intent mIntent = new Intent();
		mIntent.putExtras(mBundle);
		DownLoadFileListActivity.this.setResult(Activity.RESULT_OK, mIntent);
		
		finish();
		LogHelper.v("deviceinfo", " DownLoadFileListActivity.this.finish()");
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		String uid = data.getExtras().getString("dev_uid");
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}
	
	private OnItemClickListener listViewOnItemClickListener = new OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
		}
	};
	
	private boolean isOver = false;
	private int mMediaState = 0;
	
	/**
	 * Created with the no-argument constructor while the activity object is being built, so it is
	 * bound to that thread's looper and the UI updates below run there.
	 */
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			Bundle bundle = msg.getData();
			byte[] data = bundle.getByteArray("data");
			try{
			switch(msg.what)
			{		
				// Each page holds getCount entries. For example, entry i = 2 is copied from bytes
				// 112 to 159 of the payload before it is parsed.
				case 4865:	// IOTYPE_USER_FILE_LIST_RSP
					LogHelper.e("main", " IOTYPE_USER_FILE_LIST_RSP" +"=" + new String(data,"utf-8") +" var4.length = " + data.length);				
					SMsgFileIoctrlListFileResp filedatahead = new SMsgFileIoctrlListFileResp(data);
					LogHelper.e("main", " IOTYPE_USER_FILE_LIST_RSP" +
							"----filedatahead.getCount() ="  + (int) filedatahead.getCount() +
							"    filedatahead.getChannel() =" + filedatahead.getChannel() +
							"    filedatahead.getEndflag() ="  + (int) filedatahead.getEndflag() +
							"    filedatahead.getIndex() ="  + filedatahead.getIndex() +
							"    filedatahead.getTotal() ="  + filedatahead.getTotal() );
					// One 48-byte buffer is reused for every entry on the page.
					byte[] bSFileInfo = new byte[48];
					
					// 16-byte header followed by 48-byte file entries
					for (int i = 0; i < filedatahead.getCount() ; i++) 
					{
						System.arraycopy(data, 16 + i*48, bSFileInfo, 0, bSFileInfo.length);
						SFileInfo sf = new SFileInfo(bSFileInfo);
						SFileInfoList.add(sf);
					}

					// The list view is refreshed only on the page flagged as last, so earlier
					// pages accumulate without being shown. If the list is still empty at that
					// point, the method returns early, skipping super.handleMessage and leaving
					// the list progress bar visible.
					if (filedatahead.getEndflag() == 1) 
					{
						if(SFileInfoList.size() != 0)
						{
							adapter.notifyDataSetChanged();	
							mListprogressBar.setVisibility(View.GONE);
						}
						else
						{
							return;
						}
					}
					break;
					
				case 4867:	// IOTYPE_USER_FILE_DOWNLOAD_RSP
					
					LogHelper.e("main", " IOTYPE_USER_FILE_DOWNLOAD_RSP" +" = " + " var3.length="+"  " + data.length);
					// Kept in a field because the 1001 branch and the delete_movie button later
					// read its channel and file name.
					DownloadResp = new SMsgFileIoctrlDownloadResp(data);
					LogHelper.e("main", " IOTYPE_USER_FILE_DOWNLOAD_RSP" +
							" =     DownloadResp.getCommand ="  +  (int) DownloadResp.getCommand() +
							"   DownloadResp.getFilenamesize ="  +  (int) DownloadResp.getFilenamesize() +
							"   DownloadResp.getFilesize ="  +  DownloadResp.getFilesize() +
							"    DownloadResp.getStatus =" + (int) DownloadResp.getStatus() +
							"   DownloadResp.getFileSegment().getUbicChannel ="  +  (int) DownloadResp.getFileSegment().getUbicChannel() +
							"    DownloadResp.getFileSegment().getSegmentindex ="  + (int) DownloadResp.getFileSegment().getSegmentindex() +
							"   DownloadResp.getFileSegment().getSegmentoffset ="  +  DownloadResp.getFileSegment().getSegmentoffset() +
							"   DownloadResp.getFileSegment().getStatus ="  +  (int) DownloadResp.getFileSegment().getStatus());

					// Marks the slot for this segment channel as busy: channel 4 uses slot 0,
					// channel 5 uses slot 1, and any other channel marks neither.
					if(4 == DownloadResp.getFileSegment().getUbicChannel())
					{
						issfinfo[0] = true;
					}
					else if (5 == DownloadResp.getFileSegment().getUbicChannel())
					{
						issfinfo[1] = true;
					}
					
					// Command 1 opens a transfer. It records the channel, resets the bar to 0 of
					// filelength, and fills the size and name fields from the selected
					// SFileInfothis.
					if(DownloadResp.getCommand() == 1)
					{
						String str = new String(DownloadResp.getFilename());
					    str = str.substring(0, str.indexOf(0));
						
						mPlaybackChannel = DownloadResp.getFileSegment().getUbicChannel();
						
						if(mDevice != null)
						{
							// filelength is updated only when a device is resolved; otherwise the
							// size from the previous transfer, or 0, stays in use.
							filelength = DownloadResp.getFilesize();
							LogHelper.e("main", " ------------ IOTYPE_USER_IPCAM_START " + "+DownloadActivity.this.mPlaybackChannel =" + mPlaybackChannel +"start(DownLoadFileListActivity.this.mPlaybackChannel " );
						}

						LogHelper.e("main", " ------------ IOTYPE_USER_IPCAM_START "+ " 1");
						
						download_progressBar.setMax(filelength);
					    download_progressBar.setProgress(0);
						current_progress.setText("0%");
						movie_file_size.setText(filelength + "");
						movie_name_item.setText(new String(SFileInfothis.getFilename()));
						popupWindow_group.dismiss();
						setNewsetVisibility();
					}
					else if (DownloadResp.getCommand() == 5) 
					{
						LogHelper.e("main", " ------------ FILE_TRANS_CMD_STOP +DownloadActivity.this.mPlaybackChannel =" + mPlaybackChannel);
							
						LogHelper.v("deviceinfo", " DownLoadFileListActivity.this.quit(sendIOCtrl)");
						mPlaybackChannel = -1;

					}
					break;
				
				// Progress message: value holds the bytes received so far.
				case 1001:

					long datalength =  bundle.getLong("value");
					LogHelper.e("main", "   var1.what == 1001 datalength =" +datalength+ "   filelength ="+filelength);

					// Completion compares against the selected file's own size, not filelength.
					// For example, if getFilesize is 2,000,000, only a value of exactly 2,000,000
					// takes this branch.
					if(datalength == SFileInfothis.getFilesize())
					{
						Toast.makeText(DownLoadFileListActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
						popupWindow_group.dismiss();
						
						// Frees the transfer slot for the channel named in the most recent
						// download response.
						if(4 == DownloadResp.getFileSegment().getUbicChannel())
						{
							issfinfo[0] = false;
						}
						else if (5 == DownloadResp.getFileSegment().getUbicChannel())
						{
							issfinfo[1] = false;
						}
						
						if(mDevice != null)
						{
						}

						setNewsetVisibility();
					}
					else
					{
					    dot = dot%6;
					    
						// With filelength 2,000,000 and datalength 500,000, the ratio is 0.25, the
						// text shows 25.00%, and the bar moves to 500,000 of its 2,000,000
						// maximum.
						String temp_per = format.format((float)datalength/filelength);
						download_progressBar.setProgress((int) datalength);
						current_progress.setText(temp_per);
						movie_file_size.setText(filelength + "(byte)");
						
						movie_name_item.setText(new String(SFileInfothis.getFilename()));
						setNewsetVisibility();
						dot++;
					}
					break;
				
				// Codes 6 and 8 are handled identically: both show the R.string.LianJieShiBai
				// toast and leave through quit().
				case 6:
					Toast.makeText(DownLoadFileListActivity.this, getText(R.string.LianJieShiBai),
							Toast.LENGTH_SHORT).show();
					quit();
					break;
					
				case 8:
					Toast.makeText(DownLoadFileListActivity.this, getText(R.string.LianJieShiBai),
							Toast.LENGTH_SHORT).show();
					quit();
					break;	
				default:
					break;
			}
			}catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			super.handleMessage(msg);
		}
};

	public void setNewsetVisibility() 
	{

		
	}

		
	private Monitor monitor = null;
	/**
	 * The file the user last acted on, assigned only by showDel and showStartDown; it is null
	 * until one of them runs.
	 */
	SFileInfo SFileInfothis;
	/**
	 * -1 means no transfer channel is active; it is set from a command-1 response and cleared by
	 * command 5, quit and delete_movie.
	 */
	private int mPlaybackChannel = -1;
 
	public void showstopClick(SFileInfo AlarmBean)
	{
	}
	 
	@Override
	public void onClick(View v)
	{
		// Shared loop index starting at 0; only one case runs per click, so each listing loop
		// starts from zero.
		int i = 0;
		switch(v.getId())
		{
			case R.id.data_local:
			{
				SFileInfoList.clear();
				// Lists the device's download folder. File.list returns null when the path is not
				// a readable directory, and then the list is shown empty.
				File f =new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloadfile/" + mDevice.UID + "/");
				
				String[] files=f.list();    //返回当前目录下所有文件的名称列表保存在files数组中    
				Log.i("IOTCamera","path>>>>>>>>>>>> " + Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloadfile/" + mDevice.UID + "/");
				if(files != null)
				{
					int length = files.length;
					for(; i < length; i++)
					{
						String fileName = files[i];
						// Local entries carry only a file name; no size or flag is set on them.
						SFileInfo sf = new SFileInfo();
						sf.setFilename(fileName.getBytes());
			
						SFileInfoList.add(sf);
						
					}
				}

				// The mode string also gates the item-click listener, which opens files only in
				// LocalFile mode.
				adapter.setDownload("LocalFile");
				adapter.notifyDataSetChanged();
				setTitle(getText(R.string.LocalFile));				
			}
			break;
			case R.id.data_dev:
			{
        		// Switches back to device mode and empties the list without refreshing the adapter
        		// or requesting a new listing.
        		adapter.setDownload("Download");
        		setTitle(getText(R.string.DeviceFile));
				SFileInfoList.clear();

			}
			break;
			case R.id.download_dev:
			{				
				popupWindow_group.showAtLocation(mListprogressBar, Gravity.CENTER,
						0, 0);
			}
			break;
		
			case R.id.popup_create_group_cancel_d:
			{			
				popupWindow_group_d.dismiss();
			}
			break;
			// Confirms the deletion chosen through showDel, then relists the folder so the removed
			// file disappears.
			case R.id.popup_create_group_create_d:
			{
				SFileInfo p = SFileInfothis;
				p.getFilename();
				File dfiles = new File(Environment.getExternalStorageDirectory().getAbsolutePath() 
						           + "/downloadfile/" + mDevice.UID + "/" + new String(SFileInfothis.getFilename()));
				Log.i("IOTCamera","path>>>>>>>>>>>> " + Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloadfile/" + mDevice.UID + "/" + new String(SFileInfothis.getFilename()));
				// The file is deleted only if its canonical path lies strictly inside the device
				// folder, so a name containing .. cannot reach files elsewhere.
				if(isInsideFolder(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloadfile/" + mDevice.UID), dfiles))
				{
					dfiles.delete();
				}
				SFileInfoList.clear();
				File gedfiles=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloadfile/" + mDevice.UID + "/");
				
				String[] files=gedfiles.list();    //返回当前目录下所有文件的名称列表保存在files数组中    
				
				if(files != null)
				{
					int length = files.length;
					for(; i < length; i++)
					{
						String fileName = files[i];
						SFileInfo sf = new SFileInfo();
						sf.setFilename(fileName.getBytes());
			
						SFileInfoList.add(sf);		
					}
				}
	
				adapter.setDownload("LocalFile");
				adapter.notifyDataSetChanged();
				setTitle(getText(R.string.LocalFile));
				
				popupWindow_group_d.dismiss();
			}
			break;
			case R.id.popup_create_group_cancel:
			{			
				popupWindow_group.dismiss();
				
			}
			break;
			case R.id.popup_create_group_create:
			{	
				adapter.notifyDataSetChanged();
				popupWindow_group.dismiss();
				
			}
			break;
			// Discards a partial download: the name is cut at its first NUL byte and the file is
			// removed through removefailfile. The channel is then reset and the progress popup
			// dismissed.
			case R.id.delete_movie:
			{
				String str = new String(DownloadResp.getFilename());
				str = str.substring(0, str.indexOf(0));
				removefailfile(str);
				Toast.makeText(this, getText(R.string.XiaZaiYiShanChu), Toast.LENGTH_SHORT).show();		
				LogHelper.v("deviceinfo", " DownLoadFileListActivity.this.quit(stopListening)");
				mPlaybackChannel = -1;
				setNewsetVisibility();
				popupWindow_group.dismiss();

			}
			break;
			case R.id.popup_download_d:
			{
				popupWindow_group.dismiss();
			}
			break;
		 }
	  }
	SMsgFileIoctrlDownloadResp DownloadResp;
	private IconContextMenu iconContextMenu = null;
	
	/**
	 * Creates the menu only once and reuses it, clearing its items each time; only item id 1 is
	 * added.
	 */
	private void initContextMenu()
	{
		int MENU_ADD_SENSOR = 1;
		Resources resources = getResources();
		
		if(iconContextMenu == null)
		{
			iconContextMenu = new IconContextMenu(this, MENU_ADD_SENSOR);
		}
		iconContextMenu.clearItems();		

		iconContextMenu.addItem(resources, getText(R.string.XiuGaiChuanGanQiMingC),  R.drawable.guide_connect_welcome_top_refresh_press, 	1);

		iconContextMenu.setOnClickListener(new IconContextMenuOnClickListener() 
		{
			@Override
			public void onClick(int menuId) 
			{
				Bundle mBundle = new Bundle();
				Intent mIntent = new Intent();			
				switch(menuId)
				{
				
					// Shows the progress popup centred over the window and sets the text of its
					// addalarmtxtid view to R.string.XiuGaiFangQu.
					case 1:
					{
						popupWindow_group.showAtLocation(mListprogressBar, Gravity.CENTER,
								0, 0);
						TextView addsontxt = (TextView)popv_group.findViewById(R.id.addalarmtxtid);
						addsontxt.setText(getText(R.string.XiuGaiFangQu));
					}
					break;

					case 2:
					{
						mBundle.putString("Activity", "AlarmAreaListActivity");
						mBundle.putLong("db_id", mDevice.DBID);
						mBundle.putString("dev_uuid", mDevice.UUID);
						mBundle.putString("dev_uid", mDevice.UID);
						mBundle.putString("view_acc", mDevice.viewAccount);
						mBundle.putString("view_pwd", mDevice.viewPassword);
						mBundle.putString("dev_nickName", mDevice.nickName);
						mBundle.putInt("camera_channel", mDevice.channelIndex);
						mBundle.putInt("camera_public", mDevice.isPublic ? 1:0);
						mBundle.putSerializable("SFileInfo",SFileInfothis);

						mIntent.putExtras(mBundle);
						mIntent.setClass(DownLoadFileListActivity.this, SensorListActivity.class);
						startActivity(mIntent);
					}
					break;	
				}
			}
		});
	}
	/**
	 * Stores the file to delete where the confirm button reads it, then shows the confirmation
	 * popup; mListprogressBar only supplies the window token for showAtLocation.
	 */
	public void showDel(SFileInfo SFileInfothisBean)
	{
			SFileInfothis = SFileInfothisBean;
			popupWindow_group_d.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Asks the system to open the file with any app that handles the guessed type;
	 * FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task.
	 */
	private void openFile(File f) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 设置intent的Action属性
		intent.setAction(Intent.ACTION_VIEW);

		String type = getMIMEType(f);
		intent.setDataAndType(Uri.fromFile(f), type); // 设置intent的data和Type属性。

		startActivity(intent);
	}

	/* 判断文件MimeType的方法 **/
	private String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();

		/* 取得扩展名 */
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();

		/* 按扩展名的类型决定MimeType */
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}
		if (end.equals("apk")) {
		} else {
			type += "/*";
		}
		return type;
	}

	/**
	 * Records the chosen file as the current selection; an entry whose flag is 1 only produces the
	 * R.string.MuLu toast.
	 */
	public void  showStartDown(SFileInfo SFileInfothisBean)
	{
		SFileInfothis = SFileInfothisBean;
		
		if(SFileInfothis.getFlag() == 1)
		{
			Toast.makeText(this, getText(R.string.MuLu), Toast.LENGTH_SHORT).show(); 
		}
		else
		{	
			// Slot 0 is rebuilt as channel 4 at offset 0 only while no channel-4 transfer is
			// marked busy, so a running transfer's segment is not overwritten.
			if(!issfinfo[0])
			{
				sfinfo[0] = new FileSegmentInfo();
				sfinfo[0].setSegmentindex((byte) 0);
				sfinfo[0].setSegmentoffset(0);
				sfinfo[0].setSegmentsize(0);
				sfinfo[0].setUbicChannel((byte) 4);	
				sfinfo[0].setStatus((byte)0);
			}
			
			try 
			{
				LogHelper.e("main", " IOTYPE_USER_FILE_LIST_RSP" + "----getFilename ="  + new String(SFileInfothis.getFilename() , "UTF-8"));
			} catch (UnsupportedEncodingException e1) 
			{
				e1.printStackTrace();
			}
			
			
			if(mDevice != null)
			{
			}
			
						
			handler.postDelayed(new Runnable() 
			{
				@Override	
				public void run() 
				{	
				}
			}, 8000);
			
		}
  }  
  
  /**
   * Deletes the file only when it resolves inside the device's download folder and exists;
   * otherwise it returns without doing anything.
   */
  public void removefailfile(String filename)
  {
	  File loadfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()  + "/downloadfile/" + mDevice.UID + "/" + filename);
	  LogHelper.e("main", " removefailfile" + "----getFilename ="  + Environment.getExternalStorageDirectory().getAbsolutePath()  + "/downloadfile/" + mDevice.UID + "/" + filename);
	  if(!isInsideFolder(new File(Environment.getExternalStorageDirectory().getAbsolutePath()  + "/downloadfile/" + mDevice.UID), loadfile))
	  {
		  return;
	  }
	  if(loadfile.exists())
	  {
		  loadfile.delete();
	  }
  }

  /**
   * Compares canonical paths, which resolve .. and symbolic links. The trailing separator stops a
   * sibling such as /x/ABC2/f from matching base /x/ABC. The base folder itself returns false, and
   * an IOException also returns false, so nothing is deleted in that case.
   */
  private static boolean isInsideFolder(File base, File f)
  {
	  try
	  {
		  String basePath = base.getCanonicalPath();
		  String path = f.getCanonicalPath();
		  return path.startsWith(basePath + File.separator);
	  }
	  catch (IOException e)
	  {
		  return false;
	  }
  }

}
