/*
 * Shows a grid of music tiles for one device, plus a bar with the device's current song and a
 * play-state button. Tag names are fetched through the Ximalaya open SDK and filtered by the
 * device's P2P version. For each kept tag an album list is fetched and stored, while
 * setAlbumDataToAdapter builds the tiles from fixed entries, and opening a tile looks up a stored
 * list by the tile's title. Network and device callbacks set fields and post message codes to
 * xmlyHandler, whose handleMessage applies the resulting view changes. Play state makes a round
 * trip: a tap sends a command, a successful reply re-queries the status, and the status reply
 * redraws the button.
 */
package com.velbevo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.CustomAlbum;
import com.sylato.bean.DeviceBlueToothMusicInfo;
import com.sylato.bean.DeviceBlueToothSystemInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.bean.XiMaLaYaCategory;
import com.sylato.manager.XiMaLaYaMusicCallback;
import com.sylato.manager.callbackif.XiMaLaYaMusicInterface;
import com.sylato.util.LogHelper;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.LoadingDialog;
import com.sylato.widget.MyProgressBar;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;
import com.velbevo.adapter.AlbumAdapter;
import com.zhishi.NVRIPC.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Grid of music tiles for one device. Cloud tags give one random album per tag, and fixed tiles
 * link to favourites, history and the whole library. The bar at the bottom shows and toggles the
 * device's current song.
 */
public class MusicLibraryScratchableLatexActivity extends BaseActivity implements View.OnClickListener,
        AlbumAdapter.MusicClickListener {
    private ImageView back;
    private TextView right2_tv;
    private TextView title;
    /**
     * Loading dialog created in initView and handed to the adapter; this class does nothing else
     * with it.
     */
    private LoadingDialog dialog = null;
    /**
     * Shown in onCreate and on a refresh tap, dismissed when message 1001 is handled.
     */
    private MyProgressBar mProgressBar;
    /**
     * Last song the device reported with a positive total time. It stays null until such a report,
     * and while it is null the play button only shows a toast and this code never makes the
     * current-song bar visible.
     */
    private DeviceMusicInfo mCurPlayMusicInfo;
    private RelativeLayout cur_music_rel;
    private TextView cur_music_name_tv;
    private ImageView cur_play_status_img;
    /**
     * Last status code reported by the device. handleMessage and onClick both treat 0, 3 and 4 as
     * one group and 1 and 2 as the other, and ignore any other value.
     */
    private int playState;
    private DeviceInfo mDeviceInfo;
    private GridView album_gv;
    private AlbumAdapter mAlbumAdapter;
    /**
     * Tag names kept from the cloud list, in arrival order. Its size is the number of album
     * responses awaited before 1001 is posted.
     */
    private List<String> tagNameList = new ArrayList<String>();
    /**
     * Per tag, one album picked at random from its list, or null until a non-empty list arrives.
     */
    private Map<String, Album> musicTagsMap = new HashMap<String, Album>();
    /**
     * Per tag, the full album list. initData stores an empty list for each kept tag, so
     * refreshAblumList can call size() without a null check.
     */
    private Map<String, List<Album>> allMusicTagsMap = new HashMap<String, List<Album>>();
    /**
     * Counts album responses, successes and errors alike, since the last batch completed, and is
     * reset to 0 when it reaches tagNameList.size(). Example: with two kept tags, one success and
     * one error move the count to 1 and then 2, so 1001 is posted and the count returns to 0.
     */
    int getAlbumDataCount = 0;

    /**
     * Built while the activity is constructed on the main thread, so the no-argument Handler uses
     * the main looper and every message posted here is handled on that thread.
     */
    private Handler xmlyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:    //获取状态返回
                    // The icon mirrors onClick: codes 0, 3 and 4 show the pause drawable, 1 and 2
                    // show the play drawable, and any other code leaves the icon unchanged.
                    switch (playState) {
                        case 0:
                        case 3:
                        case 4:
                            cur_play_status_img.setImageResource(R.drawable.pause);
                            break;
                        case 1:
                        case 2:
                            cur_play_status_img.setImageResource(R.drawable.play);
                            break;
                    }
                    break;
                case 102:    //播放命令返回有误
                    showToast(R.string.CaoZuoShiBai);
                    break;
                case 103:    //获取当前播放的歌曲
                    // The bar becomes visible once a song with positive total time has been
                    // stored.
                    if (mCurPlayMusicInfo != null) {
                        cur_music_rel.setVisibility(View.VISIBLE);
                        cur_music_name_tv.setText(mCurPlayMusicInfo.getSongName());
                    }
                    break;
                case 1001: // 获取推荐专辑数据完成
                    // Posted by initData before any tag request, after each complete batch of
                    // album responses, and by refreshAblumList; each time the tile list is
                    // rebuilt.
                    if (mProgressBar != null) {
                        mProgressBar.dismiss();
                    }
                    setAlbumDataToAdapter();
                    break;
            }
        }
    };
    /**
     * Tile list given to the adapter. setAlbumDataToAdapter clears and refills it, so the same
     * instance is passed every time.
     */
    private List<CustomAlbum> mCustomAlbumList = new ArrayList<CustomAlbum>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_ku_scratchable_latex);
        // The launching intent must carry extras holding a DeviceInfo under "deviceInfo".
        // getExtras() returns null for an intent without extras and this line would then throw;
        // mDeviceInfo is read later in initData, setAlbumDataToAdapter, onResume and onClick.
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("deviceInfo");
        // The SDK singleton gets its key, pack id and secret here, before initData sends its first
        // getTags request.
        CommonRequest mXimalaya = CommonRequest.getInstanse();

        mXimalaya.setAppkey("YOUR_APP_KEY");
        mXimalaya.setPackid("YOUR_PACK_ID");
        mXimalaya.init(this, "YOUR_APP_SECRET");

        mProgressBar = new MyProgressBar(this);
        mProgressBar.show();
        // initView creates mAlbumAdapter, which the 1001 message posted by initData fills. That
        // message is handled after onCreate returns, on this same thread.
        initView();
        initData();
    }

    private void initData() {
        // Posted before the tag request, so the fixed tiles appear and the progress bar closes
        // without waiting for the network.
        xmlyHandler.sendEmptyMessage(1001);
        Map<String, String> tagMaps = new HashMap<String, String>();
        tagMaps.put("category_id", "2");
        tagMaps.put("type", "0");
        // "category_id" 2 and "type" 0 are passed as given, and getAlbumFromTag uses the same
        // category id.
        CommonRequest.getTags(tagMaps, new IDataCallBack<TagList>() {

            // On failure nothing more is requested, so the grid keeps the tiles built by the first
            // 1001 message.
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onSuccess(TagList tagList) {
                // 检查云端返回的标签进行塞选
                if (mDeviceInfo.getP2pVersion() > 11) {
                    // Devices with a P2P version above 11 keep only the DianTai and ChunYinLe
                    // tags, and others also keep OuMei, GeDan and LaoGe. A cloud tag name must
                    // equal the app's string resource exactly to be kept.
                    for (Tag mTag : tagList.getTagList()) {
                        if (mTag.getTagName().equals(getString(R.string.DianTai))) {
                            // Each kept tag gets a null pick and an empty list before its request
                            // goes out, so the maps hold the key even if the response fails or is
                            // empty. A name that appears twice in the cloud list is added to
                            // tagNameList twice, so two responses are awaited for it.
                            musicTagsMap.put(mTag.getTagName(), null);
                            allMusicTagsMap.put(mTag.getTagName(), new ArrayList<Album>());
                            tagNameList.add(mTag.getTagName());
                            getAlbumFromTag(mTag.getTagName());
                            LogHelper.d("getAlbumFromTag:" + mTag.getTagName());
                        } else if (mTag.getTagName().equals(getString(R.string.ChunYinLe))) {
                            musicTagsMap.put(mTag.getTagName(), null);
                            allMusicTagsMap.put(mTag.getTagName(), new ArrayList<Album>());
                            tagNameList.add(mTag.getTagName());
                            getAlbumFromTag(mTag.getTagName());
                            LogHelper.d("getAlbumFromTag:" + mTag.getTagName());
                        }
                    }
                } else {
                    for (Tag mTag : tagList.getTagList()) {
                        if (mTag.getTagName().equals(getString(R.string.DianTai))
                                || mTag.getTagName().equals(getString(R.string.ChunYinLe))
                                || mTag.getTagName().equals(getString(R.string.OuMei))
                                || mTag.getTagName().equals(getString(R.string.GeDan))
                                || mTag.getTagName().equals(getString(R.string.LaoGe))) {
                            musicTagsMap.put(mTag.getTagName(), null);
                            allMusicTagsMap.put(mTag.getTagName(), new ArrayList<Album>());
                            tagNameList.add(mTag.getTagName());
                            getAlbumFromTag(mTag.getTagName());
                            LogHelper.d("getAlbumFromTag:" + mTag.getTagName());
                        }
                    }
                }

            }
        });
    }

    /**
     * Requests the albums of one tag in category 2 with calc_dimension 1; each response, success
     * or error, counts toward the batch tracked by getAlbumDataCount.
     */
    private void getAlbumFromTag(final String tagName) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("category_id", "2");
        map.put("tag_name", tagName);
        map.put("calc_dimension", "1");
        CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>() {

            @Override
            public void onError(int code, String message) {
                // An error still counts as a response, so one failed tag does not stop the batch
                // from completing; that tag keeps its empty list and null pick.
                getAlbumDataCount++;
                if (getAlbumDataCount == tagNameList.size()) {
                    xmlyHandler.sendEmptyMessage(1001);
                    getAlbumDataCount = 0;
                }
            }

            @Override
            public void onSuccess(AlbumList object) {
                getAlbumDataCount++;
                int albumSize = object.getAlbums().size();
                // An empty result leaves the tag's empty list and null pick in place.
                if (albumSize > 0) {
                    allMusicTagsMap.put(tagName, object.getAlbums());
                    // Picks a random index below albumSize, using a new Random per call; with 5
                    // albums, nextInt(5) gives 0 to 4.
                    musicTagsMap.put(tagName, object.getAlbums().get(new Random().nextInt(albumSize)));
                    for (int i = 0; i < albumSize; i++) {
                        LogHelper.d("getAlbumFromTag:" + tagName + "    " + object.getAlbums().get(i).getAlbumTitle() + "  "
                                + object.getAlbums().get(i).getAlbumTags());
                    }
                }
                // The check uses the list size at the moment of the response. Equality posts 1001
                // once and resets the counter for the next batch.
                if (getAlbumDataCount == tagNameList.size()) {
                    xmlyHandler.sendEmptyMessage(1001);
                    getAlbumDataCount = 0;
                }
            }
        });
    }

    /**
     * Re-picks one random album per tag from the stored lists without any new request, then posts
     * 1001. Tags whose list is still empty keep their current pick.
     */
    private void refreshAblumList() {
        for (String tagName : tagNameList) {
            int albumSize = allMusicTagsMap.get(tagName).size();
            if (albumSize > 0) {
                musicTagsMap.put(tagName, allMusicTagsMap.get(tagName).get(new Random().nextInt(albumSize)));
            }
        }
        xmlyHandler.sendEmptyMessage(1001);
    }

    /**
     * Rebuilds the tiles from scratch. Devices with a P2P version above 11 get eight music tiles
     * first. Every device then gets three fixed tiles with typeTag 1, 2 and 0, giving eleven or
     * three tiles. The tag maps are not read here.
     */
    private void setAlbumDataToAdapter() {
        mCustomAlbumList.clear();
        if (mDeviceInfo.getP2pVersion() > 11) {
            /*We add Baidu Music API Starting Here */
            CustomAlbum mCustomAlbum0 = new CustomAlbum();
            mCustomAlbum0.setImgType(1);
            mCustomAlbum0.setAlbumTags(getString(R.string.XinGe));

            mCustomAlbum0.setAlbumTitle(getString(R.string.XinGe));

            CustomAlbum mCustomAlbum01 = new CustomAlbum();
            mCustomAlbum01.setImgType(2);
            mCustomAlbum01.setAlbumTitle(getString(R.string.LaoGe));
            mCustomAlbum01.setAlbumTags(getString(R.string.LaoGe));

            CustomAlbum mCustomAlbum02 = new CustomAlbum();
            mCustomAlbum02.setImgType(3);
            mCustomAlbum02.setAlbumTitle(getString(R.string.OuMeiGeQu));
            mCustomAlbum02.setAlbumTags(getString(R.string.OuMeiGeQu));

            // These type numbers travel with each tile, and goXmlaAlbumPage forwards them as the
            // "baiduType" extra.
            mCustomAlbum0.setBaiduType(1);
            mCustomAlbum01.setBaiduType(22);
            mCustomAlbum02.setBaiduType(21);

            mCustomAlbumList.add(mCustomAlbum0);
            mCustomAlbumList.add(mCustomAlbum01);
            mCustomAlbumList.add(mCustomAlbum02);

            CustomAlbum mCustomAlbum03 = new CustomAlbum();
            // From here the titles and tags are literal strings, not resources. goXmlaAlbumPage
            // uses the title as the key into allMusicTagsMap.
            String t = "摇滚";
            mCustomAlbum03.setImgType(4);
            mCustomAlbum03.setAlbumTitle(t);
            mCustomAlbum03.setAlbumTags(t);
            mCustomAlbum03.setBaiduType(11);
            mCustomAlbumList.add(mCustomAlbum03);

            CustomAlbum mCustomAlbum1 = new CustomAlbum();
            t = "热歌";
            mCustomAlbum1.setImgType(5);
            mCustomAlbum1.setAlbumTitle(t);
            mCustomAlbum1.setAlbumTags(t);
            mCustomAlbum1.setBaiduType(2);
            mCustomAlbumList.add(mCustomAlbum1);

            CustomAlbum mCustomAlbum2 = new CustomAlbum();
            t = "网络歌曲";
            mCustomAlbum2.setImgType(6);
            mCustomAlbum2.setAlbumTitle(t);
            mCustomAlbum2.setAlbumTags(t);
            mCustomAlbum2.setBaiduType(25);
            mCustomAlbumList.add(mCustomAlbum2);

            CustomAlbum mCustomAlbum3 = new CustomAlbum();
            t = "影视金曲";
            // imgType 2 and 3 are used again here, so these two tiles share an image type with the
            // second and third tiles.
            mCustomAlbum3.setImgType(2);
            mCustomAlbum3.setAlbumTitle(t);
            mCustomAlbum3.setAlbumTags(t);
            mCustomAlbum3.setBaiduType(24);
            mCustomAlbumList.add(mCustomAlbum3);

            CustomAlbum mCustomAlbum4 = new CustomAlbum();
            t = "情歌对唱";
            mCustomAlbum4.setImgType(3);
            mCustomAlbum4.setAlbumTitle(t);
            mCustomAlbum4.setAlbumTags(t);
            mCustomAlbum4.setBaiduType(23);
            mCustomAlbumList.add(mCustomAlbum4);
        }
        /*End of Baidu Music API*/

        CustomAlbum mCustomAlbum3 = new CustomAlbum();
        mCustomAlbum3.setImgType(8);
        // The typeTag values 1, 2 and 0 tell the three fixed tiles apart; goXmlaMorePage forwards
        // a typeTag as "ShowTypeTag".
        mCustomAlbum3.setTypeTag(1);
        mCustomAlbum3.setAlbumTitle(getString(R.string.WoDeZuiAi));
        CustomAlbum mCustomAlbum4 = new CustomAlbum();
        mCustomAlbum4.setImgType(9);
        mCustomAlbum4.setTypeTag(2);
        mCustomAlbum4.setAlbumTitle(getString(R.string.LiShiJiLu));
        CustomAlbum mCustomAlbum5 = new CustomAlbum();
        mCustomAlbum5.setImgType(7);
        mCustomAlbum5.setTypeTag(0);
        mCustomAlbum5.setAlbumTitle(getString(R.string.GengDuo));
        mCustomAlbumList.add(mCustomAlbum3);
        mCustomAlbumList.add(mCustomAlbum4);
        mCustomAlbumList.add(mCustomAlbum5);
        mAlbumAdapter.setData(mCustomAlbumList);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 进入界面获取音乐的名字以及状态
        CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(mDeviceInfo.UID);
        setCallback();
    }

    /**
     * Registers an interface on the shared XiMaLaYaMusicCallback instance. Only the three status
     * methods have bodies, and each sets a field and posts a message so that view work happens in
     * handleMessage.
     */
    public void setCallback() {
        XiMaLaYaMusicCallback.getInstance().setCallback(new XiMaLaYaMusicInterface() {

            @Override
            public void getMusicTagCallback(boolean isSucceed, boolean isEnd, byte[] mData) {

            }

            @Override
            public void getMusicListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {

            }

            @Override
            public void getCurrentMusicPlayStatusCallback(int status) {
                // The status is stored before 101 is posted, so handleMessage reads the new value.
                playState = status;
                xmlyHandler.sendEmptyMessage(101);
            }

            @Override
            public void getMusicCategoryListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {

            }

            @Override
            public void getMusicAlbumListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {

            }

            @Override
            public void getAlbumVoiceFileListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {

            }

            @Override
            public void controlMusicPlayStatusCallback(boolean isSuccess) {
                // A successful command is followed by a fresh status query, whose reply redraws
                // the icon. A failed one shows a toast through message 102.
                if (isSuccess) {
                    CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(mDeviceInfo.UID);
                } else {
                    xmlyHandler.sendEmptyMessage(102);

                }
            }

            @Override
            public void getCurrentMusicPlayStatusCallback(DeviceMusicInfo mDeviceMusicInfo) {
                // A report with a total time of 0 or less is ignored, so an earlier song stays
                // shown.
                if (mDeviceMusicInfo.getTotal_time_sec() > 0) {
                    mCurPlayMusicInfo = mDeviceMusicInfo;
                    xmlyHandler.sendEmptyMessage(103);
                }
            }

            @Override
            public void addFavoriteTrackCallback(boolean isSuccess) {

            }

            @Override
            public void delFavoriteTrackCallback(boolean isSuccess) {

            }

            @Override
            public void delLastTimePlayListCallback(boolean isSuccess) {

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
            public void getCollectionMusicCallback(boolean isSucceed, boolean isEnd,
                                                   DeviceMusicInfo mDeviceMusicInfo) {

            }

            @Override
            public void getLastTimePlayListCallback(boolean isSucceed, boolean isEnd, DeviceMusicInfo mDeviceMusicInfo) {

            }

            @Override
            public void searchMusicCallback(boolean isSucceed, boolean isEnd, byte[] mData) {

            }

            @Override
            public void controlMusicPlayStatusWithTimeCallback(boolean isSuccess) {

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
            public void getSongListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {

            }

            @Override
            public void getBlueToothMusicListCallback(boolean isSucceed, boolean isEnd, byte[] mData) {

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

            }

            @Override
            public void playXMLYAlbumCallback(boolean isSucceed) {

            }

        });
    }

    /**
     * Finds the views and wires their clicks to this activity. Builds the adapter with the device,
     * the loading dialog and xmlyHandler; the adapter must exist before any 1001 message is
     * handled.
     */
    public void initView() {

        back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        // This title id comes from a different library's R class, so the layout must contain a
        // view with that id.
        title = (TextView) findViewById(com.danale.sdk.R.id.title);
        title.setText(getString(R.string.WangLuoYinLe));

        cur_music_rel = (RelativeLayout) findViewById(R.id.cur_music_rel);
        cur_music_rel.setOnClickListener(this);
        cur_music_name_tv = (TextView) findViewById(R.id.cur_music_name_tv);
        cur_play_status_img = (ImageView) findViewById(R.id.cur_play_status_img);
        cur_play_status_img.setOnClickListener(this);

        right2_tv = (TextView) findViewById(R.id.right2_tv);
        right2_tv.setText(getString(R.string.HuanYiPi));
        // The refresh button starts hidden; tapping it re-picks albums.
        right2_tv.setVisibility(View.GONE);
        right2_tv.setOnClickListener(this);
        album_gv = (GridView) findViewById(R.id.album_gv);
        mAlbumAdapter = new AlbumAdapter(this, mDeviceInfo);
        mAlbumAdapter.setClickListener(this);
        album_gv.setAdapter(mAlbumAdapter);

        dialog = new LoadingDialog(this);
        dialog.setCancelable(true);
        mAlbumAdapter.setDialog(dialog);
        mAlbumAdapter.setHander(xmlyHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cur_play_status_img:

                // With no stored song, a tap shows a toast and sends no command.
                if (mCurPlayMusicInfo == null) {
                    showToast(R.string.WuGeQu);
                    return;
                }
                // Sends 1 when playState is 0, 3 or 4, and 0 when it is 1 or 2, matching the icon
                // choice in handleMessage; other states send nothing. The icon changes only after
                // the device replies.
                switch (playState) {
                    case 0:
                    case 3:
                    case 4: {
                        CPPPPIPCChannelManagement.getInstance().controlMusicPlayStatus(mDeviceInfo.UID, 1);
                    }
                    break;
                    case 1:
                    case 2: {
                        CPPPPIPCChannelManagement.getInstance().controlMusicPlayStatus(mDeviceInfo.UID, 0);
                    }
                    break;
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.right2_tv:
                // Taps are skipped while the progress bar is visible, so refreshes do not stack.
                // The 1001 posted by refreshAblumList is handled after this click returns, so
                // show() runs before the dismiss.
                if (mProgressBar != null && !mProgressBar.isShowing()) {
                    refreshAblumList();
                    mProgressBar.show();
                }
                break;

            default:
                break;

        }

    }

    /**
     * Opens the screen chosen by UIFuntionUtil.showGridViewMusic(), passing the device and the
     * given typeTag as "ShowTypeTag".
     */
    @Override
    public void goXmlaMorePage(int typeTag) {
        Intent mXmlaHomePageIntent;
        if (UIFuntionUtil.showGridViewMusic()) {
            mXmlaHomePageIntent = new Intent(this, KeerPerMusicLibraryActivity.class);
        } else {
            mXmlaHomePageIntent = new Intent(this, MusicLibraryActivity.class);
        }
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("deviceInfo", mDeviceInfo);
        mBundle.putInt("ShowTypeTag", typeTag);
        mXmlaHomePageIntent.putExtras(mBundle);
        startActivity(mXmlaHomePageIntent);
    }

    /**
     * Opens AlbumPlaylistActivity for a tile, keyed by its title. A title equal to the ErTong
     * string is sent with a category object of id 6. Any other title is sent with the stored album
     * list for a tag of that name and the tile's type number.
     */
    @Override
    public void goXmlaAlbumPage(CustomAlbum mCustomAlbum) {
        String tagName = mCustomAlbum.getAlbumTitle();
        if (tagName.equals(getString(R.string.ErTong))) {
            XiMaLaYaCategory mXiMaLaYaCategory = new XiMaLaYaCategory();
            mXiMaLaYaCategory.setCat_id(6);
            mXiMaLaYaCategory.setCategory_name(tagName);
            Intent mIntent = new Intent(this, AlbumPlaylistActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("deviceInfo", mDeviceInfo);
            mBundle.putSerializable("XiMaLaYaCategory", mXiMaLaYaCategory);
            mBundle.putString("tagName", tagName);
            mIntent.putExtras(mBundle);

            startActivity(mIntent);
        } else {
            Intent mIntent = new Intent(this, AlbumPlaylistActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("deviceInfo", mDeviceInfo);
            mBundle.putString("tagName", tagName);

            // HashMap.get returns null for a title that is not a kept tag name, so this extra is
            // null in that case.
            mIntent.putExtra("albumList", (Serializable) allMusicTagsMap.get(tagName));
            mIntent.putExtra("baiduType", mCustomAlbum.getBaiduType());

            mIntent.putExtras(mBundle);

            startActivity(mIntent);
        }

    }
}
