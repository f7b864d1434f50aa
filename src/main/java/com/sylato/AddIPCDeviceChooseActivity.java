/*
 * Lets the user choose between two ways of adding a camera to an NVR, wired install or camera
 * reset. Both pass on the NVR's DeviceInfo received in the intent and wait with request code 1111.
 * When a child returns result 1112, that result is forwarded to this screen's caller and the
 * chooser closes, so a finished add also leaves this screen.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.zhishi.NVRIPC.R;

public class AddIPCDeviceChooseActivity extends BaseActivity implements
        View.OnClickListener {
    private static String TAG = "AddDeivceChooseActivity";
    private ImageView back;
    private TextView title;
    private DeviceInfo deviceInfo;
    private TextView connect_tips2;
    private LinearLayout ipc_ll;
    private LinearLayout nvr_ll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_device_choose);
        deviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("deviceInfo");
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(com.danale.sdk.R.id.title);
        title.setText(getResources().getString(R.string.TianJiaXinSheXiangJiSB));
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        connect_tips2 = (TextView) findViewById(R.id.connect_tips2);
        nvr_ll = (LinearLayout) findViewById(R.id.nvr_ll);
        ipc_ll = (LinearLayout) findViewById(R.id.ipc_ll);
        connect_tips2.setText(getString(R.string.QingJiangSheXiangJiSBLSDYBKJLYQ2));
        // Only the camera section of the shared layout is shown here, and the NVR section is
        // hidden.
        nvr_ll.setVisibility(View.GONE);
        ipc_ll.setVisibility(View.VISIBLE);
        findViewById(R.id.left_ll).setOnClickListener(this);
        findViewById(R.id.add_using_camera_tv).setOnClickListener(this);
        findViewById(R.id.automatic_configuration_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.add_using_camera_tv:
                Intent intent1 = new Intent(this, IPCWiredInstallActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("deviceInfo", deviceInfo);
                intent1.putExtras(bundle);
                startActivityForResult(intent1, 1111);
                break;
            case R.id.automatic_configuration_tv:
                Log.i("hu","automatic_configuration_tv");
                Intent intent3 = new Intent(this, CameraResetActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("deviceInfo", deviceInfo);
                intent3.putExtras(bundle2);
                startActivityForResult(intent3, 1111);
                break;
            case R.id.camera_reset_next2:
                // Unlike the other two choices, this one starts its screen without extras and
                // without waiting for a result.
                Intent intent = new Intent(this, CameraWiredInstallActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1112 from either child screen means a camera was added, and it is passed back
        // with its data.
        if (requestCode == 1111 && resultCode == 1112) {
            setResult(resultCode,data);
            AddIPCDeviceChooseActivity.this.finish();
        }
    }
}
