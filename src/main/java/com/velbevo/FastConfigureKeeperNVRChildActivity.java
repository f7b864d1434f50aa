/*
 * Sends the chosen Wi-Fi name and password to a camera being added under an NVR, waits for the
 * result and gives the camera a free NVR channel. In the default path, a tap on the animation
 * calls startSendSoundWave, which starts the NVR's AP connection listener. The listener's success
 * callback, registered in onResume, posts 102 to nvrHandler, which runs connectionDevice.
 * connectionDevice sends the credentials by multicast and by an encoded sound tone while a UDP
 * listener on port 24240 and a 240 s timeout run. nvrChildConectInfo results become nvrHandler
 * messages that open the login screen, finish with a result, or run the timeout handling, and the
 * shared flags mRunning, mDone, hasSend, hasPause and hasFinish tie the sender threads, lifecycle
 * methods and retries together.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mulicast.MultiCast;
import com.ralvatia.messageManager.WifiApCallbackManager;
import com.ralvatia.messageManagerInterface.WifiCallBackInterface;
import com.my.IOTC.UBICAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.st_LanSearchInfo;
import com.sylato.AddDeivceConfigureActivity;
import com.sylato.AddDeivceLoginCameraActivity3;
import com.sylato.CameraResetActivity;
import com.sylato.IOTC.DialogCallback;
import com.sylato.IOTC.WiFiDirectConfig;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.WIfiAddDeviceActivity;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.util.APHelper;
import com.sylato.util.ByteUtil;
import com.sylato.util.MyVoicePlayer;
import com.sylato.util.PassValueUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.UDPHelper;
import com.sylato.util.WifiAdmin;
import com.sylato.widget.AddDeviceFailedDialog;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

/**
 * keeper设备配网
 */
@SuppressLint("HandlerLeak")
public class FastConfigureKeeperNVRChildActivity extends BaseActivity implements
        IRegisterIOTCListener, View.OnClickListener, DialogInterface.OnKeyListener {
    /**
     * isStart is set by the first tap on the animation and blocks a second start. hasFinish is set
     * when the timeout runs, isTryAgain marks a restart from the popup, and hasPause marks an
     * onPause that stopped sending. connectionDevice reads these last three to decide whether to
     * replay the spoken prompt and post a new timeout, then clears them.
     */
    private boolean isStart, hasFinish, isTryAgain, hasPause;
    private RelativeLayout none_heal_ll, root_rel, connect_status_rel, connect_fail_root, connect_success_root, rela_connecting_root;
    private ImageView mIvFrame, connect_status_img;
    private ProgressBar mProgressBar, connecting_img;
    /**
     * Progress percentage shown while sending; it starts at -1 so that the first tick of
     * mProgressHandler shows 0.
     */
    private int mProgressCount = -1;
    private AnimationDrawable mIvFrameAnim;
    private LinearLayout china_tv_ll, english_tv_ll, progress_ll;
    private TextView wifi_name_tv, wifi_pwd_tv, ipc_connect_fail_msg1, ipc_connect_fail_msg2, camera_reset1, connect_status_tv;
    private TextView wifi_config_tips, progress_value_tv, wifi_config_tips2, tv_time, click_send_sound_wave, click_send_sound_wave2;
    private RelativeLayout ll_layout_anim;
    private int addType;
    private PopupWindow noReciveSoundPopWindow;
    private Intent intent33;
    private int enterType, security_mode;
    private String softapssid = "", mSsid = "", key = "", ipString;
    /**
     * hasSend becomes true on a tap on the animation and gates the stop steps in onPause,
     * onDestroy, quit and the ADDBYHANDER branch. canReciveMessage lets mReceiver act only after
     * handler receives GET_MESSAGE_SUCCESS.
     */
    private boolean hasSend, canReciveMessage, isFailAgain;
    private WifiAdmin wifiAdmin;
    AVIOCTRLDEFs.SWifiAp[] mFoundedAp;
    int mLocalIp;
    private ArrayList<AVIOCTRLDEFs.SWifiAp> mWifiList = null;
    private Button tryAgainButton;
    String timeLength = "04:00";
    /**
     * Remaining time in seconds, formatted by timeHandler; 240 equals the 240000 ms timeout that
     * connectionDevice posts.
     */
    int timeLength2 = 240;
    private APHelper mAPHelper;
    private AlertDialog mAlertDialog;

    /**
     * Message codes for ProgressHandler; ADDDEVICE_FAILED opens the failure dialog.
     */
    private static final int ADDDEVICE_FAILED = 3, ADDDEVICE_PROGRESS_MAX = 2;
    /**
     * Values matched against the SECURITY_MODE extra; connectWifi only tells SECURITY_NONE apart
     * from all the others.
     */
    private static final int SECURITY_NONE = 0, SECURITY_WEP = 1, SECURITY_PSK = 2, SECURITY_EAP = 3;
    /**
     * GET_MESSAGE_SUCCESS is both the request code for the login screen and a handler message,
     * GET_MESSAGE_ERROR is the result set by returnMain, and NO_ACTION_RESULT is the result of the
     * retry button.
     */
    private static final int GET_MESSAGE_SUCCESS = 1111;
    private static final int GET_MESSAGE_ERROR = 1112;
    private static final int NO_ACTION_RESULT = 1117;
    private static final int CONNECT_NVR_SUCCESS = 999;
    /**
     * Posted to handler one second after a UDP success; handling it ends the screen through
     * returnMain.
     */
    private static final int CONNECT_NVR_SUCCESS2 = 1000;
    private Handler mHandler = new ProgressHandler();
    private MultiCast mMultiCast = new MultiCast();
    private MyCamera myCamera;
    UDPHelper mHelper;
    private DeviceInfo deviceInfo;
    /**
     * Drives the progress bar. Message 0 adds one and reschedules itself every 2400 ms, message 1
     * jumps to 100, and message 2 hides the bar and stops the ticking.
     */
    Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Stops at 99, so only message 1 can show 100. Starting from -1, the count
                    // reaches 99 after 100 ticks, and 100 × 2.4 s = 240 s, the same span as the
                    // send timeout.
                    if (mProgressCount < 99) {
                        mProgressCount++;
                    }
                    mProgressBar.setProgress(mProgressCount);
                    progress_value_tv.setText("" + mProgressCount);
                    // Because it reschedules itself, ticking goes on until removeMessages(0) runs
                    // in resetData, message 2, CONNECT_NVR_SUCCESS2 or onDestroy.
                    sendEmptyMessageDelayed(0, 2400);
                    break;
                case 1:
                    mProgressBar.setProgress(100);
                    mProgressBar.setProgress(100);
                    progress_value_tv.setText(100 + "");
                    break;
                case 2:
                    mProgressBar.setVisibility(View.GONE);
                    progress_value_tv.setVisibility(View.GONE);
                    // Back to -1 so that a later start again begins at 0.
                    mProgressCount = -1;
                    removeMessages(0);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.keeper_camera_resetopenvoice);
        initTitle();

        // deviceInfoNVR is the NVR whose UID and child channels are used throughout. The SSID and
        // key are the credentials to send, addType is passed on to the login screen, ipString goes
        // to APHelper, and isFailAgain picks the failure texts.
        isFailAgain = getIntent().getBooleanExtra("isFailAgain", false);
        deviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("deviceInfoNVR");
        softapssid = (String) PassValueUtil.getValue("soft ap ssid");
        mSsid = getIntent().getStringExtra("SSID_STR");
        security_mode = getIntent().getIntExtra("SECURITY_MODE", -1);
        enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
        addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
        ipString = getIntent().getStringExtra("STR_IP_STR");
        key = getIntent().getStringExtra("SSID_KEY_STR2");
        // Only an empty SSID ends the screen here; a null SSID goes on to initView.
        if (mSsid != null && mSsid.equals("")) {
            showToast(R.string.ShangWeiXuanZewifi);
            finish();
        } else {
            initView();
            // object is the lock that each multicast sender thread in connectionDevice holds while
            // it loops.
            pool = Executors.newSingleThreadExecutor();
            object = new Object();
            // Marks the channels already used by the NVR's children so that setChannal later skips
            // them.
            initChannal();

            // This path skips the sound-wave step, shows the connecting state and only waits for
            // the device's UDP reply through wpsAddCamera.
            if (this.enterType == 243) {//wps
                connect_status_rel.setVisibility(View.VISIBLE);
                none_heal_ll.setVisibility(View.GONE);
                connect_status_rel.setVisibility(View.VISIBLE);
                connect_status_img.setVisibility(View.GONE);
                connecting_img.setVisibility(View.VISIBLE);
                connect_status_tv.setText(getString(R.string.SheBeiZhengZaiDuiJieLYQWIFI));
                TextView title = (TextView) findViewById(R.id.title);
                title.setText(R.string.LianJieWPS);
                wpsAddCamera();
            }
            // Here the credentials go to APHelper, which is given handler for its results.
            // mReceiver watches connectivity changes so the phone can be moved back to the target
            // network. onDestroy unregisters the receiver only for this enterType, which matches
            // this registration.
            if (this.enterType == 242) {
                connect_status_rel.setVisibility(View.VISIBLE);
                none_heal_ll.setVisibility(View.GONE);
                connect_status_rel.setVisibility(View.VISIBLE);
                connect_status_img.setVisibility(View.GONE);
                connecting_img.setVisibility(View.VISIBLE);
                connect_status_tv.setText(getString(R.string.SheBeiZhengZaiDuiJieLYQWIFI));
                filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                wifiAdmin = new WifiAdmin(this);
                registerReceiver(mReceiver, filter);
                mAPHelper = new APHelper(this);
                mAPHelper.account = mSsid;
                mAPHelper.password = key;
                mAPHelper.ipString = ipString;
                mAPHelper.setmHandler(handler);
                mAPHelper.startWork();
            }
        }
    }

    private void initView() {
        mIvFrame = (ImageView) findViewById(R.id.iv_configure_anim);
        // startSendSoundWave casts getBackground() to AnimationDrawable, so this resource has to
        // be an animation drawable.
        mIvFrame.setBackgroundResource(R.drawable.keeper_send_sound_wave);

        ll_layout_anim = (RelativeLayout) findViewById(R.id.ll_layout_anim);
        click_send_sound_wave = (TextView) findViewById(R.id.click_send_sound_wave);
        click_send_sound_wave2 = (TextView) findViewById(R.id.click_send_sound_wave2);
        // A tap on the animation area is the trigger that starts sending, handled in onClick.
        ll_layout_anim.setOnClickListener(this);

        root_rel = (RelativeLayout) findViewById(R.id.root_rel);

        camera_reset1 = (TextView) findViewById(R.id.camera_reset1);
        camera_reset1.setOnClickListener(this);

        connect_status_rel = (RelativeLayout) findViewById(R.id.connect_status_rel);
        connect_status_img = (ImageView) findViewById(R.id.connect_status_img);
        connect_status_tv = (TextView) findViewById(R.id.connect_status_tv);
        connecting_img = (ProgressBar) findViewById(R.id.connecting_img);

        none_heal_ll = (RelativeLayout) findViewById(R.id.none_heal_ll);
        wifi_config_tips = (TextView) findViewById(R.id.wifi_config_tips);
        wifi_config_tips2 = (TextView) findViewById(R.id.wifi_config_tips2);
        china_tv_ll = (LinearLayout) findViewById(R.id.china_tv_ll);
        english_tv_ll = (LinearLayout) findViewById(R.id.english_tv_ll);
        wifi_name_tv = (TextView) findViewById(R.id.wifi_name_tv);
        wifi_pwd_tv = (TextView) findViewById(R.id.wifi_pwd_tv);
        wifi_name_tv.setText("WLAN:" + mSsid);
        // When StringUtils.isEmpty reports the key as empty, the no-password text is shown in
        // place of the key.
        if (StringUtils.isEmpty(key)) {
            wifi_pwd_tv.setText(getString(R.string.MiMa) + getString(R.string.MeiYouMiMa));
        } else {
            wifi_pwd_tv.setText(getString(R.string.MiMa) + key);
        }

        SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.QingDiaoDaShouJiYinLBKJSB));
        // Only one of the two tip layouts is shown, chosen by the app's China setting, and the
        // same tip text goes into the visible one.
        if (UbiaApplication.isChinaSetting()) {
            china_tv_ll.setVisibility(View.VISIBLE);
            english_tv_ll.setVisibility(View.GONE);
            wifi_config_tips.setText(style);
        } else {
            china_tv_ll.setVisibility(View.GONE);
            english_tv_ll.setVisibility(View.VISIBLE);
            wifi_config_tips2.setText(style);
        }
        mProgressBar = (ProgressBar) findViewById(R.id.progress_configure_camera);
        progress_ll = (LinearLayout) findViewById(R.id.progress_ll);
    }

    /**
     * Returns the send state to its start values (mDone false, no idle thread, mRunning false) so
     * that connectionDevice takes its start branch. On a retry, the pending timeout is cancelled
     * first so it cannot fire during the new attempt. All progress messages are dropped and the
     * progress views are looked up again.
     */
    private void resetData() {
        if (isTryAgain) {
            handler.removeCallbacks(myrunable);
        }
        isAddSuccess = false;
        mDone = false;
        mThread = null;
        mRunning = false;

        mProgressHandler.removeMessages(0);
        mProgressHandler.removeMessages(1);
        mProgressHandler.removeMessages(2);

        progress_value_tv = (TextView) findViewById(R.id.progress_value_tv);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_configure_camera);
        progress_ll = (LinearLayout) findViewById(R.id.progress_ll);
    }

    /**
     * Starts one attempt on the UI side: it resets state, starts the animation and the 2.4 s
     * progress ticks, and asks CPPPPChannelManagement to start the AP connection listener for the
     * NVR UID. Sending itself begins later, when the listener callback set in onResume reports
     * success and nvrHandler case 102 calls connectionDevice.
     */
    private void startSendSoundWave() {
        resetData();
        click_send_sound_wave.setText(R.string.ZhengZaiFaSongShengBo);
        click_send_sound_wave2.setVisibility(View.GONE);
        wifiAdmin = new WifiAdmin(this);
        mWifiList = new ArrayList<AVIOCTRLDEFs.SWifiAp>();
        mIvFrameAnim = (AnimationDrawable) mIvFrame.getBackground();
        mIvFrameAnim.start();

        mProgressBar.setVisibility(View.VISIBLE);
        progress_ll.setVisibility(View.VISIBLE);
        mProgressHandler.sendEmptyMessageDelayed(0, 2400);
        // The first tick was queued before this reset, but it runs later on the main thread, after
        // the count is already -1.
        mProgressCount = -1;

        // Without deviceInfo no listener starts, so no 102 message arrives and nothing is sent.
        if (deviceInfo != null) {
            CPPPPChannelManagement.getInstance().startApConnectionListener(deviceInfo.UID);
        }

        // Each AP list delivered through WifiApCallbackManager replaces the contents of mWifiList.
        WifiApCallbackManager.getInstance().setmCallback(new WifiCallBackInterface() {
            @Override
            public void getSWifiApCallback(List<AVIOCTRLDEFs.SWifiAp> mSWifiApList) {
                mWifiList.clear();
                mWifiList.addAll(mSWifiApList);
            }
        });

    }

    /**
     * Handler behind mHandler. ADDDEVICE_FAILED opens the failure dialog, while
     * UPDATE_ADDDEVICE_PROGRESS messages leave the screen unchanged.
     */
    private class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_ADDDEVICE_PROGRESS:

                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }

                    break;
                case ADDDEVICE_FAILED:
                    showFailedDialog();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After a pause that stopped sending, and only outside the 242 and 243 paths and before
        // any timeout, this clears mDone and the thread so the next connectionDevice starts
        // afresh. It then restarts the AP listener, whose success posts 102 and resends. The
        // timeout from before the pause is still queued.
        if (hasPause && !hasFinish && enterType != 242 && enterType != 243) {//wps,wifi
            mDone = false;
            mThread = null;
            CPPPPChannelManagement.getInstance().startApConnectionListener(deviceInfo.UID);
        }

        // Registered again on every resume; only startApConnectionListener and nvrChildConectInfo
        // act, and the other methods are empty.
        Nvr_Manager.getInstance().setmCallback(new NvrManagerInterface() {
            @Override
            public void getNvrInfo(String uid, boolean getSuccess, int maxChannelNs,
                                   int nvrApMode) {
            }

            @Override
            public void getNvrDeviceList(String uid, boolean isSuccess, DeviceInfo nvrDevice) {
            }

            @Override
            public void getNvrApAccout(String ssid, String pwd, boolean isSuccess) {
            }

            @Override
            public void editNvrDevice(String nvrUID, boolean isEditSuccess) {
            }

            @Override
            public void startApConnectionListener(boolean isStartSuccess) {
                // Stored so that onDestroy stops the listener only when it was started. 102 leads
                // to sending, and 101 falls to nvrHandler's default case.
                isListenering = isStartSuccess;
                if (isStartSuccess) {
                    nvrHandler.sendEmptyMessage(102);
                } else {
                    nvrHandler.sendEmptyMessage(101);
                }
            }

            @Override
            public void nvrChildConectInfo(final DeviceInfo dev, int result) {
                // Maps the result code to an nvrHandler message. Result 5 for this NVR's UID
                // copies the NVR address into deviceInfo and posts ADDBYHANDER, 3 posts 106, 2
                // with a device posts 103 with its channel and name, 1 posts 104, and anything
                // else posts 105. Result 5 for another UID, or 2 with a null device, falls through
                // to 105.
                connectionChildDev = dev;
                if (dev != null && deviceInfo != null && result == 5 && dev.UID.equals(deviceInfo.UID)) {
                    deviceInfo.setNvrIpStr(dev.getNvrIpStr());
                    deviceInfo.setNvrIp(dev.getNvrIp());
                    nvrHandler.sendEmptyMessage(ADDBYHANDER);
                } else if (result == 3) {
                    isAddSuccess = false;
                    nvrHandler.sendEmptyMessage(106);
                } else if (result == 2 && dev != null) {
                    isAddSuccess = true;
                    Message msg = new Message();
                    msg.what = 103;
                    Bundle b = new Bundle();
                    b.putInt("iChannel", dev.getiChannel());
                    b.putString("iName", dev.nickName);
                    msg.setData(b);
                    nvrHandler.sendMessage(msg);
                } else if (result == 1) {
                    isAddSuccess = false;
                    nvrHandler.sendEmptyMessage(104);
                } else {
                    isAddSuccess = false;
                    nvrHandler.sendEmptyMessage(105);
                }
            }

            @Override
            public void channelHasNewChange(String nvrUID) {
            }

            @Override
            public void addNvrDevice(String nvrUID, boolean isAddSuccess) {
            }

            @Override
            public void editNvrDevicePwd(String nvrUID, boolean isEditPwdSuccess) {
            }

            @Override
            public void getNvrChildDeviceConnectionState(String nvrUID, int channelIndex, int onlineNum,
                                                         int allConnectState, boolean isHaveChildDevice) {
            }

            @Override
            public void delNvrDevice(String nvrUId, boolean isDelSuccess) {
            }

            @Override
            public void getNvrChildDeviceCurrentImg(String childUID, int result,
                                                    Bitmap bitmap) {
            }

            @Override
            public void replaceNvrChildChannel(boolean isReplaceSuccess) {
            }

            @Override
            public void startPlayLive(boolean isStart) {
            }

            @Override
            public void searchNvrDeviceInfo(boolean isSearchSuccess, DeviceInfo nvrDeviceInfo) {
            }
        });
    }

    /**
     * Sets occupied[c] for each child's channel c; a channel outside 0 to 31 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void initChannal() {
        for (int j = 0; j < deviceInfo.getNvrList().size(); j++) {
            final DeviceInfo dev = (DeviceInfo) deviceInfo.getNvrList().get(j);
            occupied[dev.getiChannel()] = true;
        }
    }

    /**
     * With its only caller passing deviceInfo, this gives it the first free channel at or above i
     * and marks that channel taken, recursing one index at a time. Example: with channels 0 and 1
     * taken, setChannal(deviceInfo, 0) recurses to 1 and then 2, and sets channel 2. When every
     * slot from i to 31 is taken, or i is 32 or more, no channel is set.
     */
    public void setChannal(DeviceInfo device, int i) {
        if (i < 32 && !occupied[i]) {
            occupied[i] = true;
            device.setiChannel(i);
        } else if (i < 32) {
            int index = i + 1;
            setChannal(deviceInfo, index);
        }
    }

    /**
     * Up to seven SSIDs from the last list parsed by handler case 833, paired index by index with
     * mFoundedAp.
     */
    String mStringBuffer[];
    /**
     * One flag per NVR channel 0 to 31, filled by initChannal and claimed by setChannal.
     */
    private boolean[] occupied = new boolean[32];

    /**
     * nvrHandler message that opens the login screen for the newly connected child.
     */
    public static final int ADDBYHANDER = 5;
    private static final int UPDATE_ADDDEVICE_PROGRESS = 1;

    MediaPlayer alarmAudio;
    private Handler timeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Formats timeLength2 as minutes and seconds. For 240, min is 4 and sec is 0, giving
            // "0" + 4 + ":" + "00" = "04:00". Seconds below 10 get a leading zero, so 65 gives
            // "01:05".
            int min = timeLength2 / 60;
            int sec = timeLength2 % 60;
            String mintue = "";
            String second = "";
            if (sec > 9) {
                second = "" + sec;
            } else {
                second = "0" + sec;
            }
            mintue = "0" + min + ":" + second;

            tv_time.setText(mintue);
        }

    };

    @SuppressLint("HandlerLeak")
    private void connectionDevice() {
        // Toggles sending. With mDone false, it starts the multicast thread, the tone, the timeout
        // and the UDP listener, then sets mDone. With mDone true, it stops all of them. The SSID
        // byte length plus the key length must stay below 120; since both lengths plus two then
        // stay below 128, getSendData's 128-character buffer is enough.
        if (key.length() + mSsid.getBytes().length >= 120) {
            getHelper().showMessage(R.string.wifiMingChengHMMZZDBXXY120GZF);
        } else {

            // Runs on every call, including the one that stops sending, before mDone is checked.
            WiFiDirectConfig.StartnetConfig("", mSsid, key, 50000);

            if (!mDone) {

                // Any earlier prompt player is stopped and released before a new one is made, so
                // alarmAudio holds at most one.
                if (alarmAudio != null) {
                    alarmAudio.stop();
                    alarmAudio.release();
                    alarmAudio = null;
                }
                // The spoken prompt plays on a first start, a retry or a start after the timeout,
                // but not when sending resumes after onPause.
                if (!hasPause || isTryAgain || hasFinish) {
                    if (UbiaApplication.isChinaSetting()) {
                        alarmAudio = MediaPlayer.create(this, R.raw.connecting_ch2);
                    } else {
                        alarmAudio = MediaPlayer.create(this, R.raw.connecting_en2);
                    }
                    alarmAudio.setLooping(false);
                    alarmAudio.start();
                }

                int socket_src_ipaddr = WiFiDirectConfig.GetSocketSrcIPAddr();
                String ssidkey = String.format("%c%c%c%02x%08x", 61, mSsid.getBytes().length + 48,
                        key.getBytes().length + 48, getCRC(mSsid, key),
                        ByteUtil.htonl(socket_src_ipaddr));
                MultiCast.mStartdFlag = true;

                // Fields are prefixed with their hex length. For key "pw" this is "02" + "08" +
                // "pw" + eight hex digits of htonl(source address). The SSID string has the same
                // layout, but its %08x takes the first extra 0, so "home" gives
                // "0408home00000000"; String.format ignores the second 0.
                final String mMultiCastkey = String.format("%02x%02x%s%08x", key.getBytes().length, 8,
                        key, ByteUtil.htonl(socket_src_ipaddr));
                final String mMultiCastssid = String.format("%02x%02x%s%08x", mSsid.getBytes().length, 8,
                        mSsid, 0, 0);

                autoSetAudioVolumn();
                // Set before the thread starts so that its first loop check passes.
                mRunning = true;

                // While mRunning holds, this repeats a cycle: send once, wait 2 s and 5 s, clear
                // MultiCast.mStartdFlag, then wait 7 s, so there is one send about every 14 s. The
                // checks between steps end the loop within one sleep after mRunning turns false.
                // Because it holds object, a thread from a later start waits until this one leaves
                // its loop.
                new Thread() {
                    @Override
                    public void run() {
                        synchronized (object) {
                            while (mRunning) {
                                mMultiCast.startSendMultiCast(mMultiCastssid, mMultiCastkey);
                                if (!mRunning) {
                                    break;
                                }

                                try {
                                    sleep(2000);
                                } catch (InterruptedException ie) {
                                    ie.printStackTrace();
                                }
                                if (!mRunning || !mRunning) {
                                    break;
                                }

                                try {
                                    sleep(5000);
                                } catch (InterruptedException ie) {
                                    ie.printStackTrace();
                                }

                                if (!mRunning) {
                                    break;
                                }

                                MultiCast.mStartdFlag = false;
                                if (!mRunning) {
                                    break;
                                }
                                try {
                                    sleep(7000);
                                } catch (InterruptedException ie) {
                                    ie.printStackTrace();
                                }
                            }

                        }
                    }
                }.start();

                player = MyVoicePlayer.getInstance();

                // The tone starts 2 s later, and only if sending was not stopped in the meantime.
                // It uses 19 frequency values from 4000 in steps of 150, that is 4000, 4150 and so
                // on up to 4000 + 18 × 150 = 6700, and plays the encoded token from getSendData.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRunning) {
                            int[] freqs = new int[19];
                            int start = 4000;
                            for (int i = 0; i < freqs.length; i++) {
                                freqs[i] = start + i * 150;
                            }

                            player.setFreqs(freqs);
                            String token = getSendData(mSsid, key);
                            String encodingString = DataEncoder.encodeString(token);

                            player.play(encodingString, 300, 3000);
                        }
                    }
                }, 2000);

                // Posted only on a first start, a retry or a start after the timeout; after a
                // resume, the timeout from before the pause is still queued.
                if (!hasPause || isTryAgain || hasFinish) {
                    handler.postDelayed(myrunable, 240000);
                }
                // These three flags only steer this call, so they are cleared for the next one.
                hasPause = false;
                isTryAgain = false;
                hasFinish = false;

                WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
                // Listens on UDP port 24240 for the device's answer. Code 1 only cancels the
                // timeout. Code 2 cancels it, stops every sender and posts CONNECT_NVR_SUCCESS2
                // after 1 s, which returns the NVR UID through returnMain.
                mHelper = new UDPHelper(24240, wifiManager);
                mHelper.setCallBack(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1:
                                handler.removeCallbacks(myrunable);
                                break;
                            case 2:

                                handler.removeCallbacks(myrunable);
                                msg.getData().getString("UID");
                                mDone = false;
                                mThread = null;
                                mRunning = false;
                                WiFiDirectConfig.StopConfig();
                                if (mHelper != null) {
                                    mHelper.StopListen();
                                }
                                if (player != null) {
                                    player.stop();
                                }
                                if (mMultiCast != null) {
                                    MultiCast.mStartdFlag = false;
                                }
                                handler.sendEmptyMessageDelayed(CONNECT_NVR_SUCCESS2, 1000);

                                break;
                            default:
                                break;
                        }
                    }

                });

                // Set before listening so that the next call to connectionDevice takes the stop
                // branch.
                mDone = true;
                mHelper.StartListen();
                // This thread only sleeps in 32.2 s steps while mDone and mRunning both hold. Stop
                // paths set mThread to null so that the next start builds a new one.
                if (mThread == null) {
                    mThread = new Thread() {
                        @Override
                        public void run() {
                            while (mDone && mRunning) {
                                try {
                                    sleep(32200);
                                } catch (InterruptedException ie) {
                                    ie.printStackTrace();
                                }
                            }
                        }

                    };
                }
                mThread.start();
            } else {
                // Stop branch: the same shutdown as the timeout, without the popup and animation,
                // and the pending timeout is cancelled.
                mDone = false;
                mThread = null;
                mRunning = false;
                WiFiDirectConfig.StopConfig();
                if (mHelper != null) {
                    mHelper.StopListen();
                }
                if (player != null) {
                    player.stop();
                }
                if (mMultiCast != null) {
                    MultiCast.mStartdFlag = false;
                }
                handler.removeCallbacks(myrunable);
            }
        }
    }

    /**
     * Ends the screen with result GET_MESSAGE_ERROR and the NVR UID under dev_uid. It is used
     * after CONNECT_NVR_SUCCESS2 and after nvrHandler cases 103 and 105.
     */
    private void returnMain() {
        Intent intent = new Intent();
        Bundle bundler = new Bundle();
        bundler.putString("dev_uid", deviceInfo.UID);
        intent.putExtras(bundler);
        setResult(GET_MESSAGE_ERROR, intent);
        finish();
    }

    /**
     * Timeout task, posted 240 s after a start or run at once by nvrHandler case 104. It sets
     * hasFinish so the popup's buttons reset the start state, and shows the popup with a retry
     * button when sending had started. It then stops every sender, the animation and the NVR's AP
     * connection listener.
     */
    private Runnable myrunable = new Runnable() {
        public void run() {
            hasFinish = true;
            hasPause = false;
            showReciveFailPopwindow(isStart);
            mDone = false;
            mThread = null;
            mRunning = false;
            WiFiDirectConfig.StopConfig();
            if (mHelper != null) {
                mHelper.StopListen();
            }
            if (player != null) {
                player.stop();
            }
            if (mMultiCast != null) {
                MultiCast.mStartdFlag = false;
            }
            mIvFrameAnim.stop();
            CPPPPChannelManagement.getInstance().stopApConnectionListener(deviceInfo.UID);
        }
    };

    private void showConnectionTimeOutTipDialog() {
        connect_fail_root.setVisibility(View.VISIBLE);

        if (isFailAgain) {
            ipc_connect_fail_msg1.setText(getString(R.string.DangQianwifiWLKNBWDQJCLYQS));
            ipc_connect_fail_msg2.setText(getString(R.string.FouZuoLeTeShuSheZYKFHCSYXLJ));
        } else {
            ipc_connect_fail_msg1.setText(getString(R.string.DangQianwifiWLKNBWD));
            ipc_connect_fail_msg2.setText(getString(R.string.QingDianJiZhongShiHuoSHTJ));
        }
        rela_connecting_root.setVisibility(View.GONE);
    }

    /**
     * Acts on the messages that the Nvr_Manager callback set in onResume posts.
     */
    private Handler nvrHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Claims the first free channel from 0 for deviceInfo, stops sending if it was
                // started, and opens AddDeivceLoginCameraActivity3 with the device, enterType and
                // addType. isAddSuccess keeps a later 102 from sending again.
                case ADDBYHANDER:
                    isAddSuccess = true;
                    setChannal(deviceInfo, 0);
                    Intent intent = new Intent(FastConfigureKeeperNVRChildActivity.this, AddDeivceLoginCameraActivity3.class);
                    Bundle bundler = new Bundle();
                    bundler.putSerializable("deviceInfo", deviceInfo);
                    intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
                    intent.putExtra("ADDTYPE_CONFIG_STR", addType);
                    intent.putExtras(bundler);
                    if (hasSend) {
                        mDone = false;
                        mThread = null;
                        mRunning = false;
                        WiFiDirectConfig.StopConfig();
                        if (mHelper != null) {
                            mHelper.StopListen();
                        }
                        if (player != null) {
                            player.stop();
                        }
                        if (mMultiCast != null) {
                            MultiCast.mStartdFlag = false;
                        }
                    }
                    startActivityForResult(intent, GET_MESSAGE_SUCCESS);
                    break;
                case 102:
                    // listener started: send the configuration unless the device is already added
                    if (!isAddSuccess) {
                        connectionDevice();
                    }
                    break;
                case 103:
                    // returnMain already sets the result and finishes; the toast still shows the
                    // channel and name that nvrChildConectInfo reported.
                    returnMain();
                    String nickName = msg.getData().getString("iName");

                    int chanel = msg.getData().getInt("iChannel");

                    String str = getString(R.string.TianJiaChengGongnMoRTD) + chanel + getString(R.string.nMoRenMingCheng) + nickName;
                    showToastLong(str);

                    finish();
                    break;
                case 104:
                    showToast(R.string.ChaoShi);
                    // Runs the timeout handling now instead of after 240 s.
                    handler.postDelayed(myrunable, 0);
                    break;
                case 105:
                    returnMain();
                    showToast(R.string.TianJiaShiBai);
                    finish();
                    break;
                case 106:
                    showToast(R.string.SheBeiYiCunZai);
                    // Finishes without setting a result.
                    finish();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation instead of closing, and the key event is consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showComfirmExsitDialog();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @SuppressLint("HandlerLeak")
    private void showFailedDialog() {
        // The dialog's sure button finishes the screen.
        AddDeviceFailedDialog add_dialog = new AddDeviceFailedDialog(
                FastConfigureKeeperNVRChildActivity.this, new DialogCallback() {

            @Override
            public void onSure() {
                finish();
            }

            @Override
            public void onSelected(int position) {
            }
        });
        add_dialog.show();
    }

    private void initTitle() {
        ((ImageView) findViewById(R.id.back)).setImageResource(R.drawable.selector_back_img);
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        findViewById(R.id.left_ll).setOnClickListener(this);
        // Looked up here because mProgressHandler writes to it; resetData looks it up again.
        progress_value_tv = (TextView) findViewById(R.id.progress_value_tv);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.SheBeiWI_FIPD);
    }

    /**
     * mDone tells whether connectionDevice's last call started sending, so that its next call
     * stops; mThread is the idle thread from that start.
     */
    Thread mThread = null;
    boolean mDone = false;

    @Override
    protected void onDestroy() {
        Log.i("wifi", "退出窗口1");

        // Teardown matches setup. The receiver is unregistered only in the 242 path, where
        // onCreate registered it. Senders are stopped only when a start was tapped, and the AP
        // listener only when its start was reported.
        if (enterType == 242 && mAPHelper != null) {
            mAPHelper.stopListen();

            if (mHelper != null) {
                mHelper.StopListen();
            }
            unregisterReceiver(mReceiver);
        } else if (enterType == 243) {
            if (mHelper != null) {
                mHelper.StopListen();
            }

        }
        if (hasSend) {
            mRunning = false;
            handler.removeCallbacks(myrunable);
            if (alarmAudio != null) {
                alarmAudio.stop();
                alarmAudio.release();
                alarmAudio = null;
            }
            mDone = false;
            mThread = null;
            WiFiDirectConfig.StopConfig();
            if (mHelper != null) {
                mHelper.StopListen();
            }
            if (player != null) {
                player.stop();
            }
            if (mMultiCast != null) {
                MultiCast.mStartdFlag = false;
            }
            handler.removeCallbacks(myrunable);
            mProgressHandler.removeMessages(0);
        }

        if (isListenering) {
            CPPPPChannelManagement.getInstance().stopApConnectionListener(deviceInfo.UID);
        }
        handler.removeCallbacks(myrunable);
        finish();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stops sending when the user leaves, but keeps the queued timeout. hasPause lets onResume
        // restart the listener and tells connectionDevice to skip the prompt and a second timeout.
        if (hasSend) {
            mRunning = false;
            WiFiDirectConfig.StopConfig();
            if (mHelper != null) {
                mHelper.StopListen();
            }
            if (player != null) {
                player.stop();
            }
            if (mMultiCast != null) {
                MultiCast.mStartdFlag = false;
            }
            hasPause = true;
        }
        super.onPause();
    }

    /**
     * XORs every SSID byte and every key character into one value. The shorter input is padded
     * with zeros, which leaves the XOR unchanged. Example: SSID "ab" and key "c" give 0x61 ^ 0x62
     * ^ 0x63 = 0x60.
     */
    public int getCRC(String mSsid, String key) {
        int crc = 0;
        int mSsidlen = mSsid.getBytes().length;
        int keylen = key.length();
        int max = Math.max(mSsidlen, keylen);
        int mdata = 0;
        int ndata = 0;
        for (int i = 0; i < max; i++) {
            if (i < mSsid.getBytes().length) {
                mdata = mSsid.getBytes()[i] & 0xff;
            } else {
                mdata = 0;
            }
            if (i < key.length()) {
                ndata = key.charAt(i);
            } else {
                ndata = 0;
            }

            crc ^= mdata;
            crc ^= ndata;
        }
        return crc;
    }

    private IntentFilter filter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // hasSend is set on every tap, but only the first tap starts; isStart stays true until
            // the popup clears it after a timeout.
            case R.id.ll_layout_anim:
                hasSend = true;
                if (!isStart) {
                    startSendSoundWave();
                }
                isStart = true;
                break;
            case R.id.tv_failed_connect:
                MultiCast.mStartdFlag = false;
                showFailedDialog();
                break;
            // Goes back with NO_ACTION_RESULT and isFailAgain set, in an intent for
            // CameraResetActivity when the device supports AP mode and for WIfiAddDeviceActivity
            // otherwise.
            case R.id.tryAgainButton:
                Intent intent;
                if (deviceInfo.isFgSupportApMode) {
                    intent = new Intent(this, CameraResetActivity.class);
                } else {
                    intent = new Intent(this, WIfiAddDeviceActivity.class);
                }
                if (mMultiCast != null)
                    MultiCast.mStartdFlag = false;

                intent.putExtra("isFailAgain", true);
                setResult(NO_ACTION_RESULT, intent);
                finish();
                break;
            case R.id.camera_reset1:
                // Opens the popup; its main button restarts sending only if sending had already
                // started.
                showReciveFailPopwindow(isStart);
                break;
            case R.id.left_ll:
                showComfirmExsitDialog();
                break;
            case R.id.right_image2:
                // Toggles sending through connectionDevice and restarts the progress count.
                mProgressCount = -1;
                connectionDevice();
                break;
            default:
                break;
        }
    }

    /**
     * Full-screen popup. With isStrat true, the main button gets the ZhongShi text and restarts
     * sending through startSendSoundWave with isTryAgain set, which cancels the old timeout.
     * Otherwise the main button only restores the tap-to-send label. Cancel and the outside image
     * restore the label when nothing was started or the attempt timed out; after a timeout they
     * also clear hasFinish and isStart, so the next tap starts a new attempt.
     */
    private void showReciveFailPopwindow(final boolean isStrat) {
        mProgressHandler.removeMessages(2);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.no_recive_pop, null);

        noReciveSoundPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        Button cancel_btn = (Button) view.findViewById(R.id.sound_cancel);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isStrat || hasFinish) {
                    click_send_sound_wave.setText(R.string.DianJi);
                    click_send_sound_wave2.setText(R.string.FaSongShengBo);
                    click_send_sound_wave2.setVisibility(View.VISIBLE);
                }

                if (hasFinish) {
                    hasFinish = false;
                    isStart = false;
                }

                noReciveSoundPopWindow.dismiss();
            }
        });

        Button ok_btn = (Button) view.findViewById(R.id.sound_ok);
        if (isStrat) {
            ok_btn.setText(R.string.ZhongShi);
        } else {
            ok_btn.setText(R.string.QueDing);
        }
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isStrat) {
                    hasFinish = false;
                    isTryAgain = true;
                    startSendSoundWave();
                    noReciveSoundPopWindow.dismiss();
                } else {

                    click_send_sound_wave.setText(R.string.DianJi);
                    click_send_sound_wave2.setText(R.string.FaSongShengBo);
                    click_send_sound_wave2.setVisibility(View.VISIBLE);
                    noReciveSoundPopWindow.dismiss();
                }
            }
        });

        ImageView dismess_btn = (ImageView) view.findViewById(R.id.dismess_outside);
        dismess_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isStrat || hasFinish) {
                    click_send_sound_wave.setText(R.string.DianJi);
                    click_send_sound_wave2.setText(R.string.FaSongShengBo);
                    click_send_sound_wave2.setVisibility(View.VISIBLE);
                }

                if (hasFinish) {
                    hasFinish = false;
                    isStart = false;
                }

                noReciveSoundPopWindow.dismiss();
            }
        });

        noReciveSoundPopWindow.showAtLocation(root_rel, Gravity.CENTER, 0, 0);
    }

    private VoicePlayer player;
    private ExecutorService pool;
    private Object object;
    /**
     * Stop signal shared by the multicast thread, the delayed tone task, the idle thread and
     * connectToMyAp's search; every stop path sets it false.
     */
    boolean mRunning = false;

    /**
     * Ignores every broadcast until handler's GET_MESSAGE_SUCCESS sets canReciveMessage. After
     * that, when the phone is connected to the target SSID, it posts 404 so that handler starts
     * the UDP listener. On any other SSID it reconnects to the target, and when disconnected it
     * also posts 405, which falls to handler's default case. SSIDs of two characters or fewer are
     * skipped.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (canReciveMessage) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) FastConfigureKeeperNVRChildActivity.this
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    WifiAdmin wifiAdmin = new WifiAdmin(FastConfigureKeeperNVRChildActivity.this);
                    if (wifiAdmin != null && wifiAdmin.getSSID().length() > 2) {
                        String mWifiSSID = wifiAdmin.getSSID();
                        if (networkInfo != null) {
                            if (networkInfo.isConnected()) {
                                if (!mWifiSSID.equals(mSsid)) {
                                    connectWifi();
                                } else {
                                    isNetConnect = true;
                                    handler.sendEmptyMessage(404);
                                }
                            } else {
                                if (!mWifiSSID.equals(mSsid)) {
                                    connectWifi();
                                }
                                handler.sendEmptyMessage(405);
                            }
                        }
                    }
                }
            }
        }

    };
    private boolean isNetConnect;

    /**
     * Listens on UDP port 24240 and shows the answer in the status area. Code 1 shows the failure
     * image and text. Code 2 shows the success image, stops listening and posts
     * CONNECT_NVR_SUCCESS2 after 1 s. This is the only step in the 243 path, and handler case 404
     * starts it in the 242 path.
     */
    public void wpsAddCamera() {
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        mHelper = new UDPHelper(24240, wifiManager);
        mHelper.setCallBack(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:

                        handler.removeCallbacks(myrunable);
                        connect_status_rel.setVisibility(View.VISIBLE);
                        connect_status_img.setVisibility(View.VISIBLE);
                        connecting_img.setVisibility(View.GONE);
                        connect_status_tv.setText(getString(R.string.LianJieShiBaiQingShuaXZS));
                        connect_status_img.setImageResource(R.drawable.add_btn_connection_failed);
                        break;
                    case 2:

                        connect_status_rel.setVisibility(View.VISIBLE);
                        connect_status_img.setVisibility(View.VISIBLE);
                        connecting_img.setVisibility(View.GONE);
                        connect_status_tv.setText(getString(R.string.SheZhiWiFiCG));
                        connect_status_img.setImageResource(R.drawable.add_btn_connect_successfully);
                        msg.getData().getString("UID");
                        if (mHelper != null) {
                            mHelper.StopListen();
                        }
                        if (player != null) {
                            player.stop();
                        }
                        if (mMultiCast != null) {
                            MultiCast.mStartdFlag = false;
                        }
                        handler.sendEmptyMessageDelayed(CONNECT_NVR_SUCCESS2, 1000);

                        break;
                    default:
                        break;
                }
            }

        });
        mHelper.StartListen();
    }

    /**
     * True once nvrChildConectInfo reports result 2 or ADDBYHANDER runs; nvrHandler case 102 then
     * skips sending.
     */
    private boolean isAddSuccess;
    private boolean isListenering = false;
    private DeviceInfo connectionChildDev;

    /**
     * Main handler for the timeout, UDP success and network steps; besides the codes posted in
     * this class, it is also handed to APHelper in the 242 path.
     */
    private Handler handler = new Handler() {
        byte[] src = null;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 404:
                    wpsAddCamera();
                    break;
                case GET_MESSAGE_ERROR:
                    // Ends the screen with result 1114 and no data.
                    setResult(1114);
                    finish();
                    break;
                case GET_MESSAGE_SUCCESS:
                    // Turns on mReceiver's handling and connects the phone to the target network.
                    canReciveMessage = true;
                    connectWifi();
                    break;
                case 833:
                    mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
                    Log.i("wifi", "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP......." + System.currentTimeMillis());
                    src = msg.getData().getByteArray("data");
                    mWifiList.clear();
                    int cmdStartIndex = 0;
                    int i;

                    // Parses an AP list. The first 4 bytes hold a little-endian count, followed by
                    // count records of SWifiAp.getTotalSize() bytes each. Each record starts with
                    // its 32-byte SSID, with mode, encryption type, signal and status at offsets
                    // 32 to 35. Record i starts at i × sLength + 4, so a count larger than the
                    // data throws ArrayIndexOutOfBoundsException.
                    int count = Packet.byteArrayToInt_Little(src, cmdStartIndex);
                    Log.i("wifi", "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP.......count:" + count);
                    int sLength = AVIOCTRLDEFs.SWifiAp.getTotalSize();
                    int startIndex = 4;
                    byte[] ssid = new byte[32];
                    for (i = 0; i < count; i++) {
                        System.arraycopy(src, i * sLength + startIndex, ssid, 0, ssid.length);
                        byte mode = src[i * sLength + startIndex + 32];
                        byte enctype = src[i * sLength + startIndex + 33];
                        byte signal = src[i * sLength + startIndex + 34];
                        byte status = src[i * sLength + startIndex + 35];
                        mWifiList.add(new AVIOCTRLDEFs.SWifiAp(ssid, mode, enctype, signal, status));

                    }

                    // The arrays hold min(count, 7) entries, and only non-empty SSIDs fill them.
                    // Example: count 10 with records 0 and 3 empty keeps records 1, 2 and 4 to 8.
                    // If count is 5 and one record is empty, the last slot stays null.
                    int buff_length = count < 7 ? count : 7;
                    AVIOCTRLDEFs.SWifiAp[] foundedAp = new AVIOCTRLDEFs.SWifiAp[buff_length];
                    String[] stringBuffer = new String[buff_length];
                    i = 0;

                    for (AVIOCTRLDEFs.SWifiAp ap : mWifiList) {
                        String ssidAp = new String(ap.ssid).trim();
                        if (!ssidAp.isEmpty()) {
                            stringBuffer[i] = ssidAp;
                            foundedAp[i] = ap;
                            i++;
                        }
                        if (i >= 7) {
                            break;
                        }
                    }
                    mStringBuffer = stringBuffer;
                    mFoundedAp = foundedAp;

                    mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
                    showListDialog(mStringBuffer, mFoundedAp);
                    break;
                // This turns WiFi off, back on after 500 ms, and after 10 s opens the configure
                // screen with myCamera's UID, or none while there is no myCamera.
                case 835:

                    if (myCamera != null) {
                    }
                    wifiAdmin.closeWifi();
                    (new Handler()).postDelayed(new Runnable() {
                        public void run() {
                            wifiAdmin.openWifi();
                        }
                    }, 500);
                    (new Handler()).postDelayed(new Runnable() {
                        public void run() {

                            if (mIvFrameAnim != null) {
                                mIvFrameAnim.stop();
                            }
                            mHandler.removeCallbacks(progressRnnable);
                            finish();
                            // return to add device page
                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(),
                                    AddDeivceConfigureActivity.class);
                            intent.putExtra("selectUID", myCamera != null ? myCamera.getUID() : null);
                            intent.putExtra("selectPWD", "admin");
                            startActivityForResult(intent, 201);
                            finish();
                        }
                    }, 10000);

                    if (myCamera != null) {
                    }
                    break;
                case CONNECT_NVR_SUCCESS2:
                    // In the sound-wave path, this also stops the multicast config and shows 100
                    // percent. In every path it stops listening and the tone, then returns the NVR
                    // UID through returnMain.
                    if (enterType != 242 && enterType != 243) {
                        mRunning = false;
                        WiFiDirectConfig.StopConfig();
                        mProgressHandler.sendEmptyMessage(1);
                        mProgressHandler.removeMessages(0);
                    }
                    if (mHelper != null) {
                        mHelper.StopListen();
                    }
                    if (player != null) {
                        player.stop();
                    }
                    if (mMultiCast != null) {
                        MultiCast.mStartdFlag = false;
                    }
                    returnMain();
                    break;
                default:
                    break;
            }
        }
    };

    Runnable progressRnnable = new Runnable() {
        public void run() {
        }
    };

    Runnable startConnectionDevice = new Runnable() {
        @Override
        public void run() {
            CPPPPChannelManagement.getInstance().startApConnectionListener(deviceInfo.UID);
        }
    };

    /**
     * Joins the given network, then on a background thread repeats LAN searches, passing 3000,
     * until "MyAP" plus a found UID contains myapxxx. Only searches that return nothing count
     * toward the limit of 20. A match creates myCamera with the found UID if there is none yet,
     * and any stop path that clears mRunning ends the search.
     */
    private void connectToMyAp(final String myapxxx) {
        wifiAdmin.addAndEnableNetwork(wifiAdmin.createWifiInfo(myapxxx));
        new Thread() {
            @Override
            public void run() {
                int flag = 0;
                String mUid = null;
                boolean flag2 = false;
                Log.i("wifi", "搜索UID");
                mRunning = true;
                while (mRunning && flag < 20) {
                    int[] server = new int[1];
                    st_LanSearchInfo[] apSearchInfos = UBICAPIs.IOTC_Lan_Search(server, 3000);
                    if (apSearchInfos != null && apSearchInfos.length > 0) {

                        Log.i("wifi", "IOTC_Lan_Search is NOT null");
                        int searchSize = apSearchInfos.length;
                        for (int i = 0; i < searchSize; i++) {

                            st_LanSearchInfo tmp = apSearchInfos[i];

                            if (("MyAP" + new String(tmp.UID)).indexOf(myapxxx) != -1) {
                                mUid = new String(tmp.UID);
                                Log.i("wifi", "IOTC_Lan_Search is " + mUid);
                                flag2 = true;
                                break;
                            }

                        }
                        if (flag2) {
                            break;
                        }
                    } else {
                        Log.i("wifi", "IOTC_Lan_Search is  null");
                        flag++;
                    }
                }
                if (mUid != null) {
                    Log.i("wifi", "开始连接设备。。。" + mUid);
                    if (myCamera != null) {
                        Log.i("wifi", "开始连接设备。。。1:" + mUid);
                    } else {
                        Log.i("wifi", "开始连接设备。。。2:" + mUid);
                        myCamera = new MyCamera("", mUid, "admin", "admin");
                    }

                    mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
                    Log.i("wifi", "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP....start..." + System.currentTimeMillis());
                }
            }
        }.start();

    }

    private void connectWifi() {
        // Any mode other than SECURITY_NONE connects as WPA, including WEP, EAP and the -1 used
        // when the extra is missing.
        if (security_mode != SECURITY_NONE) {
            wifiAdmin.connect(mSsid, key, WifiAdmin.WifiCipherType.WIFICIPHER_WPA);
        } else {
            wifiAdmin.connect(mSsid, key, WifiAdmin.WifiCipherType.WIFICIPHER_NOPASS);
        }
    }

    /**
     * Lists the parsed SSIDs; picking one opens a password dialog that uses that SSID as its hint.
     * Cancelling either dialog, or pressing the inner Cancel button, finishes the screen.
     */
    private void showListDialog(final String[] items, final AVIOCTRLDEFs.SWifiAp[] foundedAp) {

        AlertDialog.Builder listDlg = new AlertDialog.Builder(FastConfigureKeeperNVRChildActivity.this);
        listDlg.setTitle("请选择WIFI");
        listDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        listDlg.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                if (foundedAp != null) {
                    mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
                    final AlertDialog wifiselectDlg = new AlertDialog.Builder(
                            new ContextThemeWrapper(FastConfigureKeeperNVRChildActivity.this,
                                    R.style.HoloAlertDialog)).create();
                    wifiselectDlg.setCanceledOnTouchOutside(false);
                    wifiselectDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    });

                    wifiselectDlg.setTitle(R.string.SheZhiWIFIMM);
                    wifiselectDlg.setIcon(android.R.drawable.ic_menu_more);

                    View secrityview = wifiselectDlg
                            .getLayoutInflater().inflate(
                                    R.layout.wifi_security_code, null);
                    wifiselectDlg.setView(secrityview);
                    final EditText edtmPassWord = (EditText) secrityview
                            .findViewById(R.id.edtNewPassword);
                    edtmPassWord.setHint(items[which]);

                    Button btmOk = (Button) secrityview
                            .findViewById(R.id.btnOK);
                    Button btmCancel = (Button) secrityview
                            .findViewById(R.id.btnCancel);

                    btmOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String wifiPwd = edtmPassWord
                                    .getText().toString();

                            Log.i("wifi", "ssid:" + items[which]);
                            mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
                            if (wifiPwd.length() == 0) {
                                wifiselectDlg.dismiss();
                            } else {
                                wifiselectDlg.dismiss();
                            }
                        }

                    });
                    btmCancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            wifiselectDlg.dismiss();
                            if (myCamera != null) {
                            }
                            finish();
                        }

                    });

                    wifiselectDlg.show();

                }
            }
        });
        listDlg.create().show();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showComfirmExsitDialog();
                return true;
            default:
                return false;
        }
    }

    /**
     * Sets the media volume to half of its maximum, truncated: a maximum of 15 gives 7.
     */
    public void autoSetAudioVolumn() {

        AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int voluemvule = (int) (max * 0.5f);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, voluemvule, 0);
    }

    /**
     * Builds the token encoded into the tone: the SSID length as a character offset from '0', the
     * SSID, the key length in the same form, the key, and then eight hex digits of htonl(source
     * address). Example: SSID "home" and key "pw" give "4home2pw" followed by the address digits.
     * The rest of the 128-character buffer stays zero, and trim() removes it.
     */
    private String getSendData(String mSsid, String key) {
        int ssidlen = mSsid.length();
        int keylen = key.length();
        int socket_src_port = 0;
        int socket_src_ipaddr = 0;
        char[] Tokens;
        Tokens = new char[128];
        // The loop body runs once, because the port is set inside it, so this waits 200 ms before
        // reading the source address.
        while (socket_src_port == 0) {
            try {
                Thread.sleep(200);
            } catch (Exception e) {
            }
            socket_src_port = 24240;// udp
            socket_src_ipaddr = WiFiDirectConfig.GetSocketSrcIPAddr();
        }
        for (int i = 0; i < 128; i++) {
            Tokens[i] = 0;
        }

        // A length of 10 or more gives a character past '9'; for example, 10 gives ':'.
        Tokens[0] = (char) (ssidlen + '0');
        char[] tempchar = mSsid.toCharArray();
        int i;
        for (i = 0; i < ssidlen; i++) {
            Tokens[i + 1] = tempchar[i];
        }
        Tokens[ssidlen + 1] = (char) (keylen + '0');
        if (keylen > 0) {
            tempchar = key.toCharArray();
            for (i = 0; i < keylen; i++) {
                Tokens[ssidlen + 1 + 1 + i] = tempchar[i];
            }
        }

        int a1, a2, a3, a4;
        a1 = (socket_src_ipaddr >> 24) & 0x000000ff;
        a2 = (socket_src_ipaddr >> 16) & 0x000000ff;
        a3 = (socket_src_ipaddr >> 8) & 0x000000ff;
        a4 = (socket_src_ipaddr) & 0x000000ff;
        String ip = a1 + "." + a2 + "." + a3 + "." + a4;

        String ssidkey = new String(Tokens);
        String token = ssidkey.trim();
        token = String.format("%s%08x", token, ByteUtil.htonl(socket_src_ipaddr));

        return token;
    }

    private void returnMain2() {
        showToast(R.string.TianJiaShiBai);
        Intent intent = new Intent();
        setResult(GET_MESSAGE_ERROR, intent);
        finish();
    }

    private void showComfirmExsitDialog() {
        // Only the positive button leaves, through quit; the negative button just closes the
        // dialog.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getText(R.string.JingGao))
                .setMessage(
                        this.getText(R.string.ZhengZaiLianJieSheBeiZSFFH))
                .setPositiveButton(getText(R.string.QueDing),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                quit();
                            }
                        })
                .setNegativeButton(getText(R.string.QuXiao),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
    }

    public void quit() {
        // Stops the senders and the timeout only when a start was tapped, then finishes; onDestroy
        // repeats the teardown and also stops the AP listener.
        if (hasSend) {
            if (mAlertDialog != null)
                mAlertDialog.dismiss();

            mDone = false;
            mThread = null;
            WiFiDirectConfig.StopConfig();
            mRunning = false;
            if (mHelper != null) {
                mHelper.StopListen();
            }
            if (player != null) {
                player.stop();
            }
            if (mMultiCast != null) {
                MultiCast.mStartdFlag = false;
            }
            handler.removeCallbacks(myrunable);
        }
        finish();

    }

}
