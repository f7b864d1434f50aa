/*
 * Static help screen for failed device configuration: onCreate only inflates the layout, on top of
 * whatever BaseActivity does.
 */
package com.melsaro.cywifi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.melsaro.cywifi.R;

/**
 * 配置失败常见问题解答
 */
public class AddDeviceConfigFailIssueAnswerActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_config_fail_issue_answer);
    }
}
