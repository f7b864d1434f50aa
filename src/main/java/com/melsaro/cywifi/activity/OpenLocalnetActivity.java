/*
 * Screen with one switch that stores a local network on/off flag under "local_net" in
 * SharedPrefUtil and posts each change as a Boolean on the default EventBus. The switch starts
 * from the stored value, which defaults to false.
 */
package com.melsaro.cywifi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.melsaro.cywifi.R;
import com.melsaro.cywifi.util.SharedPrefUtil;

import org.greenrobot.eventbus.EventBus;

public class OpenLocalnetActivity extends BaseActivity {

    private SwitchCompat vSwitch;
    private boolean isOpen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_local_net);
        initView();
        initListener();
        init();
    }

    private void initView() {
        vSwitch = (SwitchCompat) findView(R.id.toggle);
    }

    private void initListener() {
        vSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isOpen = true;
                    SharedPrefUtil.getInstance().putBoolean("local_net", true);
                } else {
                    isOpen = false;
                    SharedPrefUtil.getInstance().putBoolean("local_net", false);
                }
                // The value is posted as a boxed Boolean, so subscribers receive it through the
                // Boolean event type.
                EventBus.getDefault().post(isOpen);
            }
        });
    }

    private void init() {
        // When nothing has been stored yet the flag reads false.
        isOpen = SharedPrefUtil.getInstance().getBoolean("local_net", false);
        if (isOpen) {
            // The listener is attached before this runs, so if the stored value differs from the
            // switch's current state, setChecked fires it, rewriting the same value and posting an
            // event.
            vSwitch.setChecked(true);
        } else {
            vSwitch.setChecked(false);
        }
    }

}
