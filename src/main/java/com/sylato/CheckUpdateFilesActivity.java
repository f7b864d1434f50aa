/*
 * Lets the user pick which firmware parts to upgrade on one device, sends the choice over the P2P
 * channel, then tracks the upgrade until a result arrives. onCreate finds the device in
 * MainCameraFragment.DeviceList by the UUID and UID extras and shows only the checkboxes that the
 * UpdateType flags allow. Confirming packs the ticked boxes into a bit mask, and the dialog's OK
 * sends it plus a second fixed mask. It then starts two loops on checkHandler: a state poll that
 * begins after 30 s and repeats every 2 s, and a simulated progress tick. The registered device
 * callback turns the reported state into handler messages, which stop both loops and show the
 * result dialog.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.push.DevIpAddressCallback_Manager;
import com.baidu.push.DevIpAddressInterface;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DevIpInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;

import java.util.Random;

public class CheckUpdateFilesActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private CheckBox IncludeUboot;
    private CheckBox IncludeEnv;
    private CheckBox IncludeKernel;
    private CheckBox IncludeRootfs;
    private CheckBox IncludeConfig;
    private CheckBox IncludeIpcupg;
    private CheckBox IncludeAllUpdateFile;
    private TextView title;
    private ImageView back;

    ProgressDialog progressDialog;
    private DeviceInfo mDeviceInfo;
    UpdateType mUpdateType;

    /**
     * Created in showUpdateProgressDialog, so it stays null until the first confirmed upgrade;
     * showUpdatedResult checks for that before dismissing it.
     */
    private AlertDialog mUpdateProgressDialog;

    private ProgressBar configure_pb;
    private TextView configure_tv;
    /**
     * Simulated percentage on a 0–125 scale; it reaches 125 only when success is reported.
     */
    private int progressValue = 0;
    private int checkCount = 0;//升级状态查询次数，超过50次判定升级失败

    @SuppressLint("HandlerLeak")
    private Handler checkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) // 查询升级状态
            {
                // The next poll is queued before the query, so the chain keeps running until a
                // result message removes it; 50 polls 2 s apart mean failure is declared on the
                // 51st message, about 130 s after confirming.
                if (checkCount < 50) {
                    sendEmptyMessageDelayed(100, 2000);
                    CPPPPChannelManagement.getInstance().getLastUpdateState(mDeviceInfo.UID, 0);
                    checkCount++;
                } else {//版本检测请求状态失败
                    // Both loops are stopped before the result dialog appears, so no later poll or
                    // tick reaches the finished upgrade.
                    this.removeMessages(100);
                    this.removeMessages(104);
                    showUpdatedResult(false);
                    // Reset so that a later upgrade in the same screen gets the full 50 polls
                    // again.
                    checkCount = 0;
                }
            } else if (msg.what == 101) {//版本检测请求状态失败
                this.removeMessages(104);
                this.removeMessages(100);
                showUpdatedResult(false);
            } else if (msg.what == 102) {//升级失败
                showUpdatedResult(false);
                this.removeMessages(100);
                this.removeMessages(104);
            } else if (msg.what == 103) {//版本检测请求状态 升级成功
                // 125 equals the bar's max set in showUpdateProgressDialog, so the bar shows full
                // while the text reads 100%.
                progressValue = 125;
                configure_pb.setProgress(progressValue);
                configure_tv.setText("100%");
                this.removeMessages(104);
                this.removeMessages(100);
                showUpdatedResult(true);
                // After success, a fresh advanced-info request is sent for the same UID.
                CPPPPChannelManagement.getInstance().PPPPGetDevAdvanceInfoCTL(mDeviceInfo.UID, 0);
            } else if (msg.what == 104) {

                // Adds 0, 1 or 2 per tick, for example 0 → 2 → 3 → 5; with an average step of 1 it
                // takes roughly 97 ticks, about 3 minutes, to reach the ceiling.
                int r = new Random().nextInt(3);
                progressValue += r;
                // Once the value reaches 97 or more, the tick is not queued again and the bar
                // freezes below full until message 103 sets it to 125.
                if (progressValue < 97) {//在收到升级结果前模拟进度
                    configure_pb.setProgress(progressValue);
                    configure_tv.setText(progressValue + "%");
                    this.sendEmptyMessageDelayed(104, 2000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.SheBeiBanBenJianCeGX);
        setContentView(R.layout.activity_check_updatefile);
        // UpdateType arrives as a Serializable extra and decides which rows initView shows.
        mUpdateType = (UpdateType) getIntent().getSerializableExtra("mUpdateType");
        Bundle mBundle = getIntent().getExtras();
        // Both extras must be present, because dev_uuid and uid are dereferenced in the match
        // below.
        String dev_uuid = mBundle.getString("dev_uuid");
        String uid = mBundle.getString("dev_uid");
        //获取设备信息
        for (DeviceInfo deviceInfo : MainCameraFragment.DeviceList) {
            // A device matches only when both UUID and UID agree, ignoring case; the first match
            // wins.
            if (dev_uuid.equalsIgnoreCase(deviceInfo.UUID) && uid.equalsIgnoreCase(deviceInfo.UID)) {
                mDeviceInfo = deviceInfo;
                break;
            }
        }
        // With no match, the activity closes before any view is bound or any callback is
        // registered.
        if (mDeviceInfo == null) {
            ToastUtils.showShort(this, "设备信息未读取到");
            finish();
        } else {
            initView();
            setCallback();
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(com.danale.sdk.R.id.title);
        title.setText(getResources().getString(R.string.SheBeiBanBenJianCeGX));
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        IncludeUboot = (CheckBox) findViewById(R.id.ck_IncludeUboot);
        IncludeEnv = (CheckBox) findViewById(R.id.ck_IncludeEnv);
        IncludeKernel = (CheckBox) findViewById(R.id.ck_IncludeKernel);
        IncludeRootfs = (CheckBox) findViewById(R.id.ck_IncludeRootfs);
        IncludeConfig = (CheckBox) findViewById(R.id.ck_IncludeConfig);
        IncludeIpcupg = (CheckBox) findViewById(R.id.ck_IncludeIpcupg);
        IncludeAllUpdateFile = (CheckBox) findViewById(R.id.ck_IncludeAllUpdateFile);
        // Initial states are set before the listeners are attached, so these calls never reach
        // onCheckedChanged.
        IncludeUboot.setChecked(false);
        IncludeEnv.setChecked(false);
        IncludeKernel.setChecked(false);
        IncludeRootfs.setChecked(false);
        IncludeConfig.setChecked(false);
        IncludeIpcupg.setChecked(false);
        IncludeAllUpdateFile.setChecked(false);
        IncludeUboot.setOnCheckedChangeListener(this);
        IncludeEnv.setOnCheckedChangeListener(this);
        IncludeKernel.setOnCheckedChangeListener(this);
        IncludeRootfs.setOnCheckedChangeListener(this);
        IncludeConfig.setOnCheckedChangeListener(this);
        IncludeIpcupg.setOnCheckedChangeListener(this);
        IncludeAllUpdateFile.setOnCheckedChangeListener(this);
        // A flag value of 1 shows the row, and any other value hides it; each single-part row
        // below also toggles its divider line with it.
        if (mUpdateType.getIncludeAllUpdateFile() == 1) {
            IncludeAllUpdateFile.setVisibility(View.VISIBLE);
        } else {
            IncludeAllUpdateFile.setVisibility(View.GONE);
        }
        if (mUpdateType.getIncludeUboot() == 1) {
            findViewById(R.id.line_IncludeUboot).setVisibility(View.VISIBLE);
            IncludeUboot.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.line_IncludeUboot).setVisibility(View.GONE);
            IncludeUboot.setVisibility(View.GONE);
        }
        if (mUpdateType.getIncludeEnv() == 1) {
            findViewById(R.id.line_IncludeEnv).setVisibility(View.VISIBLE);
            IncludeEnv.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.line_IncludeEnv).setVisibility(View.GONE);
            IncludeEnv.setVisibility(View.GONE);
        }
        if (mUpdateType.getIncludeKerne() == 1) {
            findViewById(R.id.line_IncludeKernel).setVisibility(View.VISIBLE);
            IncludeKernel.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.line_IncludeKernel).setVisibility(View.GONE);
            IncludeKernel.setVisibility(View.GONE);
        }
        if (mUpdateType.getIncludeRootfs() == 1) {
            findViewById(R.id.line_IncludeRootfs).setVisibility(View.VISIBLE);
            IncludeRootfs.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.line_IncludeRootfs).setVisibility(View.GONE);
            IncludeRootfs.setVisibility(View.GONE);
        }
        if (mUpdateType.getIncludeConfig() == 1) {
            findViewById(R.id.line_IncludeConfig).setVisibility(View.VISIBLE);
            IncludeConfig.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.line_IncludeConfig).setVisibility(View.GONE);
            IncludeConfig.setVisibility(View.GONE);
        }
        if (mUpdateType.getIncludeIpcupg() == 1) {
            findViewById(R.id.line_IncludeIpcupg).setVisibility(View.VISIBLE);
            IncludeIpcupg.setVisibility(View.VISIBLE);
            // The app-file label appends the version from UpdateType after two spaces.
            IncludeIpcupg.setText(getText(R.string.YingYongWenJian) + "  " + mUpdateType.getIpcupgVer());
        } else {
            findViewById(R.id.line_IncludeIpcupg).setVisibility(View.GONE);
            IncludeIpcupg.setVisibility(View.GONE);
        }
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }


    /**
     * 选中“全部文件”时清除其它单项；选中任一单项时取消“全部文件”。
     *
     * @param buttonView 当前点击的对象
     * @param isChecked  选中状态，true/false
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // For example, with Kernel ticked, ticking "all" leaves only "all" ticked; ticking Env
        // after that leaves only Env. A single box clears "all" whether it is being checked or
        // unchecked.
        if (buttonView.getId() == R.id.ck_IncludeAllUpdateFile) {
            if (isChecked) {
                IncludeUboot.setChecked(false);
                IncludeEnv.setChecked(false);
                IncludeKernel.setChecked(false);
                IncludeRootfs.setChecked(false);
                IncludeConfig.setChecked(false);
                IncludeIpcupg.setChecked(false);
            }
        } else {
            IncludeAllUpdateFile.setChecked(false);
        }
        // Clearing a ticked single box above re-enters this method and unchecks "all". This final
        // setChecked on the clicked box restores its state, so "all" ends up ticked as the user
        // chose.
        CheckBox box = (CheckBox) findViewById(buttonView.getId());
        box.setChecked(isChecked);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_confirm:
                // Each box sets one bit: Uboot 0, Env 1, Kernel 2, Rootfs 3, Config 4, Ipcupg 5,
                // all 6. With Kernel and Ipcupg ticked the byte is 0x04 | 0x20 = 0x24; the highest
                // bit used is 0x40, so the byte stays positive.
                byte update = 0;
                int temp = IncludeUboot.isChecked() ? 1 : 0;
                update |= ((temp) << (0));
                // 设置 0 bit 位

                temp = IncludeEnv.isChecked() ? 1 : 0;
                update |= ((temp) << (1));
                // 设置 1 bit 位

                temp = IncludeKernel.isChecked() ? 1 : 0;
                update |= ((temp) << (2));
                // 设置 2 bit 位

                temp = IncludeRootfs.isChecked() ? 1 : 0;
                update |= ((temp) << (3));
                // 设置 3 bit 位

                temp = IncludeConfig.isChecked() ? 1 : 0;
                update |= ((temp) << (4));
                // 设置 4 bit 位

                temp = IncludeIpcupg.isChecked() ? 1 : 0;
                update |= ((temp) << (5));
                // 设置 5 bit 位

                temp = IncludeAllUpdateFile.isChecked() ? 1 : 0;
                update |= ((temp) << (6));
                // The mask goes in the first of eight bytes; the other seven stay zero.
                byte checkdata[] = new byte[8];
                checkdata[0] = update;
                // Zero means no box is ticked, so nothing is sent and only a prompt is shown.
                if (update == 0) {
                    showToast((getText(R.string.QingXuanZeYaoShengJiDWJ).toString()));
                } else {
                    showDialog(checkdata);
                }

                break;
        }
    }

    /**
     * Asks for confirmation, so nothing reaches the device until OK is tapped; selection is the
     * mask built in onClick.
     */
    public void showDialog(final byte[] selection) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
        View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.dialog_update_netgate, (ViewGroup) null);
        mAlertDialog.setView(mView);
        TextView sys_show_tv = (TextView) mView.findViewById(R.id.sys_show_tv);
        // The message joins the device nickname with the Ipcupg version from UpdateType.
        sys_show_tv.setText(getText(R.string.QueRenDuiSheBei) + mDeviceInfo.nickName + getText(R.string.JinXingGuJianShengJiXBBNRW) + mUpdateType.getIpcupgVer());
        TextView name_change_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
        TextView name_change_ok = (TextView) mView.findViewById(R.id.name_change_ok);
        name_change_ok.setText(getString(R.string.QueDing));
        name_change_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mask ignores the checkboxes. It always has only bit 5 set, which is 0x20.
                byte update = 0;

                int temp = 0;
                update |= ((temp) << (0));
                // 设置 0 bit 位

                temp = 0;
                update |= ((temp) << (1));
                // 设置 1 bit 位

                temp = 0;
                update |= ((temp) << (2));
                // 设置 2 bit 位

                temp = 0;
                update |= ((temp) << (3));
                // 设置 3 bit 位

                temp = 0;
                update |= ((temp) << (4));
                // 设置 4 bit 位

                temp = 1;
                update |= ((temp) << (5));
                // 设置 5 bit 位

                temp = 0;
                update |= ((temp) << (6));
                byte checkdata[] = new byte[8];
                checkdata[0] = update;
                if (update == 0) {
                    showToast((getText(R.string.QingXuanZeYaoShengJiDWJ).toString()));
                } else {
                    // The user's selection goes out first, only once confirmed; then this mask.
                    CPPPPChannelManagement.getInstance().setUpdatefileinfo(mUpdateType.getDevUid(), selection, 0);
                    // The first send addresses the UID from UpdateType, while the second uses the
                    // UID of the device matched in onCreate.
                    CPPPPChannelManagement.getInstance().setUpdatefileinfo(mDeviceInfo.UID, checkdata, 0);
                    // The first poll fires 30 s after sending and then re-arms itself every 2 s.
                    checkHandler.sendEmptyMessageDelayed(100, 30000);
                    mAlertDialog.dismiss();
                    // Opening the progress dialog also starts the simulated ticks.
                    showUpdateProgressDialog();
                }
            }
        });
        name_change_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    //显示升级结果
    private void showUpdatedResult(boolean isSuccess) {

        // The result dialog replaces the progress dialog, which is null if no upgrade was ever
        // confirmed.
        if (mUpdateProgressDialog != null) {
            mUpdateProgressDialog.dismiss();
        }
        // The success wording is the default and is swapped for failure wording when isSuccess is
        // false.
        String titleStr = getString(R.string.ShengJiChengGong);
        String contentStr = getString(R.string.SheBei) + mDeviceInfo.nickName + getString(R.string.ShengJiChengGong);
        final AlertDialog mUpdatedResultDialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
        View mUpdatedResultView = mUpdatedResultDialog.getLayoutInflater().inflate(R.layout.dialog_addscenario_commit_, (ViewGroup) null);
        mUpdatedResultDialog.setView(mUpdatedResultView);
        TextView mUpdatedResultTitle_tv = (TextView) mUpdatedResultView.findViewById(R.id.sys_title_tv);
        TextView mUpdatedResultContent_tv = (TextView) mUpdatedResultView.findViewById(R.id.sys_show_tv);

        if (!isSuccess) {
            titleStr = getString(R.string.ShengJiShiBai);
            //标题变红
            mUpdatedResultTitle_tv.setTextColor(getResources().getColor(R.color.red));
            contentStr = getString(R.string.SheBei) + mDeviceInfo.nickName + getString(R.string.ShengJiShiBaiQingShaoHZS);
        }
        mUpdatedResultTitle_tv.setText(titleStr);
        mUpdatedResultContent_tv.setText(contentStr);
        // Multi-line content, a hidden separator and a hidden cancel button leave one OK button,
        // which only closes the dialog.
        mUpdatedResultContent_tv.setSingleLine(false);
        mUpdatedResultContent_tv.setGravity(Gravity.NO_GRAVITY);
        mUpdatedResultView.findViewById(R.id.separator).setVisibility(View.GONE);
        TextView name_change_cancel = (TextView) mUpdatedResultView.findViewById(R.id.name_change_cancel);
        name_change_cancel.setVisibility(View.GONE);
        TextView name_change_ok = (TextView) mUpdatedResultView.findViewById(R.id.name_change_ok);
        name_change_ok.setText(getString(R.string.QueDing));
        name_change_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpdatedResultDialog.dismiss();
            }
        });
        mUpdatedResultDialog.show();
    }

    //设备升级ing
    private void showUpdateProgressDialog() {
        // Reset so that a repeated upgrade starts from 0% rather than from the previous value.
        progressValue = 0;
        mUpdateProgressDialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
        View mUpdateProgressView = mUpdateProgressDialog.getLayoutInflater().inflate(R.layout.dialog_progress_value, (ViewGroup) null);
        mUpdateProgressDialog.setView(mUpdateProgressView);
        configure_pb = (ProgressBar) mUpdateProgressView.findViewById(R.id.configure_pb);
        configure_tv = (TextView) mUpdateProgressView.findViewById(R.id.configure_tv);
        // Because the simulation stops below 97, the bar shows at most 96/125, about 77%, until
        // success sets it to 125.
        configure_pb.setMax(125);
        configure_tv.setText("0%");
        // Touches outside the dialog do not close it.
        mUpdateProgressDialog.setCanceledOnTouchOutside(false);
        mUpdateProgressDialog.show();
        // The first simulated tick comes 2 s after the dialog opens.
        checkHandler.sendEmptyMessageDelayed(104, 2000);
    }

    @Override
    protected void onDestroy() {
        // Pending polls and ticks are dropped, so none of them runs against this activity after it
        // is destroyed.
        checkHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setCallback() {
        // Registers the device callback with the shared manager; only getNetGateLastUpdateState
        // acts, and the other three methods are empty.
        DevIpAddressCallback_Manager.getInstance().setmCallback(new DevIpAddressInterface() {

            @Override
            public void setNetWorkInfo(boolean isSuccess) {
            }


            @Override
            public void getDevIpAddress(boolean isSuccess, String ipAddress) {

            }

            @Override
            public void getNetGateLastUpdateState(boolean isRequestResult, boolean isUpdateResult) {
                // A failed request maps to 101, a failed upgrade to 102 and success to 103; each
                // result goes through checkHandler, so the view changes happen on its thread.
                if (isRequestResult) {
                    if (isUpdateResult) {
                        checkHandler.sendEmptyMessage(103);
                    } else {
                        checkHandler.sendEmptyMessage(102);
                    }
                } else {
                    checkHandler.sendEmptyMessage(101);
                }
            }

            @Override
            public void getDevIpAndType(DevIpInfo mDevIpInfo) {

            }
        });
    }
}
