/*
 * Shows a paged list of music tracks held on the device whose UID comes from the "deviceInfo"
 * extra, and asks the device to play a track when its row is tapped. Requests go out through the
 * channel manager in pages of 15. Replies arrive in chunks through the listener registered in
 * onResume, which gathers the bytes in a growable direct buffer until the final chunk, decodes
 * them to text and posts that to mBtHandler. The handler parses a JSON array into DeviceMusicInfo
 * entries, appends them to mDeviceMusicInfoList and hands the list to the adapter. Scrolling to
 * the last row while idle posts message 404 to fetch the next page, and the refresh button empties
 * the list and starts again at page 0.
 */
package com.velbevo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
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
import com.sylato.manager.XiMaLaYaMusicCallback;
import com.sylato.manager.callbackif.XiMaLaYaMusicInterface;
import com.sylato.util.StringUtils;
import com.sylato.widget.MyProgressBar;
import com.zhishi.NVRIPC.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.MusicPlayListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BtMusicPlayListActivity extends BaseActivity implements View.OnClickListener {

    private ListView music_play_list;
    private ImageView back, right_image;
    private TextView title;
    private LinearLayout ll_no_music_list_tips;
    private MusicPlayListAdapter adapter;
    private RelativeLayout music_list_rl;
    private ProgressBar mListprogressBar;// 底部条目加载中图标
    private DeviceInfo mDeviceInfo;
    private MyProgressBar mProgressBar;
    /**
     * Holds every track received across all pages. The adapter is given this same list, so a row
     * position indexes it directly in the click listener. Only the refresh button clears it.
     */
    private List<DeviceMusicInfo> mDeviceMusicInfoList = new ArrayList<DeviceMusicInfo>();
    private int lastItem;
    /**
     * Page size sent with every list request, including the first one, the scroll loads and
     * refresh.
     */
    private final int ACTEGORY_GETSIZE = 15;
    /**
     * Zero-based page index. Message 404 increments it before each further request and refresh
     * resets it, so the first scroll load asks for page 1 and the third for page 3.
     */
    private int page = 0;
    /**
     * When set, a parsed track whose id equals its getCurIndex() is flagged as the one playing.
     */
    public DeviceBlueToothMusicInfo mCurDeviceBlueToothMusicInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_play_list);

        // The extra must be present: mDeviceInfo.UID is dereferenced here and by every later
        // request and by the adapter.
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        //获取音乐播放列表
        CPPPPIPCChannelManagement.getInstance().getBlueToothMusicList(mDeviceInfo.UID, page, ACTEGORY_GETSIZE);

        initView();
    }


    /**
     * 初始化view
     */
    private void initView() {
        back = (ImageView)findViewById(R.id.back);
        title = (TextView)findViewById(com.danale.sdk.R.id.title);
        title.setText(getResources().getString(R.string.BoFangLieBiao));
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        findViewById(R.id.left_ll).setOnClickListener(this);

        right_image = (ImageView) findViewById(R.id.right_image);
        right_image.setImageResource(R.drawable.selector_refresh_img);
        right_image.setVisibility(View.VISIBLE);
        right_image.setOnClickListener(this);

        ll_no_music_list_tips = (LinearLayout) findViewById(R.id.ll_no_music_list_tips);
        ll_no_music_list_tips.setVisibility(View.GONE);

        music_list_rl = (RelativeLayout) findViewById(R.id.music_list_rl);
        music_list_rl.setVisibility(View.VISIBLE);

        music_play_list = (ListView) findViewById(R.id.music_play_list);
        mProgressBar = new MyProgressBar(this);

        music_play_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when the last adapter item is visible, e.g. with 15 tracks loaded the
                // last visible position must be 14.
                if(music_play_list.getLastVisiblePosition() == music_play_list.getAdapter().getCount() - 1) {
                    // The progress dialog is shown while a page loads and dismissed when message 1
                    // is handled, so further idle events during a load do not request another
                    // page.
                    if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (mProgressBar == null || !mProgressBar.isShowing())) {
                        mBtHandler.sendEmptyMessage(404);
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount;
            }
        });

        mListprogressBar = (ProgressBar) findViewById(R.id.ListprogressBar);
        mListprogressBar.setVisibility(View.GONE);

        adapter = new MusicPlayListAdapter(this, mDeviceInfo.UID);
        adapter.isMP3(true);
        music_play_list.setAdapter(adapter);
        music_play_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The position is used on mDeviceMusicInfoList, which is the list the adapter
               // shows, so the tapped row and the entry line up.
               DeviceMusicInfo mDeviceMusicInfo = mDeviceMusicInfoList.get(position);
                CPPPPIPCChannelManagement.getInstance().selectBtPlayFile(mDeviceInfo.UID, mDeviceMusicInfo.getTrack_id());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here reinstalls the listener each time the screen comes back to the
        // foreground.
        setCallback();
    }

    /**
     * Starting size in bytes of the reply buffer; appendBtListData enlarges it as needed.
     */
    private static final int STR_BUFFER_SIZE = 20480;
    /**
     * Collects the raw chunks of one reply; its position is the count of bytes written so far.
     */
    ByteBuffer mBtListStrByte = ByteBuffer.allocateDirect(STR_BUFFER_SIZE);
    /**
     * Decoded text of a finished reply. It is handed to mBtHandler and emptied there after
     * parsing.
     */
    StringBuffer mBtLisStr = new StringBuffer();

    /**
     * Appends a chunk and grows the buffer when it is too small, to at least double its capacity.
     * Example: position 20000, capacity 20480, a 1000-byte chunk leaves 480 bytes free, so needed
     * is 21000 and the new buffer gets max(21000, 40960) = 40960 bytes. A null chunk is ignored.
     */
    private void appendBtListData(byte[] data) {
        if (data == null) {
            return;
        }
        if (mBtListStrByte.remaining() < data.length) {
            int needed = mBtListStrByte.position() + data.length;
            ByteBuffer larger = ByteBuffer.allocateDirect(Math.max(needed, mBtListStrByte.capacity() * 2));
            // Flip limits the read to the bytes written so far, from 0 to the old position, so
            // only those are copied into the larger buffer.
            mBtListStrByte.flip();
            larger.put(mBtListStrByte);
            mBtListStrByte = larger;
        }
        mBtListStrByte.put(data);
    }

    public void setCallback() {
        XiMaLaYaMusicCallback.getInstance().setCallback(new XiMaLaYaMusicInterface() {
            // Of all these callbacks only getBlueToothMusicListCallback does anything; the others
            // leave this screen unchanged.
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
            public void getMusicListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {

            }

            @Override
            public void getSongListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {

            }

            @Override
            public void getCurrentMusicPlayStatusCallback(int status) {

            }

            @Override
            public void controlMusicPlayStatusCallback(boolean isSuccess) {

            }

            @Override
            public void controlMusicPlayStatusWithTimeCallback(boolean isSuccess) {

            }

            @Override
            public void getCurrentMusicPlayStatusCallback(DeviceMusicInfo mDeviceMusicInfo) {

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
            public void getBlueToothMusicListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {
                // A failed chunk discards the bytes collected so far and ends the request.
                if(isSucceed) {
                    if(isEnd) {
                        appendBtListData(mData);
                        // The position equals the total number of bytes gathered over all chunks,
                        // so bs gets exactly the reply. Position is reset to 0 so the get reads
                        // from the start.
                        byte[] bs = new byte[mBtListStrByte.position()];
                        mBtListStrByte.position(0);
                        mBtListStrByte.get(bs, 0, bs.length);
                        mBtLisStr.append(StringUtils.getStringFromByte(bs));
                        // Parsing and list updates run on mBtHandler. The shared StringBuffer is
                        // passed along and emptied there once parsing ends.
                        Message msg = mBtHandler.obtainMessage(1);
                        msg.obj = mBtLisStr;
                        mBtHandler.sendMessage(msg);
                    } else {
                        appendBtListData(mData);
                    }
                } else {
                    mBtListStrByte.clear();
                    mBtLisStr.delete(0, mBtLisStr.length());
                    // The message carries no object, so the handler skips parsing but still
                    // dismisses the progress dialog.
                    mBtHandler.sendEmptyMessage(1);
                }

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

            @Override
            public void playXMLYAlbumCallback(boolean isSucceed) {

            }
        });
    }

    /**
     * The handler is built without a Looper, so it binds to the thread that creates the activity,
     * and parsing and adapter updates run there.
     */
    Handler mBtHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // A null object comes from the failure path in the list callback and skips
                    // parsing.
                    StringBuffer strAlbum = (StringBuffer) msg.obj;
                    if(strAlbum != null) {
                        try {
                            // Expects an array of objects, each with an integer "id" and a string
                            // "name". A missing key or a non-array reply throws JSONException.
                            // Entries parsed before the error stay in mDeviceMusicInfoList, but
                            // the adapter is not given the list.
                            JSONArray mJSONArray = new JSONArray(strAlbum.toString());
                            for (int i = 0; i < mJSONArray.length(); i++) {
                                JSONObject mJSONObject = (JSONObject) mJSONArray.get(i);
                                DeviceMusicInfo mDeviceMusicInfo = new DeviceMusicInfo();

                                int id = mJSONObject.getInt("id");
                                mDeviceMusicInfo.setTrack_id(id);
                                String songInfo = mJSONObject.getString("name");
                                // The text after the last dot is dropped: "song.mp3" gives "song"
                                // and "a.b.mp3" gives "a.b". A name without a dot leaves the song
                                // name empty.
                                int charIndex = songInfo.lastIndexOf(".");
                                String songName = "";
                                if(charIndex >= 0) {
                                    songName = songInfo.substring(0, charIndex);
                                }
                                mDeviceMusicInfo.setSongName(songName);
                                if(mCurDeviceBlueToothMusicInfo != null && id == mCurDeviceBlueToothMusicInfo.getCurIndex()) {
                                    mDeviceMusicInfo.isCurPlaying = true;//如果歌曲相同即正在播放的
                                }

                                // New entries are appended, so each page adds to the tracks
                                // already shown.
                                mDeviceMusicInfoList.add(mDeviceMusicInfo);
                            }
                            adapter.setData(mDeviceMusicInfoList);
                            // The byte buffer and the string are reset after each reply, whether
                            // or not it parses.
                            mBtListStrByte.clear();
                            mBtListStrByte.position(0);
                            mBtLisStr.delete(0,mBtLisStr.length());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mBtListStrByte.clear();
                            mBtLisStr.delete(0,mBtLisStr.length());
                        }
                    }
                    // Runs after success, parse failure and a failed reply alike, so the loading
                    // dialog never stays up after message 1.
                    if(mProgressBar != null) {
                        mProgressBar.dismiss();
                    }

                }
                break;
                case 404: {
                    // This call uses mProgressBar without a null check; initView creates it before
                    // any scroll event can post 404.
                    mProgressBar.show();
                    page += 1;
                    CPPPPIPCChannelManagement.getInstance().getBlueToothMusicList(mDeviceInfo.UID, page, ACTEGORY_GETSIZE);
                }
                break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.right_image:
                // Emptying the list and resetting the page before the request means the reply
                // starts the list afresh instead of adding to the old tracks.
                mDeviceMusicInfoList.clear();
                adapter.setData(mDeviceMusicInfoList);
                page = 0;
                CPPPPIPCChannelManagement.getInstance().getBlueToothMusicList(mDeviceInfo.UID, page, ACTEGORY_GETSIZE);
                break;

            default:
                break;
        }
    }

}
