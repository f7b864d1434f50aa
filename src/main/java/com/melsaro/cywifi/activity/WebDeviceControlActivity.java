/*
 * Hosts a device's H5 control page inside a web client from the SDK, with the device taken either
 * from the "device" extra or, when a device id is given, from a HekrManager fetch that keeps the
 * first result. A loading dialog covers the fetch and page load and is closed when the page
 * finishes or no device can be found. Once the page is loaded, back presses go to the web client,
 * and the client is destroyed with the activity.
 */
package com.melsaro.cywifi.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.melsaro.cywifi.R;
import com.melsaro.cywifi.bean.DeviceBean;
import com.melsaro.cywifi.bean.GetDevicesListener;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.util.Util;

import java.util.List;

import me.welvelor.sdk.DeviceType;
import me.welvelor.sdk.Hekr;
import me.welvelor.sdk.IHekrWebClient;
import me.welvelor.sdk.entity.HekrWebBean;
import me.welvelor.sdk.inter.HekrWebActionListener;
import me.welvelor.sdk.web.HekrWebInterface;

public class WebDeviceControlActivity extends BaseActivity implements HekrWebInterface{
    private FrameLayout layout;
    /**
     * Starts as the "device" extra and is replaced by the fetched device when devTid is present.
     */
    private DeviceBean deviceBean;
    private String pushjson;
    private String devTid;

    private IHekrWebClient hekrWeb;
    /**
     * Set once load() is called; from then on back presses are forwarded to the page.
     */
    private boolean webLoaded;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_device_control);

        // The dialog closes when the page finishes loading or the device fetch fails or finds no device.
        showLoadDialog();
        // initIntent must run before init, which reads devTid, and initView before loading, since
        // layout is the page container.
        initIntent();
        initView();
        init();
    }

    private void initIntent() {
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("device");
        pushjson = getIntent().getStringExtra("pushjson");
        devTid = getIntent().getStringExtra("devTid");
    }

    private void initView() {
        layout = (FrameLayout) findViewById(R.id.layout_web);
    }

    private void init() {
        // Created before any fetch so onBackPressed and onDestroy can reach it even if loading
        // never starts.
        hekrWeb = Hekr.getHekrWeb().createWebClient();
        // A non-empty devTid takes precedence over any device passed in the "device" extra.
        if (!TextUtils.isEmpty(devTid)) {
            HekrManager.getInstance().getDevices(devTid, new GetDevicesListener() {
                @Override
                public void getDevicesSuccess(List<DeviceBean> devicesLists) {
                    if (devicesLists != null && devicesLists.size() > 0) {
                        // Only the first device of the list is used.
                        deviceBean = devicesLists.get(0);
                        loadWebPage();
                    } else {
                        dismissLoadDialog();
                    }
                }

                @Override
                public void getDevicesFail(int errorCode) {
                    dismissLoadDialog();
                }
            });
        } else {
            // Without devTid the page loads from the extra device; if that is null the bean stays
            // empty.
            loadWebPage();
        }
    }

    private void loadWebPage() {
        // Of these callbacks only page finished, which closes the dialog, and all pages closed,
        // which finishes the activity, act.
        hekrWeb.setWebActionListener(new HekrWebActionListener() {
            @Override
            public void onPageStarted(String url) {

            }

            @Override
            public void onPageError(int errorCode, String description) {

            }

            @Override
            public void onPageFinished(String url) {
                dismissLoadDialog();
            }

            @Override
            public void onJumpNative(String url) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                // Returns false for every URL, leaving URL handling to the web client.
                return false;
            }

            @Override
            public void onAllPageClosed() {
                finish();
            }

            @Override
            public void onProgressChanged(int newProgress) {

            }

            @Override
            public void onGetBackgroundColor(String color) {

            }

            @Override
            public void openScan(int reqNo) {

            }

            @Override
            public void openFingerPrint(int reqNo) {

            }

            @Override
            public void takePhoto(String url) {

            }
        });

        // A null or empty pushjson is passed as "".
        hekrWeb.init(this, layout, getHekrWebBean(), TextUtils.isEmpty(pushjson) ? "" : pushjson, true);
        hekrWeb.load();
        webLoaded = true;
    }

    /**
     * Copies the device's page, key and host data into the bean and serialises the whole device
     * with Gson as device info; with no device it returns a bean with nothing set.
     */
    private HekrWebBean getHekrWebBean() {
        HekrWebBean hekrWebBean = new HekrWebBean();
        if (deviceBean != null) {
            hekrWebBean.setH5Zip(deviceBean.androidPageZipURL);
            hekrWebBean.setH5Url(deviceBean.androidH5Page);
            hekrWebBean.setCtrlKey(deviceBean.ctrlKey);
            hekrWebBean.setPpk(deviceBean.productPublicKey);
            hekrWebBean.setType(DeviceType.DEVICE_INDEPENDENT);
            hekrWebBean.setDevTid(deviceBean.devTid);
            hekrWebBean.setDeviceInfo(new Gson().toJson(deviceBean));
            // Reads connectHost through dcInfo, so a device here needs dcInfo set.
            hekrWebBean.setHost(deviceBean.dcInfo.connectHost);
            hekrWebBean.setDomain(Util.getDomin());
        }
        return hekrWebBean;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the web page while one is loaded; otherwise the activity finishes.
        if (hekrWeb != null && webLoaded) {
            hekrWeb.notifyBackPressed();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hekrWeb != null) {
            // Releases the web client; skipped when it was never created.
            hekrWeb.destroy();
        }
    }
}
