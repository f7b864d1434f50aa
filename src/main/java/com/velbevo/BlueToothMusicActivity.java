/*
 * Drives one networked device's audio features from a single screen: the device's local music list
 * with its player, a Bluetooth playback panel, a network music history list, and voice broadcast
 * of a recorded clip to a group of devices. Commands go out through CPPPPIPCChannelManagement.
 * Replies arrive in the music listener registered in onResume, which stores results in fields and
 * posts numeric codes to mBtHandler, so the results reach the views on the main thread. A
 * one-second Timer task advances the shown play position between five-second status polls. Clips
 * are recorded with SoundMeter, played by decoding AMR into an AudioTrack, and streamed to each
 * group device on its own thread.
 */
package com.velbevo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.baidu.push.DeviceInfoStateCallback_Manager;
import com.baidu.push.DeviceInfoStatecallbackInterface;
import com.recordSend.util.SoundMeter;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.AddDeivceGroupActivity;
import com.sylato.UbiaApplication;
import com.sylato.adapter.BtMusicListAdapter;
import com.sylato.adapter.BtVoiceDeviceAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceBlueToothMusicInfo;
import com.sylato.bean.DeviceBlueToothSystemInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.bean.MusicDifTypeBean;
import com.sylato.bean.XiMaLaYaAlbum;
import com.sylato.db.DataBaseHelper;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.XiMaLaYaMusicCallback;
import com.sylato.manager.callbackif.XiMaLaYaMusicInterface;
import com.sylato.util.DateUtils;
import com.sylato.util.DialogUtil;
import com.sylato.util.DialogUtil.Dialogcallback;
import com.sylato.util.LogHelper;
import com.sylato.util.SerializableDataUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.UbiaUtil;
import com.sylato.widget.AlwaysMarqueeTextView;
import com.sylato.widget.MySeekbar;
import com.zhishi.NVRIPC.R;

import io.kvh.media.amr.AmrDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, item-click and scroll listener, and also the add, edit and
 * long-press callback of the group list adapter. onClick and onItemClick therefore branch on view
 * ids, and the BtVoiceAddDeviceInterface methods are entered from BtVoiceDeviceAdapter rows.
 */
public class BlueToothMusicActivity extends BaseActivity implements
        OnClickListener, OnItemClickListener, OnScrollListener,BtVoiceDeviceAdapter.BtVoiceAddDeviceInterface {
    /**
     * Capacity of mBtListStrByte, where the chunks of one local music list reply pile up until the
     * last chunk arrives. A reply larger than 20 × 1024 = 20480 bytes in total makes
     * ByteBuffer.put throw BufferOverflowException.
     */
    private final static int STR_BUFFER_SIZE = 20 * 1024;
    /**
     * 音乐播放列表
     */
    public static final int SHOW_MUSIC_LIST = 0;
    /**
     * 蓝牙播放界面
     */
    public static final int SHOW_BT_PLAY = 1;
    /**
     * 语音广播
     */
    public static final int SHOW_VOICE_BROADCAST = 2;
    /**
     * 网络音乐界面
     */
    public static final int SHOW_XMLY_MUSIC = 3;
    /**
     * Static, so every instance of this activity shares one list and the list outlives the screen.
     * It is cleared together with page whenever the local music data is fetched again, and handler
     * case 1 appends each parsed page to it.
     */
    public static List<DeviceMusicInfo> mMusicList = new ArrayList<DeviceMusicInfo>();
    /**
     * Number of rows asked for in each getBlueToothMusicList request. page starts at 0 and rises
     * by one per request in handler case 404. Handler case 107 passes the literal 5 instead of
     * this constant.
     */
    private final int ACTEGORY_GETSIZE = 5;
    /**
     * Looked up in onCreate from the device_uid extra and dereferenced from then on without a null
     * check. The extra must therefore name a device that MainCameraFragment.getexistDevice can
     * return.
     */
    private DeviceInfo mDeviceInfo;
    String mDevUID;
    private AudioManager mAudioManager;
    /**
     * Last known local-track state. It is replaced by every successful status reply and by a row
     * tap in onItemClick, and MusicPlaySecTimeTask raises its wCurrSec by one each second in
     * between. It stays null until one of those happens, and the back-key logic reads null as
     * nothing playing locally.
     */
    public DeviceBlueToothMusicInfo mCurDeviceBlueToothMusicInfo;
    /**
     * Set only by getBtPlaySystemStatusCallback before that callback posts message 2. Message 2
     * reads getMode() from it, so that code must not be posted from anywhere else before a reply
     * has arrived.
     */
    private DeviceBlueToothSystemInfo mCurDeviceBlueToothSystemInfo;
    private BtMusicListAdapter mBtMusicListAdapter;
    private BtMusicListAdapter mXMLYMusicAdapter;
    private List<DeviceMusicInfo> mXMLYMusicList = new ArrayList<DeviceMusicInfo>();
    private BtVoiceDeviceAdapter mBtVoiceDeviceAdapter;
    private TextView title;
    private ImageView back;
    private AlwaysMarqueeTextView music_title;
    private TextView music_singer;
    private ListView music_list, voice_device_list, xmly_music_list;
    private TextView bt_catory_tv; // 播放列表
    private Button bntRecord;
    private TextView music_lib_tv; // 音乐列表
    /**
     * Zero-based page of the local music list requested last. Every path that clears mMusicList
     * also resets page to 0, so paging restarts from the first rows.
     */
    private int page = 0, mXMLYPage = 0;
    /**
     * Device speaker volume on a 0–255 scale, matching xmly_music_voice_seekbar. mCurBtVoice below
     * is the same share on a 0–15 scale for music_voice_seekbar. Both are derived from the phone's
     * stream volume in onCreate and on every volume key event.
     */
    private int mCurDeviceVoice;
    private int mCurSystemVoice;
    private int mCurBtVoice;
    private RelativeLayout music_list_rel;
    private LinearLayout ll;
    private LinearLayout bluetooth_ll; // 蓝牙图标
    private LinearLayout voice_ll; // 语音广播图标
    private ImageView music_icon_img;
    private RelativeLayout voice_seek_bar_rel;
    private RelativeLayout xmly_voice_seek_bar_rel;
    private ImageView music_collection_img, music_download_img,
            music_sound_img, music_mode_img;
    private ImageView music_play_pause_ok_img;
    private SeekBar music_voice_seekbar, xmly_music_voice_seekbar;
    private LinearLayout play_last_ll, play_pause_ok_ll, play_next_ll;
    private LinearLayout xmly_play_last_ll, xmly_play_pause_ok_ll,
            xmly_play_next_ll;
    private LinearLayout bt_play_last_ll, bt_play_pause_ok_ll, bt_play_next_ll;
    private MySeekbar music_play_seekbar;
    private SeekBar xmly_music_play_seekbar;
    private TextView music_play_time_tv, music_play_alltime_tv;
    private TextView xmly_music_play_time_tv, xmly_music_play_alltime_tv;
    private SeekBar bt_play_seekbar, bt_voice_seekbar;
    /**
     * Together with isBtPanel and isSoundPanel, these flags mark the active tab. Each tab click
     * sets one of them and clears the other three. The timer task, onResume, handler case 107 and
     * the music library button all branch on them.
     */
    private boolean isMusicPanel = false, isNetWorkMusic = false;
    private boolean isClickMusic_ll;
    private LinearLayout bt_voice_broadcast_ll; // 蓝牙播放的语音广播
    private LinearLayout bt_music_play_panel_ll,// 蓝牙音乐播放底部面板
            xmly_music_play_panel_ll; // 网络音乐播放底部面板
    private LinearLayout bt_play_panel_ll; // 蓝牙播放界面
    private LinearLayout network_music_ll; // 网络音乐面板
    private ImageView control_bt_play_img; // 播放，暂停
    private EditText bt_device_name_edt, bt_device_pwd_edt;
    private ImageView bt_sound_close_img, bt_sound_open_img;
    private ImageView sound_close_img, sound_open_img, music_lib_img;
    private SeekBar sound_seekbar;
    private boolean isShowVoiceBar;
    private boolean isShowXMLYVoiceBar;
    private LinearLayout music_ll;// 播放列表面板
    private ImageView send_voice_img, voice_send_img;
    private View rcChat_popup;
    private ImageView volume;
    private RelativeLayout send_voice_parent_rlayout, send_voice_rlayout;
    private TextView voice_time_lenght_txt;
    private ImageView send_voice_data_img;
    private MediaPlayer player;
    private Chronometer timedown;
    private TextView voice_reciprocal_txt;
    private SoundMeter mSensor;
    private Handler mHandler = new Handler();
    private long startVoiceT, endVoiceT;
    private boolean isSoundPanel;
    private int lastItem;
    private boolean isBtPanel; // 蓝牙面板
    private ImageView voice_state;
    private View space_view;  // 占位view
    private Dialog mChooseSendBroadcastEquipmentDialog;
    private String groupName;
    private SendBroadcastToDeviceAdapter mSendBroadcastToDeviceAdapter;
    private TextView bt_connet_status_tv;
    /**
     * Start of the 1500 ms window during which further taps on the reconnect button in the
     * broadcast dialog are ignored.
     */
    long LastClickTime, ThisClickTime;// 点击刷新临时变量
    /**
     * Frame index, 0 to 3, of the send-icon animation run by mPlayLocationVoicePollTask.
     */
    private int mPlayLocationVoicePollTaskImg; // 播放本地声音动画
    /**
     * Deserialized in onCreate and read again in onActivityResult. playAlbumMusic plays only the
     * first album in it when no network track is known.
     */
    private List<XiMaLaYaAlbum> mXiMaLaYaCollectionAlbumList;
    /**
     * Count how many five-second status polls (codes 105 and 995) have been sent. A toast and a
     * reset to 0 happen only after Integer.MAX_VALUE polls.
     */
    private int getMusicPlayStateCount;
    private int getMusicPlayXMLYStateCount;
    private ImageView xmly_music_sound_img, xmly_music_collection_img,
            xmly_music_download_img, xmly_music_mode_img,
            xmly_music_play_pause_ok_img;
    private AlwaysMarqueeTextView xmly_music_title;
    private boolean isOSD;
    private View xmly_space_view;
    /**
     * Last volume value sent to the device, from whichever volume bar or key event set it most
     * recently.
     */
    private int spvalue;
    /**
     * Blocks a second sendVoice call while a broadcast is running. It is set only when at least
     * one send thread starts, and cleared by the send threads, by back and by onDestroy.
     */
    private boolean isSendingVoice = false;
    /**
     * Offline devices of the group currently selected in the broadcast dialog. The adapter's
     * getView fills it on the main thread, and StartCameraPPPP walks it on a worker thread, hence
     * the synchronized wrapper.
     */
    final List<DeviceInfo> reConDeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());

    /**
     * Holds the value reported by the device. setPlayModeView maps it to an icon, and a tap on
     * music_mode_img requests the next value in the cycle 2 → 0 → 1 → 3 → 2.
     */
    private int playMode; // 0顺序播放，1 单曲播放，2单曲循环，3 随机；
    private int playXMLYMode; // 0顺序播放，1 单曲播放，2单曲循环，3 随机；

    /**
     * Handler case 996 and the play/pause button also treat 3 and 4 as playing. Any value other
     * than 0 to 4 leaves the icon and isNetWorkMusicPause untouched.
     */
    private int playXMLYState; // 0是播放，1是停止播放，2是播放结束
    /**
     * True while a history list request is in flight, so repeated triggers don't clear and refill
     * mXMLYMusicList twice at once. The history callback clears it on failure or on the end
     * marker.
     */
    private boolean isGetingMusicListData;
    public DeviceMusicInfo mCurrentPlayXMLYMusicInfo;
    private int musicTimeTaskGetDataCount;
    /**
     * Read by the timer task: while true, the local play position is not advanced between status
     * replies. Handler case 5 sets it from the reported play state.
     */
    private boolean isMusicPause = true; // true是暂停，false是播放
    private boolean isNetWorkMusicPause = true;

    /**
     * Built during construction on the main thread, so handleMessage runs there. Device callbacks,
     * the timer task and the activity's own code post integer codes here instead of touching views
     * directly. Some codes only request data, and the matching reply then posts another code that
     * draws it.
     */
    Handler mBtHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // The device's own mode picks the tab: 1 shows the Bluetooth panel, 2 the
                    // local list and 3 the network list. The tab is switched only when it is not
                    // already active, but the data below is refreshed on every reply.
                    switch (mCurDeviceBlueToothSystemInfo.getMode()) {
                        case 1: // 蓝牙
                            if (mDeviceInfo.getgSupportUartBt() == 1) {
                                if (!isBtPanel) {
                                    music_ll.setSelected(false);
                                    bluetooth_ll.setSelected(true);
                                    voice_ll.setSelected(false);
                                    network_music_ll.setSelected(false);
                                    isMusicPanel = false;
                                    isBtPanel = true;
                                    isSoundPanel = false;
                                    isNetWorkMusic = false;
                                    music_collection_img.setVisibility(View.GONE);
                                    music_download_img.setVisibility(View.GONE);
                                    panelSwitch(SHOW_BT_PLAY);
                                }

                                // A flag of 1 shows the connected text. Any other value shows the
                                // not-connected text.
                                if (mCurDeviceBlueToothSystemInfo.getFgBtConn() == 1) {
                                    bt_connet_status_tv
                                            .setText(getString(R.string.VelbeVoJie));
                                } else {
                                    bt_connet_status_tv
                                            .setText(getString(R.string.MeiYouLianJie));
                                }
                            }
                            break;
                        case 2: // 本地
                            if (mDeviceInfo.getgSupportUartBt() == 1) {
                                if (!isMusicPanel) {
                                    music_ll.setSelected(true);
                                    bluetooth_ll.setSelected(false);
                                    voice_ll.setSelected(false);
                                    network_music_ll.setSelected(false);
                                    isMusicPanel = true;
                                    isBtPanel = false;
                                    isSoundPanel = false;
                                    isNetWorkMusic = false;
                                    isClickMusic_ll = true;
                                    music_lib_tv
                                            .setText(getString(R.string.YinLeBoFangLieBiao));
                                    panelSwitch(SHOW_MUSIC_LIST);
                                }

                                // Clearing the list and page before asking again makes case 1
                                // rebuild the list from the first page instead of appending a
                                // second copy.
                                mMusicList.clear();
                                page = 0;
                                music_voice_seekbar
                                        .setProgress(mCurDeviceBlueToothSystemInfo
                                                .getbVol());
                                // The two replies may come back in either order. Case 5 marks the
                                // playing row in whatever list exists, and case 1 marks rows while
                                // parsing when the status is already known, so the highlight ends
                                // up right either way.
                                CPPPPIPCChannelManagement.getInstance()
                                        .getCurBtPlayMusicStatus(mDevUID);
                                CPPPPIPCChannelManagement.getInstance()
                                        .getBlueToothMusicList(mDevUID, page,
                                                ACTEGORY_GETSIZE);
                            }

                            break;

                        case 3: // 网络音乐
                            if (mDeviceInfo.getFgSupportMusicXMLY() == 1) {
                                if (!isNetWorkMusic) {
                                    music_ll.setSelected(false);
                                    bluetooth_ll.setSelected(false);
                                    voice_ll.setSelected(false);
                                    network_music_ll.setSelected(true);
                                    isNetWorkMusic = true;
                                    isMusicPanel = false;
                                    isBtPanel = false;
                                    isSoundPanel = false;
                                    music_lib_tv
                                            .setText(getString(R.string.YinLeKu));
                                    panelSwitch(SHOW_XMLY_MUSIC);
                                }

                                // Play status is fetched every time a mode-3 reply arrives. The
                                // history list is fetched only when no earlier request is still
                                // pending.
                                CPPPPIPCChannelManagement.getInstance()
                                        .getCurrentMusicPlayStatus(mDeviceInfo.UID);
                                if (!isGetingMusicListData) {
                                    isGetingMusicListData = true;
                                    mXMLYMusicList.clear();
                                    CPPPPIPCChannelManagement.getInstance()
                                            .getHistoryPlayList(mDevUID);
                                }
                            }
                            break;
                    }
                    break;

                // Posted by setBtPlayInputModeCallback on success. A tab click sends
                // setBtPlayInputMode; its confirmation lands here and asks for the system status
                // again; the reply returns as case 2, which loads that mode's data.
                case 3:
                    CPPPPIPCChannelManagement.getInstance().getBtPlaySystemStatus(mDevUID);
                    break;
                // Posted after selectBtPlayFile succeeds. The fresh track status that comes back
                // is drawn by case 5.
                case 4:
                    CPPPPIPCChannelManagement.getInstance().getCurBtPlayMusicStatus(mDevUID);
                    break;
                // Posted after setBtPlayMode succeeds. The new mode is reread only through the
                // status reply, which calls setPlayModeView in case 5. In Bluetooth mode the
                // system status is reread instead.
                case 107: // 设置模式
                    if (isMusicPanel) {
                        page = 0;
                        mMusicList.clear();
                        CPPPPIPCChannelManagement.getInstance().getCurBtPlayMusicStatus(mDevUID);
                        CPPPPIPCChannelManagement.getInstance().getBlueToothMusicList(
                                mDevUID, page, 5);
                    } else if (isBtPanel) {
                        CPPPPIPCChannelManagement.getInstance()
                                .getBtPlaySystemStatus(mDevUID);
                    }

                    break;
                // Posted by onScrollStateChanged when the list has been scrolled to its last
                // loaded row; the next page's rows are appended by case 1.
                case 404: // 加载下一页
                    page++;
                    CPPPPIPCChannelManagement.getInstance().getBlueToothMusicList(
                            mDevUID, page, ACTEGORY_GETSIZE);
                    break;
                // Auto-hide for the network volume bar. It is posted 10 s after the bar is toggled
                // or after a drag ends, and any drag movement removes the pending message.
                case 1000: {
                    if (UbiaApplication.getInstance()
                            .getVersionNameSub().equals("13")) {  // 商显版没有蓝牙播放
                        return;
                    }
                    if (xmly_voice_seek_bar_rel.isShown()) {
                        isShowXMLYVoiceBar = false;
                        xmly_voice_seek_bar_rel.setVisibility(View.GONE);
                        space_view.setVisibility(View.VISIBLE);
                        removeMessages(1000);
                    }
                    break;
                }

                // Posted by the timer task each second while local music plays. When current and
                // total seconds format the same, for example wCurrSec 200 of wSecNs 200, the track
                // has ended, so the device is asked which track is now current.
                case 1001: {
                    music_play_seekbar.setMax(mCurDeviceBlueToothMusicInfo.getwSecNs());
                    music_play_seekbar.setProgress(mCurDeviceBlueToothMusicInfo
                            .getwCurrSec());
                    String secToTime_1 = DateUtils
                            .secToTimeMinuteAndSecond(mCurDeviceBlueToothMusicInfo.getwCurrSec(),
                                    false);
                    String secToTime_2 = DateUtils
                            .secToTimeMinuteAndSecond(mCurDeviceBlueToothMusicInfo.getwSecNs(),
                                    false);
                    music_play_time_tv.setText(secToTime_1);
                    music_play_alltime_tv.setText(secToTime_2);
                    if (secToTime_1.equals(secToTime_2)) {
                        CPPPPIPCChannelManagement.getInstance().getCurBtPlayMusicStatus(mDevUID);
                    }
                    break;
                }
                // Network-music counterpart of 1001, driven by the same timer. It asks for a
                // status refresh when the played seconds reach the total.
                case 1002: {
                    xmly_music_play_seekbar.setMax(mCurrentPlayXMLYMusicInfo.getTotal_time_sec());
                    xmly_music_play_seekbar.setProgress(mCurrentPlayXMLYMusicInfo.getCur_play_sec());
                    String secToTime_1 =
                            DateUtils.secToTimeMinuteAndSecond(mCurrentPlayXMLYMusicInfo.getCur_play_sec(), false);
                    String secToTime_2 =
                            DateUtils.secToTimeMinuteAndSecond(mCurrentPlayXMLYMusicInfo.getTotal_time_sec(), false);
                    xmly_music_play_time_tv.setText(secToTime_1);
                    xmly_music_play_alltime_tv.setText(secToTime_2);
                    if (secToTime_1.equals(secToTime_2)) {
                        CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(
                                mDevUID);
                    }
                    break;
                }


                // Drawn after each successful status reply. Play state 1 counts as playing: it
                // clears isMusicPause so the timer advances the bar, and it shows the pause icon.
                // Any other state stops the timer's advance.
                case 5:
                    if (mCurDeviceBlueToothMusicInfo.getPlayState() == 1) {

                        isMusicPause = false;
                    } else {
                        isMusicPause = true;
                    }
                    music_title.setText(mCurDeviceBlueToothMusicInfo
                            .getSongName());
                    music_play_seekbar.setMax(mCurDeviceBlueToothMusicInfo
                            .getwSecNs());
                    music_play_seekbar.setProgress(mCurDeviceBlueToothMusicInfo
                            .getwCurrSec());
                    music_play_time_tv
                            .setText(DateUtils.secToTimeMinuteAndSecond(
                                    mCurDeviceBlueToothMusicInfo.getwCurrSec(),
                                    false));
                    music_play_alltime_tv
                            .setText(DateUtils.secToTimeMinuteAndSecond(
                                    mCurDeviceBlueToothMusicInfo.getwSecNs(),
                                    false));
                    if (mCurDeviceBlueToothMusicInfo.getPlayState() == 1) {// 暂停
                        music_play_pause_ok_img
                                .setImageResource(R.drawable.music_pause);
                    } else { // 播放
                        music_play_pause_ok_img
                                .setImageResource(R.drawable.music_play);
                    }

                    // A row is marked when its track id equals the device's current index, so the
                    // list ids and the reported index must use the same numbering. Every other row
                    // is unmarked.
                    for (DeviceMusicInfo g : mMusicList) {
                        if (g.getTrack_id() == mCurDeviceBlueToothMusicInfo
                                .getCurIndex()) {
                            g.isCurPlaying = true;
                        } else {
                            g.isCurPlaying = false;
                        }
                    }
                    mBtMusicListAdapter.notifyDataSetChanged();
                    setPlayModeView(mCurDeviceBlueToothMusicInfo.getPlayOrder());
                    break;

                // msg.obj is the shared mBtLisStr holding one page's complete JSON array,
                // assembled in getBlueToothMusicListCallback.
                case 1:
                    StringBuffer strAlbum = (StringBuffer) msg.obj;
                    if (strAlbum != null) {
                        try {
                            JSONArray mJSONArray = new JSONArray(
                                    strAlbum.toString());
                            for (int i = 0; i < mJSONArray.length(); i++) {
                                JSONObject mJSONObject = (JSONObject) mJSONArray
                                        .get(i);
                                DeviceMusicInfo mDeviceMusicInfo = new DeviceMusicInfo();
                                int id = mJSONObject.getInt("id");
                                mDeviceMusicInfo.setTrack_id(id);

                                String songInfo = mJSONObject.getString("name");
                                // The name is cut at its last dot, so "song.mp3" shows as "song".
                                // A name without any dot shows as an empty string.
                                int charIndex = songInfo.lastIndexOf(".");
                                String songName = "";
                                if (charIndex >= 0) {
                                    songName = songInfo.substring(0, charIndex);
                                }
                                mDeviceMusicInfo.setSongName(songName);
                                if (mCurDeviceBlueToothMusicInfo != null && id == mCurDeviceBlueToothMusicInfo
                                        .getCurIndex()) {
                                    mDeviceMusicInfo.isCurPlaying = true;
                                }
                                mMusicList.add(mDeviceMusicInfo);
                            }
                            mBtMusicListAdapter
                                    .setData(mMusicList);
                            // Resetting the byte buffer's position and emptying the string here
                            // lets the next page's chunks start from an empty buffer.
                            mBtListStrByte.clear();
                            mBtListStrByte.position(0);
                            mBtLisStr.delete(0, mBtLisStr.length());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Posted when a seek request fails. The bar and time label are put back to the
                // last known second.
                case 104: {

                    music_play_seekbar.setProgress(mCurDeviceBlueToothMusicInfo
                            .getwCurrSec());
                    music_play_time_tv
                            .setText(DateUtils.secToTimeMinuteAndSecond(
                                    mCurDeviceBlueToothMusicInfo.getwCurrSec(),
                                    false));
                    break;
                }
                // Posted after a DeviceMusicInfo status reply. It refreshes the playing row, the
                // download and favourite icons, the progress bar and the play mode icon from that
                // object.
                case 994: // 获得当前播放歌曲的信息
                    if (mCurrentPlayXMLYMusicInfo != null) {
                        for (DeviceMusicInfo g : mXMLYMusicList) {
                            if (g.getTrack_id() == mCurrentPlayXMLYMusicInfo.getTrack_id()) {
                                g.isCurPlaying = true;
                            } else {
                                g.isCurPlaying = false;
                            }
                        }
                        // Download state 1 shows the pressed download icon. Every other state
                        // shows the plain one.
                        if (mCurrentPlayXMLYMusicInfo.getDownloadedState() == 1) {
                            // 表示已经下载完成
                            xmly_music_download_img.setImageResource(R.drawable.music_details_download_press);
                        } else {
                            xmly_music_download_img.setImageResource(R.drawable.music_details_download);
                        }
                        xmly_music_title.setText(mCurrentPlayXMLYMusicInfo.getSongName());
                        xmly_music_play_seekbar.setMax(mCurrentPlayXMLYMusicInfo.getTotal_time_sec());
                        xmly_music_play_seekbar.setProgress(mCurrentPlayXMLYMusicInfo.getCur_play_sec());
                        xmly_music_play_time_tv.setText(DateUtils.secToTimeMinuteAndSecond(
                                mCurrentPlayXMLYMusicInfo.getCur_play_sec(), false));
                        xmly_music_play_alltime_tv
                                .setText(DateUtils.secToTimeMinuteAndSecond(
                                        mCurrentPlayXMLYMusicInfo.getTotal_time_sec(), false));

                        // The favourite icon follows only this reported flag. A favourite toggle
                        // shows up after the next status reply, which the five-second poll brings.
                        if (mCurrentPlayXMLYMusicInfo.isCollection()) {
                            xmly_music_collection_img.setImageResource(R.drawable.music_details_love_press);
                        } else {
                            xmly_music_collection_img.setImageResource(R.drawable.music_details_love);
                        }
                        mXMLYMusicAdapter.notifyDataSetChanged();
                        setXMLYPlayModeView(mCurrentPlayXMLYMusicInfo.getPlayMode()); // 设置播放模式
                    }

                    break;
                case 993:
                    xmly_music_play_seekbar.setProgress(mCurrentPlayXMLYMusicInfo.getCur_play_sec());
                    xmly_music_play_time_tv.setText(DateUtils.secToTimeMinuteAndSecond(
                            mCurrentPlayXMLYMusicInfo.getCur_play_sec(), false));
                    break;

                // Posted once the whole history list has arrived. The first row matching the
                // current track is marked, and the list is only then handed to the adapter.
                case 997:
                    if (mCurrentPlayXMLYMusicInfo != null) {
                        for (DeviceMusicInfo g : mXMLYMusicList) {
                            if (g.getTrack_id() == mCurrentPlayXMLYMusicInfo.getTrack_id()) {
                                g.isCurPlaying = true;
                                break;
                            }
                        }
                    }
                    mXMLYMusicAdapter.setData(mXMLYMusicList);
                    break;
                case 998:
                    CPPPPIPCChannelManagement.getInstance().getBtPlaySystemStatus(mDevUID);
                    break;
                case 999: { // 关闭音量调节条
                    if (UbiaApplication.getInstance()
                            .getVersionNameSub().equals("13")) {  // 商显版没有蓝牙播放
                        return;
                    }
                    if (voice_seek_bar_rel.isShown()) {
                        isShowVoiceBar = false;
                        voice_seek_bar_rel.setVisibility(View.GONE);
                        space_view.setVisibility(View.VISIBLE);
                        removeMessages(999);
                    }
                    break;
                }

                // Posted 5000 ms after each successful status reply when none is pending. While
                // replies keep succeeding, the local status is therefore refreshed about every
                // five seconds.
                case 105:
                    if (getMusicPlayStateCount < Integer.MAX_VALUE) {
                        CPPPPIPCChannelManagement.getInstance().getCurBtPlayMusicStatus(mDevUID);
                        getMusicPlayStateCount++;
                    } else {
                        showToast(R.string.ShuJuYiChangQingZhongXJRYLJM);
                        getMusicPlayStateCount = 0;
                    }

                    break;

                // Same poll for the network player, kept alive by
                // getCurrentMusicPlayStatusCallback(int).
                case 995:
                    if (getMusicPlayXMLYStateCount < Integer.MAX_VALUE) {
                        CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(mDevUID);
                        getMusicPlayXMLYStateCount++;
                    } else {
                        showToast(R.string.ShuJuYiChangQingZhongXJRYLJM);
                        getMusicPlayXMLYStateCount = 0;
                    }
                    break;

                // Codes 101 and 102 are the shared success and failure toasts for favourite, play
                // mode and control replies.
                case 101:
                    showToast(R.string.CaoZuoChengGong);
                    break;
                case 102:
                    showToast(R.string.CaoZuoShiBai);
                    break;
                case 222:
                    showToast(R.string.CaoZuoShiBai);
                    break;
                // Posted when a network seek fails. The bar and label fall back to the last known
                // position.
                case 224:
                    xmly_music_play_seekbar.setProgress(mCurrentPlayXMLYMusicInfo.getCur_play_sec());
                    xmly_music_play_time_tv.setText(DateUtils.secToTimeMinuteAndSecond(
                            mCurrentPlayXMLYMusicInfo.getCur_play_sec(), false));
                    break;
                // Posted after every download reply. The history list and status are reloaded so
                // the download state icon shows the new state.
                case 1003:
                    getMusicListData();
                    CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(
                            mDevUID);
                    break;
                case 1004:
                    showToast(R.string.CaoZuoShiBai);
                    break;
                // Drawn from the int status reply, after playXMLYState has been stored.
                case 996:
                    if (playXMLYState == 0 || playXMLYState == 3 || playXMLYState == 4) { // 播放
                        xmly_music_play_pause_ok_img.setImageResource(R.drawable.music_pause);
                        isNetWorkMusicPause = false;
                    } else if (playXMLYState == 1 || playXMLYState == 2) { // 暂停
                        xmly_music_play_pause_ok_img.setImageResource(R.drawable.music_play);
                        isNetWorkMusicPause = true;
                    }
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_music);
        Random mRandom = new Random();
        // The device_uid extra is the only input. The same uid is passed to every device command
        // in this screen.
        mDevUID = getIntent().getStringExtra("device_uid");
        mDeviceInfo = MainCameraFragment.getexistDevice(mDevUID);
        mXiMaLaYaCollectionAlbumList = (List<XiMaLaYaAlbum>) SerializableDataUtil
                .readCollectionAlbumObject(mDeviceInfo);
        // Requested before the views are built. The reply passes through the callback registered
        // in onResume and then message 2, which opens the panel for the device's current mode.
        CPPPPIPCChannelManagement.getInstance().getBtPlaySystemStatus(mDevUID);
        mAudioManager = (AudioManager) this
                .getSystemService(Context.AUDIO_SERVICE);
        int mMaxSystemVoice = mAudioManager.getStreamMaxVolume(UbiaUtil.getMasterStreamType(mAudioManager));// 获取系统最大音量
        mCurSystemVoice = mAudioManager.getStreamVolume(UbiaUtil.getMasterStreamType(mAudioManager));
        // Multiplying before dividing keeps the share for any maximum. With a maximum of 15,
        // system volume 10 gives a device volume of 170 and a Bluetooth volume of 10.
        mCurDeviceVoice = mCurSystemVoice * 255 / mMaxSystemVoice;
        // With a maximum of 15, system volume 7 gives 7 × 15 / 15 = 7 on the 0–15 Bluetooth scale.
        mCurBtVoice = mCurSystemVoice * 15 / mMaxSystemVoice;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 给callBack赋值
        setCallback();
        // Resuming refreshes only the active player's status, for example after returning from the
        // music library screens.
        if (isNetWorkMusic) {
            CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(mDeviceInfo.UID);
        }
        if (isMusicPanel) {
            CPPPPIPCChannelManagement.getInstance().getCurBtPlayMusicStatus(mDevUID);
        }
        // The history list is loaded on every resume when network music is supported, whichever
        // tab is showing.
        if (mDeviceInfo.getFgSupportMusicXMLY() == 1) {
            getMusicListData();
        }
        // Group names are read again from the database on each resume, so the list shows the
        // current groups after returning from the group screens.
        getGroupName();
        // Replaces any earlier device-state listener. State 2 marks the device connected and
        // online, and the dialog list is redrawn through runOnUiThread so the redraw runs on the
        // main thread whatever thread delivers the callback.
        DeviceInfoStateCallback_Manager.getInstance().setmCallback(new DeviceInfoStatecallbackInterface() {

            @Override
            public void DeviceInfoStatecallback(String uid, int state) {
                LogHelper.d("DeviceInfoStatecallback  uid:" + uid + "  state:" + state);
                if (state == 2) {
                    DeviceInfo md = MainCameraFragment.getexistDevice(uid);
                    if (md != null) {
                        md.connectionStatus = state;
                        md.online = true;
                    }
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (mSendBroadcastToDeviceAdapter != null) {
                                mSendBroadcastToDeviceAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Icons for the local player: 2 order, 0 single, 1 single_one, 3 random. Any other value
     * stores the mode but keeps the old icon.
     */
    private void setPlayModeView(int playOrder) {
        this.playMode = playOrder;
        if (playMode == 2) {
            music_mode_img.setImageResource(R.drawable.music_order);
        } else if (playMode == 0) {
            music_mode_img.setImageResource(R.drawable.music_single);
        } else if (playMode == 1) {
            music_mode_img.setImageResource(R.drawable.music_single_one);
        } else if (playMode == 3) {
            music_mode_img.setImageResource(R.drawable.music_random);
        }
    }

    /**
     * Icons for the network player: 0 order, 1 single, 2 single_one, 3 random.
     */
    private void setXMLYPlayModeView(int playOrder) {
        this.playXMLYMode = playOrder;
        if (playXMLYMode == 0) {
            xmly_music_mode_img.setImageResource(R.drawable.music_order);
        } else if (playXMLYMode == 1) {
            xmly_music_mode_img.setImageResource(R.drawable.music_single);
        } else if (playXMLYMode == 2) {
            xmly_music_mode_img.setImageResource(R.drawable.music_single_one);
        } else if (playXMLYMode == 3) {
            xmly_music_mode_img.setImageResource(R.drawable.music_random);
        }
    }

    /**
     * Clears the list before the request because the history callback appends one row per reply.
     * isGetingMusicListData blocks overlapping requests.
     */
    private void getMusicListData() {
        if (!isGetingMusicListData) {
            isGetingMusicListData = true;
            mXMLYMusicList.clear();
            CPPPPIPCChannelManagement.getInstance().getHistoryPlayList(mDeviceInfo.UID);
        }

    }

    /**
     * Registers the one listener the music callback singleton holds, replacing the previous one;
     * onDestroy sets it to null. Only some of its methods act. Those that do store results in
     * fields and post codes to mBtHandler instead of touching views.
     */
    public void setCallback() {
        XiMaLaYaMusicCallback.getInstance().setCallback(new XiMaLaYaMusicInterface() {
            @Override
            public void getMusicCategoryListCallback(boolean isSuccess, boolean isEnd,
                                                     byte[] mData) {
            }

            @Override
            public void getMusicTagCallback(boolean isSuccess, boolean isEnd, byte[] mData) {
            }

            @Override
            public void getMusicAlbumListCallback(boolean isSuccess, boolean isEnd,
                                                  byte[] mData) {
            }

            @Override
            public void getAlbumVoiceFileListCallback(boolean isSuccess, boolean isEnd,
                                                      byte[] mData) {
            }

            @Override
            public void getMusicListCallback(boolean isSuccess, boolean isEnd, byte[] mData) {
            }

            @Override
            public void getSongListCallback(boolean isSuccess, boolean isEnd, byte[] mData) {
            }

            @Override
            public void getCurrentMusicPlayStatusCallback(int status) {
                // Besides drawing the state through 996, this keeps the five-second network status
                // poll going, scheduling 995 only when none is queued.
                playXMLYState = status;
                mBtHandler.sendEmptyMessage(996);
                if (!mBtHandler.hasMessages(995)) {
                    mBtHandler.sendEmptyMessageDelayed(995, 5000);
                }

            }

            @Override
            public void controlMusicPlayStatusCallback(boolean isSuccess) {
                // A successful play, pause or skip is followed by a status request, so the icon
                // and title change only when that reply arrives.
                if (isSuccess) {
                    CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(
                            mDevUID);
                } else {
                    mBtHandler.sendEmptyMessage(102);
                }
            }

            @Override
            public void controlMusicPlayStatusWithTimeCallback(boolean isSuccess) {
                // Only a failed network seek reports back: a failure toast, then the bar is reset
                // to the last known position.
                if (!isSuccess) {
                    mBtHandler.sendEmptyMessage(222);
                    mBtHandler.sendEmptyMessage(224);
                }
            }

            @Override
            public void getCurrentMusicPlayStatusCallback(
                    DeviceMusicInfo mDeviceMusicInfo) {
                // The object is kept as is. The timer task later advances its cur_play_sec in
                // place.
                mCurrentPlayXMLYMusicInfo = mDeviceMusicInfo;
                mBtHandler.sendEmptyMessage(994);

            }

            @Override
            public void addFavoriteTrackCallback(boolean isSuccess) {
                if (isSuccess) {
                    mBtHandler.sendEmptyMessage(101);
                } else {
                    mBtHandler.sendEmptyMessage(102);
                }
            }

            @Override
            public void delFavoriteTrackCallback(boolean isSuccess) {
                if (isSuccess) {
                    mBtHandler.sendEmptyMessage(101);
                } else {
                    mBtHandler.sendEmptyMessage(102);
                }
            }

            @Override
            public void getLastTimePlayListCallback(boolean isSuccess, boolean isEnd,
                                                    DeviceMusicInfo mDeviceMusicInfo) {
            }

            @Override
            public void getHistoryPlayListCallback(boolean isSuccess, DeviceMusicInfo mDeviceMusicInfo, boolean isEnd) {
                // Rows arrive one per callback and are added to mXMLYMusicList off the main
                // thread. The adapter receives the list only on the end marker, through 997.
                if (!isSuccess) {
                    isGetingMusicListData = false;
                    mBtHandler.sendEmptyMessage(102);
                } else {
                    if (isEnd) {
                        isGetingMusicListData = false;
                        mBtHandler.sendEmptyMessage(997);
                    } else {
                        mXMLYMusicList.add(mDeviceMusicInfo);
                    }
                }
            }

            @Override
            public void delHistoryMusicCallback(boolean isSuccess) {
            }

            @Override
            public void delLastTimePlayListCallback(boolean isSuccess) {
            }

            @Override
            public void setMusicPlayModeCallback(boolean isSuccess) {
                if (isSuccess) {
                    CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(
                            mDevUID);
                } else {
                    mBtHandler.sendEmptyMessage(102);
                }
            }

            @Override
            public void getCategoryRecommendCallback(boolean isSuccess,
                                                     boolean isEnd, byte[] mData) {
            }

            @Override
            public void getCollectionMusicCallback(boolean issucceed,
                                                   boolean isend,
                                                   DeviceMusicInfo mDeviceMusicInfo) {
            }

            @Override
            public void searchMusicCallback(boolean issucceed, boolean isend,
                                            byte[] mData) {
            }

            @Override
            public void playHistoryMusicCallback(boolean isSuccess) {
            }

            @Override
            public void downLoadXMLYMusicCallback(boolean issucceed) {
                mBtHandler.sendEmptyMessage(1003);
                if (!issucceed) {
                    mBtHandler.sendEmptyMessage(1004);
                }
            }

            @Override
            public void getDownLoadMusicListCallback(boolean issucceed,
                                                     boolean isend, byte[] mData) {
            }

            @Override
            public void delDownLoadMusicCallback(boolean issucceed) {
            }

            @Override
            public void getDownLoadMusicStatusCallback(boolean issucceed,
                                                       boolean isend, byte[] mData) {
            }

            @Override
            public void getBlueToothMusicListCallback(boolean isSceccss,
                                                      boolean isend, byte[] mData) {
                // Chunks are appended to the direct buffer until isend. The final chunk is added,
                // the filled part is copied out and decoded, and the shared StringBuffer is posted
                // as message 1. For example, chunks of 1000 and 300 bytes give a 1300-byte string.
                if (isSceccss) {
                    if (isend) {
                        mBtListStrByte.put(mData);
                        // put advances the position, so position() equals the number of bytes
                        // received since the last reset. The buffer is then rewound to read them
                        // back from 0.
                        byte[] bs = new byte[mBtListStrByte.position()];
                        mBtListStrByte.position(0);
                        mBtListStrByte.get(bs, 0, bs.length);
                        mBtLisStr.append(StringUtils.getStringFromByte(bs));
                        Message msg = mBtHandler.obtainMessage(1);
                        msg.obj = mBtLisStr;
                        mBtHandler.sendMessage(msg);
                    } else {
                        mBtListStrByte.put(mData);
                    }
                }

            }

            @Override
            public void getCurBtPlayMusicStatusCallback(boolean issucceed,
                                                        DeviceBlueToothMusicInfo mDeviceBlueToothMusicInfo) {
                // A successful reply replaces the current track state, draws it through case 5 and
                // keeps the five-second poll (105) alive. A failed reply changes nothing.
                if (issucceed) { // 获取当前播放歌曲的信息成功
                    mCurDeviceBlueToothMusicInfo = mDeviceBlueToothMusicInfo;
                    mBtHandler.sendEmptyMessage(5);
                    if (!mBtHandler.hasMessages(105)) {
                        mBtHandler.sendEmptyMessageDelayed(105, 5000);
                    }
                }
            }

            @Override
            public void getBtPlaySystemStatusCallback(boolean issucceed,
                                                      DeviceBlueToothSystemInfo mDeviceBlueToothSystemInfo) {
                // Each successful system-status reply goes to case 2, which may switch tabs.
                if (issucceed) {// 获取设备蓝牙播放的系统状态成功、获取设备当前的播放界面
                    mCurDeviceBlueToothSystemInfo = mDeviceBlueToothSystemInfo;
                    mBtHandler.sendEmptyMessage(2);
                }
            }

            @Override
            public void setBtPlayVoiceCallback(boolean issucceed) {
            }

            @Override
            public void setBtPlayModeCallback(boolean isSucceed) {
                // The mode change is only confirmed here. Case 107 then fetches the status that
                // carries the new mode.
                if (isSucceed) {
                    mBtHandler.sendEmptyMessage(107);
                } else {
                    mBtHandler.sendEmptyMessage(102);
                }
            }

            @Override
            public void setBtPlayInputModeCallback(boolean issucceed) {
                // A confirmed input-mode change is followed by a new system status request through
                // case 3.
                if (issucceed) {
                    mBtHandler.sendEmptyMessage(3);
                }
            }

            @Override
            public void controlBtPlayModeCallback(boolean issucceed) {
                // After a successful previous, next, play or pause command, the track status is
                // fetched again, and case 5 redraws title, bar and icon.
                if (issucceed) {// 如果播放设备成功，重新获取当前播放歌曲的信息
                    CPPPPIPCChannelManagement.getInstance().getCurBtPlayMusicStatus(
                            mDevUID);
                } else {
                    mBtHandler.sendEmptyMessage(102);
                }
            }

            @Override
            public void selectBtPlayFileCallback(boolean issucceed) {
                // Nothing is posted when selecting a file fails, so the row marked in onItemClick
                // stays marked.
                if (issucceed) {
                    mBtHandler.sendEmptyMessage(4);
                }

            }

            @Override
            public void setBtPlayProgressCallback(boolean issucceed) {
                // A failed local seek shows a toast and puts the bar back to the last reported
                // second.
                if (!issucceed) {
                    mBtHandler.sendEmptyMessage(102);
                    mBtHandler.sendEmptyMessage(104);
                }
            }

            @Override
            public void playXMLYAlbumCallback(boolean issucceed) {
                // Starting an album gives no track details itself. The status request fills
                // mCurrentPlayXMLYMusicInfo through 994.
                if (issucceed) {
                    CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(
                            mDevUID);
                }
            }

        });
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // 设置标题
        back = (ImageView) findViewById(R.id.back);
        // The views must exist before the feature branches below and the listeners that reference
        // them.
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.BenDiYinLe));
        music_title = (AlwaysMarqueeTextView) findViewById(R.id.music_title_tv);
        music_singer = (TextView) findViewById(R.id.music_singer_tv);
        // 播放列表
        bt_catory_tv = (TextView) findViewById(R.id.bt_catory_tv);
        // 音乐库
        music_lib_tv = (TextView) findViewById(R.id.music_lib_tv);
        // 音乐列表
        music_list = (ListView) findViewById(R.id.music_list);

        // 音频播放列表
        voice_device_list = (ListView) findViewById(R.id.voice_device_list);

        // The network list uses a second BtMusicListAdapter put in XMLY mode. Both lists share
        // onItemClick, which tells them apart by parent id.
        xmly_music_list = (ListView) findViewById(R.id.xmly_music_list);
        mXMLYMusicAdapter = new BtMusicListAdapter(this);
        xmly_music_list.setAdapter(mXMLYMusicAdapter);
        mXMLYMusicAdapter.setisXMLY(true);
        xmly_music_list.setOnItemClickListener(this);

        music_list.setOnItemClickListener(this);
        // Only the local list pages through the scroll listener. The network history arrives
        // complete.
        music_list.setOnScrollListener(this);

        bntRecord = (Button) findViewById(R.id.bntRecord);
        // 播放底部面板
        music_collection_img = (ImageView) findViewById(R.id.music_collection_img);
        music_download_img = (ImageView) findViewById(R.id.music_download_img);
        music_mode_img = (ImageView) findViewById(R.id.music_mode_img);
        music_sound_img = (ImageView) findViewById(R.id.music_sound_img);
        music_voice_seekbar = (SeekBar) findViewById(R.id.music_voice_seekbar);
        play_last_ll = (LinearLayout) findViewById(R.id.play_last_ll);
        play_pause_ok_ll = (LinearLayout) findViewById(R.id.play_pause_ok_ll);
        play_next_ll = (LinearLayout) findViewById(R.id.play_next_ll);
        music_play_seekbar = (MySeekbar) findViewById(R.id.music_play_seekbar);
        music_play_time_tv = (TextView) findViewById(R.id.music_play_time_tv);
        music_play_alltime_tv = (TextView) findViewById(R.id.music_play_alltime_tv);
        // 选择面板
        music_ll = (LinearLayout) findViewById(R.id.music_ll);
        bluetooth_ll = (LinearLayout) findViewById(R.id.bluetooth_ll);
        voice_ll = (LinearLayout) findViewById(R.id.voice_ll);
        music_icon_img = (ImageView) findViewById(R.id.music_icon_img);

        bt_voice_broadcast_ll = (LinearLayout) findViewById(R.id.bt_voice_broadcast_ll);

        bt_music_play_panel_ll = (LinearLayout) findViewById(R.id.bt_music_play_panel_ll);

        xmly_music_play_panel_ll = (LinearLayout) findViewById(R.id.xmly_music_play_panel_ll);
        music_list_rel = (RelativeLayout) findViewById(R.id.music_list_rel);
        ll = (LinearLayout) findViewById(R.id.ll);
        // 蓝牙播放
        bt_play_panel_ll = (LinearLayout) findViewById(R.id.bt_play_panel_ll);
        control_bt_play_img = (ImageView) findViewById(R.id.control_bt_play_img);
        control_bt_play_img.setOnClickListener(this);
        bt_device_name_edt = (EditText) findViewById(R.id.bt_device_name_edt);
        bt_device_pwd_edt = (EditText) findViewById(R.id.bt_device_pwd_edt);
        bt_sound_close_img = (ImageView) findViewById(R.id.bt_sound_close_img);
        bt_sound_close_img.setOnClickListener(this);
        bt_voice_seekbar = (SeekBar) findViewById(R.id.bt_voice_seekbar);
        bt_sound_open_img = (ImageView) findViewById(R.id.bt_sound_open_img);
        bt_sound_open_img.setOnClickListener(this);
        bt_play_last_ll = (LinearLayout) findViewById(R.id.bt_play_last_ll);
        bt_play_last_ll.setOnClickListener(this);
        bt_play_pause_ok_ll = (LinearLayout) findViewById(R.id.bt_play_pause_ok_ll);
        bt_play_pause_ok_ll.setOnClickListener(this);
        bt_play_next_ll = (LinearLayout) findViewById(R.id.bt_play_next_ll);
        bt_play_next_ll.setOnClickListener(this);
        bt_play_seekbar = (SeekBar) findViewById(R.id.bt_play_seekbar);
        music_play_pause_ok_img = (ImageView) findViewById(R.id.music_play_pause_ok_img);
        sound_close_img = (ImageView) findViewById(R.id.sound_close_img);
        sound_close_img.setOnClickListener(this);
        sound_open_img = (ImageView) findViewById(R.id.sound_open_img);
        sound_open_img.setOnClickListener(this);
        sound_seekbar = (SeekBar) findViewById(R.id.send_sound_seekbar);
        music_lib_img = (ImageView) findViewById(R.id.music_lib_img);
        // The broadcast volume ranges 0–255 and starts at 200. sendVoice passes it as one byte, so
        // 200 is sent as 0xC8.
        sound_seekbar.setMax(255);
        sound_seekbar.setProgress(200);
        talkVolume = 200;

        voice_seek_bar_rel = (RelativeLayout) findViewById(R.id.voice_seek_bar_rel);

        mBtMusicListAdapter = new BtMusicListAdapter(this);
        mBtVoiceDeviceAdapter = new BtVoiceDeviceAdapter(this);
        music_list.setAdapter(mBtMusicListAdapter);
        voice_device_list.setAdapter(mBtVoiceDeviceAdapter);
        voice_state = (ImageView) findViewById(R.id.voice_state);
        // The AnimationDrawable is started from a pre-draw listener, so start() runs when the view
        // draws. Returning true lets every draw proceed.
        if (voice_state != null) {
            final AnimationDrawable anim = (AnimationDrawable) voice_state
                    .getDrawable();
            ViewTreeObserver.OnPreDrawListener opdl = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    anim.start();
                    return true;
                }
            };
            voice_state.getViewTreeObserver().addOnPreDrawListener(opdl);
        }

        voice_reciprocal_txt = (TextView) findViewById(R.id.voice_reciprocal_txt);

        // getGroupName pushes names into mBtVoiceDeviceAdapter, so this call must stay after that
        // adapter is created above.
        getGroupName();
        mBtVoiceDeviceAdapter.setData(mSendBroadcastDevice);
        mBtVoiceDeviceAdapter.setBtVoiceAddDeviceInterface(this);

        // 占位view
        space_view = findViewById(R.id.space_view);

        network_music_ll = (LinearLayout) findViewById(R.id.network_music_ll);

        music_ll.setSelected(true);
        music_lib_tv.setText(getString(R.string.YinLeBoFangLieBiao));

        xmly_voice_seek_bar_rel = (RelativeLayout) findViewById(R.id.xmly_voice_seek_bar_rel);
        xmly_music_title = (AlwaysMarqueeTextView) findViewById(R.id.xmly_music_title_tv);
        xmly_music_play_pause_ok_img = (ImageView) findViewById(R.id.xmly_music_play_pause_ok_img);
        xmly_music_collection_img = (ImageView) findViewById(R.id.xmly_music_collection_img);
        xmly_music_download_img = (ImageView) findViewById(R.id.xmly_music_download_img);
        xmly_music_mode_img = (ImageView) findViewById(R.id.xmly_music_mode_img);
        xmly_music_sound_img = (ImageView) findViewById(R.id.xmly_music_sound_img);
        xmly_music_voice_seekbar = (SeekBar) findViewById(R.id.xmly_music_voice_seekbar);
        xmly_play_last_ll = (LinearLayout) findViewById(R.id.xmly_play_last_ll);
        xmly_play_pause_ok_ll = (LinearLayout) findViewById(R.id.xmly_play_pause_ok_ll);
        xmly_play_next_ll = (LinearLayout) findViewById(R.id.xmly_play_next_ll);
        xmly_music_play_seekbar = (SeekBar) findViewById(R.id.xmly_music_play_seekbar);
        xmly_music_play_time_tv = (TextView) findViewById(R.id.xmly_music_play_time_tv);
        xmly_music_play_alltime_tv = (TextView) findViewById(R.id.xmly_music_play_alltime_tv);

        // 占位view
        xmly_space_view = findViewById(R.id.xmly_space_view);

        xmly_music_collection_img.setOnClickListener(this);
        xmly_music_download_img.setOnClickListener(this);
        xmly_music_mode_img.setOnClickListener(this);
        xmly_music_sound_img.setOnClickListener(this);
        xmly_play_last_ll.setOnClickListener(this);
        xmly_play_pause_ok_ll.setOnClickListener(this);
        xmly_play_next_ll.setOnClickListener(this);
        xmly_music_voice_seekbar.setMax(255);
        // Starts at the speaker volume stored in the device record. It is set again with the same
        // value further down.
        xmly_music_voice_seekbar.setProgress(mDeviceInfo.speakervolume);

        bt_connet_status_tv = (TextView) findViewById(R.id.bt_connet_status_tv);

        // 根据不同的界面显示不同的ui

        if (UIFuntionUtil.showBtMusicImg()) {
            music_lib_img.setVisibility(View.VISIBLE);
            music_lib_img.setOnClickListener(this);
            music_lib_tv.setVisibility(View.GONE);
        } else {
            music_lib_tv.setVisibility(View.VISIBLE);
            music_lib_img.setVisibility(View.GONE);
        }

        /**
         * 根据不同的界面显示相应的控件
         */
        if (mDeviceInfo.getgSupportUartBt() != 1
                && mDeviceInfo.getFgSupportMusicXMLY() != 1) {  // 既不支持蓝牙，也不支持网络音乐
            // Neither Bluetooth nor network music is supported: only the voice broadcast tab stays
            // visible and selected. This branch starts no play-time timer.
            music_list.setVisibility(View.GONE);
            bt_music_play_panel_ll.setVisibility(View.GONE);
            bt_play_panel_ll.setVisibility(View.GONE);
            music_ll.setVisibility(View.GONE);
            bluetooth_ll.setVisibility(View.GONE);
            network_music_ll.setVisibility(View.GONE);
            // 网络音乐面板 下面添加的 面板
            xmly_music_list.setVisibility(View.GONE);
            xmly_music_play_panel_ll.setVisibility(View.GONE);

            // 本地音乐列表
            music_lib_tv.setVisibility(View.GONE);
            // 蓝牙音频播放
            voice_device_list.setVisibility(View.VISIBLE);
            bt_voice_broadcast_ll.setVisibility(View.VISIBLE);

            voice_ll.setSelected(true);
            music_ll.setSelected(false);
            bluetooth_ll.setSelected(false);
            voice_ll.setSelected(true);
            network_music_ll.setSelected(false);
            isMusicPanel = false;
            isBtPanel = false;
            isSoundPanel = true;
            isNetWorkMusic = false;
            panelSwitch(SHOW_VOICE_BROADCAST);
            isMusicPanel = false;
            isNetWorkMusic = false;
            isBtPanel = false;

        } else if (mDeviceInfo.getgSupportUartBt() != 1
                && mDeviceInfo.getFgSupportMusicXMLY() == 1) {  // 只支持网络音乐

            // Network music only: the Bluetooth and local views are hidden, the network tab
            // becomes active, and the timer starts.
            music_list.setVisibility(View.GONE);
            bt_music_play_panel_ll.setVisibility(View.GONE);
            bt_play_panel_ll.setVisibility(View.GONE);
            music_ll.setVisibility(View.GONE);
            bluetooth_ll.setVisibility(View.GONE);
            // 网络音乐面板 下面添加的 面板
            xmly_music_list.setVisibility(View.VISIBLE);
            xmly_music_play_panel_ll.setVisibility(View.VISIBLE);

            network_music_ll.setVisibility(View.VISIBLE);
            network_music_ll.setSelected(true);
            music_lib_tv.setText(getString(R.string.YinLeKu));
            isMusicPanel = false;
            isNetWorkMusic = true;
            isBtPanel = false;
            title.setText(getString(R.string.WangLuoYinLe));
            // The timer ticks every 1000 ms from the start. It is cancelled in onDestroy.
            mTimer = new Timer();
            mMusicPlaySecTimeTask = new MusicPlaySecTimeTask();
            mTimer.schedule(mMusicPlaySecTimeTask, 0, 1000);
        } else if (mDeviceInfo.getgSupportUartBt() == 1
                && mDeviceInfo.getFgSupportMusicXMLY() != 1) {
            // Bluetooth without network music: the local list and player are shown. The Bluetooth
            // tab is hidden for version "13".
            music_list.setVisibility(View.VISIBLE);
            bt_music_play_panel_ll.setVisibility(View.VISIBLE);
            bt_play_panel_ll.setVisibility(View.GONE);
            music_ll.setVisibility(View.VISIBLE);

            // 版本 13 不需要左下角的蓝牙功能
            if (UbiaApplication.getInstance()
                    .getVersionNameSub().equals("13")) {
                bluetooth_ll.setVisibility(View.GONE);
            } else {
                bluetooth_ll.setVisibility(View.VISIBLE);
            }

            // 网络音乐面板 下面添加的 面板
            xmly_music_list.setVisibility(View.GONE);
            xmly_music_play_panel_ll.setVisibility(View.GONE);
            network_music_ll.setVisibility(View.GONE);
            music_lib_tv.setText(getString(R.string.YinLeBoFangLieBiao));

            mTimer = new Timer();
            mMusicPlaySecTimeTask = new MusicPlaySecTimeTask();
            mTimer.schedule(mMusicPlaySecTimeTask, 0, 1000);
        } else {
            // Both features are supported: the layout keeps its defaults and only the timer is
            // started.
            mTimer = new Timer();
            mMusicPlaySecTimeTask = new MusicPlaySecTimeTask();
            mTimer.schedule(mMusicPlaySecTimeTask, 0, 1000);
        }
        /**
         * 设置按钮监听器
         */
        back.setOnClickListener(this);
        music_lib_tv.setOnClickListener(this);
        music_collection_img.setOnClickListener(this);
        music_download_img.setOnClickListener(this);
        music_mode_img.setOnClickListener(this);
        music_sound_img.setOnClickListener(this);

        play_last_ll.setOnClickListener(this);
        play_pause_ok_ll.setOnClickListener(this);
        play_next_ll.setOnClickListener(this);

        music_ll.setOnClickListener(this);
        bluetooth_ll.setOnClickListener(this);
        network_music_ll.setOnClickListener(this);
        voice_ll.setOnClickListener(this);

        // The local volume bar uses the 0–15 scale of mCurBtVoice and setBtPlayVoice.
        music_voice_seekbar.setMax(15);
        xmly_music_voice_seekbar.setMax(255);
        xmly_music_voice_seekbar.setProgress(mDeviceInfo.speakervolume);
        xmly_music_play_seekbar
                .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The seek is sent when the finger lifts. With no network track known, the
                        // bar snaps back to 0 and nothing is sent.
                        if (mCurrentPlayXMLYMusicInfo != null) {
                            CPPPPIPCChannelManagement
                                    .getInstance()
                                    .controlMusicPlayStatusWithTime(
                                            mDevUID, seekBar.getProgress());
                        } else {
                            seekBar.setProgress(0);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                    }
                });

        xmly_music_voice_seekbar
                .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Lifting the finger sends the new speaker volume and schedules the bar to
                        // hide 10 s later.
                        mBtHandler.sendEmptyMessageDelayed(1000, 10000);
                        CPPPPIPCChannelManagement
                                .getInstance()
                                .SetSpeakParam(mDeviceInfo.UID, seekBar.getProgress());
                        spvalue = seekBar.getProgress();
                    }

                    @Override
                    public void onStartTrackingTouch(
                            SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(
                            SeekBar seekBar, int progress,
                            boolean fromUser) {
                        // Any movement cancels the pending hide, so the bar stays open while it is
                        // being dragged.
                        mBtHandler.removeMessages(1000);
                    }
                });

        sound_seekbar
                .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // talkVolume follows the bar both while it moves and when it is released.
                        // The next broadcast uses it.
                        talkVolume = seekBar.getProgress();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        talkVolume = progress;
                    }
                });

        bt_play_seekbar
                .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                    }
                });

        bt_voice_seekbar
                .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                    }
                });

        music_voice_seekbar
                .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        // Dragging the local volume bar cancels the pending auto-hide (999).
                        mBtHandler.removeMessages(999);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        mBtHandler.sendEmptyMessageDelayed(999, 10000); // 10秒后关闭音量调节条
                        // The local volume is sent only when the drag ends, and then on the 0–15
                        // scale.
                        spvalue = seekBar.getProgress();
                        CPPPPIPCChannelManagement.getInstance().setBtPlayVoice(mDevUID,
                                spvalue);
                    }
                });

        // The time label follows the bar as it moves. The seek request is sent when the finger
        // lifts, with the position it lifts at. With no track info, the bar is reset to 0.
        music_play_seekbar
                .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        music_play_time_tv
                                .setText(DateUtils
                                        .secToTimeMinuteAndSecond(progress,
                                                false));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        if (mCurDeviceBlueToothMusicInfo == null) {
                            seekBar.setProgress(0);
                        } else {

                            CPPPPIPCChannelManagement.getInstance()
                                    .setBtPlayProgress(mDevUID,
                                            mCurDeviceBlueToothMusicInfo
                                                    .getCurIndex(),
                                            seekBar.getProgress());
                        }

                    }
                });

        rcChat_popup = findViewById(R.id.rcChat_popup);
        volume = (ImageView) findViewById(R.id.volume);
        send_voice_parent_rlayout = (RelativeLayout) findViewById(R.id.send_voice_parent_rlayout);
        send_voice_rlayout = (RelativeLayout) findViewById(R.id.send_voice_rlayout);
        send_voice_img = (ImageView) findViewById(R.id.send_voice_img);
        voice_time_lenght_txt = (TextView) findViewById(R.id.voice_time_lenght_txt);
        send_voice_data_img = (ImageView) findViewById(R.id.send_voice_data_img);
        voice_send_img = (ImageView) findViewById(R.id.voice_send_img);
        voice_send_img.setOnClickListener(this);
        timedown = (Chronometer) findViewById(R.id.timedown);
        // One file name serves the recorder, soundUse and sendVoice. The latter two read it from
        // /hq_100 under external storage.
        voiceName = "MySound.amr";
        mSensor = new SoundMeter();
        bntRecord.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int[] location = new int[2];
                // flag is 1 when idle and 2 while recording. A press starts recording only from
                // idle.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    playrecord = false;
                    // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
                    bntRecord.getLocationInWindow(location);
                    int btn_rc_Y = location[1];
                    int btn_rc_X = location[0];

                    if (flag == 1) {
                        // Recording needs the external storage directory. Without it the press
                        // shows a toast and flag stays 1.
                        if (!Environment.getExternalStorageDirectory().exists()) {
                            showToast("No SDCard");
                        } else {

                            System.out.println("2");
                            System.out.println(event.getY() + "..." + btn_rc_Y
                                    + "...." + event.getX() + "...."
                                    + btn_rc_X);
                            System.out.println("3");
                            rcChat_popup.setVisibility(View.GONE);

                            if (voice_state != null) {
                                voice_state.setVisibility(View.VISIBLE);
                            }
                            mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                }
                            }, 300);
                            // start begins the SoundMeter and its 300 ms amplitude poll, which
                            // moves the level icon.
                            start(voiceName);
                            timedown.setVisibility(View.GONE);
                            // Recording is limited to 60 s. The chronometer ticks once a second
                            // and stops the recorder when the count reaches 0.
                            initTimer(60);
                            timedown.start();
                            // Marks recording as active, so the release below finishes it even
                            // after the 60 s limit has already stopped the recorder.
                            flag = 2;

                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {


                    playrecord = false;

                    timedown.stop();
                    // Finishing a recording hides the popup views, stops the meter, returns to
                    // idle and rebuilds the playback bar from the new file.
                    if (flag == 2) {

                        rcChat_popup.setVisibility(View.GONE);

                        timedown.setVisibility(View.GONE);

                        if (voice_reciprocal_txt.getVisibility() == View.VISIBLE) {
                            voice_reciprocal_txt.setVisibility(View.GONE);
                        }
                        if (voice_state != null) {
                            voice_state.setVisibility(View.GONE);
                        }
                        stop();
                        flag = 1;
                        soundUse(voiceName);
                    } else {
                        stop();
                        endVoiceT = SystemClock.currentThreadTimeMillis();
                        flag = 1;
                        int time =
                                (int) ((endVoiceT - startVoiceT) / 1000);
                        voice_time_lenght_txt.setText(time + "''");
                        changeSendVoiceDataImg(time);
                    }
                }
                // Returning false leaves the event to the button's own touch handling.
                return false;
            }
        });
        // Shows a clip left from an earlier recording, if its file already exists.
        soundUse(voiceName);
    }

    /**
     * Clearing these flags makes any running playback or send loop stop after its current chunk.
     * The play-time timer, the status polls and the device callbacks set in onResume end here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimer.cancel();
        mBtHandler.removeCallbacksAndMessages(null);
        XiMaLaYaMusicCallback.getInstance().setCallback(null);
        DeviceInfoStateCallback_Manager.getInstance().setmCallback(null);
        playrecord = false;
        isSendvoice = false;
        isSendingVoice = false;
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the first collected album when no network track is known. Without collected albums it
     * only shows a toast.
     */
    public void playAlbumMusic() {
        if (mXiMaLaYaCollectionAlbumList != null
                && mXiMaLaYaCollectionAlbumList.size() > 0) {
            XiMaLaYaAlbum mXiMaLaYaAlbum = mXiMaLaYaCollectionAlbumList.get(0);
            // Devices with p2p version above 12 take a typed album request: a type flag of 0 sends
            // type 0 and any other flag sends type 2. Older devices get the plain request.
            if (mDeviceInfo.getP2pVersion() > 12) {
                if (mXiMaLaYaAlbum.getBaiduType() == 0) {
                    CPPPPIPCChannelManagement.getInstance().playXMLYAlbumWithDifType(
                            mDevUID, mXiMaLaYaAlbum.getAlbumID(), 0);
                } else {
                    CPPPPIPCChannelManagement.getInstance().playXMLYAlbumWithDifType(
                            mDevUID, mXiMaLaYaAlbum.getAlbumID(), 2);
                }

            } else {
                CPPPPIPCChannelManagement.getInstance().playXMLYAlbum(mDevUID,
                        mXiMaLaYaAlbum.getAlbumID());
            }
        } else {
            showToast(R.string.WuGeQu);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            /**
             *  蓝牙播放，上一首
             */
            case R.id.play_last_ll:
                // The local prev, next and play/pause buttons act only while the device reports
                // mode 2. Otherwise a tap does nothing.
                if (mCurDeviceBlueToothSystemInfo != null && mCurDeviceBlueToothSystemInfo.getMode() == 2) {
                    CPPPPIPCChannelManagement.getInstance().controlBtPlayMode(mDevUID, 3);
                }

                break;
            /**
             *  蓝牙播放，下一首
             */
            case R.id.play_next_ll:
                if (mCurDeviceBlueToothSystemInfo != null && mCurDeviceBlueToothSystemInfo.getMode() == 2) {
                    CPPPPIPCChannelManagement.getInstance().controlBtPlayMode(mDevUID, 4);
                }
                break;

            /**
             *  蓝牙播放，播放，暂停
             */
            case R.id.play_pause_ok_ll:
                if (mCurDeviceBlueToothSystemInfo != null && mCurDeviceBlueToothSystemInfo.getMode() == 2) {
                    // Reported state 1 sends control value 2, and state 0 sends value 1. Any other
                    // state, or no track info, sends nothing.
                    if (mCurDeviceBlueToothMusicInfo != null && mCurDeviceBlueToothMusicInfo.getPlayState() == 1) {
                        CPPPPIPCChannelManagement.getInstance().controlBtPlayMode(mDevUID, 2);
                    } else if (mCurDeviceBlueToothMusicInfo != null && mCurDeviceBlueToothMusicInfo.getPlayState() == 0) {
                        CPPPPIPCChannelManagement.getInstance().controlBtPlayMode(mDevUID, 1);
                    }
                }
                break;



            case R.id.music_lib_tv:
            case R.id.music_lib_img:  // 跳转到音乐库
                Intent mIntent;
                if (isNetWorkMusic) {
                    mIntent = new Intent(this, MusicLibraryScratchableLatexActivity.class);

                    // The first Intent is always replaced here by either the grid or the list
                    // library screen.
                    if (UIFuntionUtil.showGridViewMusic()) {
                        mIntent = new Intent(this,
                                MusicLibraryScratchableLatexActivity.class);
                    } else {
                        mIntent = new Intent(this, MusicLibraryActivity.class);
                    }
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("deviceInfo", mDeviceInfo);
                    mIntent.putExtras(mBundle);
                    startActivity(mIntent);
                } else if (isMusicPanel) {
                    // Opened for result with request code 1. onActivityResult rereads the
                    // collection albums whatever the result is.
                    mIntent = new Intent(this, BtMusicPlayListActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("deviceInfo", mDeviceInfo);
                    mIntent.putExtras(mBundle);
                    startActivityForResult(mIntent, 1);
                }

                break;
            case R.id.music_ll:
                music_ll.setSelected(true);
                bluetooth_ll.setSelected(false);
                voice_ll.setSelected(false);
                network_music_ll.setSelected(false);
                isMusicPanel = true;
                isBtPanel = false;
                isSoundPanel = false;
                isNetWorkMusic = false;
                isClickMusic_ll = true;
                music_lib_tv.setText(getString(R.string.YinLeBoFangLieBiao));
                // Tab values 2, 3 and 1 for local, network and Bluetooth match the modes that
                // message 2 maps back to the same panels. The tab switches at once, and the
                // device's reply later brings the screen in line with it.
                CPPPPIPCChannelManagement.getInstance().setBtPlayInputMode(mDevUID, 2);
                panelSwitch(SHOW_MUSIC_LIST);
                break;
            case R.id.network_music_ll:

                music_ll.setSelected(false);
                bluetooth_ll.setSelected(false);
                voice_ll.setSelected(false);
                network_music_ll.setSelected(true);
                isNetWorkMusic = true;
                isMusicPanel = false;
                isBtPanel = false;
                isSoundPanel = false;
                music_lib_tv.setText(getString(R.string.YinLeKu));
                CPPPPIPCChannelManagement.getInstance().setBtPlayInputMode(mDevUID, 3);
                CPPPPIPCChannelManagement.getInstance().getCurrentMusicPlayStatus(
                        mDeviceInfo.UID);
                panelSwitch(SHOW_XMLY_MUSIC);
                break;
            case R.id.bluetooth_ll:
                music_ll.setSelected(false);
                bluetooth_ll.setSelected(true);
                voice_ll.setSelected(false);
                network_music_ll.setSelected(false);
                isMusicPanel = false;
                isBtPanel = true;
                isSoundPanel = false;
                isNetWorkMusic = false;
                music_collection_img.setVisibility(View.GONE);
                music_download_img.setVisibility(View.GONE);
                CPPPPIPCChannelManagement.getInstance().setBtPlayInputMode(mDevUID, 1);
                panelSwitch(SHOW_BT_PLAY);
                break;
            // The broadcast tab sends nothing to the device. It only switches the panel, which
            // reloads the group names.
            case R.id.voice_ll:
                music_ll.setSelected(false);
                bluetooth_ll.setSelected(false);
                voice_ll.setSelected(true);
                network_music_ll.setSelected(false);
                isMusicPanel = false;
                isBtPanel = false;
                isSoundPanel = true;
                isNetWorkMusic = false;
                panelSwitch(SHOW_VOICE_BROADCAST);
                break;
            case R.id.back:
                playrecord = false;
                isSendvoice = false;
                isSendingVoice = false;
                // Nothing counts as playing when no local track is known and the network track is
                // either unknown or in state 2. The screen then closes with result 113; otherwise
                // the leave popup decides.
                if (mCurDeviceBlueToothMusicInfo == null && (mCurrentPlayXMLYMusicInfo == null || playXMLYState == 2)) { // 说明当前没有在歌曲播放
                    setResult(113);
                    finish();
                } else {
                    showExistBtMusicPopWindow();
                }
                break;
            case R.id.music_mode_img:
                // Requests the next local mode in the cycle 2 → 0 → 1 → 3 → 2. The icon changes
                // only after the device confirms and case 5 redraws.
                if (playMode == 2) { // 顺序播放、单曲循环、单曲播放和随机。
                    CPPPPIPCChannelManagement.getInstance().setBtPlayMode(mDevUID, 0);
                } else if (playMode == 0) {
                    CPPPPIPCChannelManagement.getInstance().setBtPlayMode(mDevUID, 1);
                } else if (playMode == 1) {
                    CPPPPIPCChannelManagement.getInstance().setBtPlayMode(mDevUID, 3);
                } else if (playMode == 3) {
                    CPPPPIPCChannelManagement.getInstance().setBtPlayMode(mDevUID, 2);
                }
                break;

            /**
             *音量调节的 喇叭 icon
             */
            case R.id.music_sound_img: {
                if (UbiaApplication.getInstance()
                        .getVersionNameSub().equals("13")) {  // 商显版没有蓝牙播放
                    return;
                }
                // Every press, whether it shows or hides the bar, restarts the 10 s auto-hide.
                isShowVoiceBar = !isShowVoiceBar;
                if (isShowVoiceBar) {
                    mBtHandler.removeMessages(999);
                    voice_seek_bar_rel.setVisibility(View.VISIBLE);
                    space_view.setVisibility(View.GONE);
                } else {
                    mBtHandler.removeMessages(999);
                    voice_seek_bar_rel.setVisibility(View.GONE);
                    space_view.setVisibility(View.VISIBLE);
                }
                mBtHandler.sendEmptyMessageDelayed(999, 10000); // 10秒后关闭音量调节条
                break;
            }
            /**
             * 选择分组进行语音广播
             */
            case R.id.voice_send_img:
                // Broadcasting needs at least one group in the list; with none, a toast explains
                // why nothing opens.
                if (mBtVoiceDeviceAdapter.getDeviceInfoList().size() <= 0) {
                    showToast(R.string.WuXuanZhongSheBei);
                } else {
                    showChooseSendBroadcastEquipmentDialog();
                }
                break;
            case R.id.xmly_music_collection_img: // 收藏音乐
                if (mCurrentPlayXMLYMusicInfo == null) {
                    showToast(R.string.WuGeQu);
                    return;
                }
                // A favourite track is removed and any other track is added. Either reply only
                // toasts, and the heart icon follows the next status reply.
                if (mCurrentPlayXMLYMusicInfo.isCollection()) { // 说明已经收藏了，需要取消收藏
                    List<Integer> tl = new ArrayList<>();
                    tl.add(mCurrentPlayXMLYMusicInfo.getTrack_id());
                    CPPPPIPCChannelManagement.getInstance().delFavoriteTrack(mDevUID, tl);
                } else { // 需要收藏音乐
                    CPPPPIPCChannelManagement.getInstance().addFavoriteTrack(mDevUID,
                            mCurrentPlayXMLYMusicInfo.getTrack_id(), mCurrentPlayXMLYMusicInfo.getSongName(),
                            mCurrentPlayXMLYMusicInfo.getDownloadedState());
                }
                break;
            case R.id.xmly_music_download_img: // 下载当前播放音乐
                if (mCurrentPlayXMLYMusicInfo == null) {
                    showToast(R.string.WuGeQu);
                    return;
                }
                // States 0 and 3 start a download, state 2 shows the downloading toast, and any
                // other state does nothing.
                if (mCurrentPlayXMLYMusicInfo.getDownloadedState() == 0 || mCurrentPlayXMLYMusicInfo.getDownloadedState() == 3) { // 0x02 正在下载, 3:下载失败,想重新下载,可再重新下一次
                    CPPPPIPCChannelManagement.getInstance().downLoadXMLYMusic(mDevUID, mCurrentPlayXMLYMusicInfo.getTrack_id());
                } else if (mCurrentPlayXMLYMusicInfo.getDownloadedState() == 2) {
                    ToastUtils.showShort(this,
                            R.string.ZhengZaiXiaZai);
                }
                break;
            case R.id.xmly_music_mode_img:  // 播放模式
                if (mCurrentPlayXMLYMusicInfo == null) {
                    showToast(R.string.WuGeQu);
                    return;
                }
                // Requests the next network mode in the cycle 0 → 1 → 2 → 3 → 0. The icon follows
                // the status reply after setMusicPlayModeCallback.
                if (playXMLYMode == 0) { // 顺序播放、单曲循环、单曲播放和随机。
                    CPPPPIPCChannelManagement.getInstance().setMusicPlayMode(mDevUID, 1);
                } else if (playXMLYMode == 1) {
                    CPPPPIPCChannelManagement.getInstance().setMusicPlayMode(mDevUID, 2);
                } else if (playXMLYMode == 2) {
                    CPPPPIPCChannelManagement.getInstance().setMusicPlayMode(mDevUID, 3);
                } else if (playXMLYMode == 3) {
                    CPPPPIPCChannelManagement.getInstance().setMusicPlayMode(mDevUID, 0);
                }
                break;
            case R.id.xmly_music_sound_img: {

                if (UbiaApplication.getInstance()
                        .getVersionNameSub().equals("13")) {  // 商显版没有蓝牙播放
                    return;
                }
                // Same toggle as the local volume bar, but it auto-hides through code 1000.
                isShowXMLYVoiceBar = !isShowXMLYVoiceBar;
                if (isShowXMLYVoiceBar) {
                    mBtHandler.removeMessages(1000);
                    xmly_voice_seek_bar_rel.setVisibility(View.VISIBLE);
                    space_view.setVisibility(View.GONE);
                } else {
                    mBtHandler.removeMessages(1000);
                    xmly_voice_seek_bar_rel.setVisibility(View.GONE);
                    space_view.setVisibility(View.VISIBLE);
                }
                mBtHandler.sendEmptyMessageDelayed(1000, 10000);
            }
            break;
            // With no network track known, previous, play/pause and next all start the first
            // collected album instead.
            case R.id.xmly_play_last_ll: // 播放上一首音乐
                if (mCurrentPlayXMLYMusicInfo == null) {
                    playAlbumMusic();
                } else {
                    CPPPPIPCChannelManagement.getInstance().controlMusicPlayStatus(mDevUID, 3);
                }
                break;
            case R.id.xmly_play_pause_ok_ll: // 播放暂停
                if (mCurrentPlayXMLYMusicInfo == null) {
                    playAlbumMusic();
                } else {
                    // States 0, 3 and 4 send control value 1, and states 1 and 2 send value 0. The
                    // icon changes only after the status comes back.
                    if (playXMLYState == 0 || playXMLYState == 3 || playXMLYState == 4) { // 0 播放，1停止
                        CPPPPIPCChannelManagement.getInstance()
                                .controlMusicPlayStatus(mDevUID, 1);
                    } else  if (playXMLYState == 1 || playXMLYState == 2) {  // 暂停
                        CPPPPIPCChannelManagement.getInstance().controlMusicPlayStatus(mDevUID, 0);
                    }
                }
                break;
            case R.id.xmly_play_next_ll: // 播放下一首音乐
                if (mCurrentPlayXMLYMusicInfo == null) {
                    playAlbumMusic();
                } else {
                    CPPPPIPCChannelManagement.getInstance().controlMusicPlayStatus(mDevUID, 4);
                }
                break;
        }
    }

    /**
     * Shows one of the four SHOW_ panels by setting visibilities and the title. A value outside
     * those cases changes nothing.
     */
    private void panelSwitch(int mPanel) {
        switch (mPanel) {
            case SHOW_MUSIC_LIST:
                music_list_rel.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);
                bt_play_panel_ll.setVisibility(View.GONE);
                bt_voice_broadcast_ll.setVisibility(View.GONE);
                bt_music_play_panel_ll.setVisibility(View.VISIBLE);
                bt_catory_tv.setText(getString(R.string.BoFangLieBiao));
                if (UIFuntionUtil.showBtMusicImg()) {
                    music_lib_img.setVisibility(View.VISIBLE);
                    music_lib_tv.setVisibility(View.GONE);
                } else {
                    music_lib_tv.setVisibility(View.VISIBLE);
                    music_lib_img.setVisibility(View.GONE);
                }
                xmly_music_play_panel_ll.setVisibility(View.GONE);
                music_list.setVisibility(View.VISIBLE);
                xmly_music_list.setVisibility(View.GONE);
                // 音频播放列表
                voice_device_list.setVisibility(View.GONE);
                music_icon_img.setImageResource(R.drawable.music_icon_music);

                title.setText(getString(R.string.BenDiYinLe));
                break;
            // Hides the list area and ll as a whole, leaving the lists inside them as they were.
            // The next switch to another panel sets them again.
            case SHOW_BT_PLAY:
                music_list_rel.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
                bt_play_panel_ll.setVisibility(View.VISIBLE);
                title.setText(getString(R.string.LanYaBoFang));
                break;
            case SHOW_VOICE_BROADCAST: {
                // Group names are read from the database each time the broadcast panel opens.
                getGroupName();
                music_list_rel.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);
                bt_play_panel_ll.setVisibility(View.GONE);
                // 播放列表
                music_list.setVisibility(View.GONE);
                // 音频播放列表
                voice_device_list.setVisibility(View.VISIBLE);
                // 语音广播面板
                bt_voice_broadcast_ll.setVisibility(View.VISIBLE);
                bt_music_play_panel_ll.setVisibility(View.GONE);
                bt_catory_tv.setText(getString(R.string.ZuHeFangAn));
                music_lib_tv.setVisibility(View.GONE);
                music_lib_img.setVisibility(View.GONE);
                xmly_music_play_panel_ll.setVisibility(View.GONE);
                music_list.setVisibility(View.GONE);
                xmly_music_list.setVisibility(View.GONE);
                // 音频播放列表
                voice_device_list.setVisibility(View.VISIBLE);
                music_icon_img.setImageResource(R.drawable.radio_icon_radio);

                title.setText(getString(R.string.YuYinGuangBo));
                break;
            }
            case SHOW_XMLY_MUSIC:
                music_list_rel.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);
                bt_play_panel_ll.setVisibility(View.GONE);
                // 语音广播面板
                bt_voice_broadcast_ll.setVisibility(View.GONE);
                bt_music_play_panel_ll.setVisibility(View.GONE);
                bt_catory_tv.setText(getString(R.string.BoFangLieBiao));
                if (UIFuntionUtil.showBtMusicImg()) {
                    music_lib_img.setVisibility(View.VISIBLE);
                    music_lib_tv.setVisibility(View.GONE);
                } else {
                    music_lib_tv.setVisibility(View.VISIBLE);
                    music_lib_img.setVisibility(View.GONE);
                }
                xmly_music_play_panel_ll.setVisibility(View.VISIBLE);
                // 播放列表
                music_list.setVisibility(View.GONE);
                xmly_music_list.setVisibility(View.VISIBLE);
                // 音频播放列表
                voice_device_list.setVisibility(View.GONE);
                music_icon_img.setImageResource(R.drawable.music_icon_music);

                title.setText(getString(R.string.WangLuoYinLe));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Both lists share this handler, which tells them apart by the parent's id.
        switch (parent.getId()) {
            case R.id.music_list:
                // Only one row stays marked: every row is cleared before the tapped one is set.
                for (DeviceMusicInfo g : mMusicList) {
                    g.isCurPlaying = false;
                }
                DeviceMusicInfo mDeviceMusicInfo = (DeviceMusicInfo) parent
                        .getItemAtPosition(position);
                mDeviceMusicInfo.isCurPlaying = true;
                // A fresh object carrying only the chosen index. The rest is filled once
                // selectBtPlayFileCallback leads through case 4 to a new status reply.
                mCurDeviceBlueToothMusicInfo = new DeviceBlueToothMusicInfo();
                mCurDeviceBlueToothMusicInfo.setCurIndex(mDeviceMusicInfo
                        .getTrack_id());
                mBtMusicListAdapter.notifyDataSetChanged();
                CPPPPIPCChannelManagement.getInstance().selectBtPlayFile(mDevUID,
                        mDeviceMusicInfo.getTrack_id());
                break;
            case R.id.xmly_music_list:
                for (DeviceMusicInfo g : mXMLYMusicList) {
                    g.isCurPlaying = false;
                }
                DeviceMusicInfo xmlyMusicInfo = (DeviceMusicInfo) parent.getItemAtPosition(position);
                xmlyMusicInfo.isCurPlaying = true;
                mCurrentPlayXMLYMusicInfo = new DeviceMusicInfo();
                mCurrentPlayXMLYMusicInfo.setTrack_id(xmlyMusicInfo.getTrack_id());
                mXMLYMusicAdapter.notifyDataSetChanged();
                // On devices above p2p version 12, a music type of -1 plays by id only and any
                // other type sends an id and type pair. Older devices always play by id.
                if (mDeviceInfo.getP2pVersion() > 12) {
                    if (xmlyMusicInfo.getMusicType() == -1) {
                        List<Integer> mList = new ArrayList<>();
                        mList.add(xmlyMusicInfo.getTrack_id());
                        CPPPPIPCChannelManagement.getInstance().playSelectMusics(mDevUID, mList);
                    } else {
                        List<MusicDifTypeBean> mList = new ArrayList<>();
                        MusicDifTypeBean mMusicDifTypeBean = new MusicDifTypeBean(xmlyMusicInfo.getTrack_id(),
                                xmlyMusicInfo.getMusicType());
                        mList.add(mMusicDifTypeBean);
                        CPPPPIPCChannelManagement.getInstance().playSelectMusicsWitDifType(mDevUID, mList);
                    }
                } else {
                    List<Integer> mList = new ArrayList<>();
                    mList.add(xmlyMusicInfo.getTrack_id());
                    CPPPPIPCChannelManagement.getInstance().playSelectMusics(mDevUID, mList);
                }
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // scrollState 0 is SCROLL_STATE_IDLE. With 10 rows loaded, first visible row 5 and 5
        // visible, lastItem is 10, so the next page is requested once scrolling stops.
        if (lastItem == mMusicList.size() && scrollState == 0) {
            mBtHandler.sendEmptyMessage(404);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // One past the last visible position, so it equals the row count when the list is scrolled
        // to its end.
        lastItem = firstVisibleItem + visibleItemCount;
    }

    /**
     * 发送语音广播
     */

    private void sendVoice(final List<DeviceInfo> inDeviceList) {
        if (!isSendingVoice) {
            // Only a send thread clears the flag again, so it is set only when one starts.
            isSendingVoice = !inDeviceList.isEmpty();
            // Clearing isSendvoice makes any running sendAmrAudio loop end at its next check. The
            // 100 ms pause on the calling thread gives it time before new loops set the flag
            // again.
            isSendvoice = false;
            SystemClock.sleep(100);

            // One thread per device, so every device in the group receives the clip in parallel.
            for (DeviceInfo mde : inDeviceList) {

                // Each thread opens a talk session at talkVolume, streams the clip if the file
                // exists, then closes the session. Each thread clears isSendingVoice when it
                // finishes, so the first one done allows a new broadcast.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // 告诉猫眼，手机要向猫眼发送音频数据
                        CPPPPIPCChannelManagement
                                .getInstance()
                                .PPPPStartTalk(
                                        mde.UID,
                                        (byte) (talkVolume & 0xff),
                                        (byte) 1);

                        // The same path that soundUse reads, under external storage.
                        String path = Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + "/hq_100/" + voiceName;
                        File file = new File(path);
                        if (file.exists()) {
                            try {
                                sendAmrAudio(path, mde.UID);
                            } catch (Exception e) {
                                isSendingVoice = false;
                                e.printStackTrace();
                            } finally {
                                isSendingVoice = false;
                            }
                        }
                        isSendingVoice = false;
                        CPPPPIPCChannelManagement.getInstance().PPPPStopTalk(mde.UID);

                        SystemClock.sleep(2000);

                    }
                }).start();
            }

        } else {
            showToast(R.string.ZhengZaiZhiXingZhong);
        }

    }

    /**
     * Group names shown in both the broadcast tab list and the send dialog.
     * SendBroadcastToDeviceAdapter keeps its own copy of them.
     */
    private List<String> mSendBroadcastDevice = new ArrayList<String>();

    private void showChooseSendBroadcastEquipmentDialog() {
        // The dialog is built once and then reused. Only its data is refreshed on later shows.
        if (mChooseSendBroadcastEquipmentDialog == null) {
            mChooseSendBroadcastEquipmentDialog = new Dialog(BlueToothMusicActivity.this);
            mChooseSendBroadcastEquipmentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            View mView = mChooseSendBroadcastEquipmentDialog.getLayoutInflater().inflate(
                    R.layout.item_send_broadcast_to_device_choose, null);
            mChooseSendBroadcastEquipmentDialog.setContentView(mView);
            ListView send_broadcast_device_list = (ListView) mView.findViewById(R.id.send_broadcast_device_list);
            mSendBroadcastToDeviceAdapter = new SendBroadcastToDeviceAdapter();
            mSendBroadcastToDeviceAdapter.setData(mSendBroadcastDevice);
            send_broadcast_device_list.setAdapter(mSendBroadcastToDeviceAdapter);

            TextView ok_txt = (TextView) mView.findViewById(R.id.ok_txt);
            ImageView group_refresh = (ImageView) mView.findViewById(R.id.group_refresh);
            group_refresh.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reconnecting targets the offline devices of the selected group, which
                    // getView put into reConDeviceList.
                    groupName = mSendBroadcastToDeviceAdapter.getSendBroadcastDeviceUid();
                    ThisClickTime = System.currentTimeMillis();
                    // Taps closer than 1500 ms to the last accepted tap are ignored. Taps at 0,
                    // 1000 and 1600 ms start reconnects at 0 and 1600 ms only.
                    if (ThisClickTime - LastClickTime >= 1500) {
                        LastClickTime = ThisClickTime;
                        ToastUtils.showShort(BlueToothMusicActivity.this,
                                "" + getText(R.string.ZhongXinLianJie));
                        Thread mthread = new Thread(new StartPPPPThread());
                        mthread.start();
                    }

                }
            });
            ok_txt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    groupName = mSendBroadcastToDeviceAdapter
                            .getSendBroadcastDeviceUid();

                    final List<DeviceInfo> inDeviceList = Collections
                            .synchronizedList(new ArrayList<DeviceInfo>());
                    // Each row of the group query holds the group name in column 1 and a device
                    // uid in column 2.
                    Cursor groupCursor = helper
                            .queryAllGroupByName(groupName);
                    List<String> uidStringArray = Collections
                            .synchronizedList(new ArrayList<String>());
                    while (groupCursor.moveToNext()) {
                        String groupCursorName = groupCursor
                                .getString(1);
                        String groupCursoruid = groupCursor
                                .getString(2);
                        LogHelper.v("deviceinfo", "groupCursorName ="
                                + groupCursorName + "   groupCursoruid="
                                + groupCursoruid);

                        groupName = groupCursorName;
                        uidStringArray.add(groupCursoruid);
                    }
                    for (String uid : uidStringArray) {
                        DeviceInfo md = MainCameraFragment.getexistDevice(uid);
                        // Offline devices are sent to as well. Only uids without a known device
                        // are skipped.
                        if (md != null) {
                            if (!md.online) {

                            }

                            inDeviceList.add(md);

                        }
                    }

                    // With no group selected, or a group without known devices, the list is empty
                    // and sendVoice starts no thread.
                    sendVoice(inDeviceList);
                    mChooseSendBroadcastEquipmentDialog.dismiss();
                }
            });
            TextView cancel_txt = (TextView) mView.findViewById(R.id.cancel_txt);
            cancel_txt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChooseSendBroadcastEquipmentDialog.dismiss();
                }
            });

        }
        // Set on each show, so the dialog list reloads the current group names every time it
        // opens.
        mChooseSendBroadcastEquipmentDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mSendBroadcastToDeviceAdapter.setData(mSendBroadcastDevice);
            }
        });

        mChooseSendBroadcastEquipmentDialog.show();
    }

    /**
     * Broadcast volume, 0–255, from sound_seekbar.
     */
    int talkVolume; // 音量

    /**
     * Runs on the Timer thread once a second. It changes only the active tab's play-state object
     * and leaves all drawing to mBtHandler.
     */
    class MusicPlaySecTimeTask extends TimerTask {

        @Override
        public void run() {
            if (isMusicPanel) {
                // The position rises only while playing and below the total. With wCurrSec 58 of
                // 60, two ticks reach 60, and then case 1001 asks the device for its status.
                if (!isMusicPause && mCurDeviceBlueToothMusicInfo != null && mCurDeviceBlueToothMusicInfo.getwCurrSec() < mCurDeviceBlueToothMusicInfo.getwSecNs()) {
                    mCurDeviceBlueToothMusicInfo.setwCurrSec(mCurDeviceBlueToothMusicInfo.getwCurrSec() + 1);
                    mBtHandler.sendEmptyMessage(1001);
                }
            } else if (isNetWorkMusic) {
                // Same one-second advance for the network track while isNetWorkMusicPause is
                // false.
                if (!isNetWorkMusicPause && mCurrentPlayXMLYMusicInfo != null && mCurrentPlayXMLYMusicInfo.getCur_play_sec() < mCurrentPlayXMLYMusicInfo.getTotal_time_sec()) {
                    mCurrentPlayXMLYMusicInfo.setCur_play_sec(mCurrentPlayXMLYMusicInfo.getCur_play_sec() + 1);
                    mBtHandler.sendEmptyMessage(1002);
                }
            }

        }


    };

    /**
     * Rebuilds the group name list from the group table and pushes it to both adapters.
     */
    public void getGroupName() {
        mSendBroadcastDevice.clear();
        Cursor groupCursor = helper.queryAllGroup();
        // Uses the map's keys to drop repeated names while keeping first-seen order. Rows (A,u1),
        // (A,u2), (B,u3), ("",u4) give [A, B].
        Map<String, String> uidStringArray = new LinkedHashMap<>();
        while (groupCursor.moveToNext()) {
            String groupCursorName = groupCursor.getString(1);
            String groupCursoruid = groupCursor.getString(2);
            LogHelper.v("deviceinfo", "groupCursorName =" + groupCursorName
                    + "   groupCursoruid=" + groupCursoruid);
            uidStringArray.put(groupCursorName, "");
        }

        for (String groupName : uidStringArray.keySet()) {
            // Rows with an empty group name are left out.
            if (!groupName.equals("")) {
                mSendBroadcastDevice.add(groupName);
            }
        }
        if (mSendBroadcastToDeviceAdapter != null) {
            mSendBroadcastToDeviceAdapter.setData(mSendBroadcastDevice);
        }

        if (mSendBroadcastDevice != null) {
            mBtVoiceDeviceAdapter.setData(mSendBroadcastDevice);
        }

    }

    @Override
    public void BtAddDevice() {
        // Opens the group editor with an empty name, for a new group.
        Intent activityIntent = new Intent(this,
                AddDeivceGroupActivity.class);
        activityIntent.setClass(this,
                AddDeivceGroupActivity.class);
        activityIntent.putExtra("groupName", "");
        startActivity(activityIntent);
    }

    @Override
    public void editAddDevice(String groupName) {
        Intent activityIntent = new Intent(this,
                AddDeivceGroupActivity.class);
        activityIntent.setClass(this,
                AddDeivceGroupActivity.class);
        activityIntent.putExtra("groupName", groupName);
        startActivity(activityIntent);
    }

    @Override
    public void longDevice(final String groupNamelocal) {

        // Asks before deleting. On confirm the group is removed from the database and the list is
        // rebuilt.
        DialogUtil.getInstance().showDelDialog(this,
                "" + getText(R.string.ShanChuZu),
                getText(R.string.ShiFouQueRenShanCGZ) + groupNamelocal,
                new Dialogcallback() {

                    @Override
                    public void commit() {
                        helper.delGroup(groupNamelocal);
                        getGroupName();
                    }

                    @Override
                    public void cancel() {
                    }

                });

    }

    /**
     * Starts the sound meter on the given name and the amplitude poll that drives the level icon.
     */
    private void start(String name) {
        mSensor.start(name);
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    /**
     * Removes all three repeating runnables before stopping the meter, then resets the level icon.
     */
    private void stop() {
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);
        mHandler.removeCallbacks(mPlayLocationVoicePollTask);
        mSensor.stop();
        volume.setImageResource(R.drawable.amp1);
    }

    private Runnable mSleepTask = new Runnable() {
        public void run() {
            stop();
        }
    };

    /**
     * Period of the amplitude poll and of the send-icon animation.
     */
    private static final int POLL_INTERVAL = 300;

    /**
     * Reposts itself every 300 ms until stop() removes it.
     */
    private Runnable mPollTask = new Runnable() {
        public void run() {
            double amp = mSensor.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        }
    };

    /**
     * Direct buffer that collects the raw chunks of one list reply. mBtLisStr below holds the
     * decoded text until handler case 1 parses and clears it.
     */
    ByteBuffer mBtListStrByte = ByteBuffer.allocateDirect(STR_BUFFER_SIZE);
    StringBuffer mBtLisStr = new StringBuffer();

    private void updateDisplay(double signalEMA) {

        // The amplitude is cut to an int and shown in steps of two. For example, 5.7 gives 5,
        // which shows amp3. 12 or more, or a negative value, shows amp7.
        switch ((int) signalEMA) {
            case 0:
            case 1:
                volume.setImageResource(R.drawable.amp1);
                break;
            case 2:
            case 3:
                volume.setImageResource(R.drawable.amp2);

                break;
            case 4:
            case 5:
                volume.setImageResource(R.drawable.amp3);
                break;
            case 6:
            case 7:
                volume.setImageResource(R.drawable.amp4);
                break;
            case 8:
            case 9:
                volume.setImageResource(R.drawable.amp5);
                break;
            case 10:
            case 11:
                volume.setImageResource(R.drawable.amp6);
                break;
            default:
                volume.setImageResource(R.drawable.amp7);
                break;
        }
    }

    /**
     * Cycles the send icon through four frames, one every 300 ms, so a full cycle takes 1.2 s. It
     * reposts itself until removed.
     */
    private Runnable mPlayLocationVoicePollTask = new Runnable() {
        public void run() {
            updateVoicePollImgDisplay();
            mPlayLocationVoicePollTaskImg++;
            if (mPlayLocationVoicePollTaskImg >= 4) {
                mPlayLocationVoicePollTaskImg = 0;
            }
            mHandler.postDelayed(mPlayLocationVoicePollTask, POLL_INTERVAL);
        }
    };

    private void updateVoicePollImgDisplay() {
        switch (mPlayLocationVoicePollTaskImg) {
            case 0:
                send_voice_img.setImageResource(R.drawable.wifi03);
                break;
            case 1:
                send_voice_img.setImageResource(R.drawable.wifi);

                break;
            case 2:
                send_voice_img.setImageResource(R.drawable.wifi01);
                break;
            case 3:
                send_voice_img.setImageResource(R.drawable.wifi02);
                break;
        }
    }

    private Timer mTimer;

    private MusicPlaySecTimeTask mMusicPlaySecTimeTask;

    /**
     * The chronometer ticks once a second. Starting from 60, the countdown text appears when 9
     * seconds are left, after 51 ticks. The next tick after it reaches 0 stops the recorder.
     */
    private void initTimer(long total) {
        timeTotalInS = total;
        timeLeftInS = total;
        timedown.setOnChronometerTickListener(new OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Reaching 0 stops recording but leaves flag at 2. The later ACTION_UP therefore
                // still finishes the clip and rebuilds the playback bar.
                if (timeLeftInS <= 0) {
                    showToast("录音时间到");
                    timedown.stop();
                    stop();
                    rcChat_popup.setVisibility(View.GONE);
                    timedown.setVisibility(View.GONE);
                    if (voice_state != null) {
                        voice_state.setVisibility(View.GONE);
                    }
                    voice_reciprocal_txt.setVisibility(View.GONE);
                    stop();
                } else {
                    timeLeftInS--;
                    if (timeLeftInS <= 9) {
                        if (voice_state != null) {
                            if (voice_state.getVisibility() != View.GONE) {
                                voice_state.setVisibility(View.GONE);
                            }
                        }
                        if (voice_reciprocal_txt.getVisibility() != View.VISIBLE) {
                            voice_reciprocal_txt.setVisibility(View.VISIBLE);
                        }
                        voice_reciprocal_txt.setText(timeLeftInS + "");
                    }
                    refreshTimeLeft();
                }
            }
        });
    }

    /**
     * 刷新剩余时间TextView
     */
    private void refreshTimeLeft() {
        timedown.setText("录音时间剩余：" + timeLeftInS);
    }

    /**
     * Does nothing when the clip file is missing. Otherwise it shows the clip bar with its length
     * and width and makes a press on it start or stop playback.
     */
    private void soundUse(String name) {
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/hq_100/" + voiceName;
        File file = new File(path);
        if (file.exists()) {
            send_voice_parent_rlayout.setVisibility(View.VISIBLE);
            // The bar shows the clip length in whole seconds, from getAmrDuration.
            int timeLenght = getAmrDuration(file);
            voice_time_lenght_txt.setText(timeLenght + "''");
            changeSendVoiceDataImg(timeLenght);
            String name2 = file.getName();
            send_voice_rlayout.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        if (player == null) {
                            player = new MediaPlayer();
                        }
                        try {
                            // A press toggles playback: while playrecord is true, clearing it ends
                            // the decode loop; otherwise a new decode thread starts.
                            if (playrecord) {
                                playrecord = false;

                            } else {
                                playrecord = true;
                                readAmrAudio(path);

                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            mHandler.removeCallbacks(mPlayLocationVoicePollTask);
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    }

                    return true;
                }
            });
        }
    }

    /**
     * Widens the clip bar with its length. A 20-second clip gives 280 + (20 − 10) × 8 = 360. Ten
     * seconds or less keeps the width at 280.
     */
    private void changeSendVoiceDataImg(int timeLenght) {
        // 条的宽度280 ，最宽时有450
        int width = 280;
        if (timeLenght > 10) {
            width += (timeLenght - 10) * 8;
        } else if (timeLenght >= 55) {
            width = 450;
        }
        // 动态改变条的大小
        ViewGroup.LayoutParams send_voice_data_imgParams = send_voice_rlayout
                .getLayoutParams();
        send_voice_data_imgParams.width = width;
        send_voice_rlayout.setLayoutParams(send_voice_data_imgParams);
    }

    /**
     * Handle returned by AmrDecoder.init in readAmrAudio and passed to each decode call.
     */
    private long mDecoderState;// 解码器的状态

    /**
     * Decodes the clip on a new thread and plays it through an AudioTrack, mono, 16-bit, at 8000
     * Hz.
     */
    private void readAmrAudio(final String fileName) throws Exception {
        SystemClock.sleep(25);

        new Thread(new Runnable() {
            public void run() {
                AudioTrack m_AudioTrack = null;
                FileInputStream fin = null;
                try {
                    playrecord = true;
                    mDecoderState = AmrDecoder.init();

                    int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
                    // 音频采样精度：每次采样得到的样本位数。
                    int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
                    // 音频采样频率：每秒钟能够得到的采样次数；
                    int sampleRateInHz = 8000;
                    // The track gets twice the minimum buffer size for this format.
                    int mMinBufSize = AudioTrack.getMinBufferSize(
                            sampleRateInHz, channelConfig, audioFormat);

                    try {
                        m_AudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                                sampleRateInHz, channelConfig, audioFormat, 2 * mMinBufSize,
                                AudioTrack.MODE_STREAM);
                    } catch (IllegalArgumentException iae) {
                        iae.printStackTrace();
                    }
                    try {
                        m_AudioTrack.play(); // 开始播放
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    fin = new FileInputStream(fileName);
                    // The whole file is read into memory at once, sized by available().
                    int length = fin.available();

                    byte[] buffer = new byte[length];
                    fin.read(buffer);

                    // 一次发送的实际amr音频数据为32个字节,如果不是,则会出错
                    int i = 0;
                    byte[] sendBuffer = new byte[32];
                    // Reading starts after the first six bytes of the file.
                    int offset = 6;
                    int leng32 = 32;
                    // Each 32-byte chunk decodes into 160 samples, which is 160 / 8000 = 20 ms of
                    // audio. The loop sleeps 15 ms after each chunk.
                    short[] G726OutBuf = new short[160];// 一次解码得到的数据最少是160

                    mHandler.postDelayed(mPlayLocationVoicePollTask,
                            POLL_INTERVAL);
                    while (playrecord) {
                        System.arraycopy(buffer, offset, sendBuffer, 0, leng32);

                        // amr解码播放
                        AmrDecoder.decode(mDecoderState, sendBuffer, G726OutBuf);
                        m_AudioTrack.write(G726OutBuf, 0, G726OutBuf.length); // 往播放器写数据
                        offset += leng32;
                        // The loop stops when the next chunk would pass the end of the file. A
                        // 646-byte file gives 20 decoded chunks, since 6 + 20 × 32 = 646.
                        if (offset + leng32 > length) {
                            i = length - offset;
                            System.arraycopy(buffer, offset, sendBuffer,
                                    0, i);
                            m_AudioTrack.write(G726OutBuf, 0, G726OutBuf.length);
                            break;
                        }
                        // 延时 保证播放稳定； 为写入的每段数据之间的延时。
                        try {
                            SystemClock.sleep(15);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // After a normal end the flag is cleared, so the next press on the clip starts
                    // playback again instead of stopping it.
                    playrecord = false;
                    m_AudioTrack.stop();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Always stops the send-icon animation and frees the track and the file,
                    // whether playback ended normally or threw.
                    mHandler.removeCallbacks(mPlayLocationVoicePollTask);
                    if (m_AudioTrack != null) {
                        m_AudioTrack.release();
                    }
                    try {
                        if (fin != null) {
                            fin.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    private long timeTotalInS = 0;

    private long timeLeftInS = 0;
    /**
     * True while the decode loop runs. Clearing it from any thread ends playback after the current
     * chunk.
     */
    private boolean playrecord = false;
    /**
     * 1 is idle and 2 is recording. Only the touch handler on bntRecord changes it.
     */
    private int flag = 1;

    private String voiceName;
    /**
     * Created during construction, with the activity itself as context.
     */
    private DataBaseHelper helper = DataBaseHelper.getInstance(this);
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Estimates the clip length in whole seconds by walking its frames from byte 6 and counting 20
     * ms per frame. Any IOException gives 0.
     */
    private int getAmrDuration(File file) {
        long duration = -1;
        int[] packedSize = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0,
                0, 0 };
        RandomAccessFile randomAccessFile = null;
        long length = 0;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            length = file.length(); // 文件的长度
            int pos = 6; // 设置初始位置
            int frameCount = 0; // 初始帧数
            int packedPos = -1;

            byte[] datas = new byte[1]; // 初始数据值

            while (pos <= length) {
                randomAccessFile.seek(pos);
                if (randomAccessFile.read(datas, 0, 1) != 1) {
                    // When the byte at pos can't be read, for example when pos equals the file
                    // length, duration is set from the byte count, (length − 6) / 650, and the
                    // walk stops. The frame time is still added after the loop.
                    duration = length > 0 ? ((length - 6) / 650) : 0;
                    break;
                }
                // Shifts the frame's first byte right by three and keeps four bits, an index from
                // 0 to 15 into packedSize. For example, index 7 reads packedSize[7], 31, so pos
                // moves 31 + 1 = 32 bytes.
                packedPos = (datas[0] >> 3) & 0x0F;
                pos += packedSize[packedPos] + 1;
                frameCount++;
            }
            // 帧数*20
            duration += frameCount * 20;

        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Milliseconds become whole seconds plus one. A total of 4999 ms returns 4 + 1 = 5.
        return (int) (duration / 1000 + 1);
    }

    /**
     * Loop flag for sendAmrAudio. All send threads share it, so clearing it stops every device's
     * stream.
     */
    boolean isSendvoice = false;

    /**
     * Streams the clip after its first six bytes in 320-byte chunks, one every 200 ms, so five
     * chunks take about a second. It ends with PPPPStopTalk.
     */
    private void sendAmrAudio(String fileName, String uid) throws Exception {
        FileInputStream fin = new FileInputStream(fileName);
        int length = fin.available();

        byte[] buffer = new byte[length];
        fin.read(buffer);

        int i = 0;
        int sendlen = 320;
        byte[] sendBuffer = new byte[sendlen];
        int offset = 6;
        isSendvoice = true;
        while (isSendvoice && isSendvoice) {

            if (offset > length) {
                i = length - (offset - sendlen);
                System.arraycopy(buffer, offset - sendlen, sendBuffer, 0, i);

                CPPPPIPCChannelManagement.getInstance().PPPPTalkAudioData(uid, sendBuffer,
                        i,
                        144);
                break;
            }

            if (offset + sendlen > length) {
                System.arraycopy(buffer, offset, sendBuffer, 0, length - offset);
            } else {
                System.arraycopy(buffer, offset, sendBuffer, 0, sendlen);
            }
            CPPPPIPCChannelManagement.getInstance().PPPPTalkAudioData(uid, sendBuffer,
                    sendlen,
                    144);
            offset += sendlen;
            // 延时 保证播放稳定； 为写入的每段数据之间的延时。
            SystemClock.sleep(200);

        }
        // Closes the device's talk session when the loop ends.
        CPPPPIPCChannelManagement.getInstance().PPPPStopTalk(uid);
        fin.close();
    }



    /**
     * List of group names in the send dialog. Tapping a row selects that group; the selected row
     * also checks whether all of the group's devices are online.
     */
    public class SendBroadcastToDeviceAdapter extends BaseAdapter {
        private List<String> tempSendBroadcastDevice = new ArrayList<String>();
        private String tempSelectGroupName = "";

        /**
         * Copies the names, so later changes to the source list show only after the next setData.
         */
        public void setData(List<String> mSendBroadcastDevice) {
            this.tempSendBroadcastDevice.clear();
            this.tempSendBroadcastDevice.addAll(mSendBroadcastDevice);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tempSendBroadcastDevice.size();
        }

        @Override
        public String getItem(int position) {
            return tempSendBroadcastDevice.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(BlueToothMusicActivity.this,
                        R.layout.item_devicelist_multichannel_sendgroup, null);
                holder = new ViewHolder();
                holder.online_state_img = (ImageView) convertView
                        .findViewById(R.id.online_state_img);

                holder.deviceName = (TextView) convertView
                        .findViewById(R.id.device_name_txt);
                holder.checkState = (ImageView) convertView
                        .findViewById(R.id.state_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The row's group name. It is captured as final for the click listener that selects
            // it.
            final String device = getItem(position);
            if (!tempSelectGroupName.equals(device)) {
                holder.checkState.setVisibility(View.VISIBLE);
            } else {
                holder.checkState.setVisibility(View.VISIBLE);
            }
            holder.deviceName.setText(device);
            // For the selected row, every bind queries the group's devices again, refills
            // reConDeviceList with the offline ones and shows the offline icon when there are any.
            if (tempSelectGroupName.equals(device)) {

                holder.checkState
                        .setImageResource(R.drawable.guide_btn_choose);
                groupName = mSendBroadcastToDeviceAdapter
                        .getSendBroadcastDeviceUid();

                final List<DeviceInfo> inDeviceList = Collections
                        .synchronizedList(new ArrayList<DeviceInfo>());
                Cursor groupCursor = helper
                        .queryAllGroupByName(groupName);
                List<String> uidStringArray = Collections
                        .synchronizedList(new ArrayList<String>());
                while (groupCursor.moveToNext()) {
                    String groupCursorName = groupCursor
                            .getString(1);
                    String groupCursoruid = groupCursor
                            .getString(2);
                    LogHelper.v("deviceinfo", "groupCursorName ="
                            + groupCursorName + "   groupCursoruid="
                            + groupCursoruid);

                    groupName = groupCursorName;
                    uidStringArray.add(groupCursoruid);
                }
                reConDeviceList.clear();
                boolean allonline = true;
                for (String uid : uidStringArray) {
                    DeviceInfo md = MainCameraFragment.getexistDevice(uid);
                    if (md != null) {
                        if (!md.online) {
                            allonline = false;
                            reConDeviceList.add(md);
                        }

                        inDeviceList.add(md);

                    }
                }
                // With every device online the warning icon is hidden. Otherwise tapping it offers
                // to send to the whole group anyway.
                if (allonline == true) {
                    holder.online_state_img.setVisibility(View.GONE);
                } else {
                    holder.online_state_img.setVisibility(View.VISIBLE);
                    holder.online_state_img
                            .setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtil
                                            .getInstance()
                                            .showDelDialog(
                                                    BlueToothMusicActivity.this,
                                                    ""
                                                            + getText(R.string.TiShi),
                                                    ""
                                                            + getText(R.string.YouSheBeiBuZaiXSFJXFS),
                                                    new Dialogcallback() {

                                                        @Override
                                                        public void commit() {
                                                            // The confirmed send includes offline devices,
                                                            // because inDeviceList holds every known device of
                                                            // the group.
                                                            sendVoice(inDeviceList);
                                                        }

                                                        @Override
                                                        public void cancel() {
                                                        }
                                                    });
                                }
                            });
                }

            } else {
                holder.online_state_img.setVisibility(View.GONE);
                holder.checkState
                        .setImageResource(R.drawable.guide_btn_choose_un);
            }

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap only records the selection. Redrawing the rows moves the check
                    // mark and reruns the online check for the new group.
                    tempSelectGroupName = device;
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        class ViewHolder {
            public ImageView online_state_img, checkState;
            public TextView deviceName;
        }

        /**
         * Returns the selected group's name, or an empty string until a row is tapped.
         */
        public String getSendBroadcastDeviceUid() {
            return tempSelectGroupName;
        }

    }

    public class StartPPPPThread implements Runnable {
        @Override
        public void run() {
            try {
                // Waits 500 ms, then reconnects the offline devices. Any exception ends the
                // attempt silently.
                Thread.sleep(500);
                StartCameraPPPP();
            } catch (Exception e) {
            }
        }
    }

    /**
     * For each listed device, an offline one is stopped first. Then a new session is started with
     * the stored credentials, with 100 ms pauses around each step.
     */
    private void StartCameraPPPP() {
        int count = reConDeviceList.size();
        for (int i = 0; i < count; i++) {
            DeviceInfo bean = (DeviceInfo) reConDeviceList
                    .get(i);
            if (bean.offline) {
                if (bean.isNvrHost) {
                    CPPPPIPCChannelManagement.getInstance().StopPPPP(bean.UID);
                } else {
                    CPPPPIPCChannelManagement.getInstance().StopPPPP(bean.UID);
                }
            }
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
            CPPPPIPCChannelManagement.getInstance().StartPPPP(bean.nickName,
                    bean.UID, bean.viewAccount,
                    bean.viewPassword, "");
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rereads the collection albums on any result, so albums changed in the library screen
        // take effect for playAlbumMusic.
        mXiMaLaYaCollectionAlbumList = (List<XiMaLaYaAlbum>) SerializableDataUtil
                .readCollectionAlbumObject(mDeviceInfo);
    }

    /**
     * 设置音量
     */
    public void setDeviceMusicVoice() {
        // Applies the volumes derived from the phone volume only when the device supports a player
        // and UIFuntionUtil.isKeeperplus() holds.
        if (mDeviceInfo.getFgSupportMusicXMLY() == 1 || mDeviceInfo.getgSupportUartBt() == 1) {
            // Both values are clamped to their scales, 0–15 and 0–255, and then sent to the
            // device.
            if (UIFuntionUtil.isKeeperplus()) {
                if (mCurBtVoice > 15) {
                    mCurBtVoice = 15;
                }
                if (mCurBtVoice < 0) {
                    mCurBtVoice = 0;
                }

                music_voice_seekbar.setProgress(mCurBtVoice);
                spvalue = music_voice_seekbar.getProgress();
                CPPPPIPCChannelManagement.getInstance().setBtPlayVoice(mDevUID, spvalue);

                if (mCurDeviceVoice > 255) {
                    mCurDeviceVoice = 255;
                }
                if (mCurDeviceVoice < 0) {
                    mCurDeviceVoice = 0;
                }

                xmly_music_voice_seekbar.setProgress(mCurDeviceVoice);
                CPPPPIPCChannelManagement
                        .getInstance()
                        .SetSpeakParam(mDeviceInfo.UID, xmly_music_voice_seekbar.getProgress());
                spvalue = xmly_music_voice_seekbar.getProgress();
            }
        }
    }

    /**
     * Offered on leaving while something plays. The cancel view sends control value 2 to both
     * players and closes with result 113. The ok view closes with 112 and sends no command.
     * Tapping the tran view only closes the popup.
     */
    public void showExistBtMusicPopWindow() {
        View mView = LayoutInflater.from(this).inflate(R.layout.dialog_exist_btmusic, null);
        final PopupWindow mAlertDialog = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);


        TextView replace_cancel = (TextView) mView.findViewById(R.id.cancel);
        TextView replace_ok = (TextView) mView.findViewById(R.id.ok);

        mView.findViewById(R.id.tran).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        replace_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CPPPPIPCChannelManagement.getInstance().controlBtPlayMode(mDevUID, 2);
                CPPPPIPCChannelManagement.getInstance().controlMusicPlayStatus(mDevUID, 2);
                mAlertDialog.dismiss();
                setResult(113);
                finish();
            }
        });
        replace_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                setResult(112);
                finish();
            }
        });
        mAlertDialog.showAtLocation((View) findViewById(R.id.mview_rl), Gravity.CENTER, 0, 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back on its first press decides on ACTION_DOWN. Returning true for both down and up
        // keeps the default back handling from running.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mCurDeviceBlueToothMusicInfo == null && (mCurrentPlayXMLYMusicInfo == null || playXMLYState == 2)) { // 说明当前没有在歌曲播放
                    setResult(113);
                    finish();
                } else {
                    showExistBtMusicPopWindow();
                }
            }

            // Returning false for the volume keys lets the system still change the stream volume.
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) { // 降低音量

            // Runs for both the down and up events of the key. The system volume is read again and
            // scaled as in onCreate before being sent to the device.
            mAudioManager = (AudioManager) this
                    .getSystemService(Context.AUDIO_SERVICE);

            int mMaxSystemVoice = mAudioManager.getStreamMaxVolume(UbiaUtil.getMasterStreamType(mAudioManager));// 获取系统最大音量
            mCurSystemVoice = mAudioManager.getStreamVolume(UbiaUtil.getMasterStreamType(mAudioManager));

            mCurDeviceVoice = mCurSystemVoice * 255 / mMaxSystemVoice;
            mCurBtVoice = mCurSystemVoice * 15 / mMaxSystemVoice;
            setDeviceMusicVoice();
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) { // 增加音量
            mAudioManager = (AudioManager) this
                    .getSystemService(Context.AUDIO_SERVICE);

            int mMaxSystemVoice = mAudioManager.getStreamMaxVolume(UbiaUtil.getMasterStreamType(mAudioManager));// 获取系统最大音量
            mCurSystemVoice = mAudioManager.getStreamVolume(UbiaUtil.getMasterStreamType(mAudioManager));
            mCurDeviceVoice = mCurSystemVoice * 255 / mMaxSystemVoice;
            mCurBtVoice = mCurSystemVoice * 15 / mMaxSystemVoice;
            setDeviceMusicVoice();
            return false;
        }
        // Returning true without calling super means no other key event reaches the views or the
        // default handling.
        return true;

    }
}
