/*
 * Extends the Xiaomi push SDK's PushMessageReceiver and holds helpers for turning pushed events
 * into UI and text. An alarm becomes an AlarmMessage handed to AlarmMessageActivity in a new task.
 * Time strings are parsed to dates, falling back to the current time. Numeric event types map to
 * localized labels, and debug lines accumulate in the shared static Utils.logStringCache.
 */
package com.baidu.push;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.sylato.UbiaApplication;
import com.sylato.bean.AlarmMessage;
import com.sylato.db.DataBaseHelper;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.zhishi.NVRIPC.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 接收推送的消息
 */

public class MyPushMessageReceiver extends PushMessageReceiver {

    /**
     * TAG to Log
     */
    public static final String TAG2 = "MyPushMessageReceiver";
    /**
     * Derived from the class name, so it follows a rename, while TAG2 stays a fixed literal.
     */
    public static final String TAG = MyPushMessageReceiver.class
            .getSimpleName();

    AlertDialog.Builder builder;

    private DataBaseHelper helper = null;

    private static final int NORMAL_SENSOR_ALARM = 2;//普通传感器报警2,
    private static final int EMERAGENCY_SOS_ALARM = 18;//紧急报警18

    /**
     * 打开报警消息界面
     */
    public void alarmInfoCallBack(Context context, String title, String uid, String time) {
        AlarmMessage alarmMessage = new AlarmMessage(title, uid, time);
        Intent alarmMessageActivityIntent = new Intent(context, AlarmMessageActivity.class).putExtra("alarmMessage", alarmMessage);
        alarmMessageActivityIntent.setClass(context, AlarmMessageActivity.class);
        alarmMessageActivityIntent.putExtra("alarmMessage", alarmMessage);
        // FLAG_ACTIVITY_NEW_TASK is needed because context may be a receiver or application
        // context rather than an Activity, and starting an activity from such a context without it
        // throws.
        alarmMessageActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(alarmMessageActivityIntent);
        Log.d(TAG2, "alarmInfoCallBack  ,context =" + context);

    }

    /**
     * 将时间字符串解析为日期，解析失败时返回当前时间
     */
    public Date StrToDate(String dataStr) {
        // Pre-set to now, so a null or malformed string, whose parse throws, still gives a
        // non-null result; a value in yyyy-MM-dd HH:mm:ss form parses in the device's default time
        // zone, while "10:20" returns the current time.
        Date data = new Date();
        // A new formatter is made per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            if (dateFormat != null)
                data = dateFormat.parse(dataStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    private void updateContent(Context context, String content) {
        Log.d(TAG, "updateContent");
        String logText = "" + Utils.logStringCache;

        // A newline separates entries only when earlier text exists, so the first entry has no
        // leading blank line.
        if (!logText.equals("")) {
            logText += "\n";
        }

        // Each entry gets a wall-clock prefix using hyphens, e.g. 14-05-09: followed by the
        // content.
        SimpleDateFormat sdf = new SimpleDateFormat("HH-mm-ss");
        logText += sdf.format(new Date()) + ": ";
        logText += content;

        // Written back to the static cache, so the text grows with every call and is seen by any
        // other reader of Utils.logStringCache.
        Utils.logStringCache = logText;

        Log.d(TAG, logText);

    }


    //程序是否在前台运行
    private boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top activity of the most recent task is examined; its package must match the
        // application's own package name, and an empty or different package gives false.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(UbiaApplication.getInstance().getApplicationContext().getPackageName())) {
            return true;
        }
        return false;
    }


    /**
     * 根据数据类型不同来设置通知提示语
     *
     * @param context
     * @param type
     */
    public static final String getEventType(Context context, int type, boolean isAlarm) {
        // The default branch keeps this literal, so an unlisted type such as 1 or 7 yields
        // "unknow" rather than a localized label.
        String strEventType = "unknow";
        // Several codes share a label: 2, 3 and 6 give SheBeiBaoJing, 38 and 40 give
        // SheBeiBaoJingChuFa, and 39, 41 and 42 give MenCiShiJianChuFa.
        switch (type) {
            case 0:
                strEventType = context.getText(R.string.QuanShiLuXiang).toString();
                break;
            case 2:
                strEventType = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case 3:
                strEventType = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case 4:
                strEventType = context.getText(R.string.YiDongZhenCe).toString();
                break;
            case 5:
                strEventType = context.getText(R.string.ShiPinHuiFu).toString();
                break;
            case 6:
                strEventType = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case 17:
                strEventType = context.getText(R.string.SDKaCuoWu).toString();
                break;
            case 16:
                strEventType = context.getText(R.string.XiTongYiChangZhongQi).toString();
                break;
            case 18:
                strEventType = context.getText(R.string.JinJiBaoJing).toString();
                break;
            case 40:
                strEventType = context.getText(R.string.SheBeiBaoJingChuFa).toString();
                break;
            case 41:
                strEventType = context.getText(R.string.MenCiShiJianChuFa).toString();
                break;
            case 43://移动侦测触发报警

                strEventType = context.getText(R.string.YiDongZhenCeChuFa).toString();
                break;
            case 42:
                strEventType = context.getText(R.string.MenCiShiJianChuFa).toString();
                break;
            case 38:
                strEventType = context.getText(R.string.SheBeiBaoJingChuFa).toString();
                break;
            case 39:
                strEventType = context.getText(R.string.MenCiShiJianChuFa).toString();
                break;
            case 44: // pir sensor alarm
                strEventType = context.getText(R.string.PIR).toString();
                break;
            //门铃报警
            case 52:

                strEventType = context.getText(R.string.MenLingSheBeiBeiChaiK).toString();
                break;

            case 51:

                strEventType = context.getText(R.string.MenLingSheBeiDiDianXH).toString();
                break;

            case 50:
                strEventType = context.getText(R.string.MenLing).toString();
                break;

            default:
                strEventType = "unknow";
        }

        return strEventType;
    }
}
