/*
 * Lets the user turn a do-not-disturb period for alarm pushes on or off and pick its start and end
 * time. The switch and both "HH:MM" times are kept in PreferenceUtil under the
 * IS_NODISTRUB_CHECKED, IS_DONT_DISTURE_START_TIME and IS_DONT_DISTURE_END_TIME keys. onCreate
 * loads those values into the fields and views, and clicks on the switch row or the time rows go
 * through onClick. The time rows open a dialog with hour and minute wheels whose picks are
 * checked, saved at once and shown. After every saved change setAcceptXiaoMiPush rereads the
 * preferences and passes the resulting window to MiPushClient, so each write must happen before
 * that call.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ToastUtils;
import com.sylato.widget.DatePiView;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

/**  告警推送设置
 */

@SuppressLint("HandlerLeak")
public class AlarmPushManagementActivity extends BaseActivity implements View.OnClickListener{

    private ImageView dont_disture_iv;
    private ImageView back;
    private TextView title;
    /**
     * true：开始时间设置
     */
    private boolean isStartTiem = true;

    /**
     * Mirror of the saved switch state; every toggle flips it and writes it back through
     * changeTrafficRemind, and the time rows refuse to open the dialog while it is false.
     */
    private boolean isDontDisture;

    private RelativeLayout dont_disture_starttime_rlayout;
    private RelativeLayout dont_disture_endtime_rlayout;
    private TextView start_time_tv;
    private TextView	end_time_tv;

    /**
     * Current start and end of the period as "HH:MM". They always hold two-digit fields because
     * they come from the defaults "00:00" and "23:59" or from the zero-padded wheel entries, and
     * the fixed substring offsets in setAcceptXiaoMiPush rely on that.
     */
    private String startTime;
    private String endTime;

    /**
     * Wheel entries built once in onCreate: hours "00" to "23" and minutes "00" to "59".
     */
    private List<String> dataHours = new ArrayList<String>();
    private List<String> dataMin = new ArrayList<String>();
    /**
     * Hour and minute last accepted in the open dialog. Each wheel listener checks its new value
     * against the other field and updates its own field only after the check passes, so a refused
     * pick leaves the previous value in place.
     */
    private String dialogHour;
    private String dialogMin;
    /**
     * Numeric parts of the saved window, filled by setAcceptXiaoMiPush only when the period is on.
     */
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_push_management);
        initView();
        // Preferences are read after initView so the views exist when the saved state is applied;
        // the defaults give a full-day span of 00:00 to 23:59.
        isDontDisture = PreferenceUtil.getInstance().getBoolean("IS_NODISTRUB_CHECKED", false);
        startTime = PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_START_TIME", "00:00");
        endTime  = PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_END_TIME", "23:59");
        setImageBackground(dont_disture_iv, isDontDisture);
        // The time rows are only made visible here; when the switch is off they keep whatever
        // visibility the layout gives them.
        if(isDontDisture){
            dont_disture_starttime_rlayout.setVisibility(View.VISIBLE);
            dont_disture_endtime_rlayout.setVisibility(View.VISIBLE);
        }
        start_time_tv.setText(startTime);
        end_time_tv.setText(endTime);
        // One loop fills both lists: i from 0 to 23 also adds an hour, and values below 10 get a
        // leading zero, so 7 becomes "07".
        for (int i = 0; i < 60; i++) {
            if (i < 24) {
                dataHours.add((i < 10 ? "0" + i : "" + i));
            }
            dataMin.add((i < 10 ? "0" + i : "" + i));
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);

        // The title view is looked up with an id from another package's R class, not the app's own
        // R.
        title = (TextView) findViewById(com.danale.sdk.R.id.title);
        title.setText(getResources().getString(R.string.SheZhi));
        title.setOnClickListener(this);

        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        // The whole left_ll area, not just the back image, acts as the back button and finishes
        // the activity.
        findViewById(R.id.left_ll).setOnClickListener(this);

        findViewById(R.id.dont_disturb_rl).setOnClickListener(this);

        dont_disture_starttime_rlayout = (RelativeLayout) findViewById(R.id.dont_disture_starttime_rlayout);
        dont_disture_starttime_rlayout.setOnClickListener(this);

        dont_disture_endtime_rlayout = (RelativeLayout) findViewById(R.id.dont_disture_endtime_rlayout);
        dont_disture_endtime_rlayout.setOnClickListener(this);

        // The switch image is found under the data_traffic_remind_iv id in this layout.
        dont_disture_iv = (ImageView) findViewById(R.id.data_traffic_remind_iv);
        start_time_tv = (TextView) findViewById(R.id.dont_disture_starttime_tv);
        end_time_tv = (TextView) findViewById(R.id.dont_disture_endtime_tv);
    }

    private void setImageBackground(ImageView view, boolean check){
        if(check){
            view.setImageResource(R.drawable.setting_switch_on );
        }else{
            view.setImageResource(R.drawable.setting_switch_off );
        }
    }

    /**
     * Builds the push window from the stored preferences rather than from the fields, so callers
     * must save first. With the period off it resumes pushes. With it on, it takes hours from
     * offsets 0-2 and minutes from offsets 3-5 of each "HH:MM" string. It then gives setAcceptTime
     * the end time as the start of the accept window and the start time as its end. Example: start
     * 22:00 and end 07:00 give an accept window from 07:00 to 22:00, so pushes are held from 22:00
     * to 07:00.
     */
    public void setAcceptXiaoMiPush(){
        isDontDisture = PreferenceUtil.getInstance().getBoolean("IS_NODISTRUB_CHECKED", false);
        startTime = PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_START_TIME", "00:00");
        endTime  = PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_END_TIME", "23:59");
        if(!isDontDisture){
            MiPushClient.resumePush(getApplicationContext(), "");//将推送恢复
        }else{ //小米推送
            String sHour = startTime.substring(0,2);
            startHour = getTime(sHour);
            String shour = endTime.substring(0, 2);
            endHour = getTime(shour);
            String sMin = startTime.substring(3,5);
            startMin = getTime(sMin);
            String sinmin = endTime.substring(3,5);
            endMin = getTime(sinmin);
            LogHelper.i("huhu", "startHour:"+startHour+";startMin:"+startMin+";sHour:"+sHour+";sMin:"+sMin+"endHour:"+endHour+";endMin:"+endMin+";sHour:"+sHour+";sMin:"+sMin);
            MiPushClient.setAcceptTime(getApplicationContext(),endHour, endMin,startHour, startMin, null);
        }
    }

    /**
     * Turns a two-character time field into an int; for a field such as "08" the else branch uses
     * Integer.parseInt and returns 8.
     */
    public int getTime(String sTime){
        int time = 0 ;
        if(sTime.charAt(0) == '\0'){
            String str = sTime;
            time = str.indexOf(1);

        }else{
            time = Integer.parseInt(sTime);
        }
        return time;


    }
    @Override
    public void onClick(View v) {
        // Each time row checks the switch first and shows a toast instead of the dialog while the
        // period is off; isStartTiem tells the shared dialog which of the two times it edits.
        switch (v.getId()) {
            case R.id.dont_disturb_rl:
                isDontDisture = (isDontDisture ?false :true);
                changeTrafficRemind();
                break;
            case R.id.dont_disture_starttime_rlayout:
                if(!isDontDisture){
                    ToastUtils.showShort(AlarmPushManagementActivity.this, R.string.QingXianKaiQiWuRaoMS);
                    return;
                }
                isStartTiem = true;
                showChangeTimeDialog();
                break;
            case R.id.dont_disture_endtime_rlayout:
                if(!isDontDisture){
                    ToastUtils.showShort(AlarmPushManagementActivity.this, R.string.QingXianKaiQiWuRaoMS);
                    return;
                }
                isStartTiem = false;
                showChangeTimeDialog();
                break;
            case R.id.left_ll:
                finish();
                break;
        }
    }

    /**
     * Saves the switch before anything reads it back from preferences. Turning on shows the time
     * rows and sets the accept window through setAcceptXiaoMiPush. Turning off hides the rows and
     * resumes pushes directly.
     */
    private void changeTrafficRemind() {
        PreferenceUtil.getInstance().putBoolean("IS_NODISTRUB_CHECKED", isDontDisture);
        setImageBackground(dont_disture_iv, isDontDisture);

        if(isDontDisture){
            dont_disture_starttime_rlayout.setVisibility(View.VISIBLE);
            dont_disture_endtime_rlayout.setVisibility(View.VISIBLE);
            setAcceptXiaoMiPush();
        }else{
            dont_disture_starttime_rlayout.setVisibility(View.GONE);
            dont_disture_endtime_rlayout.setVisibility(View.GONE);
            MiPushClient.resumePush(getApplicationContext(), "");
        }
    }
    /**
     * 修改免打扰时间对话框
     */
    private void showChangeTimeDialog() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.dialog_dont_disture_time, null);
        mAlertDialog.setView(mView);
        final DatePiView hours_pv = (DatePiView) mView.findViewById(R.id.hours_pv);
        final DatePiView min_pv = (DatePiView) mView.findViewById(R.id.min_pv);
        TextView name_change_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
        TextView name_change_ok = (TextView) mView.findViewById(R.id.name_change_ok);

        hours_pv.setData(dataHours);
        min_pv.setData(dataMin);

        // dialogHour and dialogMin start from the time being edited, split at the colon.
        if (isStartTiem) {
            dialogHour = startTime.substring(0, startTime.indexOf(":"));
            dialogMin = startTime.substring(startTime.indexOf(":") + 1);
        } else {
            dialogHour = endTime.substring(0, endTime.indexOf(":"));
            dialogMin = endTime.substring(endTime.indexOf(":") + 1);
        }
        // The index to select is the numeric value of the stored field, which works because entry
        // i of each list is i zero-padded; "07:45" selects index 7 on hours and 45 on minutes.
        hours_pv.setSelected(Integer.parseInt(dialogHour));
        min_pv.setSelected(Integer.parseInt(dialogMin));

        // OK and cancel only close the dialog. Each wheel pick has already been saved and applied
        // by the listeners below, so cancel undoes nothing.
        name_change_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        name_change_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        // Hour wheel, start time: the new hour must keep the start strictly before the end. It is
        // refused when the end hour is smaller, or when the hours are equal and the end minute is
        // at or below dialogMin. Example: with end 08:30 and dialogMin "30", picking "08" gives 30
        // <= 30 and shows a toast, while "07" is saved as 07:30.
        hours_pv.setOnSelectListener(new DatePiView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (isStartTiem) {
                        if (stringToInt(endTime.substring(0, endTime.indexOf(":"))) < stringToInt(text)
                            || (stringToInt(endTime.substring(0, endTime.indexOf(":")))
                                == stringToInt(text) && stringToInt(endTime.substring(endTime.indexOf(":") + 1)) <= stringToInt(dialogMin))) {
                        ToastUtils.showShort(AlarmPushManagementActivity.this, R.string.JieShuShiJianBuNengXYKSSJ);
                        return;
                    }
                    startTime = text + ":" + dialogMin;
                    PreferenceUtil.getInstance().putString("IS_DONT_DISTURE_START_TIME", startTime);
                    start_time_tv.setText(startTime);

                } else {
                    // For the end time the mirror rule applies: a pick is refused if the start
                    // hour is larger, or if the hours are equal and the start minute is at or
                    // above dialogMin.
                    if (stringToInt(startTime.substring(0, startTime.indexOf(":"))) > stringToInt(text)
                            || (stringToInt(startTime.substring(0, startTime.indexOf(":")))
                                == stringToInt(text) && stringToInt(startTime.substring(startTime.indexOf(":") + 1)) >= stringToInt(dialogMin))) {
                        ToastUtils.showShort(AlarmPushManagementActivity.this, R.string.JieShuShiJianBuNengXYKSSJ);
                        return;
                    }
                    endTime = text + ":" + dialogMin;
                    PreferenceUtil.getInstance().putString("IS_DONT_DISTURE_END_TIME", endTime);
                    end_time_tv.setText(endTime);
                }
                // Reached only after a successful save; the early returns skip both this call and
                // the dialogHour update.
                setAcceptXiaoMiPush();
                dialogHour = text;
            }
        });
        // The minute wheel uses the same ordering rules with dialogHour as the fixed hour and the
        // picked text as the minute. Example: with start 22:10, editing the end at hour 22 refuses
        // every minute up to "10".
        min_pv.setOnSelectListener(new DatePiView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (isStartTiem) {
                    if (stringToInt(endTime.substring(0, endTime.indexOf(":"))) < stringToInt(dialogHour)
                            || (stringToInt(endTime.substring(0, endTime.indexOf(":")))
                                    == stringToInt(dialogHour) && stringToInt(endTime.substring(endTime.indexOf(":") + 1)) <= stringToInt(text))) {
                        ToastUtils.showShort(AlarmPushManagementActivity.this, R.string.JieShuShiJianBuNengXYKSSJ);
                        return;
                    }
                    startTime = dialogHour + ":" + text;
                    PreferenceUtil.getInstance().putString("IS_DONT_DISTURE_START_TIME", startTime);
                    start_time_tv.setText(startTime);
                    setAcceptXiaoMiPush();
                } else {
                    if (stringToInt(startTime.substring(0, startTime.indexOf(":"))) > stringToInt(dialogHour)
                            || (stringToInt(startTime.substring(0, startTime.indexOf(":")))
                                    == stringToInt(dialogHour) && stringToInt(startTime.substring(startTime.indexOf(":") + 1)) >= stringToInt(text))) {
                        ToastUtils.showShort(AlarmPushManagementActivity.this, R.string.JieShuShiJianBuNengXYKSSJ);
                        return;
                    }
                    endTime = dialogHour + ":" + text;
                    PreferenceUtil.getInstance().putString("IS_DONT_DISTURE_END_TIME", endTime);
                    end_time_tv.setText(endTime);
                    setAcceptXiaoMiPush();
                }

                // Reached only after a successful save, so later hour checks compare against this
                // minute.
                dialogMin = text;

            }
        });

        mAlertDialog.show();
    }

    /**
     * Integer.valueOf on a zero-padded field, so "09" gives 9.
     */
    private int stringToInt(String value) {
        return Integer.valueOf(value);
    }
}
