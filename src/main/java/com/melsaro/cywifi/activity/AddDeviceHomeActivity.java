/*
 * First step of adding a device, offering two entries. The scan entry opens the zbar
 * CaptureActivity directly. The network entry first shows a dialog asking the user to turn on
 * Wi-Fi, and only that dialog's next button moves on to AddDeviceInputPwdActivity, so the password
 * step is reached only through the prompt.
 */
package com.melsaro.cywifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melsaro.cywifi.R;
import com.zbar.lib.CaptureActivity;

/**
 * 添加设备第一步
 */
public class AddDeviceHomeActivity extends BaseActivity {

    private LinearLayout vConfigNet;
    private LinearLayout vScan;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_home);
        initView();
        initListener();
    }

    private void initView(){
        vConfigNet = (LinearLayout) findView(R.id.config_net);
        vScan = (LinearLayout) findView(R.id.scan);
    }

    private void initListener(){
        vConfigNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        vScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AddDeviceHomeActivity.this,CaptureActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * 提示打开wifi
     */
    private void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The view is inflated with no parent because the dialog supplies its own container once
        // the view is passed to setView.
        View view = LayoutInflater.from(this).inflate(R.layout.view_add_device_wifi_dialog,null);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        Button next = (Button) view.findViewById(R.id.next);
        builder.setView(view);
        // The dialog is final so both button listeners below can dismiss it.
        final AlertDialog dialog = builder.create();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only dismisses the prompt and leaves the user on this screen.
                dialog.dismiss();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i  = new Intent(AddDeviceHomeActivity.this,AddDeviceInputPwdActivity.class);
                startActivity(i);
                // The prompt is dismissed after the next screen starts, so it is not still showing
                // when the user comes back here.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
