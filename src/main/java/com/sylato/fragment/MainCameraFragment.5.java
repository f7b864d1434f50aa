package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.push.AlarmMessageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SteRefreshLayout;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.MainActivity;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.AlarmMessage;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.NotificationTagManager;
import com.sylato.util.DateUtils;
import com.sylato.util.EyedotRegisteredUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.MyHttpThread;
import com.sylato.util.NotificationUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.zhishi.NVRIPC.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements IRegisterIOTCListener,
        IRegisterUBIAListener, BridgeService.IpcamClientInterface, View.OnClickListener, BridgeService.PlayInterface,
        BridgeService.CallBack_GSetSystemParmCallbackResult, PullToRefreshBase.OnRefreshListener<ListView>,
        AdapterView.OnItemLongClickListener {
    /**
     * Shared by every screen through static access. The synchronized wrapper locks each single
     * call only, so a loop over size() and get(i) is not atomic unless the caller holds the list's
     * lock for the whole loop.
     */
    public static List<DeviceInfo> DeviceList = Collections
            .synchronizedList(new ArrayList<DeviceInfo>());
    public static List<DeviceInfo> DeviceList_SearchHistory = Collections
            .synchronizedList(new ArrayList<DeviceInfo>());
    private DialogCallBack callBack;
    private View addDeviceView;
    private List<DeviceInfo> mCameraList;
    public List<DeviceInfo> mAllIPCList;

    public List<DeviceInfo> mAllNVRList;
    private NVRListAdapter mNVRListAdapter;
    public boolean isIpcDevice;
    private SteRefreshLayout mOrdersView;
    private boolean isPullRefresh;
    private MyHttpThread myHttpThread;
    private DragSortListView mIpcSortPullToRefreshListView;
    CPPPPChannelManagement channelManagement;
    CPPPPIPCChannelManagement channelIpcManagement;
    private Handler handler1;
    private ViewGroup mRootView;
    private TextView title;
    private DeviceInfo selectedDevice;
    int j;

    /**
     * Removes selectedDevice from both static lists and stops and drops its connection in both
     * channel managers. It then deletes the local record. The local delete runs in both branches,
     * so it never waits on the server. A logged-in user also gets a server delete on a background
     * thread.
     */
    private void doDeleteMyNVR() {
        // stop the camera
        DeviceList.remove(selectedDevice);
        DeviceList_SearchHistory.remove(selectedDevice);
        channelIpcManagement.StopPPPP(selectedDevice.UID);
        CPPPPIPCChannelManagement.getInstance().StopPPPP(
                selectedDevice.UID);
        CPPPPChannelManagement.getInstance().StopPPPP(selectedDevice.UID);
        CPPPPIPCChannelManagement.getInstance().removeCameraItem(
                selectedDevice.UID);
        CPPPPChannelManagement.getInstance().removeCameraItem(
                selectedDevice.UID);
        DatabaseManager databaseManager = new DatabaseManager(getActivity());
        if (!loginUserUI()) {
            delLocalDevice(databaseManager);
        } else {
            delLocalDevice(databaseManager);
            MyHttpThread myHttpThread = new MyHttpThread(){
                @Override
                public void doWork() {
                    boolean isSuccess = EyedotRegisteredUtil
                            .delDevice(selectedDevice.UID);
                    // The local record is already gone in either case. Only the list refresh and
                    // the toast depend on the server result, and they are posted to the UI thread
                    // because they touch views.
                    if (isSuccess) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                removeDeviceTag();
                                ToastUtils.show(getActivity(),
                                        getString(R.string.ShanChuChengGong),
                                        Toast.LENGTH_SHORT);
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                UbiaApplication.getInstance().errorMsg(
                                        EyedotRegisteredUtil.errorCode);
                            }
                        });
                    }
                }
            };
            myHttpThread.start();
        }
    }

    /**
     * Relies on selectedDevice still pointing at the deleted device when this runs from the posted
     * runnable. The repeated removals have no effect once the entry is gone.
     */
    public void removeDeviceTag() {
        //全局标签
        NotificationTagManager.getInstance().removeTag(selectedDevice.UID);
        DeviceList.remove(selectedDevice);
        DeviceList_SearchHistory.remove(selectedDevice);
        getAllIPCAndNVR();
        // isIpcDevice decides which adapter is showing, so only that one is refreshed.
        if (!isIpcDevice) {
            mNVRListAdapter.setData(mAllNVRList);

        } else {
            setData(mAllIPCList);
        }
        isShowCamera();
        NotificationTagManager.getInstance().removeTag(selectedDevice.UID);
    }

    /**
     * Removes every entry with this UID, not just the first. The match is case-sensitive, and an
     * entry with a null UID throws here.
     */
    public static void removeByUidDeviceList_SearchHistory(String uID) {
        for (int i = 0; i < DeviceList_SearchHistory.size(); i++) {

            DeviceInfo mdDeviceInfo = DeviceList_SearchHistory.get(i);
            if (mdDeviceInfo.UID.equals(uID)) {
                DeviceList_SearchHistory.remove(mdDeviceInfo);
                // the next entry has moved to index i
                i--;

            }


        }

    }

    /**
     * Writes the fields of selectedDevice to the row with selectedDevice.DBID. The two blank
     * arguments are stored as empty strings.
     */
    private void updateDevice(DeviceInfo deviceInfo) {
        DatabaseManager databaseManager = new DatabaseManager(getActivity());
        databaseManager
                .updateDeviceInfoByDBID(selectedDevice.DBID,
                        selectedDevice.UID, selectedDevice.nickName, "", "",
                        selectedDevice.viewAccount,
                        selectedDevice.viewPassword,
                        selectedDevice.EventNotification,
                        selectedDevice.channelIndex, selectedDevice.isPublic);
    }

    private boolean isNetworkAvailable() {
        Context context = getActivity();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivity.getActiveNetworkInfo();
        return true;
    }

    /**
     * MyCamera is released before the process ends. Nothing after killProcess is expected to run
     * in this process.
     */
    private void quit() {
        MyCamera.uninit();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private View setupView() {
        setHasOptionsMenu(true);
        View v = View.inflate(getActivity(), R.layout.camera_list, null);
        // A ViewStub can be inflated only once. After that its id is no longer found, which is why
        // the null check is kept.
        if (UIFuntionUtil.isSmartLock()) {
            RelativeLayout rel = (RelativeLayout) v.findViewById(R.id.rel);
            if (rel != null) {
                ViewStub viewstub = (ViewStub) v.findViewById(R.id.eyedot_viewsub_rel);
                if (viewstub != null) {
                    viewstub.inflate();
                }
            }

        }
        mRootView = (ViewGroup) v;
        mIpcSortPullToRefreshListView = (DragSortListView) v
                .findViewById(R.id.sort_pull_refresh_list);
        // Raw pixels, not dp, so the gap varies with screen density.
        if (!UbiaApplication.isChinaSetting())
            mIpcSortPullToRefreshListView.setPadding(0, 18, 0, 0);

        mOrdersView = (SteRefreshLayout) v
                .findViewById(R.id.refresh_view);
        mOrdersView.setOnRefreshListener(new SteRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SteRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        // 千万别忘了告诉控件刷新完毕了哦！
                        isPullRefresh = true;
                        handler1.sendEmptyMessageDelayed(404, 1000);
                        pullToRefreshLayout.refreshFinish(0);

                    }
                }.sendEmptyMessageDelayed(0, 1);
            }
        });


        // Inflated with no parent, so layout params from the row's root are not applied until it
        // is added to a list.
        addDeviceView = getActivity().getLayoutInflater().inflate(
                R.layout.add_device_row, null);


        return v;
    }


    /**
     * 设置推送报警 NVR 的子设备为当前选中的设备，以备播放。
     */
    private DeviceInfo goPlayDev;

    /**
     * getexistDevice(uid) must return a device here. Children are matched by getiChannel(), not by
     * list position, and the first match wins. With 4 children, channel 5 is rejected, but channel
     * 4 is still searched. goPlayDev is set even when the child is offline; that branch only logs.
     */
    public void setGoPlayDev(String uid, int channel) {
        List<DeviceInfo> tempDev = getexistDevice(uid).getNvrList();
        if (channel > tempDev.size()) {
            LogHelper.e("", ">>>>>>NVR 设备报警，设备不存在 ");
            //防止数组下标越界角标，
        } else if (tempDev != null && tempDev.size() > 0) {
            for (int i = 0; i < tempDev.size(); i++) {
                if (tempDev.get(i).getiChannel() == channel) {
                    goPlayDev = tempDev.get(i);
                    if (!goPlayDev.online) {
                        LogHelper.e("", ">>>>>>goPlayDev 不在线");
                        return;
                    }
                    return;
                }
            }
        }

    }


    /**
     * Low-power devices never notify. For other devices, hasMotiondetection is set on the stored
     * camera before any other filter runs, so it is set even when no notification follows.
     */
    private void showNotification(DeviceInfo deviceInfo, int channel, int eventtype, long time_ms, String alarminfo, String alarmarea,
                                  String alarmsensor, int nvrChannel) {
        if (deviceInfo != null && deviceInfo.isLowPowerDevice) {
            return;
        }
        DeviceInfo device = getexistCamera(deviceInfo.UID);
        device.hasMotiondetection = true;
        if (deviceInfo != null
                && !deviceInfo.isAlarm && UIFuntionUtil.showHomeSwitchNotify()) {
            return;
        }
        // Event 18 always vibrates and sounds and sets EventNotification to 3. It skips the
        // do-not-disturb window and the mute and vibrate preferences below.
        if (deviceInfo.isNvrHost == false && eventtype != 18) {
        }
        try {
            NotificationManager notificationManager = (NotificationManager) getActivity()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Bundle bundle = new Bundle();
            bundle.putString("dev_uuid", deviceInfo.UUID);
            bundle.putString("dev_uid", deviceInfo.UID);
            bundle.putString("dev_nickName", deviceInfo.nickName);
            bundle.putInt("camera_channel", channel);
            bundle.putString("view_acc", deviceInfo.viewAccount);
            bundle.putString("view_pwd", deviceInfo.viewPassword);
            bundle.putInt("mNvrChannel", nvrChannel);

            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            int requestCode = 0;
            // Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of any earlier pending
            // intent with code 0.
            PendingIntent contentIntent = PendingIntent.getActivity(
                    getActivity(), requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getDefault());
            // A time of 0 means the event carries no time, so the current time is used.
            if (time_ms == 0) {
                calendar.setTimeInMillis(System.currentTimeMillis());
            } else {
                calendar.setTimeInMillis(time_ms);
            }
            calendar.add(Calendar.MONTH, 0);
            String tickerText = getText(R.string.CongsJieShouShiJianJS)
                    .toString();
            tickerText = String.format(tickerText, deviceInfo.nickName);
            Notification notification = new Notification(
                    UbiaApplication.APP_ICON, tickerText,
                    calendar.getTimeInMillis());
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            if (eventtype == 18) {
                notification.defaults = Notification.DEFAULT_VIBRATE
                        | Notification.DEFAULT_SOUND;
                deviceInfo.EventNotification = 3;
            } else {
                if (UIFuntionUtil.showLeftPaneAlarmSwitch()) {
                    boolean IS_MESSAGE_UNCHECKED = PreferenceUtil.getInstance()
                            .getBoolean("IS_NODISTRUB_CHECKED");
                    Boolean inTime = DateUtils.ComparisonDateSize(PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_START_TIME", "00:00"), PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_END_TIME", "23:59"));
                    if (IS_MESSAGE_UNCHECKED
                            && inTime) {
                        return;
                    }
                }
                if (UIFuntionUtil.showHomeSwitchNotify() && !deviceInfo.isAlarm) {
                    return;
                }
                // EventNotification maps 3 to vibrate and sound, 2 to vibrate only, 1 to sound
                // only and 0 to silent. Any other value leaves the defaults untouched.
                if (deviceInfo.EventNotification == 3) {
                    notification.defaults = Notification.DEFAULT_VIBRATE
                            | Notification.DEFAULT_SOUND;
                } else if (deviceInfo.EventNotification == 2) {
                    notification.defaults = Notification.DEFAULT_VIBRATE;
                } else if (deviceInfo.EventNotification == 1) {
                    notification.defaults = Notification.DEFAULT_SOUND;
                } else if (deviceInfo.EventNotification == 0) {
                    notification.defaults = 0;
                }
                Boolean Pushmute = PreferenceUtil.getInstance().getBoolean("IS_PUSHMUTE_CHECKED");
                Boolean Pushvirable = PreferenceUtil.getInstance().getBoolean("IS_VIBRATE_CHECKED");
                // The global preferences narrow the per-device setting and write the result back
                // to deviceInfo, and the AlarmMessage below carries it on. For example, with mute
                // on, vibrate on and a setting of 3, the result is vibrate only and the stored
                // setting becomes 2. With both off and 3, it becomes sound only and 1. With mute
                // on and vibrate off, it is always 0. With mute off and vibrate on, nothing
                // changes.
                if (Pushmute || !Pushvirable) {
                    if (Pushmute && Pushvirable) {
                        if (deviceInfo.EventNotification == 2 || deviceInfo.EventNotification == 3) {
                            notification.defaults = Notification.DEFAULT_VIBRATE;
                            deviceInfo.EventNotification = 2;
                        } else {
                            notification.defaults = 0;
                            deviceInfo.EventNotification = 0;
                        }
                    } else if (!Pushmute && !Pushvirable) {
                        if (deviceInfo.EventNotification == 1 || deviceInfo.EventNotification == 3) {
                            notification.defaults = Notification.DEFAULT_SOUND;
                            deviceInfo.EventNotification = 1;
                        } else {
                            notification.defaults = 0;
                            deviceInfo.EventNotification = 0;
                        }
                    } else if (Pushmute && !Pushvirable) {
                        notification.defaults = 0;
                        deviceInfo.EventNotification = 0;
                    }
                }
            }

            tickerText = getText(R.string.CongsJieShouShiJianJS).toString();
            tickerText = String.format(tickerText, deviceInfo.nickName);
            CharSequence contentTitle = getText(R.string.XinJinShiJians)
                    .toString();
            CharSequence contentText = getAlarmEventType(getActivity(),
                    eventtype, false);

            // When true, the alarm opens AlarmMessageActivity inside the app; otherwise a system
            // notification is posted.
            boolean listTop = isNotLiveViewTop();//true  不在顶层   false 在顶端

            if (listTop) {
                AlarmMessage alarmMessage = new AlarmMessage(alarminfo, deviceInfo.UID, deviceInfo.nickName, deviceInfo.EventNotification, alarmarea, alarmsensor, eventtype, 0);
                // getexistDevice must return a device for this UID. An alarm channel beyond the
                // child count, or a matching child that is offline, ends the method with nothing
                // shown.
                List<DeviceInfo> tempDev = getexistDevice(alarmMessage.getUid()).getNvrList();
                if (tempDev != null && tempDev.size() > 0) {
                    if (alarmMessage.alarmChn > tempDev.size()) {
                        LogHelper.e("", ">>>>>>NVR 设备报警，设备不存在 ");
                        return;
                    }
                    for (int i = 0; i < tempDev.size(); i++) {
                        if (tempDev.get(i).getiChannel() == alarmMessage.alarmChn) {
                            alarmMessage.sdSize = tempDev.get(i).sdSize;
                            goPlayDev = tempDev.get(i);
                            if (!goPlayDev.online) {
                                LogHelper.e("", ">>>>>>goPlayDev 不在线");
                                return;
                            }
                            break;
                        }
                    }
                }
                // The static showMessage flag keeps a second alarm screen from opening over one
                // already shown. callBack is handed over through a static field before the start,
                // and NEW_TASK is set on the intent.
                if (UIFuntionUtil.showAlarmMessageActivity() && !(AlarmMessageActivity.showMessage)) {
                    Intent intent_m=new Intent(getActivity(), AlarmMessageActivity.class).putExtra("alarmMessage", alarmMessage);
                    AlarmMessageActivity.callBack=callBack;
                    intent_m.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent_m);
                }
            } else {
                // The application context is used for the manager and the pending intent. Request
                // code 110 keeps this pending intent apart from the one with code 0 built above.
                NotificationManager appNotificationManager = (NotificationManager) UbiaApplication.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                UbiaApplication.messageUID = deviceInfo.UID;

                LogHelper.v("deviceinfo", "推送 UbiaApplication.messageUID =" + UbiaApplication.messageUID + "   messuid：" + deviceInfo.UID + "event:" + eventtype + " time:" + 0);
                Bundle bundle1 = new Bundle();
                bundle1.putString("dev_uid", deviceInfo.UID);
                bundle1.putString("dev_uuid", deviceInfo.UID);
                bundle1.putString("dev_uuid_deal", deviceInfo.UID);
                bundle1.putBoolean("NotificationManager", true);

                Intent IntentLiveViewGLviewActivity = new Intent();
                IntentLiveViewGLviewActivity.putExtras(bundle1);
                IntentLiveViewGLviewActivity.setClass(getActivity(), MainActivity.class);
                PendingIntent Pintent = PendingIntent.getActivity(UbiaApplication.getInstance().getApplicationContext(), 110, IntentLiveViewGLviewActivity, PendingIntent.FLAG_UPDATE_CURRENT);
                String mTimeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                Resources res = getActivity().getResources();
                Bitmap bmp = BitmapFactory.decodeResource(res, UbiaApplication.APP_ICON);
                CharSequence titleMessageEvents = " 门铃消息";
                // The title starts as the literal text and is replaced only for events 50, 51, 52
                // and 44. Every other event keeps the literal.
                if (eventtype == 50) {
                    titleMessageEvents = UbiaApplication.getInstance().getString(R.string.MenLingTuiSong);
                } else if (eventtype == 51) {
                    titleMessageEvents = UbiaApplication.getInstance().getString(R.string.DiDianBaoJing);
                }

                if (eventtype == 52) {
                    titleMessageEvents = UbiaApplication.getInstance().getString(R.string.SheBeiBaChuBaoJing);
                }
                if (eventtype == 44) {
                    titleMessageEvents = UbiaApplication.getInstance().getString(R.string.HongWaiBaoJing);
                }
                NotificationUtils notificationUtils = new NotificationUtils(UbiaApplication.getInstance().getApplicationContext(), deviceInfo.UID);
                mTimeText = DateUtils.getLocalTime_All(System.currentTimeMillis());
                // With no alarm text, the nickname gets a leading space and the body holds the
                // time and the event title. Otherwise, the alarm text follows the nickname after a
                // tab and the body holds only the time.
                if (alarminfo == null || alarminfo.equals("")) {
                    notificationUtils.sendNotification(" " + deviceInfo.nickName, mTimeText + "   " + titleMessageEvents, Pintent, eventtype);
                } else {
                    notificationUtils.sendNotification(deviceInfo.nickName + "\t" + alarminfo, mTimeText + "   ", Pintent, eventtype);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks only at the top task and uses a substring test, so any class name that contains the
     * given text counts as a match. It throws if no task is returned. From API 21, getRunningTasks
     * returns only the caller's own tasks.
     */
    public static boolean getRunningActivityName(String currentActivityName) {
        ActivityManager activityManager = (ActivityManager) UbiaApplication.getInstance().getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String runningActivity = activityManager.getRunningTasks(1).get(0).topActivity
                .getClassName();
        return runningActivity.contains(currentActivityName);
    }

    private void startOnGoingNotification(String tickerText) {
        try {
            NotificationManager notificationManager = (NotificationManager) getActivity()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            int requestCode = 0;
            PendingIntent contentIntent = PendingIntent.getActivity(
                    getActivity(), requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            tickerText = getText(R.string.sZhengZaiZhiXingZhong).toString();
            Notification notification = new Notification(
                    UbiaApplication.APP_ICON, String.format(tickerText, ""), 0);
            // An ongoing notification cannot be swiped away. It uses id 0, which
            // stopOnGoingNotification cancels.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notificationManager.notify(0 /* ID of notification */, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels ids 0 and 1, covering the ongoing notification from startOnGoingNotification.
     */
    public void stopOnGoingNotification() {
        NotificationManager notificationManager = (NotificationManager) getActivity()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
        notificationManager.cancel(1);
    }

    private void verifyCameraLimit() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1113) {
            if (resultCode == 1112) {

            }
        } else if (requestCode == 1) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // data and dev_uid must not be null. Only the first device whose UID matches,
                    // ignoring case, gets its snapshot reloaded.
                    Bundle bundle = data.getExtras();
                    String dev_uuid = bundle.getString("dev_uuid");
                    String dev_uid = bundle.getString("dev_uid");
                    byte[] snapshot = bundle.getByteArray("snapshot");
                    int camera_channel = bundle.getInt("camera_channel");
                    for (int i = 0; i < DeviceList.size(); i++) {
                        DeviceInfo deviceInfo = DeviceList.get(i);
                        if (dev_uid.equalsIgnoreCase(deviceInfo.UID)) {
                            new MyPictureTask3().execute(deviceInfo);
                            break;
                        }
                    }

                    break;
                case 123:
                    Bundle bundle1 = data.getExtras();
                    String dev_uuid2 = bundle1.getString("dev_uuid");
                    final String dev_uid2 = bundle1.getString("dev_uid");
                    byte[] snapshot1 = bundle1.getByteArray("snapshot");
                    int camera_channel1 = bundle1.getInt("camera_channel");
                    final DeviceInfo deviceInfo = getexistDevice(dev_uid2);
                    if (deviceInfo != null) {
                        new MyPictureTask3().execute(deviceInfo);
                    }
                    if (deviceInfo == null) {
                        break;
                    }
                    // An NVR host's connection lives in channelManagement and any other device's
                    // in channelIpcManagement, so the stop must go to the matching manager.
                    if (deviceInfo.isNvrHost) {
                        channelManagement.StopPPPP(dev_uid2);
                    } else {
                        channelIpcManagement.StopPPPP(dev_uid2);
                    }

                    // The restart runs 200 ms after the stop, on the main looper, rather than in
                    // the same turn.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            StartPPPP(deviceInfo.nickName, deviceInfo.UID, deviceInfo.viewAccount,
                                    deviceInfo.viewPassword);

                        }

                    }, 200);
                    break;
                case 33333:
                    Bundle bundle11 = data.getExtras();
                    String dev_uid3 = bundle11.getString("dev_uid");
                    // The loop does not break, so every entry with this UID has its paging reset
                    // and its children cleared before the child list is requested again.
                    if (dev_uid3 != null)
                        for (int i = 0; i < DeviceList.size(); i++) {
                            if (dev_uid3.equals(DeviceList.get(i).UID)) {
                                DeviceList.get(i).currentPage = 0;
                                DeviceList.get(i).getNvrList().clear();
                                getAllIPCAndNVR();
                                if (isIpcDevice) {
                                    setData(mAllIPCList);
                                } else {
                                    mNVRListAdapter.setData(mAllNVRList);
                                }
                                channelManagement.getNvrDeviceList(dev_uid3);
                            }
                        }
                    break;
            }
        } else if (requestCode == 2) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    getAllIPCAndNVR();
                    if (isIpcDevice) {
                        setData(mAllIPCList);
                    } else {
                        mNVRListAdapter.setData(mAllNVRList);
                    }
                    isShowCamera();

                    break;
                case Activity.RESULT_CANCELED:

                    break;
            }
        } else if (requestCode == 556 || requestCode == 666) {
        } else if (requestCode == 1111) {
            if (resultCode == 1112) {
                Bundle bundle11 = data.getExtras();
                String dev_uid3 = bundle11.getString("dev_uid");
                if (dev_uid3 != null)
                    for (int i = 0; i < DeviceList.size(); i++) {
                        if (dev_uid3.equals(DeviceList.get(i).UID)) {
                            DeviceList.get(i).currentPage = 0;
                            DeviceList.get(i).getNvrList().clear();
                            getAllIPCAndNVR();
                            if (isIpcDevice) {
                                setData(mAllIPCList);
                            } else {
                                mNVRListAdapter.setData(mAllNVRList);
                            }
                            channelManagement.getNvrDeviceList(dev_uid3);
                        }
                    }
            }
        } else if (requestCode == 345) {
            if (resultCode == 1114) {
                String UID = data.getStringExtra("uid");
                CPPPPChannelManagement.getInstance().StopPPPP(UID);
                CPPPPChannelManagement.getInstance().removeCameraItem(UID);
                // Only CPPPPChannelManagement is stopped here, and only the first matching camera
                // is removed before the list is redrawn. This j shadows the field j.
                for (int j = 0; j < mCameraList.size(); j++) {
                    if (UID.equals(mCameraList.get(j).UID)) {
                        mCameraList.remove(mCameraList.get(j));
                        break;
                    }
                }
                isShowCamera(mCameraList);
            }
        }
    }
}
