/*
 * Shows the "More" menu, which starts activities for camera upgrade, about, adding a device, the
 * intro guide and first-time camera setup. Setup first asks getHelper() whether the phone is on
 * the camera's own access point. If it is, setup opens directly; if not, a confirm dialog offers
 * the Wi-Fi settings screen. Logout goes through a confirm dialog, clears the user and replaces
 * the host activity with the login screen.
 */
package com.sylato.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylato.AboutActivity;
import com.sylato.CameraInitSettingActivity;
import com.sylato.CameraUpgradeActivity;
import com.sylato.CameraWifiSettingActivity;
import com.sylato.DeviceListActivity;
import com.sylato.LoginActivity;
import com.sylato.WelcomeGuideActivity;
import com.sylato.base.BaseContentFragment;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.UserManager;
import com.sylato.util.ShowDialogCallback;
import com.zhishi.NVRIPC.R;

/**
 * 更多
 */
public class MoreFragment extends BaseContentFragment implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the title in onCreate, before any view exists.
        setTitle(R.string.GengDuo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.more, null);
        // Ten rows share this fragment as listener; onClick tells them apart by view id.
        v.findViewById(R.id.btnLogout).setOnClickListener(this);
        v.findViewById(R.id.rlAccountSetting).setOnClickListener(this);
        v.findViewById(R.id.rlInitSetting).setOnClickListener(this);
        v.findViewById(R.id.rlAbout).setOnClickListener(this);
        v.findViewById(R.id.rlUserFeekback).setOnClickListener(this);
        v.findViewById(R.id.rlVersionUpdate).setOnClickListener(this);
        v.findViewById(R.id.rlAppRecommend).setOnClickListener(this);
        v.findViewById(R.id.rlAppIntroduce).setOnClickListener(this);
        v.findViewById(R.id.rlCameraUpgrade).setOnClickListener(this);
        v.findViewById(R.id.rlAddDevice).setOnClickListener(this);

        // The logout button is hidden for a user who is not logged in, so doLogout can only be
        // reached while logged in.
        if (!UserManager.getInstance().getUser().isLogin()) {
            v.findViewById(R.id.btnLogout).setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * After the user confirms the first-setup prompt, opens CameraWifiSettingActivity without
     * checking which network the phone is on.
     */
    private void doAutoFirstWifiSetting() {
        getHelper().showDialog(getString(R.string.ShouCiPeiZhi), getString(R.string.QingQueRenSheXiangJiCYLDSSZT),
                new ShowDialogCallback() {
                    @Override
                    public void callback(boolean state) {
                        if (state) {
                            Intent intent = new Intent(getActivity(), CameraWifiSettingActivity.class);
                            MoreFragment.this.startActivity(intent);
                        }
                    }
                });

    }

    private void doCameraSetting() {
        // Opens camera setup only while connected to the camera's access point; otherwise the
        // dialog can send the user to Wi-Fi settings, and they must choose the row again
        // afterwards.
        if (getHelper().isConnectedToMyAp()) {

            Intent intent = new Intent(getActivity(), CameraInitSettingActivity.class);
            startActivity(intent);
        } else {
            getHelper().showDialog(getString(R.string.TiShi),
                    getString(R.string.QingXianLianJieShouJiZSXJDWiFinWiFiMCMyAP),
                    new ShowDialogCallback() {
                        @Override
                        public void callback(boolean state) {
                            if (state) {
                                // getHelper() is called again inside the callback to build the
                                // Wi-Fi settings intent.
                                MoreFragment.this.startActivity(getHelper().getWifiSettingIntent());
                            }
                        }
                    });
        }

    }

    /**
     * 启动摄像机首次设置
     */
    private void doFirstWifiSetting() {
        // Follows the same connection check and branches as doCameraSetting.
        if (getHelper().isConnectedToMyAp()) {
            Intent intent = new Intent(getActivity(), CameraInitSettingActivity.class);
            startActivity(intent);
        } else {
            getHelper().showDialog(getString(R.string.TiShi),
                    getString(R.string.QingXianLianJieShouJiZSXJDWiFinWiFiMCMyAP),
                    new ShowDialogCallback() {
                        @Override
                        public void callback(boolean state) {
                            if (state) {
                                MoreFragment.this.startActivity(getHelper().getWifiSettingIntent());
                            }
                        }
                    });
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Only the ids listed below start anything; every other id reaches default.
        switch (v.getId()) {
            case R.id.rlCameraUpgrade:
                intent = new Intent(getActivity(), CameraUpgradeActivity.class);
                startActivity(intent);
                break;
            case R.id.rlAbout:
                intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.rlAddDevice:
                intent = new Intent(getActivity(), DeviceListActivity.class);
                // searchType 0 is passed to DeviceListActivity.
                intent.putExtra("searchType", 0);
                startActivity(intent);
                break;
            case R.id.rlInitSetting:

                doFirstWifiSetting();
                break;
            case R.id.rlAppIntroduce:
                intent = new Intent(getActivity(), WelcomeGuideActivity.class);
                // Opens the welcome guide with is_introduce set to true.
                intent.putExtra("is_introduce", true);
                startActivity(intent);
                break;
            case R.id.btnLogout:
                doLogout();
                break;
            default:
                break;
        }
    }

    /**
     * Everything below happens only when the dialog callback reports true; on false the session is
     * left as it is.
     */
    private void doLogout() {
        getHelper().showDialog(getString(R.string.TiShi),
                getString(R.string.QueDingTuiChuDengLu),
                new ShowDialogCallback() {

                    @Override
                    public void callback(boolean state) {
                        if (state) {
                            UserManager.getInstance().getUser().logout();
                            // The user object is logged out first and then cleared from
                            // UserManager, so code that reads the user afterwards gets null.
                            UserManager.getInstance().setUser(null);
                            // The instance is not kept, so any effect comes from its constructor
                            // run with the activity.
                            new DatabaseManager(getActivity());
                            // finish() only requests closing, so getActivity() still returns the
                            // activity and can build the login Intent on the next line.
                            getActivity().finish();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });

    }
}
