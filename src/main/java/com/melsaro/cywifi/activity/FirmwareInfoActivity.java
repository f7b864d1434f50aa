/*
 * Shows a device's current firmware version, asks the platform whether newer firmware exists, and
 * drives an over-the-air upgrade from a button press to a final success or failure state. onCreate
 * reads the device and firmware beans from the launching intent, fills the version text, runs the
 * update check, then wires the button and a platform message subscription. A press sends a
 * devUpgrade command through MsgUtil and arms a 60-second timeout on the handler. Progress reports
 * arrive both through a registered broadcast receiver and through the SDK message callback, and
 * both apply the same upgradeState handling to the same views. The shared flag mUpdateSuccess
 * tells the timeout whether the retry prompt is still needed.
 */
package com.melsaro.cywifi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melsaro.cywifi.R;
import com.melsaro.cywifi.bean.CheckFwUpdateListener;
import com.melsaro.cywifi.bean.DataReceiverListener;
import com.melsaro.cywifi.bean.DeviceBean;
import com.melsaro.cywifi.bean.FirmwareBean;
import com.melsaro.cywifi.bean.event.UpdateFirmwareVersion;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.util.MsgUtil;
import com.melsaro.cywifi.util.SharedPrefUtil;
import com.melsaro.cywifi.util.UIUtil;
import com.melsaro.cywifi.widget.TitleBar;

import me.welvelor.sdk.Hekr;
import me.welvelor.sdk.dispatcher.IMessageFilter;
import me.welvelor.sdk.inter.HekrMsgCallback;
import me.welvelor.sdk.utils.ErrorCodeUtil;
import me.welvelor.sdk.utils.ProtocolFilterUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareInfoActivity extends BaseActivity {
    private TitleBar vTitlebar;
    private TextView vVersion;
    private TextView vState;
    private Button vUpdate;
    /**
     * Taken from the intent; supplies URL, md5, type, version and size for the upgrade command.
     * The update check's result is not stored here.
     */
    private FirmwareBean mFirmwareBean;
    private DeviceBean mDevice;
    private ContentLoadingProgressBar vProgressBar;
    private MsgBroadReceiver msgBroadReceiver;
    /**
     * Latest bin type from the update check, sent in the UpdateFirmwareVersion event; stays null
     * when the check returns an empty type.
     */
    private String mDeviceBinType;
    private String mDeviceBinVersion;
    /**
     * Display text applied to vVersion once the upgrade completes, e.g. "2.0(B)".
     */
    private String newVersion;
    /**
     * Set once a success report arrives; the timeout handler reads it to decide whether to show
     * the retry prompt.
     */
    private boolean mUpdateSuccess;
    /**
     * Kept so onDestroy can unregister the same filter instance it registered.
     */
    private IMessageFilter mMessageFilter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_info);

        // The receiver is registered before mDevice is read, but its onReceive runs on the main
        // thread only after onCreate returns, so mDevice is set by then.
        createBroadcast();
        initIntent();
        initView();
        // init must follow initIntent and initView because it reads mDevice and writes vVersion.
        init();
        initListener();
    }

    private void initIntent() {
        mDevice = (DeviceBean) getIntent().getSerializableExtra("device");
        mFirmwareBean = (FirmwareBean) getIntent().getSerializableExtra("firmware");
    }

    private void initView() {
        vTitlebar = findView(R.id.title_bar);
        vVersion = findView(R.id.version);
        vState = findView(R.id.state);
        vUpdate = findView(R.id.update);
        vProgressBar = findView(R.id.progressbar);
    }

    // Fires when the upgrade has not finished in time and lets the user retry
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A failure report (states 2 to 4) does not remove the pending message, so the retry
            // toast can still appear after such a report.
            if (!mUpdateSuccess) {
                vProgressBar.setVisibility(View.GONE);
                vState.setVisibility(View.GONE);
                vUpdate.setVisibility(View.VISIBLE);
                UIUtil.showShortMessage(R.string.firmware_version_update_again);
            }
        }
    };

    /**
     * Builds the template handed to ProtocolFilterUtil.dictMatch for incoming messages: action
     * devSend with params keyed by this device's devTid plus the two upgrade fields. It is rebuilt
     * on each call so it always uses the current mDevice.
     */
    private JSONObject getReceiveCommand() throws JSONException {
        final JSONObject receiveDevUpgradeObject = new JSONObject();
        final JSONObject receiveParams = new JSONObject();
        receiveParams.put("devTid", mDevice.getDevTid());
        receiveParams.put("upgradeProgress", null);
        receiveParams.put("upgradeState", null);
        receiveDevUpgradeObject.put("action", "devSend");
        receiveDevUpgradeObject.put("params", receiveParams);
        return receiveDevUpgradeObject;
    }

    private void initListener() {
        vTitlebar.setBackViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending timeout so it cannot fire after the screen closes.
                handler.removeMessages(0);
                finish();
            }
        });

        vUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline devices only get a toast; no command is sent and no timeout is armed.
                if (mDevice.isOnline()) {
                    if (mDevice != null && mFirmwareBean != null) {
                        final JSONObject devUpgradeObject = new JSONObject();
                        final JSONObject params = new JSONObject();
                        try {
                            params.put("devTid", mDevice.getDevTid());
                            params.put("ctrlKey", mDevice.getCtrlKey());
                            params.put("binUrl", mFirmwareBean.getBinUrl());
                            params.put("md5", mFirmwareBean.getMd5());
                            params.put("binType", mFirmwareBean.getLatestBinType());
                            params.put("binVer", mFirmwareBean.getLatestBinVer());
                            params.put("size", mFirmwareBean.getSize());
                            devUpgradeObject.put("action", "devUpgrade");
                            devUpgradeObject.put("params", params);
                            // The progress bar is not shown here; it appears only once sendCommand
                            // sees a matching devUpgradeResp.
                            sendCommand(devUpgradeObject);
                            // 6 * 10 * 1000 = 60000 ms, so the retry prompt appears one minute
                            // after sending if no success report has arrived.
                            handler.sendEmptyMessageDelayed(0, 6 * 10 * 1000);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    UIUtil.showShortMessage(R.string.cywifi_device_offline);
                }
            }
        });
        // Registers a filter and callback with the SDK client; onDestroy removes the same filter.
        Hekr.getHekrClient().receiveMessage(mMessageFilter = new IMessageFilter() {
            @Override
            public boolean doFilter(String in) {
                // Here you need to return true or false, whether the upcoming data is the data you want
                if (!TextUtils.isEmpty(in)) {
                    try {
                        final JSONObject jsonObject = new JSONObject((String) in);
                        // A JSONException from building the template or parsing the input falls
                        // through to the final return.
                        final JSONObject keyObjects = FirmwareInfoActivity.this.getReceiveCommand();
                        return ProtocolFilterUtil.dictMatch(keyObjects, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Empty or unparseable input is accepted, so it reaches onReceived, which then
                // discards it through its own checks.
                return true;
            }
        }, new HekrMsgCallback() {
            @Override
            public void onReceived(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    try {
                        final JSONObject params = new JSONObject(msg).getJSONObject("params");
                        if (params != null) {
                            // Reports for other devices are ignored; a report whose params lack a
                            // data object throws and is caught below.
                            if (params.has("devTid") && TextUtils.equals(mDevice.getDevTid(), params.getString("devTid"))) {
                                final JSONObject backDevUpgradeStatus = params.getJSONObject("data");
                                if (backDevUpgradeStatus.has("upgradeState")) {
                                    final int upgradeState = backDevUpgradeStatus.getInt("upgradeState");
                                    // State 0 means finished, 1 carries progress, and 2, 3 and 4
                                    // are check, timeout and connect failures that restore the
                                    // update button. Any other value changes nothing.
                                    switch (upgradeState) {
                                        case 0:
                                            // Passes the version and type learned from the update
                                            // check to other screens; posted before the views
                                            // change.
                                            EventBus.getDefault().post(new UpdateFirmwareVersion(mDeviceBinVersion, mDeviceBinType));
                                            handler.removeMessages(0);
                                            mUpdateSuccess = true;
                                            UIUtil.showShortMessage(R.string.firmware_update_success);
                                            vProgressBar.setVisibility(View.GONE);
                                            vState.setVisibility(View.VISIBLE);
                                            vState.setText(R.string.firmware_version_state_updated);
                                            vUpdate.setVisibility(View.GONE);
                                            vVersion.setText(newVersion);
                                            break;
                                        case 1:
                                            if (backDevUpgradeStatus.has("upgradeProgress")) {
                                                final int upgradeProgress = backDevUpgradeStatus.getInt("upgradeProgress");
                                                // A progress of 100 or more counts as done and
                                                // updates the same views as state 0, but posts no
                                                // event and shows no toast.
                                                if (upgradeProgress >= 100) {
                                                    handler.removeMessages(0);
                                                    mUpdateSuccess = true;
                                                    vProgressBar.setVisibility(View.GONE);
                                                    vState.setVisibility(View.VISIBLE);
                                                    vState.setText(R.string.firmware_version_state_updated);
                                                    vUpdate.setVisibility(View.GONE);
                                                    vVersion.setText(newVersion);
                                                }
                                            }
                                            break;
                                        case 2:
                                            UIUtil.showShortMessage(R.string.firmware_update_check_fail);
                                            vProgressBar.setVisibility(View.GONE);
                                            vState.setVisibility(View.GONE);
                                            vUpdate.setVisibility(View.VISIBLE);
                                            break;
                                        case 3:
                                            UIUtil.showShortMessage(R.string.firmware_update_timeout);
                                            vProgressBar.setVisibility(View.GONE);
                                            vState.setVisibility(View.GONE);
                                            vUpdate.setVisibility(View.VISIBLE);
                                            break;
                                        case 4:
                                            UIUtil.showShortMessage(R.string.firmware_update_connect_fail);
                                            vProgressBar.setVisibility(View.GONE);
                                            vState.setVisibility(View.GONE);
                                            vUpdate.setVisibility(View.VISIBLE);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Sends the upgrade command for mDevice and, once the device acknowledges it, swaps the button
     * for the progress bar.
     */
    private void sendCommand(final JSONObject devUpgradeObject) {
        //local_net 本地化 true:打开 false:关闭
        boolean isOpenAlc = SharedPrefUtil.getInstance().getBoolean("local_net", false);
        MsgUtil.sendMsg(mDevice, devUpgradeObject, new DataReceiverListener() {

            @Override
            public void onReceiveSuccess(final String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    // Moved to the UI thread because the views below are changed in response.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String action = new JSONObject(msg).getString("action");
                                // Only a devUpgradeResp whose devTid and ctrlKey both match this
                                // device counts as an acknowledgement; any other reply leaves the
                                // button visible.
                                if (TextUtils.equals(action, "devUpgradeResp")) {
                                    String devTid = new JSONObject(msg).getJSONObject("params").getString("devTid");
                                    String ctrlKey = new JSONObject(msg).getJSONObject("params").getString("ctrlKey");
                                    if (TextUtils.equals(devTid, mDevice.getDevTid()) && TextUtils.equals(ctrlKey, mDevice.getCtrlKey())) {
                                        vUpdate.setVisibility(View.GONE);
                                        vState.setVisibility(View.GONE);
                                        vProgressBar.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            // A send timeout changes no view; the handler timeout still handles the lack of a
            // reply.
            @Override
            public void onReceiveTimeout() {
            }
        });
    }

    private void createBroadcast() {
        msgBroadReceiver = new MsgBroadReceiver();
        IntentFilter filter = new IntentFilter();
        // Listens for WebSocket payloads broadcast under this action; the payload is read from the
        // hekr_ws_payload extra.
        filter.addAction("me.welvelor.action.ws.data");
        registerReceiver(msgBroadReceiver, filter);
    }

    /**
     * Shows the stored version, then asks the platform for newer firmware. The check runs only
     * when devTid, product public key, bin type and bin version are all non-empty; otherwise the
     * views keep their layout defaults.
     */
    private void init() {
        setVersion();
        if (!TextUtils.isEmpty(mDevice.getDevTid()) && !TextUtils.isEmpty(mDevice.getProductPublicKey())
                && !TextUtils.isEmpty(mDevice.getBinType()) && !TextUtils.isEmpty(mDevice.getBinVersion())) {
            HekrManager.getInstance().checkFirmwareUpdate(mDevice.getDevTid(), mDevice.getProductPublicKey(),
                    mDevice.getBinType(), mDevice.getBinVersion(), new CheckFwUpdateListener() {
                @Override
                public void checkNotNeedUpdate() {
                    // Shows the state text and hides the button.
                    showUpdateBtn(false);
                }

                @Override
                public void checkNeedUpdate(FirmwareBean firmwareBean) {
                    if (firmwareBean != null) {
                        if (!TextUtils.isEmpty(firmwareBean.getLatestBinType())) {
                            // Example: latest version "2.0" and type "B" give newVersion "2.0(B)";
                            // with an empty type newVersion is just "2.0" and mDeviceBinType is
                            // left unchanged.
                            newVersion = TextUtils.concat(firmwareBean.getLatestBinVer(), "(", firmwareBean.getLatestBinType(), ")").toString();
                            mDeviceBinVersion = firmwareBean.getLatestBinVer();
                            mDeviceBinType = firmwareBean.getLatestBinType();
                        } else {
                            newVersion = firmwareBean.getLatestBinVer();
                            mDeviceBinVersion = firmwareBean.getLatestBinVer();
                        }
                        // A null result changes no view.
                        showUpdateBtn(true);
                    }
                }

                @Override
                public void checkFail(int errorCode) {
                    // A failed check only shows the SDK's error description; the visibility of the
                    // views is left unchanged.
                    UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                }
            });
        }
    }

    /**
     * true shows the button and hides the state text; false does the reverse. The progress bar is
     * hidden either way.
     */
    private void showUpdateBtn(boolean isShow) {
        vState.setVisibility(isShow ? View.GONE : View.VISIBLE);
        vUpdate.setVisibility(isShow ? View.VISIBLE : View.GONE);
        vProgressBar.setVisibility(View.GONE);
    }

    private void setVersion() {
        if (!TextUtils.isEmpty(mDevice.getBinVersion())) {
            // The branch below replaces this text, so the final display is "version(type)", e.g.
            // "1.2(A)", or just "1.2" when the type is empty. An empty version leaves the layout
            // text unchanged.
            vVersion.setText(String.format(getString(R.string.firmware_version), mDevice.getBinVersion()));
            if (!TextUtils.isEmpty(mDevice.getBinType())) {
                vVersion.setText(TextUtils.concat(mDevice.getBinVersion(), "(", mDevice.getBinType(), ")"));
            } else {
                vVersion.setText(mDevice.getBinVersion());
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels the pending timeout so the retry prompt cannot show after leaving.
        handler.removeMessages(0);
    }

    @Override
    public void onStop() {
        // The timeout is cancelled whenever the screen stops, so an upgrade still running in the
        // background gets no retry prompt.
        handler.removeMessages(0);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Both subscriptions are removed before super.onDestroy so neither one touches views after
        // the activity is gone.
        if (null != msgBroadReceiver) {
            unregisterReceiver(msgBroadReceiver);
        }
        Hekr.getHekrClient().deceiveMessage(mMessageFilter);
        super.onDestroy();
    }

    /**
     * Inner class, so it reads mDevice, the handler and the views of the enclosing activity. It
     * applies the same upgradeState handling as the SDK callback in initListener, so a change to
     * one usually needs the same change in the other.
     */
    class MsgBroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String msg = intent.getStringExtra("hekr_ws_payload");
            if (!TextUtils.isEmpty(msg)) {
                try {
                    JSONObject params = null;
                    final JSONObject backDevUpgradeStatus = new JSONObject(msg);
                    // A payload without params, or a device with an empty devTid, is ignored.
                    if (backDevUpgradeStatus.has("params")) {
                        params = backDevUpgradeStatus.getJSONObject("params");
                    }
                    if (params != null && !TextUtils.isEmpty(mDevice.getDevTid())) {
                        // getString throws if params has no devTid; the exception is caught and
                        // the payload is dropped.
                        if (TextUtils.equals(mDevice.getDevTid(), params.getString("devTid"))) {
                            if (params.has("data")) {
                                final JSONObject data = params.getJSONObject("data");
                                if (data.has("upgradeState")) {
                                    final int upgradeState = data.getInt("upgradeState");
                                    // Same meanings as in onReceived: 0 done, 1 progress, 2 to 4
                                    // failures that bring back the button, and any other value is
                                    // ignored.
                                    switch (upgradeState) {
                                        case 0:
                                            EventBus.getDefault().post(new UpdateFirmwareVersion(mDeviceBinVersion, mDeviceBinType));
                                            handler.removeMessages(0);
                                            mUpdateSuccess = true;
                                            UIUtil.showShortMessage(R.string.firmware_update_success);
                                            vProgressBar.setVisibility(View.GONE);
                                            vState.setVisibility(View.VISIBLE);
                                            vState.setText(R.string.firmware_version_state_updated);
                                            vUpdate.setVisibility(View.GONE);
                                            vVersion.setText(newVersion);
                                            break;
                                        case 1:
                                            if (data.has("upgradeProgress")) {
                                                final int upgradeProgress = data.getInt("upgradeProgress");
                                                // Reaching 100 marks the upgrade complete without
                                                // the event or toast that state 0 sends.
                                                if (upgradeProgress >= 100) {
                                                    handler.removeMessages(0);
                                                    mUpdateSuccess = true;
                                                    vProgressBar.setVisibility(View.GONE);
                                                    vState.setVisibility(View.VISIBLE);
                                                    vState.setText(R.string.firmware_version_state_updated);
                                                    vUpdate.setVisibility(View.GONE);
                                                    vVersion.setText(newVersion);
                                                }
                                            }
                                            break;
                                        case 2:
                                            // Failure states leave mUpdateSuccess false, so the
                                            // pending timeout can still show its retry toast
                                            // later.
                                            UIUtil.showShortMessage(R.string.firmware_update_check_fail);
                                            vProgressBar.setVisibility(View.GONE);
                                            vState.setVisibility(View.GONE);
                                            vUpdate.setVisibility(View.VISIBLE);
                                            break;
                                        case 3:
                                            UIUtil.showShortMessage(R.string.firmware_update_timeout);
                                            vProgressBar.setVisibility(View.GONE);
                                            vState.setVisibility(View.GONE);
                                            vUpdate.setVisibility(View.VISIBLE);
                                            break;
                                        case 4:
                                            UIUtil.showShortMessage(R.string.firmware_update_connect_fail);
                                            vProgressBar.setVisibility(View.GONE);
                                            vState.setVisibility(View.GONE);
                                            vUpdate.setVisibility(View.VISIBLE);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
