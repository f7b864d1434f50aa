/*
 * A setup step screen: it shows a title about adjusting the phone volume and a next button. It
 * passes the Wi-Fi name and key, a retry flag and the entry type it was started with on to
 * FastConfigureCameraActivity.
 */
package com.velbevo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.FastConfigureCameraActivity;
import com.sylato.base.BaseActivity;
import com.zhishi.NVRIPC.R;

public class CameraResetOpenVoiceActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Read from the "isFailAgain" extra but passed on under the key "isShowFailMore".
     */
    private boolean isFailAgain;
    private String ssidStr;
    private String key;
    private int enterType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.Eyedot);
        setContentView(R.layout.camera_resetopenvoice);
        isFailAgain = getIntent().getBooleanExtra("isFailAgain", false);
        
        ssidStr = getIntent().getStringExtra("SSID_STR");
        key = getIntent().getStringExtra("SSID_KEY_STR2");
        // The entry type is read under ENTERCONFIGWAY_CONFIG_STR and defaults to -1. It is
        // forwarded under ENTERCONFIGWAY_CONFIG_STR.
        enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
        
        initTitle();
        initView();
    }
    private void initView(){
        findViewById(R.id.camera_reset_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.camera_reset_next:
            Intent i = new Intent(this, FastConfigureCameraActivity.class);
            i.putExtra("isShowFailMore", isFailAgain);
            i.putExtra("SSID_STR", ssidStr);
            i.putExtra("SSID_KEY_STR2", key);
            i.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
            // Finishing right after the start takes this step off the back stack. This class does
            // not override onActivityResult.
            startActivityForResult(i, 1113);
            finish();
            break;
        case R.id.left_ll:
            finish();
            break;
        }
    }
    private void initTitle(){
        ((ImageView) findViewById(R.id.back)).setBackgroundResource(R.drawable.selector_back_img);
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        // The back area closes the screen through the left_ll case in onClick.
        findViewById(R.id.left_ll).setOnClickListener(this);
        ((TextView)findViewById(com.danale.sdk.R.id.title)).setText(R.string.DiaoZhengShouJiYinLiang);
    }
    
}
