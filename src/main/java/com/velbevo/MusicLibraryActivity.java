/*
 * Lists music for a device and controls its playback through CPPPPIPCChannelManagement. Requests
 * go to the device, and the answers arrive at the XiMaLaYaMusicCallback set in onResume. The
 * callback stores results in fields and posts a code to mXiMaLaYaHandler, which alone updates the
 * views. ShowTypeTag picks the mode: two fixed categories whose albums are filled in when the
 * adapter's request is answered, the albums stored for the device, or the play history gathered
 * song by song until an end marker. Album covers load in CoverTask and are drawn once they arrive.
 */
package com.velbevo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylato.adapter.AlbumsAdapter;
import com.sylato.adapter.CategoryAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceBlueToothMusicInfo;
import com.sylato.bean.DeviceBlueToothSystemInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.bean.XiMaLaYaAlbum;
import com.sylato.bean.XiMaLaYaCategory;
import com.sylato.manager.XiMaLaYaMusicCallback;
import com.sylato.manager.callbackif.XiMaLaYaMusicInterface;
import com.sylato.util.ImageLoaderHelper;
import com.sylato.util.SerializableDataUtil;
import com.sylato.util.StringUtils;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.zhishi.NVRIPC.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.MusicPlayListAdapter;

/**
 * The online music library of a device as a list. "ShowTypeTag" picks what it lists: 0 the
 * library's categories, each unfolding to its albums (CategoryAdapter asks for them and posts
 * them as 4446), 1 the albums collected for the device, 2 the songs the device played last. The
 * bar at the bottom shows and toggles the device's current song.
 */
public class MusicLibraryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Values of ShowTypeTag; any other value falls to the categories branch.
	 */
	public static final int SHOW_CATEGORIES = 0;
	public static final int SHOW_COLLECTION = 1;
	public static final int SHOW_HISTORY = 2;

	public CPPPPIPCChannelManagement mChannelManagement = CPPPPIPCChannelManagement.getInstance();
	/**
	 * The song in the bottom bar; null until the device reports one with a length, and a tap on
	 * the bar while null only shows a toast.
	 */
	public DeviceMusicInfo mCurPlayMusicInfo;
	/**
	 * States 0, 3 and 4 show the pause icon and a tap sends 1; states 1 and 2 show the play icon
	 * and a tap sends 0; other values leave the icon and ignore taps.
	 */
	public int playState;
	private DeviceInfo mDeviceInfo;
	private int showTypeTag;
	private ListView music_library_lv;
	private TextView music_library_empty_tv;
	private RelativeLayout cur_music_rel;
	private TextView cur_music_name_tv;
	private ImageView cur_play_status_img;
	private CategoryAdapter mCategoryAdapter;
	private AlbumsAdapter mAlbumsAdapter;
	private MusicPlayListAdapter mHistoryAdapter;
	private List<XiMaLaYaCategory> mCategoryList = new ArrayList<XiMaLaYaCategory>();
	private List<DeviceMusicInfo> mHistoryList = new ArrayList<DeviceMusicInfo>();
	/** The songs of a history request still arriving; the shown list stays until the end. */
	private List<DeviceMusicInfo> mNewHistoryList = new ArrayList<DeviceMusicInfo>();
	/**
	 * Set while a history request runs so a second request is not sent; cleared on the end marker
	 * or a failure.
	 */
	private boolean isGettingHistory;
	/** An album list as the device sends it, in pieces until the last one. */
	private ByteArrayOutputStream mAlbumBytes = new ByteArrayOutputStream();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_library);
		Bundle mBundle = getIntent().getExtras();
		// The intent must carry extras with "deviceInfo"; every request to the device uses its
		// UID.
		mDeviceInfo = (DeviceInfo) mBundle.getSerializable("deviceInfo");
		showTypeTag = mBundle.getInt("ShowTypeTag", SHOW_CATEGORIES);
		CommonRequest mXimalaya = CommonRequest.getInstanse();
		mXimalaya.setAppkey("YOUR_APP_KEY");
		mXimalaya.setPackid("YOUR_PACK_ID");
		mXimalaya.init(this, "YOUR_APP_SECRET");
		initView();
		initData();
	}

	/** In the keeper-live look a category opens its album page instead of unfolding. */
	protected boolean isKeerPerLive() {
		return false;
	}

	private void initView() {
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(com.danale.sdk.R.id.title);
		music_library_lv = (ListView) findViewById(R.id.music_library_lv);
		music_library_empty_tv = (TextView) findViewById(R.id.music_library_empty_tv);
		cur_music_rel = (RelativeLayout) findViewById(R.id.cur_music_rel);
		cur_music_name_tv = (TextView) findViewById(R.id.cur_music_name_tv);
		cur_play_status_img = (ImageView) findViewById(R.id.cur_play_status_img);
		cur_play_status_img.setOnClickListener(this);
		switch (showTypeTag) {
		case SHOW_COLLECTION:
			title.setText(R.string.WoDeZuiAi);
			// The album adapter gets mCurPlayMusicInfo and playState as they stand now, null and
			// 0, because no status has arrived yet.
			mAlbumsAdapter = new AlbumsAdapter(this, mDeviceInfo, mCurPlayMusicInfo, playState);
			music_library_lv.setAdapter(mAlbumsAdapter);
			break;
		case SHOW_HISTORY:
			title.setText(R.string.LiShiJiLu);
			mHistoryAdapter = new MusicPlayListAdapter(this, mDeviceInfo.UID);
			music_library_lv.setAdapter(mHistoryAdapter);
			// Only the history list reacts to item taps here.
			music_library_lv.setOnItemClickListener(this);
			break;
		default:
			title.setText(R.string.YinLeKu);
			mCategoryAdapter = new CategoryAdapter(this, mDeviceInfo);
			mCategoryAdapter.isKeerPerLive(isKeerPerLive());
			music_library_lv.setAdapter(mCategoryAdapter);
			break;
		}
	}

	private void initData() {
		switch (showTypeTag) {
		case SHOW_COLLECTION:
			// Null or an empty list shows the empty text instead of albums.
			List<XiMaLaYaAlbum> mCollection = (List<XiMaLaYaAlbum>) SerializableDataUtil.readCollectionAlbumObject(mDeviceInfo);
			if (mCollection == null || mCollection.size() == 0) {
				music_library_empty_tv.setVisibility(View.VISIBLE);
			} else {
				mAlbumsAdapter.setData(mCollection);
				// The list is shown at once without covers; CoverTask fills them in.
				new CoverTask().execute(mCollection);
			}
			break;
		case SHOW_HISTORY:
			getHistoryPlayList();
			break;
		default:
			// The library's two categories: music (2) and children's (6).
			mCategoryList.add(newCategory(2, getString(R.string.WangLuoYinLe)));
			mCategoryList.add(newCategory(6, getString(R.string.ErTong)));
			mCategoryAdapter.setData(mCategoryList);
			break;
		}
	}

	private XiMaLaYaCategory newCategory(int id, String name) {
		XiMaLaYaCategory mXiMaLaYaCategory = new XiMaLaYaCategory();
		mXiMaLaYaCategory.setCat_id(id);
		mXiMaLaYaCategory.setCategory_name(name);
		return mXiMaLaYaCategory;
	}

	/** Songs arrive one per callback; the end marker draws the list (104). */
	private void getHistoryPlayList() {
		// A call made while a request runs is dropped.
		if (!isGettingHistory) {
			isGettingHistory = true;
			// Songs collect in a separate list so the shown list stays whole until code 104 swaps
			// it in.
			mNewHistoryList.clear();
			mChannelManagement.getHistoryPlayList(mDeviceInfo.UID);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The callback is set before the status request so the answer reaches this screen.
		setCallback();
		mChannelManagement.getCurrentMusicPlayStatus(mDeviceInfo.UID);
	}

	/**
	 * Codes: 101 play state, 102 a command failed, 103 current song, 104 history complete, 105
	 * history changed, 4446 albums of the category being unfolded (a list of Album from the online
	 * library, or the device's album JSON).
	 */
	public Handler mXiMaLaYaHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 101:
				// The icon shows the action a tap would take: the playing-like states show pause.
				if (playState == 0 || playState == 3 || playState == 4) {
					cur_play_status_img.setImageResource(R.drawable.pause);
				} else if (playState == 1 || playState == 2) {
					cur_play_status_img.setImageResource(R.drawable.play);
				}
				break;
			case 102:
				showToast(R.string.CaoZuoShiBai);
				break;
			case 103:
				cur_music_rel.setVisibility(View.VISIBLE);
				// mCurPlayMusicInfo was set by the callback before it posted 103.
				cur_music_name_tv.setText(mCurPlayMusicInfo.getSongName());
				break;
			case 104:
				// The list the adapter shows is replaced by the songs gathered since the request
				// began.
				mHistoryList.clear();
				mHistoryList.addAll(mNewHistoryList);
				music_library_empty_tv.setVisibility(mHistoryList.size() == 0 ? View.VISIBLE : View.GONE);
				mHistoryAdapter.setData(mHistoryList);
				break;
			case 105:
				// A successful favorite, delete or download posts 105, which asks for the history
				// again.
				getHistoryPlayList();
				break;
			case 4446:
				setCategoryAlbums(msg.obj);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The albums belong to the first unfolded category that has none yet: CategoryAdapter unfolds
	 * a category before it asks for its albums.
	 */
	private void setCategoryAlbums(Object obj) {
		List<XiMaLaYaAlbum> albums = new ArrayList<XiMaLaYaAlbum>();
		// A List comes from the online library, while a string is the JSON the device sent in
		// pieces through mAlbumBytes; list items are treated as Album.
		if (obj instanceof List) {
			for (Album mAlbum : (List<Album>) obj) {
				XiMaLaYaAlbum mXiMaLaYaAlbum = new XiMaLaYaAlbum();
				// Id and play count are narrowed to int for XiMaLaYaAlbum.
				mXiMaLaYaAlbum.setAlbumID((int) mAlbum.getId());
				mXiMaLaYaAlbum.setAlbumName(mAlbum.getAlbumTitle());
				mXiMaLaYaAlbum.setAlbum_intro(mAlbum.getAlbumIntro());
				mXiMaLaYaAlbum.setCatagory_id(mAlbum.getCategoryId());
				mXiMaLaYaAlbum.setCover_url_large(mAlbum.getCoverUrlLarge());
				mXiMaLaYaAlbum.setPlay_count((int) mAlbum.getPlayCount());
				albums.add(mXiMaLaYaAlbum);
			}
		} else {
			try {
				// Expects {"albums":[...]}, where id, album_title and category_id are required and
				// the rest default when missing; a missing required key stops parsing and keeps
				// the albums read before it.
				JSONArray mJSONArray = new JSONObject(obj.toString()).getJSONArray("albums");
				for (int i = 0; i < mJSONArray.length(); i++) {
					JSONObject mJSONObject = mJSONArray.getJSONObject(i);
					XiMaLaYaAlbum mXiMaLaYaAlbum = new XiMaLaYaAlbum();
					mXiMaLaYaAlbum.setAlbumID(mJSONObject.getInt("id"));
					mXiMaLaYaAlbum.setAlbumName(mJSONObject.getString("album_title"));
					mXiMaLaYaAlbum.setAlbum_intro(mJSONObject.optString("album_intro"));
					mXiMaLaYaAlbum.setCatagory_id(mJSONObject.getInt("category_id"));
					mXiMaLaYaAlbum.setCover_url_large(mJSONObject.optString("cover_url_large"));
					mXiMaLaYaAlbum.setPlay_count(mJSONObject.optInt("play_count"));
					albums.add(mXiMaLaYaAlbum);
				}
			} catch (JSONException e) {
				showToast(R.string.ShuJuYiChang);
			}
		}
		// Category 2 already holding albums and category 6 just unfolded with none gives the list
		// to 6; with no such category the list is attached nowhere but its covers still load.
		for (XiMaLaYaCategory mXiMaLaYaCategory : mCategoryList) {
			if (mXiMaLaYaCategory.isOpen && (mXiMaLaYaCategory.mXiMaLaYaAlbumList == null
					|| mXiMaLaYaCategory.mXiMaLaYaAlbumList.size() == 0)) {
				mXiMaLaYaCategory.mXiMaLaYaAlbumList = albums;
				break;
			}
		}
		// The adapter's progress dialog, shown while the albums were requested, closes here.
		if (mCategoryAdapter.mProgressBar != null && mCategoryAdapter.mProgressBar.isShowing()) {
			mCategoryAdapter.mProgressBar.dismiss();
		}
		mCategoryAdapter.notifyDataSetChanged();
		new CoverTask().execute(albums);
	}

	/** Loads the album covers off the main thread, then redraws. */
	class CoverTask extends AsyncTask<List<XiMaLaYaAlbum>, Void, Void> {
		@Override
		protected Void doInBackground(List<XiMaLaYaAlbum>... params) {
			// Albums without a cover URL keep mDrawable unset; the objects are the ones the
			// adapters hold, so onPostExecute only needs to redraw.
			for (XiMaLaYaAlbum mXiMaLaYaAlbum : params[0]) {
				if (!StringUtils.isEmpty(mXiMaLaYaAlbum.getCover_url_large())) {
					mXiMaLaYaAlbum.mDrawable = ImageLoaderHelper.getInstance().loadImageFromNetwork(mXiMaLaYaAlbum.getCover_url_large());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// Only the adapter of the current mode exists; the other is null.
			if (mCategoryAdapter != null) {
				mCategoryAdapter.notifyDataSetChanged();
			}
			if (mAlbumsAdapter != null) {
				mAlbumsAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List<Integer> tracks = new ArrayList<Integer>();
		// The tapped song is sent as a one-track list; position indexes mHistoryList, which backs
		// the adapter.
		tracks.add(mHistoryList.get(position).getTrack_id());
		mChannelManagement.playSelectMusics(mDeviceInfo.UID, tracks);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.cur_play_status_img:
			if (mCurPlayMusicInfo == null) {
				showToast(R.string.WuGeQu);
			} else if (playState == 0 || playState == 3 || playState == 4) {
				mChannelManagement.controlMusicPlayStatus(mDeviceInfo.UID, 1);
			} else if (playState == 1 || playState == 2) {
				mChannelManagement.controlMusicPlayStatus(mDeviceInfo.UID, 0);
			}
			break;
		default:
			break;
		}
	}

	/** AlbumsInfoActivity answers 12 when its song bar is tapped: back to the player. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 with answer 12 closes this screen too.
		if (requestCode == 10 && resultCode == 12) {
			finish();
		}
	}

	private void setCallback() {
		XiMaLaYaMusicCallback.getInstance().setCallback(new XiMaLaYaMusicInterface() {
			@Override
			public void getMusicAlbumListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {
				// A failure drops the pieces received so far so the next list starts empty.
				if (!isSucceed) {
					mAlbumBytes.reset();
					mXiMaLaYaHandler.sendEmptyMessage(102);
					return;
				}
				// Pieces are appended and turned into a string only at the end marker, then the
				// buffer is reset for the next list.
				mAlbumBytes.write(mData, 0, mData.length);
				if (isEnd) {
					String albums = StringUtils.getStringFromByte(mAlbumBytes.toByteArray());
					mAlbumBytes.reset();
					mXiMaLaYaHandler.sendMessage(mXiMaLaYaHandler.obtainMessage(4446, albums));
				}
			}

			@Override
			public void getCurrentMusicPlayStatusCallback(int status) {
				// The state is stored first because the handler reads the field, not the message.
				playState = status;
				mXiMaLaYaHandler.sendEmptyMessage(101);
			}

			@Override
			public void getCurrentMusicPlayStatusCallback(DeviceMusicInfo mDeviceMusicInfo) {
				// A song without a length is no song: the bar keeps the last one.
				if (mDeviceMusicInfo.getTotal_time_sec() > 0) {
					mCurPlayMusicInfo = mDeviceMusicInfo;
					mXiMaLaYaHandler.sendEmptyMessage(103);
				}
			}

			@Override
			public void controlMusicPlayStatusCallback(boolean isSuccess) {
				// On success the status is asked again so the bar shows the new state.
				if (isSuccess) {
					mChannelManagement.getCurrentMusicPlayStatus(mDeviceInfo.UID);
				} else {
					mXiMaLaYaHandler.sendEmptyMessage(102);
				}
			}

			@Override
			public void getHistoryPlayListCallback(boolean isSuccess, DeviceMusicInfo mDeviceMusicInfo, boolean isEnd) {
				// A failure also ends the request; only a successful end posts 104, and songs of a
				// failed request stay in mNewHistoryList until the next request clears it.
				if (!isSuccess || isEnd) {
					isGettingHistory = false;
					mXiMaLaYaHandler.sendEmptyMessage(isSuccess ? 104 : 102);
				} else {
					mNewHistoryList.add(mDeviceMusicInfo);
				}
			}

			@Override
			public void addFavoriteTrackCallback(boolean isSuccess) {
				mXiMaLaYaHandler.sendEmptyMessage(isSuccess ? 105 : 102);
			}

			@Override
			public void delFavoriteTrackCallback(boolean isSuccess) {
				mXiMaLaYaHandler.sendEmptyMessage(isSuccess ? 105 : 102);
			}

			@Override
			public void delHistoryMusicCallback(boolean isSuccess) {
				mXiMaLaYaHandler.sendEmptyMessage(isSuccess ? 105 : 102);
			}

			@Override
			public void downLoadXMLYMusicCallback(boolean isSuccess) {
				mXiMaLaYaHandler.sendEmptyMessage(isSuccess ? 105 : 102);
			}

			@Override
			public void playXMLYAlbumCallback(boolean isSucceed) {
				// The status is asked again whether or not the album started.
				mChannelManagement.getCurrentMusicPlayStatus(mDeviceInfo.UID);
			}

			// The callbacks from here on have nothing to do on this screen and are left empty.
			@Override
			public void getMusicCategoryListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {
			}

			@Override
			public void getMusicTagCallback(boolean isSucceed, boolean isEnd, byte[] mData) {
			}

			@Override
			public void getAlbumVoiceFileListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {
			}

			@Override
			public void getMusicListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {
			}

			@Override
			public void getSongListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {
			}

			@Override
			public void controlMusicPlayStatusWithTimeCallback(boolean isSuccess) {
			}

			@Override
			public void setMusicPlayModeCallback(boolean isSuccess) {
			}

			@Override
			public void getCategoryRecommendCallback(boolean isSucceed, boolean isEnd, byte[] mData) {
			}

			@Override
			public void getCollectionMusicCallback(boolean isSucceed, boolean isEnd, DeviceMusicInfo mDeviceMusicInfo) {
			}

			@Override
			public void getLastTimePlayListCallback(boolean isSucceed, boolean isEnd, DeviceMusicInfo mDeviceMusicInfo) {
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
			public void getDownLoadMusicListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {
			}

			@Override
			public void delDownLoadMusicCallback(boolean isSuccess) {
			}

			@Override
			public void getDownLoadMusicStatusCallback(boolean isSucceed, boolean isEnd, byte[] mData) {
			}

			@Override
			public void getBlueToothMusicListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {
			}

			@Override
			public void getCurBtPlayMusicStatusCallback(boolean isSucceed, DeviceBlueToothMusicInfo mDeviceBlueToothMusicInfo) {
			}

			@Override
			public void getBtPlaySystemStatusCallback(boolean isSucceed, DeviceBlueToothSystemInfo mDeviceBlueToothSystemInfo) {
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
			}
		});
	}
}
