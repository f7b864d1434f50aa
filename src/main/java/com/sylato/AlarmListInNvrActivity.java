/*
 * Shows the defence areas held by one NVR channel's device, and rebuilds that list from replies
 * that arrive through the channel manager's callback. getDataFromFather resolves the target
 * DeviceInfo from the launching intent and the shared device list. onResume and the refresh button
 * then send the list request. Each reply comes back through callBack433Data, which repackages it
 * as a Message for the main-thread handler. The handler decodes 36-byte entries into AlarmList,
 * the list the adapter displays, and closes the progress dialog when a reply carries EndFlag 1.
 * The add button and showLiandong open the add and edit screens, with the device's identifiers
 * passed as intent extras.
 */
package com.sylato;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kankan.wheel.widget.adapters.AlarmListAdapter;

/**
 * Registered with the channel manager in onResume, so its 433 data callback drives the list; the
 * other interface callbacks it implements do nothing here.
 */
public class AlarmListInNvrActivity extends BaseActivity implements View.OnClickListener,
        BridgeService.CallBack_GSetSystemParmCallbackResult {

    private static String TAG = "SmartHomeListActivity";

    private ImageView back, rightIco, right_image;
    private TextView title;

    private RelativeLayout alarm_list_rl;
    private LinearLayout ll_no_smart_home_tips;

    private ListView mListView;
    private ProgressBar mListprogressBar;

    /**
     * Backing list shared with the adapter. It is emptied in onResume and on refresh, and only the
     * handler appends to it, so each change is followed by notifyDataSetChanged.
     */
    private List<AVIOCTRLDEFs.sDefenceAreaInfoType> AlarmList;

    AlarmListAdapter adapter;

    private ProgressDialog progressDialog;
    /**
     * Stays null until getDataFromFather finds a match; the request and add paths check it before
     * use, and onDestroy clears it.
     */
    private DeviceInfo mDeviceInfo = null;

    /**
     * Set from the nvrConversionChannel extra, or -1 when that extra is absent. When it is set and
     * differs from mNvrChannel, it decides which child device of the NVR is used, and it is
     * forwarded to the add screen.
     */
    private int nvrConversionChannel;
    /**
     * Holds the entry most recently passed to showDel or showEdit.
     */
    AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBeanthis;
    final int ResultIndex = 0;

    /**
     * Set from the nvrChannel extra, or -1 when that extra is absent; it is sent with every list
     * request and passed on to the add and edit screens.
     */
    private int mNvrChannel;

    /**
     * Built on the main thread during field initialisation, so it runs on the main looper and may
     * touch views. callBack433Data hands it every reply, with msg.what carrying the reply type and
     * the Bundle carrying data, EditCmd, AllCounts and EndFlag.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bunde = msg.getData();
            String requestDevice = bunde.getString("requestDevice");
            byte[] data = bunde.getByteArray("data");
            int EditCmd = bunde.getInt("EditCmd");
            int AllCounts = bunde.getInt("AllCounts");
            int EndFlag = bunde.getInt("EndFlag");
           
            // A reply without a payload is only logged. No branch runs and super.handleMessage is
            // skipped, so the dialog, the progress bar and the list stay as they are.
            if (data == null) {
                LogHelper
 .v("R",
						"-AlarmAreaListActivity-\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588" +
                        "get " +
                        "data var4" +
                        " is null");
            }else{ 
            switch (msg.what) {
                // For type 8451 with EditCmd 2, only the final reply (EndFlag 1) acts: it hides
                // the progress bar, logs the first four payload bytes read as a little-endian int,
                // and closes the dialog.
                case 8451:
                {
                    switch (EditCmd) {
                        case 2:
                        {
                            if(EndFlag ==1){
                                mListprogressBar.setVisibility(View.GONE);
                                LogHelper.v("R", "alarm get " +
                                        "  cmd operation resrut = \t" + Packet.byteArrayToInt_Little(data, 0));
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();

                                }
                        }
                        }
                        default:
                            break;
                    }
                    break;
                }
                // Type 8455 carries defence-area list contents, and EditCmd selects how the
                // payload is read. After any EditCmd, the empty-state tips and the list swap
                // visibility depending on whether AlarmList has entries.
                case 8455:
                    switch (EditCmd) {
                        case 3:
                        {
                            // For EditCmd 3 and 6, each reply that is not final adds a single
                            // entry, and the adapter is notified right after the append.
                            if(EndFlag ==1){
                                adapter.notifyDataSetChanged();
                            }else{
                                byte[] bt = new byte[36];
                                // The entry constructor always receives a fixed 36-byte buffer. A
                                // shorter payload leaves the tail zero: 20 bytes of data fill
                                // bt[0..19] and bt[20..35] stay 0. A longer payload is cut at 36
                                // bytes.
                                System.arraycopy(data, 0, bt, 0, Math.min(data.length, bt.length));
								AVIOCTRLDEFs.sDefenceAreaInfoType AlarmAreaData = new
										AVIOCTRLDEFs.sDefenceAreaInfoType(bt);
                                    try {
                                        LogHelper.v("R", "AlarmAreaData.getName() = " + new String(AlarmAreaData
                                                .getName(),"UTF-8"));
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                AlarmList.add(AlarmAreaData);
                                adapter.notifyDataSetChanged();
                                mListprogressBar.setVisibility(View.GONE);

                            }

                            break;
                        }



                        case 6:
                        {
                            if(EndFlag ==1){
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                                adapter.notifyDataSetChanged();
                            }else{

                                byte[] bt = new byte[36];
                                // Same fixed 36-byte copy as for EditCmd 3, zero padded or
                                // truncated to the record size.
                                System.arraycopy(data, 0, bt, 0, Math.min(data.length, bt.length));
								AVIOCTRLDEFs.sDefenceAreaInfoType
										AlarmAreaData = new AVIOCTRLDEFs.sDefenceAreaInfoType(bt);
                                try {
                                    LogHelper.v("R", "AlarmAreaData.getName() = " + new String(AlarmAreaData
                                            .getName(),"UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                            }
                                AlarmList.add(AlarmAreaData);
                                adapter.notifyDataSetChanged();
                             mListprogressBar.setVisibility(View.GONE);
                        }
                            break;
                    }
                        // EditCmd 0 and 1, and likewise 4 and 5 below, add no entries; their final
                        // reply only makes the adapter redraw the current list.
                        case 0:
                        {
                            if(EndFlag ==1){
                                adapter.notifyDataSetChanged();

                            }
                            break;
                        }
                        case 1:
                        {
                            if(EndFlag ==1){
                                adapter.notifyDataSetChanged();

                            }
                            break;
                        }
                        // Multi-entry reply: the payload is a run of 36-byte records, and each
                        // non-final reply appends them in order. The reply with EndFlag 1 closes
                        // the dialog and hides the progress bar.
                        case 2: //获取多个
                        {
                            if(EndFlag ==1){
                                if (progressDialog.isShowing()) {
                                    progressDialog.cancel();
                                }
                                mListprogressBar.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }else{
                                try {
                                    LogHelper.v("R", "AlarmAreaData.getName() = " + new String(data,"UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                // Stops at AllCounts or when the next record would run past the
                                // payload, whichever comes first. For example, AllCounts 3 with
                                // 100 bytes reads records at offsets 0 and 36, then stops because
                                // 3*36 = 108 exceeds 100.
                                for (int i = 0; i < AllCounts && (i + 1) * 36 <= data.length; i++) {
                                    byte[] bt = new byte[36];
                                    System.arraycopy(data, 0 + i *(36), bt, 0, bt.length);
									AVIOCTRLDEFs.sDefenceAreaInfoType
											AlarmAreaData = new AVIOCTRLDEFs.sDefenceAreaInfoType(bt);
                                    try {
                                        LogHelper.v("R", "AlarmAreaData.getName() = " + new String(AlarmAreaData
                                                .getName(),"UTF-8"));
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                }
                                    AlarmList.add(AlarmAreaData);
                                }
                                // The adapter is notified once per reply, after the whole batch
                                // has been appended, not once per record.
                                adapter.notifyDataSetChanged();
                                mListprogressBar.setVisibility(View.GONE);
                            }

                            break;
                        }
                        case 4:
                        {
                            if(EndFlag ==1){
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        }
                        case 5:
                        {
                            if(EndFlag ==1){
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    // Runs for every 8455 reply, so a list that is still empty after a reply shows
                    // the tips instead of the list.
                    if (AlarmList.size() > 0) {
                        ll_no_smart_home_tips.setVisibility(View.GONE);
                        alarm_list_rl.setVisibility(View.VISIBLE);
                    } else {
                        ll_no_smart_home_tips.setVisibility(View.VISIBLE);
                        alarm_list_rl.setVisibility(View.GONE);
                    }
                    break;
                case 8460:
                {
                    AVIOCTRLDEFs.SMsgAVIoCtrlSensorAlarmEvent result = new
                            AVIOCTRLDEFs.SMsgAVIoCtrlSensorAlarmEvent(data);
                }
                    break;
                case 8459:
                {
                    // Only a 28-byte payload is read. The little-endian int at offset 24 picks one
                    // of three title strings for the values 3, 4 or 5; any other value leaves the
                    // title unchanged.
                    if (data.length ==28) {
                        int Alarmstatus = Packet.byteArrayToInt_Little(data, 24);
                        switch (Alarmstatus) {
                            case 3:
                                setTitle(R.string.BuFangSheZhiBuFang);
                                break;
                            case 4:
                                setTitle(R.string.BuFangSheZhiCheFang);
                                break;
                            case 5:
                                setTitle(R.string.BuFangSheZhiJuBu);
                                break;
                        }
                }
                    }
                default:
                    break;
            }
            super.handleMessage(msg);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_area_list);
        // initView has to run first, because it looks up mListView before the adapter is attached.
        initView();

        // The list must exist before getDataFromFather, which wraps this same list in a new
        // adapter.
        AlarmList = new ArrayList<AVIOCTRLDEFs.sDefenceAreaInfoType>();
        AlarmList.clear();
        adapter = new AlarmListAdapter(this, this, AlarmList);
        mListView.setAdapter(adapter); //添加适配器
        adapter.notifyDataSetChanged();
        getDataFromFather();

    }

    @Override
    protected void onResume() {
        // Registers this activity as the channel manager's callback target on each resume, so
        // replies reach callBack433Data. The list is then emptied, and the incoming replies
        // rebuild it from scratch.
        CPPPPChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);
        AlarmList.clear();
        adapter.notifyDataSetChanged();
        // The request goes out 500 ms later through the handler. It uses command 8454, an
        // edit-info payload built with 2 as its first argument, 16 as the length, and mNvrChannel.
        // The dialog opens whether or not a request is sent.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The device is checked when the runnable fires, not when it is posted.
                if (mDeviceInfo != null) {
                    CPPPPChannelManagement.getInstance().Write433Data(mDeviceInfo.UID,
                            8454,
                            AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(2, 0, 0, 0, "".getBytes()),
							16, mNvrChannel);
                }
            }
        }, 500);
        showDialog();
        super.onResume();
    }

    /**
     * Builds a new spinner dialog on each call and overwrites progressDialog, so the handler
     * closes only the most recent one. Touches outside the dialog do not dismiss it.
     */
    public void showDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getText(R.string.ZhengZaiShuaXinLieBiao)
                .toString());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private Runnable runnableRef = new Runnable() {
        @Override
  public void run() {
            ToastUtils.showShort(AlarmListInNvrActivity.this, "failed");
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * Looks up the title bar and list views. Back (left_ll), refresh (right_image2) and add
     * (right_image) are routed to onClick; the list, its progress bar and the empty-state tips are
     * switched later by the handler.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(com.danale.sdk.R.id.title);
        title.setText(getResources().getString(R.string.FangQuGuanLi));
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        rightIco = (ImageView) findViewById(R.id.right_image2);
        rightIco.setImageResource(R.drawable.selector_refresh_img);
        rightIco.setVisibility(View.VISIBLE);

        right_image = (ImageView) findViewById(R.id.right_image);
        right_image.setImageResource(R.drawable.title_bar_guide_connect_add_press);
        right_image.setVisibility(View.VISIBLE);

        findViewById(R.id.left_ll).setOnClickListener(this);
        rightIco.setOnClickListener(this);
        right_image.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.list);

        alarm_list_rl = (RelativeLayout) findViewById(R.id.alarm_list_rl);
        ll_no_smart_home_tips = (LinearLayout) findViewById(R.id.ll_no_smart_home_tips);
        mListprogressBar = (ProgressBar) findViewById(R.id.ListprogressBar);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;

            case R.id.right_image2://刷新列表
            {
                // Refresh shows a new dialog and empties the list before sending the same request
                // that onResume sends, this time with no delay.
                if (mDeviceInfo == null) {
                    break;
                }
                showDialog();
                AlarmList.clear();
                adapter.notifyDataSetChanged();
                // Nothing is sent unless a device was matched in getDataFromFather.
                CPPPPChannelManagement.getInstance().Write433Data(mDeviceInfo.UID,
                        8454,
                        AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(2, 0, 0, 0, "".getBytes()),
						16, mNvrChannel);//获取
                break;
            }
            // Add opens AddAlarmAreaNvrActivity with the device's UID, UUID, database id, view
            // account and password, nickname, camera channel, public flag and both NVR channels as
            // extras. The list is rebuilt by onResume when this screen returns.
            case R.id.right_image: {
                if (mDeviceInfo == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                bundle.putString("Activity", "SmartHomeListActivity");
                bundle.putLong("db_id", mDeviceInfo.DBID);
                bundle.putString("dev_uuid", mDeviceInfo.UUID);
                bundle.putString("dev_uid", mDeviceInfo.UID);
                bundle.putString("view_acc", mDeviceInfo.viewAccount);
                bundle.putString("view_pwd", mDeviceInfo.viewPassword);
                bundle.putString("dev_nickName", mDeviceInfo.nickName);
                bundle.putInt("camera_channel", mDeviceInfo.channelIndex);
                bundle.putInt("camera_public", mDeviceInfo.isPublic ? 1 : 0);
                bundle.putInt("nvrChannel", mNvrChannel);
                bundle.putInt("nvrConversionChannel", nvrConversionChannel);
                intent.putExtras(bundle);
                intent.setClass(this, AddAlarmAreaNvrActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens EditAlarmAreaNvrActivity for one entry, passing the entry serialised under AlarmBean
     * along with the device extras. It reads mDeviceInfo directly, so it needs getDataFromFather
     * to have resolved a device first.
     */
    @Override
    public void showLiandong(AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean) {
        Bundle mBundle = new Bundle();
        Intent intent = new Intent();
        mBundle.putString("Activity", "AlarmAreaListActivity");
        mBundle.putLong("db_id", mDeviceInfo.DBID);
        mBundle.putString("dev_uuid", mDeviceInfo.UUID);
        mBundle.putString("dev_uid", mDeviceInfo.UID);
        mBundle.putString("view_acc", mDeviceInfo.viewAccount);
        mBundle.putString("view_pwd", mDeviceInfo.viewPassword);
        mBundle.putString("dev_nickName", mDeviceInfo.nickName);
        mBundle.putInt("camera_channel", mDeviceInfo.channelIndex);
        mBundle.putInt("camera_public", mDeviceInfo.isPublic ? 1 : 0);
        mBundle.putInt("nvrChannel", mNvrChannel);
        mBundle.putSerializable("AlarmBean", AlarmBean);
        intent.putExtras(mBundle);
        intent.setClass(AlarmListInNvrActivity.this, EditAlarmAreaNvrActivity.class);
        startActivity(intent);
    }

    /**
     * Only records the chosen entry; no request is sent from here.
     */
    @Override
    public void showDel(AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean) {
        AlarmBeanthis = AlarmBean;
    }

    @Override
    public void showEdit(AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean) {
        AlarmBeanthis = AlarmBean;
    }

    /**
     * Resolves mDeviceInfo from the launching intent. The extras must include dev_uid, which is
     * compared case-insensitively with each DeviceInfo in MainCameraFragment.DeviceList, and only
     * the first match is used.
     */
    private void getDataFromFather() {
        Bundle bunde = getIntent().getExtras();
        String dUUID = bunde.getString("dev_uuid");
        String dUID = bunde.getString("dev_uid");
        mNvrChannel = bunde.getInt("nvrChannel", -1);
        nvrConversionChannel = bunde.getInt("nvrConversionChannel", -1);


        Iterator<DeviceInfo> iterator = MainCameraFragment.DeviceList.iterator();
        while (iterator.hasNext()) {
            DeviceInfo next = iterator.next();
            if (dUID.equalsIgnoreCase(next.UID)) {
                List<DeviceInfo> tempDev = next.getNvrList();
                // For a device with child devices and a non-negative mNvrChannel, the child whose
                // getiChannel equals the target channel is chosen. The target is
                // nvrConversionChannel when it is set and differs from mNvrChannel, otherwise
                // mNvrChannel. For example, nvrChannel 2 with conversion 5 looks for iChannel 5,
                // and with conversion -1 it looks for iChannel 2. If no child matches, mDeviceInfo
                // stays null.
                if (tempDev != null && tempDev.size() > 0 && mNvrChannel >= 0) {
                    int tempChannel = mNvrChannel;
                    for (int i = 0; i < tempDev.size(); i++) {
                        if (nvrConversionChannel != -1 && nvrConversionChannel != mNvrChannel) {
                            tempChannel = nvrConversionChannel;
                        }
                        if (tempDev.get(i).getiChannel() == tempChannel) {
                            mDeviceInfo = tempDev.get(i);
                            break;
                        }
                    }
                } else {
                    // A device without children, or a negative mNvrChannel, means the matched
                    // device itself is used.
                    mDeviceInfo = next;
                }
                break;
            }
        }
        // Replaces the adapter made in onCreate with one built on the application context over the
        // same AlarmList; all later notifyDataSetChanged calls reach this adapter.
        adapter = new AlarmListAdapter(getApplicationContext(), this, AlarmList);
        mListView.setAdapter(adapter);
        AlarmListInNvrActivity.this.setTitle(R.string.ChuanGanQiGuanLi);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Clearing handler before finishing makes callBack433Data drop any reply that
                // arrives afterwards.
                handler = null;
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("IOTCamera", "public>>>>>>>>>>>>>onDestroy");
        // Drops the resolved device reference when the activity is destroyed.
        if (mDeviceInfo != null) {
            mDeviceInfo = null;
        }
    }

    /**
     * From here to the end of the class, callBack433Data is the only callback with a body; the
     * others are empty, so those events are ignored on this screen.
     */
    @Override
    public void CallBackGetWIFIList(String did, byte[] bt, int length) {

    }

    @Override
    public void CallBack_SetMICParamCallback(String did, int result, int cm) {

    }

    @Override
    public void CallBack_SetSpeakParamCallback(String did, int result, int cm) {

    }

    @Override
    public void CallBack_SetTimeZoneParamCallback(String did, int result, int cm) {
    }

    @Override
    public void CallBack_SetIRParamCallback(String did, int result, int cm) {
    }

    @Override
    public void CallBack_SetIRLedParamCallback(String did, int result, int cm) {

    }

    @Override
    public void CallBack_SetPIRParamCallback(String did, int result, int cm) {

    }

    @Override
    public void CallBack_SetMotiondetectParamCallback(String did, int result, int cm) {
    }

    @Override
    public void CallBack_SetAlarmModeParamCallback(String did, int result, int cm) {
    }

    @Override
    public void CallBack_SetRecordTypeParamCallback(String did, int result, int cm) {
    }

    @Override
    public void CallBack_SetVideoModeParamCallback(String did, int result, int cm) {
    }

    @Override
    public void CallBack_SetEnvironmentModeParamCallback(String did, int result,
                                                         int cm) {
    }

    @Override
    public void CallBack_SetOSDItemParamCallback(String did, int result, int cm) {

    }

    @Override
    public void CallBack_SetNewPasswordParamCallback(String did, int result, int cm) {
    }

    @Override
    public void getWifiState(String ssid, int signal, int mode) {

    }

    @Override
    public void CallBack_SetWifiParamCallback(String did, int result, int cm) {
    }

    @Override
    public void CallBack_SetFormatSDParamCallback(String did, int result, int cm) {
    }

    @Override
    public void getNvrDeviceInfoCallback(String verStr, String kernelVer,
                                         String rootFsVer, String appVer, String mfr, String proModel, String
                                                 ipAddrString,
                                         byte[] bt) {

    }

    @Override
    public void CallBackCameraAdvanceInfo(String jdid, String jmodel, String jvendor,
                                          int version, int channel, int total, int free, int valid, int videoquality,
                                          int videoflips,
                                          int envmode, int motionsensitivity, int alarmmode, int recordmode, int
                                                  audioCodec,
                                          int pirsetting, int irsetting, int speakervolume, int micvolume,
                                          int Xstep_total,
                                          int Xstep_pos, int Ystep_total, int Ystep_pos, int zoomsetting, int
                                                  nGMTDiff,
                                          int osdEnable, int isMotionEnable, int ir_led_mode,
                                          int capability, byte[] preset,
                                          String dwUbootVer, String dwEnvVer,
                                          String dwKernelVer, String dwRootfsVer, String sAppVer, int
                                                  fgSupportWatchPreset) {



    }

    @Override
    public void CallBack_GetRecordTimeWeekResult(String did, byte[] bt, int length) {

    }

    @Override
    public void CallBack_ProcessEventSensorReport(String did, byte[] bt,
    		int fwVer, int loopListCount, int pageIdx, int totalRecords,
    		int pageRecords, int alarmType, int chnIdx) {
    }

    @Override
    public void callBack_PushEventData(String did, byte[] data, int type, int evtcode, int evtstatus, int evttime, int
            size,
                                       int size2, int size3, int size4) {

    }

    @Override
    public void CallBack_SetSensorAddPreset(boolean result) {

    }

    @Override
    public void CallBack_DelSensorToPreset(boolean result) {

    }

    @Override
    public void CallBack_CameraCapabilityInfo(String did, String jcDevType, String jcProvider, int fgSupportPir,
                                              int fgSupportRF, int fgSupportMotor, int fgSupportAudioDuplex, int
                                                      fgSupportBtm,
                                              int fgIrLedUseArrayLed, int fgUseAudioAmpSw, int fgIrcutLineInverse, int
                                                      fgIrcutDrvUseAmp,
                                              int fgIrcutDetectInverse, int fgDsaCtrlMotor, int fgNoGlobalDefense,
                                              int fgUseDsa,
                                              int fgUartRecvEn, int fgUserSettingAr0130Type, int
                                                      fgCmosResetDirNormal, int fgSupportZigbeeMode, int
                                                      fgConnWifiUseNl80211,
                                              int fgDefaultEncodeModeIsNTSC, int fgSupportPreset, int fgSupportUpg,
                                              int fgSupportSetMotorTimer, int fgSupportTimerRF, int fgSupportAfsk, int
                                                      bVer,
                                              int newAttributes, int fgSupportAudioIn) {

    }

    @Override
    public void CallBack_Get_Updatefileinfo(String did, UpdateType mUpdateType) {
    }

    @Override
    public void callBack433Data(String did, byte[] data, int type, int EditCmd, int AllCounts, int saveIndex, int
            EndFlag, int Counts, int reServd) {
        // The reply is handed over as a Message, so all list and view changes run on the handler's
        // main-looper thread. type becomes msg.what, and saveIndex, Counts and reServd are not
        // forwarded. Once handler is null after a back press, replies are dropped here.
        if (handler != null) {
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", data);
            bundle.putInt("EditCmd", EditCmd);
            bundle.putInt("AllCounts", AllCounts);
            bundle.putInt("EndFlag", EndFlag);
            Message msg = new Message();
            msg.what = type;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void callBackIpcAllConfiguration(boolean success) {

    }

    @Override
    public void callBackGetNvrDiskInfo(NvrDiskInfo ndi) {

    }
}
