/*
 * Lets the user share a smart lock by naming a new user, requesting a temporary authorization code
 * for the device, and showing that code as a QR image with a 60-second countdown. The confirm
 * click sends the request through CPPPPIPCChannelManagement. The answer arrives on the callback
 * registered with UserInfoCallbackManager, which switches views, draws the QR image and starts the
 * timer. Later timeout, scan and superseded-code events are passed to mHandler as message codes
 * and end in changeUi. The callback is registered in initData when the device is known and again
 * in onResume(DeviceInfo), and it is cleared in onPause.
 */
package com.sylato;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.push.UserInfoCallbackManager;
import com.baidu.push.UserInfoInterface;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.SmartHomeUserInfo;
import com.sylato.bean.tempUser;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;

import java.util.Hashtable;

/**
 * 智能门锁生成二维码
 */

public class SmartLockShareUserScanQRCodeActivity extends BaseActivity implements View.OnClickListener {
    private TextView comfirm_tv;//确定
    private EditText smartlock_name_edit;//设备名字
    private DeviceInfo mDeviceInfo;
    private String dev_uid, deviceName;
    private LinearLayout scan_qr_code_ll, input_name_ll;
    private ImageView invitation_code_iv;//二维码
    private TextView bottom_tv, overdue_tip_tv;//时间
    /**
     * Requested encoding size in pixels; the bitmap actually shown is smaller because
     * createQRImage crops away the white margin.
     */
    private int QR_WIDTH = 646, QR_HEIGHT = 646;// 二维码图片大小
    /**
     * Countdown length in seconds. time holds the seconds left and is reset to this value each
     * time a new code arrives.
     */
    private int initTime = 60;
    /**
     * Written by computationTime from time on every call.
     */
    private int minutes = 0;
    private int seconds = 0;
    private int time = initTime;
    /**
     * Singleton holding one callback slot: setCallback replaces whatever is there, and onPause
     * empties it.
     */
    private UserInfoCallbackManager mUserInfoCallbackManager = UserInfoCallbackManager.getInstance();
    private Bitmap qrCodeImage = null; //二维码图片
    private LinearLayout timing_prompt_ll;
    private boolean isGetVerificationCodeSuccess = false;
    private boolean isGetUserSuccess = false;
    private ImageView left_iv;
    /**
     * Text shown in overdue_tip_tv while the countdown is hidden. The handler cases overwrite it,
     * but the timer only fills in the expiry text when it is still empty.
     */
    private String tip = "";
    /**
     * Chooses which branch changeUi takes: countdown visible, or tip text plus placeholder image.
     */
    private boolean isShowTime;
    private String gatewayNewName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartlock_share_qr_code);
        dev_uid = getIntent().getStringExtra("dev_uid");
        deviceName = getIntent().getStringExtra("deviceName");
        // Looks the device up by the uid passed in the intent; a null result leads to the toast in
        // initData.
        mDeviceInfo = MainCameraFragment.getexistDevice(dev_uid);
        initData();
        initView();
    }

    private void initData() {
        // With no device, only a toast is shown and no callback is registered here.
        if (mDeviceInfo == null) {
            ToastUtils.showShort(this, R.string.QingLianJieDaoSheBei);
        } else {
            setCallback();
        }
    }

    /**
     * 初始化View
     */
    public void initView() {
        findViewById(R.id.title_line).setVisibility(View.GONE);
        left_iv = (ImageView) findViewById(R.id.back);
        left_iv.setImageResource(R.drawable.selector_back_img);
        left_iv.setVisibility(View.VISIBLE);
        findViewById(R.id.left_ll).setOnClickListener(this);
        ((TextView) findViewById(com.danale.sdk.R.id.title)).setText(getString(R.string.FenXiangGuanLi));
        smartlock_name_edit = (EditText) findViewById(R.id.smartlock_name_edit);
        comfirm_tv = (TextView) findViewById(R.id.comfirm_tv);
        input_name_ll = (LinearLayout) findViewById(R.id.input_name_ll);
        scan_qr_code_ll = (LinearLayout) findViewById(R.id.scan_qr_code_ll);
        invitation_code_iv = (ImageView) findViewById(R.id.invitation_code_iv);
        overdue_tip_tv = (TextView) findViewById(R.id.overdue_tip_tv);
        bottom_tv = (TextView) findViewById(R.id.bottom_tv);
        // time starts at initTime, so the label first reads 01:00.
        bottom_tv.setText(computationTime());
        timing_prompt_ll = (LinearLayout) findViewById(R.id.timing_prompt_ll);

        comfirm_tv.setOnClickListener(this);
    }


    public void createQRImage(String url) {
        try {
            // 判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                invitation_code_iv.setVisibility(View.GONE);
                return;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // UTF-8 so that a non-ASCII device name in the payload encodes correctly.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // The rectangle is {left, top, width, height} of the set modules. The copy below
            // shifts it to the origin, dropping the quiet zone. For example, rec {40, 40, 566,
            // 566} gives a 567 by 567 matrix.
            int[] rec = bitMatrix.getEnclosingRectangle();
            int resWidth = rec[2] + 1;
            int resHeight = rec[3] + 1;
            BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
            resMatrix.clear();
            for (int i = 0; i < resWidth; i++) {
                for (int j = 0; j < resHeight; j++) {
                    if (bitMatrix.get(i + rec[0], j + rec[1])) {
                        resMatrix.set(i, j);
                    }
                }
            }
            int width = resMatrix.getWidth();
            int height = resMatrix.getHeight();
            // Row-major ARGB buffer indexed y*width+x: opaque black for set modules, opaque white
            // otherwise.
            int[] pixels = new int[width * height];
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < height; x++) {
                    if (resMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else
                        pixels[y * width + x] = 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            invitation_code_iv.setImageBitmap(bitmap);
            qrCodeImage = bitmap;
            invitation_code_iv.setVisibility(View.VISIBLE);

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void setCallback() {
        // Only temporaryAuthenticationCode and the three status callbacks at the end act; the
        // others are empty.
        mUserInfoCallbackManager.setmCallback(new UserInfoInterface() {
            @Override
            public void createUserback(boolean issucceed) {

            }

            @Override
            public void createTempUserback(tempUser tempUserInfo) {

            }

            @Override
            public void delUserback(boolean issucceed) {

            }

            @Override
            public void editUserback(boolean issucceed) {

            }

            @Override
            public void getUserListback(SmartHomeUserInfo userListitem, boolean isEnd) {

            }

            @Override
            public void applyforLoginback(boolean issucceed) {

            }

            @Override
            public void applyforLoginbackSHUI(final SmartHomeUserInfo mSmartHomeUserInfo) {

            }

            @Override
            public void exitUser(boolean isExitSuccess) {

            }

            @Override
            public void temporaryAuthenticationCode(String code, final int ret) {
                // The views are changed on the UI thread, so the result is posted with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ret >= 0) {//分享成功
                            input_name_ll.setVisibility(View.GONE);
                            scan_qr_code_ll.setVisibility(View.VISIBLE);
                            // Fields are joined with hyphens. For example, uid U1, code " 123 "
                            // and name Lock give jyPrefix-U1-123-Lock.
                            createQRImage("jyPrefix-" + dev_uid + "-" + code.trim() + "-" + deviceName);
                            // The countdown restarts from initTime, and the first tick one second
                            // later shows 00:59.
                            time = initTime;
                            bottom_tv.setText(computationTime());
                            isGetVerificationCodeSuccess = true;
                            isShowTime = true;
                            mHandler.postDelayed(mTimeRunnable, 1000);
                            changeUi();
                        } else if (ret == -213) {//超出最大可添加的用户
                            ToastUtils.showShort(SmartLockShareUserScanQRCodeActivity.this, R.string.RenShuYiMan);
                        } else {//获取临时密码失败
                            ToastUtils.showShort(SmartLockShareUserScanQRCodeActivity.this, R.string.ShenQingShiBai);
                        }

                    }
                });

            }

            @Override
            public void applyforLoginback(tempUser tempUserInfo, boolean isSuccess) {

            }


            @Override
            public void qrCodeTimeOut(boolean isSuccess) {
                //二维码超时未扫描
                mHandler.sendEmptyMessage(991);
            }

            @Override
            public void newUserLoginSuccess() {
                //新用户扫描临时二维码请求登录成功，会回调该方法
                mHandler.sendEmptyMessage(992);
            }

            @Override
            public void applicationCovered() {
                //生成临时授权二维码，不在有效时间内，再次点击立即申请二维码，之前的临时密码失效，原来的二维码失效
                mHandler.sendEmptyMessage(993);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the queued countdown runnable and any pending messages so that none of them runs
        // after destroy.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops events from reaching this screen while it is paused; onResume(DeviceInfo)
        // registers the callback again.
        mUserInfoCallbackManager.setmCallback(null);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 991 means the code timed out unscanned, 992 means a new user scanned it and logged
            // in, and 993 means a newer request replaced it. 98 only shows the photo-saved toast.
            switch (msg.what) {
                case 991:
                    //二维码超时未扫描
                    tip = getString(R.string.GaiYaoQingMaYiChaoSQSX);
                    //时间暂停
                    mHandler.removeCallbacks(mTimeRunnable);
                    // Only the counter is zeroed; bottom_tv is not refreshed, so it keeps its last
                    // shown value.
                    time = 0;
                    isShowTime = false;
                    isGetVerificationCodeSuccess = false;
                    changeUi();
                    break;
                case 992:
                    //新用户扫描临时二维码请求登录成功，会回调该方法
                    tip = getString(R.string.YiYouYongHuSaoMaCG);
                    time = 0;
                    isShowTime = false;
                    //时间暂停
                    mHandler.removeCallbacks(mTimeRunnable);
                    changeUi();
                    // Returns result code 1 to the caller and closes the screen after a successful
                    // scan.
                    setResult(1);
                    finish();
                    break;

                case 993:
                    //生成临时授权二维码，不在有效时间内，再次点击立即申请二维码，之前的临时密码失效，原来的二维码失效
                    tip = getString(R.string.GaiYaoQingMaYiBeiQTYQMFG);
                    time = 0;
                    isShowTime = false;
                    isGetVerificationCodeSuccess = false;
                    changeUi();
                    break;
                case 98:
                    ToastUtils.showShort(SmartLockShareUserScanQRCodeActivity.this, getText(R.string.ZhaoPianYiBaoCunDaoWDXC));
                    break;

            }

        }
    };

    /**
     * Shows either the countdown row or the tip text. In the tip case it also replaces the QR
     * image with a placeholder so the stale code is no longer shown.
     */
    private void changeUi() {
        if (isShowTime) {
            timing_prompt_ll.setVisibility(View.VISIBLE);
            overdue_tip_tv.setVisibility(View.GONE);
        } else {
            timing_prompt_ll.setVisibility(View.GONE);
            overdue_tip_tv.setText(tip);
            overdue_tip_tv.setVisibility(View.VISIBLE);
            invitation_code_iv.setImageResource(R.drawable.setting_pics_code_default);
        }
    }


    /**
     * Ticks once per second on mHandler. It reposts itself until time reaches zero, then hides the
     * countdown.
     */
    Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            time--;
            bottom_tv.setText(computationTime());
            // Stops only on exactly zero. Otherwise it reschedules itself one second later.
            if (time == 0) {
                // A tip already set by a handler case is kept; otherwise the timeout text is used.
                if (tip.equals("")) {
                    tip = getString(R.string.GaiYaoQingMaYiChaoSQSX);
                }
                mHandler.removeCallbacks(mTimeRunnable);
                isShowTime = false;
                isGetVerificationCodeSuccess = false;
                changeUi();
            } else {
                mHandler.postDelayed(this, 1000);
            }

        }
    };

    /**
     * BaseActivity's resume hook with a device argument; it registers the result callback again
     * after onPause cleared it.
     */
    @Override
    protected void onResume(DeviceInfo mDevice) {
        super.onResume(mDevice);
        setCallback();
    }


    /**
     * Formats time as zero-padded mm:ss. 60 gives 01:00, 9 gives 00:09 and 754 gives 12:34.
     */
    private String computationTime() {
        String nowTime;
        minutes = time / 60;
        seconds = time - minutes * 60;
        if (minutes < 10) {
            nowTime = "0" + minutes;
        } else {
            nowTime = minutes + "";
        }
        if (seconds < 10) {
            nowTime += ":" + "0" + seconds;
        } else {
            nowTime += ":" + seconds;
        }
        return nowTime;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comfirm_tv:
                // The trimmed input is sent as the new user's name.
                gatewayNewName = smartlock_name_edit.getText().toString().trim();
                if (gatewayNewName.length() == 0 || StringUtils.isEmpty(gatewayNewName)) {
                    getHelper().showMessage(R.string.QingShuRuMingCheng);
                } else {
                    // The limit counts encoded bytes, not characters. With UTF-8, ten Chinese
                    // characters (30 bytes) pass and eleven (33 bytes) are rejected.
                    if(gatewayNewName.getBytes().length >= 32){
                        getHelper().showMessage(R.string.MingZiGuoZhangQingZhongXSR);
                        return;
                    }
                    //获取临时授权二维码
                    CPPPPIPCChannelManagement.getInstance().createTempUserNew(dev_uid, new SmartHomeUserInfo(gatewayNewName, ""));
                }
                break;
            // The back area just closes the screen.
            case R.id.left_ll:
                finish();
                break;
        }
    }


}
