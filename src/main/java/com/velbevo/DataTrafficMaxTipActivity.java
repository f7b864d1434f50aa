/*
 * Shows the notice that mobile data use has reached its limit, displaying the stored limit in MB.
 * It clears the shared NetworkTraffic upload and download counters and the isSuspendMonitoring
 * flag both on create and on destroy, so counting restarts from zero after the notice; the confirm
 * button closes it.
 */
package com.velbevo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.sylato.bean.NetworkTraffic;
import com.sylato.util.PreferenceUtil;
import com.zhishi.NVRIPC.R;

/**
 * 移动数据流量达到上限的提示页
 */
public class DataTrafficMaxTipActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "DataTrafficMaxTipActivity";

    private TextView dataTip_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_data_traffic_max);

        findViewById(R.id.tip_comfirm).setOnClickListener(this);
        dataTip_tv = (TextView) findViewById(R.id.comfirm_del_device_content);
        // The limit comes from the "MOBLIE_TRAFFIC_MAXSIZE" preference, defaulting to 1; a stored
        // 500 shows the message followed by "500MB".
        dataTip_tv.setText(getString(R.string.BenCiShiYongDeShuJLLnYJCGLNSDD) + PreferenceUtil.getInstance()
                .getInt("MOBLIE_TRAFFIC_MAXSIZE", 1) + "MB");
        NetworkTraffic.UploadTraffic = 0.0;
        NetworkTraffic.DownloadTraffic = 0.0;
        NetworkTraffic.isSuspendMonitoring = false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_comfirm:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The reset is repeated here so traffic counted while the notice was open is also
        // discarded.
        NetworkTraffic.UploadTraffic = 0.0;
        NetworkTraffic.DownloadTraffic = 0.0;
        NetworkTraffic.isSuspendMonitoring = false;
        super.onDestroy();
    }
}
