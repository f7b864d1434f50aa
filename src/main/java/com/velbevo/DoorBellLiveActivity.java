/*
 * Shows a doorbell's home screen: a snapshot, connection text, battery level, switches for motion
 * sensing, low power and do-not-disturb, a red dot for new event logs, and buttons that open other
 * device screens. onCreate reads the device from the intent, builds the views and starts a polling
 * thread. That thread reconnects a device whose status is outside 0, 2, 10 and 11, or asks an
 * online device (status 2) for setting info every five seconds. onResume registers callbacks and
 * requests battery, logs, advanced info and settings; replies arrive on other threads and reach
 * the views through runOnUiThread or mHandler. onPause and onStop pause the polling, and onDestroy
 * ends it and sets the device sleep time to 10.
 */
package com.velbevo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvivia.customprovider.OssService;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.BridgeService;
import com.sylato.DeviceIpcSettingActivity;
import com.sylato.DoorBellAlermSettingActivity;
import com.sylato.DoorBellHelperActivity;
import com.sylato.DoorBellWorkModeActivity;
import com.sylato.KannSkyDoorBellAlermSettingActivity;
import com.sylato.KannskyDoorbellHistoryEventActivity;
import com.sylato.UbiaApplication;
import com.sylato.UserManagementActivity;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.DoorBellLogCallBack;
import com.sylato.manager.SettingInfomationCallback;
import com.sylato.manager.callbackif.DoorBellLogInterface;
import com.sylato.manager.callbackif.SettingInfomationInterface;
import com.sylato.util.AddDeviceDrawableHelper;
import com.sylato.util.DateUtils;
import com.sylato.util.DialogUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.SerializableDataUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.dpUtils;
import com.zhishi.NVRIPC.R;

import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Registers itself with CPPPPIPCChannelManagement for system-parameter and play events. Only
 * connection notices, PIR/battery results and advanced info are handled; most of the other
 * interface methods are left empty.
 */
public class DoorBellLiveActivity extends BaseActivity implements View.OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface {
    private ImageView rightIco;//设置按钮
    /**
     * Device UID from the intent. It is passed to every channel call, forms part of the preference
     * keys, and is compared against the did of incoming callbacks so that events for other devices
     * are dropped.
     */
    private String mDevUID;
    private String mDevUUID;
    private String mConnStatus;
    /**
     * Cleared only in onDestroy; together with isDestroyed() it decides when the polling thread
     * exits.
     */
    private boolean running;//是否在运行
    /**
     * Pause flag read by the polling thread. onPause, onStop and onDestroy set it and onResume
     * clears it; while it is set the thread only sleeps 1 s per turn.
     */
    private boolean istop;//是否暂停
    private TextView title;
    private ImageView back;
    /**
     * Shared DeviceInfo looked up by UID through MainCameraFragment.getexistDevice. The polling
     * thread, the callbacks and the UI all read its connectionStatus. It is null when no device
     * matches, which is why most uses check for null first.
     */
    private DeviceInfo mDevice;
    private String dev_nickName;
    private ImageView door_bell_img,doorbell_img;//门铃图片
    private TextView watch_live_tv;//观看实时画面
    private TextView new_watch_live_tv;
     private RelativeLayout kannsky_rel;
    private LinearLayout msg_history_ll, device_status_ll, alerm_setting_ll, work_mode_ll, share_user_ll, dool_bell_helper_ll;
    private LinearLayout work_mode_img_ll;
    private String view_acc;//用户名
    private String viewPassword;//设备密码
    private int camera_channel;
    private Date mDate;
    /**
     * Milliseconds elapsed since local midnight, computed once in onCreate.
     */
    private int millisecond;
    /**
     * Epoch seconds of today's local midnight; endTime is exactly 86400 s later. Both are sent
     * with getDoorBellLogs, so the log window is fixed when the screen is created.
     */
    private int startTime;
    private int endTime;
    /**
     * Local-time string taken in onCreate. It is the storage key for the persisted log map, so
     * reads and writes keep using the same key for as long as this activity lives.
     */
    private String key;
    private ImageView pir_battry_img;
    private ImageView ipc_connection_state_iv;
    private ProgressBar mProgressBar;
    private TextView battery_info_tv;//电池信息
    private ImageView battery_img;//电池框
    /**
     * Sleep, in milliseconds, between turns of the polling thread.
     */
    private int GETINFOTME = 5000;
    private ImageView motion_img, lpc_img,alarm_push_img;// 人体感应开关 低功耗开关  勿扰模式
    /**
     * PIR state reported by the device. It stays -1 until CallBackCameraAdvanceInfo sets it, and
     * the motion switch only toggles once it holds 0 or 1. The value is also passed to the
     * work-mode screen.
     */
    private int pirValue = -1;
    /**
     * Null until the background thread started in onResume finishes OssService.initOSS(); the
     * settings callback skips the cloud cleanup while it is still null.
     */
    private OssService ossService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_door_bell);
        // The launching intent must carry extras; with none, getExtras() returns null and the
        // first getString call fails.
        Bundle extras = getIntent().getExtras();
        mDevUID = extras.getString("dev_uid");
        mDevUUID = extras.getString("dev_uuid");
        mConnStatus = extras.getString("conn_status");
        dev_nickName = extras.getString("dev_nickName");
        view_acc = extras.getString("view_acc");
        viewPassword = extras.getString("viewPassword");
        camera_channel = extras.getInt("camera_channel");
        dev_nickName = extras.getString("dev_nickName");
        // Fetched once here; later changes to connectionStatus or pirsetting are seen because this
        // is a shared object, not a copy taken from the extras.
        mDevice = MainCameraFragment.getexistDevice(mDevUID);
        mDate = new Date();
        // Uses the local clock fields. At 08:30:15 this gives (8*3600 + 30*60 + 15) * 1000 =
        // 30,615,000 ms.
        millisecond = (mDate.getHours() * 3600 + mDate.getMinutes() * 60 + mDate.getSeconds()) * 1000;
        // Subtracting the time of day from now gives the epoch at local midnight, then divides
        // down to seconds. In the 08:30:15 example this is now/1000 minus 30,615.
        startTime = (int) ((System.currentTimeMillis() - millisecond) / 1000);
        endTime = startTime + 60 * 60 * 24;
        key = DateUtils.getLocalTime(System.currentTimeMillis());
        // Set before the thread starts, so the loop's first check of running sees true.
        running = true;
        initView();
        // Registered before the polling thread starts, so connection notices caused by a reconnect
        // reach this activity.
        CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);
        CPPPPIPCChannelManagement.getInstance().setPlayInterface(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop exits only when running is false and the activity is destroyed. After
                // onDestroy sets istop, each turn of the loop is just a 1 s sleep followed by a
                // recheck of this condition.
                while (running||!isDestroyed()) {
                    // While paused the thread neither reconnects nor polls, so no device traffic
                    // comes from this screen in the background.
                    if (istop) {
                        SystemClock.sleep(1000);
                        continue;
                    }
                    // Rechecked after the pause branch, so a destroy that lands between turns
                    // stops the loop before any device call is made.
                    if(isDestroyed())break;
                    //必须不是在线的才能去设备重连
                    if (mDevice != null && (mDevice.connectionStatus != 11) &&
                            (mDevice.connectionStatus != 10)
                            && (mDevice.connectionStatus != 2)
                            && (mDevice.connectionStatus != 0)) {
                        // Any status other than 0, 2, 10 and 11 triggers a full reset. The
                        // connection state is reset, the session for this UID is stopped with
                        // StopPPPP, and after a 500 ms pause reConnectDevice runs, but only if
                        // onDestroy has not cleared running in the meantime.
                        mDevice.reSetConnect();
                        CPPPPIPCChannelManagement.getInstance().StopPPPP(mDevUID);
                        SystemClock.sleep(500);
                        if (running) {
                            reConnectDevice(mDevice);
                        }
                    } else if (mDevice != null && (mDevice.connectionStatus == 2)) {//在线时，定时拉取系统信息
                        // The reply arrives through the SettingInfomationCallback registered in
                        // onResume, which redraws the battery, low-power and motion views.
                        CPPPPIPCChannelManagement.getInstance().getSettingInfomation(mDevUID);
                    }
                    // Both branches, and the case where nothing is done, wait the full GETINFOTME,
                    // so at most one reconnect or poll happens every five seconds.
                    SystemClock.sleep(GETINFOTME);
                }

            }
        }).start();
    }

    /**
     * Looks up the views, attaches the click listeners and sets the first texts and visibility
     * from mDevice. onCreate calls it before onResume, which then redraws the state-dependent
     * parts.
     */
    public void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        // This id comes from a library R class rather than the app's own R.
        title = (TextView) findViewById(com.danale.sdk.R.id.title);
        title.setText(dev_nickName);
        rightIco = (ImageView) findViewById(R.id.right_image);
        rightIco.setImageResource(R.drawable.selector_live_setting_img);
        door_bell_img = (ImageView) findViewById(R.id.door_bell_img);
        watch_live_tv = (TextView) findViewById(R.id.watch_live_tv);
        msg_history_ll = (LinearLayout) findViewById(R.id.msg_history_ll);
        device_status_ll = (LinearLayout) findViewById(R.id.device_status_ll);
        alerm_setting_ll = (LinearLayout) findViewById(R.id.alerm_setting_ll);
        work_mode_ll = (LinearLayout) findViewById(R.id.work_mode_ll);
        share_user_ll = (LinearLayout) findViewById(R.id.share_user_ll);
        dool_bell_helper_ll = (LinearLayout) findViewById(R.id.dool_bell_helper_ll);
        pir_battry_img = (ImageView) findViewById(R.id.door_bell_battery_img);
        msg_red_dot_img = (ImageView) findViewById(R.id.msg_red_dot_img);
        ipc_connection_state_iv = (ImageView) findViewById(R.id.ipc_connection_state_iv);
        doorbell_img = (ImageView) findViewById(R.id.doorbell_img);
        kannsky_rel = (RelativeLayout) findViewById(R.id.kannsky_rel);
        battery_rel = (RelativeLayout) findViewById(R.id.battery_rel);
        battery_img = (ImageView) findViewById(R.id.battery_img);
        battery_info_tv = (TextView) findViewById(R.id.battery_info_tv);
        motion_img = (ImageView) findViewById(R.id.motion_img);
        lpc_img = (ImageView) findViewById(R.id.lpc_img);
        alarm_push_img = (ImageView) findViewById(R.id.alarm_push_img);
        new_watch_live_tv = (TextView) findViewById(R.id.new_watch_live_tv);
        work_mode_img_ll=(LinearLayout)findViewById(R.id.work_mode_img_ll);
        // Under isKeeperplus the do-not-disturb row is shown and the new live button gets a
        // clickable background.
        if(UIFuntionUtil.isKeeperplus()){
            findViewById(R.id.alarm_push_rel).setVisibility(View.VISIBLE);
            new_watch_live_tv.setBackgroundResource(R.drawable.selector_click_btn);
        }
        // When this runs from onCreate, isDontDisture still holds its default false, so the switch
        // is drawn on; onResume reloads the saved value and redraws it.
        if (isDontDisture) {
            alarm_push_img.setImageResource(R.drawable.setting_switch_off);
        } else {
            alarm_push_img.setImageResource(R.drawable.setting_switch_on);
        }
        new_watch_live_tv.setOnClickListener(this);
        motion_img.setOnClickListener(this);
        // The low-power row is shown, and its click listener attached, only when the device
        // reports fgLowPwrConsumptionControl == 1; any other value hides the whole row.
        if (lpc_img != null) {
            if (mDevice != null && mDevice.fgLowPwrConsumptionControl==1) {
                lpc_img.setVisibility(View.VISIBLE);
                lpc_img.setOnClickListener(this);
                findViewById(R.id.lpc_rel).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.lpc_rel).setVisibility(View.GONE);
            }
        }
        alarm_push_img.setOnClickListener(this);
        back.setOnClickListener(this);
        rightIco.setOnClickListener(this);
        watch_live_tv.setOnClickListener(this);
        msg_history_ll.setOnClickListener(this);
        device_status_ll.setOnClickListener(this);
        alerm_setting_ll.setOnClickListener(this);
        work_mode_ll.setOnClickListener(this);
        share_user_ll.setOnClickListener(this);
        dool_bell_helper_ll.setOnClickListener(this);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar_doorbell);
        ipc_connection_state_iv.setVisibility(View.GONE);
        // Initial state: status 2 hides the progress bar, shows the state icon and the live text.
        // Status 0 and every other status show the progress bar and the SheBeiXiuMianHuanXingZ
        // text. A null device leaves the layout's defaults.
        if (mDevice != null) {
            if (mDevice.connectionStatus == 2) {
                mProgressBar.setVisibility(View.GONE);
                ipc_connection_state_iv.setVisibility(View.VISIBLE);
                watch_live_tv.setText(getString(R.string.GuanKanShiShiHuaMian));
                new_watch_live_tv.setText(getString(R.string.GuanKanShiShiHuaMian));
            } else if (mDevice.connectionStatus == 0) {
                mProgressBar.setVisibility(View.VISIBLE);
                watch_live_tv.setText(getString(R.string.SheBeiXiuMianHuanXingZ));
                new_watch_live_tv.setText(getString(R.string.SheBeiXiuMianHuanXingZ));
                ipc_connection_state_iv.setVisibility(View.GONE);
            } else {
                watch_live_tv.setText(getString(R.string.SheBeiXiuMianHuanXingZ));
                new_watch_live_tv.setText(getString(R.string.SheBeiXiuMianHuanXingZ));
                mProgressBar.setVisibility(View.VISIBLE);
                ipc_connection_state_iv.setVisibility(View.GONE);
            }
        }
        TextView msg_tv = (TextView) findViewById(R.id.msg_tv);
        TextView health_tv = (TextView) findViewById(R.id.health_tv);
        ImageView alarm_img = (ImageView) findViewById(R.id.alarm_img);
        TextView alarm_tv = (TextView) findViewById(R.id.alarm_tv);
        ImageView motion2_img = (ImageView) findViewById(R.id.motion2_img);
        ImageView lowpower_motion2_img = (ImageView) findViewById(R.id.lowpower_motion2_img);
        TextView motion2_tv = (TextView) findViewById(R.id.motion2_tv);
        ImageView share_user_img = (ImageView) findViewById(R.id.share_user_img);
        TextView share_user_tv = (TextView) findViewById(R.id.share_user_tv);
        ImageView help_img = (ImageView) findViewById(R.id.help_img);
        TextView help_tv = (TextView) findViewById(R.id.help_tv);
        ImageView msg_img = (ImageView) findViewById(R.id.msg_img);
        String companyCode = UbiaApplication.getInstance().getVersionNameSub();
        // The alternate layout is used when any of the three checks holds: useKannSky(), isWise(),
        // or a company code equal to "14". It swaps icons and labels and hides the old snapshot
        // area, live text, state icon and progress bar.
        if (UIFuntionUtil.useKannSky()||UIFuntionUtil.isWise()||"14".equals(companyCode)) {
            kannsky_rel.setVisibility(View.VISIBLE);
            watch_live_tv.setVisibility(View.GONE);
            door_bell_img.setVisibility(View.GONE);
            ipc_connection_state_iv.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            msg_tv.setText(R.string.ShiJianJiLu);
            pir_battry_img.setImageResource(R.drawable.doorbell_button_device_health);
            alarm_img.setImageResource(R.drawable.doorbell_button_tones);
            alarm_tv.setText(R.string.QingJingMoShi);
            if (mDevice != null) {
                if (mDevice.getFgPirAlarmModeKaansky()) {
                    // When getFgPirAlarmModeKaansky() is true, the work-mode icon row is set to 22
                    // dp high and a second low-power icon is shown next to it.
                    work_mode_img_ll.getLayoutParams().height= dpUtils.dp2px(this,22);
                    motion2_img.setImageResource(R.drawable.kannsky_work_mode2);
                    lowpower_motion2_img.setVisibility(View.VISIBLE);
                } else {
                    motion2_img.setImageResource(R.drawable.doorbell_button_alarm2);
                }
            }
            motion2_tv.setText(R.string.GongZuoMoShi);
            share_user_img.setImageResource(R.drawable.doorbell_button_share2);
            // The share row label depends only on whether the app language setting is English.
            if(UbiaApplication.isEnglishSetting()){
                share_user_tv.setText(R.string.FenXiangYongHu);
            }else{
                share_user_tv.setText(R.string.YongHuGuanLi);
            }
            help_img.setImageResource(R.drawable.doorbell_button_assistant2);
            help_tv.setText(R.string.SheBeiZhuShou);
            health_tv.setText(R.string.SheBeiZhuangTai);
            msg_img.setImageResource(R.drawable.doorbell_button_event2);
            // From here on watch_live_tv and new_watch_live_tv point to the same view, so every
            // later text update written to watch_live_tv lands on the new button.
            watch_live_tv=new_watch_live_tv;
        } else {
            kannsky_rel.setVisibility(View.GONE);
        }
        if (mDevice != null) {
            // The device picture is chosen from the model string jmodel; 9991 in mHandler
            // refreshes it after advanced info arrives.
            int jmodelDrawable = AddDeviceDrawableHelper.getDeviceMode_img(mDevice.jmodel);
            doorbell_img.setImageResource(jmodelDrawable);
        }
        // Share and helper rows are shown only to an admin of the device; a null device hides
        // both.
        if (mDevice != null && mDevice.isAdmin) {
            share_user_ll.setVisibility(View.VISIBLE);
            dool_bell_helper_ll.setVisibility(View.VISIBLE);
        } else {
            share_user_ll.setVisibility(View.GONE);
            dool_bell_helper_ll.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing running and setting istop lets the polling thread leave its loop on its next
        // check.
        super.onDestroy();
        running = false;
        istop = true;
        // The sleep time raised in onResume (200 or 86400) is set back to 10 when the screen
        // closes.
        CPPPPIPCChannelManagement.getInstance().setSleepTime(mDevUID, 10);//退出界面之后还原时间
        // Both the unset call and the null assignment are made, so the manager keeps no play
        // callback pointing at this destroyed activity.
        CPPPPIPCChannelManagement.getInstance().unsetPlayInterface(this);
        CPPPPIPCChannelManagement.getInstance().setPlayInterface(null);
    }

    @Override
    protected void onResume() {
        // Calls a BaseActivity onResume overload that takes the device.
        super.onResume(mDevice);
        istop = false;
        // Resets the retry counter, so that param 7 notices get their three reconnect attempts
        // again after each return to this screen.
        connectionCount = 0;
        // Do-not-disturb is stored per device under "IS_NODISTRUB_CHECKED" + UID and defaults to
        // off. A checked state draws the switch as off.
        isDontDisture = PreferenceUtil.getInstance().getBoolean("IS_NODISTRUB_CHECKED" + mDevUID, false);
        if (isDontDisture) {
            alarm_push_img.setImageResource(R.drawable.setting_switch_off);
        } else {
            alarm_push_img.setImageResource(R.drawable.setting_switch_on);
        }
        if (mDevice != null) {
            // Status 12 only shows a toast; status 0 changes the live text to ZhengZaiLianJie.
            // Other statuses keep the current text.
            if (mDevice.connectionStatus == 12) {
                ToastUtils.showShort(this, getString(R.string.SheBeiXiuMianHuanXingZ));
            } else if (mDevice.connectionStatus == 0) {
                watch_live_tv.setText(getString(R.string.ZhengZaiLianJie));
            }
            Bitmap mBitmap = mDevice.getSnapshot();
            // A mutable copy is shown instead of the device's own snapshot bitmap; when there is
            // no snapshot, the default home picture is used.
            Bitmap mBitmap2 = mBitmap != null ? mBitmap.copy(mBitmap.getConfig(), true) : null;
            if (mBitmap2 != null) {
                door_bell_img.setImageBitmap(mBitmap2);
            } else {
                door_bell_img.setImageResource(R.drawable.home_pics_defualt);
            }
            RelativeLayout motion_rel = (RelativeLayout) findViewById(R.id.motion_rel);
            if (motion_rel != null) {
                motion_rel.setVisibility(View.VISIBLE);
            }
            // Any pirsetting other than 0 draws the motion switch as on.
            if (mDevice.pirsetting == 0) {
                motion_img.setImageResource(R.drawable.setting_switch_off);
            } else {
                motion_img.setImageResource(R.drawable.setting_switch_on);
            }
        }
        // Loads the log map saved for this device under today's key. A null device or nothing
        // stored gives an empty map, so the red-dot comparison in mHandler always has a non-null
        // baseline.
        mSeriDoorBellLogList = mDevice == null ? null : (TreeMap<Integer, DoorBellLog>) SerializableDataUtil.readDoorRBellLogObject(mDevice, key);
        if (mSeriDoorBellLogList == null) {
            mSeriDoorBellLogList = new TreeMap<Integer, DoorBellLog>();
        }
        // Callbacks are registered again here because onPause cleared the system-parameter
        // callback.
        setCallBack();
        CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);
        CPPPPIPCChannelManagement.getInstance().setPlayInterface(this);
        // Each request is answered asynchronously: battery through CallBack_SetPIRParamCallback,
        // logs through setCallBack's handler, advanced info through CallBackCameraAdvanceInfo.
        CPPPPIPCChannelManagement.getInstance().getDoorbellBattery(mDevUID);
        // Logs are fetched only outside the useKannSky() layout and only for a known device, using
        // the midnight-to-midnight window fixed in onCreate.
        if(!UIFuntionUtil.useKannSky() && mDevice != null){
            CPPPPIPCChannelManagement.getInstance().getDoorBellLogs(mDevUID, startTime, endTime,mDevice.getSupportOssServer());
        }
        CPPPPIPCChannelManagement.getInstance().PPPPGetDevAdvanceInfoCTL(mDevUID);
        // Sleep time becomes 60*60*24 = 86400 when showKaanskySettingNoSleep() holds, otherwise
        // 200; onDestroy sets it back to 10.
        if(UIFuntionUtil.showKaanskySettingNoSleep()){
            CPPPPIPCChannelManagement.getInstance().setSleepTime(mDevUID, 60*60*24);
        }else{
            CPPPPIPCChannelManagement.getInstance().setSleepTime(mDevUID, 200);
        }
        // OSS setup runs off the main thread. ossService stays null until it finishes, and a
        // settings reply that comes earlier skips the cloud cleanup.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ossService = OssService.initOSS();
            }
        }).start();
        // The request is sent before the callback below is installed; the reply comes back
        // asynchronously through SettingInfomationCallback.
        CPPPPIPCChannelManagement.getInstance().getSettingInfomation(mDevUID);
        setSettingInfomationCallback();
    }

    /**
     * Installs this screen's handler in the SettingInfomationCallback singleton; only
     * getSettingInfomationCallback does any work. Views are updated inside runOnUiThread, while
     * the cloud cleanup runs on the calling thread.
     */
    private void setSettingInfomationCallback() {
        SettingInfomationCallback.getInstance().setCallback(new SettingInfomationInterface() {
            @Override
            public void getSettingInfomationCallback(DeviceInfo mDeviceInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With fgLowPwrConsumptionControl == 1, the row is shown and the switch
                        // follows fgDisableLowPwrConsumptionControl: 0 draws it on, 1 draws it
                        // off. Otherwise, only the low-power image is hidden.
                        if (lpc_img != null&&mDevice.fgLowPwrConsumptionControl==1) {
                            if (lpc_img != null) {
                                if (mDevice.fgLowPwrConsumptionControl==1) {
                                    lpc_img.setVisibility(View.VISIBLE);
                                    lpc_img.setOnClickListener(DoorBellLiveActivity.this);
                                    findViewById(R.id.lpc_rel).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.lpc_rel).setVisibility(View.GONE);
                                }
                                if (mDevice.fgDisableLowPwrConsumptionControl == 0) {
                                    lpc_img.setImageResource(R.drawable.setting_switch_on);
                                } else if (mDevice.fgDisableLowPwrConsumptionControl == 1) {
                                    lpc_img.setImageResource(R.drawable.setting_switch_off);
                                }
                            }
                        } else if (lpc_img != null) {
                            lpc_img.setVisibility(View.GONE);
                        }
                        // The low byte of bat packs the battery state. 0 and 255 hide the battery
                        // frame and row; any other value shows them.
                        int pirBattery = (int) (mDeviceInfo.bat & 0xff);
                        if (pirBattery == 255 || pirBattery == 0) {
                            if (battery_img != null) {
                                battery_img.setVisibility(View.GONE);
                            }
                            if (battery_rel != null) {
                                battery_rel.setVisibility(View.GONE);
                            }
                        } else {
                            if (battery_img != null) {
                                battery_img.setVisibility(View.VISIBLE);
                            }
                            if (battery_rel != null) {
                                battery_rel.setVisibility(View.VISIBLE);
                            }
                        }
                        // Bit 7 becomes isBatterying and the low 7 bits become the percentage.
                        // Example: 0x85 (133) gives isBatterying true and 5, shown as "5%".
                        isBatterying = (pirBattery >>> 7) > 0 ? true : false;
                        byte mBatteryingCount = (byte) (pirBattery & 0x7F);
                        // getBattery_img returns -1 when it has no image for this byte; in that
                        // case the battery frame is hidden, while the row itself stays as set
                        // above.
                        int batterimg = AddDeviceDrawableHelper.getBattery_img(pirBattery);
                        LogHelper.d("电量：" + (int) (mBatteryingCount));
                        if (batterimg != -1) {
                            if (!UIFuntionUtil.useKannSky()&&pir_battry_img != null) {
                                pir_battry_img.setImageResource(AddDeviceDrawableHelper.getBattery_img(pirBattery));
                            }
                            if (battery_img != null) {
                                battery_img.setImageResource(AddDeviceDrawableHelper.getBattery_img(pirBattery));
                            }
                        } else {
                            if (battery_img != null) {
                                battery_img.setVisibility(View.GONE);
                            }
                        }
                        // Every band from 0 to 100 writes the same "N%" text. Counts 101 to 127
                        // match no band and leave the previous text in place.
                        if ((mBatteryingCount >= 0) && (mBatteryingCount <= 20)) {
                            battery_info_tv.setText((int) (mBatteryingCount) + "%");
                        } else if ((mBatteryingCount > 20) && (mBatteryingCount <= 40)) {
                            battery_info_tv.setText((int) (mBatteryingCount) + "%");
                        } else if ((mBatteryingCount > 40) && (mBatteryingCount <= 60)) {
                            battery_info_tv.setText((int) (mBatteryingCount) + "%");
                        } else if ((mBatteryingCount > 60) && (mBatteryingCount <= 80)) {
                            battery_info_tv.setText((int) (mBatteryingCount) + "%");
                        } else if ((mBatteryingCount > 80) && (mBatteryingCount <= 100)) {
                            battery_info_tv.setText((int) (mBatteryingCount) + "%");
                        }
                        // For models whose jmodel contains "C11", bit 7 set clears the percentage
                        // text. Otherwise the battery frame and row are hidden.
                        if (mDevice != null && mDevice.jmodel != null) {
                            if (mDevice.jmodel.contains("C11")) {
                                if ((mDeviceInfo.bat>>>7) > 0) {
                                    if (battery_info_tv != null) {
                                        battery_info_tv.setText("");
                                    }
                                } else {
                                    battery_img.setVisibility(View.GONE);
                                    if (battery_rel != null)
                                        battery_rel.setVisibility(View.GONE);
                                }
                            }
                        }
                        // A raw bat of 0 hides the battery row even after the branches above.
                        if(battery_rel!=null&&mDeviceInfo.bat==0){
                            battery_rel.setVisibility(View.GONE);
                        }
                        // The motion switch is redrawn from mDevice.pirsetting, the field that the
                        // advanced-info path also reads.
                        if (mDevice.pirsetting == 0) {
                            motion_img.setImageResource(R.drawable.setting_switch_off);
                        } else {
                            motion_img.setImageResource(R.drawable.setting_switch_on);
                        }
                    }
                });
                // When the device reports fgNeedclearYunInfo == 1, this device's objects in cloud
                // storage are deleted through OssService, but only if initOSS has already
                // finished.
                if (mDeviceInfo.fgNeedclearYunInfo ==1) {
                    //如果需要清除阿里云的信息。
                    if (ossService != null) {
                        ossService.deleteMultipleObject(mDevUID);
                    }
                }
            }
            // The remaining SettingInfomationInterface methods are not used by this screen and do
            // nothing.
            @Override
            public void setDoorbellWorkMode(boolean isSuccess) {

            }
            @Override
            public void setDoorbellDelayCloseTime(boolean isSuccess) {

            }
            @Override
            public void setDoorBellPirSensitive(int result, int value) {

            }
            @Override
            public void setDoorBellBattery(int result, int type) {

            }

            @Override
            public void setLPCDisable(String uid, boolean isOn) {

            }
        });
    }

    /**
     * Battery row container; the battery code checks it for null before each use.
     */
    private RelativeLayout battery_rel;
    /**
     * Set from bit 7 of the battery byte in both battery paths.
     */
    private boolean isBatterying;
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Log map saved for today, read in onResume. It is the baseline that decides whether the red
     * dot appears.
     */
    private TreeMap<Integer, DoorBellLog> mSeriDoorBellLogList = new TreeMap<Integer, DoorBellLog>();
    /**
     * Logs collected during the current fetch. Each message 1 adds one entry, and message 2
     * compares the map and then clears it.
     */
    private TreeMap<Integer, DoorBellLog> mDoorBellLogList = new TreeMap<Integer, DoorBellLog>();

    private ImageView msg_red_dot_img;//消息 小红点
    /**
     * Routes door-bell log results into mHandler. 1 carries one record, 2 marks the end of a
     * successful fetch, and 0 reports failure, which mHandler has no case for and ignores.
     */
    public void setCallBack() {//门铃日志
        DoorBellLogCallBack.getInstance().setCallback(new DoorBellLogInterface() {
            @Override
            public void getDoorBellLog(boolean isSuccees, boolean isEnd, DoorBellLog mDoorBellLog) {
                if (isSuccees) {
                    if (isEnd) {
                        mHandler.sendEmptyMessage(2);
                    } else {
                        Message msg = mHandler.obtainMessage(1);
                        msg.obj = mDoorBellLog;
                        mHandler.sendMessage(msg);
                    }
                } else {
                    mHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void getFingerLockLogs(boolean isSuccees, boolean isEnd, DoorBellLog mDoorBellLog) {
            }
        });
    }

    /**
     * Created on the main thread, so its cases may touch views directly. It processes log records
     * (1, 2) and the advanced-info refresh (9991).
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Records are keyed by alarm time, so two records with the same time keep only
                    // the later one.
                    DoorBellLog mDoorBellLog = (DoorBellLog) msg.obj;
                    mDoorBellLogList.put(mDoorBellLog.getDwAlarmTime(), mDoorBellLog);
                    break;
                case 2:
                    // In descending order, the first key is the newest alarm time.
                    Map<Integer, DoorBellLog> mDoorBellLogMapList = mDoorBellLogList.descendingMap();
                    if (mDoorBellLogList.size() > 0) {//判断是否有数据
                        Set<Integer> mDoorBellKeySet = mDoorBellLogMapList.keySet();
                        Object[] mmDoorBellKeySetArray = mDoorBellKeySet.toArray();
                        if (mSeriDoorBellLogList.size() > 0) {
                            Map<Integer, DoorBellLog> mSeriDoorBellLogMapList = mSeriDoorBellLogList.descendingMap();
                            Set<Integer> mSeriDoorBellLogKeySet = mSeriDoorBellLogMapList.keySet();
                            Object[] mSeriDoorBellLogKeySetArray = mSeriDoorBellLogKeySet.toArray();
                            // Only the newest times are compared. Example: newest fetched 1000
                            // against newest stored 900 shows the dot and replaces the stored map,
                            // while 900 against 900 hides it.
                            if (mDoorBellLogMapList.get(mmDoorBellKeySetArray[0]).getDwAlarmTime() > mSeriDoorBellLogMapList.get(mSeriDoorBellLogKeySetArray[0]).getDwAlarmTime()) {
                                msg_red_dot_img.setVisibility(View.VISIBLE);
                                mSeriDoorBellLogList.clear();
                                mSeriDoorBellLogList.putAll(mDoorBellLogList);
                                // The map is written before the clear below, so the saved file
                                // holds this fetch's records.
                                SerializableDataUtil.writeDoorRBellLogObject(mDoorBellLogList, mDevice, key);
                            } else {
                                msg_red_dot_img.setVisibility(View.GONE);
                            }
                        } else {// 本地为空
                            // With nothing stored yet, every fetched record counts as new. The map
                            // is copied in memory and written to storage, as in the branch above.
                            msg_red_dot_img.setVisibility(View.VISIBLE);
                            mSeriDoorBellLogList.clear();
                            mSeriDoorBellLogList.putAll(mDoorBellLogList);
                            SerializableDataUtil.writeDoorRBellLogObject(mDoorBellLogList, mDevice, key);
                        }
                    } else {
                        // A fetch with no records hides the dot and leaves the stored map
                        // unchanged.
                        msg_red_dot_img.setVisibility(View.GONE);
                    }
                    // Emptied after each fetch, so the next fetch starts from nothing.
                    mDoorBellLogList.clear();
                    break;
                // Posted by CallBackCameraAdvanceInfo once pirValue is updated. It shows the
                // motion row, redraws the switch from pirsetting and refreshes the model picture.
                case 9991:
                    RelativeLayout motion_rel = (RelativeLayout) findViewById(R.id.motion_rel);
                    if (motion_rel != null) {
                        motion_rel.setVisibility(View.VISIBLE);
                    }
                    if (mDevice.pirsetting == 0) {
                        motion_img.setImageResource(R.drawable.setting_switch_off);
                    } else {
                        motion_img.setImageResource(R.drawable.setting_switch_on);
                    }
                    if (mDevice != null) {
                        int jmodelDrawable = AddDeviceDrawableHelper.getDeviceMode_img(mDevice.jmodel);
                        doorbell_img.setImageResource(jmodelDrawable);
                    }
                    break;
            }
        }

        ;
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the polling thread. Clearing the system-parameter callback stops results from
        // reaching a paused screen; onResume registers it again.
        istop = true;
        CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also set here, so the polling thread stays paused while the screen is not visible.
        istop = true;
    }

    /**
     * Wraps reConnectDevice and discards any exception it throws, so a failed reconnect does not
     * end the click or callback that called it.
     */
    private void connectDevice() {
        try {
            reConnectDevice(mDevice);
        } catch (Exception e) {
        }
    }
    /**
     * Loaded from preferences in onResume and flipped by the switch. True draws the switch as off.
     */
    private boolean isDontDisture;//判断是否勾选勿扰 按钮

    /**
     * Counts param 7 notices for the retry limit; onResume and the live button reset it to 0.
     */
    private int connectionCount=0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Confirms with a dialog, then sends the opposite of
            // fgDisableLowPwrConsumptionControl: 0 sends 0 and draws the switch off, 1 sends 1 and
            // draws it on. The flag in mDevice is not changed here; the next settings reply
            // redraws the switch from it.
            case R.id.lpc_img:
                DialogUtil.getInstance().showComfirmAndCancelDelDialog(this, "", "" + getString(R.string.RuGuoGuanBiDiGongHMSQBZSBYZGDGDZCBRSBJXSHJDL), new DialogUtil.Dialogcallback() {
                    @Override
                    public void commit() {
                        if (mDevice.fgDisableLowPwrConsumptionControl == 0) {
                            CPPPPIPCChannelManagement.getInstance().setLowPowerConsumptionEnable(mDevUID, 0);
                            lpc_img.setImageResource(R.drawable.setting_switch_off);
                        } else if (mDevice.fgDisableLowPwrConsumptionControl == 1) {
                            CPPPPIPCChannelManagement.getInstance().setLowPowerConsumptionEnable(mDevUID, 1);
                            lpc_img.setImageResource(R.drawable.setting_switch_on);
                        }
                    }
                    @Override
                    public void cancel() {

                    }

                });
                break;
            case R.id.back:
                finish();
                break;
            // Both live buttons share this case; in the alternate layout watch_live_tv is the new
            // button itself.
            case R.id.new_watch_live_tv:
            case R.id.watch_live_tv://观看实时画面
                // A device that is neither online (2) nor in status 0 is reconnected at once with
                // a fresh retry count, and status 12 adds a toast.
                if (mDevice != null && !(mDevice.connectionStatus == 2)
                        && !(mDevice.connectionStatus == 0)) {
                    connectionCount = 0;
                    connectDevice();
                    if (mDevice.connectionStatus == 12) {
                        ToastUtils.showShort(this, getString(R.string.SheBeiXiuMianHuanXingZ));
                    }
                    break;
                }else if (mDevice != null && mDevice.connectionStatus == 2) {//观看实时画面
                    // Starts the stream for this UID before opening the live view. The extras pass
                    // the login values under view_acc and view_pwd, with isdoolbeel set to 100.
                    CPPPPIPCChannelManagement.getInstance().StartPPPPLivestream(mDevUID, 1);
                    Bundle liveBundle = new Bundle();
                    liveBundle.putString("dev_uid", mDevUID);
                    liveBundle.putString("dev_uuid", mDevUUID);
                    liveBundle.putString("dev_nickName", dev_nickName);
                    liveBundle.putString("conn_status", mConnStatus);
                    liveBundle.putString("view_acc", view_acc);
                    liveBundle.putString("view_pwd", viewPassword);
                    liveBundle.putInt("camera_channel", camera_channel);
                    liveBundle.putInt("isdoolbeel", 100);
                    Intent liveIntent = new Intent();
                    liveIntent.putExtras(liveBundle);
                    liveIntent.setClass(this, LiveViewYLianIPCActivity.class);
                    startActivity(liveIntent);
                }else{
                    ToastUtils.showShort(this, getString(R.string.SheBeiXiuMianHuanXingZ));
                }
                break;
            case R.id.alarm_push_img://勿扰开关
                // Do-not-disturb is stored on the phone only; no device call is made.
                isDontDisture = !isDontDisture;
                if (isDontDisture) {
                    alarm_push_img.setImageResource(R.drawable.setting_switch_off);
                } else {
                    alarm_push_img.setImageResource(R.drawable.setting_switch_on);
                }
                if(UIFuntionUtil.isKeeperplus()){
                    // Under isKeeperplus, a whole-day window from 00:00 to 23:59 is stored with
                    // the switch.
                    PreferenceUtil.getInstance().putString("IS_DONT_DISTURE_END_TIME"+ mDevUID,"23:59");
                    PreferenceUtil.getInstance().putString("IS_DONT_DISTURE_START_TIME"+ mDevUID,"00:00");
                }
                PreferenceUtil.getInstance().putBoolean("IS_NODISTRUB_CHECKED" + mDevUID, isDontDisture);
                ToastUtils.show(this, R.string.XiuGaiChengGong, 0);
                break;
            case R.id.motion_img://人体感应开关
                // Toggles between 1 and 0 and sends the new value with SetPIRParam; while pirValue
                // is still -1 the click does nothing. The result comes back through
                // CallBack_SetPIRParamCallback.
                if (pirValue == 1) {//已打开
                    pirValue = 0;
                    CPPPPIPCChannelManagement.getInstance().SetPIRParam(mDevUID, pirValue);
                    motion_img.setImageResource(R.drawable.setting_switch_off);
                } else if (pirValue == 0) {
                    pirValue = 1;
                    CPPPPIPCChannelManagement.getInstance().SetPIRParam(mDevUID, pirValue);
                    motion_img.setImageResource(R.drawable.setting_switch_on);
                }
                break;
            case R.id.msg_history_ll:
                Intent mIntent2 = new Intent(this, KannskyDoorbellHistoryEventActivity.class);
                mIntent2.putExtra("uid", mDevUID);
                startActivity(mIntent2);
                break;
            // Opens the same settings screen as the top-right icon, with showViewType 1; both use
            // request code 1113.
            case R.id.device_status_ll:
                Intent mIpcIntent2 = new Intent();
                Bundle mIpcBundle2 = new Bundle();
                mIpcBundle2.putString("dev_uuid", mDevUUID);
                mIpcBundle2.putString("dev_uid", mDevUID);
                mIpcBundle2.putString("From", this.getClass().getSimpleName());
                mIpcBundle2.putInt("showViewType", 1);
                mIpcIntent2.putExtras(mIpcBundle2);
                mIpcIntent2.setClass(this, DeviceIpcSettingActivity.class);
                startActivityForResult(mIpcIntent2, 1113);
                break;
            case R.id.alerm_setting_ll:
                String companyCode = UbiaApplication.getInstance().getVersionNameSub();
                // The same three-way check as initView picks which alarm settings screen opens.
                if (UIFuntionUtil.useKannSky()||UIFuntionUtil.isWise()||"14".equals(companyCode)) {
                    Intent mIntent3 = new Intent(this, KannSkyDoorBellAlermSettingActivity.class);
                    mIntent3.putExtra("uid", mDevUID);
                    startActivity(mIntent3);
                }else{
                    Intent mIntent3 = new Intent(this, DoorBellAlermSettingActivity.class);
                    mIntent3.putExtra("uid", mDevUID);
                    startActivity(mIntent3);
                }
                break;
            case R.id.work_mode_ll:
                Intent mIntent4 = new Intent(this, DoorBellWorkModeActivity.class);
                mIntent4.putExtra("uid", mDevUID);
                mIntent4.putExtra("pirValue", pirValue);
                startActivity(mIntent4);
                break;
            case R.id.share_user_ll:
                String companyCode2 = UbiaApplication.getInstance().getVersionNameSub();
                // The alternate layout opens user management by mDevice.UID; otherwise the whole
                // DeviceInfo goes to the photo screen as an extra.
                if (UIFuntionUtil.useKannSky()||UIFuntionUtil.isWise()||"14".equals(companyCode2)) {
                    Intent intent = new Intent(this, UserManagementActivity.class);
                    intent.putExtra("isFromDoorBell",true);
                    intent.putExtra("uid", mDevice.UID);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(this, PhotoForSingleDeviceActivity.class);
                    intent.putExtra("deviceInfo", mDevice);
                    startActivity(intent);
                }
                break;
            case R.id.dool_bell_helper_ll:
                // The whole DeviceInfo is passed as an extra.
                Intent intent = new Intent(this, DoorBellHelperActivity.class);
                intent.putExtra("deviceInfo", mDevice);
                startActivity(intent);
                break;
            case R.id.right_image:
                Intent mIpcIntent = new Intent();
                Bundle mIpcBundle = new Bundle();
                mIpcBundle.putString("dev_uuid", mDevUUID);
                mIpcBundle.putString("dev_uid", mDevUID);
                mIpcBundle.putString("From", this.getClass().getSimpleName());
                mIpcIntent.putExtras(mIpcBundle);
                mIpcIntent.setClass(this, DeviceIpcSettingActivity.class);
                startActivityForResult(mIpcIntent, 1113);
                break;
        }
    }

    /**
     * Callbacks left empty below are events this screen does not react to.
     */
    @Override
    public void CallBack_CameraCapabilityInfo(String did, String jcDevType, String jcProvider, int fgSupportPir, int fgSupportRF, int fgSupportMotor, int fgSupportAudioDuplex, int fgSupportBt, int fgIrLedUseArrayLed, int fgUseAudioAmpSw, int fgIrcutLineInverse, int fgIrcutDrvUseAmp, int fgIrcutDetectInverse, int fgDsaCtrlMotor, int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn, int fgUserSettingAr0130Type, int fgCmosResetDirNormal, int fgSupportZibeeMode, int fgConnWifiUseNl80211, int fgDefaultEncodeModeIsNTSC, int fgSupportPreset, int fgSupportUpg, int fgSupportSetMotorTimer, int fgSupportTimerRf, int fgSupportAfsk, int bVer, int newAttributes, int fgSupportAudioIn) {

    }

    @Override
    public void callBackGetWIFIList(String did, byte[] pcm, int len) {

    }

    @Override
    public void CallBackGetWIFIList(String did, byte[] pcm, int len) {

    }

    @Override
    public void Callback_GetPresetList(String jcSensorStruct, int sensorNumber, boolean isEnd) {

    }

    @Override
    public void callback_presetAddSuccess(boolean isAddSuccess) {

    }

    @Override
    public void callback_presetDelOneSuccess(boolean isDelOneSuccess) {

    }

    @Override
    public void callback_presetReSuccess(boolean isReSuccess) {

    }

    @Override
    public void callback_GetPresetGuradsInfo(String did, String jcGardStruct, int fgGuardPointIsRing, int fgGuardPointIsRF, int fgGuardPointFilterTime) {

    }

    @Override
    public void callBack_PushEventData(String did, byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec, int alarmmode, int EndFlag, int len, int result, int channel) {

    }

    @Override
    public void getWifiState(String did, int wifiState, int signal) {

    }

    @Override
    public void getNvrDeviceInfoCallback(String sBootVer, String sKernelVer, String sRootfsVer, String sAppVer, String sManufacturer, String sProductModel, String sIp, byte[] timeZome) {

    }

    @Override
    public void callBackIpcAllConfiguration(boolean isNvrDeviceInfo) {

    }

    @Override
    public void callBackGetNvrDiskInfo(NvrDiskInfo ndi) {

    }

    @Override
    public void CallBack_GetRecordTimeWeekResult(String did, byte[] bt, int length) {

    }


    @Override
    public void CallBack_Get_Updatefileinfo(String did, UpdateType mUpdateType) {

    }


    @Override
    public void callBack433Data(String did, byte[] callback433data, int cmdtype, int EditCmd, int AllCounts, int saveIndex, int EndFlag, int len, int result) {

    }

    /**
     * Handles connection notices (msgType 0) by updating the live button text, the progress bar
     * and the state icon. param 7 starts the limited reconnect loop.
     */
    @Override
    public void callBackMessageNotify(String did, int msgType, int param) {
        // Acts only while this activity is the running one named in MainCameraFragment and the did
        // matches; other notices are only logged.
        if(MainCameraFragment.getRunningActivityName(getClass().getSimpleName()) && did.equals(mDevUID)) {
            if (did != null && did.equalsIgnoreCase(mDevUID)) {
                LogHelper.v("test", getClass().getSimpleName() + "   callBackMessageNotify  msgType＝" + msgType + "   param＝" + param + "  did:" + did + "  connectionCount:" + connectionCount);
                if (msgType == 0) {
                    // Online: redraws the online state, then asks again for battery, logs (outside
                    // useKannSky()) and advanced info, since they may have failed while offline.
                    if (param == 2) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mProgressBar != null) {
                                    mProgressBar.setVisibility(View.GONE);
                                }
                                watch_live_tv.setText(getString(R.string.GuanKanShiShiHuaMian));
                                new_watch_live_tv.setText(getString(R.string.GuanKanShiShiHuaMian));
                                if(!UIFuntionUtil.useKannSky()){
                                    ipc_connection_state_iv.setVisibility(View.VISIBLE);
                                }
                                CPPPPIPCChannelManagement.getInstance().getDoorbellBattery(mDevUID);
                                if(!UIFuntionUtil.useKannSky()){
                                    CPPPPIPCChannelManagement.getInstance().getDoorBellLogs(mDevUID, startTime, endTime, mDevice.getSupportOssServer());
                                }
                                CPPPPIPCChannelManagement.getInstance().PPPPGetDevAdvanceInfoCTL(mDevUID);
                            }
                        });
                    } else if (param == 0) {
                        // param 0 hides the progress bar and the state icon and shows the
                        // ZhengZaiLianJie text.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mProgressBar != null) {
                                    mProgressBar.setVisibility(View.GONE);
                                }
                                watch_live_tv.setText(getString(R.string.ZhengZaiLianJie));
                                new_watch_live_tv.setText(getString(R.string.ZhengZaiLianJie));
                                ipc_connection_state_iv.setVisibility(View.GONE);
                            }
                        });
                    } else if (param == 8) {
                        // param 8 shows MiMaCuoWu and hides the progress bar.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mProgressBar != null) {
                                    mProgressBar.setVisibility(View.GONE);
                                }
                                watch_live_tv.setText(getString(R.string.MiMaCuoWu));
                                new_watch_live_tv.setText(getString(R.string.MiMaCuoWu));
                                ipc_connection_state_iv.setVisibility(View.GONE);
                            }
                        });
                    } else if (param == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mProgressBar != null) {
                                    mProgressBar.setVisibility(View.VISIBLE);
                                }
                                ipc_connection_state_iv.setVisibility(View.GONE);
                                watch_live_tv.setText(getString(R.string.SheBeiXiuMianHuanXingZ));
                                new_watch_live_tv.setText(getString(R.string.SheBeiXiuMianHuanXingZ));
                            }
                        });
                    } else if (param == 11) {
                        // param 11 shows DengLuWeiShouQuan and keeps the progress bar visible.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mProgressBar != null) {
                                    mProgressBar.setVisibility(View.VISIBLE);
                                }
                                ipc_connection_state_iv.setVisibility(View.GONE);
                                watch_live_tv.setText(getString(R.string.DengLuWeiShouQuan));
                                new_watch_live_tv.setText(getString(R.string.DengLuWeiShouQuan));
                            }
                        });
                    } else if (param == 12) {
                        // param 12 shows XiuMian and hides the progress bar.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mProgressBar != null) {
                                    mProgressBar.setVisibility(View.GONE);
                                }
                                ipc_connection_state_iv.setVisibility(View.GONE);
                                watch_live_tv.setText(getString(R.string.XiuMian));
                                new_watch_live_tv.setText(getString(R.string.XiuMian));
                            }
                        });
                    } else if (param == 7) {
                        // param 7 reconnects at most three times before it gives up. The count is
                        // read before it is incremented, so counts 0, 1 and 2 reconnect, and count
                        // 3 or higher shows LianJieChaoShi.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogHelper.e("", "connectionCount:" + connectionCount);
                                if (connectionCount < 3) {
                                    connectDevice();
                                    if (mDevice.connectionStatus == 12) {
                                        ToastUtils.showShort(DoorBellLiveActivity.this, getString(R.string.SheBeiXiuMianHuanXingZ));
                                    }
                                } else {
                                    if (mProgressBar != null) {
                                        mProgressBar.setVisibility(View.GONE);
                                    }
                                    ipc_connection_state_iv.setVisibility(View.GONE);
                                    watch_live_tv.setText(getString(R.string.LianJieChaoShi));
                                    new_watch_live_tv.setText(getString(R.string.LianJieChaoShi));
                                }
                                connectionCount++;
                            }
                        });
                    }
                }
            }
        }else{
            // Notices for another device, or that arrive while another activity is running, end up
            // here and are only logged.
            LogHelper.v("test", getClass().getSimpleName() + "return      callBackMessageNotify  msgType＝" + msgType + "   param＝" + param + "  did:" + did);
        }
    }
    @Override
    public void CallBack_SetMICParamCallback(String did, int param, int flag) {

    }

    @Override
    public void CallBack_SetSpeakParamCallback(String did, int param, int result) {

    }

    @Override
    public void CallBack_SetTimeZoneParamCallback(String did, int param, int result) {

    }

    @Override
    public void CallBack_SetIRParamCallback(String did, int param, int result) {

    }

    @Override
    public void CallBack_SetIRLedParamCallback(String did, int param, int result) {

    }

    /**
     * One callback carries two kinds of result. With param 0x2900, result holds the battery byte;
     * with result 0x1242, param holds the status of a setting change, where 0 means success.
     */
    @Override
    public void CallBack_SetPIRParamCallback(String did, int param, int result) {
        if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName()) && did.equals(mDevUID)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mDevice != null && param == 0x2900) {//获取电量
                        // Decoded as in the settings callback. Example: a low byte of 0x85 gives
                        // isBatterying true and "5%", and 0 or 255 hides the battery views.
                        int pirBattery = (int) (result & 0xff);
                        if (pirBattery == 255 || pirBattery== 0) {
                            if (battery_img != null) {
                                battery_img.setVisibility(View.GONE);
                            }
                            if (battery_rel != null) {
                                battery_rel.setVisibility(View.GONE);
                            }
                        } else {
                            if (battery_img != null) {
                                battery_img.setVisibility(View.VISIBLE);
                            }
                            if (battery_rel != null) {
                                battery_rel.setVisibility(View.VISIBLE);
                            }
                        }
                        isBatterying = (pirBattery >>> 7) > 0 ? true : false;
                        byte mBatteryingCount = (byte) (pirBattery & 0x7F);
                        int batterimg = AddDeviceDrawableHelper.getBattery_img(pirBattery);
                        LogHelper.d("电量：" + (int) (mBatteryingCount));
                        if (batterimg != -1) {
                            if (!UIFuntionUtil.useKannSky()&&pir_battry_img != null) {
                                pir_battry_img.setImageResource(AddDeviceDrawableHelper.getBattery_img(pirBattery));
                            }
                            if (battery_img != null) {
                                battery_img.setImageResource(AddDeviceDrawableHelper.getBattery_img(pirBattery));
                            }
                        } else {
                            if (battery_img != null) {
                                battery_img.setVisibility(View.GONE);
                            }
                        }
                        if ((mBatteryingCount >= 0) && (mBatteryingCount <= 20)) {
                            battery_info_tv.setText((int) (mBatteryingCount) + "%");
                        } else if ((mBatteryingCount > 20) && (mBatteryingCount <= 40)) {
                            battery_info_tv.setText((int) (mBatteryingCount) + "%");
                        } else if ((mBatteryingCount > 40) && (mBatteryingCount <= 60)) {
                            battery_info_tv.setText((int) (mBatteryingCount) + "%");
                        } else if ((mBatteryingCount > 60) && (mBatteryingCount <= 80)) {
                            battery_info_tv.setText((int) (mBatteryingCount) + "%");
                        } else if ((mBatteryingCount > 80) && (mBatteryingCount <= 100)) {
                            battery_info_tv.setText((int) (mBatteryingCount) + "%");
                        }
                        if (mDevice != null && mDevice.jmodel != null) {
                            if (mDevice.jmodel.contains("C11")) {
                                // For "C11" models, bit 7 is tested on the whole result rather
                                // than on the masked byte.
                                if ((result >>> 7) > 0) {
                                    if (battery_info_tv != null) {
                                        battery_info_tv.setText("");
                                    }
                                } else {
                                    battery_img.setVisibility(View.GONE);
                                    if (battery_rel != null)
                                        battery_rel.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else if (mDevice != null && result == 0x1242) {
                        //设置结果
                        if (param == 0) {
                            // showToast is not defined in this class; it shows XiuGaiChengGong
                            // when param is 0 and XiuGaiShiBai for any other value.
                            showToast(R.string.XiuGaiChengGong);
                        } else {
                            showToast(R.string.XiuGaiShiBai);
                        }
                    }
                }
            });
        }
    }
    /**
     * Other setting-result callbacks are not used by this screen.
     */
    @Override
    public void CallBack_SetMotiondetectParamCallback(String did, int param, int result) {

    }

    @Override
    public void CallBack_SetAlarmModeParamCallback(String did, int param, int result) {

    }

    @Override
    public void CallBack_SetRecordTypeParamCallback(String did, int param, int result) {

    }

    @Override
    public void CallBack_SetVideoModeParamCallback(String did, int param, int result) {

    }

    @Override
    public void CallBack_SetEnvironmentModeParamCallback(String did, int param, int result) {

    }

    @Override
    public void CallBack_SetOSDItemParamCallback(String did, int param, int result) {

    }

    @Override
    public void CallBack_SetNewPasswordParamCallback(String did, int param, int result) {

    }

    @Override
    public void CallBack_SetWifiParamCallback(String did, int param, int result) {

    }

    @Override
    public void CallBack_SetFormatSDParamCallback(String did, int param, int result) {

    }

    @Override
    public void CallBack_ProcessEventSensorReport(String did, byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec, int EditCmd, int len, int result, int dwMsgIndex) {

    }

    @Override
    public void CallBack_SetSensorAddPreset(boolean jIsAddPresetSuccess) {

    }

    @Override
    public void CallBack_DelSensorToPreset(boolean jIsDelPresetSucess) {

    }

    /**
     * The lower-case variant is left empty; the upper-case one below does the work.
     */
    @Override
    public void callBackCameraAdvanceInfo(String jdid, String jmodel, String jvendor, int version, int channel, int total, int free, int valid, int videoquality, int videoflips, int envmode, int motionsensitivity, int alarmmode, int recordmode, int audioCodec, int pirsetting, int irsetting, int speakervolume, int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total, int Ystep_pos, int zoomsetting, int nGMTDiff, int osdEnable, int isMotionEnable, int ir_led_mode, int capability, byte[] preset, String dwUbootVer, String dwEnvVer, String dwKernelVer, String dwRootfsVer, String sAppVer, int fgSupportWatchPreset) {

    }

    @Override
    public void CallBackCameraAdvanceInfo(String jdid, String jmodel, String jvendor, int version, int channel, int total, int free, int valid, int videoquality, int videoflips, int envmode, int motionsensitivity, int alarmmode, int recordmode, int audioCodec, int pirsetting, int irsetting, int speakervolume, int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total, int Ystep_pos, int zoomsetting, int nGMTDiff, int osdEnable, int isMotionEnable, int ir_led_mode, int limitation, byte[] preset, String dwUbootVer, String dwEnvVer, String dwKernelVer, String dwRootfsVer, String sAppVer, int fgSupportWatchPreset) {
        // Applies only while this activity is running and the device id matches; all other devices
        // are ignored.
        if(MainCameraFragment.getRunningActivityName(getClass().getSimpleName())&&jdid.equals(mDevUID)) {
            if (jdid != null && jdid.equals(mDevUID)) {
                // Only pirsetting is kept from the advanced info. Written on the callback thread,
                // it becomes the value the motion switch toggles from.
                pirValue = pirsetting;
                // View updates are handed to the main thread through mHandler's 9991 case.
                mHandler.sendEmptyMessage(9991);
            }
        }

    }

    @Override
    public void callBackCameraParamNotify(String the_did, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int fram) {

    }

    /**
     * Playback start errors are not handled on this screen.
     */
    @Override
    public void playStartError(int error) {

    }

    @Override
    public void callBackCameraParamInfo(String did, String jmodel, String vendor, int version, int channel, int total, int free, int valid, int videoquality, int videoflips, int envmode, int motionsensitivity, int alarmmode, int recordmode, int Msgprociframeinterval) {

    }

    @Override
    public void callBackSetSystemParamsResult(String jallData, int len, int type) {

    }

    @Override
    public void callBackGetSystemParamsResult(String did, int datatype, int cmd) {

    }

    @Override
    public void callBack_PlayBackControlResult(String did, int command, int result) {
    }

    @Override
    public void callBackRecordFileSearchResult(String did, byte[] data, int filesize, long starttime, int endtime, int duration, int enable, int nSessionID) {

    }

    /**
     * This screen draws no frames; the video, audio and H.264 callbacks below leave their data
     * unused.
     */
    @Override
    public void callBaceVideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height, int time) {

    }

    @Override
    public void callBackAudioData(byte[] pcm, int len, int codeid, long timestamp) {

    }

    @Override
    public void callBackH264Data(String did, byte[] h264, int type, int size, int onlinenum, int timestamp, int framerate, AVFrame avFrame) {

    }
}
