/*
 * Shows and changes a doorbell device's PIR work mode for the device UID passed in the Intent.
 * onCreate and initView pick one of two layouts. The simple layout switches PIR off or on through
 * SetPIRParam. The advanced layout, shown when the device flag and
 * UIFuntionUtil.showPirAlarmModeMore() both hold, has a PIR switch, a delay seekbar and edit, a
 * linger edit, and three alarm modes with per-mode light, sound and expulsion-light toggles.
 * Commands go out through the CPPPPIPCChannelManagement singleton, and replies come back through
 * BridgeService and singleton callbacks, which post to mHandler or use runOnUiThread before
 * touching views. The cached pirValue, mode and alarm flags change only from those replies, so the
 * click handlers read the device's last reported state, not the images on screen.
 */
package com.sylato;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.KannSkyDoorBellWorkModeCallback;
import com.sylato.manager.PirSensitivetyLevelCallback;
import com.sylato.manager.callbackif.KannskyDoorbellLowPowerWorkModeInterface;
import com.sylato.manager.callbackif.PirSensitivetyLevelInterface;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.zhishi.NVRIPC.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the BridgeService system-parameter callback only between onResume and onPause. Of
 * that interface it acts only on CallBack_SetPIRParamCallback; every other override below is
 * empty.
 */
public class DoorBellWorkModeActivity extends BaseActivity implements OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult {
    /**
     * Both edits are looked up only in the advanced branch of initView and stay null otherwise.
     * Handler message 13 and CallBack_SetPIRParamCallback check for null before writing to them.
     */
    private EditText delay_edit;
    private EditText linger_edit;

    private RelativeLayout doorbell_rel;
    private RelativeLayout motion_rel;
    private ImageView bell_mode_img;
    private ImageView motion_img;

    private TextView end_sensitive_tv;
    private TextView start_sensitive_tv;
    private TextView default_tv;//默认
    private SeekBar pir_sensitive_seekbar;//灵敏度seekbar
    private ImageView pir_senstive_switch_img;//红外防盗开关
    /**
     * initView makes exactly one of doorbell_ll and kannSky_ll visible. The inner
     * kannsky_not_lowpower_ll is shown only when the device lacks the PIR alarm mode flag.
     */
    private LinearLayout doorbell_ll;
    private LinearLayout kannSky_ll;
    private LinearLayout kannsky_not_lowpower_ll;


    /**
     * Assigned only in the advanced branch of initView and null in the simple layout. Handler
     * message 0, openMode and the alarm toggle handlers write to these images.
     */
    private ImageView lighting_mode_img;
    private ImageView night_alarm_mode_img;
    private ImageView night_alarm_jindeng_img;
    private ImageView night_alarm_jindi_img;
    private ImageView night_alarm_quzhudeng_img;
    private ImageView all_day_alarm_mode_img;
    private ImageView all_day_alarm_jindeng_img;
    private ImageView all_day_alarm_jindi_img;
    private ImageView all_day_alarm_quzhudeng_img;


    /**
     * Created with the default constructor during activity construction, so it runs on the main
     * looper and every case below can touch views. what values: 0 applies a fetched PIR info JSON,
     * 1 and 2 show failure toasts for a read and a write, 3 confirms a write and reads PIR info
     * again, 11 and 12 send debounced linger and delay edits, and 13 shows a level from the
     * sensitivity callback.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    JSONObject mJSONObject = (JSONObject) msg.obj;
                    try {
                        // All seven keys are read with getInt, so a reply missing any one throws
                        // JSONException and no image is updated. Fields assigned before the
                        // missing key keep their new values.
                        mode = mJSONObject.getInt("mode");
                        night_alarm_led = mJSONObject.getInt("night_alarm_led");
                        night_alarm_sound = mJSONObject.getInt("night_alarm_sound");
                        night_expul_led = mJSONObject.getInt("night_expul_led");
                        daytime_alarm_led = mJSONObject.getInt("daytime_alarm_led");
                        daytime_alarm_sound = mJSONObject.getInt("daytime_alarm_sound");
                        daytime_expul_led = mJSONObject.getInt("daytime_expul_led");
                        // mode picks which of the three radio images shows as chosen: 0 is
                        // lighting, 1 is night alarm, 2 is all-day alarm. Each case then redraws
                        // both toggle groups from the flags just read. Any other mode value
                        // updates the fields but leaves every image as it was.
                        switch (mode) {
                            case 0:
                                lighting_mode_img.setImageResource(R.drawable.guide_btn_choose);
                                all_day_alarm_mode_img.setImageResource(R.drawable.guide_btn_choose_un);
                                night_alarm_mode_img.setImageResource(R.drawable.guide_btn_choose_un);

                                setNightAlarmImage(night_alarm_led, night_alarm_sound, night_expul_led);
                                setAllDayAlarmImage(daytime_alarm_led, daytime_alarm_sound, daytime_expul_led);
                                break;
                            case 1:
                                lighting_mode_img.setImageResource(R.drawable.guide_btn_choose_un);
                                all_day_alarm_mode_img.setImageResource(R.drawable.guide_btn_choose_un);
                                night_alarm_mode_img.setImageResource(R.drawable.guide_btn_choose);

                                setNightAlarmImage(night_alarm_led, night_alarm_sound, night_expul_led);
                                setAllDayAlarmImage(daytime_alarm_led, daytime_alarm_sound, daytime_expul_led);
                                break;
                            case 2:
                                lighting_mode_img.setImageResource(R.drawable.guide_btn_choose_un);
                                all_day_alarm_mode_img.setImageResource(R.drawable.guide_btn_choose);
                                night_alarm_mode_img.setImageResource(R.drawable.guide_btn_choose_un);

                                setNightAlarmImage(night_alarm_led, night_alarm_sound, night_expul_led);
                                setAllDayAlarmImage(daytime_alarm_led, daytime_alarm_sound, daytime_expul_led);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    ToastUtils.show(DoorBellWorkModeActivity.this, R.string.HuoQuXinXiShiBai, Toast.LENGTH_SHORT);
                    break;

                case 2:
                    ToastUtils.show(DoorBellWorkModeActivity.this, R.string.SheZhiXinXiShiBai, Toast.LENGTH_SHORT);
                    break;

                case 3:
                    ToastUtils.show(DoorBellWorkModeActivity.this, R.string.XiuGaiChengGong, Toast.LENGTH_SHORT);
                    // This re-read after a successful write is what updates mode and the six
                    // flags. The click handlers change images but never write these fields, so the
                    // next toggle computes its value from whatever this re-read brings back.
                    CPPPPIPCChannelManagement.getInstance().getPirInfomation(mDevUID);
                    break;

                case 11:
                    // msg.obj is the EditText's Editable, so toString reads the text as it is when
                    // the delayed message fires, not when it was queued. For example, a linger
                    // text of 5 sends setPirSensitive(UID, 5).
                    String value2 = msg.obj.toString();
                    int time2 = Integer.parseInt(value2);
                    CPPPPIPCChannelManagement.getInstance().setPirSensitive(mDeviceInfo.
                            UID, time2);
                    break;
                case 12:
                    String value = msg.obj.toString();
                    int time = Integer.parseInt(value);
                    // The level is cached before sending so a -999 success reply in
                    // CallBack_SetPIRParamCallback can redisplay it. The short cast keeps the
                    // value intact because the watcher queues only values from 0 to 300.
                    mDeviceInfo.mPirDelayLever = time;
                    CPPPPIPCChannelManagement.getInstance().setPIRSensitiveLever(mDeviceInfo.
                            UID, mDeviceInfo.pirsetting, 0, (short) time);
                    break;
                case 13:
                    int level = (int) msg.obj;
                    // (int) unboxes the Integer put in msg.obj by the level callback. Setting the
                    // text fires linger_edit's TextWatcher, which queues message 11 and sends the
                    // same level back to the device one second later.
                    if (linger_edit != null) {
                        linger_edit.setText(level + "");
                    }
                    break;
            }
        }

        ;
    };

    /**
     * PIR switch state: 0 is off, 1 is on, and -1 means the Intent did not carry it. The advanced
     * switch reply flips it between 0 and 1. With -1, openMode, the alarm toggle handlers and the
     * advanced switch do nothing at all.
     */
    private int pirValue;
    /**
     * Device record found by UID; initView checks it for null. Its mPirDelayLever is written
     * before each delay write and read back when the device confirms with type -999.
     */
    private DeviceInfo mDeviceInfo;
    private String mDevUID;
    /**
     * In the simple layout, the text color of these two rows shows the chosen option: blue_light
     * for the chosen row, music_color for the other.
     */
    private TextView setting_item_tv;//低功耗
    private TextView setting_item_tv2;//智能
    private RelativeLayout pir_change_timedelay_ll;//红外报警时延
    /**
     * pir_change_timedelay_tv shows the readable delay label, while pir_change_timedelay_tv2 holds
     * the plain number that showPirTimeDelayDialog parses to highlight its matching option.
     */
    private TextView pir_change_timedelay_tv;//红外报警时延
    private TextView pir_change_timedelay_tv2;//红外报警时延
    private RelativeLayout doorbell_saving_power_rel;//低功耗
    private ImageView doorbell_saving_power_img;
    private RelativeLayout doorbell_smart_rel;//智能
    private ImageView doorbell_smart_img;

    /**
     * Last values reported in message 0. mode is handled for 0, 1 and 2, and the six flags for 0
     * and 1. All start at 0 until the first report arrives.
     */
    private int mode;
    private int night_alarm_led;
    private int night_alarm_sound;
    private int night_expul_led;
    private int daytime_alarm_led;
    private int daytime_alarm_sound;
    private int daytime_expul_led;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_doorbell_work_mode);
        mDevUID = getIntent().getStringExtra("uid");
        // -1 is the default when the caller passes no pirValue. Only in that case is the device's
        // advance info requested.
        pirValue = getIntent().getIntExtra("pirValue", -1);
        mDeviceInfo = MainCameraFragment.getexistDevice(mDevUID);
        if (pirValue == -1) {
            CPPPPIPCChannelManagement.getInstance().PPPPGetDevAdvanceInfoCTL(mDevUID);
        }
        // initView runs after mDeviceInfo and pirValue are set, because both decide which layout
        // it builds and which option it marks.
        initView();
    }

    public void initView() {
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(com.danale.sdk.R.id.title);
        if (UIFuntionUtil.useKannSky() || UIFuntionUtil.isWise()) {
            title.setText("" + getString(R.string.GongZuoMoShi));
        } else {
            title.setText("" + getString(R.string.ZhiNengSheZhi));
        }
        findViewById(R.id.left_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left header area closes the screen. onPause and onDestroy then drop the
                // callbacks and pending messages.
                finish();
            }
        });

        doorbell_saving_power_rel = (RelativeLayout) findViewById(R.id.doorbell_saving_power_rel);
        doorbell_saving_power_img = (ImageView) findViewById(R.id.doorbell_saving_power_img);
        setting_item_tv = (TextView)findViewById(R.id.setting_item_tv);
        setting_item_tv2 = (TextView)findViewById(R.id.setting_item_tv2);
        doorbell_smart_rel = (RelativeLayout) findViewById(R.id.doorbell_smart_rel);
        doorbell_smart_img = (ImageView) findViewById(R.id.doorbell_smart_img);

        pir_change_timedelay_ll = (RelativeLayout) findViewById(R.id.pir_change_timedelay_ll);
        pir_change_timedelay_tv = (TextView) findViewById(R.id.pir_change_timedelay_tv);//红外报警时延
        pir_change_timedelay_tv2 = (TextView) findViewById(R.id.pir_change_timedelay_tv2);//红外报警时延
        // Starts at 0, a value setPirDelayTime never writes. The delay dialog therefore highlights
        // no option until the device reports 30, 60, 300, 600 or 900.
        pir_change_timedelay_tv2.setText("0");
        doorbell_saving_power_rel.setOnClickListener(this);
        doorbell_smart_rel.setOnClickListener(this);
        pir_change_timedelay_ll.setOnClickListener(this);

        doorbell_ll = (LinearLayout) findViewById(R.id.doorbell_ll);
        kannSky_ll = (LinearLayout) findViewById(R.id.kannsky_ll);


        bell_mode_img = (ImageView) findViewById(R.id.bell_mode_img);
        motion_img = (ImageView) findViewById(R.id.motion_img);
        doorbell_rel = (RelativeLayout) findViewById(R.id.doorbell_rel);
        motion_rel = (RelativeLayout) findViewById(R.id.motion_rel);

        motion_rel.setOnClickListener(this);
        doorbell_rel.setOnClickListener(this);
        kannsky_not_lowpower_ll = (LinearLayout) findViewById(R.id.kannsky_not_lowpower_ll);

        // When either UIFuntionUtil check holds, kannSky_ll replaces doorbell_ll. Inside it, the
        // device flag chooses between the plain container and the low-power layout inflated from
        // the ViewStub. Once inflated, the stub is removed from the hierarchy, so a later
        // findViewById returns null; the null check covers that case.
        if (UIFuntionUtil.useKannSky() || UIFuntionUtil.isWise()) {
            doorbell_ll.setVisibility(View.GONE);
            kannSky_ll.setVisibility(View.VISIBLE);
            if (mDeviceInfo != null) {
                if (mDeviceInfo.getFgPirAlarmModeKaansky()) {
                    kannsky_not_lowpower_ll.setVisibility(View.GONE);
                    ViewStub kannsky_lowerpower_viewstub = (ViewStub) findViewById(R.id.kannsky_lowerpower_viewstub);
                    if (kannsky_lowerpower_viewstub != null) {
                        kannsky_lowerpower_viewstub.inflate();
                    }
                } else {
                    kannsky_not_lowpower_ll.setVisibility(View.VISIBLE);
                }
            }
        } else {
            doorbell_ll.setVisibility(View.VISIBLE);
            kannSky_ll.setVisibility(View.GONE);
        }

        // The advanced controls, their listeners and their initial state are set up only when the
        // device exists, has the PIR alarm mode flag, and showPirAlarmModeMore() holds. Otherwise
        // every field assigned in this block stays null.
        if (mDeviceInfo != null && mDeviceInfo.getFgPirAlarmModeKaansky() && UIFuntionUtil.showPirAlarmModeMore()) {
            pir_sensitive_seekbar = (SeekBar) findViewById(R.id.pir_sensitive_seekbar);//灵敏度seekbar
            end_sensitive_tv = (TextView) findViewById(R.id.end_sensitive_tv);
            start_sensitive_tv = (TextView) findViewById(R.id.start_sensitive_tv);
            pir_senstive_switch_img = (ImageView) findViewById(R.id.pir_senstive_switch_img);//红外防盗开关
            // A maximum of 300 matches the 0–300 range the delay edit accepts, so the seekbar and
            // the typed delay share one scale.
            pir_sensitive_seekbar.setMax(300);
            delay_edit = (EditText) findViewById(R.id.delay_edit);
            linger_edit = (EditText) findViewById(R.id.linger_edit);
            default_tv = (TextView) findViewById(R.id.default_tv);//默认
            default_tv.setOnClickListener(this);
            delay_edit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Removing the pending message 12 before queueing a new one makes the edit a
                    // one-second debounce: typing 1, 2, 0 quickly sends only 120. An out-of-range
                    // entry removes the pending send and shows a toast, and clearing the field
                    // removes it silently.
                    mHandler.removeMessages(12);
                    String str = s.toString();
                    if (!StringUtils.isEmpty(str)) {
                        int value = Integer.parseInt(str);
                        if (value >= 0 && value <= 300) {
                            Message msg = mHandler.obtainMessage(12);
                            msg.obj = s;
                            mHandler.sendMessageDelayed(msg, 1000);
                        } else {
                            ToastUtils.show(DoorBellWorkModeActivity.this, R.string.ShuZhiBiXuZaiZhiJ300, Toast.LENGTH_SHORT);
                        }
                    }
                }
            });

            linger_edit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Same debounce as the delay edit, using message 11 and a range of 0 to 10.
                    // For example, 12 shows the range toast and sends nothing.
                    mHandler.removeMessages(11);
                    String str = s.toString();
                    if (!StringUtils.isEmpty(str)) {
                        int value = Integer.parseInt(str);
                        if (value >= 0 && value <= 10) {
                            Message msg = mHandler.obtainMessage(11);
                            msg.obj = s;
                            mHandler.sendMessageDelayed(msg, 1000);
                        } else {
                            ToastUtils.show(DoorBellWorkModeActivity.this, R.string.ShuZhiBiXuZaiZhiJ10, Toast.LENGTH_SHORT);
                        }
                    }
                }
            });
            lighting_mode_img = (ImageView) findViewById(R.id.lighting_mode_img);
            night_alarm_mode_img = (ImageView) findViewById(R.id.night_alarm_mode_img);
            night_alarm_jindeng_img = (ImageView) findViewById(R.id.night_alarm_jindeng_img);
            night_alarm_jindi_img= (ImageView) findViewById(R.id.night_alarm_jindi_img);
            night_alarm_quzhudeng_img = (ImageView) findViewById(R.id.night_alarm_quzhudeng_img);
            all_day_alarm_mode_img = (ImageView) findViewById(R.id.all_day_alarm_mode_img);
            all_day_alarm_jindeng_img = (ImageView) findViewById(R.id.all_day_alarm_jindeng_img);
            all_day_alarm_jindi_img = (ImageView) findViewById(R.id.all_day_alarm_jindi_img);
            all_day_alarm_quzhudeng_img = (ImageView) findViewById(R.id.all_day_alarm_quzhudeng_img);


            lighting_mode_img.setOnClickListener(this);
            night_alarm_mode_img.setOnClickListener(this);
            night_alarm_jindeng_img.setOnClickListener(this);
            night_alarm_jindi_img.setOnClickListener(this);
            night_alarm_quzhudeng_img.setOnClickListener(this);
            all_day_alarm_mode_img.setOnClickListener(this);
            all_day_alarm_jindeng_img.setOnClickListener(this);
            all_day_alarm_jindi_img.setOnClickListener(this);
            all_day_alarm_quzhudeng_img.setOnClickListener(this);
            pir_senstive_switch_img.setOnClickListener(this);
            // pirValue 0 shows the switch off and no mode chosen. pirValue 1 shows it on and
            // requests PIR info, whose reply (message 0) marks the mode and the toggles. With -1,
            // the images keep their layout defaults.
            if (pirValue == 0) {
                pir_senstive_switch_img.setImageResource(R.drawable.setting_switch_off);
                lighting_mode_img.setImageResource(R.drawable.guide_btn_choose_un);
                all_day_alarm_mode_img.setImageResource(R.drawable.guide_btn_choose_un);
                night_alarm_mode_img.setImageResource(R.drawable.guide_btn_choose_un);
            } else if (pirValue == 1) {
                CPPPPIPCChannelManagement.getInstance().getPirInfomation(mDevUID);
                pir_senstive_switch_img.setImageResource(R.drawable.setting_switch_on);
            }

            pir_sensitive_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Only the final position is sent, when the finger lifts, not every step of
                    // the drag. The value is cached first so the -999 reply can redisplay it.
                    mDeviceInfo.mPirDelayLever = seekBar.getProgress();
                    CPPPPIPCChannelManagement.getInstance().setPIRSensitiveLever(mDeviceInfo.
                            UID, mDeviceInfo.pirsetting, 0, (short) seekBar.getProgress());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Runs both for user drags and for setProgress calls from
                    // CallBack_SetPIRParamCallback, so the label always shows the current progress
                    // with an S suffix.
                    start_sensitive_tv.setText(progress + "S");
                }
            });

        }
        else {
            // Simple layout: pirValue 0 marks the power-saving row and 1 marks the smart row.
            // These are the same image and color changes that onClick makes for those rows. -1
            // leaves the layout's defaults.
            if (pirValue == 0) {
                doorbell_saving_power_img.setVisibility(View.VISIBLE);
                doorbell_smart_img.setVisibility(View.GONE);
                bell_mode_img.setVisibility(View.VISIBLE);
                bell_mode_img.setBackgroundResource(R.drawable.guide_btn_choose);
                motion_img.setBackgroundResource(R.drawable.guide_btn_choose_un);
                setting_item_tv.setTextColor(getResources().getColor(R.color.blue_light));
                setting_item_tv2.setTextColor(getResources().getColor(R.color.music_color));
            } else if (pirValue == 1) {
                doorbell_saving_power_img.setVisibility(View.GONE);
                doorbell_smart_img.setVisibility(View.VISIBLE);
                bell_mode_img.setBackgroundResource(R.drawable.guide_btn_choose_un);
                motion_img.setBackgroundResource(R.drawable.guide_btn_choose);
                motion_img.setVisibility(View.VISIBLE);
                setting_item_tv.setTextColor(getResources().getColor(R.color.music_color));
                setting_item_tv2.setTextColor(getResources().getColor(R.color.blue_light));
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callbacks are registered before the requests below so that the replies to
        // getPIRSensitiveLever and getPirSensitive have a receiver. All of this repeats every time
        // the screen resumes.
        setLowPowerCallback();
        CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);
        setPirSensitivetyLevelCallback();
        CPPPPIPCChannelManagement.getInstance().getPIRSensitiveLever(mDevUID);
        CPPPPIPCChannelManagement.getInstance().getPirSensitive(mDevUID);
        // Sends 86400 (24 × 3600) when showKaanskySettingNoSleep() holds and 200 otherwise, on
        // every resume.
        if (UIFuntionUtil.showKaanskySettingNoSleep()) {
            CPPPPIPCChannelManagement.getInstance().setSleepTime(mDevUID, 24 * 3600);
        } else {
            CPPPPIPCChannelManagement.getInstance().setSleepTime(mDevUID, 200);
        }
    }

    /**
     * Replaces the singleton's callback with one that forwards a successful level read to message
     * 13. Failed reads and write results are ignored here.
     */
    public void setPirSensitivetyLevelCallback() {
        PirSensitivetyLevelCallback.getInstance().setCallback(new PirSensitivetyLevelInterface() {
            @Override
            public void setPirSensitivetyCallback(boolean isSuccess) {

            }

            @Override
            public void getPirSensitivetyLevelCallback(boolean isSucess, int level) {
                if (isSucess) {
                    Message msg = mHandler.obtainMessage(13);
                    msg.obj = level;
                    mHandler.sendMessage(msg);
                }
            }

        });
    }

    /**
     * Routes the low-power singleton's replies into mHandler: a PIR info read becomes message 0 or
     * 1, and a PIR info write becomes message 3 or 2. onDestroy sets this callback back to null.
     */
    public void setLowPowerCallback() {
        KannSkyDoorBellWorkModeCallback.getInstance().setCallback(new KannskyDoorbellLowPowerWorkModeInterface() {
            @Override
            public void getPirInfomation(boolean isSuccess, JSONObject mObject) {
                if (isSuccess) {
                    Message msg = mHandler.obtainMessage(0);
                    msg.obj = mObject;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void setPirInfomation(boolean isSuccess) {
                if (isSuccess) {
                    mHandler.sendEmptyMessage(3);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * Each flag maps 1 to the on image and 0 to the off image; any other value leaves that image
     * unchanged. The parameters shadow the fields of the same name, so callers pass the cached
     * values explicitly.
     */
    public void setNightAlarmImage(int night_alarm_led, int night_alarm_sound, int night_expul_led) {
        if (night_alarm_led == 1)
            night_alarm_jindeng_img.setImageResource(R.drawable.setting_switch_on);
        else if (night_alarm_led == 0)
            night_alarm_jindeng_img.setImageResource(R.drawable.setting_switch_off);

        if (night_alarm_sound == 1)
            night_alarm_jindi_img.setImageResource(R.drawable.setting_switch_on);
        else if (night_alarm_sound == 0)
            night_alarm_jindi_img.setImageResource(R.drawable.setting_switch_off);

        if (night_expul_led == 1)
            night_alarm_quzhudeng_img.setImageResource(R.drawable.setting_switch_on);
        else if (night_expul_led == 0)
            night_alarm_quzhudeng_img.setImageResource(R.drawable.setting_switch_off);
    }

    /**
     * Same mapping as setNightAlarmImage, applied to the three daytime flags and the all-day
     * images.
     */
    public void setAllDayAlarmImage(int daytime_alarm_led, int daytime_alarm_sound, int daytime_expul_led) {
        if (daytime_alarm_led == 1)
            all_day_alarm_jindeng_img.setImageResource(R.drawable.setting_switch_on);
        else if (daytime_alarm_led == 0)
            all_day_alarm_jindeng_img.setImageResource(R.drawable.setting_switch_off);

        if (daytime_alarm_sound == 1)
            all_day_alarm_jindi_img.setImageResource(R.drawable.setting_switch_on);
        else if (daytime_alarm_sound == 0)
            all_day_alarm_jindi_img.setImageResource(R.drawable.setting_switch_off);

        if (daytime_expul_led == 1)
            all_day_alarm_quzhudeng_img.setImageResource(R.drawable.setting_switch_on);
        else if (daytime_expul_led == 0)
            all_day_alarm_quzhudeng_img.setImageResource(R.drawable.setting_switch_off);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the system-parameter callback is dropped here, so CallBack_SetPIRParamCallback is
        // not delivered while paused. The two singleton callbacks set in onResume are left in
        // place.
        CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(null);
    }

    /**
     * A night toggle is sent only when PIR is on and the device last reported mode 1. Otherwise a
     * toast is shown: one when the mode differs, another when pirValue is 0. The image changes at
     * once, but the cached flag changes only after message 3 triggers a fresh read. Example: with
     * night_alarm_led at 0, a tap passes value 1, shows the on image and sends
     * setPirInformation(uid, "night_alarm_led", 1, -1).
     */
    public void setNightAlarmBaoJing(String field, int value, ImageView imageView) {
        if (pirValue == 1) {
            if (mode != 1) {
                ToastUtils.show(this, R.string.QingXianKaiQiYeWanJBMO, Toast.LENGTH_SHORT);
            } else {
                if (value == 0) {
                    imageView.setImageResource(R.drawable.setting_switch_off);
                } else {
                    imageView.setImageResource(R.drawable.setting_switch_on);
                }
                CPPPPIPCChannelManagement.getInstance().setPirInformation(mDevUID, field, value, -1);
            }
        } else if (pirValue == 0) {
            ToastUtils.show(this, R.string.QingKaiQiYiDongZhenC, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Same flow as setNightAlarmBaoJing, but it requires mode 2 and uses its own toast when the
     * mode differs.
     */
    public void setAllDayAlarmBaoJing(String field, int value,ImageView imageView) {
        if (pirValue == 1) {
            if (mode != 2) {
                ToastUtils.show(this, R.string.QingKaiQiQuanTianJingBMOS, Toast.LENGTH_SHORT);
            } else {
                if (value == 0) {
                    imageView.setImageResource(R.drawable.setting_switch_off);
                } else {
                    imageView.setImageResource(R.drawable.setting_switch_on);
                }
                CPPPPIPCChannelManagement.getInstance().setPirInformation(mDevUID, field, value, -1);
            }
        } else if (pirValue == 0) {
            ToastUtils.show(this, R.string.QingKaiQiYiDongZhenC, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Marks open_name as chosen and the other two as not chosen, then sends the new mode. The
     * parameter shadows the field. The mode field, which the toggle handlers check, changes only
     * when message 0 arrives after the device confirms the write and the screen reads the info
     * again.
     */
    public void openMode(int mode, ImageView open_name, ImageView close_name, ImageView close_name2) {
        if (pirValue == 1) {
            open_name.setImageResource(R.drawable.guide_btn_choose);
            close_name.setImageResource(R.drawable.guide_btn_choose_un);
            close_name2.setImageResource(R.drawable.guide_btn_choose_un);
            CPPPPIPCChannelManagement.getInstance().setPirInformation(mDevUID, "mode", mode, -1);
        } else if (pirValue == 0) {
            ToastUtils.show(this, R.string.QingKaiQiYiDongZhenC, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pir_change_timedelay_ll:
                showPirTimeDelayDialog();
                break;
            // Rows from both layouts share these cases. The smart and motion rows send 1, and the
            // power-saving and bell rows send 0. The visuals change before any reply arrives, and
            // pirValue is not touched here.
            case R.id.motion_rel:
            case R.id.doorbell_smart_rel:
                CPPPPIPCChannelManagement.getInstance().SetPIRParam(mDevUID, 1);
                doorbell_saving_power_img.setVisibility(View.GONE);
                doorbell_smart_img.setVisibility(View.VISIBLE);
                bell_mode_img.setBackgroundResource(R.drawable.guide_btn_choose_un);
                motion_img.setBackgroundResource(R.drawable.guide_btn_choose);
                motion_img.setVisibility(View.VISIBLE);
                setting_item_tv.setTextColor(getResources().getColor(R.color.music_color));
                setting_item_tv2.setTextColor(getResources().getColor(R.color.blue_light));
                break;
            case R.id.doorbell_saving_power_rel:
            case R.id.doorbell_rel:
                CPPPPIPCChannelManagement.getInstance().SetPIRParam(mDevUID, 0);
                doorbell_saving_power_img.setVisibility(View.VISIBLE);
                doorbell_smart_img.setVisibility(View.GONE);
                bell_mode_img.setVisibility(View.VISIBLE);
                bell_mode_img.setBackgroundResource(R.drawable.guide_btn_choose);
                motion_img.setBackgroundResource(R.drawable.guide_btn_choose_un);
                setting_item_tv.setTextColor(getResources().getColor(R.color.blue_light));
                setting_item_tv2.setTextColor(getResources().getColor(R.color.music_color));
                break;
            // Restores a linger of 2 and a delay of 30 and sends both directly. The two setText
            // calls also fire the TextWatchers, which send the same two values again one second
            // later.
            case R.id.default_tv:
                linger_edit.setText("2");
                delay_edit.setText("30");
                CPPPPIPCChannelManagement.getInstance().setPIRSensitiveLever(mDeviceInfo.
                        UID, mDeviceInfo.pirsetting, 0, (short) 30);
                CPPPPIPCChannelManagement.getInstance().setPirSensitive(mDeviceInfo.
                        UID, 2);
                break;
            // Turning PIR on waits for the device reply before changing the image and pirValue.
            // Turning it off shows the off image immediately, and the reply then sets pirValue to
            // 0. Both depend on the last branch of CallBack_SetPIRParamCallback.
            case R.id.pir_senstive_switch_img:
                if (pirValue == 0) {
                    CPPPPIPCChannelManagement.getInstance().SetPIRParam(mDevUID, 1);
                } else if (pirValue == 1) {
                    CPPPPIPCChannelManagement.getInstance().SetPIRParam(mDevUID, 0);
                    pir_senstive_switch_img.setImageResource(R.drawable.setting_switch_off);
                }
                break;
            case R.id.lighting_mode_img:
                openMode(0, lighting_mode_img, night_alarm_mode_img, all_day_alarm_mode_img);
                break;
            case R.id.night_alarm_mode_img:
                openMode(1, night_alarm_mode_img, lighting_mode_img, all_day_alarm_mode_img);
                break;
            // Each toggle sends the inverse of the cached flag: a cached 0 sends 1, and any other
            // value sends 0.
            case R.id.night_alarm_jindeng_img:
                setNightAlarmBaoJing("night_alarm_led", night_alarm_led == 0 ? 1 : 0, night_alarm_jindeng_img);
                break;
            case R.id.night_alarm_jindi_img:
                setNightAlarmBaoJing("night_alarm_sound", night_alarm_sound == 0 ? 1 : 0, night_alarm_jindi_img);
                break;
            case R.id.night_alarm_quzhudeng_img:
                setNightAlarmBaoJing("night_expul_led", night_expul_led == 0 ? 1 : 0,night_alarm_quzhudeng_img);
                break;
            case R.id.all_day_alarm_mode_img:
                openMode(2, all_day_alarm_mode_img, lighting_mode_img, night_alarm_mode_img);
                break;
            case R.id.all_day_alarm_jindeng_img:
                setAllDayAlarmBaoJing("daytime_alarm_led", daytime_alarm_led == 0 ? 1 : 0, all_day_alarm_jindeng_img);
                break;
            case R.id.all_day_alarm_jindi_img:
                setAllDayAlarmBaoJing("daytime_alarm_sound", daytime_alarm_sound == 0 ? 1 : 0, all_day_alarm_jindi_img);
                break;
            case R.id.all_day_alarm_quzhudeng_img:
                setAllDayAlarmBaoJing("daytime_expul_led", daytime_expul_led == 0 ? 1 : 0, all_day_alarm_quzhudeng_img);
                break;
        }
    }


    /**
     * Builds a five-option chooser for the delay levels 30, 60, 300, 600 and 900 and highlights
     * the level that matches pir_change_timedelay_tv2. Each option caches its value in
     * mDeviceInfo.mPirDelayLever, sends it, and closes the dialog. The labels change only when the
     * -999 success reply arrives.
     */
    public void showPirTimeDelayDialog() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose, null);
        mAlertDialog.setView(mView);
        TextView record_title = (TextView) mView.findViewById(R.id.setting_title_tv);
        TextView s30 = (TextView) mView.findViewById(R.id.options01_tv);
        TextView min1 = (TextView) mView.findViewById(R.id.options02_tv);
        TextView min5 = (TextView) mView.findViewById(R.id.options03_tv);
        TextView min10 = (TextView) mView.findViewById(R.id.options04_tv);
        TextView min15 = (TextView) mView.findViewById(R.id.options05_tv);
        record_title.setText(getString(R.string.HongWaiBaoJingShiYan));

        s30.setText(getString(R.string.s30));
        s30.setVisibility(View.VISIBLE);
        min1.setText(getString(R.string.min1));
        min1.setVisibility(View.VISIBLE);
        min5.setText(getString(R.string.min5));
        min5.setVisibility(View.VISIBLE);
        min10.setText(getString(R.string.min10));
        min10.setVisibility(View.VISIBLE);
        min15.setText(getString(R.string.min15));
        min15.setVisibility(View.VISIBLE);


        // A number outside the five levels, including the initial 0, leaves every option in its
        // default color.
        String delayTime = pir_change_timedelay_tv2.getText().toString().trim();
        int mDelayTime = Integer.parseInt(delayTime);
        switch (mDelayTime) {
            case 30:
                s30.setTextColor(getResources().getColor(R.color.blue_light));
                break;
            case 60:
                min1.setTextColor(getResources().getColor(R.color.blue_light));
                break;
            case 300:
                min5.setTextColor(getResources().getColor(R.color.blue_light));
                break;
            case 600:
                min10.setTextColor(getResources().getColor(R.color.blue_light));
                break;
            case 900:
                min15.setTextColor(getResources().getColor(R.color.blue_light));
                break;
        }

        s30.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceInfo.mPirDelayLever = 30;
                CPPPPIPCChannelManagement.getInstance().setPIRSensitiveLever(mDeviceInfo.
                        UID, mDeviceInfo.pirsetting, 0, (short) 30);
                mAlertDialog.dismiss();
            }
        });
        min1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceInfo.mPirDelayLever = 60;
                CPPPPIPCChannelManagement.getInstance().setPIRSensitiveLever(mDeviceInfo.
                        UID, mDeviceInfo.pirsetting, 0, (short) 60);
                mAlertDialog.dismiss();
            }
        });

        min5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceInfo.mPirDelayLever = 300;
                CPPPPIPCChannelManagement.getInstance().setPIRSensitiveLever(mDeviceInfo.
                        UID, mDeviceInfo.pirsetting, 0, (short) 300);
                mAlertDialog.dismiss();
            }
        });

        min10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceInfo.mPirDelayLever = 600;
                CPPPPIPCChannelManagement.getInstance().setPIRSensitiveLever(mDeviceInfo.
                        UID, mDeviceInfo.pirsetting, 0, (short) 600);
                mAlertDialog.dismiss();
            }
        });

        min15.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceInfo.mPirDelayLever = 900;
                CPPPPIPCChannelManagement.getInstance().setPIRSensitiveLever(mDeviceInfo.
                        UID, mDeviceInfo.pirsetting, 0, (short) 900);
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    /**
     * Writes both the label and the plain number for the five known levels. Any other value, such
     * as 45, leaves both views unchanged, so the dialog keeps highlighting the previous level.
     */
    public void setPirDelayTime(int delayTime) {
        switch (delayTime) {
            case 30:
                pir_change_timedelay_tv.setText(R.string.s30);
                pir_change_timedelay_tv2.setText("30");
                break;
            case 60:
                pir_change_timedelay_tv.setText(R.string.min1);
                pir_change_timedelay_tv2.setText("60");
                break;
            case 300:
                pir_change_timedelay_tv.setText(R.string.min5);
                pir_change_timedelay_tv2.setText("300");
                break;
            case 600:
                pir_change_timedelay_tv.setText(R.string.min10);
                pir_change_timedelay_tv2.setText("600");
                break;
            case 900:
                pir_change_timedelay_tv.setText(R.string.min15);
                pir_change_timedelay_tv2.setText("900");
                break;
        }
    }

    /**
     * This and the other empty overrides exist only to satisfy
     * BridgeService.CallBack_GSetSystemParmCallbackResult.
     */
    @Override
    public void CallBack_Get_Updatefileinfo(String did, UpdateType mUpdateType) {

    }

    @Override
    public void CallBack_ProcessEventSensorReport(String did, byte[] cmd,
                                                  int type, int eventType, int sensorID, int NoiseFlag,
                                                  int presetIdex, int value, int battery) {
    }

    @Override
    public void callBack_PushEventData(String msgId, byte[] msgData, int notifyType, int devType, int eventType,
                                       int sensorID, int presetIndex, int value, int battery, int ifMsgPuchEnabled) {

    }

    @Override
    public void CallBack_CameraCapabilityInfo(String did, String jcDevType, String jcProvider, int fgSupportPir, int fgSupportRF, int fgSupportMotor, int fgSupportAudioDuplex, int fgSupportBt, int fgIrLedUseArrayLed, int fgUseAudioAmpSw, int fgIrcutLineInverse, int fgIrcutDrvUseAmp, int fgIrcutDetectInverse, int fgDsaCtrlMotor, int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn, int fgUserSettingAr0130Type, int fgCmosResetDirNormal, int fgSupportZibeeMode, int fgConnWifiUseNl80211, int fgDefaultEncodeModeIsNTSC, int fgSupportPreset, int fgSupportUpg, int fgSupportSetMotorTimer, int fgSupportTimerRf, int fgSupportAfsk, int bVer, int newAttributes, int fgSupportAudioIn) {

    }

    @Override
    public void CallBackGetWIFIList(String did, byte[] pcm, int len) {

    }

    @Override
    public void CallBack_GetRecordTimeWeekResult(String did, byte[] bt,
                                                 int length) {

    }

    @Override
    public void CallBackCameraAdvanceInfo(String jdid, String jmodel,
                                          String jvendor, int version, int channel, int total, int free, int valid,
                                          int videoquality, int videoflips, int envmode, int motionsensitivity, int alarmmode,
                                          int recordmode, int audioCodec, int pirsetting, int irsetting, int speakervolume,
                                          int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total, int Ystep_pos,
                                          int zoomsetting, int nGMTDiff, int osdEnable, int isMotionEnable,
                                          int ir_led_mode, int capability, byte[] preset, String dwUbootVer, String dwEnvVer,
                                          String dwKernelVer, String dwRootfsVer, String sAppVer, int mFgSupportWatchPreset) {

    }

    @Override
    public void callBack433Data(String did, byte[] data, int cmd, int mode, int numItems, int itemId, int value, int battery, int rssi) {

    }

    @Override
    public void CallBack_SetMotiondetectParamCallback(String did, int result, int type) {
    }

    @Override
    public void CallBack_SetAlarmModeParamCallback(String did, int result,
                                                   int type) {
    }

    @Override
    public void CallBack_SetRecordTypeParamCallback(String did, int result,
                                                    int type) {
    }

    @Override
    public void CallBack_SetVideoModeParamCallback(String did, int result,
                                                   int type) {
    }

    @Override
    public void CallBack_SetEnvironmentModeParamCallback(String did,
                                                         int result, int type) {
    }

    @Override
    public void CallBack_SetOSDItemParamCallback(String did, int result,
                                                 int type) {
    }


    @Override
    public void CallBack_SetMICParamCallback(String did, int result, int type) {

    }

    @Override
    public void CallBack_SetSpeakParamCallback(String did, int result, int type) {
    }

    @Override
    public void CallBack_SetTimeZoneParamCallback(String did, int result,
                                                  int type) {

    }

    @Override
    public void CallBack_SetNewPasswordParamCallback(String did, int result,
                                                     int type) {
    }

    @Override
    public void CallBack_SetIRParamCallback(String did, int result, int type) {

    }

    @Override
    public void CallBack_SetIRLedParamCallback(String did, int result, int type) {

    }

    @Override
    public void CallBack_SetPIRParamCallback(String did, final int result, final int type) {
        // Ignored unless MainCameraFragment reports this activity as running and the reply carries
        // this screen's UID. The view work is then moved to the UI thread. type sets how result is
        // read: 0 to 255 as a delay reading, -999 as the outcome of a delay write where 0 means
        // success, and any other value as the outcome of an on/off write.
        if (MainCameraFragment.getRunningActivityName(getClass().getSimpleName())
                && did.equals(mDevUID)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // In the advanced layout, the reading goes into delay_edit, whose watcher
                    // sends it back to the device one second later. Otherwise it moves the seekbar
                    // when one exists and updates the delay labels through setPirDelayTime.
                    if (type >= 0 && type <= 255) {
                        if (delay_edit != null) {
                            delay_edit.setText(result + "");
                        } else {
                            if (pir_sensitive_seekbar != null) {
                                pir_sensitive_seekbar.setProgress(result);
                                start_sensitive_tv.setText(result + "S");
                            }
                            setPirDelayTime(result);
                        }
                    } else if (type == -999) {
                        // The reply carries no level, so success redisplays the level cached in
                        // mDeviceInfo.mPirDelayLever before the write was sent.
                        if (result == 0) {
                            if (pir_sensitive_seekbar != null) {
                                pir_sensitive_seekbar.setProgress(mDeviceInfo.mPirDelayLever);
                                start_sensitive_tv.setText(mDeviceInfo.mPirDelayLever + "S");
                            }
                            setPirDelayTime(mDeviceInfo.mPirDelayLever);
                            showToast(R.string.XiuGaiChengGong);
                        } else {
                            showToast(R.string.XiuGaiShiBai);
                        }
                    } else {
                        // On success, only the advanced panel flips pirValue. Going from 0 to 1
                        // turns the switch image on and requests PIR info so the mode and toggles
                        // fill in; going from 1 to 0 turns the image off. In the simple layout a
                        // success shows no toast, while a failure shows a toast in both layouts.
                        if (result == 0) {
                            if (UIFuntionUtil.showPirAlarmModeMore() && mDeviceInfo.getFgPirAlarmModeKaansky()) {
                                if (pirValue == 0) {
                                    pirValue = 1;
                                    pir_senstive_switch_img.setImageResource(R.drawable.setting_switch_on);
                                    CPPPPIPCChannelManagement.getInstance().getPirInfomation(mDevUID);
                                } else if (pirValue == 1) {
                                    pirValue = 0;
                                    pir_senstive_switch_img.setImageResource(R.drawable.setting_switch_off);
                                }
                                showToast(R.string.XiuGaiChengGong);
                            }
                        } else {
                            showToast(R.string.XiuGaiShiBai);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KannSkyDoorBellWorkModeCallback.getInstance().setCallback(null);
        // Removing every pending message drops any debounced delay or linger send queued in the
        // last second. It also stops messages 0–3 and 13 from reaching views after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void CallBack_SetWifiParamCallback(String did, int result, int type) {
    }

    @Override
    public void getWifiState(String did, int channel, int nWifiConnState) {
    }

    @Override
    public void CallBack_SetFormatSDParamCallback(String did, int result,
                                                  int type) {
    }

    @Override
    public void CallBack_SetSensorAddPreset(boolean isAddSuccess) {
    }

    @Override
    public void CallBack_DelSensorToPreset(boolean isDelSuccess) {

    }

    @Override
    public void getNvrDeviceInfoCallback(String did, String SWBootVer,
                                         String SWKernelVer, String SWFileSystemVer, String SWAppVer,
                                         String DevType, String DevModeDesc,
                                         byte[] lpDevSysTime) {

    }

    @Override
    public void callBackIpcAllConfiguration(boolean isSecondConfiguration) {

    }

    @Override
    public void callBackGetNvrDiskInfo(NvrDiskInfo NvrDiskInfo) {

    }
}
