/*
 * Runs a settings screen whose switches and pickers write straight into PreferenceUtil as they
 * change, so there is no separate save step. onCreate inflates the layout, initView wires
 * listeners and, through showKeeperplusUI, the do-not-disturb rows, and then the stored values are
 * shown. onClick routes row taps either to toggles or to picker dialogs. The time picker keeps the
 * start strictly before the end and pushes the resulting quiet window to MiPushClient through
 * setAcceptXiaoMiPush. The language dialog stores a code under "Language" and posts message 999,
 * which relaunches MainActivity and kills the process so the choice applies on a fresh start.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylato.MainActivity;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.NetworkTraffic;
import com.sylato.util.DialogUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.DataTrafficePiView;
import com.sylato.widget.DatePiView;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Activity whose optional features are gated: the save-photo switch is wired only when its views
 * exist in the layout, the combination lock row only outside keeperplus mode, and the
 * do-not-disturb rows only in keeperplus mode. The two traffic-monitoring rows are wired in every
 * mode. The lint suppression covers the anonymous Handler, which holds a reference to this
 * activity.
 */
@SuppressLint("HandlerLeak")
public class NetWorkTrafficManangerActivity extends BaseActivity implements OnClickListener {
    private ImageView back;
    private TextView title;
    private RelativeLayout savephoto_tosystem_rl;
    private ImageView savephoto_tosystem_iv;
    private ImageView data_traffic_remind_iv;
    private ImageView dont_disture_iv;
    private TextView remind_interval_tv;
    /**
     * Picker labels for the traffic limit, "05" through "59" (55 entries), filled in onCreate.
     * Index i holds the value i + 5, a mapping that showPWDDialo relies on when it selects the
     * stored limit.
     */
    private List<String> dataM = new ArrayList<String>();
    /**
     * Hour labels "00" to "23", filled only in keeperplus mode. Because the list starts at "00",
     * an entry's index equals its hour.
     */
    private List<String> dataHours = new ArrayList<String>();
    /**
     * Minute labels "00" to "59", filled in the same loop as dataHours. An entry's index equals
     * its minute.
     */
    private List<String> dataMin = new ArrayList<String>();
    private TextView start_time_tv;
    private TextView end_time_tv;
    /**
     * Tells the shared time picker dialog and its listeners whether they edit startTime (true) or
     * endTime (false). onClick sets it just before calling showChangeTimeDialog.
     */
    private boolean isStartTiem = true;
    /**
     * In-memory copies of stored switches. Each toggle flips its copy first and then writes it
     * back under the matching preference key.
     */
    private boolean isSaveToSystem;
    private boolean isOpenRemindInterval;
    private boolean isOpenCombinationLock;
    private boolean isDontDisture;
    private RelativeLayout dont_disture_starttime_rlayout;
    private RelativeLayout dont_disture_endtime_rlayout;
    private RelativeLayout change_language_rl;
    /**
     * Minute and hour currently shown in the time picker dialog. Each picker's listener combines
     * its own new value with the other field to build a full "HH:MM" string.
     */
    private String dialogMin;
    private String dialogHour;
    /**
     * 从本地读取到最大值
     */
    private int dataMaxSize;
    private TextView combination_lock_tv;

    /**
     * Numeric parts of the quiet window. Only setAcceptXiaoMiPush sets them, for the push
     * accept-time call.
     */
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    /**
     * Quiet window bounds as zero-padded "HH:MM" strings. showKeeperplusUI loads them, the pickers
     * rewrite them and setAcceptXiaoMiPush reads them back. Their fixed two-digit form matters
     * because setAcceptXiaoMiPush slices them at fixed positions.
     */
    private String startTime;
    private String endTime;


    /**
     * Created while the activity is constructed, so its messages run on the main thread. Message
     * 999 is sent after a language change is confirmed. It starts MainActivity in a fresh, cleared
     * task and then kills the process, so the stored language is read again at startup. Any other
     * message code is ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler mUpdateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 999:
                    Intent intent = new Intent(NetWorkTrafficManangerActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_traffic);
        // Must run before the lines below, because it looks up data_traffic_remind_iv,
        // remind_interval_tv and the combination lock view that they use.
        initView();
        isSaveToSystem = PreferenceUtil.getInstance().getBoolean("IS_SAVETOSYSTEM", false);
        isOpenCombinationLock = PreferenceUtil.getInstance().getBoolean("IS_SET_COMBINATION_LOCK", false);
        isOpenRemindInterval = PreferenceUtil.getInstance().getBoolean("NETWORK_TRAFFIC_MONITORING", false);
        // Traffic limit shown with an "M" suffix. It defaults to 1 when never set; the picker
        // itself offers 5 to 59.
        dataMaxSize = PreferenceUtil.getInstance().getInt("MOBLIE_TRAFFIC_MAXSIZE", 1);
        setImageBackground(data_traffic_remind_iv, isOpenRemindInterval);
        if (isOpenCombinationLock) {
            combination_lock_tv.setText(getString(R.string.YiSheZhi));
        }
        remind_interval_tv.setText(dataMaxSize + "M");

        // Builds "05" through "59". Values 5 to 9 get a leading zero, so 5 becomes "05".
        for (int i = 5; i < 60; i++) {
            dataM.add(i < 10 ? "0" + i : "" + i);
        }
    }

    /**
     * Finds views and registers this activity as the click listener for most rows. The null checks
     * on the save-photo views let the layout omit them.
     */
    private void initView() {
        back = ((ImageView) findViewById(R.id.back));
        // The title id is taken from the SDK's R class rather than the app's own R.
        title = ((TextView) findViewById(com.danale.sdk.R.id.title));
        title.setText(getResources().getString(R.string.SheZhi));
        title.setOnClickListener(this);
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        findViewById(R.id.left_ll).setOnClickListener(this);

        // The combination lock row is wired only outside keeperplus mode, which is exactly the
        // case showKeeperplusUI skips.
        if (!UIFuntionUtil.isKeeperplus()) {
            combination_lock_tv = (TextView) findViewById(R.id.combination_lock_tv);
            findViewById(R.id.combination_lock_rl).setOnClickListener(this);
        }
        savephoto_tosystem_rl = (RelativeLayout) findViewById(R.id.savephoto_tosystem_rl);
        if (savephoto_tosystem_rl != null)
            savephoto_tosystem_rl.setOnClickListener(this);
        savephoto_tosystem_iv = (ImageView) findViewById(R.id.savephoto_tosystem_iv);
        if (savephoto_tosystem_iv != null) {
            // Reads the stored flag here so the switch image matches it as soon as it is set;
            // onCreate reads the same key again afterwards.
            isSaveToSystem = PreferenceUtil.getInstance().getBoolean("IS_SAVETOSYSTEM", false);
            savephoto_tosystem_iv.setOnClickListener(this);
            setImageBackground(savephoto_tosystem_iv, isSaveToSystem);
        }

        findViewById(R.id.data_traffic_remind_rl).setOnClickListener(this);
        findViewById(R.id.remind_interval_rl).setOnClickListener(this);
        data_traffic_remind_iv = (ImageView) findViewById(R.id.data_traffic_remind_iv);
        remind_interval_tv = (TextView) findViewById(R.id.remind_interval_tv);


        // 改变语言
        change_language_rl = (RelativeLayout) findViewById(R.id.change_language_rl);
        // The row becomes visible and clickable only when showChangeLan is true. Otherwise it
        // keeps its layout visibility and gets no listener.
        if (UIFuntionUtil.showChangeLan()) {
            change_language_rl.setVisibility(View.VISIBLE);
            change_language_rl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChooseDialog();
                }
            });
        }

        // Runs last, so the do-not-disturb views and time lists are ready before onCreate
        // continues.
        showKeeperplusUI();
    }

    /**
     * 展示keeperPlus相关UI
     */
    public void showKeeperplusUI() {
        // Only in keeperplus mode does this look up the do-not-disturb views and fill dataHours
        // and dataMin. Outside that mode those view fields stay null and both lists stay empty.
        // Missing times default to the whole day, "00:00" to "23:59".
        if (UIFuntionUtil.isKeeperplus()) {
            findViewById(R.id.dont_disturb_rl).setOnClickListener(this);
            dont_disture_starttime_rlayout = (RelativeLayout) findViewById(R.id.dont_disture_starttime_rlayout);
            dont_disture_starttime_rlayout.setOnClickListener(this);
            dont_disture_endtime_rlayout = (RelativeLayout) findViewById(R.id.dont_disture_endtime_rlayout);
            dont_disture_endtime_rlayout.setOnClickListener(this);
            dont_disture_iv = (ImageView) findViewById(R.id.msg_traffic_remind_iv);
            start_time_tv = (TextView) findViewById(R.id.dont_disture_starttime_tv);
            end_time_tv = (TextView) findViewById(R.id.dont_disture_endtime_tv);
            isDontDisture = PreferenceUtil.getInstance().getBoolean("IS_NODISTRUB_CHECKED", false);
            startTime = PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_START_TIME", "00:00");// 开始时间
            endTime = PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_END_TIME", "23:59");// 结束时间
            setImageBackground(dont_disture_iv, isDontDisture);
            // The time rows appear only while quiet mode is on; changeDisturb shows or hides them
            // later.
            if (isDontDisture) {
                dont_disture_starttime_rlayout.setVisibility(View.VISIBLE);
                dont_disture_endtime_rlayout.setVisibility(View.VISIBLE);
            }
            start_time_tv.setText(startTime);
            end_time_tv.setText(endTime);
            // A single loop fills both lists. The i < 24 guard stops the hours at "23", while the
            // minutes run to "59".
            for (int i = 0; i < 60; i++) {
                if (i < 24) {
                    dataHours.add(i < 10 ? "0" + i : "" + i);
                }
                dataMin.add(i < 10 ? "0" + i : "" + i);
            }
        }
    }

    /**
     * Language chooser dialog, kept as a field so the nested confirm callbacks can dismiss it
     * again.
     */
    Dialog mAlertDialog;


    /**
     * Shows twelve language options and highlights the current one. Each option gets a confirm
     * step: commit stores a code under "Language" and triggers the restart through message 999,
     * while cancel only dismisses.
     */
    private void showChooseDialog() {
        mAlertDialog = new Dialog(this, R.style.Theme_Transparent);
        View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose, null);

        mAlertDialog.setContentView(mView);

        TextView record_title = (TextView) mView.findViewById(R.id.setting_title_tv);
        TextView options01_tv = (TextView) mView.findViewById(R.id.options01_tv);
        TextView options02_tv = (TextView) mView.findViewById(R.id.options02_tv);
        TextView options03_tv = (TextView) mView.findViewById(R.id.options03_tv);
        TextView options04_tv = (TextView) mView.findViewById(R.id.options04_tv);
        TextView options05_tv = (TextView) mView.findViewById(R.id.options05_tv);
        TextView options06_tv = (TextView) mView.findViewById(R.id.options06_tv);
        TextView options07_tv = (TextView) mView.findViewById(R.id.options07_tv);
        TextView options08_tv = (TextView) mView.findViewById(R.id.options08_tv);
        TextView options09_tv = (TextView) mView.findViewById(R.id.options09_tv);
        TextView options11_tv = (TextView) mView.findViewById(R.id.options11_tv);
        TextView options10_tv = (TextView) mView.findViewById(R.id.options10_tv);
        TextView options12_tv = (TextView) mView.findViewById(R.id.options12_tv);
        // Option 12 is Korean and is made visible here; options 01 to 11 are made visible below.
        options12_tv.setVisibility(View.VISIBLE);
        options12_tv.setText(getString(R.string.HanYu) + "");

        options01_tv.setVisibility(View.VISIBLE);
        options02_tv.setVisibility(View.VISIBLE);
        options03_tv.setVisibility(View.VISIBLE);
        options04_tv.setVisibility(View.VISIBLE);
        options05_tv.setVisibility(View.VISIBLE);
        options06_tv.setVisibility(View.VISIBLE);
        options07_tv.setVisibility(View.VISIBLE);
        options08_tv.setVisibility(View.VISIBLE);
        options09_tv.setVisibility(View.VISIBLE);
        options10_tv.setVisibility(View.VISIBLE);
        options11_tv.setVisibility(View.VISIBLE);
        record_title.setText(getString(R.string.QieHuanYuYan) + "");
        options01_tv.setText(getString(R.string.JianTiZhongWen) + "");
        options02_tv.setText(getString(R.string.English) + "");
        options03_tv.setText(getString(R.string.TiếngViệt) + "");
        options04_tv.setText(getString(R.string.Italiano) + "");
        options05_tv.setText(getString(R.string.Français) + "");
        options06_tv.setText(getString(R.string.Deutsch) + "");
        options07_tv.setText(getString(R.string.Español) + "");
        options08_tv.setText(getString(R.string.RiBenYu) + "");
        options09_tv.setText(getString(R.string.GenSuiXiTong) + "");
        options10_tv.setText(getString(R.string.Русскийязык) + "");
        options11_tv.setText(getString(R.string.PuTaoYa) + "");


        // Highlights the option matching getLanguageEnv. "pt", "pt-BR" and "pt-PT" all mark option
        // 11, and both "auto" and "kr" mark option 09. An unmatched value leaves every option
        // uncolored.
        String Language = UbiaApplication.getLanguageEnv();
        if ("zh-CN".equals(Language)) {
            options01_tv.setTextColor(getResources().getColor(R.color.blue_light));
        } else if ("English".equals(Language)) {
            options02_tv.setTextColor(getResources().getColor(R.color.blue_light));
        } else {
            if ("pt".equals(Language) || "pt-BR".equals(Language) || "pt-PT".equals(Language)) {
                options11_tv.setTextColor(getResources().getColor(R.color.blue_light));
            } else if ("vi".equals(Language)) {
                options03_tv.setTextColor(getResources().getColor(R.color.blue_light));
            } else if ("Italy".equals(Language)) {
                options04_tv.setTextColor(getResources().getColor(R.color.blue_light));
            } else if ("France".equals(Language)) {
                options05_tv.setTextColor(getResources().getColor(R.color.blue_light));
            } else if ("de".equals(Language)) {
                options06_tv.setTextColor(getResources().getColor(R.color.blue_light));
            } else if ("es".equals(Language)) {
                options07_tv.setTextColor(getResources().getColor(R.color.blue_light));
            } else if ("Japan".equals(Language)) {
                options08_tv.setTextColor(getResources().getColor(R.color.blue_light));
            } else if ("ru".equals(Language)) {
                options10_tv.setTextColor(getResources().getColor(R.color.blue_light));
            } else if ("auto".equals(Language)) {
                options09_tv.setTextColor(getResources().getColor(R.color.blue_light));
            } else if ("kr".equals(Language)) {
                options09_tv.setTextColor(getResources().getColor(R.color.blue_light));
            }
        }

        // Every option handler follows one pattern: dismiss the chooser, ask for confirmation
        // through DialogUtil, and on commit store the code and send 999. The dismiss calls in
        // commit and cancel act on a chooser that is already closed.
        options01_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                DialogUtil.getInstance().showDelDialog(NetWorkTrafficManangerActivity.this,
                        getText(R.string.QieHuanYuYan) + "",
                        getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH) + "",
                        new DialogUtil.Dialogcallback() {

                            @Override
                            public void commit() {    // 简体中文
                                // Locale.getLanguage gives the ISO language code, here "zh". The
                                // Locale-based options store "en", "it", "fr", "ja" and "ko" the
                                // same way, while the others store literal codes.
                                PreferenceUtil.getInstance().putString("Language", Locale.SIMPLIFIED_CHINESE.getLanguage());
                                mAlertDialog.dismiss();
                                mUpdateHandler.sendEmptyMessage(999);
                            }

                            @Override
                            public void cancel() {
                                mAlertDialog.dismiss();
                            }
                        });


            }
        });

        options12_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {    // 韩语
                mAlertDialog.dismiss();

                DialogUtil.getInstance().showDelDialog(NetWorkTrafficManangerActivity.this,
                        getText(R.string.QieHuanYuYan) + "",
                        getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH) + "",
                        new DialogUtil.Dialogcallback() {

                            @Override
                            public void commit() {
                                // Stores "ko", the language code of Locale.KOREA.
                                PreferenceUtil.getInstance().putString("Language", Locale.KOREA.getLanguage());
                                mAlertDialog.dismiss();
                                mUpdateHandler.sendEmptyMessage(999);
                            }

                            @Override
                            public void cancel() {
                                mAlertDialog.dismiss();
                            }
                        });
            }
        });

        options11_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {    // 葡萄牙
                mAlertDialog.dismiss();


                DialogUtil.getInstance().showDelDialog(NetWorkTrafficManangerActivity.this,
                        getText(R.string.QieHuanYuYan) + "",
                        getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH) + "",
                        new DialogUtil.Dialogcallback() {

                            @Override
                            public void commit() {
                                // Stores plain "pt". The highlight check above also accepts
                                // "pt-BR" and "pt-PT".
                                PreferenceUtil.getInstance().putString("Language", "pt");
                                mAlertDialog.dismiss();
                                mUpdateHandler.sendEmptyMessage(999);
                            }

                            @Override
                            public void cancel() {
                                mAlertDialog.dismiss();
                            }
                        });
            }
        });

        options02_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();

                DialogUtil.getInstance().showDelDialog(NetWorkTrafficManangerActivity.this,
                        getText(R.string.QieHuanYuYan) + "",
                        getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH) + "",
                        new DialogUtil.Dialogcallback() {

                            @Override
                            public void commit() {
                                PreferenceUtil.getInstance().putString("Language", Locale.ENGLISH.getLanguage());
                                mAlertDialog.dismiss();
                                mUpdateHandler.sendEmptyMessage(999);

                            }

                            @Override
                            public void cancel() {
                                mAlertDialog.dismiss();
                            }
                        });

            }
        });
        options03_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                DialogUtil.getInstance().showDelDialog(NetWorkTrafficManangerActivity.this,
                        getText(R.string.QieHuanYuYan) + "",
                        getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH) + "",
                        new DialogUtil.Dialogcallback() {

                            @Override
                            public void commit() {
                                // Vietnamese is stored as the literal code "vi", the same value
                                // the highlight check compares against.
                                PreferenceUtil.getInstance().putString("Language", "vi");
                                mAlertDialog.dismiss();
                                mUpdateHandler.sendEmptyMessage(999);
                            }

                            @Override
                            public void cancel() {
                                mAlertDialog.dismiss();
                            }
                        });
            }
        });

        options04_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();


                DialogUtil.getInstance().showDelDialog(NetWorkTrafficManangerActivity.this,
                        getText(R.string.QieHuanYuYan) + "",
                        getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH) + "",
                        new DialogUtil.Dialogcallback() {

                            @Override
                            public void commit() {
                                PreferenceUtil.getInstance().putString("Language", Locale.ITALY.getLanguage());
                                mAlertDialog.dismiss();
                                mUpdateHandler.sendEmptyMessage(999);
                            }

                            @Override
                            public void cancel() {
                                mAlertDialog.dismiss();
                            }
                        });


            }
        });

        options05_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                mAlertDialog.dismiss();

                DialogUtil.getInstance().showDelDialog(NetWorkTrafficManangerActivity.this,
                        getText(R.string.QieHuanYuYan) + "",
                        getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH) + "",
                        new DialogUtil.Dialogcallback() {

                            @Override
                            public void commit() {
                                PreferenceUtil.getInstance().putString("Language", Locale.FRANCE.getLanguage());
                                mAlertDialog.dismiss();
                                mUpdateHandler.sendEmptyMessage(999);
                            }

                            @Override
                            public void cancel() {
                                mAlertDialog.dismiss();
                            }
                        });

            }
        });

        options06_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();


                DialogUtil.getInstance().showDelDialog(NetWorkTrafficManangerActivity.this,
                        getText(R.string.QieHuanYuYan) + "",
                        getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH) + "",
                        new DialogUtil.Dialogcallback() {

                            @Override
                            public void commit() {
                                PreferenceUtil.getInstance().putString("Language", "de");
                                mAlertDialog.dismiss();
                                mUpdateHandler.sendEmptyMessage(999);
                            }

                            @Override
                            public void cancel() {
                                mAlertDialog.dismiss();
                            }
                        });

            }
        });

        options07_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();

                DialogUtil.getInstance().showDelDialog(NetWorkTrafficManangerActivity.this,
                        getText(R.string.QieHuanYuYan) + "",
                        getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH) + "",
                        new DialogUtil.Dialogcallback() {

                            @Override
                            public void commit() {
                                PreferenceUtil.getInstance().putString("Language", "es");
                                mAlertDialog.dismiss();
                                mUpdateHandler.sendEmptyMessage(999);
                            }

                            @Override
                            public void cancel() {
                                mAlertDialog.dismiss();
                            }
                        });

            }
        });

        options08_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();

                DialogUtil.getInstance().showDelDialog(NetWorkTrafficManangerActivity.this,
                        getText(R.string.QieHuanYuYan) + "",
                        getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH) + "",
                        new DialogUtil.Dialogcallback() {

                            @Override
                            public void commit() {
                                PreferenceUtil.getInstance().putString("Language", Locale.JAPAN.getLanguage());
                                mAlertDialog.dismiss();
                                mUpdateHandler.sendEmptyMessage(999);

                            }

                            @Override
                            public void cancel() {
                                mAlertDialog.dismiss();
                            }
                        });


            }
        });

        options10_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 俄语


                mAlertDialog.dismiss();

                DialogUtil.getInstance().showDelDialog(NetWorkTrafficManangerActivity.this,
                        getText(R.string.QieHuanYuYan) + "",
                        getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH) + "",
                        new DialogUtil.Dialogcallback() {

                            @Override
                            public void commit() {
                                // Russian is stored as "ru", matching the highlight check for
                                // option 10.
                                PreferenceUtil.getInstance().putString("Language", "ru");
                                mAlertDialog.dismiss();
                                mUpdateHandler.sendEmptyMessage(999);
                            }

                            @Override
                            public void cancel() {
                                mAlertDialog.dismiss();
                            }
                        });


            }
        });

        options09_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                mAlertDialog.dismiss();

                DialogUtil.getInstance().showDelDialog(NetWorkTrafficManangerActivity.this,
                        getText(R.string.QieHuanYuYan) + "",
                        getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH) + "",
                        new DialogUtil.Dialogcallback() {

                            @Override
                            public void commit() {
                                // The follow-system option stores "auto" instead of a language
                                // code.
                                PreferenceUtil.getInstance().putString("Language", "auto");
                                mAlertDialog.dismiss();
                                mUpdateHandler.sendEmptyMessage(999);
                            }

                            @Override
                            public void cancel() {
                                mAlertDialog.dismiss();
                            }
                        });


            }
        });
        // Shown only after every option listener has been attached.
        mAlertDialog.show();
    }


    // "设置按钮"
    private void setImageBackground(ImageView view, boolean check) {
        if (check)
            view.setImageResource(R.drawable.setting_switch_on);
        else
            view.setImageResource(R.drawable.setting_switch_off);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.savephoto_tosystem_iv:
                // The null check mirrors initView, where this view may be absent from the layout.
                if (savephoto_tosystem_iv != null) {
                    isSaveToSystem = !isSaveToSystem;
                    PreferenceUtil.getInstance().putBoolean("IS_SAVETOSYSTEM", isSaveToSystem);
                    setImageBackground(savephoto_tosystem_iv, isSaveToSystem);
                }
                break;
            case R.id.dont_disturb_rl:
                isDontDisture = !isDontDisture;// 开启或者关闭勿扰时间
                changeDisturb();
                break;
            case R.id.dont_disture_starttime_rlayout:
                // The time rows open the picker only while quiet mode is on. isStartTiem tells the
                // dialog which bound it edits.
                if (isDontDisture) {
                    isStartTiem = true;
                    showChangeTimeDialog();
                } else {
                    ToastUtils.showShort(this, R.string.QingXianKaiQiWuRaoMS);
                }
                break;
            case R.id.dont_disture_endtime_rlayout:
                if (isDontDisture) {
                    isStartTiem = false;
                    showChangeTimeDialog();
                } else {
                    ToastUtils.showShort(this, R.string.QingXianKaiQiWuRaoMS);
                }
                break;
            case R.id.data_traffic_remind_rl:
                isOpenRemindInterval = !isOpenRemindInterval;
                changeTrafficRemind();
                break;
            case R.id.remind_interval_rl:
                // The limit picker opens only while monitoring is enabled; otherwise a toast asks
                // the user to turn monitoring on first.
                if (!isOpenRemindInterval) {
                    ToastUtils.showShort(this, R.string.QingXianKaiQiLiuLiangJK);
                } else
                    showPWDDialo();
                break;
            case R.id.left_ll: {
                finish();
            }
            break;
        }
    }

    /**
     * Integer.valueOf result auto-unboxed: "08" gives 8, and non-digit text throws
     * NumberFormatException.
     */
    private int stringToInt(String str) {
        return Integer.valueOf(str);
    }

    /**
     * Opens hour and minute pickers seeded from the bound being edited. Each pick is checked
     * against the other bound, saved at once and applied to the push window. OK and Cancel only
     * close the dialog, so they cannot undo earlier picks.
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
        if (isStartTiem) {
            // Splits "HH:MM" at the colon. For example, "07:45" gives dialogHour "07" and
            // dialogMin "45".
            dialogHour = startTime.substring(0, startTime.indexOf(":"));
            dialogMin = startTime.substring(startTime.indexOf(":") + 1);
        } else {
            dialogHour = endTime.substring(0, endTime.indexOf(":"));
            dialogMin = endTime.substring(endTime.indexOf(":") + 1);
        }
        // Parsing the padded text gives the picker index directly, because dataHours and dataMin
        // start at "00".
        hours_pv.setSelected(Integer.parseInt(dialogHour));
        min_pv.setSelected(Integer.parseInt(dialogMin));

        name_change_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        name_change_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        hours_pv.setOnSelectListener(new DatePiView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (isStartTiem) {
                    // Keeps the start strictly before the end. With end "18:30" and dialogMin
                    // "30", picking hour 18 is rejected (equal hours, 30 <= 30), while 17 saves
                    // "17:30".
                    if (stringToInt(endTime.substring(0, endTime.indexOf(":"))) < stringToInt(text)
                            || (stringToInt(endTime.substring(0, endTime.indexOf(":"))) == stringToInt(text)
                            && stringToInt(endTime.substring(endTime.indexOf(":") + 1)) <= stringToInt(dialogMin))) {
                        ToastUtils.showShort(NetWorkTrafficManangerActivity.this, R.string.JieShuShiJianBuNengXYKSSJ);
                        return;
                    }
                    startTime = text + ":" + dialogMin;
                    PreferenceUtil.getInstance().putString("IS_DONT_DISTURE_START_TIME", startTime);
                    start_time_tv.setText(startTime);
                } else {
                    // Keeps the end strictly after the start. With start "08:15" and dialogMin
                    // "15", picking hour 8 is rejected and 9 saves "09:15".
                    if (stringToInt(startTime.substring(0, startTime.indexOf(":"))) > stringToInt(text)
                            || (stringToInt(startTime.substring(0, startTime.indexOf(":"))) == stringToInt(text)
                            && stringToInt(startTime.substring(startTime.indexOf(":") + 1)) >= stringToInt(dialogMin))) {
                        ToastUtils.showShort(NetWorkTrafficManangerActivity.this, R.string.JieShuShiJianBuNengXYKSSJ);
                        return;
                    }
                    endTime = text + ":" + dialogMin;
                    PreferenceUtil.getInstance().putString("IS_DONT_DISTURE_END_TIME", endTime);
                    end_time_tv.setText(endTime);
                }

                // Reapplies the push window from the saved strings. dialogHour changes only after
                // an accepted pick, so a rejected hour leaves the minute listener combining with
                // the last valid hour.
                setAcceptXiaoMiPush();
                dialogHour = text;
            }

        });
        min_pv.setOnSelectListener(new DatePiView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (isStartTiem) {
                    // Same rule with the hour taken from dialogHour and the minute from the pick.
                    // With end "18:30" and dialogHour "18", minutes 30 and up are rejected and 29
                    // saves "18:29".
                    if (stringToInt(endTime.substring(0, endTime.indexOf(":"))) < stringToInt(dialogHour)
                            || (stringToInt(endTime.substring(0, endTime.indexOf(":"))) == stringToInt(dialogHour)
                            && stringToInt(endTime.substring(endTime.indexOf(":") + 1)) <= Integer.parseInt(text))) {
                        ToastUtils.showShort(NetWorkTrafficManangerActivity.this, R.string.JieShuShiJianBuNengXYKSSJ);
                        return;
                    }
                    startTime = dialogHour + ":" + text;
                    PreferenceUtil.getInstance().putString("IS_DONT_DISTURE_START_TIME", startTime);
                    start_time_tv.setText(startTime);
                    setAcceptXiaoMiPush();
                } else {
                    // With start "08:15" and dialogHour "08", end minutes of 15 and below are
                    // rejected, while 16 saves "08:16".
                    if (stringToInt(startTime.substring(0, startTime.indexOf(":"))) > stringToInt(dialogHour)
                            || (stringToInt(startTime.substring(0, startTime.indexOf(":"))) == stringToInt(dialogHour)
                            && stringToInt(startTime.substring(startTime.indexOf(":") + 1)) >= Integer.parseInt(text))) {
                        ToastUtils.showShort(NetWorkTrafficManangerActivity.this, R.string.JieShuShiJianBuNengXYKSSJ);
                        return;
                    }
                    endTime = dialogHour + ":" + text;
                    PreferenceUtil.getInstance().putString("IS_DONT_DISTURE_END_TIME", endTime);
                    end_time_tv.setText(endTime);
                    setAcceptXiaoMiPush();
                }
                // Recorded only after the check passes, for the hour listener to use. A rejected
                // minute returns early and leaves this unchanged.
                dialogMin = text;

            }
        });

        mAlertDialog.show();
    }

    /**
     * Rereads the quiet-mode flag and both times from preferences, so callers must persist them
     * before calling. With quiet mode off, pushes resume. With it on, the times are sliced at
     * positions 0 to 2 and 3 to 5, which requires zero-padded "HH:MM" strings.
     */
    public void setAcceptXiaoMiPush() {
        isDontDisture = PreferenceUtil.getInstance().getBoolean("IS_NODISTRUB_CHECKED", false);// 开启或者关闭勿扰时间
        startTime = PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_START_TIME", "00:00");// 开始时间
        endTime = PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_END_TIME", "23:59");// 结束时间

        if (!isDontDisture) {
            MiPushClient.resumePush(getApplicationContext(), "");
        } else {
            // Example: a start of "22:05" yields the hour text "22" and the minute text "05",
            // which parse to 22 and 5.
            String sHour = startTime.substring(0, 2);
            startHour = getTime(sHour);
            String sHour2 = endTime.substring(0, 2);
            endHour = getTime(sHour2);
            String sMin = startTime.substring(3, 5);
            startMin = getTime(sMin);
            String sMin2 = endTime.substring(3, 5);
            endMin = getTime(sMin2);
            LogHelper.i("huhu", "startHour:" + startHour + ";startMin:" + startMin + ";sHour:" + sHour + ";sMin:" + sMin
                    + "endHour:" + endHour + ";endMin:" + endMin + ";sHour:" + sHour + ";sMin:" + sMin);
            // Passes the quiet window's end as the accept start and its start as the accept end,
            // so pushes are accepted outside the quiet period. For example, quiet 22:00 to 23:30
            // gives an accept window from 23:30 to 22:00.
            MiPushClient.setAcceptTime(getApplicationContext(), endHour, endMin, startHour, startMin, null);
        }
    }

    /**
     * For the two-digit fields passed in by setAcceptXiaoMiPush, the result comes from
     * Integer.parseInt, which accepts a leading zero: "07" gives 7.
     */
    public int getTime(String sTime) {
        if (sTime.charAt(0) == '\0') {
            return sTime.indexOf(1);
        } else {
            return Integer.parseInt(sTime);
        }
    }

    /**
     * Persists the flag before setAcceptXiaoMiPush runs, because that method reads it back from
     * preferences. Enabling shows the time rows and applies the window; disabling hides the rows
     * and resumes pushes.
     */
    private void changeDisturb() {
        PreferenceUtil.getInstance().putBoolean("IS_NODISTRUB_CHECKED", isDontDisture);

        setImageBackground(dont_disture_iv, isDontDisture);
        if (isDontDisture) {
            dont_disture_starttime_rlayout.setVisibility(View.VISIBLE);
            dont_disture_endtime_rlayout.setVisibility(View.VISIBLE);
            setAcceptXiaoMiPush();
        } else {
            dont_disture_starttime_rlayout.setVisibility(View.GONE);
            dont_disture_endtime_rlayout.setVisibility(View.GONE);
            MiPushClient.resumePush(getApplicationContext(), "");
        }
    }

    private void changeTrafficRemind() {
        PreferenceUtil.getInstance().putBoolean("NETWORK_TRAFFIC_MONITORING", isOpenRemindInterval);
        // Also sets the static NetworkTraffic.isMonitoring, so code that reads it sees the change
        // without reloading preferences.
        NetworkTraffic.isMonitoring = isOpenRemindInterval;
        setImageBackground(data_traffic_remind_iv, isOpenRemindInterval);
    }

    /**
     * Single picker for the traffic limit. Each pick is saved and displayed at once, and both
     * buttons only dismiss the dialog.
     */
    private void showPWDDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.dialog_network_traffic, null);
        mAlertDialog.setView(mView);

        final DataTrafficePiView data_m_pv = (DataTrafficePiView) mView.findViewById(R.id.data_m_pv);
        TextView name_change_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
        TextView name_change_ok = (TextView) mView.findViewById(R.id.name_change_ok);
        data_m_pv.setData(dataM);
        // The list starts at "05", so the index is the limit minus 5: a limit of 20 selects index
        // 15.
        data_m_pv.setSelected(dataMaxSize - 5);

        name_change_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        name_change_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        data_m_pv.setOnSelectListener(new DataTrafficePiView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // A label such as "07" parses to 7, which is stored as the new limit and shown as
                // "7M".
                dataMaxSize = Integer.parseInt(text);
                PreferenceUtil.getInstance().putInt("MOBLIE_TRAFFIC_MAXSIZE", dataMaxSize);

                remind_interval_tv.setText(dataMaxSize + "M");

            }
        });
        mAlertDialog.show();
    }

}
