/*
 * Turns a pushed device message into one of three outcomes: nothing, a call-style screen, or a
 * system notification. onReceivePassThroughMessage first writes the alarm to the database. It then
 * applies the global quiet hours, the per-uid login flag, the phone call state and the per-uid
 * receive type and quiet window, and hands call-type messages to callphoneInfoCallBack. That
 * method chooses between a broadcast, the call screen and MainActivity, depending on whether the
 * app is marked foreground and whether a call or live view screen is already up. Static timestamps
 * shared by both paths throttle repeats within 5000 ms.
 */
package com.calmedor;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.MainActivity;
import com.sylato.UbiaApplication;
import com.sylato.bean.AlarmMessage;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DataBaseHelper;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NotificationTagManager;
import com.sylato.util.DateUtil;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.NotificationUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.UIFuntionUtil;
import com.velbevo.LiveViewYLianIPCActivity;
import com.zhishi.NVRIPC.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public class MessageDealReceiver extends BroadcastReceiver {

    /**
     * Ignores every delivered broadcast; all handling is in the public methods below.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
    private static MessageDealReceiver manager = null;
    /**
     * Bound at construction to the application-wide database helper; onReceivePassThroughMessage
     * fetches it again before each insert.
     */
    protected DataBaseHelper helper = DataBaseHelper.getInstance(UbiaApplication.getInstance().getApplicationContext());

    /**
     * Returns one shared instance, created on the first call; the synchronized method makes
     * concurrent first calls create it only once.
     */
    public static synchronized MessageDealReceiver getInstance() {
        //创建manager的实例（如果尚未创建）
        if (manager == null) {
            synchronized (MessageDealReceiver.class) {
                manager = new MessageDealReceiver();
            }
        }
        return manager;
    }

    /**
     * Time of the last hand-off to callphoneInfoCallBack, set by the caller after it returns; a
     * call-type message within delaycalltime of it lands in the busy branch and broadcasts
     * nothing.
     */
    static long timeLast = 0;
    /**
     * With uidLastnotify and eventLastnotify, remembers the last notification so the same uid and
     * event within delaycalltime are dropped; only this timestamp waits until a notification is
     * actually built.
     */
    static long timeLastnotify = 0;
    static String uidLastnotify = "";
    static int eventLastnotify = 0;
    String TAG = "MessageDealReceiver";

    /**
     * Milliseconds; the same 5000 ms window throttles both the call screen path and the
     * notification path.
     */
    final int delaycalltime = 5000;//拨打电话时间间隔

    /**
     * Returns true only when the app is marked foreground and either a call or live view screen is
     * running or the last hand-off was under 5000 ms ago; every branch that starts an activity
     * returns false, and the shown caller ignores the result.
     */
    public boolean callphoneInfoCallBack(Context context, String name, String uid, String Data, DeviceInfo deviceInfo) {
        Log.d(TAG, "alarmInfoCallBack  , UbiaApplication.currentDeviceLive =" + UbiaApplication.currentDeviceLive);
        Boolean mMoreBack = true;
        // Foreground versus background is whatever was last stored under FRONT_GROUND_ACTIVITY,
        // defaulting to background when nothing is stored.
        mMoreBack = PreferenceUtil.getInstance().getBoolean("FRONT_GROUND_ACTIVITY", false);

        if (MainCameraFragment.getRunningActivityName(PhoneMessageActivity.class.getSimpleName()) ||
                MainCameraFragment.getRunningActivityName(LiveViewYLianIPCActivity.class.getSimpleName()) ||
                (System.currentTimeMillis() - timeLast) <= delaycalltime) {
            if (mMoreBack) {
                Log.d(TAG, "alarmInfoCallBack  ,APP前台 UbiaApplication.currentDeviceLive =" + UbiaApplication.currentDeviceLive);

                // Broadcasts the uid to the open screen only if Data differs from the last string
                // sent and 5000 ms have passed; a second message 3000 ms after the first sends
                // nothing, because the caller set timeLast after the first hand-off.
                if (!time.equals(Data) && (System.currentTimeMillis() - timeLast) > delaycalltime) {
                    Intent intent = null;
                    intent = new Intent("action.newDeviceCallBroadcastReceiver");
                    intent.putExtra("alarmMessageuid", uid);
                    context.sendBroadcast(intent);
                    time = Data;
                }
                return true;
            } else {
                Log.d(TAG, "alarmInfoCallBack  ,APP后台 UbiaApplication.currentDeviceLive =" + UbiaApplication.currentDeviceLive);
                // Background: the camera list is prepared and a connection is started with the
                // device's stored view credentials before MainActivity is opened with the alarm.
                MainCameraFragment.initCameraListBackground();
                UbiaApplication.add_mycamera = true;
                CPPPPIPCChannelManagement.getInstance().StartPPPP("", deviceInfo.UID,
                        deviceInfo.viewAccount, deviceInfo.viewPassword, "");
                AlarmMessage alarmMessage = new AlarmMessage(name, uid, Data);

                alarmMessage.setFrontGround(false);
                // Marks on the shared application state that this launch came from a message for
                // this uid, alongside the alarmMessage extra.
                UbiaApplication.fromReceiver = true;
                UbiaApplication.messageUID = uid;
                Intent intent = new Intent(context, MainActivity.class).putExtra("alarmMessage", alarmMessage);
                intent.setClass(context, MainActivity.class);
                intent.putExtra("alarmMessage", alarmMessage);
                // NEW_TASK is required because the shown caller passes the application context,
                // and Android only lets a non-activity context start an activity in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return false;
            }
        } else {
            if (mMoreBack) //此activity 正常在显示且未在来电处理界面停留则启动来电缓冲activity
            {
                Log.d(TAG, "alarmInfoCallBack  ,APP前台 UbiaApplication.currentDeviceLive =" + UbiaApplication.currentDeviceLive);
                // Idle foreground: opens the call screen with an AlarmMessage carrying only the
                // uid, and clears messageUID, unlike the background branches, which set it to uid.
                MainCameraFragment.getInstance().setGotoDoolbell(true);
                AlarmMessage alarmMessage = new AlarmMessage("", uid, "");
                alarmMessage.setFrontGround(true);
                Intent intent = new Intent(context, PhoneMessageActivity.class).putExtra("alarmMessage", alarmMessage);
                intent.setClass(context, PhoneMessageActivity.class);
                intent.putExtra("alarmMessage", alarmMessage);
                UbiaApplication.messageUID = "";
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return false;
            } else {
                Log.d(TAG, "alarmInfoCallBack  ,APP后台 UbiaApplication.currentDeviceLive =" + UbiaApplication.currentDeviceLive);
                // Same launch as the busy background branch above, used when no call screen or
                // live view is running.
                MainCameraFragment.initCameraListBackground();
                UbiaApplication.add_mycamera = true;
                CPPPPIPCChannelManagement.getInstance().StartPPPP("", deviceInfo.UID,
                        deviceInfo.viewAccount, deviceInfo.viewPassword, "");
                AlarmMessage alarmMessage = new AlarmMessage(name, uid, Data);
                UbiaApplication.fromReceiver = true;
                alarmMessage.setFrontGround(false);
                UbiaApplication.messageUID = uid;
                Intent intent = new Intent(context, MainActivity.class).putExtra("alarmMessage", alarmMessage);
                intent.setClass(context, MainActivity.class);
                intent.putExtra("alarmMessage", alarmMessage);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return false;
            }
        }
    }

    /**
     * Last Data string broadcast to an open call screen, so the same timestamp is never sent twice
     * in a row.
     */
    String time = "";


    /**
     * Parses a decimal string, so "07" gives 7; a non-numeric string throws NumberFormatException,
     * and the callers below run outside the try block, so it propagates.
     */
    private int stringToInt(String mStrTime) {
        int mIntTime = Integer.valueOf(mStrTime);
        return mIntTime;
    }

    /**
     * 接收到推送下来的自定义消息回调
     */

    public void onReceivePassThroughMessage(Context context, String messuid, int event,String messageContext) {
        // Set before any filtering, so the flag records the arrival even when the message is later
        // suppressed.
        PreferenceUtil.getInstance().putBoolean("IS_MESSAGE_COMING" + messuid, true);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
        String eventdate = formatter.format(new Date());

        helper = DataBaseHelper.getInstance(UbiaApplication.getInstance().getApplicationContext());
        // Both time columns get the receive time; the row is written before the quiet-hours and
        // login checks, so suppressed alarms still appear in the log.
        helper.insertAlarmLogToDB(messuid,messageContext,eventdate,eventdate);
        LogHelper.e(TAG, messuid + "推送 onReceivePassThroughMessage is called. messageContext:" + messageContext+"eventdate:"+eventdate);

        // Global quiet hours apply only when the left pane alarm switch is shown, and they
        // suppress the message only when both the global flag and DateUtils.ComparisonDateSize on
        // the stored start and end are true.
        if(UIFuntionUtil.showLeftPaneAlarmSwitch()) {
            boolean IS_MESSAGE_UNCHECKED = PreferenceUtil.getInstance().getBoolean("IS_NODISTRUB_CHECKED");

            String mStartTime = PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_START_TIME", "00:00");
            String mEndTime = PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_END_TIME", "23:59");
            Boolean isTime = DateUtils.ComparisonDateSize(mStartTime, mEndTime);
            if (IS_MESSAGE_UNCHECKED && isTime) {
                //防驱扰时间，直接返回
                LogHelper.e(TAG, "推送 onReceivePassThroughMessage is called.  勿扰时间内，不提示");
                return;
            }
        }

        boolean IS_LOGIN_SUCCESS = PreferenceUtil.getInstance().getBoolean("IS_LOGIN_SUCCESS" + messuid);
        LogHelper.e(TAG, "推送 onReceivePassThroughMessage is called.  IS_LOGIN_SUCCESS："+IS_LOGIN_SUCCESS);
        // A uid whose login never succeeded has its push tag deleted, with sequence 0, and removed
        // from NotificationTagManager, and nothing is shown.
        if(!IS_LOGIN_SUCCESS)
        {
            Set<String> set = new LinkedHashSet<String>();
            set.add(messuid);
            JPushInterface.deleteTags(context, 0, set);
            NotificationTagManager.getInstance().removeTag(messuid);
            LogHelper.e(TAG, "推送 onReceivePassThroughMessage is called.  未登录成功");
            return;
        }

        TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isPlaying = false;
        // TelephonyManager reports 1 for ringing and 2 for off-hook; either counts as busy and
        // later forces a plain notification.
        if (2 == mTelephony.getCallState() || 1 == mTelephony.getCallState()) {
            isPlaying = true;
            //正在打电话
        }
        int currentmessageType = -1;
        DeviceInfo deviceInfo = null;
        boolean showactivitycall = true;
        // Stored receive type per uid: 0 shows nothing, above 1 opens the call path, and any other
        // value posts a notification.
        currentmessageType = PreferenceUtil.getInstance()
                .getInt("MESSAGETYPE_CHECK" + messuid, UbiaApplication.DefaultReceiverType);

        boolean isDontDisture = PreferenceUtil.getInstance().getBoolean("IS_NODISTRUB_CHECKED"+messuid,false);
        String mStartTime = PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_START_TIME"+messuid, "00:00");
        String mEndTime = PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_END_TIME"+messuid, "23:59");
        // curTime is local time since midnight in seconds with the seconds dropped: 08:30 gives
        // 8*3600+30*60 = 30600.
        Date mDate = new Date();
        int mHour = mDate.getHours();
        //当前分钟
        int mMin = mDate.getMinutes();
        //时间转换成秒
        int curTime = mHour * 3600 + mMin * 60;
        // The stored "HH:mm" is parsed the same way, so "22:15" gives 79200+900 = 80100; a value
        // without a colon makes indexOf return -1, and substring then throws.
        int mStartTimeSec = stringToInt(mStartTime.substring(0, mStartTime.indexOf(":"))) * 3600
                + stringToInt(mStartTime.substring(mStartTime.indexOf(":") + 1)) * 60;
        int mEndTimeSec = stringToInt(mEndTime.substring(0, mEndTime.indexOf(":"))) * 3600
                + stringToInt(mEndTime.substring(mEndTime.indexOf(":") + 1)) * 60;

        LogHelper.e(TAG, "推送 onReceivePassThroughMessage is called. messuid:" + messuid + "  event:" + event + "  currentmessageType："+currentmessageType+"  context："+messageContext);

        // Events 51, 52 and 44, and every event other than 50, end as a notification regardless of
        // the stored type; only event 50 keeps it.
        if(event==51 || event==52 || event==44){
            currentmessageType = 1;
        }
        else if (event == 50) {
            // Only event 50 honours the per-device quiet window. The check is inclusive, and a
            // start later than the end spans midnight. curTime drops seconds,
            // so 23:59:40 still falls inside a window ending at "23:59".
            if (isDontDisture && (mStartTimeSec <= mEndTimeSec
                    ? (curTime >= mStartTimeSec && curTime <= mEndTimeSec)
                    : (curTime >= mStartTimeSec || curTime <= mEndTimeSec))) {
                LogHelper.e(TAG, "推送 勿扰模式，返回 onReceivePassThroughMessage is called. messuid:" + messuid + "  event:" + event + "  currentmessageType："+currentmessageType+"  context："+context);
                return;
            }
        }
        else {
            currentmessageType = 1;
        }

        // These overrides run after the type is chosen, so even a stored 0 becomes 1: during a
        // call, or while live view or the call screen is on top, an event-50 message still posts a
        // notification.
        if (isPlaying) {
            currentmessageType = 1;
        }

        if (MainCameraFragment.isNotLiveViewTop() == false)//如果正好处在直播的页面
        {
            currentmessageType = 1;
        }


        if (MainCameraFragment.getRunningActivityName(PhoneMessageActivity.class.getSimpleName()))//如果正好处在来电接听的页面
        {
            currentmessageType = 1;
        }

        if (currentmessageType == 0) {
            //不做任何显示
            return;
        }

        // The call path needs the device in the local list; an unknown uid has its push tag
        // dropped, as in the not-logged-in case, and nothing is shown.
        if (currentmessageType > 1)//应用程序内显示
        {
            deviceInfo = MainCameraFragment.getLoaclDevice(messuid);
            boolean isdeviceExit = true;
            if (deviceInfo == null)
            {
                LogHelper.e("error", " 推送 未在本地找到设备，通知点击无效");
                isdeviceExit = false;
            }
            if (false == isdeviceExit) {
                Set<String> set = new LinkedHashSet<String>();
                set.add(messuid);
                JPushInterface.deleteTags(context, 0, set);
                NotificationTagManager.getInstance().removeTag(messuid);
                LogHelper.v("deviceinfo", "推送 推送未能在本地找到相关设备 ");
            }
            else
            if (deviceInfo != null) {
                deviceInfo.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(deviceInfo.UID + "isLowPowerDevice", false);
                if (!TextUtils.isEmpty(messuid) && showactivitycall) {
                    LogHelper.v(TAG, "推送 onReceivePassThroughMessage is called. timeLast:" + timeLast + "   deviceInfo:" + deviceInfo);
                    callphoneInfoCallBack(
                            UbiaApplication.getInstance().getApplicationContext(),
                            "电话来了",
                            messuid,
                            DateUtil.formatNormalTimeStyle(System.currentTimeMillis()), deviceInfo);
                    // Set after the hand-off, so the next call-type message within 5000 ms takes
                    // the busy branch of callphoneInfoCallBack.
                    timeLast = System.currentTimeMillis();
                }
            }
            return;
        }

        try {
            // Posts unless the same uid and event repeat within 5000 ms: uid A with event 50 at 0
            // ms and again at 3000 ms gives one notification, while event 51 at 3000 ms gives a
            // second.
            if ((System.currentTimeMillis() - timeLastnotify) > delaycalltime || eventLastnotify != event ||
                    !uidLastnotify.equals(messuid)) {

                // Recorded before the device lookup, whereas timeLastnotify is only updated once a
                // notification is built.
                eventLastnotify = event;
                uidLastnotify = messuid;

                deviceInfo = MainCameraFragment.getLoaclDevice(messuid);
                boolean isdeviceExit = true;
                if (deviceInfo == null)
                {
                    LogHelper.e("error", "推送  未在本地找到设备，通知点击无效");
                    isdeviceExit = false;
                }
                // Unlike the call path, a missing device here only logs, and the push tag is kept.
                if (false == isdeviceExit) {
                    LogHelper.v("deviceinfo", " 推送未能在本地找到相关设备 ");
                } else
                if (deviceInfo != null) {

                    deviceInfo.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(deviceInfo.UID + "isLowPowerDevice", false);

                    NotificationManager notificationManager;
                    notificationManager = (NotificationManager) UbiaApplication.getInstance()
                            .getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    UbiaApplication.messageUID = messuid;
                    LogHelper.v("deviceinfo", "推送 UbiaApplication.messageUID =" + UbiaApplication.messageUID
                            + "   messuid：" + messuid + "event:" + event + " time:" + timeLastnotify);
                    // These uid extras and the NotificationManager flag are what MainActivity
                    // receives when the notification is tapped.
                    Bundle b = new Bundle();
                    b.putString("dev_uid", messuid);
                    b.putString("dev_uuid", messuid);
                    b.putString("dev_uuid_deal", messuid);
                    b.putBoolean("NotificationManager", true);
                    Intent intentdeal = new Intent();
                    intentdeal.putExtras(b);

                    intentdeal.setClass(context, MainActivity.class);


                    // Each uid gets its own request code with FLAG_UPDATE_CURRENT, so a
                    // notification keeps the extras of its own uid and opens that device.
                    PendingIntent appIntent = PendingIntent.getActivity(
                            UbiaApplication.getInstance()
                                    .getApplicationContext(),
                            messuid.hashCode(), intentdeal, PendingIntent.FLAG_UPDATE_CURRENT);


                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));

                    Resources res = context.getResources();
                    BitmapFactory.decodeResource(res, UbiaApplication.APP_ICON);
                    // Fallback label for events without a string resource; events 50, 51, 52 and
                    // 44 each map to their own resource.
                    String notifyeventmessage = " 门铃消息";
                    if (event == 50)
				      notifyeventmessage = UbiaApplication.getInstance().getString(R.string.MenLingTuiSong);

                    if (event == 51)
					   notifyeventmessage = UbiaApplication.getInstance().getString(R.string.DiDianBaoJing);

                    if (event == 52)
                        notifyeventmessage = UbiaApplication.getInstance().getString(R.string.SheBeiBaChuBaoJing);

                    if (event == 44)
                        notifyeventmessage = UbiaApplication.getInstance().getString(R.string.HongWaiBaoJing);

                    timeLastnotify = System.currentTimeMillis();
                    NotificationUtils notify = new NotificationUtils(UbiaApplication.getInstance().getApplicationContext(), messuid);
                    String starttime = DateUtils.getLocalTime_All(System.currentTimeMillis());
                    // A non-empty pushed text becomes the title with only the time as the body;
                    // otherwise the device nickname is the title and the body is the time plus the
                    // event label.
                    if (messageContext != null && !messageContext.equals("")) {
                        notify.sendNotification(" " + messageContext, starttime + "   ", appIntent, event);
                    } else {
                        notify.sendNotification(" " + deviceInfo.nickName, starttime + "   " + notifyeventmessage, appIntent, event);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while building the notification is logged and swallowed, so the message
            // is dropped without a retry.
            Log.d(TAG, "?JSONException  Receive onReceive message");
            e.printStackTrace();
        }
    }

}
