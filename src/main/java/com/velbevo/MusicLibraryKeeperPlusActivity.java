/*
 * Lets a user browse, search and control music playback on a remote device addressed by
 * mDeviceInfo.UID, with a network source (chart pages fetched over HTTP plus CommonRequest album
 * and track lists) and a storage source (the device's own Bluetooth file list). Commands go out
 * through CPPPPIPCChannelManagement, and the replies arrive on the XiMaLaYaMusicInterface
 * registered in setCallback. Most replies post a message code to xmlyHandler, so views are changed
 * on the handler's looper. A one-second TimerTask advances the shown play position between status
 * replies, and delayed messages 8 and 995 re-poll the device every five seconds. The tab clicks
 * and the device mode reply in message 2 set isNetWorkMusic and isStorageMusic as a pair, and
 * paging counters are reset on each category click and advanced by scroll-to-end messages.
 */
package com.velbevo;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.UbiaApplication;
import com.sylato.adapter.AlbumsInfoAdapter;
import com.sylato.adapter.SearchHistoryAdapter;
import com.sylato.adapter.SearchMusicAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.CustomAlbum;
import com.sylato.bean.DeviceBlueToothMusicInfo;
import com.sylato.bean.DeviceBlueToothSystemInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.bean.MusicDifTypeBean;
import com.sylato.bean.XiMaLaYaAlbum;
import com.sylato.bean.XiMaLaYaCategory;
import com.sylato.manager.XiMaLaYaMusicCallback;
import com.sylato.manager.callbackif.XiMaLaYaMusicInterface;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.SerializableDataUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.UbiaUtil;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.LoadingDialog;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.MySeekbar;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.velbevo.adapter.AlbumAdapter;
import com.velbevo.adapter.AlbumPlaylistAdapter;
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
import java.util.Timer;
import java.util.TimerTask;

import kankan.wheel.widget.adapters.MusicPlayListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicLibraryKeeperPlusActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	/**
	 * Read from the "deviceInfo" intent extra; its UID addresses every device command, and its two
	 * support flags (getFgSupportMusicXMLY, getgSupportUartBt) decide which tabs exist and how
	 * playback buttons are routed.
	 */
	private DeviceInfo mDeviceInfo;

	private ImageView back_img;
	private ImageView play_order_img;
	private ImageView play_last_img;
	private ImageView music_play_pause_ok_img;
	private ImageView play_next_img;
	private LinearLayout play_last_ll;
	private LinearLayout play_next_ll;
	private ImageView music_anim_img;
	private TextView music_name_tv;
	private TextView singer_name_tv;
	private TextView music_play_time_tv;
	private TextView music_play_alltime_tv;
	private MySeekbar music_play_seekbar;
	private TextView play_order_tv;
	private TextView network_tv;
	private TextView storage_tv;
	private View network_line;
	private View storage_line;
	private EditTextDrawable search_song_edit;
	private ListView music_play_list;
	private LinearLayout ll_no_music_list_tips;
	private TextView del_history_tv;
	private ListView search_music_listview;
	private ListView search_history_listview;
	private TextView sreach_song_cancel_tv;

	private ListView music_lv;
	private RelativeLayout music_list_rl;
	private RelativeLayout network_music_rel;
	private RelativeLayout local_music_rel;
	private GridView catogary_gv;
	private AlbumAdapter mAlbumAdapter;
	private AlbumPlaylistAdapter mAlbumPlaylistAdapter;
	private LoadingDialog dialog;
	private List<CustomAlbum> mCustomAlbumList = new ArrayList<CustomAlbum>();
	private MyProgressBar mProgressBar;
	private MyProgressBar mLocalMusicProgressBar;
	private ProgressBar mListprogressBar;
	private PopupWindow mProgressBarPopWindow;
	/**
	 * Last play order reported by storage-mode status; the play order button cycles it 2, 0, 1, 3
	 * and back to 2 through setBtPlayMode.
	 */
	private int localMusicPlayMode;// 本地音樂播放模式

	/**
	 * Title of the selected category, set by setAlbumDataToAdapter and onItemClick and passed as
	 * the category name in getXMLYMusicAlbum.
	 */
	private String tagName = "";
	/**
	 * Chart type put into MyThread's request; 0 marks the CommonRequest category path, and
	 * playAllVoices sends 0 when it is 0 and 2 for any other value.
	 */
	private int baiduType = 0;
	/**
	 * Start index of the next chart page, grown by ACTEGORY_GETSIZE per message 404 and reset on
	 * category click; after two scroll-to-end loads it is 20, so the request asks for ten songs
	 * from index 20.
	 */
	private int offset = 0;

	private final boolean songSourceFromBAIDU = true;
	private URL url;
	/**
	 * buffer and line are written by MyMusicInfoThread on its own thread; MyThread uses local
	 * variables of the same names instead.
	 */
	BufferedReader buffer = null;
	String line = null;
	/**
	 * Newest query first, at most six entries, persisted per device through SerializableDataUtil
	 * after each change.
	 */
	private List<String> mSearchHistoryList = new ArrayList<String>();
	/**
	 * Staging list for message 105: a finished MyThread's albums are copied in, appended to
	 * mAlbumList, then cleared again.
	 */
	List<Album> tempAlbumList = new ArrayList<Album>();
	/**
	 * Page size for searches, chart requests and album track pages.
	 */
	private final int ALBUMS_GETSIZE = 10;
	private SearchHistoryAdapter mSearchHistoryAdapter;
	private SearchMusicAdapter mSearchMusicAdapter;
	/**
	 * Search results; rebuilt on each search by SearchMusicCallback or message 5000 and handed to
	 * mSearchMusicAdapter by reference.
	 */
	private List<DeviceMusicInfo> mSearchMusicList = new ArrayList<DeviceMusicInfo>();

	/**
	 * Last network-mode track status; the timer ticks its play second, and a non-null value is
	 * required before previous, next, play mode and play/pause commands are sent.
	 */
	private DeviceMusicInfo mCurPlayMusicInfo;
	/**
	 * Device source status; in message 2 mode 2 brings up the storage layout, mode 3 the network
	 * layout, and mode 1 triggers an input mode request.
	 */
	private DeviceBlueToothSystemInfo mCurDeviceBlueToothSystemInfo;
	/**
	 * Storage-mode track status; the timer advances its current second, and a non-null value makes
	 * back show the exit prompt.
	 */
	private DeviceBlueToothMusicInfo mCurDeviceBlueToothMusicInfo;

	private List<String> tagNameList = new ArrayList<String>();
	/**
	 * Filled by the initData tag callback, keyed by tag name with null values; allMusicTagsMap
	 * gets an empty list per kept tag.
	 */
	private Map<String, Album> musicTagsMap = new HashMap<String, Album>();
	private Map<String, List<Album>> allMusicTagsMap = new HashMap<String, List<Album>>();// 所有的歌曲标签对象
	/**
	 * Chart results accumulated across pages and shown by mAlbumPlaylistAdapter; cleared on
	 * category click.
	 */
	private List<Album> mAlbumList = new ArrayList<Album>();
	private List<Album> mCategoryAlbumList = new ArrayList<Album>();
	/**
	 * Accumulates album pages for the category whose title equals R.string.ErTong, appended by
	 * message 4446.
	 */
	private List<Album> mXiMaLaYaAlbumList = new ArrayList<Album>();
	/**
	 * Selected category; its baiduType filters incoming tracks in mIDataCallBack and
	 * MyMusicInfoThread, so it must be set before an album is opened.
	 */
	private CustomAlbum mCurCustomAlbum;
	/**
	 * Both counters are incremented before use, so the first request after a reset asks for page
	 * 1; MusicPage is set to 1 when an album opens and grows per message 410.
	 */
	private int AlbumPage = 0;
	private int MusicPage = 0;

	private ListView single_music_lv;
	private AlbumsInfoAdapter mAlbumsInfoAdapter;
	/**
	 * Tracks of the opened album shown in single_music_lv, appended one page at a time.
	 */
	private List<DeviceMusicInfo> mDeviceMusicInfoList = new ArrayList<DeviceMusicInfo>();
	/**
	 * Device storage file list; a row position in music_play_list indexes into this list when a
	 * file is selected.
	 */
	private List<DeviceMusicInfo> mDeviceLocalMusicInfoList = new ArrayList<DeviceMusicInfo>();
	/**
	 * Bluetooth list page; set to 0 on entering storage mode and advanced per message 406.
	 */
	private int storagePage;

	/**
	 * True while an album's track list is shown, so cancelling a search restores that list rather
	 * than the album list.
	 */
	private boolean isShowSingleMusic;
	/**
	 * Album id read by MyMusicInfoThread when it builds its URL; set just before the thread
	 * starts.
	 */
	private int requestAlbum = 0;
	private XiMaLaYaAlbum mXiMaLaYaAlbum;
	/**
	 * Last opened album; opening an album with the same id sends no new request. Replaced by a
	 * fresh object on category click.
	 */
	private XiMaLaYaAlbum mLastXiMaLaYaAlbum = new XiMaLaYaAlbum();

	private boolean isNetWorkMusic;
	private boolean isStorageMusic;

	/**
	 * 20480-byte direct buffer collecting chunks of a device song-list reply until the final
	 * chunk; put throws BufferOverflowException if the chunks exceed its capacity.
	 */
	ByteBuffer mSearchMusicStrbyte = ByteBuffer.allocateDirect(1024 * 20);
	StringBuffer mSearchMusicStr = new StringBuffer();
	/**
	 * The timer runs MusicPlaySecTimeTask every second from initView until onDestroy cancels it.
	 */
	private Timer mTimer;
	private MusicPlaySecTimeTask mMusicPlaySecTimeTask;
	/**
	 * Last integer play status; message 101 and clickMusicPlayImg treat 0, 3 and 4 as playing and
	 * 1 and 2 as paused.
	 */
	private int playState;
	/**
	 * Network play order, cycled 0, 1, 2, 3 and back to 0 by clickPlayModeImg; a value of 2 also
	 * lets back finish without the prompt when only network status exists.
	 */
	private int playXMLYMode;
	private MusicPlayListAdapter mMusicLocalListAdapter;

	private AudioManager mAudioManager;
	/**
	 * Phone media volume and its mapping onto the device speaker range 0 to 255 and the Bluetooth
	 * range 0 to 15.
	 */
	private float mCurSystemVoice;
	private float mCurDeviceVoice;
	private float mCurBtVoice;

	private AnimationDrawable anim;

	/**
	 * Step for offset and page size for Bluetooth list requests.
	 */
	private final int ACTEGORY_GETSIZE = 10;

	private View space_view;
	private View space_view4;
	private View space_view2;

	/**
	 * Same chunk collection as the search buffer, but for the device's Bluetooth file list, posted
	 * as message 1.
	 */
	ByteBuffer mBtListStrByte = ByteBuffer.allocateDirect(1024 * 20);
	StringBuffer mBtLisStr = new StringBuffer();

	/**
	 * Poll counters for messages 8 and 995; a toast appears only when a counter reaches
	 * Integer.MAX_VALUE, after which it restarts from 0.
	 */
	private int getMusicPlayStateCount;
	private int getMusicPlayXMLYStateCount;

	/**
	 * While true the timer does not advance the storage play position.
	 */
	public boolean isStorageMusicPause = true;

	/**
	 * Tapping the search box's right drawable runs searchMusic; the left drawable does nothing.
	 */
	EditTextDrawable.DrawableListener drawableListener = new EditTextDrawable.DrawableListener() {

		@Override
		public void onRight() {
			searchMusic();
		}

		@Override
		public void onLeft() {
		}
	};

	SearchMusicAdapter.SearchMusicListener mSearchMusicListener = new SearchMusicAdapter.SearchMusicListener() {

		@Override
		public void setCollectionStatus(DeviceMusicInfo mDeviceMusicInfo) {

		}

		@Override
		public void playSelectMusic(DeviceInfo mDev, DeviceMusicInfo mDeviceMusicInfo, List<Integer> ids) {
			// The adapter supplies the id list sent to the device; afterwards only the chosen
			// track is marked as playing.
			CPPPPIPCChannelManagement.getInstance().playSelectMusics(mDeviceInfo.UID, ids);
			mCurPlayMusicInfo = mDeviceMusicInfo;
			mDeviceMusicInfo.isCurPlaying = true;
			DeviceMusicInfo mD;
			// Clears the flag on every result with a different track id; entries sharing the
			// chosen id keep theirs.
			for (int i = 0; i < mSearchMusicList.size(); i++) {
				mD = mSearchMusicList.get(i);
				if (mD.getTrack_id() != mCurPlayMusicInfo.getTrack_id()) {
					mD.isCurPlaying = false;
				}
			}
		}

	};
	/**
	 * Selecting a history entry reruns that query without adding it to history again; deleting one
	 * rewrites the stored list.
	 */
	public SearchHistoryAdapter.SearchHistoryInterface mSearchHistoryInterface = new SearchHistoryAdapter.SearchHistoryInterface() {

		@Override
		public void selectHistory(String historyStr) {
			// A new loading popup is created only when none is visible, so repeated taps do not
			// stack popups.
			if (mProgressBarPopWindow == null || !mProgressBarPopWindow.isShowing()) {
				showPopWindow();
			}
			search_song_edit.setText(historyStr);
			mSearchMusicList.clear();
			mSearchMusicAdapter.setData(mSearchMusicList);
			search_music_listview.setVisibility(View.VISIBLE);
			search_history_listview.setVisibility(View.GONE);
			del_history_tv.setVisibility(View.GONE);
			// The chunk buffer and text are reset before the request so the new reply is not
			// appended to an older one.
			mSearchMusicStrbyte.clear();
			mSearchMusicStr.delete(0, mSearchMusicStr.length());
			mSearchMusicStrbyte.position(0);
			// ISXMLYFROMNET chooses a direct SDK query; otherwise the device is asked and its
			// reply comes back through getSongListCallback and message 5000.
			if (UbiaApplication.ISXMLYFROMNET) {// 直接从网络上取喜马拉雅数据
				Map<String, String> map = new HashMap<String, String>();
				map.put("q", historyStr);
				map.put("category_id", "2");
				map.put("page", "1");
				// count is ALBUMS_GETSIZE, so ten results per query; the other keys are fixed
				// values passed as they are.
				map.put("count", "" + ALBUMS_GETSIZE);
				map.put("calc_dimension", "3");
				CommonRequest.getSearchedTracks(map, new SearchMusicCallback());
			} else {
				// Device-side query with the same fixed category 2, page 1 and page size.
				CPPPPIPCChannelManagement.getInstance().getSongList(mDeviceInfo.UID, 2, 1, ALBUMS_GETSIZE, historyStr);
			}
		}

		@Override
		public void delHistory(String historyStr) {
			// List.remove(Object) drops the first equal entry only, so a query stored twice leaves
			// one copy.
			mSearchHistoryList.remove(historyStr);
			mSearchHistoryAdapter.setData(mSearchHistoryList);
			SerializableDataUtil.writeSearchHistoryObject(mSearchHistoryList, mDeviceInfo);
			// Hides the history views once the last entry is gone.
			if (mSearchHistoryList.size() <= 0) {
				search_history_listview.setVisibility(View.GONE);
				del_history_tv.setVisibility(View.GONE);
			}
		}

	};

	public boolean isNetWorkMusicPause = true;

	/**
	 * Playing sends a one-element typed list built by addMusicDifBean; downloading sends only the
	 * track id.
	 */
	AlbumsInfoAdapter.AlbumListener mAlbumListener = new AlbumsInfoAdapter.AlbumListener() {

		@Override
		public void setCollectionStatus(DeviceMusicInfo mDeviceMusicInfo) {

		}

		@Override
		public void playSelectMusic(DeviceInfo mDevice, DeviceMusicInfo mDeviceMusicInfo, List<Integer> ids) {
			List<MusicDifTypeBean> mList = new ArrayList<MusicDifTypeBean>();
			addMusicDifBean(mList, mDeviceMusicInfo);
			CPPPPIPCChannelManagement.getInstance().playSelectMusicsWitDifType(mDevice.UID, mList);
			mCurPlayMusicInfo = mDeviceMusicInfo;
		}

		@Override
		public void downLoadMusic(DeviceInfo mDev, DeviceMusicInfo mDeviceMusicInfo) {
			CPPPPIPCChannelManagement.getInstance().downLoadXMLYMusic(mDev.UID, mDeviceMusicInfo.getTrack_id());
		}

	};

	/**
	 * Converts one CommonRequest track page into rows for the opened album and appends them to
	 * mDeviceMusicInfoList.
	 */
	IDataCallBack<TrackList> mIDataCallBack = new IDataCallBack<TrackList>() {

		@Override
		public void onSuccess(TrackList trackList) {

			for (Track mTrack : trackList.getTracks()) {
				String playUrl64 = mTrack.getPlayUrl64();
				// Keeps a track only if its 64 URL contains ".mp3" after index 0: "a.mp3" (index
				// 1) is kept, while ".mp3" (index 0) or a URL without it is skipped.
				if (StringUtils.isEmpty(playUrl64) || playUrl64.indexOf(".mp3") <= 0) {
					continue;
				}
				DeviceMusicInfo mXiMaLaYaTrack = new DeviceMusicInfo();
				mXiMaLaYaTrack.setSongName(mTrack.getTrackTitle());
				mXiMaLaYaTrack.setPlay_count(mTrack.getPlayCount());
				// The long data id is cast to int, so ids beyond the int range wrap.
				mXiMaLaYaTrack.setTrack_id((int) mTrack.getDataId());
				// Both cover fields receive the small cover URL.
				mXiMaLaYaTrack.setCover_url_large(mTrack.getCoverUrlSmall());
				mXiMaLaYaTrack.setCoverUrlSmall(mTrack.getCoverUrlSmall());
				mXiMaLaYaTrack.setTotal_time_sec(mTrack.getDuration());
				// Tracks are kept only while an album is open and its type equals the selected
				// category's type; others are dropped.
				if (mXiMaLaYaAlbum != null) {
					mXiMaLaYaTrack.baiduType = mXiMaLaYaAlbum.getBaiduType();
					if (mXiMaLaYaTrack.baiduType == mCurCustomAlbum.baiduType) {
						if (mCurPlayMusicInfo != null
								&& mXiMaLaYaTrack.getTrack_id() == mCurPlayMusicInfo.getTrack_id()) {
							mXiMaLaYaTrack.isCurPlaying = true;
						}
						mDeviceMusicInfoList.add(mXiMaLaYaTrack);
					}
				}
			}
			// Message 115 hands the list to the adapter; if nothing was kept, nothing is posted.
			if (mDeviceMusicInfoList.size() > 0) {
				xmlyHandler.sendEmptyMessage(115);
			}
		}

		@Override
		public void onError(int arg0, String arg1) {
			// Dismisses the progress bar on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mProgressBar != null && mProgressBar.isShowing()) {
						mProgressBar.dismiss();
					}
				}
			});
		}
	};

	/**
	 * Reads the device, shows a progress bar, asks the device for its source status (reply handled
	 * by message 2), maps phone volume to device ranges, builds the views, loads categories only
	 * under isChinaSetting, and for devices without the network flag goes straight to the storage
	 * tab.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.keeperplus_music_library);
		Bundle bundle = this.getIntent().getExtras();
		// The intent must carry extras with a "deviceInfo" entry; every later command reads
		// mDeviceInfo.UID.
		mDeviceInfo = (DeviceInfo) bundle.getSerializable("deviceInfo");

		mProgressBar = new MyProgressBar(this);
		mProgressBar.show();
		// The reply lands in getBtPlaySystemStatusCallback, which posts message 2 to choose the
		// layout from the device mode.
		CPPPPIPCChannelManagement.getInstance().getBtPlaySystemStatus(mDeviceInfo.UID);

		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int mMaxSystemVoice = mAudioManager.getStreamMaxVolume(UbiaUtil.getMasterStreamType(mAudioManager));
		mCurSystemVoice = mAudioManager.getStreamVolume(UbiaUtil.getMasterStreamType(mAudioManager));
		// Both divisions are int divisions: with a maximum of 15 and volume 7, 255 / 15 is 17, so
		// the device level is 119 and 15 / 15 gives a Bluetooth level of 7; with a maximum of 7,
		// 255 / 7 truncates to 36.
		mCurDeviceVoice = mCurSystemVoice * (255 / mMaxSystemVoice);
		mCurBtVoice = mCurSystemVoice * (15 / mMaxSystemVoice);

		initView();
		if (UbiaApplication.isChinaSetting()) {
			initData();
		}
		// Unchecked cast of the stored object; a null read is replaced by an empty list below.
		mSearchHistoryList = (List<String>) SerializableDataUtil.readSearchHistoryObject(mDeviceInfo);
		if (mSearchHistoryList == null) {
			mSearchHistoryList = new ArrayList<String>();
		}

		// Same steps as a storage tab click, so devices without the network flag open on the
		// storage tab.
		if (mDeviceInfo.getFgSupportMusicXMLY() != 1) {// 设备是本地音乐
			music_play_seekbar.canScroll(false);
			if (mProgressBar != null && !mProgressBar.isShowing()) {
				mProgressBar.show();
			}
			isNetWorkMusic = false;
			isStorageMusic = true;
			storagePage = 0;
			mDeviceLocalMusicInfoList.clear();

			network_tv.setTextColor(getResources().getColor(R.color.keeperplus_music_tv));
			network_line.setVisibility(View.GONE);
			storage_tv.setTextColor(getResources().getColor(R.color.black));
			storage_line.setVisibility(View.VISIBLE);
			isNetWorkMusicPause = true;

			network_music_rel.setVisibility(View.GONE);
			local_music_rel.setVisibility(View.VISIBLE);

			CPPPPIPCChannelManagement.getInstance().getCurBtPlayMusicStatus(mDeviceInfo.UID);
			// The input mode reply posts message 3, which re-reads the source status and ends in
			// message 2.
			CPPPPIPCChannelManagement.getInstance().setBtPlayInputMode(mDeviceInfo.UID, 2);// 2外部蓝牙
		}

	}

	/**
	 * Binds every view, adapter and listener, picks the visible tabs from the device flags and
	 * starts the play-second timer; onCreate calls it before initData, which needs the adapters
	 * and lists wired here.
	 */
	public void initView() {
		back_img = (ImageView) this.findViewById(R.id.back_img);
		back_img.setOnClickListener(this);

		network_tv = (TextView) this.findViewById(R.id.network_tv);
		storage_tv = (TextView) this.findViewById(R.id.storage_tv);
		network_line = (View) this.findViewById(R.id.network_line);
		storage_line = (View) this.findViewById(R.id.storage_line);

		music_name_tv = (TextView) this.findViewById(R.id.music_name_tv);
		singer_name_tv = (TextView) this.findViewById(R.id.singer_name_tv);
		music_play_time_tv = (TextView) this.findViewById(R.id.music_play_time_tv);
		music_play_alltime_tv = (TextView) this.findViewById(R.id.music_play_alltime_tv);
		music_play_seekbar = (MySeekbar) this.findViewById(R.id.music_play_seekbar);
		play_order_img = (ImageView) this.findViewById(R.id.play_order_img);
		play_order_tv = (TextView) this.findViewById(R.id.play_order_tv);
		play_last_img = (ImageView) this.findViewById(R.id.play_last_img);
		music_play_pause_ok_img = (ImageView) this.findViewById(R.id.music_play_pause_ok_img);
		play_next_img = (ImageView) this.findViewById(R.id.play_next_img);
		music_anim_img = (ImageView) this.findViewById(R.id.music_anim_img);
		play_last_ll = (LinearLayout) this.findViewById(R.id.play_last_ll);
		play_next_ll = (LinearLayout) this.findViewById(R.id.play_next_ll);

		search_song_edit = (EditTextDrawable) this.findViewById(R.id.search_song_edit);
		search_song_edit.setDrawableListener(drawableListener);
		search_song_edit.setEnabled(true);
		search_song_edit.setFocusable(true);

		del_history_tv = (TextView) this.findViewById(R.id.del_history_tv);
		search_music_listview = (ListView) this.findViewById(R.id.search_music_listview);
		search_history_listview = (ListView) this.findViewById(R.id.search_history_listview);
		mSearchHistoryAdapter = new SearchHistoryAdapter(this, mSearchHistoryInterface);
		search_history_listview.setAdapter(mSearchHistoryAdapter);
		mSearchHistoryAdapter.setData(mSearchHistoryList);
		mSearchMusicAdapter = new SearchMusicAdapter(this, mDeviceInfo, mSearchMusicListener);
		search_music_listview.setAdapter(mSearchMusicAdapter);
		del_history_tv.setOnClickListener(this);
		space_view = (View) this.findViewById(R.id.space_view);
		space_view4 = (View) this.findViewById(R.id.space_view4);
		space_view2 = (View) this.findViewById(R.id.space_view2);
		sreach_song_cancel_tv = (TextView) this.findViewById(R.id.sreach_song_cancel_tv);
		sreach_song_cancel_tv.setOnClickListener(this);
		search_song_edit.setOnClickListener(this);

		play_order_img.setOnClickListener(this);
		music_play_pause_ok_img.setOnClickListener(this);
		play_last_ll.setOnClickListener(this);
		play_next_ll.setOnClickListener(this);

		// Measures each tab label so its underline is exactly as wide as the text.
		TextPaint paint = network_tv.getPaint();// 得到使用的TextPaint
		int width = (int) Layout.getDesiredWidth(network_tv.getText().toString(), 0, network_tv.getText().length(),
				paint);
		ViewGroup.LayoutParams mL = network_line.getLayoutParams();
		mL.width = width;

		TextPaint paint2 = storage_tv.getPaint();// 得到使用的TextPaint
		int width2 = (int) Layout.getDesiredWidth(storage_tv.getText().toString(), 0, storage_tv.getText().length(),
				paint2);
		ViewGroup.LayoutParams mL2 = storage_line.getLayoutParams();
		mL2.width = width2;

		catogary_gv = (GridView) this.findViewById(R.id.catogary_gv);
		mAlbumAdapter = new AlbumAdapter(this, mDeviceInfo);
		catogary_gv.setAdapter(mAlbumAdapter);
		dialog = new LoadingDialog(this);
		dialog.setCancelable(true);
		mAlbumAdapter.setDialog(dialog);
		// AlbumAdapter is given the dialog and xmlyHandler so it can post to the same handler.
		mAlbumAdapter.setHander(xmlyHandler);
		catogary_gv.setOnItemClickListener(this);

		music_lv = (ListView) this.findViewById(R.id.music_lv);
		music_lv.setOnScrollListener(this);
		mAlbumPlaylistAdapter = new AlbumPlaylistAdapter(this);
		mAlbumPlaylistAdapter.setData(mAlbumList);
		music_lv.setAdapter(mAlbumPlaylistAdapter);

		single_music_lv = (ListView) this.findViewById(R.id.single_music_lv);
		mAlbumsInfoAdapter = new AlbumsInfoAdapter(this, mDeviceInfo, mAlbumListener);
		single_music_lv.setAdapter(mAlbumsInfoAdapter);
		single_music_lv.setOnScrollListener(this);

		network_music_rel = (RelativeLayout) this.findViewById(R.id.network_music_rel);
		local_music_rel = (RelativeLayout) this.findViewById(R.id.local_music_rel);
		ll_no_music_list_tips = (LinearLayout) this.findViewById(R.id.ll_no_music_list_tips);
		ll_no_music_list_tips.setVisibility(View.GONE);
		music_list_rl = (RelativeLayout) this.findViewById(R.id.music_list_rl);
		music_list_rl.setVisibility(View.VISIBLE);
		music_play_list = (ListView) this.findViewById(R.id.music_play_list);
		mLocalMusicProgressBar = new MyProgressBar(this);
		music_play_list.setOnScrollListener(this);
		mListprogressBar = (ProgressBar) this.findViewById(R.id.ListprogressBar);
		mListprogressBar.setVisibility(View.GONE);
		mMusicLocalListAdapter = new MusicPlayListAdapter(this, mDeviceInfo.UID);
		mMusicLocalListAdapter.isMP3(true);
		music_play_list.setAdapter(mMusicLocalListAdapter);

		LinearLayout network_tab_ll = (LinearLayout) this.findViewById(R.id.network_tab_ll);
		LinearLayout storage_tab_ll = (LinearLayout) this.findViewById(R.id.storage_tab_ll);

		// The row position indexes mDeviceLocalMusicInfoList, which must match the adapter's rows;
		// the device reply posts message 4, which refreshes the storage status.
		music_play_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				DeviceMusicInfo mDeviceMusicInfo = mDeviceLocalMusicInfoList.get(arg2);
				CPPPPIPCChannelManagement.getInstance().selectBtPlayFile(mDeviceInfo.UID, mDeviceMusicInfo.getTrack_id());
			}
		});

		music_play_list.setOnScrollListener(this);
		isNetWorkMusic = true;

		View space_view6 = (View) this.findViewById(R.id.space_view6);
		// Network-only and storage-only devices lose the other tab; devices with both keep both
		// tabs, lose the network tab outside isChinaSetting, and are the only ones whose tab
		// labels get click listeners.
		if (mDeviceInfo.getgSupportUartBt() != 1 && mDeviceInfo.getFgSupportMusicXMLY() == 1) {
			storage_tab_ll.setVisibility(View.GONE);
			isNetWorkMusic = true;
			network_tv.setText(R.string.WangLuoYinLe);
			network_line.setVisibility(View.GONE);
			space_view6.setVisibility(View.GONE);
		} else if (mDeviceInfo.getgSupportUartBt() == 1 && mDeviceInfo.getFgSupportMusicXMLY() != 1) {
			network_tab_ll.setVisibility(View.GONE);
			space_view6.setVisibility(View.GONE);
			isNetWorkMusic = false;
			isStorageMusic = true;
			storage_tv.setText(R.string.BenDiYinLe);
			network_line.setVisibility(View.GONE);
			storage_line.setVisibility(View.GONE);
		} else {
			if (!UbiaApplication.isChinaSetting()) {
				network_tab_ll.setVisibility(View.GONE);
			}
			network_tv.setOnClickListener(this);
			storage_tv.setOnClickListener(this);
		}
		// The seek bar can be dragged only in network mode.
		if (isNetWorkMusic) {
			music_play_seekbar.canScroll(true);
		} else {
			music_play_seekbar.canScroll(false);
		}

		music_play_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				// On release, mode 3 seeks the network track to the chosen second and mode 2 seeks
				// the storage track at its current index; with no status known the thumb snaps
				// back to 0, and other modes send nothing.
				if (mCurDeviceBlueToothSystemInfo != null && mCurDeviceBlueToothSystemInfo.getMode() == 3) {
					if (mCurPlayMusicInfo != null) {
						CPPPPIPCChannelManagement.getInstance().controlMusicPlayStatusWithTime(mDeviceInfo.UID,
								arg0.getProgress());
					} else {
						arg0.setProgress(0);
					}
				} else if (mCurDeviceBlueToothSystemInfo != null && mCurDeviceBlueToothSystemInfo.getMode() == 2) {
					if (mCurDeviceBlueToothMusicInfo != null) {
						CPPPPIPCChannelManagement.getInstance().setBtPlayProgress(mDeviceInfo.UID,
								mCurDeviceBlueToothMusicInfo.getCurIndex(), arg0.getProgress());
					} else {
						arg0.setProgress(0);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
				// In mode 2 the time label follows the thumb while dragging; network mode updates
				// it only after the next status reply.
				if (mCurDeviceBlueToothSystemInfo != null && mCurDeviceBlueToothSystemInfo.getMode() == 2) {

					music_play_time_tv.setText(DateUtils.secToTimeMinuteAndSecond(arg1, false));
				}
			}
		});

		mTimer = new Timer();
		mMusicPlaySecTimeTask = new MusicPlaySecTimeTask();
		// Starts immediately with a one-second fixed-delay period on the timer's own thread; the
		// task itself only posts messages for view changes.
		mTimer.schedule(mMusicPlaySecTimeTask, 0, 1000);

		// Opening an album swaps to the track list and fetches page 1 only when its id differs
		// from the last opened album.
		mAlbumPlaylistAdapter.setmAlbumClickListener(new AlbumPlaylistAdapter.AlbumClickListener() {
			@Override
			public void goXmlaAlbumDetail(Album albumInfo) {
				isShowSingleMusic = true;
				mDeviceMusicInfoList.clear();
				single_music_lv.setSelection(0);
				single_music_lv.setVisibility(View.VISIBLE);
				music_lv.setVisibility(View.GONE);
				MusicPage = 1;

				mXiMaLaYaAlbum = new XiMaLaYaAlbum();
				mXiMaLaYaAlbum.setAlbumName(albumInfo.getAlbumTitle());
				mXiMaLaYaAlbum.setCatagory_id(albumInfo.getCategoryId());
				mXiMaLaYaAlbum.setCover_url_large(albumInfo.getCoverUrlMiddle());
				mXiMaLaYaAlbum.setAlbumID((int) albumInfo.getId());
				mXiMaLaYaAlbum.setPlay_count((int) albumInfo.getPlayCount());
				// The composed price type holds the chart type MyThread stored, so a non-zero
				// value marks a chart album and routes it to MyMusicInfoThread.
				mXiMaLaYaAlbum.setBaiduType(albumInfo.getComposedPriceType());
				if (mXiMaLaYaAlbum.getBaiduType() == 0 && mLastXiMaLaYaAlbum.getAlbumID() != mXiMaLaYaAlbum.getAlbumID()){
					Map<String, String> map = new HashMap<String, String>();
					map.put("album_id", "" + mXiMaLaYaAlbum.getAlbumID());
					map.put("sort", "asc");
					map.put("page", "" + MusicPage);
					CommonRequest.getTracks(map, mIDataCallBack);
				} else if (mLastXiMaLaYaAlbum.getAlbumID() != mXiMaLaYaAlbum.getAlbumID()){
					requestAlbum = mXiMaLaYaAlbum.getAlbumID();
					MyMusicInfoThread mMyThread = new MyMusicInfoThread();
					mMyThread.start();
				}
				// Recorded whether or not a request was sent, so a second tap on the same album
				// sends nothing.
				mLastXiMaLaYaAlbum = mXiMaLaYaAlbum;
			}

			@Override
			public void playAllVoices(Album albumInfo) {
				// Uses the selected category's baiduType, not the album's own: 0 sends type 0, and
				// any other value, for example 22, sends type 2.
				if (baiduType == 0) {
					CPPPPIPCChannelManagement.getInstance().playXMLYAlbumWithDifType(mDeviceInfo.UID,
							(int) albumInfo.getId(), 0);
				} else {
					CPPPPIPCChannelManagement.getInstance().playXMLYAlbumWithDifType(mDeviceInfo.UID, // 播放全部百度歌曲
							(int) albumInfo.getId(), 2);
				}
			}
		});

		search_song_edit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
				// Enter or search runs one search on key up; back finishes without the exit
				// prompt. Returning false lets the EditText handle the key as well.
				if (arg1 == KeyEvent.KEYCODE_ENTER || arg1 == KeyEvent.KEYCODE_SEARCH) {
					if (arg2.getAction() == KeyEvent.ACTION_UP) {
						searchMusic();
					}
				} else if (arg1 == KeyEvent.KEYCODE_DEL) {
					String content = search_song_edit.getText().toString();
					int length = content.length();
					if (content.endsWith("-")) {
					}
				} else if (arg1 == KeyEvent.KEYCODE_BACK) {
					MusicLibraryKeeperPlusActivity.this.finish();
				}
				return false;
			}
		});
	}

	/**
	 * Clears the result list, shows the loading popup, sends the trimmed query to the SDK or the
	 * device, then puts the query at the head of history and saves it; an empty query is stored
	 * too.
	 */
	private void searchMusic() {
		if (mProgressBarPopWindow == null || !mProgressBarPopWindow.isShowing()) {
			showPopWindow();
		}
		mSearchMusicList.clear();
		mSearchMusicAdapter.setData(mSearchMusicList);
		search_music_listview.setVisibility(View.VISIBLE);
		search_history_listview.setVisibility(View.GONE);
		del_history_tv.setVisibility(View.GONE);
		String str = search_song_edit.getText().toString().trim();
		mSearchMusicStrbyte.clear();
		mSearchMusicStr.delete(0, mSearchMusicStr.length());
		mSearchMusicStrbyte.position(0);
		if (UbiaApplication.ISXMLYFROMNET) {// 从网络上获取数据
			Map<String, String> map = new HashMap<String, String>();
			map.put("category_id", "2");
			map.put("page", "1");
			map.put("count", "" + ALBUMS_GETSIZE);
			map.put("calc_dimension", "3");
			map.put("q", str.toString());
			CommonRequest.getSearchedTracks(map, new SearchMusicCallback());
		} else {
			CPPPPIPCChannelManagement.getInstance().getSongList(mDeviceInfo.UID, 2, 1, ALBUMS_GETSIZE,
					str.toString());
		}
		mSearchHistoryList.add(0, str.toString());
		// Caps history at six: adding a seventh query drops the last, oldest entry. Duplicates are
		// not merged.
		if (mSearchHistoryList.size() > 6) {
			mSearchHistoryList.remove(mSearchHistoryList.size() - 1);
		}
		SerializableDataUtil.writeSearchHistoryObject(mSearchHistoryList, mDeviceInfo);
	}

	/**
	 * Rebuilds the search results from an SDK reply on the UI thread and closes the loading popup.
	 */
	class SearchMusicCallback implements IDataCallBack<SearchTrackList> {

		@Override
		public void onSuccess(final SearchTrackList searchTrackList) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mSearchMusicList.clear();
					for (Track mTrack : searchTrackList.getTracks()) {
						String play_url_64 = mTrack.getPlayUrl64();
						// Same ".mp3" filter as the album track callback.
						if (StringUtils.isEmpty(play_url_64) || play_url_64.indexOf(".mp3") <= 0) {
							continue;
						}
						int id = (int) mTrack.getDataId();
						String track_title = mTrack.getTrackTitle();
						boolean downloadable = mTrack.getDownloadStatus() > 0;
						SubordinatedAlbum mSubordinated_album = mTrack.getAlbum();
						String albumName = mSubordinated_album.getAlbumTitle();

						DeviceMusicInfo mXiMaLaYaTrack = new DeviceMusicInfo();
						mXiMaLaYaTrack.setAlbumName(albumName);
						mXiMaLaYaTrack.setSongName(track_title);
						mXiMaLaYaTrack.setCan_download(downloadable);
						mXiMaLaYaTrack.setTrack_id(id);
						mSearchMusicList.add(mXiMaLaYaTrack);
					}
					search_music_listview.setVisibility(View.VISIBLE);
					search_history_listview.setVisibility(View.GONE);
					mSearchMusicAdapter.setData(mSearchMusicList);
					if (mProgressBarPopWindow != null && mProgressBarPopWindow.isShowing()) {
						mProgressBarPopWindow.dismiss();
					}
				}
			});
		}

		@Override
		public void onError(int arg0, String arg1) {

		}

	}

	/**
	 * Saves history, stops the timer, drops queued messages and clears the shared callback so
	 * later device replies no longer reach this activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SerializableDataUtil.writeSearchHistoryObject(mSearchHistoryList, mDeviceInfo);
		mTimer.cancel();
		xmlyHandler.removeCallbacksAndMessages(null);
		XiMaLaYaMusicCallback.getInstance().setCallback(null);
	}

	/**
	 * Shows a focusable 500 by 500 pixel loading popup centred on root_layout.
	 */
	public void showPopWindow() {
		View mView = LayoutInflater.from(MusicLibraryKeeperPlusActivity.this).inflate(R.layout.progress_bar, null);
		mProgressBarPopWindow = new PopupWindow(mView, 500, 500, true);
		mProgressBarPopWindow.setContentView(mView);
		mProgressBarPopWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The first outside touch only installs a second interceptor; the second outside
				// touch dismisses the popup, so it takes two taps outside to close it.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					MusicLibraryKeeperPlusActivity.this.mProgressBarPopWindow.setTouchInterceptor(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View arg0, MotionEvent arg1) {
							if (arg1.getAction() == MotionEvent.ACTION_OUTSIDE) {
								MusicLibraryKeeperPlusActivity.this.mProgressBarPopWindow.dismiss();
							}
							return false;
						}
					});
				}
				return false;
			}
		});
		mProgressBarPopWindow.showAtLocation((View) findViewById(R.id.root_layout), Gravity.CENTER, 0, 0);
	}

	/**
	 * Registers the reply callback on every resume, replacing any earlier one, then polls status
	 * for the active tab; the network poll also requires isChinaSetting.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setCallback();
		if (isNetWorkMusic && UbiaApplication.isChinaSetting()) {
			music_play_seekbar.canScroll(true);
			CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(mDeviceInfo.UID);
		}
		if (isStorageMusic) {
			music_play_seekbar.canScroll(false);
			CPPPPIPCChannelManagement.getInstance().getCurBtPlayMusicStatus(mDeviceInfo.UID);
		}
	}

	/**
	 * Installs the single reply interface; most methods forward to xmlyHandler instead of touching
	 * views, and unused replies are empty.
	 */
	public void setCallback() {
		XiMaLaYaMusicCallback.getInstance().setCallback(new XiMaLaYaMusicInterface() {

			@Override
			public void getSongListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {
				// Non-final chunks are appended; the final chunk is appended, the bytes from 0 to
				// the buffer's position are copied out and decoded, and the shared StringBuffer
				// itself is posted as message 5000. Failed chunks are ignored.
				if (isSucceed) {
					if (isEnd) {
						mSearchMusicStrbyte.put(mData);
						byte[] bytes = new byte[mSearchMusicStrbyte.position()];
						mSearchMusicStrbyte.position(0);
						mSearchMusicStrbyte.get(bytes, 0, bytes.length);
						mSearchMusicStr.append(StringUtils.getStringFromByte(bytes));
						Message msg = xmlyHandler.obtainMessage(5000);
						msg.obj = mSearchMusicStr;
						xmlyHandler.sendMessage(msg);
					} else {
						mSearchMusicStrbyte.put(mData);
					}
				}
			}

			@Override
			public void getMusicListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {
				if (isSucceed) {
					// A successful music list reply triggers a status refresh.
					CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(mDeviceInfo.UID);
				}
			}

			@Override
			public void getMusicCategoryListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {

			}

			@Override
			public void getMusicTagCallback(boolean isSucceed, boolean isEnd, byte[] mData) {
			}

			@Override
			public void getMusicAlbumListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {
			}

			@Override
			public void getAlbumVoiceFileListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {
			}

			@Override
			public void controlMusicPlayStatusCallback(boolean isSuccess) {
				if (isSuccess) {
					CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(mDeviceInfo.UID);
				} else {
					// Message 102 shows the failure toast.
					xmlyHandler.sendEmptyMessage(102);
				}
			}

			@Override
			public void getCurrentMusicPlayStatusCallback(DeviceMusicInfo mDeviceMusicInfo) {
				// The object status is stored and message 103 redraws the network player.
				mCurPlayMusicInfo = mDeviceMusicInfo;
				xmlyHandler.sendEmptyMessage(103);
			}

			@Override
			public void getCurrentMusicPlayStatusCallback(int status) {
				// Message 101 updates the play/pause icon, and message 995 is queued five seconds
				// later unless one is pending, forming a five-second poll while replies keep
				// arriving.
				playState = status;
				xmlyHandler.sendEmptyMessage(101);
				if (!xmlyHandler.hasMessages(995)) {
					xmlyHandler.sendEmptyMessageDelayed(995, 5000);
				}
			}

			@Override
			public void addFavoriteTrackCallback(boolean isSuccess) {

			}

			@Override
			public void delFavoriteTrackCallback(boolean isSuccess) {

			}

			@Override
			public void getHistoryPlayListCallback(boolean isSuccess, DeviceMusicInfo mDeviceMusicInfo, boolean isEnd) {

			}

			@Override
			public void delHistoryMusicCallback(boolean isSuccess) {

			}

			@Override
			public void setMusicPlayModeCallback(boolean isSuccess) {
				if (isSuccess) {
					CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(mDeviceInfo.UID);
				} else {
					xmlyHandler.sendEmptyMessage(102);
				}
			}

			@Override
			public void getCategoryRecommendCallback(boolean isSucceed, boolean isEnd, byte[] mData) {

			}

			@Override
			public void getCollectionMusicCallback(boolean isSucceed, boolean isEnd, DeviceMusicInfo mDeviceMusicInfo) {

			}

			@Override
			public void getLastTimePlayListCallback(boolean isSucceed, boolean isEnd,
					DeviceMusicInfo mDeviceMusicInfo) {

			}

			@Override
			public void searchMusicCallback(boolean isSucceed, boolean isEnd, byte[] mData) {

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
			public void getDownLoadMusicListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {

			}

			@Override
			public void delDownLoadMusicCallback(boolean isSuccess) {

			}

			@Override
			public void getDownLoadMusicStatusCallback(boolean isSucceed, boolean isEnd, byte[] mData) {

			}

			@Override
			public void setBtPlayVoiceCallback(boolean isSucceed) {

			}

			@Override
			public void setBtPlayProgressCallback(boolean isSucceed) {

			}

			@Override
			public void setBtPlayModeCallback(boolean isSucceed) {
				if (isSucceed) {

					// Message 107 re-reads the storage status after a mode change.
					xmlyHandler.sendEmptyMessage(107);
				} else {
					xmlyHandler.sendEmptyMessage(102);
				}
			}

			@Override
			public void setBtPlayInputModeCallback(boolean isSucceed) {
				if (isSucceed) {
					// Message 3 re-reads the source status, which in turn posts message 2.
					xmlyHandler.sendEmptyMessage(3);
				}
			}

			@Override
			public void selectBtPlayFileCallback(boolean isSucceed) {
				if (isSucceed) {
					xmlyHandler.sendEmptyMessage(4);
				}
			}

			@Override
			public void playXMLYAlbumCallback(boolean isSucceed) {
				xmlyHandler.sendEmptyMessageDelayed(104, 500);
			}

			@Override
			public void getCurBtPlayMusicStatusCallback(boolean isSucceed,
					DeviceBlueToothMusicInfo mDeviceBlueToothMusicInfo) {
				// Message 5 redraws the storage player, and message 8 is queued five seconds later
				// unless one is pending.
				if (isSucceed) {
					mCurDeviceBlueToothMusicInfo = mDeviceBlueToothMusicInfo;
					xmlyHandler.sendEmptyMessage(5);
					if (!xmlyHandler.hasMessages(8)) {
						xmlyHandler.sendEmptyMessageDelayed(8, 5000);
					}
				}
			}

			@Override
			public void getBtPlaySystemStatusCallback(boolean isSucceed,
					DeviceBlueToothSystemInfo mDeviceBlueToothSystemInfo) {
				if (isSucceed) {
					// Message 2 chooses the layout from the reported mode.
					mCurDeviceBlueToothSystemInfo = mDeviceBlueToothSystemInfo;
					xmlyHandler.sendEmptyMessage(2);
				}
			}

			@Override
			public void getBlueToothMusicListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {
				// Same chunk assembly as the song list, delivered as message 1.
				if (isSucceed) {
					if (isEnd) {
						mBtListStrByte.put(mData);
						byte[] bytes = new byte[mBtListStrByte.position()];
						mBtListStrByte.position(0);
						mBtListStrByte.get(bytes, 0, bytes.length);
						mBtLisStr.append(StringUtils.getStringFromByte(bytes));
						Message msg = xmlyHandler.obtainMessage(1);
						msg.obj = mBtLisStr;
						xmlyHandler.sendMessage(msg);
					} else {
						mBtListStrByte.put(mData);
					}
				}
			}

			@Override
			public void controlBtPlayModeCallback(boolean isSucceed) {
			}

			@Override
			public void controlMusicPlayStatusWithTimeCallback(boolean isSucceed) {
				if (isSucceed) {
					CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(mDeviceInfo.UID);
				} else {
					// A failed seek shows a toast (222) and puts the bar back at the last known
					// second (224).
					xmlyHandler.sendEmptyMessage(222);
					xmlyHandler.sendEmptyMessage(224);
				}
			}
		});
	}

	/**
	 * Handler() binds to the looper of the thread that constructs the activity, so every case runs
	 * there; the cases are message codes posted by the replies, the timer, the scroll listener and
	 * the fetch threads.
	 */
	private Handler xmlyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// initData posts 1001 twice; each run rebuilds the category list and restarts the
			// chart fetch, replacing the previous MyThread.
			case 1001:
				if (mProgressBar != null) {
					mProgressBar.dismiss();
				}
				setAlbumDataToAdapter();
				break;
			// Timer tick for storage mode. When the formatted current and total times match, the
			// track has reached its end and the storage status is requested again.
			case 1003:
				music_play_seekbar.setMax(mCurDeviceBlueToothMusicInfo.getwSecNs());
				music_play_seekbar.setProgress(mCurDeviceBlueToothMusicInfo.getwCurrSec());
				String curTime = DateUtils.secToTimeMinuteAndSecond(mCurDeviceBlueToothMusicInfo.getwCurrSec(), false);
				String allTime = DateUtils.secToTimeMinuteAndSecond(mCurDeviceBlueToothMusicInfo.getwSecNs(), false);
				music_play_time_tv.setText(curTime);
				music_play_alltime_tv.setText(allTime);
				// The timer stops increasing at the total, so this request is sent on the tick
				// that reaches the end.
				if (curTime.equals(allTime)) {
					CPPPPIPCChannelManagement.getInstance().getCurBtPlayMusicStatus(mDeviceInfo.UID);
				}
				break;
			// Same as the storage tick, but for the network track and its status request.
			case 1002:
				music_play_seekbar.setMax(mCurPlayMusicInfo.getTotal_time_sec());
				music_play_seekbar.setProgress(mCurPlayMusicInfo.getCur_play_sec());
				String curTime2 = DateUtils.secToTimeMinuteAndSecond(mCurPlayMusicInfo.getCur_play_sec(), false);
				String allTime2 = DateUtils.secToTimeMinuteAndSecond(mCurPlayMusicInfo.getTotal_time_sec(), false);
				music_play_time_tv.setText(curTime2);
				music_play_alltime_tv.setText(allTime2);
				if (curTime2.equals(allTime2)) {
					CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(mDeviceInfo.UID);
				}
				break;

			// Keeps the network poll loop going while the network tab is active; each poll's reply
			// queues the next one.
			case 995:
				if (isNetWorkMusic) {
					if (getMusicPlayXMLYStateCount < Integer.MAX_VALUE) {
						CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(mDeviceInfo.UID);
						getMusicPlayXMLYStateCount++;
					} else {
						showToast(R.string.ShuJuYiChangQingZhongXJRYLJM);
						getMusicPlayXMLYStateCount = 0;
					}
				}
				break;
			case 107:
				if (isStorageMusic) {
					CPPPPIPCChannelManagement.getInstance().getCurBtPlayMusicStatus(mDeviceInfo.UID);
				}
				break;
			// Applies storage status only when the device is in mode 2 and the storage tab is
			// active; a play state of 1 means playing here.
			case 5:
				if (mCurDeviceBlueToothSystemInfo != null && mCurDeviceBlueToothSystemInfo.getMode() == 2
						&& isStorageMusic) {
					music_name_tv.setText(mCurDeviceBlueToothMusicInfo.getSongName());
					singer_name_tv.setText(mCurDeviceBlueToothMusicInfo.getSingerName());
					music_play_seekbar.setMax(mCurDeviceBlueToothMusicInfo.getwSecNs());
					music_play_seekbar.setProgress(mCurDeviceBlueToothMusicInfo.getwCurrSec());
					music_play_time_tv
							.setText(DateUtils.secToTimeMinuteAndSecond(mCurDeviceBlueToothMusicInfo.getwCurrSec(), false));
					music_play_alltime_tv
							.setText(DateUtils.secToTimeMinuteAndSecond(mCurDeviceBlueToothMusicInfo.getwSecNs(), false));
					if (mCurDeviceBlueToothMusicInfo.getPlayState() == 1) {
						isStorageMusicPause = false;
						music_play_pause_ok_img.setImageResource(R.drawable.keeperlive_yinyue_zantinganjian);
						// music_anim_img must hold an AnimationDrawable or this cast fails.
						anim = (AnimationDrawable) music_anim_img.getDrawable();
						anim.start();
					} else {
						isStorageMusicPause = true;
						music_play_pause_ok_img.setImageResource(R.drawable.keeperlive_yinyue_bofanganjian);
						if (anim != null) {
							anim.stop();
						}
						anim = null;
					}
					// The row whose track id equals the device's current index is marked as
					// playing; every other row is cleared.
					for (DeviceMusicInfo mDeviceMusicInfo : mDeviceLocalMusicInfoList) {
						if (mDeviceMusicInfo.getTrack_id() == mCurDeviceBlueToothMusicInfo.getCurIndex()) {
							mDeviceMusicInfo.isCurPlaying = true;
						} else {
							mDeviceMusicInfo.isCurPlaying = false;
						}
					}
					mMusicLocalListAdapter.notifyDataSetChanged();
					setPlayModeView(mCurDeviceBlueToothMusicInfo.getPlayOrder());
				}
				break;
			// On Bluetooth-capable devices the network player is redrawn only while the device
			// reports mode 3.
			case 103:
				if (isNetWorkMusic) {
					if (mDeviceInfo.getgSupportUartBt() == 1) {
						if (mCurDeviceBlueToothSystemInfo != null && mCurDeviceBlueToothSystemInfo.getMode() == 3
								&& isNetWorkMusic) {
							setBottomMusicUI();
						}
					} else {
						setBottomMusicUI();
					}
					if (search_music_listview != null && search_music_listview.isShown()) {
						mSearchMusicAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 102:
				showToast(R.string.CaoZuoShiBai);
				break;
			case 101:
				if (isNetWorkMusic) {
					// Network play states differ from storage ones: 0, 3 and 4 show the pause icon
					// and start the animation, 1 and 2 show the play icon.
					if (playState == 0 || playState == 3 || playState == 4) {
						music_play_pause_ok_img.setImageResource(R.drawable.keeperlive_yinyue_zantinganjian);
						isNetWorkMusicPause = false;
						anim = (AnimationDrawable) music_anim_img.getDrawable();
						anim.start();
					} else if (playState == 1 || playState == 2) {
						music_play_pause_ok_img.setImageResource(R.drawable.keeperlive_yinyue_bofanganjian);
						isNetWorkMusicPause = true;
						if (anim != null) {
							anim.stop();
						}
						anim = null;
					}
				}
				break;
			// Next chart page: a fresh progress bar, offset advanced by ten, and a new thread; the
			// old thread's late result is ignored by the identity check in 105.
			case 404:
				mProgressBar = new MyProgressBar(MusicLibraryKeeperPlusActivity.this);
				mProgressBar.show();
				offset = offset + ACTEGORY_GETSIZE;
				if (mBaiduMusicThread != null && !mBaiduMusicThread.isInterrupted()) {
					mBaiduMusicThread.interrupt();
				}
				mBaiduMusicThread = new MyThread();
				mBaiduMusicThread.start();
				break;
			case 405:
				mProgressBar = new MyProgressBar(MusicLibraryKeeperPlusActivity.this);
				mProgressBar.show();
				getMusicAlbumFromTag(tagName, false);
				break;
			case 409:
				mProgressBar = new MyProgressBar(MusicLibraryKeeperPlusActivity.this);
				mProgressBar.show();
				getXMLYMusicAlbum();
				break;
			// Next page of the opened album from the SDK or the device, depending on
			// ISXMLYFROMNET.
			case 410:
				mProgressBar = new MyProgressBar(MusicLibraryKeeperPlusActivity.this);
				mProgressBar.show();
				MusicPage = MusicPage + 1;
				if (mXiMaLaYaAlbum != null) {
					if (UbiaApplication.ISXMLYFROMNET) {// 直接从网络上取喜马拉雅数据
						Map<String, String> map = new HashMap<String, String>();
						map.put("album_id", "" + mXiMaLaYaAlbum.getAlbumID());
						map.put("sort", "asc");
						map.put("page", "" + MusicPage);
						CommonRequest.getTracks(map, mIDataCallBack);
					} else {
						CPPPPIPCChannelManagement.getInstance().getAlbumVoiceFileList(mDeviceInfo.UID,
								mXiMaLaYaAlbum.getAlbumID(), 0, MusicPage, ALBUMS_GETSIZE);
					}
				}
				break;
			// Next Bluetooth list page; message 1 appends its rows to the existing list.
			case 406:
				mProgressBar.show();
				storagePage = storagePage + 1;
				CPPPPIPCChannelManagement.getInstance().getBlueToothMusicList(mDeviceInfo.UID, storagePage,
						ACTEGORY_GETSIZE);
				break;
			// Hands the appended tracks to the album adapter and closes the progress bar.
			case 115:
				if (mDeviceMusicInfoList.size() > 0) {
					mAlbumsInfoAdapter.setData(mDeviceMusicInfoList);
					if (mProgressBar != null && mProgressBar.isShowing()) {
						mProgressBar.dismiss();
					}
				}
				break;
			// Album pages are applied only while the ErTong category is still selected, and are
			// appended to earlier pages.
			case 4446:
				if (mCurCustomAlbum != null) {
					if (mCurCustomAlbum.getAlbumTitle().equals(getString(R.string.ErTong))) {
						mCategoryAlbumList = new ArrayList<Album>();
						mCategoryAlbumList = (List<Album>) msg.obj;
						mXiMaLaYaAlbumList.addAll(mCategoryAlbumList);
						mAlbumPlaylistAdapter.setData(mXiMaLaYaAlbumList);
						if (mProgressBar != null && mProgressBar.isShowing()) {
							mProgressBar.dismiss();
						}
					}
				}
				break;
			case 105:
				// interrupt does not stop MyThread, whose run never checks the flag, so results
				// from any thread other than the current one are discarded here.
				if (msg.obj != mBaiduMusicThread) {
					break;
				}
				if(mProgressBar!=null && mProgressBar.isShowing()){
					mProgressBar.dismiss();
				}
				tempAlbumList.addAll(((MyThread) msg.obj).albums);
				mAlbumList.addAll(tempAlbumList);
				tempAlbumList.clear();
				mAlbumPlaylistAdapter.setData(mAlbumList);
				break;
			case 222:
				showToast(R.string.CaoZuoShiBai);
				break;
			case 224:
				// Puts the seek bar and time label back to the last known network position.
				music_play_seekbar.setProgress(mCurPlayMusicInfo.getCur_play_sec());
				music_play_time_tv.setText(DateUtils.secToTimeMinuteAndSecond(mCurPlayMusicInfo.getCur_play_sec(), false));
				break;
			case 8:// 5s之后循环判断歌曲是否已经播放到末尾
				if (isStorageMusic) {
					if (getMusicPlayStateCount < Integer.MAX_VALUE) {
						CPPPPIPCChannelManagement.getInstance().getCurBtPlayMusicStatus(mDeviceInfo.UID);
						getMusicPlayStateCount++;
					} else {
						showToast(R.string.ShuJuYiChangQingZhongXJRYLJM);
						getMusicPlayStateCount = 0;
					}
				}
				break;
			// Parses a JSON array of objects with id and name; the song name is the text before
			// the last dot, so "a.b.mp3" gives "a.b" and a name without a dot gives an empty
			// string. Rows are appended to earlier pages.
			case 1:
				StringBuffer strAlbum = (StringBuffer) msg.obj;
				if (strAlbum != null) {
					try {
						JSONArray mJSONArray = new JSONArray(strAlbum.toString());
						for (int i = 0; i < mJSONArray.length(); i++) {
							JSONObject mJSONObject = (JSONObject) mJSONArray.get(i);
							DeviceMusicInfo mDeviceMusicInfo = new DeviceMusicInfo();
							int id = mJSONObject.getInt("id");
							mDeviceMusicInfo.setTrack_id(id);
							String songInfo = mJSONObject.getString("name");
							int charIndex = songInfo.lastIndexOf(".");
							String songName = "";
							if (charIndex >= 0) {
								songName = songInfo.substring(0, charIndex);
							}
							mDeviceMusicInfo.setSongName(songName);
							mDeviceLocalMusicInfoList.add(mDeviceMusicInfo);
						}
						mMusicLocalListAdapter.setData(mDeviceLocalMusicInfoList);
						mBtListStrByte.clear();
						mBtListStrByte.position(0);
						mBtLisStr.delete(0, mBtLisStr.length());
						if (mProgressBar != null && mProgressBar.isShowing()) {
							mProgressBar.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The progress bar is closed whether or not parsing succeeded.
				if (mProgressBar != null) {
					mProgressBar.dismiss();
				}
				break;
			// Parses the device search reply: an object whose tracks array supplies id, title,
			// download flag and album title, marking the track that is currently playing.
			case 5000:
				mSearchMusicList.clear();
				StringBuffer mSearchStr = (StringBuffer) msg.obj;
				JSONObject mJSONObject2;
				try {
					mJSONObject2 = new JSONObject(mSearchStr.toString());
					JSONArray mSearchMusicArray = (JSONArray) mJSONObject2.get("tracks");
					for (int i = 0; i < mSearchMusicArray.length(); i++) {
						JSONObject mJSONObject = mSearchMusicArray.getJSONObject(i);
						int id = mJSONObject.getInt("id");
						String track_title = mJSONObject.getString("track_title");
						boolean can_download = mJSONObject.getBoolean("can_download");
						JSONObject mSubordinated_album = mJSONObject.getJSONObject("subordinated_album");
						String albumName = mSubordinated_album.getString("album_title");

						DeviceMusicInfo mXiMaLaYaTrack = new DeviceMusicInfo();
						mXiMaLaYaTrack.setAlbumName(albumName);
						mXiMaLaYaTrack.setSongName(track_title);
						mXiMaLaYaTrack.setCan_download(can_download);
						mXiMaLaYaTrack.setTrack_id(id);
						if (mCurPlayMusicInfo != null && mCurPlayMusicInfo.getTrack_id() == mXiMaLaYaTrack.getTrack_id()) {
							mXiMaLaYaTrack.isCurPlaying = true;
						}
						mSearchMusicList.add(mXiMaLaYaTrack);
					}
					mSearchMusicAdapter.setData(mSearchMusicList);
					if (mProgressBarPopWindow != null && mProgressBarPopWindow.isShowing()) {
						mProgressBarPopWindow.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				CPPPPIPCChannelManagement.getInstance().getBtPlaySystemStatus(mDeviceInfo.UID);
				break;
			case 4:
				CPPPPIPCChannelManagement.getInstance().getCurBtPlayMusicStatus(mDeviceInfo.UID);
				break;
			// Mode 1 asks the device to switch input to 3 when it has the network flag, or to 2
			// when it has the Bluetooth flag; that reply leads back through messages 3 and 2,
			// ending in mode 2 or 3.
			case 2:
				switch (mCurDeviceBlueToothSystemInfo.getMode()) {
				case 1:
					if (mDeviceInfo.getFgSupportMusicXMLY() == 1) {// 设备有XMLY
						CPPPPIPCChannelManagement.getInstance().setBtPlayInputMode(mDeviceInfo.UID, 3);
					} else if (mDeviceInfo.getgSupportUartBt() == 1) {// 设备有本地音乐
						CPPPPIPCChannelManagement.getInstance().setBtPlayInputMode(mDeviceInfo.UID, 2);
					}
					break;
				case 2:
					// Mode 2 resets the storage list to page 0, shows the storage layout, and
					// fetches the status and the first Bluetooth list page.
					if (mDeviceInfo.getgSupportUartBt() == 1) { // 判断设备是否支持外部蓝牙
						mDeviceLocalMusicInfoList.clear();
						storagePage = 0;
						local_music_rel.setVisibility(View.VISIBLE);
						network_music_rel.setVisibility(View.GONE);
						isNetWorkMusic = false;
						isStorageMusic = true;
						network_tv.setTextColor(getResources().getColor(R.color.keeperplus_music_tv));
						network_line.setVisibility(View.GONE);
						storage_tv.setTextColor(getResources().getColor(R.color.black));
						if (mDeviceInfo.getFgSupportMusicXMLY() == 1) {
							storage_line.setVisibility(View.VISIBLE);
						}

						music_play_seekbar.canScroll(false);

						CPPPPIPCChannelManagement.getInstance().getCurBtPlayMusicStatus(mDeviceInfo.UID);
						CPPPPIPCChannelManagement.getInstance().getBlueToothMusicList(mDeviceInfo.UID, storagePage,
								ACTEGORY_GETSIZE);
					}
					break;
				// Mode 3 shows the network layout and makes the seek bar draggable.
				case 3:
					if (mDeviceInfo.getFgSupportMusicXMLY() == 1) {// 设备有XMLY
						isNetWorkMusic = true;
						isStorageMusic = false;
						local_music_rel.setVisibility(View.GONE);
						network_music_rel.setVisibility(View.VISIBLE);
						network_tv.setTextColor(getResources().getColor(R.color.black));
						if (mDeviceInfo.getgSupportUartBt() == 1) {
							network_line.setVisibility(View.VISIBLE);
						}

						storage_tv.setTextColor(getResources().getColor(R.color.keeperplus_music_tv));
						storage_line.setVisibility(View.GONE);

						music_play_seekbar.canScroll(true);

						if (mDeviceInfo.getFgSupportMusicXMLY() == 1) {
							CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(mDeviceInfo.UID);
						}
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Adds one typed entry for the track: baiduType 0 keeps type 0, and any other value, for
	 * example 22, becomes type 2.
	 */
	public void addMusicDifBean(List<MusicDifTypeBean> mList, DeviceMusicInfo mDeviceMusicInfo) {
		MusicDifTypeBean mMusicDifTypeBean;
		if (mDeviceMusicInfo.baiduType == 0) {
			mMusicDifTypeBean = new MusicDifTypeBean(mDeviceMusicInfo.getTrack_id(), 0);
		} else {
			mMusicDifTypeBean = new MusicDifTypeBean(mDeviceMusicInfo.getTrack_id(), 2);
		}
		mList.add(mMusicDifTypeBean);
	}

	/**
	 * Storage play order codes: 2, 0, 1 and 3 each pick an icon and label; any other code leaves
	 * the view unchanged but is still stored.
	 */
	private void setPlayModeView(int mode) {
		localMusicPlayMode = mode;
		if (localMusicPlayMode == 2) {
			play_order_img.setImageResource(R.drawable.music_order);
			play_order_tv.setText(R.string.ShunXuBoFan);
		} else if (localMusicPlayMode == 0) {
			play_order_img.setImageResource(R.drawable.music_single);
			play_order_tv.setText(R.string.XunHuanBoFan);
		} else if (localMusicPlayMode == 1) {
			play_order_img.setImageResource(R.drawable.music_single_one);
			play_order_tv.setText(R.string.DanQuXunHuan);
		} else if (localMusicPlayMode == 3) {
			play_order_img.setImageResource(R.drawable.music_random);
			play_order_tv.setText(R.string.SuiJiBoFan);
		}
	}

	/**
	 * Marks the playing row in the album track list and fills the player with the network track's
	 * name, singer, times and play order; nothing changes while no status is known.
	 */
	private void setBottomMusicUI() {
		if (mCurPlayMusicInfo != null) {
			for (DeviceMusicInfo deviceMusicInfo : mDeviceMusicInfoList) {
				deviceMusicInfo.isCurPlaying = false;
				if (deviceMusicInfo.getTrack_id() == mCurPlayMusicInfo.getTrack_id()) {
					deviceMusicInfo.isCurPlaying = true;
				}
			}
			mAlbumsInfoAdapter.notifyDataSetChanged();
			music_name_tv.setText(mCurPlayMusicInfo.getSongName());
			singer_name_tv.setText(mCurPlayMusicInfo.getSingerName());
			music_play_seekbar.setMax(mCurPlayMusicInfo.getTotal_time_sec());
			music_play_seekbar.setProgress(mCurPlayMusicInfo.getCur_play_sec());
			music_play_time_tv.setText(DateUtils.secToTimeMinuteAndSecond(mCurPlayMusicInfo.getCur_play_sec(), false));
			music_play_alltime_tv
					.setText(DateUtils.secToTimeMinuteAndSecond(mCurPlayMusicInfo.getTotal_time_sec(), false));
			setXMLYPlayModeView(mCurPlayMusicInfo.getPlayMode());
		}
	}

	/**
	 * Network codes map onto the same icons in a different order than storage codes: code 0 shows
	 * music_order here, while storage code 0 shows music_single.
	 */
	private void setXMLYPlayModeView(int mode) {
		playXMLYMode = mode;
		if (playXMLYMode == 0) {
			play_order_img.setImageResource(R.drawable.music_order);
			play_order_tv.setText(R.string.ShunXuBoFan);
		} else if (playXMLYMode == 1) {
			play_order_img.setImageResource(R.drawable.music_single);
			play_order_tv.setText(R.string.XunHuanBoFan);
		} else if (playXMLYMode == 2) {
			play_order_img.setImageResource(R.drawable.music_single_one);
			play_order_tv.setText(R.string.DanQuXunHuan);
		} else if (playXMLYMode == 3) {
			play_order_img.setImageResource(R.drawable.music_random);
			play_order_tv.setText(R.string.SuiJiBoFan);
		}
	}

	/**
	 * Rebuilds the category grid with eight fixed entries, three titled from resources and five
	 * from literal titles, each carrying a chart type; the first is selected and current, and its
	 * chart fetch starts at once.
	 */
	private void setAlbumDataToAdapter() {
		mCustomAlbumList.clear();
		CustomAlbum baiduNewSongAlbum = new CustomAlbum();
		baiduNewSongAlbum.setImgType(1);
		baiduNewSongAlbum.setAlbumTags(getString(R.string.XinGe));
		baiduNewSongAlbum.setAlbumTitle(getString(R.string.XinGe));
		tagNameList.add(getString(R.string.XinGe));
		baiduNewSongAlbum.isSelected = true;
		CustomAlbum baiduOldSongAlbum = new CustomAlbum();
		baiduOldSongAlbum.setImgType(2);
		baiduOldSongAlbum.setAlbumTitle(getString(R.string.LaoGe));
		baiduOldSongAlbum.setAlbumTags(getString(R.string.LaoGe));
		tagNameList.add(getString(R.string.LaoGe));
		CustomAlbum baiduEUSongAlbum = new CustomAlbum();
		baiduEUSongAlbum.setImgType(3);
		baiduEUSongAlbum.setAlbumTitle(getString(R.string.OuMeiGeQu));
		baiduEUSongAlbum.setAlbumTags(getString(R.string.OuMeiGeQu));
		tagNameList.add(getString(R.string.OuMeiGeQu));
		// These type numbers go unchanged into the chart request's type parameter.
		baiduNewSongAlbum.setBaiduType(1);// 新歌
		baiduOldSongAlbum.setBaiduType(22);// 老歌
		baiduEUSongAlbum.setBaiduType(21);// 欧美金曲
		// Makes mCurCustomAlbum non-null from the first 1001 onward, which the track filters rely
		// on.
		mCurCustomAlbum = baiduNewSongAlbum;
		tagName = getString(R.string.XinGe);
		mCustomAlbumList.add(baiduNewSongAlbum);
		mCustomAlbumList.add(baiduOldSongAlbum);
		mCustomAlbumList.add(baiduEUSongAlbum);
		CustomAlbum baidurockAlbum = new CustomAlbum();
		String rock = "摇滚";
		baidurockAlbum.setImgType(3);
		baidurockAlbum.setAlbumTitle(rock);
		baidurockAlbum.setAlbumTags(rock);
		baidurockAlbum.setBaiduType(11);
		tagNameList.add(rock);
		mCustomAlbumList.add(baidurockAlbum);
		CustomAlbum baidurockAlbum1 = new CustomAlbum();
		rock = "热歌";
		baidurockAlbum1.setImgType(3);
		baidurockAlbum1.setAlbumTitle(rock);
		baidurockAlbum1.setAlbumTags(rock);
		baidurockAlbum1.setBaiduType(2);
		tagNameList.add(rock);
		mCustomAlbumList.add(baidurockAlbum1);
		CustomAlbum baidurockAlbum2 = new CustomAlbum();
		rock = "流行";
		baidurockAlbum2.setImgType(3);
		baidurockAlbum2.setAlbumTitle(rock);
		baidurockAlbum2.setAlbumTags(rock);
		baidurockAlbum2.setBaiduType(16);
		tagNameList.add(rock);
		mCustomAlbumList.add(baidurockAlbum2);
		CustomAlbum baidurockAlbum3 = new CustomAlbum();
		rock = "影视金曲";
		baidurockAlbum3.setImgType(3);
		baidurockAlbum3.setAlbumTitle(rock);
		baidurockAlbum3.setAlbumTags(rock);
		baidurockAlbum3.setBaiduType(24);
		tagNameList.add(rock);
		mCustomAlbumList.add(baidurockAlbum3);
		CustomAlbum baidurockAlbum4 = new CustomAlbum();
		rock = "网络歌曲";
		baidurockAlbum4.setImgType(3);
		baidurockAlbum4.setAlbumTitle(rock);
		baidurockAlbum4.setAlbumTags(rock);
		baidurockAlbum4.setBaiduType(25);
		tagNameList.add(rock);
		mCustomAlbumList.add(baidurockAlbum4);
		mCustomAlbumList.get(0).isSelected = true;
		mAlbumAdapter.setData(mCustomAlbumList);
		getMusicAlbumFromTag(tagNameList.get(0), true);
	}

	/**
	 * Advances AlbumPage, copies the current category's type into baiduType and replaces the chart
	 * thread.
	 */
	private void getMusicAlbumFromTag(String tagName, boolean goBaidu) {
		AlbumPage = AlbumPage + 1;

		baiduType = mCurCustomAlbum.getBaiduType();
		if (mBaiduMusicThread != null && !mBaiduMusicThread.isInterrupted()) {
			mBaiduMusicThread.interrupt();
		}
		mBaiduMusicThread = new MyThread();
		mBaiduMusicThread.start();
	}

	/**
	 * mBaiduMusicThread must already exist; setAlbumDataToAdapter starts one before any category
	 * click can reach here.
	 */
	public void getBaiDuAlbums(int mBaiduType) {
		baiduType = mBaiduType;
		if (!mBaiduMusicThread.isInterrupted()) {
			mBaiduMusicThread.interrupt();
		}
		mBaiduMusicThread = new MyThread();
		mBaiduMusicThread.start();
	}

	/**
	 * Requests the next page of a fixed category 6 album list from CommonRequest with baiduType
	 * set to 0; results arrive as message 4446, and errors are only printed.
	 */
	public void getXMLYMusicAlbum() {
		baiduType = 0;
		XiMaLaYaCategory mXiMaLaYaCategory = new XiMaLaYaCategory();
		mXiMaLaYaCategory.setCat_id(6);
		mXiMaLaYaCategory.setCategory_name(tagName);
		AlbumPage = AlbumPage + 1;
		Map<String, String> map = new HashMap<String, String>();
		map.put("category_id", "" + mXiMaLaYaCategory.getCat_id());
		map.put("calc_dimension", "1");
		map.put("page", "" + AlbumPage);
		CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>() {
			@Override
			public void onSuccess(final AlbumList object) {
				Message msg = xmlyHandler.obtainMessage(4446);
				msg.obj = object.getAlbums();
				xmlyHandler.sendMessage(msg);
			}

			@Override
			public void onError(int code, final String message) {
				System.out.println("code = [" + code + "], message = [" + message + "]");
			}
		});
	}

	/**
	 * Runs on the timer thread and ticks the active source's play second by one while it is
	 * playing and below its total, posting 1003 or 1002 so the views are updated on the handler's
	 * looper; the storage tab is checked first.
	 */
	class MusicPlaySecTimeTask extends TimerTask {
		@Override
		public void run() {
			if (isStorageMusic) {
				if (!isStorageMusicPause && mCurDeviceBlueToothMusicInfo != null
						&& mCurDeviceBlueToothMusicInfo.getwCurrSec() < mCurDeviceBlueToothMusicInfo.getwSecNs()) {
					mCurDeviceBlueToothMusicInfo.setwCurrSec(mCurDeviceBlueToothMusicInfo.getwCurrSec() + 1);
					xmlyHandler.sendEmptyMessage(1003);
				}

			} else if (isNetWorkMusic) {
				if (!isNetWorkMusicPause && mCurPlayMusicInfo != null
						&& mCurPlayMusicInfo.getCur_play_sec() < mCurPlayMusicInfo.getTotal_time_sec()) {
					mCurPlayMusicInfo.setCur_play_sec(mCurPlayMusicInfo.getCur_play_sec() + 1);
					xmlyHandler.sendEmptyMessage(1002);
				}

			}
		}

	}

	/**
	 * The chart fetch whose result is still wanted; message 105 compares each result's sender with
	 * it.
	 */
	private MyThread mBaiduMusicThread;

	/**
	 * Fetches one page of the Baidu chart for the current baiduType, ALBUMS_GETSIZE songs from
	 * offset. Each song becomes an Album so AlbumPlaylistAdapter can show it. Results are collected
	 * in the thread's own list and merged on the UI thread by message 105. An IOException or
	 * JSONException still posts 105 so the progress bar is dismissed.
	 */
	class MyThread extends Thread {
		final List<Album> albums = new ArrayList<Album>();
		@Override
		public void run() {
			String strUrl;
			try {
				// baiduType and offset are read when run starts, not when the thread is built, so
				// a change in between alters the request.
				strUrl = "http://tingapi.ting.baidu.com/v1/restserver/ting?from=qianqian&format=json&version=2.1.0&method=baidu.ting.billboard.billList&type="
						+ baiduType + "&offset=" + offset + "&size=" + ALBUMS_GETSIZE;
				URL url = new URL(strUrl);
				HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
				BufferedReader buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
				StringBuffer sb = new StringBuffer();
				String line;
				while ((line = buffer.readLine()) != null) {
					sb.append(line);
				}
				try {
					JSONObject mJSONObject = new JSONObject(sb.toString());
					JSONArray mJSONArray = mJSONObject.getJSONArray("song_list");
					for (int i = 0; i < mJSONArray.length(); i++) {
						JSONObject mData = (JSONObject) mJSONArray.get(i);
						String musicName = mData.getString("title"); // 歌曲名
						String singerName = mData.getString("author"); // 專輯歌手
						String song_id = mData.getString("song_id");
						String album_id = mData.getString("album_id");
						// Keeps the text before the "@s_1" marker, so "x.jpg@s_1,w_90" becomes
						// "x.jpg"; without the marker the whole string is kept.
						String mUrlMiddle = mData.getString("pic_premium").split("@s_1")[0];
						String coverUrlSmall = mData.getString("pic_small").split("@s_1")[0];

						Album mAlbum = new Album();
						long id = Long.parseLong(song_id);

						mAlbum.setId(Long.parseLong(album_id));
						mAlbum.setAlbumIntro(mData.getString("artist_name"));
						mAlbum.setPlayCount(Long.parseLong(mData.getString("hot")));
						mAlbum.setCoverUrlMiddle(mUrlMiddle);
						mAlbum.setCoverUrlSmall(coverUrlSmall);
						mAlbum.setAlbumTitle(musicName + "");
						// The chart type travels in the composed price type and is read back when
						// the album is opened.
						mAlbum.setComposedPriceType(baiduType);
						albums.add(mAlbum);
						LogHelper.d(" musicName:" + musicName + "id:" + id + "   album_id:" + album_id + "  mUrlMiddle:" + mUrlMiddle);
					}
					urlConn.disconnect();
					sb.delete(0, sb.length());
					// The thread passes itself so message 105 can tell whether it is still
					// current.
					xmlyHandler.obtainMessage(105, this).sendToTarget();
				} catch (JSONException e) {
					e.printStackTrace();
					xmlyHandler.obtainMessage(105, this).sendToTarget();
				}
			} catch (IOException e) {
				e.printStackTrace();
				xmlyHandler.obtainMessage(105, this).sendToTarget();
			}
		}
	}

	/**
	 * Fetches the song list of album requestAlbum off the UI thread, then filters and appends the
	 * tracks on the UI thread and posts 115; failures are only printed.
	 */
	class MyMusicInfoThread extends Thread {
		@Override
		public void run() {
			String strUrl;
			try {
				strUrl = "http://tingapi.ting.baidu.com/v1/restserver/ting?from=android&version=5.6.5.0&method=baidu.ting.album.getAlbumInfo&format=json&album_id="
						+ requestAlbum;
				HttpURLConnection urlConn = (HttpURLConnection) new URL(strUrl).openConnection();
				buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
				StringBuffer sb = new StringBuffer();
				while ((line = buffer.readLine()) != null) {
					sb.append(line);
				}
				try {
					JSONObject mJSONObject = new JSONObject(sb.toString());
					JSONArray mJSONArray = mJSONObject.getJSONArray("songlist");
					final List<DeviceMusicInfo> tracks = new ArrayList<DeviceMusicInfo>();
					for (int i = 0; i < mJSONArray.length(); i++) {
						JSONObject mData = (JSONObject) mJSONArray.get(i);
						String musicName = mData.getString("title"); // 歌曲名
						String singerName = mData.getString("author");
						String song_id = mData.getString("song_id");
						String file_duration = mData.getString("file_duration");
						String mUrlMiddle = mData.getString("pic_premium").split("@s_1")[0];
						String coverUrlSmall = mData.getString("pic_small").split("@s_1")[0];
						long track_id = Long.parseLong(song_id);

						DeviceMusicInfo mXiMaLaYaTrack = new DeviceMusicInfo();
						// file_duration is a whole number of seconds and becomes the track total.
						mXiMaLaYaTrack.setTotal_time_sec(Integer.parseInt(file_duration));
						mXiMaLaYaTrack.setSongName(musicName);
						mXiMaLaYaTrack.setSingerName(singerName);
						mXiMaLaYaTrack.setPlay_count((int) Long.parseLong(mData.getString("hot")));
						mXiMaLaYaTrack.setTrack_id((int) track_id);
						mXiMaLaYaTrack.setCover_url_large(mUrlMiddle);
						mXiMaLaYaTrack.setCoverUrlSmall(coverUrlSmall);
						tracks.add(mXiMaLaYaTrack);
					}
					urlConn.disconnect();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							for (DeviceMusicInfo mXiMaLaYaTrack : tracks) {
								// The filter reads mXiMaLaYaAlbum and mCurCustomAlbum when the
								// runnable runs, so a category change during the fetch leaves
								// those tracks out.
								if (mXiMaLaYaAlbum != null) {
									mXiMaLaYaTrack.baiduType = mXiMaLaYaAlbum.getBaiduType();
									if (mXiMaLaYaTrack.baiduType == mCurCustomAlbum.baiduType) {
										if (mCurPlayMusicInfo != null
												&& mXiMaLaYaTrack.getTrack_id() == mCurPlayMusicInfo.getTrack_id()) {
											mXiMaLaYaTrack.isCurPlaying = true;
										}
										mDeviceMusicInfoList.add(mXiMaLaYaTrack);
									}
								}
							}
							xmlyHandler.sendEmptyMessage(115);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts 1001 at once so the grid appears without waiting for tags, then asks for category 2
	 * tags; only tags named like four fixed resource strings are kept, and 1001 is posted again
	 * once they arrive.
	 */
	private void initData() {
		Map<String, String> tagMaps = new HashMap<String, String>();
		tagMaps.put("category_id", "2");
		tagMaps.put("type", "0");
		xmlyHandler.sendEmptyMessage(1001);

		CommonRequest.getTags(tagMaps, new IDataCallBack<TagList>() {
			@Override
			public void onSuccess(TagList tagList) {
				for (Tag mTag : tagList.getTagList()) {
					if (mTag.getTagName().equals(MusicLibraryKeeperPlusActivity.this.getString(R.string.DianTai))) {
						musicTagsMap.put(mTag.getTagName(), null);
						allMusicTagsMap.put(mTag.getTagName(), new ArrayList<Album>());
						tagNameList.add(mTag.getTagName());
						LogHelper.d("getAlbumFromTag:" + mTag.getTagName());
					} else if (mTag.getTagName().equals(MusicLibraryKeeperPlusActivity.this.getString(R.string.ChunYinLe))) {// 通过标签的名字过滤
						musicTagsMap.put(mTag.getTagName(), null);
						allMusicTagsMap.put(mTag.getTagName(), new ArrayList<Album>());
						tagNameList.add(mTag.getTagName());
						LogHelper.d("getAlbumFromTag:" + mTag.getTagName());
					} else if (mTag.getTagName().equals(MusicLibraryKeeperPlusActivity.this.getString(R.string.GuDian))) {
						musicTagsMap.put(mTag.getTagName(), null);
						allMusicTagsMap.put(mTag.getTagName(), new ArrayList<Album>());
						tagNameList.add(mTag.getTagName());
						LogHelper.d("getAlbumFromTag:" + mTag.getTagName());
					} else if (mTag.getTagName().equals(MusicLibraryKeeperPlusActivity.this.getString(R.string.DianZi))) {
						musicTagsMap.put(mTag.getTagName(), null);
						allMusicTagsMap.put(mTag.getTagName(), new ArrayList<Album>());
						tagNameList.add(mTag.getTagName());
						LogHelper.d("getAlbumFromTag:" + mTag.getTagName());
					}
				}
				xmlyHandler.sendEmptyMessage(1001);
			}

			@Override
			public void onError(int code, String message) {
			}
		});
	}

	/**
	 * Handles the back arrow, history clearing, player buttons, the search box and the two tabs.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			// Prompts when storage status exists, or network status exists and play order is not
			// 2; otherwise finishes with result 113.
			if (mCurDeviceBlueToothMusicInfo != null || (mCurPlayMusicInfo != null && playXMLYMode != 2)) {
				showExistBtMusicPopWindow();
			} else {
				setResult(113);
				finish();
			}
			break;
		case R.id.del_history_tv:
			mSearchHistoryList.clear();
			SerializableDataUtil.writeSearchHistoryObject(mSearchHistoryList, mDeviceInfo);
			mSearchHistoryAdapter.setData(mSearchHistoryList);
			search_history_listview.setVisibility(View.GONE);
			del_history_tv.setVisibility(View.GONE);
			break;
		// With Bluetooth support the click is routed by device mode and tab; in storage mode a
		// play state of 1 sends command 2 and 0 sends command 1, and the icon changes before the
		// device confirms.
		case R.id.music_play_pause_ok_img:
			if (mDeviceInfo.getgSupportUartBt() == 1) {
				if (mCurDeviceBlueToothSystemInfo != null && mCurDeviceBlueToothSystemInfo.getMode() == 3
						&& isNetWorkMusic) {// 播放网络音乐
					clickMusicPlayImg();
				} else if (mCurDeviceBlueToothSystemInfo != null && mCurDeviceBlueToothSystemInfo.getMode() == 2
						&& isStorageMusic) {
					if (mCurDeviceBlueToothMusicInfo != null && mCurDeviceBlueToothSystemInfo != null
							&& mCurDeviceBlueToothSystemInfo.getMode() == 2) {
						if (mCurDeviceBlueToothMusicInfo != null && mCurDeviceBlueToothMusicInfo.getPlayState() == 1) {
							CPPPPIPCChannelManagement.getInstance().controlBtPlayMode(mDeviceInfo.UID, 2);
							isStorageMusicPause = true;
							music_play_pause_ok_img.setImageResource(R.drawable.keeperlive_yinyue_bofanganjian);
						} else if (mCurDeviceBlueToothMusicInfo != null
								&& mCurDeviceBlueToothMusicInfo.getPlayState() == 0) {
							CPPPPIPCChannelManagement.getInstance().controlBtPlayMode(mDeviceInfo.UID, 1);
							isStorageMusicPause = false;
							music_play_pause_ok_img.setImageResource(R.drawable.keeperlive_yinyue_zantinganjian);
						}
					}
				}
			} else {
				clickMusicPlayImg();
			}
			break;
		// Previous is command 3 on both paths, and next is command 4.
		case R.id.play_last_img:
		case R.id.play_last_ll:
			if (mDeviceInfo.getgSupportUartBt() == 1) {
				if (mCurDeviceBlueToothSystemInfo != null && mCurDeviceBlueToothSystemInfo.getMode() == 3
						&& isNetWorkMusic) {
					if (mCurPlayMusicInfo != null) {
						CPPPPIPCChannelManagement.getInstance().controlMusicPlayStatus(mDeviceInfo.UID, 3);
					}
				} else if (mCurDeviceBlueToothSystemInfo != null && mCurDeviceBlueToothSystemInfo.getMode() == 2
						&& isStorageMusic) {
					if (mCurDeviceBlueToothMusicInfo != null) {
						CPPPPIPCChannelManagement.getInstance().controlBtPlayMode(mDeviceInfo.UID, 3);
					}
				}
			} else {
				if (mCurPlayMusicInfo != null) {
					CPPPPIPCChannelManagement.getInstance().controlMusicPlayStatus(mDeviceInfo.UID, 3);
				}
			}
			break;
		case R.id.play_next_img:
		case R.id.play_next_ll:
			if (mDeviceInfo.getgSupportUartBt() == 1) {
				if (mCurDeviceBlueToothSystemInfo != null && mCurDeviceBlueToothSystemInfo.getMode() == 3
						&& isNetWorkMusic) {
					if (mCurPlayMusicInfo != null) {
						CPPPPIPCChannelManagement.getInstance().controlMusicPlayStatus(mDeviceInfo.UID, 4);
					}
				} else if (mCurDeviceBlueToothSystemInfo != null && mCurDeviceBlueToothSystemInfo.getMode() == 2
						&& isStorageMusic) {
					if (mCurDeviceBlueToothMusicInfo != null) {
						CPPPPIPCChannelManagement.getInstance().controlBtPlayMode(mDeviceInfo.UID, 4);
					}
				}
			} else {
				if (mCurPlayMusicInfo != null) {
					CPPPPIPCChannelManagement.getInstance().controlMusicPlayStatus(mDeviceInfo.UID, 4);
				}
			}
			break;
		// Storage order cycles 2, 0, 1, 3 and back to 2; the reply posts 107, whose status refresh
		// redraws the order icon.
		case R.id.play_order_img:
			if (mDeviceInfo.getgSupportUartBt() == 1) {
				if (mCurDeviceBlueToothSystemInfo != null && mCurDeviceBlueToothSystemInfo.getMode() == 3
						&& isNetWorkMusic) {
					clickPlayModeImg();
				} else if (mCurDeviceBlueToothSystemInfo != null && mCurDeviceBlueToothSystemInfo.getMode() == 2
						&& isStorageMusic) {
					if (localMusicPlayMode == 2) {// 顺序
						CPPPPIPCChannelManagement.getInstance().setBtPlayMode(mDeviceInfo.UID, 0);// 顺序循环
					} else if (localMusicPlayMode == 0) {// 顺序循环
						CPPPPIPCChannelManagement.getInstance().setBtPlayMode(mDeviceInfo.UID, 1); // 单曲循环
					} else if (localMusicPlayMode == 1) {// 单曲循环
						CPPPPIPCChannelManagement.getInstance().setBtPlayMode(mDeviceInfo.UID, 3); // 随机
					} else if (localMusicPlayMode == 3) {// 随机
						CPPPPIPCChannelManagement.getInstance().setBtPlayMode(mDeviceInfo.UID, 2); // 顺序
					}
				}
			} else {
				clickPlayModeImg();
			}
			break;
		// Hides the category and result lists and reloads history from storage, showing the
		// clear-history button only when entries exist.
		case R.id.search_song_edit:
			if (mProgressBarPopWindow == null || !mProgressBarPopWindow.isShowing()) {
				showPopWindow();
			}
			if (mProgressBarPopWindow != null && mProgressBarPopWindow.isShowing()) {
				mProgressBarPopWindow.dismiss();
			}
			search_song_edit.setFocusable(true);
			search_song_edit.setFocusableInTouchMode(true);
			search_song_edit.requestFocus();
			sreach_song_cancel_tv.setVisibility(View.VISIBLE);
			space_view4.setVisibility(View.GONE);
			search_music_listview.setVisibility(View.GONE);
			catogary_gv.setVisibility(View.GONE);
			music_lv.setVisibility(View.GONE);
			single_music_lv.setVisibility(View.GONE);
			mSearchHistoryList = (List<String>) SerializableDataUtil.readSearchHistoryObject(mDeviceInfo);
			if (mSearchHistoryList == null) {
				mSearchHistoryList = new ArrayList<>();
			}
			search_history_listview.setVisibility(View.VISIBLE);
			if (mSearchHistoryList != null && mSearchHistoryList.size() > 0) {
				del_history_tv.setVisibility(View.VISIBLE);
				mSearchHistoryAdapter.setData(mSearchHistoryList);
			}
			break;
		// Clears the query and returns to whichever list was showing before the search: album
		// tracks if one was open, else the album list.
		case R.id.sreach_song_cancel_tv:
			if (mProgressBar != null && mProgressBar.isShowing()) {
				mProgressBar.dismiss();
			}
			search_music_listview.setVisibility(View.GONE);
			search_history_listview.setVisibility(View.GONE);
			del_history_tv.setVisibility(View.GONE);
			sreach_song_cancel_tv.setVisibility(View.GONE);
			search_song_edit.setText("");
			space_view4.setVisibility(View.VISIBLE);
			catogary_gv.setVisibility(View.VISIBLE);
			if (isShowSingleMusic) {
				music_lv.setVisibility(View.GONE);
				single_music_lv.setVisibility(View.VISIBLE);
			} else {
				music_lv.setVisibility(View.VISIBLE);
				single_music_lv.setVisibility(View.GONE);
			}
			break;
		// Switches to network: storage ticking stops, status is requested, and the input mode
		// change reply leads back through messages 3 and 2.
		case R.id.network_tv:
			music_play_seekbar.canScroll(true);
			isNetWorkMusic = true;
			isStorageMusic = false;
			network_tv.setTextColor(getResources().getColor(R.color.black));
			network_line.setVisibility(View.VISIBLE);

			storage_tv.setTextColor(getResources().getColor(R.color.keeperplus_music_tv));
			storage_line.setVisibility(View.GONE);

			network_music_rel.setVisibility(View.VISIBLE);
			local_music_rel.setVisibility(View.GONE);

			isStorageMusicPause = true;
			CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(mDeviceInfo.UID);
			CPPPPIPCChannelManagement.getInstance().setBtPlayInputMode(mDeviceInfo.UID, 3);// 3网络电台
			break;
		// Switches to storage at page 0 with an empty list, stops network ticking and asks for
		// storage status and input mode 2.
		case R.id.storage_tv:
			music_play_seekbar.canScroll(false);
			if (mProgressBar != null && !mProgressBar.isShowing()) {
				mProgressBar.show();
			}
			isNetWorkMusic = false;
			isStorageMusic = true;
			storagePage = 0;
			mDeviceLocalMusicInfoList.clear();

			network_tv.setTextColor(getResources().getColor(R.color.keeperplus_music_tv));
			network_line.setVisibility(View.GONE);
			storage_tv.setTextColor(getResources().getColor(R.color.black));
			storage_line.setVisibility(View.VISIBLE);
			isNetWorkMusicPause = true;

			network_music_rel.setVisibility(View.GONE);
			local_music_rel.setVisibility(View.VISIBLE);

			CPPPPIPCChannelManagement.getInstance().getCurBtPlayMusicStatus(mDeviceInfo.UID);
			CPPPPIPCChannelManagement.getInstance().setBtPlayInputMode(mDeviceInfo.UID, 2);// 2外部蓝牙

		default:
			break;
		}
	}

	/**
	 * Full-screen exit prompt: tapping the backdrop only closes it, cancel pauses both sources and
	 * finishes with 113, and ok finishes with 112 without sending commands.
	 */
	public void showExistBtMusicPopWindow() {
		View mView = LayoutInflater.from(this).inflate(R.layout.dialog_exist_btmusic, null);
		final PopupWindow mAlertDialog = new PopupWindow(mView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		TextView replace_cancel = (TextView) mView.findViewById(R.id.cancel);
		TextView replace_ok = (TextView) mView.findViewById(R.id.ok);

		mView.findViewById(R.id.tran).setOnClickListener(new View.OnClickListener() {// 当用户点击空白取消时,屏蔽的点击事件

					@Override
					public void onClick(View v) {
						mAlertDialog.dismiss();
					}
				});
		replace_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CPPPPIPCChannelManagement.getInstance().controlBtPlayMode(mDeviceInfo.UID, 2);// 控制暂停
				CPPPPIPCChannelManagement.getInstance().controlMusicPlayStatus(mDeviceInfo.UID, 2);// 控制暂停
				mAlertDialog.dismiss();
				setResult(113);
				finish();
			}
		});
		replace_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				setResult(112);
				finish();
			}
		});
		mAlertDialog.showAtLocation((View) findViewById(R.id.root_layout), Gravity.CENTER, 0, 0);
	}

	/**
	 * Sends the next network play order, 0 to 1 to 2 to 3 and back to 0; the reply triggers a
	 * status refresh whose 103 redraw updates the icon.
	 */
	private void clickPlayModeImg() {
		if (mCurPlayMusicInfo == null) {
			showToast(R.string.WuGeQu);
		} else {
			if (playXMLYMode == 0) {// 顺序
				CPPPPIPCChannelManagement.getInstance().setMusicPlayMode(mDeviceInfo.UID, 1);// 顺序循环
			} else if (playXMLYMode == 1) {// 顺序循环
				CPPPPIPCChannelManagement.getInstance().setMusicPlayMode(mDeviceInfo.UID, 2); // 单曲循环
			} else if (playXMLYMode == 2) {// 单曲循环
				CPPPPIPCChannelManagement.getInstance().setMusicPlayMode(mDeviceInfo.UID, 3); // 随机
			} else if (playXMLYMode == 3) {// 随机
				CPPPPIPCChannelManagement.getInstance().setMusicPlayMode(mDeviceInfo.UID, 0); // 顺序
			}
		}
	}

	/**
	 * Playing states send command 1 and show the play icon; paused states send command 0 and show
	 * the pause icon, without waiting for the device.
	 */
	private void clickMusicPlayImg() {
		if (mCurPlayMusicInfo != null) {
			if (playState == 0 || playState == 3 || playState == 4) {
				CPPPPIPCChannelManagement.getInstance().controlMusicPlayStatus(mDeviceInfo.UID, 1);
				music_play_pause_ok_img.setImageResource(R.drawable.keeperlive_yinyue_bofanganjian);
				isNetWorkMusicPause = true;
			} else if (playState == 1 || playState == 2) {
				CPPPPIPCChannelManagement.getInstance().controlMusicPlayStatus(mDeviceInfo.UID, 0);
				isNetWorkMusicPause = false;
				music_play_pause_ok_img.setImageResource(R.drawable.keeperlive_yinyue_zantinganjian);
			}
		}
	}

	/**
	 * Each list loads its next page when its last row is visible, scrolling has stopped and no
	 * progress bar is showing, which keeps one request in flight. An empty list also matches,
	 * since both sides are -1.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (view.getId()) {
		case R.id.single_music_lv:
			if (single_music_lv.getLastVisiblePosition() == (single_music_lv.getAdapter().getCount() - 1)) {
				if (scrollState == SCROLL_STATE_IDLE && (mProgressBar == null || !mProgressBar.isShowing())) {
					xmlyHandler.sendEmptyMessage(410);
				}
			}
			break;
		case R.id.music_play_list:
			if (music_play_list.getLastVisiblePosition() == (music_play_list.getAdapter().getCount() - 1)) {
				if (scrollState == SCROLL_STATE_IDLE && (mProgressBar == null || !mProgressBar.isShowing())) {
					xmlyHandler.sendEmptyMessage(406);
				}
			}
			break;
		case R.id.music_lv:
			if (music_lv.getLastVisiblePosition() == (music_lv.getAdapter().getCount() - 1)) {
				if (scrollState == SCROLL_STATE_IDLE && (mProgressBar == null || !mProgressBar.isShowing())) {
					xmlyHandler.sendEmptyMessage(404);
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Stops pending loads, resets every page counter and list, selects the tapped category, then
	 * fetches ErTong albums from CommonRequest or any other category from the chart.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long index) {
		if (mBaiduMusicThread != null && !mBaiduMusicThread.isInterrupted()) {
			mBaiduMusicThread.interrupt();
		}
		// Removes queued page and result messages so nothing from the previous category is applied
		// after the reset.
		xmlyHandler.removeMessages(404);
		xmlyHandler.removeMessages(405);
		xmlyHandler.removeMessages(409);
		xmlyHandler.removeMessages(105);
		xmlyHandler.removeMessages(4446);
		music_lv.setSelection(0);
		AlbumPage = 0;
		offset = 0;
		MusicPage = 0;
		mXiMaLaYaAlbumList.clear();
		mDeviceMusicInfoList.clear();
		mAlbumList.clear();
		mDeviceLocalMusicInfoList.clear();
		isShowSingleMusic = false;
		mXiMaLaYaAlbum = null;
		mLastXiMaLaYaAlbum = new XiMaLaYaAlbum();
		single_music_lv.setVisibility(View.GONE);
		music_lv.setVisibility(View.VISIBLE);
		CustomAlbum mCustomAlbum = mCustomAlbumList.get(position);
		mCustomAlbum.isSelected = true;
		mCurCustomAlbum = mCustomAlbum;
		tagName = mCustomAlbum.getAlbumTitle();
		CustomAlbum tempCustomAlbum;
		for (int i = 0; i < mCustomAlbumList.size(); i++) {
			tempCustomAlbum = mCustomAlbumList.get(i);
			if (i != position) {
				tempCustomAlbum.isSelected = false;
			}
		}
		if (mCustomAlbum.getAlbumTitle().equals(getString(R.string.ErTong))) {// 儿童音乐
			getXMLYMusicAlbum();
		} else {
			getBaiDuAlbums(mCustomAlbum.getBaiduType());
		}
		mAlbumAdapter.notifyDataSetChanged();
	}

	/**
	 * Only for devices with either music flag when isKeeperplus holds: clamps the Bluetooth level
	 * to 0 to 15 and the speaker level to 0 to 255, then sends both.
	 */
	public void setDeviceMusicVoice() {
		if ((mDeviceInfo.getFgSupportMusicXMLY() == 1 || mDeviceInfo.getgSupportUartBt() == 1)
				&& UIFuntionUtil.isKeeperplus()) {
			if (mCurBtVoice > 15) {
				mCurBtVoice = 15;
			}
			if (mCurBtVoice < 0) {
				mCurBtVoice = 0;
			}
			CPPPPIPCChannelManagement.getInstance().setBtPlayVoice(mDeviceInfo.UID, (int) mCurBtVoice);
			if (mCurDeviceVoice > 255) {
				mCurDeviceVoice = 255;
			}
			if (mCurDeviceVoice < 0) {
				mCurDeviceVoice = 0;
			}
			CPPPPIPCChannelManagement.getInstance().SetSpeakParam(mDeviceInfo.UID, (int) mCurDeviceVoice);
		}
	}

	/**
	 * Back is handled on its first ACTION_DOWN only, so a held key opens one prompt. Volume keys
	 * adjust both phone and device levels on key down and return false. Other back events are
	 * consumed, and every other key is passed on.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN ) {
			if (mCurDeviceBlueToothMusicInfo != null || (mCurPlayMusicInfo != null && playXMLYMode != 2)) {
				showExistBtMusicPopWindow();
			} else {
				setResult(113);
				finish();
			}
			result = true;
		} else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){// 音量减
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				setMusicVoice(false);
			}
			result = false;
		}else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){// 音量加
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				setMusicVoice(true);
			}
			result = false;
		} else {
			// Back events that are not the first key down are consumed here; every other key goes
			// to the default dispatch.
			result = keyCode == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
		}
		return result;
	}
	
	/**
	 * Stream 3 is AudioManager.STREAM_MUSIC. Device levels come from the volume before the step:
	 * with a maximum of 15 and volume 7, the speaker gets 7/15 of 255, which is 119, and Bluetooth
	 * gets 7; volume up then sets (int)(7 + 1.5), which is 8.
	 */
	private void setMusicVoice(boolean up){
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int stream=3;
		float mMaxSystemVoice = mAudioManager.getStreamMaxVolume(stream);
		mCurSystemVoice = mAudioManager.getStreamVolume(stream);
		// At maximum volume both device levels are set straight to their top values, 255 and 15.
		if(mMaxSystemVoice == mCurSystemVoice){
			mCurDeviceVoice = 255;
			mCurBtVoice = 15;
		}else{
			mCurDeviceVoice = (mCurSystemVoice / mMaxSystemVoice) * 255;
			mCurBtVoice = (mCurSystemVoice / mMaxSystemVoice) * 15;
		}
		if(up){
			mAudioManager.setStreamVolume(stream,(int)(mCurSystemVoice+(mMaxSystemVoice*0.1)),0);
		}else{
			mAudioManager.setStreamVolume(stream,(int)(mCurSystemVoice-(mMaxSystemVoice*0.1)),0);
		}
		setDeviceMusicVoice();
	}

}
