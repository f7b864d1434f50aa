/*
 * Shows a pageable list of albums for one category, tag or chart, plays a chosen album on the
 * device, and shows and toggles the device's current track. onCreate picks the source: chart mode
 * (baiduType above 0) fetches on MyThread into tempAlbumList and merges it on message 105;
 * category mode pages through getXMLYMusicAlbum into mXiMaLaYaAlbumList via message 4446; tag mode
 * starts from the intent's album list and pages with getAlbumFromTag. Scrolling to the end posts
 * the message that loads the next page. Device status replies reach the listener set in onResume
 * and refresh the bottom bar through messages 101 and 103.
 */
package com.velbevo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.UbiaApplication;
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
import com.sylato.util.LogHelper;
import com.sylato.widget.MyProgressBar;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.velbevo.adapter.AlbumPlaylistAdapter;
import com.zhishi.NVRIPC.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click and scroll listener; initView registers it on the back button, the
 * current-track bar, the play icon and the list.
 */
public class AlbumPlaylistActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {
    /**
     * Read from the extras; its UID addresses every device command, and its p2p version decides
     * which commands are used.
     */
    private DeviceInfo mDevice;
    /**
     * Non-null only in category mode; its presence selects getXMLYMusicAlbum in onCreate and
     * message 409 when scrolling.
     */
    private XiMaLaYaCategory mXiMaLaYaCategory;
    private AlbumPlaylistAdapter mAlbumPlaylistAdapter;
    private MyProgressBar mProgressBar;
    private ListView album_listview;//专辑列表
    public CPPPPIPCChannelManagement mChannelManagement = CPPPPIPCChannelManagement.getInstance();
    /**
     * Number of albums asked of the device per request in the device path of getXMLYMusicAlbum.
     */
    private final int ACTEGORY_GETSIZE = 15;
    /**
     * Backs the list in tag and chart modes, and is the list onItemClick reads from.
     */
    private List<Album> mAlbumList = new ArrayList<>();

    private List<Album> mCategoryAlbumList = new ArrayList<>();

    /**
     * Filled by MyThread off the main thread and emptied into mAlbumList when message 105 is
     * handled, so each chart page is merged once.
     */
    List<Album> tempAlbumList = new ArrayList<>();

    /**
     * Accumulates every category page, from either the SDK reply or the JSON text, and backs the
     * list in category mode.
     */
    private List<Album> mXiMaLaYaAlbumList = new ArrayList<>();
    private String tagName = "";//标签名称
    private TextView title;
    private ImageView back;
    /**
     * Last status code reported by the device; 0, 3 and 4 are handled one way and 1 and 2 the
     * other, both in the icon update and in onClick.
     */
    private int playState;
    private RelativeLayout cur_music_rel;
    private TextView cur_music_name_tv;
    private ImageView cur_play_status_img;
    private DeviceMusicInfo mCurPlayMusicInfo;
    /**
     * Zero means not chart mode; any positive value is sent as the type in MyThread's request.
     */
    private int baiduType = 0;
    /**
     * Start index of the next chart request; message 404 raises it by 10, the same as the
     * request's size, so pages follow each other: 0, then 10, then 20.
     */
    private int offset = 0;
    private URL url;
    /**
     * Reader, current line and text buffer are fields shared with MyThread rather than locals; sb
     * is emptied at the end of each handled run so the next page is not appended to the previous
     * reply.
     */
    BufferedReader buffer = null;
    String line = null;
    StringBuffer sb = new StringBuffer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_playlist);
        // Expects extras holding deviceInfo; baiduType reads as 0 when absent, which keeps the
        // activity out of chart mode.
        Bundle mBundle = getIntent().getExtras();
        mDevice = (DeviceInfo) mBundle.getSerializable("deviceInfo");
        tagName = mBundle.getString("tagName");
        mXiMaLaYaCategory = (XiMaLaYaCategory) mBundle.getSerializable("XiMaLaYaCategory");
        baiduType = mBundle.getInt("baiduType");
        // A caller that already passes a chart type goes straight to the chart fetch.
        if (baiduType > 0) {
            MyThread mMyThread = new MyThread();
            mMyThread.start();
        } else {
            if (mXiMaLaYaCategory == null) {//标签
                if (mDevice.getP2pVersion() > 11) {//老版本不支持百度的分类信息
                    // These three tag names map to fixed chart types and switch to the chart fetch
                    // instead of the passed album list; the type set here is also what later
                    // pages, play commands and the detail screen receive.
                    if (tagName.equals(getString(R.string.XinGe))) {
                        baiduType = 1;
                        MyThread mMyThread = new MyThread();
                        mMyThread.start();
                    } else if (tagName.equals(getString(R.string.LaoGe))) {
                        baiduType = 22;
                        MyThread mMyThread = new MyThread();
                        mMyThread.start();
                    } else if (tagName.equals(getString(R.string.OuMeiGeQu))) {
                        baiduType = 21;
                        MyThread mMyThread = new MyThread();
                        mMyThread.start();
                    } else {
                        // Any other tag shows the albums the caller passed under albumList;
                        // further pages come from getAlbumFromTag.
                        List<Album> tempAlbumList = (List<Album>) getIntent().getSerializableExtra("albumList");
                        mAlbumList.addAll(tempAlbumList);
                    }
                } else {
                    List<Album> tempAlbumList = (List<Album>) getIntent().getSerializableExtra("albumList");
                    mAlbumList.addAll(tempAlbumList);
                }
            } else {
                getXMLYMusicAlbum();
            }
        }
        // initView runs after a fetch may have started, but results reach the adapter through
        // mXiMaLaYaHandler, created on the main thread, so message 105 or 4446 cannot be handled
        // before onCreate returns and the adapter exists.
        initView();
    }

    /**
     * 根据标签名获取喜马拉雅音乐列表
     */
    private int page = 1;

    /**
     * Asks the SDK for the next page of albums under a tag in category 2; page starts at 1 and is
     * raised before use, so the first call requests page 2, then 3. On success it dismisses the
     * progress bar, appends to mAlbumList and resets the adapter data; on error nothing runs, so
     * the bar opened by message 405 stays showing and the scroll check sends no further loads.
     */
    private void getAlbumFromTag(String tagName) {
        page++;
        Map<String, String> map = new HashMap<>();
        map.put("category_id", "2");
        map.put("tag_name", tagName);
        map.put("calc_dimension", "1");
        map.put("page", "" + page);
        CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(AlbumList object) {
                if (mProgressBar != null && mProgressBar.isShowing()) {
                    mProgressBar.dismiss();
                }
                mAlbumList.addAll(object.getAlbums());
                mAlbumPlaylistAdapter.setData(mAlbumList);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * Loads the next category page along one of two paths chosen by UbiaApplication.ISXMLYFROMNET:
     * a request to the device, or a paged SDK request whose albums are posted to the handler as
     * message 4446.
     */
    public void getXMLYMusicAlbum() {
        if (!UbiaApplication.ISXMLYFROMNET) {
            if (mDevice != null) {
                // The device page is random from 0 to 9 rather than sequential, with
                // ACTEGORY_GETSIZE giving 15 albums per page.
                Random ran = new Random();
                int page = ran.nextInt(10);
                mChannelManagement.getMusicAlbumList(mDevice.UID, mXiMaLaYaCategory.getCat_id(), "", 3, page, ACTEGORY_GETSIZE);
            }
        } else {
            // page2 starts at 0 and is raised before use, so the first network request asks for
            // page 1, then 2, and so on.
            page2++;
            Map<String, String> map = new HashMap<>();
            map.put("category_id", "" + mXiMaLaYaCategory.getCat_id());
            map.put("calc_dimension", "1");
            map.put("page", "" + page2);
            CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>() {
                @Override
                public void onSuccess(AlbumList object) {
                    // The reply is handed to the main-thread handler instead of touching the
                    // adapter here.
                    Message msg = mXiMaLaYaHandler.obtainMessage(4446);
                    msg.obj = object.getAlbums();
                    mXiMaLaYaHandler.sendMessage(msg);
                }

                @Override
                public void onError(int code, String message) {
                    // Failures are only printed; the progress bar opened by message 409 is not
                    // dismissed on this path.
                    System.out.println("code = [" + code + "], message = [" + message + "]");
                }
            });
        }
    }

    /**
     * 监听滚动信息
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // 已滚动到最后一项且停止滚动时加载下一页
        if (album_listview.getLastVisiblePosition() == album_listview.getAdapter().getCount() - 1 && scrollState == SCROLL_STATE_IDLE) {
            // The progress bar serves as the loading flag: it is created when a page request
            // starts and dismissed when the page arrives, so another idle scroll at the end while
            // it shows sends nothing.
            if (mProgressBar == null || (!mProgressBar.isShowing())) {
                // 404 fetches the next chart page through MyThread, 409 the next category page and
                // 405 the next tag page.
                if (baiduType > 0) {
                    mXiMaLaYaHandler.sendEmptyMessage(404);
                } else if (mXiMaLaYaCategory != null) {
                    mXiMaLaYaHandler.sendEmptyMessage(409);
                } else {
                    mXiMaLaYaHandler.sendEmptyMessage(405);
                }
            }

        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    /**
     * 点击专辑列表中的item播放专辑
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Plays the album at the clicked row's position in mAlbumList, its id narrowed to int.
        Album playAlbum = mAlbumList.get(position);
        CPPPPIPCChannelManagement.getInstance().playXMLYAlbum(mDevice.UID, (int) playAlbum.getId());
        System.out.println("" + playAlbum.getAlbumTitle());
    }

    /**
     * Binds views, builds the adapter over mAlbumList and registers the listeners; it must run
     * before any handler message that touches the adapter or the bottom bar.
     */
    public void initView() {
        back = ((ImageView) findViewById(R.id.back));
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(com.danale.sdk.R.id.title);
        title.setText(tagName);

        album_listview = (ListView) findViewById(R.id.album_listview);
        mAlbumPlaylistAdapter = new AlbumPlaylistAdapter(this);
        mAlbumPlaylistAdapter.setData(mAlbumList);
        mAlbumPlaylistAdapter.setmAlbumClickListener(new AlbumPlaylistAdapter.AlbumClickListener() {
            @Override
            public void goXmlaAlbumDetail(Album albumInfo) {
                // Copies the SDK album into the app's XiMaLaYaAlbum bean for the detail screen;
                // the middle cover URL goes into the large-cover field, and id and play count are
                // narrowed to int.
                XiMaLaYaAlbum mXiMaLaYaAlbum = new XiMaLaYaAlbum();
                Intent intent = new Intent(AlbumPlaylistActivity.this, AlbumsInfoActivity.class);
                Bundle mBundle = new Bundle();
                mXiMaLaYaAlbum.setAlbumName(albumInfo.getAlbumTitle());
                mXiMaLaYaAlbum.setCatagory_id(albumInfo.getCategoryId());
                mXiMaLaYaAlbum.setCover_url_large(albumInfo.getCoverUrlMiddle());
                mXiMaLaYaAlbum.setAlbumID((int) albumInfo.getId());
                mXiMaLaYaAlbum.setPlay_count((int) albumInfo.getPlayCount());
                mXiMaLaYaAlbum.setBaiduType(baiduType);
                // Also forwards the current play state and track so the detail screen starts with
                // them.
                mBundle.putInt("playState", playState);
                mBundle.putSerializable("album", mXiMaLaYaAlbum);
                mBundle.putSerializable("deviceInfo", mDevice);
                mBundle.putSerializable("DeviceMusicInfo", mCurPlayMusicInfo);
                intent.putExtras(mBundle);
                startActivityForResult(intent, 10);
            }

            @Override
            public void playAllVoices(Album albumInfo) {
                // Devices reporting a p2p version above 12 get a typed play command, 0 for tag and
                // category lists and 2 for chart lists; others get the untyped command.
                if (mDevice.getP2pVersion() > 12) {
                    if (baiduType == 0) {
                        mChannelManagement.playXMLYAlbumWithDifType(mDevice.UID, (int) albumInfo.getId(), 0);
                    } else {
                        mChannelManagement.playXMLYAlbumWithDifType(mDevice.UID, (int) albumInfo.getId(), 2);
                    }
                } else {
                    mChannelManagement.playXMLYAlbum(mDevice.UID, (int) albumInfo.getId());
                }

            }
        });
        album_listview.setAdapter(mAlbumPlaylistAdapter);
        album_listview.setOnScrollListener(this);
        cur_music_rel = (RelativeLayout) this.findViewById(R.id.cur_music_rel);
        cur_music_rel.setOnClickListener(this);
        cur_music_name_tv = (TextView) this.findViewById(R.id.cur_music_name_tv);
        cur_play_status_img = (ImageView) this.findViewById(R.id.cur_play_status_img);

        back.setOnClickListener(this);
        cur_play_status_img.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume asks for the current play status and registers this activity's listener with
        // the shared XiMaLaYaMusicCallback instance, whose replies drive messages 101 and 103.
        CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(mDevice.UID);
        setCallback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private int page2 = 0;//喜马拉雅专辑分页页码
    /**
     * 接受处理消息
     */
    public Handler mXiMaLaYaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    // 0, 3 and 4 show the pause image and 1 and 2 the play image, matching the
                    // command onClick sends for the same states; any other code leaves the icon as
                    // it is.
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
                    if (mCurPlayMusicInfo != null) {//显示正在播放的音乐
                        cur_music_rel.setVisibility(View.VISIBLE);
                        cur_music_name_tv.setText(mCurPlayMusicInfo.getSongName());
                    }
                    break;
                case 104:
                    // Posted half a second after a play-album reply to read the play status again.
                    CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(mDevice.UID);
                    break;
                case 105:
                    if (mProgressBar != null && mProgressBar.isShowing()) {
                        mProgressBar.dismiss();
                    }
                    // Moves the chart page MyThread collected into the shown list and clears the
                    // staging list so the next page starts empty.
                    mAlbumList.addAll(tempAlbumList);
                    tempAlbumList.clear();
                    mAlbumPlaylistAdapter.setData(mAlbumList);
                    break;
                case 404:
                    // Each load opens a new progress bar, which blocks further scroll loads until
                    // a reply dismisses it.
                    mProgressBar = new MyProgressBar(AlbumPlaylistActivity.this);
                    mProgressBar.show();
                    // Next chart window: offset 0 becomes 10, so the request asks for ten songs
                    // starting at index 10.
                    offset = offset + 10;
                    MyThread mMyThread = new MyThread();
                    mMyThread.start();
                    break;
                case 405:
                    mProgressBar = new MyProgressBar(AlbumPlaylistActivity.this);
                    mProgressBar.show();
                    getAlbumFromTag(tagName);
                    break;
                case 409:
                    mProgressBar = new MyProgressBar(AlbumPlaylistActivity.this);
                    mProgressBar.show();
                    getXMLYMusicAlbum();
                    break;
                case 4446:
                    // The network path delivers a ready list of Album objects; otherwise msg.obj
                    // must be a StringBuffer of JSON holding an albums array.
                    if (UbiaApplication.ISXMLYFROMNET) {
                        mCategoryAlbumList = new ArrayList<>();
                        mCategoryAlbumList = (List<Album>) msg.obj;
                        mXiMaLaYaAlbumList.addAll(mCategoryAlbumList);
                        mAlbumPlaylistAdapter.setData(mXiMaLaYaAlbumList);
                    } else {
                        StringBuffer strAlbum = (StringBuffer) msg.obj;
                        try {
                            // A missing key or malformed text throws JSONException and stops the
                            // loop; albums added before it stay in the list, and the progress bar
                            // is still dismissed below.
                            JSONObject mResult = new JSONObject(strAlbum.toString());
                            JSONArray mJSONArray = mResult.getJSONArray("albums");
                            for (int i = 0; i < mJSONArray.length(); i++) {
                                JSONObject mJSONObject = mJSONArray.getJSONObject(i);
                                int id = mJSONObject.getInt("id");
                                int category_id = mJSONObject.getInt("category_id");
                                String album_title = mJSONObject.getString("album_title");
                                String album_intro = mJSONObject.getString("album_intro");
                                String cover_url_large = mJSONObject.getString("cover_url_large");
                                int play_count = mJSONObject.getInt("play_count");

                                Album mXiMaLaYaAlbum = new Album();
                                mXiMaLaYaAlbum.setAlbumTitle(album_title);
                                mXiMaLaYaAlbum.setCategoryId(category_id);
                                mXiMaLaYaAlbum.setCoverUrlMiddle(cover_url_large);
                                mXiMaLaYaAlbum.setAlbumIntro(album_intro);
                                mXiMaLaYaAlbum.setId(id);
                                mXiMaLaYaAlbum.setPlayCount(play_count);
                                mXiMaLaYaAlbumList.add(mXiMaLaYaAlbum);
                                mAlbumPlaylistAdapter.setData(mXiMaLaYaAlbumList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs after both paths, including a JSON failure, so the scroll check can
                    // send the next load.
                    if (mProgressBar != null && mProgressBar.isShowing()) {
                        mProgressBar.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 标签下，专辑的回调
     */
    public void setCallback() {
        // Only the status, control, music-list, favorite and play-album callbacks act; they turn
        // replies into handler messages or new status queries.
        XiMaLaYaMusicCallback.getInstance().setCallback(new XiMaLaYaMusicInterface() {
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
                if (isSucceed) {
                    mChannelManagement.getCurrentMusicPlayStatus(mDevice.UID);
                }
            }

            @Override
            public void getSongListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {

            }

            @Override
            public void getCurrentMusicPlayStatusCallback(int status) {
                // Stores the code before posting 101 so the handler reads the new value.
                playState = status;
                mXiMaLaYaHandler.sendEmptyMessage(101);
            }

            @Override
            public void controlMusicPlayStatusCallback(boolean isSuccess) {
                if (isSuccess) {
                    // A successful control command is followed by a fresh status query, whose
                    // reply updates the icon through message 101.
                    CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(mDevice.UID);
                } else {
                    mXiMaLaYaHandler.sendEmptyMessage(102);
                }
            }

            @Override
            public void controlMusicPlayStatusWithTimeCallback(boolean isSuccess) {

            }

            @Override
            public void getCurrentMusicPlayStatusCallback(DeviceMusicInfo mDeviceMusicInfo) {
                // Only track info with a positive total time replaces mCurPlayMusicInfo; a
                // zero-length reply leaves the last track shown.
                if (mDeviceMusicInfo.getTotal_time_sec() > 0) {
                    mCurPlayMusicInfo = mDeviceMusicInfo;
                    mXiMaLaYaHandler.sendEmptyMessage(103);
                }
            }

            @Override
            public void addFavoriteTrackCallback(boolean isSuccess) {
                if (isSuccess) {
                    mXiMaLaYaHandler.sendEmptyMessage(3);
                }
            }

            @Override
            public void delFavoriteTrackCallback(boolean isSuccess) {
                if (isSuccess) {
                    mXiMaLaYaHandler.sendEmptyMessage(4);
                } else {
                    mXiMaLaYaHandler.sendEmptyMessage(2);
                }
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
                // Half a second later message 104 queries the play status again, whatever the
                // result.
                mXiMaLaYaHandler.sendEmptyMessageDelayed(104, 500);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tapping the current-track bar closes this screen just like the back button.
        switch (v.getId()) {
            case R.id.cur_music_rel:
                this.finish();
                break;
            case R.id.cur_play_status_img:
                // With no known track there is nothing to toggle, so a toast is shown instead.
                if (mCurPlayMusicInfo == null) {
                    showToast(R.string.WuGeQu);
                } else {
                    // Sends 1 for states 0, 3 and 4 and 0 for states 1 and 2; the icon changes
                    // only after the device reports its new status.
                    if (playState == 0 || playState == 3 || playState == 4) {
                        CPPPPIPCChannelManagement.getInstance().controlMusicPlayStatus(mDevice.UID, 1);
                    } else if (playState == 1 || playState == 2) {
                        CPPPPIPCChannelManagement.getInstance().controlMusicPlayStatus(mDevice.UID, 0);
                    }
                }
                break;
            case R.id.back:
                this.finish();
                break;
        }
    }

    class MyAlbumTask extends AsyncTask<List<XiMaLaYaAlbum>, Void, Void> {
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mAlbumPlaylistAdapter.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(List<XiMaLaYaAlbum>... params) {
            for (int i = 0; i < params[0].size(); i++) {
                XiMaLaYaAlbum mXiMaLaYaCategory = params[0].get(i);
                mXiMaLaYaCategory.mDrawable = ImageLoaderHelper.getInstance().loadImageFromNetwork(mXiMaLaYaCategory.getCover_url_large());
            }
            return null;
        }
    }

    /**
     * Fetches one chart page of ten songs for the current baiduType and offset, turns each into an
     * Album in tempAlbumList, and posts 105 after success or an IO or JSON error, so the page is
     * merged and the progress bar closed.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            try {
                String strUrl = "http://tingapi.ting.baidu.com/v1/restserver/ting?from=qianqian&format=json&version=2.1.0&method=baidu.ting.billboard.billList&type=" + baiduType + "&offset=" + offset + "&size=10";
                url = new URL(strUrl);
                HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
                // Reads the whole reply into sb line by line; line breaks are dropped, which JSON
                // parsing does not need.
                buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                while ((line = buffer.readLine()) != null) {
                    sb.append(line);//把缓冲中的数据,存储到sb中去
                }
                try {
                    JSONObject mJSONObject = new JSONObject(sb.toString());
                    JSONArray mJSONArray = mJSONObject.getJSONArray("song_list");
                    for (int i = 0; i < mJSONArray.length(); i++) {
                        JSONObject mData = (JSONObject) mJSONArray.get(i);
                        String musicName = mData.getString("title");
                        mData.getString("author");
                        String song_id = mData.getString("song_id");
                        String album_id_Str = mData.getString("album_id");
                        // Each song becomes an Album keyed by its album_id, with the artist as
                        // intro and the hot count as play count; song_id is only logged.
                        long album_id = Long.parseLong(album_id_Str);
                        // Cover URLs keep only the text before the first @s_1, so
                        // cover.jpg@s_1,w_300 becomes cover.jpg; a URL without it is kept whole.
                        String mUrlMiddle = mData.getString("pic_premium").split("@s_1")[0];
                        String coverUrlSmall = mData.getString("pic_small").split("@s_1")[0];
                        Album mAlbum = new Album();
                        long id = Long.parseLong(song_id);
                        mAlbum.setId(album_id);
                        mAlbum.setAlbumIntro(mData.getString("artist_name"));
                        mAlbum.setPlayCount(Long.parseLong(mData.getString("hot")));
                        mAlbum.setCoverUrlMiddle(mUrlMiddle);
                        mAlbum.setCoverUrlSmall(coverUrlSmall);
                        mAlbum.setAlbumTitle("" + musicName);
                        tempAlbumList.add(mAlbum);
                        LogHelper.d(" musicName:" + musicName + "id:" + id + "   album_id:" + album_id + "  mUrlMiddle:" + mUrlMiddle);
                    }

                    sb.delete(0, sb.length());
                    mXiMaLaYaHandler.sendEmptyMessage(105);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Error paths also clear sb and post 105, so entries parsed before a JSON
                    // error are still merged and the loading bar closes.
                    sb.delete(0, sb.length());
                    mXiMaLaYaHandler.sendEmptyMessage(105);
                }

            } catch (IOException e) {
                e.printStackTrace();
                sb.delete(0, sb.length());
                mXiMaLaYaHandler.sendEmptyMessage(105);
            }
        }


    }

}
