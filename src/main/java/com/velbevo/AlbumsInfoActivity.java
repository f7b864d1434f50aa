/*
 * Shows one album's track list for a device, loads its tracks page by page, and lets the user play
 * tracks, favorite tracks, collect the album or control playback on the device. onCreate picks one
 * of three loading paths. The first asks the device over the channel manager; chunked replies pass
 * through the callback that setCallback installs, then the handler parses them. The second uses
 * the XiMaLaYa SDK, whose results go to mIDataCallBack. The third fetches one JSON document over
 * HTTP in MyThread and posts to the handler. Each path appends to mDeviceMusicInfoList, and the
 * handler updates views on the main thread.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.UbiaApplication;
import com.sylato.adapter.AlbumsInfoAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceBlueToothMusicInfo;
import com.sylato.bean.DeviceBlueToothSystemInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.bean.MusicDifTypeBean;
import com.sylato.bean.XiMaLaYaAlbum;
import com.sylato.manager.XiMaLaYaMusicCallback;
import com.sylato.manager.callbackif.XiMaLaYaMusicInterface;
import com.sylato.util.ImageLoaderHelper;
import com.sylato.util.LogHelper;
import com.sylato.util.SerializableDataUtil;
import com.sylato.util.StringUtils;
import com.sylato.widget.MyProgressBar;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.zhishi.NVRIPC.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumsInfoActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener{
	/**
	 * Capacity of the direct buffer that gathers a device reply: 1024*20 = 20480 bytes, so one
	 * reply can hold at most that many bytes.
	 */
	private static final int STR_BUFFER_SIZE = 1024*20;
	private ImageView back,album_img,cur_play_status_img,music_details_love_img;
	private TextView title,album_title_tv,album_play_cout_tv,cur_music_name_tv;
	private Button album_download_btn;
	private ListView album_song_listview;
	private AlbumsInfoAdapter mAlbumsInfoAdapter;
	private XiMaLaYaAlbum mXiMaLaYaAlbum;
	private List<XiMaLaYaAlbum> mXiMaLaYaCollectionAlbumList;
	private RelativeLayout cur_music_rel;
	private Bitmap album_bitmap;
	
	/**
	 * playState is written only by the device status callback; mPlayState is read from the extras
	 * and is not read again here.
	 */
	private int playState,mPlayState;
	private MyProgressBar mProgressBar;
	
	/**
	 * Page size sent with each device track-list request.
	 */
	private final int ALBUMS_GETSIZE =10;
	
	public CPPPPIPCChannelManagement mCPPPPIPCChannelManagement = CPPPPIPCChannelManagement.getInstance();
	
	/**
	 * Holds every track loaded so far. Each page or reply is appended, never replaced, and the
	 * adapter and the download button both read this same list.
	 */
	private List<DeviceMusicInfo> mDeviceMusicInfoList = new ArrayList<DeviceMusicInfo>();
	private DeviceMusicInfo mCurDeviceMusicInfo;
	
	private DeviceInfo mDevice;
	/**
	 * page starts at 1 and goes up by one for each further page. baiduType copies the album's
	 * type: 0 chooses the SDK path and typed-play type 0, and any other value chooses MyThread and
	 * type 2.
	 */
	private int page = 1,baiduType;
	/**
	 * Set in onCreate by setCollectionState, then flipped by the heart icon in onClick.
	 */
	private boolean isCollection;
	private String tagName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.albums_info);
		Bundle mBundle = getIntent().getExtras();
		mXiMaLaYaAlbum = (XiMaLaYaAlbum) mBundle.getSerializable("album");
		album_bitmap=mBundle.getParcelable("album_img");
		mPlayState = mBundle.getInt("playState");
		mCurDeviceMusicInfo = (DeviceMusicInfo)mBundle.getSerializable("DeviceMusicInfo");
		
		mDevice = (DeviceInfo) mBundle.getSerializable("deviceInfo");
		
		// requestAlbum is the album ID that MyThread puts into its query.
		baiduType = mXiMaLaYaAlbum.getBaiduType();
		requestAlbum = mXiMaLaYaAlbum.getAlbumID();
		// Loads the albums saved for this device. With none saved, an empty list is used so that
		// later adds and removes need no null checks.
		mXiMaLaYaCollectionAlbumList = (List<XiMaLaYaAlbum>) SerializableDataUtil.readCollectionAlbumObject(mDevice);
		if(mXiMaLaYaCollectionAlbumList==null){
			mXiMaLaYaCollectionAlbumList = new ArrayList<XiMaLaYaAlbum>();
		}else{
			setCollectionState();
		}
		// With no cover passed in, the large cover is fetched off the main thread. The bitmap is
		// kept in album_bitmap and shown through runOnUiThread, because views may only be touched
		// on the main thread.
		if(album_bitmap==null)
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					final Drawable mDrawable = ImageLoaderHelper.getInstance().loadImageFromNetwork(mXiMaLaYaAlbum.getCover_url_large());
					if(mDrawable!=null){
						final BitmapDrawable bd = (BitmapDrawable) mDrawable;
						album_bitmap = bd.getBitmap();
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								album_img.setImageDrawable(mDrawable);
							}
						});
					}
				}
			}).start();
		initView();
		
		// When ISXMLYFROMNET is false the device supplies the tracks, and nothing is requested
		// when no device was passed.
		if(!UbiaApplication.ISXMLYFROMNET){
			if(mDevice!=null){
				mProgressBar = new MyProgressBar(this);
				mProgressBar.show();
				// Asks for page 1 with 10 entries. The reply comes back through
				// getAlbumVoiceFileListCallback, which is installed in onResume after this request
				// has been sent.
				mCPPPPIPCChannelManagement.getAlbumVoiceFileList(mDevice.UID, mXiMaLaYaAlbum.getAlbumID(), 0, page, ALBUMS_GETSIZE);
			}
		}else{	
			// Type 0 albums are paged through the SDK with ascending sort. Any other type is
			// fetched whole by MyThread.
			if(mXiMaLaYaAlbum.getBaiduType()==0){
			Map<String, String> map = new HashMap<String, String>();
			map.put("album_id", ""+mXiMaLaYaAlbum.getAlbumID());
			map.put("sort", "asc");
			map.put("page", ""+page);
			CommonRequest.getTracks(map, mIDataCallBack);
			}else{
				MyThread mMyThread = new MyThread();
				mMyThread.start();
			}
		}
		
	}
	/**
	 * Set once in onCreate from the album ID and read by MyThread when it builds the request.
	 */
	int requestAlbum=0;
	/**
	 * 判断是否是已经收藏的
	 */
	public void setCollectionState(){
		// Matches by album ID only, so a saved copy with other fields still counts. The loop stops
		// at the first match.
		for(XiMaLaYaAlbum xiMaLaYaAlbum:mXiMaLaYaCollectionAlbumList){
			if(mXiMaLaYaAlbum.getAlbumID()==xiMaLaYaAlbum.getAlbumID()){
				isCollection = true;
				break;
			}
		}
		
	}
	
	/**
	 * Wraps one track ID with a type tag: 0 when baiduType is 0, otherwise 2. The tag is used for
	 * devices whose p2p version is above 12.
	 */
	public void addMusicDifBean(List<MusicDifTypeBean> mList,DeviceMusicInfo mDeviceMusicInfo){
		MusicDifTypeBean mMusicDifTypeBean ;
		if(baiduType==0){
			mMusicDifTypeBean = new MusicDifTypeBean(mDeviceMusicInfo.getTrack_id(),0);
		}else{
			mMusicDifTypeBean = new MusicDifTypeBean(mDeviceMusicInfo.getTrack_id(),2);
		}
		mList.add(mMusicDifTypeBean);
	}
	
	/**
	 * audioStr holds the decoded text of a device reply and is passed to the handler by reference.
	 * audioStrByte gathers the raw chunks until the last one arrives.
	 */
	StringBuffer audioStr = new StringBuffer();
	ByteBuffer audioStrByte =
			ByteBuffer.allocateDirect(STR_BUFFER_SIZE);
	
	/**
	 * Installs this activity as the single receiver of music callbacks. Only the album-track,
	 * play-status, play-control and favorite callbacks act; the rest are empty. Each one that acts
	 * sends a message to mXiMaLaYaHandler, so views change on the main thread.
	 */
	public void setCallback(){
		XiMaLaYaMusicCallback.getInstance().setCallback(new XiMaLaYaMusicInterface(){

			@Override
			public void getMusicCategoryListCallback(boolean isSucceed,
					boolean isEnd, byte[] mData) {
				
			}

			@Override
			public void getMusicTagCallback(boolean isSucceed,
					boolean isEnd, byte[] mData) {
				
			}

			@Override
			public void getMusicAlbumListCallback(boolean isSucceed,
					boolean isEnd, byte[] mData) {
				
			}

			@Override
			public void getAlbumVoiceFileListCallback(boolean isSucceed,boolean isEnd,
					byte[] mData) {
				// Failed chunks are dropped without a message, so the progress bar stays up until
				// a later reply or page request.
				if(isSucceed) {
					if(isEnd){
						// The last chunk is added first. Then the bytes from 0 to position are
						// copied out. For example, chunks of 1000 and 300 bytes leave position at
						// 1300, so a 1300-byte array is decoded. ByteBuffer.put throws
						// BufferOverflowException once the total passes 20480 bytes.
						audioStrByte.put(mData);
						mData = new byte[audioStrByte.position()];
						audioStrByte.position(0);
						audioStrByte.get(mData, 0, mData.length);
						audioStr.append(StringUtils.getStringFromByte(mData));
						Message mMessage = mXiMaLaYaHandler.obtainMessage(MESSAGE_GETALBUMVOICEFILELIST);
						mMessage.obj=audioStr;
						mXiMaLaYaHandler.sendMessage(mMessage);
					}else{
						audioStrByte.put(mData);
					}
				}
				
			}

			@Override
			public void getMusicListCallback(boolean isSucceed,
					boolean isEnd, byte[] mData) {
				
			}

			@Override
			public void getSongListCallback(boolean isSucceed,
					boolean isEnd, byte[] mData) {
				
			}

			@Override
			public void getCurrentMusicPlayStatusCallback(int status) {
				// This is called outside the main thread, so only the field is set here; message
				// 101 redraws the icon.
				playState = status;
				// refresh the play status icon
				mXiMaLaYaHandler.sendEmptyMessage(101);
			}

			@Override
			public void controlMusicPlayStatusCallback(boolean isSuccess) {
				if(isSuccess){
					// After a successful control command, the status is asked for again, and the
					// reply redraws the icon through message 101.
					CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(mDevice.UID);
				}else{
					// control failed
					mXiMaLaYaHandler.sendEmptyMessage(102);
				}
			}

			@Override
			public void getCurrentMusicPlayStatusCallback(
					DeviceMusicInfo mDeviceMusicInfo) {
				
			}

			@Override
			public void addFavoriteTrackCallback(boolean isSuccess) {
				if(isSuccess){
					// track added to favorites
					mXiMaLaYaHandler.sendEmptyMessage(1);
				}
			}

			@Override
			public void delFavoriteTrackCallback(boolean isSuccess) {
				if(isSuccess){
					// track removed from favorites
					mXiMaLaYaHandler.sendEmptyMessage(4);
				}
			}

			@Override
			public void getHistoryPlayListCallback(boolean isSuccess,
					DeviceMusicInfo mDeviceMusicInfo, boolean isEnd) {
				
			}

			@Override
			public void delHistoryMusicCallback(boolean isSuccess) {
				
			}

			@Override
			public void setMusicPlayModeCallback(boolean isSuccess) {
				
			}

			@Override
			public void getCategoryRecommendCallback(boolean isSucceed,
					boolean isEnd, byte[] mData) {
				
			}

			@Override
			public void getCollectionMusicCallback(boolean isSucceed,
					boolean isEnd, DeviceMusicInfo mDeviceMusicInfo) {
				
			}

			@Override
			public void getLastTimePlayListCallback(boolean isSucceed,
					boolean isEnd, DeviceMusicInfo mDeviceMusicInfo) {
				
			}

			@Override
			public void playXMLYAlbumCallback(boolean isSucceed) {
				
			}

			@Override
			public void searchMusicCallback(boolean isSucceed, boolean isEnd,
					byte[] mData) {
				
			}

			@Override
			public void delLastTimePlayListCallback(boolean isSuccess) {
				
			}

			@Override
			public void playHistoryMusicCallback(boolean isSuccess) {
				
			}

			@Override
			public void downLoadXMLYMusicCallback(boolean isSuccess) {
				
			}

			@Override
			public void getDownLoadMusicListCallback(boolean isSucceed,
					boolean isEnd, byte[] mData) {
				
			}

			@Override
			public void delDownLoadMusicCallback(boolean isSuccess) {
				
			}

			@Override
			public void getDownLoadMusicStatusCallback(boolean isSucceed,
					boolean isEnd, byte[] mData) {
				
			}

			@Override
			public void controlMusicPlayStatusWithTimeCallback(
					boolean isSuccess) {
				
			}

			@Override
			public void getBlueToothMusicListCallback(boolean isSucceed,
					boolean isEnd, byte[] mData) {
				
			}

			@Override
			public void getCurBtPlayMusicStatusCallback(boolean isSucceed,
					DeviceBlueToothMusicInfo mDeviceBlueToothMusicInfo) {
				
			}

			@Override
			public void getBtPlaySystemStatusCallback(boolean isSucceed,
					DeviceBlueToothSystemInfo mDeviceBlueToothSystemInfo) {
				
			}

			@Override
			public void setBtPlayVoiceCallback(boolean isSucceed) {
				
			}

			@Override
			public void setBtPlayModeCallback(boolean isSucceed) {
				
			}

			@Override
			public void setBtPlayInputModeCallback(boolean isSucceed) {
				
			}

			@Override
			public void controlBtPlayModeCallback(boolean isSucceed) {
				
			}

			@Override
			public void selectBtPlayFileCallback(boolean isSucceed) {
				
			}

			@Override
			public void setBtPlayProgressCallback(boolean isSucceed) {
				
			}});
	}
	/**
	 * Each time the screen returns, it asks for the device's current play status and installs the
	 * callback again, so this activity receives the replies even after another screen has
	 * installed its own callback.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(mDevice.UID);
		setCallback();
	}
	/**
	 * Finds the views and fills them from the album. It also sets the heart icon from
	 * isCollection, so setCollectionState must run before this.
	 */
	public void initView(){
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(R.string.ZhuanJiXiangQing);
		album_img = (ImageView) findViewById(R.id.album_img);
		album_title_tv = (TextView) findViewById(R.id.album_title_tv);
		album_play_cout_tv = (TextView) findViewById(R.id.album_play_cout_tv);
		album_download_btn = (Button) findViewById(R.id.album_download_btn);
		album_song_listview = (ListView) findViewById(R.id.album_song_listview);
		album_song_listview.setOnScrollListener(this);
		
		album_title_tv.setText(mXiMaLaYaAlbum.getAlbumName());
		album_play_cout_tv.setText(getString(R.string.BoFang)+" "+mXiMaLaYaAlbum.getPlay_count());
		
		mAlbumsInfoAdapter = new AlbumsInfoAdapter(this,mDevice,mAlbumListener);
		
		music_details_love_img = (ImageView) findViewById(R.id.music_details_love_img);
		music_details_love_img.setOnClickListener(this);
		if(isCollection){
			music_details_love_img.setImageResource(R.drawable.music_details_love_press);
		}else{
			music_details_love_img.setImageResource(R.drawable.music_details_love);
		}
		cur_music_rel = (RelativeLayout) findViewById(R.id.cur_music_rel);
		cur_music_rel.setOnClickListener(this);
		cur_music_name_tv = (TextView) findViewById(R.id.cur_music_name_tv);
		cur_play_status_img = (ImageView) findViewById(R.id.cur_play_status_img);
		cur_play_status_img.setOnClickListener(this);
		// Only the status callback writes playState, and it is installed in onResume, so playState
		// is still 0 here and the first branch applies. Values other than 0 to 4 leave the icon as
		// it is.
		if(playState==0 || playState==3 || playState==4){
			cur_play_status_img.setImageResource(R.drawable.pause);
		}else if(playState==1 || playState==2){
			cur_play_status_img.setImageResource(R.drawable.play);
		}
		if(mCurDeviceMusicInfo!=null){
			cur_music_rel.setVisibility(View.VISIBLE);
			cur_music_name_tv.setText(mCurDeviceMusicInfo.getSongName());
		}
		
		album_song_listview.setAdapter(mAlbumsInfoAdapter);
		
		if(album_bitmap!=null)
			album_img.setImageBitmap(album_bitmap);
		
		back.setOnClickListener(this);
		album_download_btn.setOnClickListener(this);
	}

	
	/**
	 * Receives row actions from the adapter. Each action sends a command to the device, and
	 * favorite results come back as messages 1 and 4.
	 */
	AlbumsInfoAdapter.AlbumListener mAlbumListener = new AlbumsInfoAdapter.AlbumListener() {
		
		@Override
		public void setCollectionStatus(DeviceMusicInfo mDeviceMusicInfo) {
			mCurDeviceMusicInfo = mDeviceMusicInfo;
			// The row's current flag decides which call is made. The flag itself changes only when
			// the handler gets the success message, and that message acts on mCurDeviceMusicInfo,
			// which is set here.
			if(mCurDeviceMusicInfo.isCollection()){
				List<Integer> ids = new ArrayList<Integer>();
				ids.add(mDeviceMusicInfo.getTrack_id());
				mCPPPPIPCChannelManagement.delFavoriteTrack(mDevice.UID, ids);
			}else{
				mCPPPPIPCChannelManagement.addFavoriteTrack(mDevice.UID, mDeviceMusicInfo.getTrack_id(), mDeviceMusicInfo.getSongName(), mDeviceMusicInfo.getDownloadedState());
			}
		}

		@Override
		public void playSelectMusic(DeviceInfo mDevice,DeviceMusicInfo mDeviceMusicInfo, List<Integer> ids) {
			// Devices above p2p version 12 get a typed single-track list, unless the track's music
			// type is -1; in every other case the plain ID list is sent. The bottom bar then shows
			// the track with the pause icon before any status reply arrives.
			if(mDevice.getP2pVersion()>12&&mDeviceMusicInfo.getMusicType()!=-1){
				List<MusicDifTypeBean> mList = new ArrayList<MusicDifTypeBean>();
				addMusicDifBean(mList, mDeviceMusicInfo);
				mCPPPPIPCChannelManagement.playSelectMusicsWitDifType(mDevice.UID, mList);
			}else{
				mCPPPPIPCChannelManagement.playSelectMusics(mDevice.UID, ids);
			}
			mCurDeviceMusicInfo = mDeviceMusicInfo;
			cur_music_rel.setVisibility(View.VISIBLE);
			cur_music_name_tv.setText(mCurDeviceMusicInfo.getSongName());
			cur_play_status_img.setImageResource(R.drawable.pause);
		}

		@Override
		public void downLoadMusic(DeviceInfo mDev,
				DeviceMusicInfo mDeviceMusicInfo) {
			mCPPPPIPCChannelManagement.downLoadXMLYMusic(mDev.UID, mDeviceMusicInfo.getTrack_id());
		}
		
	};
	
	/**
	 * Runs on the main thread and is the only place that turns callback and thread results into
	 * view changes. Codes 101, 102, 1, 4 and 3 are sent from the callbacks and code 404 from
	 * scrolling, while 4447 and 115 carry the track data.
	 */
	@SuppressLint("HandlerLeak") Handler mXiMaLaYaHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 101: // play status received
				if(playState==0 
						|| playState==3 
						|| playState==4){
					cur_play_status_img.setImageResource(R.drawable.pause);
				}else if(playState==1 
						|| playState==2){
					cur_play_status_img.setImageResource(R.drawable.play);
				}
				break;
			case 102: // play control failed
				showToast(R.string.CaoZuoShiBai);
				break;
			case 1: // favorite added
				mCurDeviceMusicInfo.setCollection(true);
				mAlbumsInfoAdapter.notifyDataSetChanged();
				break;
			case 4: // favorite removed
				mCurDeviceMusicInfo.setCollection(false);
				mAlbumsInfoAdapter.notifyDataSetChanged();
				break;
			case 3: // reset the receive buffer
				audioStrByte.clear();
				audioStrByte.position(0);
				audioStr.delete(0, audioStr.length());
				break;
			
			case MESSAGE_GETALBUMVOICEFILELIST:
				// The object is the shared audioStr, so its text is read here, before the buffers
				// are cleared below.
				StringBuffer strAlbum2 = (StringBuffer) msg.obj;
				try {
					// Expects a "tracks" array whose entries have id, track_title and play_count.
					// A missing key throws JSONException, which resets the buffers and hides the
					// progress bar, but tracks parsed before the bad entry stay in the list.
					JSONObject mJSONObject= new JSONObject(strAlbum2.toString());
					JSONArray mJSONArray = mJSONObject.getJSONArray("tracks");
					for(int i=0;i<mJSONArray.length();i++){
						JSONObject mTrackJSONObject = mJSONArray.getJSONObject(i);
						int id = mTrackJSONObject.getInt("id");
						String track_title = mTrackJSONObject.getString("track_title");
						int play_count = mTrackJSONObject.getInt("play_count");
						DeviceMusicInfo mDeviceMusicInfo = new DeviceMusicInfo();
						mDeviceMusicInfo.setSongName(track_title);
						mDeviceMusicInfo.setPlay_count(play_count);
						mDeviceMusicInfo.setTrack_id(id);
						mDeviceMusicInfoList.add(mDeviceMusicInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					audioStrByte.clear();
					audioStr.delete(0, audioStr.length());
					if(mProgressBar!=null&&mProgressBar.isShowing())
						mProgressBar.dismiss();
				}
				// After a reply that parses, the buffers are cleared only when tracks were parsed and
				// the progress bar was still showing. Otherwise the old text stays in audioStr.
				if(mDeviceMusicInfoList.size()>0){
					mXiMaLaYaHandler.removeMessages(3);
					mAlbumsInfoAdapter.setData(mDeviceMusicInfoList);
					if(mProgressBar!=null&&mProgressBar.isShowing()){
						mProgressBar.dismiss();
						audioStrByte.clear();
						audioStrByte.position(0);
						audioStr.delete(0, audioStr.length());
					}
				}
				break;
			case MESSAGE_GETLOVEMUSICLIST:
				// Posted by MyThread once the whole song list has been added. The cover task and
				// the adapter get the same list, and the task refreshes the rows again when the
				// cover has loaded.
				if(mDeviceMusicInfoList.size()>0){
					new MyAlbumTask().execute(mDeviceMusicInfoList);
					mAlbumsInfoAdapter.setData(mDeviceMusicInfoList);
					
					if(mProgressBar!=null&&mProgressBar.isShowing())
						mProgressBar.dismiss();
				}
				break;
			// The page number goes up before the request, so the first scroll fetches page 2. The
			// net branch pages only through the XiMaLaYa SDK. An album with non-zero baiduType is
			// loaded whole by MyThread, so no further page is requested for it.
			case 404: // load the next page
				if(UbiaApplication.ISXMLYFROMNET&&baiduType!=0){
					break;
				}
				// The progress bar shown here is the same one onScrollStateChanged checks, so no
				// second page is asked for until this one is dismissed.
				mProgressBar = new MyProgressBar(AlbumsInfoActivity.this);
				mProgressBar.show();
				++page;
				if(!UbiaApplication.ISXMLYFROMNET){
					CPPPPIPCChannelManagement.getInstance().getAlbumVoiceFileList(mDevice.UID, mXiMaLaYaAlbum.getAlbumID(), 0, page, ALBUMS_GETSIZE);
				}
				else{
					Map<String, String> map = new HashMap<String, String>();
					map.put("album_id", ""+mXiMaLaYaAlbum.getAlbumID());
					map.put("sort", "asc");
					map.put("page", ""+page);
					CommonRequest.getTracks(map, mIDataCallBack);
				}
				break;
			}
			
		}
	};

	/**
	 * Receives one SDK page of tracks and appends the usable ones to the shared list. onError does
	 * nothing, so after a failed page the progress bar is not dismissed here.
	 */
	IDataCallBack<TrackList> mIDataCallBack = new IDataCallBack<TrackList>() {
		@Override
		public void onSuccess(TrackList trackList) {
			for(Track mTrack:trackList.getTracks()){
				final String playUrl64 = mTrack.getPlayUrl64();
				// Only tracks whose 64 URL contains ".mp3" after its first character are kept. For
				// example, "a.mp3" has index 1 and is kept, but an empty or null URL is skipped.
				if(!StringUtils.isEmpty(playUrl64)&&playUrl64.indexOf(".mp3")>0){
					DeviceMusicInfo mXiMaLaYaTrack = new DeviceMusicInfo();
					mXiMaLaYaTrack.setSongName(mTrack.getTrackTitle());
					mXiMaLaYaTrack.setPlay_count(mTrack.getPlayCount());
					mXiMaLaYaTrack.setTrack_id((int) mTrack.getDataId());
					// Both cover fields get the small cover URL, so MyAlbumTask loads the small
					// image.
					mXiMaLaYaTrack.setCover_url_large(mTrack.getCoverUrlSmall());
					mXiMaLaYaTrack.setCoverUrlSmall(mTrack.getCoverUrlSmall());
					mDeviceMusicInfoList.add(mXiMaLaYaTrack);
				}
			}
			// When a page adds nothing and the list is still empty, the progress bar stays up.
			// When the list already has items, the whole list is set again and its cover is
			// reloaded.
			if(mDeviceMusicInfoList.size()>0){
				new MyAlbumTask().execute(mDeviceMusicInfoList);
				mAlbumsInfoAdapter.setData(mDeviceMusicInfoList);
				if(mProgressBar!=null&&mProgressBar.isShowing())
				mProgressBar.dismiss();
			}
		}

		@Override
		public void onError(int code, String message) {

		}
	};
	/**
	 * A page is asked for only when scrolling stops with the final row showing. For example, with
	 * 10 rows the last visible position must be 9.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(album_song_listview.getLastVisiblePosition()==(album_song_listview.getAdapter().getCount()-1)&&scrollState==SCROLL_STATE_IDLE){
			// No request is sent while a progress bar is showing, so one stop at the bottom cannot
			// start a second load while one is running.
			if(mProgressBar==null||!mProgressBar.isShowing()){
				mXiMaLaYaHandler.sendEmptyMessage(404);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Sends every loaded track to the device as one play selection and then closes. The
		// device's p2p version decides whether the list is typed or plain; with no tracks loaded,
		// an empty list is sent.
		case R.id.album_download_btn:
			List<Integer> mList = new ArrayList<Integer>();
			List<MusicDifTypeBean> mMusicDifTypeBeanList = new ArrayList<MusicDifTypeBean>();
			for(int i=0;i<mDeviceMusicInfoList.size();i++){
				DeviceMusicInfo mDeviceMusicInfo = mDeviceMusicInfoList.get(i);
				if(mDevice.getP2pVersion()>12){
					addMusicDifBean(mMusicDifTypeBeanList, mDeviceMusicInfo);
				}else{
					mList.add(mDeviceMusicInfo.getTrack_id());
				}
			}
			if(mDevice.getP2pVersion()>12){
				CPPPPIPCChannelManagement.getInstance().playSelectMusicsWitDifType(mDevice.UID, mMusicDifTypeBeanList);
			}else{
				CPPPPIPCChannelManagement.getInstance().playSelectMusics(mDevice.UID, mList);
			}
			finish();
			break;
		// The command sent is the opposite of the shown state: 0, 3 or 4 sends 1, and 1 or 2 sends
		// 0. Other states send nothing, and with no current track there is only a toast.
		case R.id.cur_play_status_img:
			if(mCurDeviceMusicInfo==null){
				showToast(R.string.WuGeQu);
				return;
			}
			if(playState==0 
					|| playState==3 
					|| playState==4){
				CPPPPIPCChannelManagement.getInstance().controlMusicPlayStatus(mDevice.UID, 1);
			}else if(playState==1 
					|| playState==2){
				CPPPPIPCChannelManagement.getInstance().controlMusicPlayStatus(mDevice.UID, 0);
			}
			break;
		// Returns result code 12 to the calling screen and closes.
		case R.id.cur_music_rel:
			setResult(12);
			finish();
			break;
		case R.id.music_details_love_img:
			// The flag flips first, and its new value chooses between adding and removing.
			isCollection = !isCollection;
			if(isCollection){
				// The album's type is set before it is saved, so the saved copy keeps the type
				// that chooses its loading path.
				mXiMaLaYaAlbum.setBaiduType(baiduType);
				mXiMaLaYaCollectionAlbumList.add(mXiMaLaYaAlbum);
				music_details_love_img.setImageResource(R.drawable.music_details_love_press);
			}else{
				// Removes entries whose album ID matches, comparing by ID rather than by object,
				// since the saved list holds copies read from storage.
				for(int i=0;i<mXiMaLaYaCollectionAlbumList.size();i++){
					XiMaLaYaAlbum xiMaLaYaAlbum = mXiMaLaYaCollectionAlbumList.get(i);
					if(mXiMaLaYaAlbum.getAlbumID()==xiMaLaYaAlbum.getAlbumID()){
						mXiMaLaYaCollectionAlbumList.remove(xiMaLaYaAlbum);
					}
				}
				music_details_love_img.setImageResource(R.drawable.music_details_love);
			}
			// Writes the whole list for this device after each toggle, so the saved state always
			// follows the heart icon.
			SerializableDataUtil.writeCollectionAlbumObject(mXiMaLaYaCollectionAlbumList, mDevice);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 下载图片的线程实现
	 *
	 */
	class MyAlbumTask extends AsyncTask<List<DeviceMusicInfo>, Void, Void>{

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			mAlbumsInfoAdapter.notifyDataSetChanged();
		}

		@Override
		protected Void doInBackground(List<DeviceMusicInfo>... params) {
			// Loads one cover, taken from the first track's large-cover URL, and gives that same
			// drawable to every track in the list. Callers start the task only when the list is
			// not empty.
			DeviceMusicInfo mXiMaLaYaTrack = params[0].get(0);
			Drawable mDrawable = ImageLoaderHelper.getInstance().loadImageFromNetwork(mXiMaLaYaTrack.getCover_url_large());
			for(int i=0;i<params[0].size();i++){
				DeviceMusicInfo mXiMaLaYaTrack1 = params[0].get(i);
				mXiMaLaYaTrack1.mDrawable = mDrawable;
			}
			return null;
		}
	}
	
	
	////////百度
	
	class MyThread extends Thread {
		
		/**
		 * Runs off the main thread and writes the shared track list and the fields sb, buffer and
		 * line. On success it posts 115; an IO or JSON error is only printed, so the progress bar
		 * and the list stay unchanged.
		 */
		@Override
		public void run() {
			try {
				// Builds a query for one album's info from requestAlbum and reads the whole JSON
				// reply.
				String strUrl = "http://tingapi.ting.baidu.com/v1/restserver/ting?from=android&version=5.6.5.0&method=baidu.ting.album.getAlbumInfo&format=json&album_id="+requestAlbum;
				URL url = new URL(strUrl);
				HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
				buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
				// Joins the reply lines without separators into sb, and then parses the whole text
				// at once.
				while ((line = buffer.readLine()) != null) {
					sb.append(line);
				}
				try {
					JSONObject mJSONObject = new JSONObject(sb.toString());
					JSONArray mJSONArray = mJSONObject.getJSONArray("songlist");
					for(int i =0;i<mJSONArray.length();i++){
						JSONObject mData = (JSONObject)mJSONArray.get(i);
						String musicName = mData.getString("title");
						String author = mData.getString("author");
						
						String song_id = mData.getString("song_id");
						String pic_premium = mData.getString("pic_premium");
						// Keeps only the text before "@s_1" in each picture URL. For example,
						// "x@s_1,w_90" becomes "x", and a URL without the marker stays as it is.
						pic_premium = pic_premium.split("@s_1")[0];
						String pic_small = mData.getString("pic_small");
						pic_small = pic_small.split("@s_1")[0];
						long track_id = Long.parseLong(song_id);
						DeviceMusicInfo mXiMaLaYaTrack = new DeviceMusicInfo();
						mXiMaLaYaTrack.setSongName(musicName);
						// "hot" and song_id are read as strings, parsed as long and narrowed to
						// int. A value that is not a number throws NumberFormatException, which
						// neither catch here handles.
						mXiMaLaYaTrack.setPlay_count((int) Long.parseLong( mData.getString("hot")));
						mXiMaLaYaTrack.setTrack_id((int) track_id);
						mXiMaLaYaTrack.setCover_url_large(pic_premium);
						mXiMaLaYaTrack.setCoverUrlSmall(pic_small);
						mDeviceMusicInfoList.add(mXiMaLaYaTrack);
						LogHelper.d(" musicName:"+musicName+"id:"+track_id+"  mUrlMiddle:"+pic_premium+"   requestAlbum:"+requestAlbum);
					}
					// Sent once, after every entry has been added, so the handler sees the
					// complete list.
					mXiMaLaYaHandler.sendEmptyMessage(MESSAGE_GETLOVEMUSICLIST);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Fields used by MyThread while it reads the reply; sb is created once and is never cleared
	 * here.
	 */
	String line;
	BufferedReader buffer = null;
	StringBuffer sb = new StringBuffer();
	/**
	 * Handler codes for the MyThread result (115) and the assembled device reply (4447).
	 */
	private final int MESSAGE_GETLOVEMUSICLIST = 115;
	private final static int MESSAGE_GETALBUMVOICEFILELIST = 4447;

}
