/*
 * Shows and edits the settings of one NVR device, found in the shared
 * MainCameraFragment.DeviceList by its UUID and UID extras. The settings covered are the nickname,
 * the view password, the alarm mode, disk state, firmware details, the IP address and a QR image
 * of the UID. Requests go out through the CPPPPChannelManagement singleton. Answers come back
 * through the BridgeService callback interface registered in onCreate and through the
 * IP/update-state and alarm-mode callback managers registered in initData. Callback data is copied
 * into fields and then applied to widgets through handler, runOnUiThread or checkHandler. A
 * firmware update runs as a timed sequence on checkHandler: confirm, wait 30 seconds, poll until
 * the device is online again, ask for the last update state, then report success or failure while
 * a simulated progress bar advances.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.push.DevIpAddressCallback_Manager;
import com.baidu.push.DevIpAddressInterface;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.brivator.AlarmmodeStatebackInterface;
import com.brivator.GetAlarmmodeCallback_Manager;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DevIpInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.LoadingDialog;
import com.sylato.widget.MyProgressBar;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

/**
 * Of the bridge callbacks, only CallBack_SetNewPasswordParamCallback, CallBack_Get_Updatefileinfo,
 * getNvrDeviceInfoCallback and callBackGetNvrDiskInfo have bodies here; the rest are empty.
 */
public class NvrSettingActivity extends BaseActivity implements View.OnClickListener,
        BridgeService.CallBack_GSetSystemParmCallbackResult {

    private TextView nike_name_tv, nvr_name_tv, vender_name_tv;
    private ImageView qr_code_iv, have_new_tip_iv;
    /**
     * The QR symbol is encoded at 220 by 220 and then cropped to its dark area in createQRImage,
     * so the displayed bitmap is usually smaller than this.
     */
    private int QR_WIDTH = 220, QR_HEIGHT = 220;// 定义二维码的长宽
    /**
     * Forwarded unchanged as the mRecordType extra when RecodeTimeListActivity is opened.
     */
    private int mRecordType = -1;
    private TextView firmware_version_tv;// 固件版本
    private TextView device_uboot_tv;// uboot
    private TextView device_model_tv;// 设备型号
    private TextView record_model_tv;// 录制方式
    private TextView sdcard_free_size_tv;// 存储卡剩余空间
    private TextView disk_state_tv;// 硬盘状态
    private RelativeLayout telravio_user_manager_rel;
    private int msdFreeSize;
    private int mTotalSize = -1;
    /**
     * Filled by getNvrDeviceInfoCallback and put into ip_tv when handler message 817 runs.
     */
    private String ipAdd = "";
    private TextView firmware_kernel_tv;// 内核版本
    private TextView firmware_filessystem_tv;// 文件系统版本
    RelativeLayout camera_checkupdate_change_rl;
    String cameraNewName;
    /**
     * Static, so the value outlives the dialog that set it. It is written when the password
     * request is sent and copied into mDeviceInfo.viewPassword only when
     * CallBack_SetNewPasswordParamCallback reports result 0.
     */
    private static String newPassword;
    private RelativeLayout recodetime_settings_change_rl;
    private RelativeLayout ip_rl;
    private TextView ip_tv;
    private DeviceInfo mDeviceInfo;
    private ImageView back;
    private TextView title;
    private LinearLayout nvr_setting_ll;
    private TextView delete_nvr;// 删除NVR
    private View nvr_div;
    /**
     * Held in a field and reassigned each time showPWDDialo builds a new dialog.
     */
    private EditTextDrawable camera_new_pwd_et;
    /**
     * Latest answer to the update-file request, stored by CallBack_Get_Updatefileinfo and read by
     * checkUpdateFile.
     */
    private UpdateType mUpdateType;
    private TextView event_notification_tv;

    private String dev_uid;
    /**
     * 当前设备厂家、型号
     */
    private String vender = "", device_model = "";
    /**
     * Written by getNvrDeviceInfoCallback before it sends message 817, which copies them into the
     * version text views.
     */
    String dwUbootVer = "", dwEnvVer = "", dwKernelVer = "", dwRootfsVer = "", sAppVer = "";
    /**
     * Shown while a password or alarm-mode request is pending; the matching callback hides or
     * dismisses it.
     */
    private MyProgressBar mProgressBar;
    /**
     * Loading dialog for the update-info request; it is dismissed when the answer arrives, either
     * in checkUpdateFile or at the start of showUpdateDialo.
     */
    private LoadingDialog dialog = null;
    /**
     * Counts reconnect attempts made by checkHandler message 100 while the device is offline after
     * an update; it stops at 50 and is reset to 0 when polling ends.
     */
    private int checkCount = 0;
    /**
     * Version text from the update answer, reused in the confirm dialog and in the success message
     * of showUpdatedResult.
     */
    private String firmWareVersionName = "";
    /**
     * True while an update-info request is outstanding. It blocks repeat requests from the
     * check-update row until CallBack_Get_Updatefileinfo clears it, even if the user cancels the
     * loading dialog.
     */
    private boolean isGetUpdateDataFormClick = false;
    /**
     * 是否请求设备信息成功
     */
    private boolean isGetSuccess = false;
    /**
     * Disk entries arrive one per callback and are appended here. The list is cleared before a
     * refetch so changeDiskInfo does not count a disk twice.
     */
    private List<NvrDiskInfo> mDiskList = new ArrayList<NvrDiskInfo>(); ;
    /**
     * Stays -1 until the device reports a mode. Values 0 to 3 select one of four labels in
     * setAlarmmode and the highlighted option in showAlarmDialo.
     */
    private int mAlarmmode = -1;

    /**
     * Created while the activity is constructed, so messages sent from callbacks are handled on
     * that thread, where widgets can be touched. Codes: 100/101 name-change results, 102 disk list
     * grew, 103 disk fetch failed, 817 device info arrived.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            byte[] data = msg.getData().getByteArray("data");
            msg.getData();
            switch (msg.what) {
                case 100:
                    showToast(R.string.XiuGaiChengGong);
                    mDeviceInfo.nickName = cameraNewName;
                    nike_name_tv.setText(cameraNewName);
                    break;
                case 101:
                    showToast(R.string.XiuGaiShiBai);
                    break;
                case 102:
                    // Runs after every disk callback, so the summary text refreshes as each disk
                    // arrives rather than once at the end.
                    changeDiskInfo();
                    break;
                case 103:
                    // Clearing the flag is what lets the next tap on the disk row retry the fetch
                    // in onClick.
                    isGetDiskInfoSuccess = false;
                    disk_state_tv.setText(getString(R.string.HuoQuShuJuShiBai));
                    break;
                case 817:
                    // The fields read here were assigned in getNvrDeviceInfoCallback before
                    // message 817 was queued, so they are complete when this runs.
                    device_model_tv.setText(device_model);

                    firmware_version_tv.setText(sAppVer);
                    vender_name_tv.setText(vender);

                    device_uboot_tv.setText(dwUbootVer);
                    firmware_kernel_tv.setText(dwKernelVer);
                    firmware_filessystem_tv.setText(dwRootfsVer);

                    // The IP row is also shown by the getDevIpAddress callback; whichever of the
                    // two answers runs last sets the text.
                    ip_rl.setVisibility(View.VISIBLE);
                    ip_tv.setText(ipAdd);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * normalArea and abnormalArea hold comma-joined, 1-based disk positions. tSpace and fSpace
     * hold summed sizes. All four are rebuilt from scratch by changeDiskInfo.
     */
    String normalArea = "";
    String abnormalArea = "";
    double tSpace = 0;
    double fSpace = 0;
    /**
     * Starts true so a tap on the disk row does not send a second request while the first one from
     * onCreate is still pending; message 103 sets it false.
     */
    boolean isGetDiskInfoSuccess = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_nvr);
        // Both extras must be present: dev_uuid is dereferenced inside the loop without a null
        // check.
        Bundle mBundle = getIntent().getExtras();
        String dev_uuid = mBundle.getString("dev_uuid");
        dev_uid = mBundle.getString("dev_uid");
        // Linear search with case-insensitive matches on both UUID and UID; the first entry
        // matching both is used.
        for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {
            if (dev_uuid.equalsIgnoreCase(deviceInfo.UUID)
                    && dev_uid.equalsIgnoreCase(deviceInfo.UID)) {
                mDeviceInfo = deviceInfo;
                break;
            }
        }
        // Without a match the screen closes, because initView and the rest of the activity
        // dereference mDeviceInfo.
        if (mDeviceInfo == null) {
            ToastUtils.showShort(this, getString(R.string.ShuJuYiChang));
            finish();
        } else {
            initView();
            // An offline device gets nvr_div in place of the settings block.
            if (mDeviceInfo.online) {
                nvr_div.setVisibility(View.GONE);
                nvr_setting_ll.setVisibility(View.VISIBLE);
            } else {
                nvr_div.setVisibility(View.VISIBLE);
                nvr_setting_ll.setVisibility(View.GONE);
            }
            TextView uid_tv = (TextView) findViewById(R.id.uid_tv);
            uid_tv.setText(dev_uid);
            createQRImage(dev_uid);
            // The callback is registered before any request is sent, so the replies reach this
            // activity.
            CPPPPChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);
            // After 500 ms, three requests are sent: device info (answered in
            // getNvrDeviceInfoCallback), disk info (answered once per disk in
            // callBackGetNvrDiskInfo) and alarm mode (answered in GetAlarmmodecallback).
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDeviceInfo != null) {
                        CPPPPChannelManagement.getInstance().getMainDeviceInfo(mDeviceInfo.UID);
                        CPPPPChannelManagement.getInstance().getNvrDiskInfo(mDeviceInfo.UID);
                        CPPPPChannelManagement.getInstance().getNVRAlarmModeParam(mDeviceInfo.UID);
                    }
                }
            }, 500);
            // initData runs immediately, so the IP request and the callback registrations come
            // before the delayed requests above.
            initData();
        }
    }

    /**
     * Binds the widgets and click targets. mDeviceInfo must already be set, since isAdmin and
     * isNvrHost are read when showHAICHUI returns true.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.drawable.selector_back_img);
        title = (TextView) findViewById(com.danale.sdk.R.id.title);
        back.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.SheZhi));
        qr_code_iv = (ImageView) findViewById(R.id.fq_code_iv);
        have_new_tip_iv = (ImageView) findViewById(R.id.have_new_tip_iv);
        nike_name_tv = (TextView) findViewById(R.id.nike_name_tv);
        vender_name_tv = (TextView) findViewById(R.id.vender_name_tv);
        nvr_name_tv = (TextView) findViewById(R.id.nvr_name_tv);
        RelativeLayout qrcode_father_rl = (RelativeLayout) findViewById(R.id.qrcode_father_rl);
        // When showHAICHUI returns true, a non-admin user gets no QR block, and the name row label
        // switches to JingShiZhuJiMingCheng.
        if (UIFuntionUtil.showHAICHUI()) {
            if (null != mDeviceInfo && !mDeviceInfo.isAdmin) {
                qrcode_father_rl.setVisibility(View.GONE);
            }
            nvr_name_tv.setText(R.string.JingShiZhuJiMingCheng);
        }
        firmware_version_tv = (TextView) findViewById(R.id.firmware_version_tv);
        device_uboot_tv = (TextView) findViewById(R.id.device_uboot_tv);
        firmware_kernel_tv = (TextView) findViewById(R.id.firmware_kernel_tv);
        firmware_filessystem_tv = (TextView) findViewById(R.id.firmware_filessystem_tv);
        device_model_tv = (TextView) findViewById(R.id.device_model_tv);
        record_model_tv = (TextView) findViewById(R.id.record_model_tv);
        sdcard_free_size_tv = (TextView) findViewById(R.id.sdcard_free_size_tv);
        disk_state_tv = (TextView) findViewById(R.id.disk_state_tv);
        findViewById(R.id.left_ll).setOnClickListener(this);
        findViewById(R.id.nike_name_change_rl).setOnClickListener(this);
        findViewById(R.id.camera_pwd_change_rl).setOnClickListener(this);
        findViewById(R.id.record_model_change_rl).setOnClickListener(this);
        findViewById(R.id.disk_info_rl).setOnClickListener(this);
        findViewById(R.id.nvr_timezone_rl).setOnClickListener(this);
        recodetime_settings_change_rl = (RelativeLayout) findViewById(R.id.recodetime_settings_change_rl);
        recodetime_settings_change_rl.setOnClickListener(this);
        findViewById(R.id.recodetime_settings_all_rl).setOnClickListener(this);
        findViewById(R.id.camera_checkupdate_change_rl).setOnClickListener(this);
        // Created hidden; sendChangeAlarm and the password dialog show it.
        mProgressBar = new MyProgressBar(this, null);
        mProgressBar.hide();

        ip_rl = (RelativeLayout) findViewById(R.id.ip_rl);
        ip_tv = (TextView) findViewById(R.id.ip_tv);

        nvr_setting_ll = (LinearLayout) findViewById(R.id.nvr_setting_ll);
        delete_nvr = (TextView) findViewById(R.id.del_nvr_tv);
        nvr_div = (View) findViewById(R.id.nvr_div);
        if (UIFuntionUtil.showHAICHUI()) {
            telravio_user_manager_rel = (RelativeLayout) findViewById(R.id.telravio_user_manager_rel);
            View telravio_user_manager_div = (View) findViewById(R.id.telravio_user_manager_div);
            // The user-management row and its divider appear only for an NVR host whose user is
            // admin, and only then does the row get a click listener.
            if (mDeviceInfo.isNvrHost && mDeviceInfo.isAdmin) {
                telravio_user_manager_rel.setVisibility(View.VISIBLE);
                telravio_user_manager_div.setVisibility(View.VISIBLE);
                telravio_user_manager_rel.setOnClickListener(this);
            } else {
                telravio_user_manager_div.setVisibility(View.GONE);
                telravio_user_manager_rel.setVisibility(View.GONE);
            }
        }
        // The delete action has its own listener and bypasses onClick, so it still works when the
        // device is offline.
        delete_nvr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDelNVRDialog();
            }
        });

        // Cancelable. Cancelling only closes the dialog; the request and the
        // isGetUpdateDataFormClick guard stay active until the answer arrives.
        dialog = new LoadingDialog(this);
        dialog.setCancelable(true);

        event_notification_tv = (TextView) findViewById(R.id.event_notification_tv);
        findViewById(R.id.push_management_rl).setOnClickListener(this);
        // The push-management and event-notification rows appear, and the latter is clickable,
        // only when getVersionNameSub returns "23" or "29".
        if (UbiaApplication.getInstance().getVersionNameSub().equals("23") || UbiaApplication.getInstance().getVersionNameSub().equals("29")) {
            findViewById(R.id.push_management_rl).setVisibility(View.VISIBLE);
            findViewById(R.id.event_notification_change_rl).setVisibility(View.VISIBLE);
            findViewById(R.id.event_notification_change_rl).setOnClickListener(this);
        } else {
            findViewById(R.id.event_notification_change_rl).setVisibility(View.GONE);
            findViewById(R.id.push_management_rl).setVisibility(View.GONE);
        }
    }

    /**
     * Only the positive button calls doDeleteMyNVR; the negative button just closes the dialog.
     */
    public void showDelNVRDialog() {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getText(R.string.JingGao)).setMessage(getText(R.string.ShiFouShanChuGaiLuXJ))
                .setPositiveButton(getText(R.string.QueDing), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDeleteMyNVR();
                    }
                }).setNegativeButton(getText(R.string.QuXiao), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * 删除用户列表中事先添加的摄像机请求
     */
    public void doDeleteMyNVR() {
        // Removes the database row by UID. The in-memory list entry is dropped only when the
        // removal count is above zero, but result 1114, carrying the count as db_id and the UID,
        // is returned to the caller either way.
        DatabaseManager mDayabaseManager = new DatabaseManager(this);
        Long i = (long) mDayabaseManager.removeDeviceByUID(dev_uid);
        if (i > 0) {
            MainCameraFragment.DeviceList.remove(mDeviceInfo);
        }
        Intent intent = new Intent();
        intent.putExtra("db_id", i);
        intent.putExtra("uid", dev_uid);
        setResult(1114, intent);
        finish();
    }

    /**
     * Sets the nickname text, asks for the IP address and installs two callback objects on
     * singleton managers; the IP and update-state answers, and the alarm-mode answers, all land
     * here.
     */
    private void initData() {
        nike_name_tv.setText(mDeviceInfo.nickName);

        if (mDeviceInfo != null) {
            Log.i("deviceinfo", "816..............");
        }
        CPPPPChannelManagement.getInstance().getDevIpAddress(mDeviceInfo.UID, 0);
        DevIpAddressCallback_Manager.getInstance().setmCallback(new DevIpAddressInterface() {
            @Override
            public void getDevIpAndType(DevIpInfo dii) {
            }

            @Override
            public void getDevIpAddress(final boolean getSuccess, final String ipAddress) {
                // Widgets are changed on the UI thread. On failure only the progress bar is
                // hidden, and the IP row keeps its previous state.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.hide();
                        if (getSuccess) {
                            ip_rl.setVisibility(View.VISIBLE);
                            ip_tv.setText(ipAddress);
                        }
                    }
                });
            }

            @Override
            public void setNetWorkInfo(boolean isSuccess) {
            }

            // Maps the update result to checkHandler messages: 103 when the request and the update
            // both succeeded, 102 when the request worked but the update failed, 101 when the
            // request failed.
            @Override
            public void getNetGateLastUpdateState(boolean reqSuccess, boolean updateSuccess) {
                if (reqSuccess) {
                    if (updateSuccess) {
                        checkHandler.sendEmptyMessage(103);
                    } else {
                        checkHandler.sendEmptyMessage(102);
                    }
                } else {
                    checkHandler.sendEmptyMessage(101);
                }
            }
        });

        GetAlarmmodeCallback_Manager.getInstance().setmCallback(new AlarmmodeStatebackInterface() {

            @Override
            public void SetAlarmmodecallback(boolean state) {
                // After a set, the mode is read back from the device so the label reflects what
                // the device stored rather than what was requested.
                CPPPPChannelManagement.getInstance().getNVRAlarmModeParam(dev_uid);
            }

            @Override
            public void GetAlarmmodecallback(final int mode, boolean state) {
                // Stored before posting to the UI thread, so a dialog opened in between already
                // highlights the new mode.
                mAlarmmode = mode;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setAlarmmode(mode);
                        if (mProgressBar != null) {
                            mProgressBar.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Maps modes 0 to 3 to four label strings; -1 or any other value leaves the current label
     * untouched.
     */
    private void setAlarmmode(int alarmmode) {
        if (alarmmode == 0) {
            event_notification_tv.setText(getString(R.string.TuiSongJingYin));
        } else if (alarmmode == 1) {
            event_notification_tv.setText(getString(R.string.TuiSongLingSheng));
        } else if (alarmmode == 2) {
            event_notification_tv.setText(getString(R.string.TuiSongZhenDong));
        } else if (alarmmode == 3) {
            event_notification_tv.setText(getString(R.string.ZhenDongHeLingSheng));
        }
    }

    /**
     * 根据二维码内容、长、宽生成二维码
     *
     * @param qrcode
     */
    public void createQRImage(String qrcode) {
        // Encodes the UID as a QR matrix, crops away the blank margin, turns each module into an
        // opaque black or white pixel and shows the bitmap; an empty input hides the image view
        // instead.
        try {
            // 判断URL合法性
            if (qrcode == null || "".equals(qrcode) || qrcode.length() < 1) {
                qr_code_iv.setVisibility(View.GONE);
                return;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // UTF-8 character set hint for the encoder.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            // 生成二维码矩阵信息
            BitMatrix bitMatrix = writer.encode(qrcode, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);

            // rec holds left, top, width and height of the dark modules; copying from that offset
            // drops the quiet-zone border the writer adds around the symbol.
            int[] rec = bitMatrix.getEnclosingRectangle();
            int resWidth = rec[2] + 1;
            int resHeight = rec[3] + 1;

            BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
            resMatrix.clear();
            for (int i = 0; i < resWidth; i++) {
                for (int j = 0; j < resHeight; j++) {
                    if (bitMatrix.get(i + rec[0], j + rec[1]))
                        resMatrix.set(i, j);
                }
            }
            // 开始利用二维码数据创建Bitmap图片，分别设为黑（0xFF000000）白（0xFFFFFFFF）两色
            int width = resMatrix.getWidth();
            int height = resMatrix.getHeight();
            // Row-major pixel buffer: the pixel at column x and row y sits at index y * width + x.
            int[] pixels = new int[width * height];
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < height; x++) {
                    if (resMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else
                        pixels[y * width + x] = 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals the width because the buffer has no padding between rows.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            qr_code_iv.setImageBitmap(bitmap);
            qr_code_iv.setVisibility(View.VISIBLE);
        } catch (WriterException e) {
            // An encoding failure is only logged; the image view keeps whatever visibility and
            // bitmap it had.
            e.printStackTrace();
        }
    }

    public void onClick(View v) {
        // Every click routed here, including the back row, closes the screen with a toast when the
        // device is offline.
        if (!mDeviceInfo.online) {
            showToast(R.string.DangQianSheBeiBuZaiX);
            finish();
            return;
        }
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.nike_name_change_rl:
                showNameDialo();
                break;
            case R.id.camera_pwd_change_rl:
                if (mDeviceInfo.online) {
                    showPWDDialo();
                } else {
                    showToast(R.string.DangQianSheBeiBuZaiX);
                }
                break;
            case R.id.event_notification_change_rl:
                if (!mDeviceInfo.online) {
                    showToast(R.string.DangQianSheBeiBuZaiX);
                    return;
                }
                // isGetSuccess becomes true only after getNvrDeviceInfoCallback runs; until then
                // this row and the record-mode row show the SheBeiXinXiHuoQuZ toast.
                if (isGetSuccess) {
                    showAlarmDialo();
                } else {
                    showToast(R.string.SheBeiXinXiHuoQuZ);
                }
                break;
            case R.id.record_model_change_rl:
                if (!mDeviceInfo.online) {
                    showToast(R.string.DangQianSheBeiBuZaiX);
                    return;
                }
                if (isGetSuccess) {
                    Intent recodeIntent = new Intent();
                    recodeIntent.putExtra("dev_uid", mDeviceInfo.UID);
                    recodeIntent.setClass(this, NvrChildRecordSettingActivity.class);
                    startActivity(recodeIntent);
                } else {
                    showToast(R.string.SheBeiXinXiHuoQuZ);
                }
                break;
            case R.id.recodetime_settings_change_rl:
                Intent reIntent = new Intent();
                Bundle reBundle = new Bundle();
                reBundle.putString("dev_uuid", mDeviceInfo.UUID);
                reBundle.putString("dev_uid", mDeviceInfo.UID);
                // The time list is opened for channel 0 with the record type held in mRecordType.
                reBundle.putInt("nvrChannel", 0);
                reBundle.putInt("mRecordType", mRecordType);
                reIntent.putExtras(reBundle);
                reIntent.setClass(this, RecodeTimeListActivity.class);
                startActivity(reIntent);
                break;
            case R.id.push_management_rl:
                Intent intent = new Intent(this, PushManagementNVRLocalActivity.class);
                intent.putExtra("uid", dev_uid);
                startActivity(intent);
                break;
            case R.id.camera_checkupdate_change_rl:
                if (mDeviceInfo.online) {
                    // Guards against duplicate update-info requests; CallBack_Get_Updatefileinfo
                    // resets the flag.
                    if (!isGetUpdateDataFormClick) {
                        isGetUpdateDataFormClick = true;
                        CPPPPChannelManagement.getInstance().GetNvrUpdatefileinfo(mDeviceInfo.UID);
                        dialog.show();
                        dialog.setContent(getText(R.string.ZhengZaiHuoQuXinXi) + "");
                    }
                } else {
                    showToast(R.string.DangQianSheBeiBuZaiX);
                }
                break;
            case R.id.disk_info_rl:
                // A refetch happens only after a failure (message 103). Setting the flag true
                // again blocks further taps while the new request is pending.
                if (!isGetDiskInfoSuccess) {
                    isGetDiskInfoSuccess = true;
                    // Cleared because each disk callback appends; without this, the totals would
                    // include the old entries.
                    mDiskList.clear();
                    disk_state_tv.setText(getString(R.string.HuoQuZhong));
                    CPPPPChannelManagement.getInstance().getNvrDiskInfo(mDeviceInfo.UID);
                }
                break;
            case R.id.nvr_timezone_rl:
                Intent mIntent = new Intent();
                mIntent.putExtra("dev_uid", mDeviceInfo.UUID);
                mIntent.setClass(this, NvrTimezoneActivity.class);
                startActivity(mIntent);
                break;
            case R.id.telravio_user_manager_rel:
                Intent mIpcIntent = new Intent();
                Bundle mIpcBundle = new Bundle();
                mIpcBundle.putSerializable("mDeviceInfo", mDeviceInfo);
                mIpcIntent.putExtras(mIpcBundle);
                mIpcIntent.setClass(this, TelravioUserManagermentActivity.class);
                startActivity(mIpcIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a four-option dialog for alarm modes 0 to 3, colours the option matching mAlarmmode,
     * and sends the tapped mode before dismissing.
     */
    private void showAlarmDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(NvrSettingActivity.this).create();
        View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose,
                null);
        mAlertDialog.setView(mView);
        TextView alarmmode_title = (TextView) mView.findViewById(R.id.setting_title_tv);
        TextView alarmmode_quiet = (TextView) mView.findViewById(R.id.options01_tv);
        TextView alarmmode_sound = (TextView) mView.findViewById(R.id.options02_tv);
        TextView alarmmode_vibrate = (TextView) mView.findViewById(R.id.options03_tv);
        TextView alarmmode_vibrate_sound = (TextView) mView.findViewById(R.id.options04_tv);

        alarmmode_title.setText(getString(R.string.ShiJianTongZhi));
        alarmmode_quiet.setText(getString(R.string.TuiSongJingYin));
        alarmmode_quiet.setVisibility(View.VISIBLE);
        alarmmode_sound.setText(getString(R.string.TuiSongLingSheng));
        alarmmode_sound.setVisibility(View.VISIBLE);
        alarmmode_vibrate.setText(getString(R.string.TuiSongZhenDong));
        alarmmode_vibrate.setVisibility(View.VISIBLE);
        alarmmode_vibrate_sound.setText(getString(R.string.ZhenDongHeLingSheng));
        alarmmode_vibrate_sound.setVisibility(View.VISIBLE);

        if (mAlarmmode == 0) {
            alarmmode_quiet.setTextColor(getResources().getColor(R.color.blue_light));
        } else if (mAlarmmode == 1) {
            alarmmode_sound.setTextColor(getResources().getColor(R.color.blue_light));
        } else if (mAlarmmode == 2) {
            alarmmode_vibrate.setTextColor(getResources().getColor(R.color.blue_light));
        } else if (mAlarmmode == 3) {
            alarmmode_vibrate_sound.setTextColor(getResources().getColor(R.color.blue_light));
        }
        alarmmode_quiet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sendChangeAlarm(0);
                mAlertDialog.dismiss();
            }
        });
        alarmmode_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sendChangeAlarm(1);
                mAlertDialog.dismiss();
            }
        });
        alarmmode_vibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sendChangeAlarm(2);
                mAlertDialog.dismiss();
            }
        });
        alarmmode_vibrate_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sendChangeAlarm(3);
                mAlertDialog.dismiss();
            }
        });

        mAlertDialog.show();
    }

    private void sendChangeAlarm(int viedoAlarm) {
        // The spinner stays up until GetAlarmmodecallback dismisses it after the read-back that
        // SetAlarmmodecallback triggers.
        mProgressBar.show();
        CPPPPChannelManagement.getInstance().SetNVRAlarmModeParam(mDeviceInfo.UID, viedoAlarm);
    }

    /**
     * Example: disks [ok, damaged, ok] give abnormalArea "2" and normalArea "1、3", and only disks
     * 1 and 3 add to the space totals.
     */
    private void changeDiskInfo() {
        // 每次按完整的硬盘列表重新统计
        normalArea = "";
        abnormalArea = "";
        tSpace = 0;
        fSpace = 0;
        for (int i = 0; i < mDiskList.size(); i++) {
            NvrDiskInfo tndi = mDiskList.get(i);
            // Damaged disks are listed by position but contribute nothing to total or free space.
            if (tndi.isdIsAbnormal()) {
                if (abnormalArea.equals("")) {
                    abnormalArea = "" + (i + 1);
                } else {
                    abnormalArea += "、" + (i + 1);
                }
            } else {
                if (normalArea.equals("")) {
                    normalArea = "" + (i + 1);
                } else {
                    normalArea += "、" + (i + 1);
                }
                // Each size is divided by 1024 before it is added. A disk reporting 2048 total
                // adds 2 to tSpace, which is then shown with the "G" suffix.
                tSpace += tndi.getTotalSpace() / 1024;
                fSpace += tndi.getFreeSpace() / 1024;
            }
        }
        String areaMsg = "";
        // With both kinds present the message lists damaged areas first, then normal ones. With
        // only normal disks, or an empty list, the last branch runs and shows normalArea (possibly
        // empty) followed by QuZhengChang.
        if (abnormalArea.length() > 0 && normalArea.length() > 0) {
            areaMsg = abnormalArea + getString(R.string.QuSunHuai) + "," + normalArea + getString(R.string.QuZhengChang);
        } else if (abnormalArea.length() > 0) {
            areaMsg = abnormalArea + getString(R.string.QuSunHuai);
        } else if (areaMsg.length() > 0 && normalArea.length() > 0) {
            areaMsg = areaMsg + "," + normalArea + getString(R.string.QuZhengChang);
        } else {
            areaMsg = normalArea + getString(R.string.QuZhengChang);
        }
        disk_state_tv.setText(areaMsg);
        // tSpace and fSpace are doubles, so concatenation prints a decimal point, for example
        // "1.0G/2.0G".
        sdcard_free_size_tv.setText(fSpace + "G/" + tSpace + "G");
    }

    /**
     * 将整型版本号转换为点分格式字符串
     *
     * @param version
     * @return
     */
    private String getVersion(int version) {
        byte[] bytes = new byte[4];
        StringBuffer sb = new StringBuffer();
        bytes[3] = (byte) version;
        bytes[2] = (byte) (version >>> 8);
        bytes[1] = (byte) (version >>> 16);
        bytes[0] = (byte) (version >>> 24);
        // Masking with 0xff prints each byte as 0 to 255, so a byte of 0xC8 appears as 200 and not
        // -56.
        sb.append(bytes[0] & 0xff);
        sb.append('.');
        sb.append(bytes[1] & 0xff);
        sb.append('.');
        sb.append(bytes[2] & 0xff);
        sb.append('.');
        sb.append(bytes[3] & 0xff);
        return sb.toString();
    }

    /**
     * byte 转换成 String.
     *
     * @param raw_text
     * @return
     */
    private static String getString(byte[] raw_text) {
        // A static overload taking bytes; it does not replace Context.getString(int), which the
        // rest of the class uses for resource strings.
        String build = StringUtils.getStringFromByte(raw_text);
        return build;
    }

    /**
     * Lets the user rename the device. The new name is saved only to the local database and the
     * in-memory DeviceInfo; no device request is sent from here.
     */
    private void showNameDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(NvrSettingActivity.this).create();
        View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_name_change,
                null);
        mAlertDialog.setView(mView);
        final EditText camera_name_et = (EditText) mView.findViewById(R.id.camera_name_et);
        TextView name_change_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
        TextView setting_title_tv = (TextView) mView.findViewById(R.id.setting_title_tv);
        TextView name_change_ok = (TextView) mView.findViewById(R.id.name_change_ok);
        if (UIFuntionUtil.showHAICHUI()) {
            setting_title_tv.setText(R.string.XiuGaiJingShiZhuJiMC);
        }

        camera_name_et.setText(mDeviceInfo.nickName);
        name_change_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                // The name is trimmed, so a name of only spaces counts as empty and shows the
                // QingShuRuMingCheng message.
                cameraNewName = camera_name_et.getText().toString().trim();
                if (cameraNewName.length() == 0) {
                    getHelper().showMessage(R.string.QingShuRuMingCheng);
                } else {
                    // The comparison ignores case, so renaming "Nvr" to "NVR" is treated as no
                    // change and nothing is saved.
                    if (!cameraNewName.equalsIgnoreCase(mDeviceInfo.nickName)) {
                        DatabaseManager mDatabaseManager = new DatabaseManager(
                                NvrSettingActivity.this);
                        // All other stored fields are passed back unchanged from mDeviceInfo, with
                        // two empty strings in the third and fourth positions.
                        mDatabaseManager.updateDeviceInfoByDBID(mDeviceInfo.DBID, mDeviceInfo.UID,
                                cameraNewName, "", "", mDeviceInfo.viewAccount,
                                mDeviceInfo.viewPassword, mDeviceInfo.EventNotification,mDeviceInfo.channelIndex,
                                mDeviceInfo.isPublic);
                        mDeviceInfo.nickName = cameraNewName;
                        nike_name_tv.setText(cameraNewName);
                    }
                    mAlertDialog.dismiss();
                }
            }
        });
        name_change_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    /**
     * Collects the old and new passwords, checks them locally and sends the change to the device;
     * the result arrives in CallBack_SetNewPasswordParamCallback.
     */
    private void showPWDDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(NvrSettingActivity.this).create();
        View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_pwd_change,
                null);
        mAlertDialog.setView(mView);
        final EditText camera_old_pwd_et = (EditText) mView.findViewById(R.id.camera_old_pwd_et);
        camera_new_pwd_et = (EditTextDrawable) mView.findViewById(R.id.camera_new_pwd_et);
        TextView name_change_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
        TextView name_change_ok = (TextView) mView.findViewById(R.id.name_change_ok);
        TextView setting_title_tv = (TextView) mView.findViewById(R.id.setting_title_tv);
        if (UIFuntionUtil.showHAICHUI()) {
            setting_title_tv.setText(R.string.XiuGaiJingShiZhuJiMM);
        }
        name_change_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                String cameraOldPwd = camera_old_pwd_et.getText().toString();
                String cameraNewPwd = camera_new_pwd_et.getText().toString();
                // Both fields must be non-empty before any check is made.
                if (camera_old_pwd_et.length() == 0 || cameraNewPwd.length() == 0) {
                    getHelper().showMessage(R.string.QingWanShanXinXi);
                } else {
                    // The old password is checked against the locally stored viewPassword, not
                    // against the device. An identical new password is rejected before any request
                    // is sent.
                    if (!cameraOldPwd.equals(mDeviceInfo.viewPassword)) {
                        showToast(R.string.JiuMiMaShuRuCuoW);
                    } else if (cameraOldPwd.equals(cameraNewPwd)) {
                        showToast(R.string.XinJiuMiMaYiZhi);
                    } else {
                        if (mDeviceInfo != null) {
                            CPPPPChannelManagement.getInstance().SetNewPasswordForNvr(
                                    mDeviceInfo.UID, cameraOldPwd, cameraNewPwd);
                        }
                        // Saved so the callback can apply it, since the callback receives only a
                        // result code.
                        newPassword = cameraNewPwd;
                        mAlertDialog.dismiss();
                        // The spinner stays up until the password callback hides it.
                        mProgressBar.show();
                    }
                }
            }
        });
        name_change_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                mAlertDialog.dismiss();
            }
        });

        // seen
        PasswordUnSeeUtil passwordUnSeeUtil = new PasswordUnSeeUtil(NvrSettingActivity.this,
                camera_new_pwd_et);
        passwordUnSeeUtil.pwdUnSee(R.drawable.guide_connect_step03_icon_seen,
                R.drawable.guide_connect_step03_icon_unseen);
        mAlertDialog.show();
    }

    /******************************** 返回数据的回调 **********************************************/

    @Override
    public void CallBackCameraAdvanceInfo(String jdid, String jmodel, String jvendor, int version, int channel,
                                          int total, int free, int valid, int videoquality, int videoflips, int envmode,
                                          int motionsensitivity, int alarmmode, int recordmode, int audioCodec,
                                          int pirsetting, int irsetting, int speakervolume, int micvolume,
                                          int Xstep_total, int Xstep_pos, int Ystep_total, int Ystep_pos,
                                          int zoomsetting, int nGMTDiff, int osdEnable, int isMotionEnable,
                                          int ir_led_mode, int capability, byte[] preset, String mdwUbootVer,
                                          String mdwEnvVer, String mdwKernelVer, String mdwRootfsVer, String msAppVer,
                                          int fgSupportWatchPreset) {
    }

    @Override
    public void CallBackGetWIFIList(String did, byte[] result, final int len) {
    }

    @Override
    public void CallBack_SetMICParamCallback(String did, int param1, int param2) {
    }

    @Override
    public void CallBack_SetSpeakParamCallback(String did, int param1, int param2) {
    }

    @Override
    public void CallBack_SetTimeZoneParamCallback(String did, int param1, int param2) {
    }

    @Override
    public void CallBack_SetIRParamCallback(String did, int param1, int param2) {
    }

    @Override
    public void CallBack_SetPIRParamCallback(String did, int param1, int param2) {
    }

    @Override
    public void CallBack_SetMotiondetectParamCallback(String did, int param1, int param2) {
    }

    @Override
    public void CallBack_SetAlarmModeParamCallback(String did, int param1, int param2) {
    }

    @Override
    public void CallBack_SetRecordTypeParamCallback(String did, int param1, int param2) {
    }

    @Override
    public void CallBack_SetVideoModeParamCallback(String did, int param1, int param2) {
    }

    @Override
    public void CallBack_SetEnvironmentModeParamCallback(String did, int param1, int param2) {
    }

    @Override
    public void CallBack_SetOSDItemParamCallback(String did, int param1, int param2) {
    }

    /**
     * result 为 0 表示成功
     */
    @Override
    public void CallBack_SetNewPasswordParamCallback(String did, final int result, int param2) {
        // Moves to the UI thread because the body hides the spinner, shows toasts and finishes the
        // activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.hide();
                if (result == 0) {
                    showToast(R.string.ChengGongXiuGaiMiMaQZXDL);
                    // The in-memory DeviceInfo is updated before the database write, so that write
                    // stores the new password.
                    mDeviceInfo.viewPassword = newPassword;
                    DatabaseManager mDatabaseManager = new DatabaseManager(NvrSettingActivity.this);
                    // On success, the device's account is stored together with the new password.
                    mDatabaseManager.updateDeviceInfoByDBID(mDeviceInfo.DBID, mDeviceInfo.UID,
                            mDeviceInfo.nickName, "", "", mDeviceInfo.viewAccount, mDeviceInfo.viewPassword,
                            mDeviceInfo.EventNotification,mDeviceInfo.channelIndex,
                            mDeviceInfo.isPublic);
                    // After 500 ms the device is marked offline, the screen closes and the
                    // connection is stopped, so the session opened with the old password is not
                    // kept.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String string = getHelper().getString(R.string.LiXian);
                            mDeviceInfo.Status = string;
                            mDeviceInfo.online = false;
                            mDeviceInfo.offline = true;
                            mDeviceInfo.lineing = false;
                            finish();
                            CPPPPChannelManagement.getInstance().StopPPPP(mDeviceInfo.UID);
                        }
                    }, 500);
                } else {
                    showToast(R.string.XiuGaiMiMaShiBaiQZS);
                }
            }
        });

    }

    @Override
    public void CallBack_SetWifiParamCallback(String did, int result, int var) {
    }

    @Override
    public void CallBack_SetFormatSDParamCallback(String did, int result, int var) {
    }

    @Override
    public void CallBack_SetIRLedParamCallback(String did, int result, int var) {
    }

    @Override
    public void CallBack_GetRecordTimeWeekResult(String did, byte[] bt, int length) {
    }

    @Override
    public void callBack433Data(String did, byte[] callback433data, int cmdtype,
                                int EditCmd, int AllCounts, int saveIndex, int EndFlag, int len, int result) {
    }

    @Override
    public void CallBack_ProcessEventSensorReport(String did, byte[] callbackdata, int cmdtype,
                                                  int Eventtype, int t_of_day_sec, int EndFlag, int len,
                                                  int result, int chn) {
    }

    @Override
    public void callBack_PushEventData(String did, byte[] callbackdata, int cmdtype,
                                       int Eventtype, int t_of_day_sec, int alarmmode, int EndFlag, int len,
                                       int result, int chn) {
    }

    @Override
    public void CallBack_SetSensorAddPreset(boolean isAddSuccess) {
    }

    @Override
    public void CallBack_DelSensorToPreset(boolean isDelSuccess) {
    }

    @Override
    public void CallBack_CameraCapabilityInfo(String did, String jcDevType, String jcProvider,

                                              int fgSupportPir, int fgSupportRF, int fgSupportMotor,
                                              int fgSupportAudioDuplex, int fgSupportBt, int fgIrLedUseArrayLed,
                                              int fgUseAudioAmpSw, int fgIrcutLineInverse, int fgIrcutDrvUseAmp,
                                              int fgIrcutDetectInverse, int fgDsaCtrlMotor, int fgNoGlobalDefense,
                                              int fgUseDsa, int fgUartRecvEn, int fgUserSettingAr0130Type,
                                              int fgCmosResetDirNormal, int fgSupportZibeeMode, int fgConnWifiUseNl80211,
                                              int fgDefaultEncodeModeIsNTSC, int fgSupportPreset, int fgSupportUpg,
                                              int fgSupportSetMotorTimer, int fgSupportTimerRf, int fgSupportAfsk, int bVer,
                                              int newAttributes, int fgSupportAudioIn) {
    }

    @Override
    public void CallBack_Get_Updatefileinfo(String did, UpdateType mUpdateType) {
        // Stores the answer and clears the duplicate-request guard before checkUpdateFile reads
        // it.
        this.mUpdateType = mUpdateType;
        isGetUpdateDataFormClick = false;
        checkUpdateFile();
    }

    private void checkUpdateFile() {
        // Continues only when getRunningActivityName returns true for this class's simple name;
        // otherwise the answer is kept and no UI is shown.
        if (MainCameraFragment.getRunningActivityName(NvrSettingActivity.this.getClass().getSimpleName())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.hide();
                    // If an update exists, showUpdateDialo takes over and dismisses the loading
                    // dialog itself; otherwise the dialog is closed here and a toast is shown.
                    if (mUpdateType.isHaveNew()) {
                        showUpdateDialo(mUpdateType);
                    } else {
                        dialog.dismiss();
                        showToast(getHelper().getString(R.string.DangQianYiShiZuiXinBB));
                    }
                }
            });
        }
    }

    /**
     * Confirm dialog for the firmware update. Confirming starts the timed check sequence on
     * checkHandler and opens the progress dialog.
     */
    private void showUpdateDialo(UpdateType mUpdateType) {
        dialog.dismiss();
        firmWareVersionName = mUpdateType.getVersionMsg();
        final AlertDialog mAlertDialog = new AlertDialog.Builder(NvrSettingActivity.this,
                R.style.Theme_Transparent).create();
        View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.dialog_update_netgate, null);
        mAlertDialog.setView(mView);
        TextView sys_show_tv = (TextView) mView.findViewById(R.id.sys_show_tv);
        sys_show_tv.setText(getText(R.string.QueRenDuiSheBei) + mDeviceInfo.nickName
                + getText(R.string.JinXingGuJianShengJiXBBNRW) + firmWareVersionName);
        final TextView name_change_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
        TextView name_change_ok = (TextView) mView.findViewById(R.id.name_change_ok);
        name_change_ok.setText(getString(R.string.QueDing));
        name_change_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the update command, then schedules the first status check 30 seconds
                // later, giving the device time to begin updating.
                CPPPPChannelManagement.getInstance().setNvrUpdatefileinfo(mDeviceInfo.UID);
                checkHandler.sendEmptyMessageDelayed(100, 30 * 1000);

                mAlertDialog.dismiss();
                showUpdateProgressDialog();
            }
        });
        name_change_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0x7b (123) from a child screen is passed on to this screen's caller, and
        // this screen closes too.
        if (resultCode == 0x7b) {
            setResult(0x7b);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending checkHandler messages (the 100 poll and the 104 progress tick), so they
        // cannot touch dialogs after the activity is destroyed.
        checkHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void getWifiState(String ssid, int quality1, int quality2) {
    }

    /**
     * 启动设备登陆线程
     */
    public void StartPPPP(String nickname, String did, String user, String pwd) {
        // Takes the first three characters of the UID; a UID shorter than three characters throws
        // StringIndexOutOfBoundsException here.
        String serTag = did.substring(0, 3);
        // A prefix match only writes a log line; the same server string is passed below whatever
        // the prefix.
        if (serTag.equalsIgnoreCase("XTS") || serTag.equalsIgnoreCase("XIP") || serTag.equalsIgnoreCase("UID")
                || serTag.equalsIgnoreCase("SID") || serTag.equalsIgnoreCase("AID") || serTag.equalsIgnoreCase("MGW")
                || serTag.equalsIgnoreCase("XDB") || serTag.equalsIgnoreCase("PCS")) {
            LogHelper.d("server", "server-\u01bd\u0328LNK");
        }
        String server = "PFLXPHPGLKASSULNHUPELQPCEEHXEPEHIHLRIAAOLOARIBSQSTLPHZPAHYEJLUERPDLMLNLKEIHWEGHUHXIEEOEEEHELEK-$$";
        LogHelper.d("test", "server:" + serTag);
        String s;
        if (pwd.length() >= 12) {
            s = pwd.substring(0, 11);
        } else {
            s = pwd;
        }
        // Passed with the server string as the last argument.
        CPPPPChannelManagement.getInstance().StartPPPP(nickname, did, user, s, server);
    }

    /**
     * Closes the progress dialog if one exists and shows a one-button result dialog. Success text
     * is the default and is replaced on failure.
     */
    private void showUpdatedResult(boolean isSuccess) {
        if (null != mUpdateProgressDialog) {
            mUpdateProgressDialog.dismiss();
        }
        String titleStr = getString(R.string.ShengJiChengGong);
        String contentStr = getString(R.string.SheBei) + mDeviceInfo.nickName + " "
                + getString(R.string.ShengJiChengGongXinBanBNRW) + firmWareVersionName;
        final AlertDialog mUpdatedResultDialog = new AlertDialog.Builder(NvrSettingActivity.this,
                R.style.Theme_Transparent).create();
        View mUpdatedResultView = mUpdatedResultDialog.getLayoutInflater().inflate(
                R.layout.dialog_addscenario_commit_, null);
        mUpdatedResultDialog.setView(mUpdatedResultView);
        TextView mUpdatedResultTitle_tv = (TextView) mUpdatedResultView
                .findViewById(R.id.sys_title_tv);
        TextView mUpdatedResultContent_tv = (TextView) mUpdatedResultView
                .findViewById(R.id.sys_show_tv);
        // On failure the title turns red and the content omits the version name.
        if (!isSuccess) {
            titleStr = getString(R.string.ShengJiShiBai);
            mUpdatedResultTitle_tv.setTextColor(getResources().getColor(R.color.red));
            contentStr = getString(R.string.SheBei) + mDeviceInfo.nickName
                    + getString(R.string.ShengJiShiBaiQingShaoHZS);
        }
        mUpdatedResultTitle_tv.setText(titleStr);
        mUpdatedResultContent_tv.setText(contentStr);
        mUpdatedResultContent_tv.setSingleLine(false);
        mUpdatedResultContent_tv.setGravity(Gravity.NO_GRAVITY);
        // The separator and cancel button are hidden, so only the confirm button remains.
        mUpdatedResultView.findViewById(R.id.separator).setVisibility(View.GONE);
        TextView name_change_cancel = (TextView) mUpdatedResultView
                .findViewById(R.id.name_change_cancel);
        name_change_cancel.setVisibility(View.GONE);
        TextView name_change_ok = (TextView) mUpdatedResultView.findViewById(R.id.name_change_ok);
        name_change_ok.setText(getString(R.string.QueDing));
        name_change_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUpdatedResultDialog.dismiss();
            }
        });
        mUpdatedResultDialog.show();
    }

    /**
     * Drives the update sequence. 100 polls for the device after an update, 101 and 102 report
     * failure, 103 reports success, 104 advances the fake progress, and 200 shows the new-version
     * tip icon.
     */
    @SuppressLint("HandlerLeak")
    private Handler checkHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                // Once the device is online, polling stops and the last update state is requested;
                // the answer comes back through getNetGateLastUpdateState in initData.
                if (mDeviceInfo.online) {
                    this.removeMessages(100);
                    checkCount = 0;
                    CPPPPChannelManagement.getInstance().getLastUpdateState(mDeviceInfo.UID, 0);
                } else {
                    // Up to 50 retries, 2 seconds apart, each restarting the connection. The
                    // device therefore gets about 100 seconds after the initial 30-second wait to
                    // come back online.
                    if (checkCount < 50) {
                        this.sendEmptyMessageDelayed(100, 2000);
                        checkCount++;
                        CPPPPChannelManagement.getInstance().StopPPPP(mDeviceInfo.UID);
                        StartPPPP(mDeviceInfo.nickName, mDeviceInfo.UID, mDeviceInfo.viewAccount,
                                mDeviceInfo.viewPassword);
                    } else {
                        // After 50 failed attempts, polling and the progress tick are cancelled
                        // and failure is shown.
                        this.removeMessages(100);
                        this.removeMessages(104);
                        showUpdatedResult(false);
                        checkCount = 0;
                    }
                }
            } else if (msg.what == 101) {
                // Request failure from the update-state callback: stop the progress tick and
                // report failure.
                this.removeMessages(104);
                showUpdatedResult(false);
            } else if (msg.what == 102) {
                showUpdatedResult(false);
                this.removeMessages(104);
            } else if (msg.what == 103) {
                // 125 equals the bar's maximum, so the bar is shown full and the text reads 100%.
                progressValue = 125;
                configure_pb.setProgress(progressValue);
                configure_tv.setText("100%");
                this.removeMessages(104);
                showUpdatedResult(true);
                // After success the device info is requested again, with 0 as the second argument.
                CPPPPChannelManagement.getInstance().PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID, 0);
            } else if (msg.what == 104) {
                Random rand = new Random();
                // Adds 0, 1 or 2 each tick. Example: at 97, adding 2 gives 99, which fails the
                // check below, so the bar stays at 97 and ticking stops.
                int point = rand.nextInt(3);
                progressValue += point;
                // Ticking stops below 99, so the simulated bar cannot show completion before
                // message 103 arrives.
                if (progressValue < 99) {
                    configure_pb.setProgress(progressValue);
                    configure_tv.setText(progressValue + "%");
                    this.sendEmptyMessageDelayed(104, 2000);
                }
            } else if (msg.what == 200) {
                have_new_tip_iv.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Simulated update progress, reset to 0 by showUpdateProgressDialog and set to 125 on success.
     */
    private int progressValue = 0;
    private ProgressBar configure_pb;
    private TextView configure_tv;
    private AlertDialog mUpdateProgressDialog;

    /**
     * Opens a non-dismissable progress dialog and starts the 2-second tick. The fields above are
     * bound here and are used by checkHandler messages 103 and 104.
     */
    private void showUpdateProgressDialog() {
        progressValue = 0;
        mUpdateProgressDialog = new AlertDialog.Builder(NvrSettingActivity.this,
                R.style.Theme_Transparent).create();
        View mUpdateProgressView = mUpdateProgressDialog.getLayoutInflater().inflate(
                R.layout.dialog_progress_value, null);
        mUpdateProgressDialog.setView(mUpdateProgressView);
        configure_pb = (ProgressBar) mUpdateProgressView.findViewById(R.id.configure_pb);
        configure_tv = (TextView) mUpdateProgressView.findViewById(R.id.configure_tv);
        // The maximum of 125 matches the value message 103 sets for completion.
        configure_pb.setMax(125);
        configure_tv.setText("0%");
        // Touches outside cannot close it; only showUpdatedResult dismisses it.
        mUpdateProgressDialog.setCanceledOnTouchOutside(false);
        mUpdateProgressDialog.show();
        checkHandler.sendEmptyMessageDelayed(104, 2000);
    }

    @Override
    public void getNvrDeviceInfoCallback(String bootVer, String kernelVer, String rootfsVer,
                                         String appVer, String manufacturer, String productModel,
                                         String ip, byte[] bt) {
        // Copies every reported value into fields that message 817 applies to the views; this also
        // marks device info as received for onClick.
        device_model = productModel;
        vender = manufacturer;
        dwUbootVer = bootVer;
        dwEnvVer = manufacturer;
        dwKernelVer = kernelVer;
        dwRootfsVer = rootfsVer;
        sAppVer = appVer;

        isGetSuccess = true;
        ipAdd = ip;
        // Raw bytes stored as they arrive.
        recordtime = bt;

        // Widgets are not touched here; message 817 applies the values on the handler's thread.
        handler.sendEmptyMessage(817);

    }

    private byte[] recordtime;

    @Override
    public void callBackIpcAllConfiguration(boolean isConfigurationSuccess) {
    }

    @Override
    public void callBackGetNvrDiskInfo(NvrDiskInfo ndi) {
        // Each non-null call adds one disk and refreshes the summary. A null marks the fetch as
        // failed, which re-enables the disk row retry.
        if (ndi != null) {
            mDiskList.add(ndi);
            handler.sendEmptyMessage(102);
        } else {
            handler.sendEmptyMessage(103);
        }
    }
}
