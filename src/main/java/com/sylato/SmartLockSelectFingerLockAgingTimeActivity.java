/*
 * Lets the user edit when a finger-lock user's access is valid: a set of weekdays and a daily time
 * window, which are sent to the device through CPPPPIPCChannelManagement.editFingerLockUser. The
 * FingerLockBean and DeviceInfo arrive as intent extras. initData builds the weekday and
 * time-range option lists from the bean, and initView shows its current values. A full-screen
 * PopupWindow is rebuilt on each tap and serves both the weekday list and the time-range list with
 * four hour/minute pickers; the isRepeatTime and isTimeType flags choose the mode. Edits are
 * written into the bean before sending, and the result comes back through a callback registered in
 * onResume and relayed to mHandler, which updates the labels; leaving returns the bean's weekday
 * mask and minute range with result code 112.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.adapter.SmartLockRepeatTimeAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FingerLockBean;
import com.sylato.bean.Fixation;
import com.sylato.manager.FingerLockUserManagerCallback;
import com.sylato.manager.callbackif.FingerLockUserManagerInterface;
import com.sylato.util.DateUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.DatePiView;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listeners itself: onClick handles the two setting rows and the back button, and
 * onItemClick handles rows in the popup's list.
 */
public class SmartLockSelectFingerLockAgingTimeActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout timepick_ll;
    private ImageView left_iv;
    private TextView title_tv;
    private RelativeLayout repeat_rl;
    private TextView repeat_tv;
    private PopupWindow mRepeatTimePopWindow;
    private SmartLockRepeatTimeAdapter mSmartLockRepeatTimeAdapter;
    /**
     * True while the popup is editing weekdays; set in onClick and read by the handler to decide
     * which label to refresh.
     */
    private boolean isRepeatTime;
    private String[] mStrArray = new String[7];
    /**
     * Seven weekday options. Index 6 is tied to bit 0 of the mask, and indices 0 to 5 are tied to
     * bits 1 to 6.
     */
    private List<Fixation> mRepeatTimeList = new ArrayList<Fixation>();
    /**
     * Two options: index 0 is the whole-day choice and index 1 the custom one. onItemClick keeps
     * at most one of them selected.
     */
    private List<Fixation> mTimeRangeList = new ArrayList<Fixation>();
    private ListView repeat_time_lv;
    private int bWeek; // 重复时间
    private RelativeLayout time_rl;
    private TextView time_tv;
    /**
     * Zero-padded picker values, so the entry at index i is the text of the number i.
     */
    private List<String> dataHours = new ArrayList<String>();
    private List<String> dataMin = new ArrayList<String>();
    /**
     * Kept in "HH:mm" form, because the picker listeners and the popup split these strings at the
     * first ':'.
     */
    private String startTime = "00:00";
    private String endTime = "00:00";
    /**
     * sb is the weekday label shown in repeat_tv. mSundaySB holds the bit-0 day so it lands at the
     * end of sb. mSelectSb is the label built from the popup's selection.
     */
    private StringBuilder sb = new StringBuilder();
    private StringBuilder mSundaySB = new StringBuilder();
    private StringBuilder mSelectSb = new StringBuilder();

    /**
     * True when the custom range is chosen, which makes confirm open the pickers instead of saving
     * the whole day.
     */
    private boolean isTimePick;
    /**
     * Current picker values as strings, read on the final confirm to form minutes.
     */
    private String mStartDialogHour, mEndDialogHour, mStartDialogMin, mEndDialogMin;
    private boolean isTimeType;
    private DeviceInfo mDeviceInfo;
    private FingerLockBean mCurSelectedFingerLockUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_lock_aging_time);
        // Both extras are required: getExtras() must be non-null, and mDeviceInfo is dereferenced
        // on the next statement.
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("mDeviceInfo");
        mCurSelectedFingerLockUser = (FingerLockBean) getIntent().getExtras()
                .getSerializable("FingerLockBean");
        CPPPPIPCChannelManagement.getInstance().setSleepTime(mDeviceInfo.UID, 200);
        // initData must run first, because it fills sb through initRepeatTime and initView then
        // puts sb into repeat_tv.
        initData();
        initView();
    }

    public void initData() {
        // The array must have at least seven entries, since initRepeatTime reads index 6.
        mStrArray = getResources().getStringArray(R.array.week_zhou_time);
        for (int i = 0; i < mStrArray.length; i++) {
            Fixation mFixation = new Fixation();
            mFixation.time = mStrArray[i];
            mRepeatTimeList.add(mFixation);
        }
        initRepeatTime();
        Fixation mFixation = new Fixation();
        mFixation.time = getResources().getString(R.string.QuanTianHou);
        Fixation mFixation2 = new Fixation();
        mFixation2.time = getResources().getString(R.string.ZiDingYi);
        // A range of 0 to 1440 minutes is the full day and selects the whole-day option; any other
        // range selects custom.
        if (mCurSelectedFingerLockUser.uStartTimeMin == 0
                && mCurSelectedFingerLockUser.uEndTimeMin == 1440) {
            mFixation.isSelect = true;
            isTimePick = false;
        } else {
            mFixation2.isSelect = true;
            isTimePick = true;
        }
        mTimeRangeList.add(mFixation);
        mTimeRangeList.add(mFixation2);
        // One pass yields "00".."59" for minutes and, for i below 24, "00".."23" for hours.
        for (int i = 0; i < 60; i++) {
            if (i < 24)
                dataHours.add(i < 10 ? "0" + i : "" + i);
            dataMin.add(i < 10 ? "0" + i : "" + i);
        }
    }

    public void initView() {
        findViewById(R.id.title_line).setVisibility(View.GONE);
        left_iv = (ImageView) findViewById(R.id.back);
        left_iv.setImageResource(R.drawable.selector_back_img);
        left_iv.setVisibility(View.VISIBLE);
        TextView titleTv = (TextView) findViewById(com.danale.sdk.R.id.title);
        titleTv.setText(getString(R.string.XuanZeShiXiaoShiJian));
        findViewById(R.id.left_ll).setOnClickListener(this);
        repeat_rl = (RelativeLayout) findViewById(R.id.repeat_rl);
        time_rl = (RelativeLayout) findViewById(R.id.time_rl);
        repeat_tv = (TextView) findViewById(R.id.repeat_tv);
        repeat_tv.setText(sb);
        time_tv = (TextView) findViewById(R.id.time_tv);
        repeat_rl.setOnClickListener(this);
        time_rl.setOnClickListener(this);
        mSmartLockRepeatTimeAdapter = new SmartLockRepeatTimeAdapter(this);
        // Same whole-day test as initData. Otherwise minutes are turned into seconds for
        // DateUtils, and the resulting strings seed startTime and endTime for the pickers.
        if (mCurSelectedFingerLockUser.uStartTimeMin == 0
                && mCurSelectedFingerLockUser.uEndTimeMin == 1440) {
            time_tv.setText(R.string.QuanTianHou);
        } else {
            startTime = DateUtils.localSecToTimeNoSec(mCurSelectedFingerLockUser.uStartTimeMin * 60);
            endTime = DateUtils.localSecToTimeNoSec(mCurSelectedFingerLockUser.uEndTimeMin * 60);
            time_tv.setText(startTime + "-" + endTime);
        }
    }

    /**
     * Rebuilds sb and the weekday checks from the bean's mask. Example: mask 0x05 has bits 0 and 2
     * set. Bit 2 checks index 1 and appends its text plus a space, and bit 0 checks index 6 into
     * mSundaySB, giving sb = text[1] + " " + text[6].
     */
    public void initRepeatTime() {
        // Both builders are cleared because this runs again on every tap of the repeat row.
        sb.delete(0, sb.length());
        mSundaySB.delete(0, mSundaySB.length());
        boolean b = setWeekText(mCurSelectedFingerLockUser.bWeek);
        // When setWeekText matched an every-day mask, it has already checked all rows and filled
        // mSelectSb.
        if (!b) {
            for (int i = 0; i <= 6; i++) {
                int value = mCurSelectedFingerLockUser.bWeek >> i & 0x01; // 右移i位再与0x01,再得到某一位.
                // Bit 0 belongs to list index 6, so that day is appended after all the others.
                if (i == 0) {
                    Fixation mFixation = mRepeatTimeList.get(6);
                    mFixation.isSelect = false;
                    if (value == 1) {
                        mFixation.isSelect = true;
                        mSundaySB.append(mFixation.time);
                    }
                } else {
                    // Bits 1 to 6 map to list indices 0 to 5.
                    Fixation mFixation = mRepeatTimeList.get(i - 1);
                    mFixation.isSelect = false;
                    if (value == 1) {
                        mFixation.isSelect = true;
                        sb.append(mFixation.time + " ");
                    }
                }
            }
            sb.append(mSundaySB);
        } else {
            sb.append(mSelectSb);
        }
    }

    /**
     * Checks rows start through end inclusive and unchecks the rest.
     */
    public void setmRepeatTimeList(int start, int end) {
        for (int i = 0; i < mRepeatTimeList.size(); i++) {
            if (i >= start && i <= end)
                mRepeatTimeList.get(i).isSelect = true;
            else
                mRepeatTimeList.get(i).isSelect = false;
        }
    }

    /**
     * Returns true only for 0x7f (all seven bits) or -1; in that case it checks every row and sets
     * mSelectSb to the ZhouYi, Zhi, ZhouRi text. For any other mask it changes nothing and returns
     * false.
     */
    public boolean setWeekText(int bWeek) {
        boolean b = false;
        switch (bWeek) {
            case 0x7f: // 周一至周日
            case -1: // 周一至周日
                b = true;
                setmRepeatTimeList(0, 6);
                mSelectSb.delete(0, mSelectSb.length());
                mSelectSb.append(getResources().getString(R.string.ZhouYi)
                        + getResources().getString(R.string.Zhi)
                        + getResources().getString(R.string.ZhouRi));
                break;
        }
        return b;
    }

    /**
     * Does the reverse of initRepeatTime: it rebuilds the mask and the label from the checked
     * rows, then sends the edit. Example: rows 0 and 6 checked give 0x02 | 0x01 = 0x03 and the
     * label text[0] + " " + text[6] + " ".
     */
    public void setRepeatTime() {
        mSelectSb.delete(0, mSelectSb.length());
        bWeek = 0;
        for (int i = 0; i < mRepeatTimeList.size(); i++) {
            Fixation mFixation = mRepeatTimeList.get(i);
            if (mFixation.isSelect) {
                mSelectSb.append(mFixation.time + " ");
                switch (i) {
                    case 0:
                        bWeek = bWeek | 0x02;
                        break;
                    case 1:
                        bWeek = bWeek | 0x04;
                        break;
                    case 2:
                        bWeek = bWeek | 0x08;
                        break;
                    case 3:
                        bWeek = bWeek | 0x10;
                        break;
                    case 4:
                        bWeek = bWeek | 0x20;
                        break;
                    case 5:
                        bWeek = bWeek | 0x40;
                        break;
                    case 6:
                        bWeek = bWeek | 0x01;
                        break;
                }
            }
        }
        // Replaces the list label with the every-day text when all seven rows are checked.
        setWeekText(bWeek);
        // The bean is updated before the call so the device receives the new mask; repeat_tv
        // changes only when the success message arrives.
        mCurSelectedFingerLockUser.bWeek = (byte) bWeek;
        mCurSelectedFingerLockUser.editTimeWeek(bWeek);
        CPPPPIPCChannelManagement.getInstance().editFingerLockUser(mDeviceInfo.UID, mCurSelectedFingerLockUser);
    }

    /**
     * Built without a Looper argument, so it handles messages on the looper of the thread that
     * constructs the activity. 1113 is the edit-success code and 1114 the failure code sent from
     * setCallback.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1113:
                    // Only the mode of the last opened popup is refreshed; the time label is
                    // rewritten from startTime and endTime only when custom was chosen.
                    if (isRepeatTime) {
                        // sb is kept in step with the label so that later reads match what is on
                        // screen.
                        sb.delete(0, sb.length());
                        sb.append(mSelectSb);
                        repeat_tv.setText(mSelectSb);
                    } else if (isTimePick) {
                        time_tv.setText(startTime + "-" + endTime);
                    }
                    ToastUtils.show(SmartLockSelectFingerLockAgingTimeActivity.this,
                            R.string.XiuGaiChengGong, Toast.LENGTH_SHORT);
                    break;
                case 1114:
                    ToastUtils.show(SmartLockSelectFingerLockAgingTimeActivity.this,
                            R.string.XiuGaiShiBai, Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * Only editFingerLockUser is handled. Its result is passed to mHandler as 1113 or 1114 instead
     * of touching views here.
     */
    public void setCallback() {
        FingerLockUserManagerCallback.getInstance().setCallback(new FingerLockUserManagerInterface() {

            @Override
            public void getFingerLockUsersList(boolean isEnd, FingerLockBean mFingerLockBean) {

            }

            @Override
            public void addFingerLockUser(boolean isSuccess, int uIndicator) {

            }

            @Override
            public void editFingerLockUser(final boolean isSuccess) {

                if (isSuccess) {
                    // 修改成功
                    mHandler.sendEmptyMessage(1113);
                } else {
                    // 修改失败
                    mHandler.sendEmptyMessage(1114);
                }
            }

            @Override
            public void delFingerLockUser(boolean isSuccess) {

            }

            @Override
            public void openLockCallback(boolean isSuccess) {

            }

        });
    }

    /**
     * Registers the callback on every resume so that edit results reach this screen.
     */
    protected void onResume() {
        super.onResume();
        setCallback();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // initRepeatTime resets the checks from the bean, discarding any unsaved toggles left
            // from an earlier popup.
            case R.id.repeat_rl:
                isRepeatTime = true;
                isTimeType = false;
                initRepeatTime();
                showRepeatTimeSelectPopwindow(true);
                break;
            case R.id.time_rl:
                isRepeatTime = false;
                isTimeType = true;
                showRepeatTimeSelectPopwindow(false);
                break;
            // Returns the bean's values, not the labels, so the caller sees what was last sent.
            case R.id.left_ll:
                Intent data = new Intent();
                data.putExtra("bWeek", mCurSelectedFingerLockUser.bWeek);
                data.putExtra("startTime", mCurSelectedFingerLockUser.uStartTimeMin);
                data.putExtra("endTime", mCurSelectedFingerLockUser.uEndTimeMin);
                setResult(112, data);
                finish();
                break;
        }
    }

    /**
     * The back key returns the same extras and result code as the back button.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent data = new Intent();
            data.putExtra("bWeek", mCurSelectedFingerLockUser.bWeek);
            data.putExtra("startTime", mCurSelectedFingerLockUser.uStartTimeMin);
            data.putExtra("endTime", mCurSelectedFingerLockUser.uEndTimeMin);
            setResult(112, data);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Throws NumberFormatException for non-numeric text. Inputs here come from the zero-padded
     * lists and the "HH:mm" strings.
     */
    private int stringToInt(String str) {
        return Integer.valueOf(str);
    }

    /**
     * Builds a new popup on each call and repoints timepick_ll, repeat_time_lv and title_tv at its
     * views. The parameter shadows the field: callers pass the value they just stored in the
     * field, and the inner listeners read the parameter.
     */
    public void showRepeatTimeSelectPopwindow(boolean isRepeatTime) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_smart_lock_repeat_time, null);
        mRepeatTimePopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        mRepeatTimePopWindow.setContentView(view);
        mRepeatTimePopWindow.setOutsideTouchable(true);
        view.findViewById(R.id.close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In custom time mode with the pickers showing, close goes back to the option list
                // instead of dismissing.
                if (isTimeType) {
                    if (isTimePick && timepick_ll.getVisibility() == View.VISIBLE) {
                        title_tv.setText(R.string.QingXuanZeShiJian);
                        repeat_time_lv.setVisibility(View.VISIBLE);
                        timepick_ll.setVisibility(View.GONE);
                    } else
                        mRepeatTimePopWindow.dismiss();
                } else {
                    mRepeatTimePopWindow.dismiss();
                }
            }
        });
        view.findViewById(R.id.comfirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weekday mode saves at once.
                if (isRepeatTime) {
                    setRepeatTime();
                    repeat_time_lv.setVisibility(View.VISIBLE);
                    timepick_ll.setVisibility(View.GONE);
                    mRepeatTimePopWindow.dismiss();
                } else if (isTimeType) {
                    // Custom time takes two steps. The first confirm swaps the list for the
                    // pickers; the second converts the picker values to minutes and sends them.
                    // Example: 08:30 to 17:45 gives 8*60+30 = 510 and 17*60+45 = 1065.
                    if (isTimePick) {
                        if (timepick_ll.getVisibility() == View.GONE) {
                            title_tv.setText(R.string.ZiDingYiShiJian);
                            repeat_time_lv.setVisibility(View.GONE);
                            timepick_ll.setVisibility(View.VISIBLE);
                        } else {
                            int startMin = stringToInt(mStartDialogHour) * 60
                                    + stringToInt(mStartDialogMin);
                            int endtMin = stringToInt(mEndDialogHour) * 60
                                    + stringToInt(mEndDialogMin);
                            mCurSelectedFingerLockUser.uStartTimeMin = startMin;
                            mCurSelectedFingerLockUser.uEndTimeMin = endtMin;
                            mCurSelectedFingerLockUser.editTimeStartEnd(mCurSelectedFingerLockUser.uStartTimeMin, mCurSelectedFingerLockUser.uEndTimeMin);
                            CPPPPIPCChannelManagement.getInstance().editFingerLockUser(mDeviceInfo.UID, mCurSelectedFingerLockUser);
                            mRepeatTimePopWindow.dismiss();
                        }
                    } else {
                        // Whole day is stored as 0 to 1440 minutes, the same values initData tests
                        // for.
                        time_tv.setText(R.string.QuanTianHou);
                        mCurSelectedFingerLockUser.uStartTimeMin = 0;
                        mCurSelectedFingerLockUser.uEndTimeMin = 1440;
                        mCurSelectedFingerLockUser.editTimeStartEnd(mCurSelectedFingerLockUser.uStartTimeMin, mCurSelectedFingerLockUser.uEndTimeMin);
                        CPPPPIPCChannelManagement.getInstance().editFingerLockUser(mDeviceInfo.UID, mCurSelectedFingerLockUser);
                        mRepeatTimePopWindow.dismiss();
                    }
                }
            }
        });
        timepick_ll = (LinearLayout) view.findViewById(R.id.timepick_ll);
        repeat_time_lv = (ListView) view.findViewById(R.id.repeat_time_lv);
        repeat_time_lv.setAdapter(mSmartLockRepeatTimeAdapter);
        repeat_time_lv.setOnItemClickListener(this);
        title_tv = (TextView) view.findViewById(R.id.title_tv);
        if (isRepeatTime)
            title_tv.setText(R.string.ChongFu);
        else if (isTimeType)
            title_tv.setText(R.string.QingXuanZeShiJian);
        DatePiView start_hours_pv = (DatePiView) view.findViewById(R.id.start_hours_pv);
        start_hours_pv.setmTextSize(50);
        DatePiView start_min_pv = (DatePiView) view.findViewById(R.id.start_min_pv);
        start_min_pv.setmTextSize(50);
        DatePiView end_hours_pv = (DatePiView) view.findViewById(R.id.end_hours_pv);
        end_hours_pv.setmTextSize(50);
        DatePiView end_min_pv = (DatePiView) view.findViewById(R.id.end_min_pv);
        end_min_pv.setmTextSize(50);
        start_hours_pv.setData(dataHours);
        start_min_pv.setData(dataMin);
        end_hours_pv.setData(dataHours);
        end_min_pv.setData(dataMin);
        // The picker strings start from startTime and endTime, so confirming without moving a
        // wheel sends the current range.
        mStartDialogHour = startTime.substring(0, startTime.indexOf(":"));
        mStartDialogMin = startTime.substring(startTime.indexOf(":") + 1);
        mEndDialogHour = endTime.substring(0, endTime.indexOf(":"));
        mEndDialogMin = endTime.substring(endTime.indexOf(":") + 1);
        // Each index equals its value because of how dataHours and dataMin are built.
        start_hours_pv.setSelected(Integer.parseInt(mStartDialogHour));
        start_min_pv.setSelected(Integer.parseInt(mStartDialogMin));
        end_hours_pv.setSelected(Integer.parseInt(mEndDialogHour));
        end_min_pv.setSelected(Integer.parseInt(mEndDialogMin));
        // Each wheel listener computes the proposed range in seconds and accepts it only when the
        // end is not before the start; equal times pass. Example: end 09:00 with the start hour
        // moved to 10 and minutes 00 gives 32400 < 36000, so a toast is shown and startTime keeps
        // its old hour.
        start_hours_pv.setOnSelectListener(new DatePiView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                int endTimeSec = stringToInt(endTime.substring(0, endTime.indexOf(":"))) * 60 * 60
                        + stringToInt(endTime.substring(endTime.indexOf(":") + 1)) * 60;
                int startSec = stringToInt(text) * 60 * 60
                        + stringToInt(startTime.substring(startTime.indexOf(":") + 1)) * 60;
                if (endTimeSec < startSec) {
                    ToastUtils.showShort(SmartLockSelectFingerLockAgingTimeActivity.this,
                            R.string.JieShuShiJianBuNengXYKSSJ);
                } else {
                    startTime = text + ":"
                            + startTime.substring(startTime.indexOf(":") + 1);
                    mStartDialogHour = text;
                }
            }
        });
        // Same check, with the new end hour against the current start.
        end_hours_pv.setOnSelectListener(new DatePiView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                int endTimeSec = stringToInt(text) * 60 * 60
                        + stringToInt(endTime.substring(endTime.indexOf(":") + 1)) * 60;
                int startSec = stringToInt(startTime.substring(0, startTime.indexOf(":"))) * 60 * 60
                        + stringToInt(startTime.substring(startTime.indexOf(":") + 1)) * 60;
                if (endTimeSec < startSec) {
                    ToastUtils.showShort(SmartLockSelectFingerLockAgingTimeActivity.this,
                            R.string.JieShuShiJianBuNengXYKSSJ);
                } else {
                    endTime = text + ":"
                            + endTime.substring(endTime.indexOf(":") + 1);
                    mEndDialogHour = text;
                }
            }
        });
        // Same check, with the new start minute against the current end.
        start_min_pv.setOnSelectListener(new DatePiView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                int endTimeSec = stringToInt(endTime.substring(0, endTime.indexOf(":"))) * 60 * 60
                        + stringToInt(endTime.substring(endTime.indexOf(":") + 1)) * 60;
                int startSec = stringToInt(startTime.substring(0, startTime.indexOf(":"))) * 60 * 60
                        + stringToInt(text) * 60;
                if (endTimeSec < startSec) {
                    ToastUtils.showShort(SmartLockSelectFingerLockAgingTimeActivity.this,
                            R.string.JieShuShiJianBuNengXYKSSJ);
                } else {
                    startTime = startTime.substring(0, startTime.indexOf(":")) + ":" + text;
                    mStartDialogMin = text;
                }
            }
        });
        // Same check, with the new end minute against the current start.
        end_min_pv.setOnSelectListener(new DatePiView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                int endTimeSec = stringToInt(endTime.substring(0, endTime.indexOf(":"))) * 60 * 60
                        + stringToInt(text) * 60;
                int startSec = stringToInt(startTime.substring(0, startTime.indexOf(":"))) * 60 * 60
                        + stringToInt(startTime.substring(startTime.indexOf(":") + 1)) * 60;
                if (endTimeSec < startSec) {
                    ToastUtils.showShort(SmartLockSelectFingerLockAgingTimeActivity.this,
                            R.string.JieShuShiJianBuNengXYKSSJ);
                } else {
                    endTime = endTime.substring(0, endTime.indexOf(":")) + ":" + text;
                    mEndDialogMin = text;
                }
            }
        });
        // The single adapter is fed whichever list matches the mode.
        if (isRepeatTime)
            mSmartLockRepeatTimeAdapter.setData(mRepeatTimeList);
        else
            mSmartLockRepeatTimeAdapter.setData(mTimeRangeList);
        // Centered over root_ll, which must exist in the activity layout.
        mRepeatTimePopWindow.showAtLocation((View) findViewById(R.id.root_ll), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Weekday rows toggle freely, with no limit on how many are checked.
        if (isRepeatTime) {
            Fixation mFixation = mRepeatTimeList.get(position);
            mFixation.isSelect = !mFixation.isSelect;
        } else {
            Fixation mFixation = mTimeRangeList.get(position);
            mFixation.isSelect = !mFixation.isSelect;
            // Selecting one time-range row clears the other and sets isTimePick. Unchecking a row
            // leaves both unchecked and isTimePick unchanged.
            if (mFixation.isSelect) {
                // The custom row is found by comparing its text with the ZiDingYi string, not by
                // its position.
                if (getResources().getString(R.string.ZiDingYi).equals(mFixation.time)) {
                    mTimeRangeList.get(0).isSelect = false;
                    isTimePick = true;
                } else {
                    mTimeRangeList.get(1).isSelect = false;
                    isTimePick = false;
                }
            }
        }
        // Redraws the list so the changed checks show.
        mSmartLockRepeatTimeAdapter.notifyDataSetChanged();
    }
}
