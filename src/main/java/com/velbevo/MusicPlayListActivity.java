/*
 * Shows a device's recently played music list and lets the user play, refresh or jump to the music
 * library. onCreate builds the views and finds the device whose UID matches the "dev_uid" extra.
 * onResume requests the history list if nothing is loaded yet, and registers a callback on the
 * XiMaLaYaMusicCallback singleton. That callback collects tracks one at a time and posts numeric
 * message codes to mMusicHandler, which does all the toasts, list refreshes and view switching.
 * Favorite, delete and download results also come through the handler and trigger a fresh history
 * request.
 */
package com.velbevo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceBlueToothMusicInfo;
import com.sylato.bean.DeviceBlueToothSystemInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.XiMaLaYaMusicCallback;
import com.sylato.manager.callbackif.XiMaLaYaMusicInterface;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kankan.wheel.widget.adapters.MusicPlayListAdapter;

@SuppressWarnings("deprecation")
public class MusicPlayListActivity extends BaseActivity implements View.OnClickListener{

	private static String TAG = "MusicPlayListActivity";
	private ImageView back,right_image;
	private TextView title;
	private TextView go_music_library_tv;//前往音乐库

	private LinearLayout ll_no_music_list_tips;
	private RelativeLayout music_list_rl;
	private ListView music_play_list;
	private MusicPlayListAdapter adapter;
	private List<DeviceMusicInfo> musicList = new ArrayList<DeviceMusicInfo>();
	
	private ProgressBar mListprogressBar;//进度条
	
	private DeviceInfo mDeviceInfo = null;
	
	/**
	 * Guards against overlapping history requests. It is set when a request is sent and cleared
	 * only by getHistoryPlayListCallback, on failure or on the end marker, so a request that never
	 * answers blocks all later ones.
	 */
	private boolean isGetingMusicListData = false;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_play_list);
		initView();
		
		getDataFromFather();
	}

	private void getMusicListData() {
		if(!isGetingMusicListData){
			isGetingMusicListData = true;
			// Needs mDeviceInfo to have been resolved by getDataFromFather.
			CPPPPIPCChannelManagement.getInstance().getHistoryPlayList(mDeviceInfo.UID);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches automatically only while the list is empty, so returning from another screen
		// keeps the tracks already loaded.
		if(musicList.size() <= 0){
			 getMusicListData();
		}
		
		// The callback is registered again on every resume, so this screen receives the results.
		// Only the history, favorite, delete and download callbacks act; all others are empty.
		XiMaLaYaMusicCallback.getInstance().setCallback(new XiMaLaYaMusicInterface(){
			@Override
			public void getMusicCategoryListCallback(boolean isSucceed,
					boolean isEnd, byte[] mData) {}
			@Override
			public void getMusicTagCallback(boolean isSucceed, boolean isEnd,
					byte[] mData) {}
			@Override
			public void getMusicAlbumListCallback(boolean isSucceed,
					boolean isEnd, byte[] mData) {}
			@Override
			public void getAlbumVoiceFileListCallback(boolean isSucceed,
					boolean isEnd, byte[] mData) {}
			@Override
			public void getMusicListCallback(boolean isSucceed, boolean isEnd,
					byte[] mData) {}
			@Override
			public void getSongListCallback(boolean isSucceed, boolean isEnd,
					byte[] mData) {}
			@Override
			public void getCurrentMusicPlayStatusCallback(int status) {}
			@Override
			public void controlMusicPlayStatusCallback(boolean isSuccess) {}
			@Override
			public void controlMusicPlayStatusWithTimeCallback(boolean isSuccess) {}
			@Override
			public void getCurrentMusicPlayStatusCallback(
					DeviceMusicInfo mDeviceMusicInfo) {}
			@Override
			public void addFavoriteTrackCallback(boolean isSuccess) {
				if(isSuccess){
					mMusicHandler.sendEmptyMessage(100);
				}else{
					mMusicHandler.sendEmptyMessage(103);
				}
			}
			@Override
			public void delFavoriteTrackCallback(boolean isSuccess) {
				if(isSuccess){
					mMusicHandler.sendEmptyMessage(100);
				}else{
					mMusicHandler.sendEmptyMessage(103);
					
				}
			}
			@Override
			public void getHistoryPlayListCallback(boolean isSuccess,
					DeviceMusicInfo mDeviceMusicInfo, boolean isEnd) {
				// A failed history request posts 102, which shows a data error and closes the
				// screen.
				if(!isSuccess){
					isGetingMusicListData = false;
					mMusicHandler.sendEmptyMessage(102);
				}else{
					// Tracks arrive one per call, and a final call with isEnd true carries no
					// track. For example, three tracks give three calls that add to musicList,
					// then one end call that posts 101 to show all three.
					if(isEnd){
						isGetingMusicListData = false;
						mMusicHandler.sendEmptyMessage(101);
					}else{
						// Items build up in musicList but are not handed to the adapter until
						// message 101 is handled.
						musicList.add(mDeviceMusicInfo);
					}
				}
			}
			@Override
			public void delHistoryMusicCallback(boolean isSuccess) {
				if(isSuccess){
					mMusicHandler.sendEmptyMessage(100);
				}else{
					mMusicHandler.sendEmptyMessage(103);
					
				}
			}
			@Override
			public void setMusicPlayModeCallback(boolean isSuccess) {}
			@Override
			public void getCategoryRecommendCallback(boolean isSucceed,
					boolean isEnd, byte[] mData) {}
			@Override
			public void getCollectionMusicCallback(boolean isSucceed,
					boolean isEnd, DeviceMusicInfo mDeviceMusicInfo) {}
			@Override
			public void getLastTimePlayListCallback(boolean isSucceed,
					boolean isEnd, DeviceMusicInfo mDeviceMusicInfo) {}
			@Override
			public void searchMusicCallback(boolean isSucceed, boolean isEnd,
					byte[] mData) {}
			@Override
			public void delLastTimePlayListCallback(boolean isSuccess) {}
			@Override
			public void playHistoryMusicCallback(boolean isSuccess) {
				
			}
			@Override
			public void downLoadXMLYMusicCallback(boolean isSuccess) {
				// 104 is posted whether or not the download succeeded, so the list always reloads.
				// A failure also posts 103 for the failure toast.
				mMusicHandler.sendEmptyMessage(104);
				if(!isSuccess){
					mMusicHandler.sendEmptyMessage(103);
				}
			}
			@Override
			public void getDownLoadMusicListCallback(boolean isSucceed,
					boolean isEnd, byte[] mData) {}
			@Override
			public void delDownLoadMusicCallback(boolean isSuccess) {}
			@Override
			public void getDownLoadMusicStatusCallback(boolean isSucceed,
					boolean isEnd, byte[] mData) {}
			@Override
			public void getBlueToothMusicListCallback(boolean isSucceed,
					boolean isEnd, byte[] mData) {}
			@Override
			public void getCurBtPlayMusicStatusCallback(boolean isSucceed,
					DeviceBlueToothMusicInfo mDeviceBlueToothMusicInfo) {}
			@Override
			public void getBtPlaySystemStatusCallback(boolean isSucceed,
					DeviceBlueToothSystemInfo mDeviceBlueToothSystemInfo) {}
			@Override
			public void setBtPlayVoiceCallback(boolean isSucceed) {}
			@Override
			public void setBtPlayModeCallback(boolean isSucceed) {}
			@Override
			public void setBtPlayInputModeCallback(boolean isSucceed) {}
			@Override
			public void controlBtPlayModeCallback(boolean isSucceed) {}
			@Override
			public void selectBtPlayFileCallback(boolean isSucceed) {}
			@Override
			public void setBtPlayProgressCallback(boolean isSucceed) {}
			@Override
			public void playXMLYAlbumCallback(boolean isSucceed) {}
		});
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		
		// The title view's id comes from the com.danale.sdk resource class, not this app's R.
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.BoFangLieBiao));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		
		right_image = (ImageView) findViewById(R.id.right_image);
		right_image.setImageResource(R.drawable.selector_refresh_img);
		right_image.setVisibility(View.VISIBLE);
		right_image.setOnClickListener(this);
		
		ll_no_music_list_tips = (LinearLayout) findViewById(R.id.ll_no_music_list_tips);
		go_music_library_tv = (TextView) findViewById(R.id.go_music_library_tv);
		go_music_library_tv.setOnClickListener(this);
		
		music_list_rl = (RelativeLayout) findViewById(R.id.music_list_rl);
		music_play_list = (ListView) findViewById(R.id.music_play_list);
		mListprogressBar = (ProgressBar) findViewById(R.id.ListprogressBar);
		
		music_play_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Plays a one-element list holding the tapped track. The position indexes
				// musicList, which is the same list the adapter was given.
				List<Integer> tracks = new ArrayList<Integer>();
				tracks.add(Integer.valueOf(musicList.get(position).getTrack_id()));
				CPPPPIPCChannelManagement.getInstance().playSelectMusics(mDeviceInfo.UID, tracks);
			}
		});
		
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.go_music_library_tv:
			Intent intent2 = new Intent(MusicPlayListActivity.this,MusicLibraryActivity.class);
			Bundle mBundle = new Bundle();
    		// The next screen gets the whole device object as a Serializable under "deviceInfo".
    		mBundle.putSerializable("deviceInfo", mDeviceInfo);
    		intent2.putExtras(mBundle);
    		startActivity(intent2);
			break;
		case R.id.left_ll:
			finish();
			break;
		case R.id.right_image:
			getHistoryPlayListData();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取最近播放列表
	 */
	private void getHistoryPlayListData() {
		// The progress bar shows first and stays visible until message 101 hides it. The request
		// goes out before the list is cleared. If a request is already in flight, getMusicListData
		// sends nothing, and only the clearing happens.
		mListprogressBar.setVisibility(View.VISIBLE);
		getMusicListData();
		// Clearing and re-setting the adapter removes stale rows at once, so tracks from the new
		// request fill an empty list.
		musicList.clear();
		adapter.setData(musicList);
	}

	private void getDataFromFather() {
		// Assumes the launching Intent carries extras with "dev_uid". UIDs are matched
		// case-insensitively against the shared device list, and the first match wins.
		String devUid = getIntent().getExtras().getString("dev_uid");
		Iterator<DeviceInfo> iterator = MainCameraFragment.DeviceList.iterator();
		while(iterator.hasNext()){
			DeviceInfo deviceInfo = iterator.next();
			if(devUid.equalsIgnoreCase(deviceInfo.UID)){
				mDeviceInfo = deviceInfo;
				break;
			}
		}
		// If no device matches, the screen closes before an adapter is created.
		if(mDeviceInfo == null){
			showToast(R.string.ShuJuYiChang);
			finish();
			return;
		}
		adapter = new MusicPlayListAdapter(MusicPlayListActivity.this,mDeviceInfo.UID);
		music_play_list.setAdapter(adapter);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

	/**
	 * Message codes: 100 means an operation succeeded (toast plus reload), 103 means it failed
	 * (toast only), 101 means the list is complete, 102 means loading failed (close the screen),
	 * and 104 reloads without a toast.
	 */
	private Handler mMusicHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				showToast(R.string.CaoZuoChengGong);
				getHistoryPlayListData();
				break;
			case 103:
				showToast(R.string.CaoZuoShiBai);
				
				break;
				
			case 101:
				mListprogressBar.setVisibility(View.GONE);
				// An empty result hides the list and shows the tips panel, which holds the link to
				// the music library.
				if(musicList.size() <= 0){
					ll_no_music_list_tips.setVisibility(View.VISIBLE);
					music_list_rl.setVisibility(View.GONE);
				}else{
					adapter.setData(musicList);
					
					ll_no_music_list_tips.setVisibility(View.GONE);
					music_list_rl.setVisibility(View.VISIBLE);
				}
				
				break;
				
			case 102:
				showToast(R.string.ShuJuYiChang);
				finish();
				break;
			case 104:
				getHistoryPlayListData();
				break;
			default:
				break;
			}
		};
	};
	
}
