/*
 * Screen for creating one defence area on a device or NVR channel: the user types a name, flips an
 * enable switch and confirms, and the area is written to the device. onCreate calls initView,
 * which binds the views, registers this activity as the channel manager's parameter callback and
 * resolves mDevice from the intent extras through getDataFromFather. Confirming packs the name and
 * flag into AlarmBean and sends them with Write433Data on mNvrChannel. The device callbacks copy
 * their arguments into a Bundle and post them to handler, which uses the message type, the
 * Eventtype sub-command and EndFlag to update the sensor list, close the progress dialog, show a
 * toast or finish the screen.
 */
package com.sylato;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AlarmAreaSersonListAdapter;
import kankan.wheel.widget.adapters.AlarmSersonListAdapter;

public class AddAlarmAreaNvrActivity extends BaseActivity implements View.OnClickListener,BridgeService.CallBack_GSetSystemParmCallbackResult {

    private static String TAG = AddAlarmAreaNvrActivity.class.getSimpleName();

    /**
     * NVR channel from the "nvrChannel" extra, or -1 when absent; the confirm write always targets
     * this channel.
     */
    private int mNvrChannel;
    /**
     * Alternate channel from the "nvrConversionChannel" extra, or -1; only used to choose which
     * child device becomes mDevice.
     */
    private int nvrConversionChannel;

    private ImageView back;
    private TextView right_tv;

    private DeviceInfo mDevice = null;
    private TextView title;
    private EditText camera_areaname_et;
    private ImageView alarm_enable_iv;
    private ListView list;
    private ProgressDialog progressDialog;
    /**
     * Defence-area record that is filled with the name and enable flag on each confirm and then
     * serialized into the write payload.
     */
    AVIOCTRLDEFs.sDefenceAreaInfoType AlarmBean = new AVIOCTRLDEFs.sDefenceAreaInfoType();
    /**
     * Enable switch state: the click handler keeps it at 0 or 1, and it is sent as one byte.
     */
    int AlarmEnable = 0;


    AlarmAreaSersonListAdapter adapter;
    AlarmSersonListAdapter alarmadapter;
    /**
     * Backing list shared with adapter; the handler appends parsed sensor records to it and calls
     * notifyDataSetChanged so the ListView shows them.
     */
    private List<AVIOCTRLDEFs.sSensorInfoType> sensorList ;
    private List<AVIOCTRLDEFs.sSensorInfoType> AlarmsensorList ;
    final int ResultIndex = 24;

    private List<Integer> sensorlistadded ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alarmarea);
        initView();
    }

    private void initView() {

        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(com.danale.sdk.R.id.title);
        title.setText(this.getResources().getString(R.string.ChuangJianFangQu));
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        right_tv = (TextView) findViewById(R.id.right2_tv);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText(this.getResources().getString(R.string.QueDing));
        if(UIFuntionUtil.useKannSky()) {
            right_tv.setTextColor(getResources().getColor(R.color.white));
        }
        right_tv.setOnClickListener(this);
        findViewById(R.id.left_ll).setOnClickListener(this);
        camera_areaname_et = (EditText) findViewById(R.id.camera_areaname_et);
        alarm_enable_iv = (ImageView) findViewById(R.id.alarm_enable_iv);
        alarm_enable_iv.setOnClickListener(this);
        sensorlistadded = new ArrayList<Integer>();
        sensorlistadded.clear();
        sensorList = new ArrayList<AVIOCTRLDEFs.sSensorInfoType>();
        sensorList.clear();
        AlarmsensorList = new ArrayList<AVIOCTRLDEFs.sSensorInfoType>();
        AlarmsensorList.clear();

        list = (ListView) findViewById(R.id.list);
        adapter = new AlarmAreaSersonListAdapter(AddAlarmAreaNvrActivity.this, this, sensorList);
        list.setAdapter(adapter);

        // Registers this activity as the receiver of the channel manager's callbacks; without it
        // none of the callbacks below are called.
        CPPPPChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);
        getDataFromFather();
        setTitle(R.string.ChuanGanQiGuanLi);
        showDialog();
    }

    /**
     * Only builds and configures the spinner dialog; the handler cancels it when the last packet
     * of a reply arrives.
     */
    public void showDialog() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(this.getText(R.string.ZhengZaiShuaXinLieBiao).toString());
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Matches the "dev_uid" extra case-insensitively against MainCameraFragment.DeviceList and
     * stores the match in mDevice. If no UID matches, or an NVR has no child on the wanted
     * channel, mDevice stays null, so the caller must pass a UID that is in the list.
     */
    private void getDataFromFather() {

        Bundle bundle = getIntent().getExtras();
        bundle.getString("dev_uuid");
        final String devUid = bundle.getString("dev_uid");
        mNvrChannel = bundle.getInt("nvrChannel", -1);
        nvrConversionChannel = bundle.getInt("nvrConversionChannel", -1);//做切换
        for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {
            if (devUid.equalsIgnoreCase(deviceInfo.UID)) {
                List<DeviceInfo> tempDev = deviceInfo.getNvrList();
                // A device with child devices and a valid channel resolves to the child on that
                // channel; any other matched device is used directly.
                if (tempDev != null && tempDev.size() > 0 && mNvrChannel >= 0) {
                    for (int i = 0; i < tempDev.size(); i++) {
                        int tempChannel = mNvrChannel;
                        // The conversion channel wins only when it is set and differs. Example:
                        // nvrChannel 2 with conversion 5 selects the child whose iChannel is 5;
                        // with conversion -1 or 2 it selects the child on channel 2.
                        if (nvrConversionChannel != -1 && nvrConversionChannel != mNvrChannel) {
                            tempChannel = nvrConversionChannel;
                        }
                        if (tempDev.get(i).getiChannel() == tempChannel) {
                            mDevice = tempDev.get(i);
                            break;
                        }
                    }
                } else {
                    mDevice = deviceInfo;
                }


                // Stops at the first UID match, so a duplicate UID further down the list is never
                // examined.
                break;
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_ll:
                finish();
                break;
            // Toggles AlarmEnable between 0 and 1 and keeps the switch image in step with it.
            case R.id.alarm_enable_iv:
                if (AlarmEnable == 1) {
                    alarm_enable_iv.setImageResource(R.drawable.setting_switch_off);
                    AlarmEnable = 0;
                } else {
                    alarm_enable_iv.setImageResource(R.drawable.setting_switch_on);
                    AlarmEnable = 1;
                }
                break;
            case R.id.right2_tv:
                String AreaName = camera_areaname_et.getText().toString().trim();
                // The name is trimmed first, so input made only of spaces counts as empty.
                if (AreaName.length() <= 0) {
                    Toast.makeText(this, (this.getText(R.string.QingShuRuFangQuMingC).toString()), Toast.LENGTH_SHORT).show();
                }else if(AreaName != null && AreaName.getBytes().length >= 32){
                    ToastUtils.showShort(this,getString(R.string.QingShuRuXiaoYu32GZJ));
                }else {
                    LogHelper.v("PushData","PushData 已经对过");
                    AlarmBean.setName(AreaName.getBytes());
                    AlarmBean.setbDefenseEnable((byte) AlarmEnable);
                    // Sends the serialized area record inside the edit-info structure to mDevice
                    // on mNvrChannel. The toast below is shown right after the send call, before
                    // any reply arrives; a negative result in a later callback shows the failure
                    // toast instead.
                    CPPPPChannelManagement.getInstance().Write433Data(mDevice.UID,8454,
                            AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(
                                    6,
                                    36,
                                    0,
                                    1,
                                    AlarmBean.GetsDefenceAreaInfoType()
                    ),52,mNvrChannel);
                    Toast.makeText(this, (this.getText(R.string.ChuangJianFangQu).toString()), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }




    /**
     * These values are compared with msg.what, which each callback sets to its type argument, to
     * route replies in the handler.
     */
    final private static int CMD_GET_433 = 8451;
    final private static int CMD_EDIT_433 = 8455;
    @Override
    public void callBack433Data(String requestDevice, byte[] data, int type, int Eventtype, int Allcounts, int SaveIndex, int EndFlag,int len ,int result) {

        if(MainCameraFragment.getRunningActivityName(AddAlarmAreaNvrActivity.this.getClass().getSimpleName())){
            LogHelper.d("ddd","xiao callBack433Data  this.handler.sendMessage cmdtype="+type);
            if(result<0){
                runOnUiThread(errortip);
            }else {
                Bundle bundle = new Bundle();
                bundle.putByteArray("data", data);
                bundle.putInt("Eventtype", Eventtype);
                bundle.putInt("SaveIndex", SaveIndex);
                bundle.putInt("Allcounts",Allcounts);
                bundle.putInt("EndFlag",EndFlag);
                Message msg = new Message();
                msg.what = type;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        };


    }
    /**
     * Failure path shared by the three callbacks. It runs through runOnUiThread because it touches
     * the dialog and shows a toast.
     */
    Runnable errortip = new Runnable() {
        @Override
        public void run() {
            progressDialog.dismiss();
            showToast(R.string.XiuGaiShiBai);
        }
    };

    @Override
    public void CallBack_ProcessEventSensorReport(String requestDevice, byte[] data, int type, int Eventtype, int t_of_day_sec, int EndFlag, int len ,int result,int channel) {
        LogHelper.d("ddd","xiao CallBack_ProcessEventSensorReport  this.handler.sendMessage cmdtype="+type);
        if(result<0){
            runOnUiThread(errortip);
        }else {
            Bundle bundle = new Bundle();
            bundle.putInt("alarm_mode",data[16]);
            bundle.putByteArray("data", data);
            bundle.putString("requestDevice", requestDevice);
            bundle.putInt("cmdtype", type);
            bundle.putInt("Eventtype", Eventtype);
            bundle.putInt("t_of_day_sec", t_of_day_sec);
            bundle.putInt("alarmChannel", channel);

            Message msg = new Message();
            msg.what = type;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

    }

    @Override
    public void callBack_PushEventData(String requestDevice, byte[] data, int type, int Eventtype, int t_of_day_sec, int alarmmode, int EndFlag, int len ,int result,int channel) {
        LogHelper.d("ddd","xiao callBack_PushEventData  this.handler.sendMessage(cmdtype="+type);
        if(result<0){
            runOnUiThread(errortip);
        }else {
            Bundle bundle = new Bundle();
            bundle.putInt("alarm_mode", data[16]);
            bundle.putString("requestDevice", requestDevice);
            bundle.putByteArray("data", data);
            bundle.putInt("cmdtype", type);
            bundle.putInt("Eventtype", Eventtype);
            bundle.putInt("t_of_day_sec", t_of_day_sec);
            bundle.putInt("alarmChannel", channel);

            Message msg = new Message();
            msg.what = type;
            msg.setData(bundle);
            if (handler != null)
                handler.sendMessage(msg);
        }
    }



    /**
     * Created while the activity is being constructed, so it is bound to that thread's looper, and
     * all list and dialog updates run there. The outer switch picks the command family from
     * msg.what, the inner switch picks the sub-command from Eventtype, and EndFlag == 1 marks the
     * final packet of a reply.
     */
    private Handler handler = new Handler() {
        // Starts at 0; sub-command 2 shows its success toasts only when this is 1 or 2, then
        // resets it to 0.
        private int isEditSensor;

        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            bundle.getString("requestDevice");
            int EditCmd = bundle.getInt("Eventtype");
            int SaveIndex = bundle.getInt("SaveIndex");
            int Allcounts = bundle.getInt("Allcounts");
            byte[] callbackdata = bundle.getByteArray("data");
            int EndFlag = bundle.getInt("EndFlag");
            // Messages without a data array are dropped before any dispatch.
            if (callbackdata == null) {
                LogHelper.v("R","--\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588SensorListActivity get data var4 is null");
                return;
            }
            switch (msg.what) {
                case CMD_GET_433:

                    LogHelper.e("R", "SensorListActivity get cmd operation  EditCmd=" + EditCmd + "   SaveIndex = \t" + SaveIndex+"   Endflag"+EndFlag);
                    switch(EditCmd){
                        case 1:
                            if(EndFlag == 1){
                                if (progressDialog.isShowing())
                                    progressDialog.cancel();
                                ToastUtils.showShort(AddAlarmAreaNvrActivity.this, R.string.ShanChuChengGong);
                            }
                            break;
                        case 2:
                             if(EndFlag == 1){
                                // The modify toast also needs a non-empty sensor list.
                                if(sensorList != null && sensorList.size()>0  && isEditSensor ==2) {
                                    ToastUtils.showShort(AddAlarmAreaNvrActivity.this, R.string.XiuGaiChengGong);
                                    adapter.notifyDataSetChanged();
                                }
                                if(isEditSensor ==1)
                                    ToastUtils.showShort(AddAlarmAreaNvrActivity.this, R.string.TianJiaChengGong);

                                isEditSensor = 0;
                                break;
                            }break;
                        case 3:
                            if(EndFlag == 1){
                                if (progressDialog.isShowing())
                                    progressDialog.cancel();
                                adapter.notifyDataSetChanged();
                            }else {
                                // each sensor record in the payload is 40 bytes long
                                int datalen = 0;
                                // Stops at whichever limit comes first, Allcounts or the bytes
                                // available. Example: Allcounts 3 with a 100-byte payload copies
                                // records at offsets 0 and 40, then stops because 80 + 40 > 100,
                                // so two sensors are added.
                                for(int i=0;i< Allcounts && datalen + 40 <= callbackdata.length;i++) {
                                    byte[] SensorDataGET_ALL = new byte[40];
                                    System.arraycopy(callbackdata, datalen + 0, SensorDataGET_ALL, 0, SensorDataGET_ALL.length);
                                    datalen += 40;
                                    AVIOCTRLDEFs.sSensorInfoType nsensorGET_ALL = new AVIOCTRLDEFs.sSensorInfoType(SensorDataGET_ALL);
                                    LogHelper.v("","nsensorGET_ALL index "+(int) nsensorGET_ALL.getbSensorIndex());
                                    sensorList.add(nsensorGET_ALL);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case 4:
                            if(EndFlag == 1){
                                if (progressDialog.isShowing())
                                    progressDialog.cancel();
                            }
                            break;
                        default:
                            break;


                    }


                    break;

                case CMD_EDIT_433:
                    switch(EditCmd){
                        case 2:
                            if(EndFlag == 1){
                                if (progressDialog.isShowing())
                                    progressDialog.cancel();
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case 3:
                            if(EndFlag == 1){
                                if (progressDialog.isShowing())
                                    progressDialog.cancel();
                            }
                            break;
                        // When the final packet of edit sub-command 6 arrives, the dialog closes
                        // and the screen finishes, returning to the caller.
                        case 6:
                            if(EndFlag == 1){
                                if (progressDialog.isShowing())
                                    progressDialog.cancel();
                                adapter.notifyDataSetChanged();
                                finish();
                            }
                            break;
                        default:
                            break;
                    }
                    break;


                default:
                    break;
            }
            // Handler's default handleMessage runs after the switch for every message that gets
            // past the null-data check.
            super.handleMessage(msg);
        }
    };
    /**
     * This and the remaining callback methods have empty bodies: the activity implements them only
     * to satisfy the callback interface, and takes no action for those events.
     */
    @Override
    public void CallBackGetWIFIList(String did, byte[] pcm, int len) {

    }

    @Override
    public void CallBack_GetRecordTimeWeekResult(String did, byte[] bt, int length) {

    }

    @Override
    public void CallBack_SetMICParamCallback(String did, int result, int type) {

    }

    @Override
    public void CallBack_SetSpeakParamCallback(String did, int result, int type) {

    }

    @Override
    public void CallBack_SetTimeZoneParamCallback(String did, int result, int type) {

    }

    @Override
    public void CallBack_SetIRParamCallback(String did, int result, int type) {

    }

    @Override
    public void CallBack_SetIRLedParamCallback(String did, int result, int type) {

    }

    @Override
    public void CallBack_SetPIRParamCallback(String did, int result, int type) {

    }

    @Override
    public void CallBack_SetMotiondetectParamCallback(String did, int result, int type) {

    }

    @Override
    public void CallBack_SetAlarmModeParamCallback(String did, int result, int type) {

    }

    @Override
    public void CallBack_SetRecordTypeParamCallback(String did, int result, int type) {

    }

    @Override
    public void CallBack_SetVideoModeParamCallback(String did, int result, int type) {

    }

    @Override
    public void CallBack_SetEnvironmentModeParamCallback(String did, int result, int type) {

    }

    @Override
    public void CallBack_SetOSDItemParamCallback(String did, int result, int type) {

    }

    @Override
    public void CallBack_SetNewPasswordParamCallback(String did, int result, int type) {

    }

    @Override
    public void CallBack_SetWifiParamCallback(String did, int result, int type) {

    }

    @Override
    public void CallBack_SetFormatSDParamCallback(String did, int result, int type) {

    }

    @Override
    public void CallBack_CameraCapabilityInfo(String did, String jcDevType, String jcProvider, int fgSupportPir, int fgSupportRF, int fgSupportMotor, int fgSupportAudioDuplex, int fgSupportBt, int fgIrLedUseArrayLed, int fgUseAudioAmpSw, int fgIrcutLineInverse, int fgIrcutDrvUseAmp, int fgIrcutDetectInverse, int fgDsaCtrlMotor, int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn, int fgUserSettingAr0130Type, int fgCmosResetDirNormal, int fgSupportZibeeMode, int fgConnWifiUseNl80211, int fgDefaultEncodeModeIsNTSC, int fgSupportPreset, int fgSupportUpg, int fgSupportSetMotorTimer, int fgSupportTimerRf, int fgSupportAfsk, int bVer, int newAttributes, int fgSupportAudioIn) {

    }

    @Override
    public void CallBackCameraAdvanceInfo(String jdid, String jmodel, String jvendor, int version, int channel, int total, int free, int valid, int videoquality, int videoflips, int envmode, int motionsensitivity, int alarmmode, int recordmode, int audioCodec, int pirsetting, int irsetting, int speakervolume, int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total, int Ystep_pos, int zoomsetting, int nGMTDiff, int osdEnable, int isMotionEnable, int ir_led_mode, int capability, byte[] preset, String dwUbootVer, String dwEnvVer, String dwKernelVer, String dwRootfsVer, String sAppVer, int fgSupportWatchPreset) {

    }

    @Override
    public void CallBack_Get_Updatefileinfo(String did, UpdateType mUpdateType) {

    }

    @Override
    public void CallBack_SetSensorAddPreset(boolean isAddSuccess) {

    }

    @Override
    public void CallBack_DelSensorToPreset(boolean isDelSuccess) {

    }

    @Override
    public void getWifiState(String ssid, int state, int result) {

    }

    @Override
    public void getNvrDeviceInfoCallback(String bootVer, String kernelVer, String rootfsVer, String appVer, String manufacturer, String productModel, String ip, byte[] bt) {

    }

    @Override
    public void callBackIpcAllConfiguration(boolean isConfigurationSuccess) {

    }

    @Override
    public void callBackGetNvrDiskInfo(NvrDiskInfo ndi) {

    }
}
