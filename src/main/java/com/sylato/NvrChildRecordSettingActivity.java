/*
 * Lets the user view and change the recording mode of each child channel under one NVR. onCreate
 * finds the NVR in MainCameraFragment.DeviceList by the dev_uid extra and asks
 * CPPPPChannelManagement for every child's record type. The callback registered in onResume writes
 * each reported type into the matching child DeviceInfo and, once the report is finished, posts to
 * nvrHandler, which fills the list. Tapping a row opens a dialog of four check boxes whose state
 * is mirrored in select_record_arry; getSum folds that array into a code which the confirm button
 * maps to a record type and sends. A successful change dismisses the dialog and fetches the types
 * again.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.CPPPPChannelManagement;
import com.sylato.adapter.NvrChildAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NvrSetting_Manager;
import com.sylato.manager.callbackif.NvrSettingInterface;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;

/**
 * Serves as the click listener for the back and refresh views, the row listener for the channel
 * list, and the checked-change listener for the four boxes of the record dialog.
 */
public class NvrChildRecordSettingActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    private ListView lv_deivce_list;
    private ImageView back, rightIco, select_imgs;
    private TextView title, data_suggest_tv;
    private CheckBox record_close, record_move, record_alarm, record_whole_day;
    private DeviceInfo mMainDev;
    private NvrChildAdapter mNvrChildAdapter;
    private String nvrUid;
    /**
     * isGettingData starts true and is cleared by the first record-type callback; while it is true
     * the refresh icon does nothing. isSelectAll tracks whether motion, alarm and all-day are all
     * checked, and the select-all row toggles it.
     */
    private boolean isGettingData = true, isSelectAll;
    private AlertDialog mAlertDialog;
    /**
     * Slot 0 is -1 while Close is unchecked and 0 while it is checked; slots 1 to 3 hold 1, 2 and
     * 6 while motion, alarm and all-day are checked, and 0 otherwise.
     */
    private int[] select_record_arry = {-1, 0, 0, 0};

    @SuppressLint("HandlerLeak")
    Handler nvrHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100://数据获取成功
                    data_suggest_tv.setVisibility(View.GONE);
                    lv_deivce_list.setVisibility(View.VISIBLE);
                    // The child list already carries the types written in by the
                    // getNvrChildRecordType callback.
                    mNvrChildAdapter.addAll(mMainDev.getNvrList());
                    break;
                case 101://数据获取失败
                    data_suggest_tv.setText(getString(R.string.HuoQuShuJuShiBai));
                    break;
                case 102://修改成功
                    // Marks a fetch as pending so the refresh icon is ignored until the new fetch
                    // reports back.
                    isGettingData = true;
                    data_suggest_tv.setVisibility(View.VISIBLE);
                    lv_deivce_list.setVisibility(View.GONE);
                    data_suggest_tv.setText(getString(R.string.ZhengZaiShuaXinLieBiao));
                    if (mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                    }
                    showToast(R.string.XiuGaiChengGong);
                    // Fetches again so the list shows the type the NVR now holds.
                    CPPPPChannelManagement.getInstance().getNvrChildRecordType(mMainDev.UID);
                    break;
                case 103://修改失败
                    // The dialog is left open here, so the user can confirm again.
                    showToast(R.string.XiuGaiShiBai);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvr_child_recode_setting);
        nvrUid = getIntent().getStringExtra("dev_uid");
        // The extra must equal both UUID and UID of the entry, ignoring case.
        for (DeviceInfo info : MainCameraFragment.DeviceList) {
            if (nvrUid.equalsIgnoreCase(info.UUID) && nvrUid.equalsIgnoreCase(info.UID)) {
                mMainDev = info;
                break;
            }
        }
        // Every later step needs mMainDev, so the activity closes before any view is set up.
        if (mMainDev == null) {
            showToast(R.string.ShuJuYiChang);
            finish();
        } else {
            initView();
            initData();
        }
    }

    private void initData() {
        // Queries only when the NVR has children; otherwise the empty-list text stays, and since
        // no callback ever arrives, isGettingData stays true and refresh has no effect.
        if (mMainDev.getNvrList().size() > 0) {
            CPPPPChannelManagement.getInstance().getNvrChildRecordType(mMainDev.UID);
        } else {
            data_suggest_tv.setText(getString(R.string.LuXiangJiSheBeiLieBWK));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is set on the manager singleton on every resume; only the two record-type
        // methods do anything here.
        NvrSetting_Manager.getInstance().setmCallback(new NvrSettingInterface() {
            @Override
            public void searchEventList(String uid, EventDeviceFragment.EventInfo eventInfo, boolean isSucess) {

            }

            @Override
            public void setNvrChildRecordType(boolean isSuccess) {//重新获取录像状态
                // Forwarded to the handler because codes 102 and 103 touch views and the dialog.
                if (isSuccess) {
                    nvrHandler.sendEmptyMessage(102);
                } else {
                    nvrHandler.sendEmptyMessage(103);
                }
            }


            @Override
            public void getNvrChildRecordType(int channel, int type, boolean isFinished) {//修改子设备录像类型之后，更新录像类型
                // Any report, success or failure, re-enables the refresh icon.
                isGettingData = false;
                if (!isFinished) {
                    // Channel and type both -1 mark a failed fetch.
                    if (channel == -1 && type == -1) {
                        nvrHandler.sendEmptyMessage(101);
                    } else {
                        // Finds the child by channel number and stores its type; a channel with no
                        // matching child is ignored. Example: channel 3 with type 4 updates the
                        // child whose getiChannel() is 3.
                        for (int i = 0; i < mMainDev.getNvrList().size(); i++) {
                            if (((DeviceInfo) mMainDev.getNvrList().get(i)).getiChannel() == channel) {
                                ((DeviceInfo) mMainDev.getNvrList().get(i)).setRecodeTypeForNvr(type);
                                break;
                            }
                        }
                    }
                } else {
                    // The list is shown only once the report is marked finished, after every
                    // per-channel update has been stored.
                    nvrHandler.sendEmptyMessage(100);
                }
            }

            @Override
            public void setConversionNvrChannelResult(String uid, boolean isSucess) {
            }

            @Override
            public void setNvrTimeZone(boolean success) {
            }

            @Override
            public void getNvrTimeZone(int isSupport, int timeZone, int timeZoneTab) {
            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(com.danale.sdk.R.id.title);
        data_suggest_tv = (TextView) findViewById(R.id.data_suggest_tv);
        rightIco = (ImageView) findViewById(R.id.right_image2);
        title.setText(getResources().getString(R.string.LuXiangSheZhi));
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        findViewById(R.id.left_ll).setOnClickListener(this);
        rightIco.setImageResource(R.drawable.selector_search_img);
        rightIco.setVisibility(View.VISIBLE);
        rightIco.setOnClickListener(this);
        ((TextView) findViewById(R.id.nvr_id_tv)).setText("NVR ID:" + nvrUid);
        lv_deivce_list = (ListView) findViewById(R.id.lv_deivce_list);
        mNvrChildAdapter = new NvrChildAdapter(this);
        lv_deivce_list.setAdapter(mNvrChildAdapter);
        lv_deivce_list.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.right_image2:
                // Prevents a second request while one is still pending.
                if (!isGettingData) {
                    isGettingData = true;
                    data_suggest_tv.setVisibility(View.VISIBLE);
                    lv_deivce_list.setVisibility(View.GONE);
                    data_suggest_tv.setText(getString(R.string.ZhengZaiShuaXinLieBiao));
                    CPPPPChannelManagement.getInstance().getNvrChildRecordType(mMainDev.UID);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into the NVR's child list, so the adapter rows
        // must follow that list's order.
        showRecordDialo((DeviceInfo) mMainDev.getNvrList().get(position));
    }

    /**
     * 初始化录像类型阵列
     */
    private void initArray() {
        // Puts the array back to nothing selected before the dialog presets its boxes from the
        // current type.
        select_record_arry[0] = -1;
        select_record_arry[1] = 0;
        select_record_arry[2] = 0;
        select_record_arry[3] = 0;
    }

    /**
     * 显示录像设置dialog
     */
    private void showRecordDialo(final DeviceInfo selectDev) {
        // Each call inflates a fresh dialog with unchecked boxes, so the array must start from the
        // reset state too.
        initArray();
        mAlertDialog = new AlertDialog.Builder(this).create();
        View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_setting_choose, null);
        mAlertDialog.setView(mView);
        RelativeLayout select_all_rel = (RelativeLayout) mView.findViewById(R.id.select_all_rel);
        select_imgs = (ImageView) mView.findViewById(R.id.select_imgs);
        Button comfirm = (Button) mView.findViewById(R.id.comfirm);
        TextView record_title = (TextView) mView.findViewById(R.id.setting_title_tv);
        record_close = (CheckBox) mView.findViewById(R.id.options01_tv);
        record_move = (CheckBox) mView.findViewById(R.id.options02_tv);
        record_alarm = (CheckBox) mView.findViewById(R.id.options03_tv);
        record_whole_day = (CheckBox) mView.findViewById(R.id.options04_tv);
        // Listeners are attached before the preset below, so each setChecked there runs
        // onCheckedChanged and fills select_record_arry to match the current type.
        record_close.setOnCheckedChangeListener(this);
        record_move.setOnCheckedChangeListener(this);
        record_alarm.setOnCheckedChangeListener(this);
        record_whole_day.setOnCheckedChangeListener(this);

        select_all_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When turned on, each of the three setChecked calls fires onCheckedChanged, which
                // unchecks Close and at its end recomputes isSelectAll and the icon from getSum.
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    if (record_close.isChecked()) {
                        isSelectAll = false;
                    }
                    record_move.setChecked(true);
                    record_alarm.setChecked(true);
                    record_whole_day.setChecked(true);
                    select_imgs.setImageResource(R.drawable.guide_btn_choose);
                } else {
                    record_move.setChecked(false);
                    record_alarm.setChecked(false);
                    record_whole_day.setChecked(false);
                    select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
                }
            }
        });
        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Maps getSum to a record type: -1 (Close) sends 0; 1, 2 and 3 are sent as is; 7
                // sends 4; 8 sends 5; 6 (all-day alone) and 9 (all three) both send 6; 0 means
                // nothing was chosen and only shows a toast. Example: motion plus all-day gives
                // {-1,1,0,6}, sum 7, type 4.
                if (getSum() == -1) {
                    setRecordTypeParam(selectDev.getiChannel(), 0, selectDev.getRecodeTypeForNvr());
                } else if (getSum() == 1) {
                    setRecordTypeParam(selectDev.getiChannel(), 1, selectDev.getRecodeTypeForNvr());
                } else if (getSum() == 2) {
                    setRecordTypeParam(selectDev.getiChannel(), 2, selectDev.getRecodeTypeForNvr());
                } else if (getSum() == 3) {
                    setRecordTypeParam(selectDev.getiChannel(), 3, selectDev.getRecodeTypeForNvr());
                } else if (getSum() == 6) {
                    setRecordTypeParam(selectDev.getiChannel(), 6, selectDev.getRecodeTypeForNvr());
                } else if (getSum() == 7) {
                    setRecordTypeParam(selectDev.getiChannel(), 4, selectDev.getRecodeTypeForNvr());
                } else if (getSum() == 8) {
                    setRecordTypeParam(selectDev.getiChannel(), 5, selectDev.getRecodeTypeForNvr());
                } else if (getSum() == 9) {
                    setRecordTypeParam(selectDev.getiChannel(), 6, selectDev.getRecodeTypeForNvr());
                } else {
                    ToastUtils.show(NvrChildRecordSettingActivity.this, getString(R.string.QingXuanZeLuXiangMoS), Toast.LENGTH_SHORT);
                }
            }
        });
        // Title shows the selected channel number.
        record_title.setText(getString(R.string.LuXiangSheZhi) + "(" + getString(R.string.TongDao) + selectDev.getiChannel() + ")");
        record_close.setText(getString(R.string.GuanBi));
        record_close.setVisibility(View.VISIBLE);
        record_move.setText(getString(R.string.YiDongZhenCe));

        record_move.setVisibility(View.VISIBLE);
        record_alarm.setText(getString(R.string.BaoJingLuXiang));
        record_alarm.setVisibility(View.VISIBLE);
        record_whole_day.setText(getString(R.string.QuanTianHou));
        record_whole_day.setVisibility(View.VISIBLE);
        // Presets the boxes from the current type: 0 Close, 1 motion, 2 alarm, 3 motion and alarm,
        // 4 motion and all-day, 5 alarm and all-day, 6 all three. Any other value leaves every box
        // unchecked.
        if (selectDev.getRecodeTypeForNvr() == 0) {
            record_close.setChecked(true);
            record_close.setTextColor(getResources().getColor(R.color.blue_light));
        } else if (selectDev.getRecodeTypeForNvr() == 1) {
            record_move.setChecked(true);
            record_move.setTextColor(getResources().getColor(R.color.blue_light));
        } else if (selectDev.getRecodeTypeForNvr() == 2) {
            record_alarm.setChecked(true);
            record_alarm.setTextColor(getResources().getColor(R.color.blue_light));
        } else if (selectDev.getRecodeTypeForNvr() == 6) {
            record_move.setChecked(true);
            record_alarm.setChecked(true);
            record_whole_day.setChecked(true);
            record_whole_day.setTextColor(getResources().getColor(R.color.blue_light));
            record_alarm.setTextColor(getResources().getColor(R.color.blue_light));
            record_move.setTextColor(getResources().getColor(R.color.blue_light));
        } else if (selectDev.getRecodeTypeForNvr() == 3) {
            record_move.setChecked(true);
            record_alarm.setChecked(true);
            record_move.setTextColor(getResources().getColor(R.color.blue_light));
            record_alarm.setTextColor(getResources().getColor(R.color.blue_light));
        } else if (selectDev.getRecodeTypeForNvr() == 4) {
            record_move.setChecked(true);
            record_whole_day.setChecked(true);
            record_whole_day.setTextColor(getResources().getColor(R.color.blue_light));
            record_move.setTextColor(getResources().getColor(R.color.blue_light));
        } else if (selectDev.getRecodeTypeForNvr() == 5) {
            record_alarm.setChecked(true);
            record_whole_day.setChecked(true);
            record_whole_day.setTextColor(getResources().getColor(R.color.blue_light));
            record_alarm.setTextColor(getResources().getColor(R.color.blue_light));
        }
        mAlertDialog.show();
    }

    /**
     * 录像类型修改
     *
     * @param channel        通道
     * @param newRecordeType 0关闭 1运动侦测 2报警录像 3运动侦测+报警录像 4运动侦测+全天候 5报警录像+全天候 6运动侦测+报警录像+全天候
     * @param oldData        当前录像类型
     */
    private void setRecordTypeParam(int channel, int newRecordeType, int oldData) {
        // An unchanged type just closes the dialog without a request; a changed one is sent, and
        // the dialog then stays open until code 102 dismisses it.
        if (newRecordeType == oldData) {
            mAlertDialog.dismiss();
        } else {
            // nvrUid equals mMainDev.UID ignoring case, as checked in onCreate.
            CPPPPChannelManagement.getInstance().setNvrChildRecordType(nvrUid, channel, newRecordeType);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each box updates its own slot and text color; Close and the three modes exclude each
        // other.
        switch (buttonView.getId()) {
            case R.id.options01_tv:
                if (isChecked) {
                    record_close.setTextColor(getResources().getColor(R.color.blue_light));
                    // Checking Close zeroes every mode slot and unchecks the mode boxes; each of
                    // those setChecked calls re-enters this method for that box, which also clears
                    // its slot.
                    select_record_arry[0] = 0;
                    for (int i = 1; i < 4; i++) {
                        select_record_arry[i] = 0;
                    }
                    record_move.setChecked(false);
                    record_alarm.setChecked(false);
                    record_whole_day.setChecked(false);
                    record_move.setTextColor(getResources().getColor(R.color.gray_record));
                    record_alarm.setTextColor(getResources().getColor(R.color.gray_record));
                    record_whole_day.setTextColor(getResources().getColor(R.color.gray_record));
                } else {
                    select_record_arry[0] = -1;
                    record_close.setTextColor(getResources().getColor(R.color.gray_record));
                }
                break;
            case R.id.options02_tv:
                if (isChecked) {
                    // Unchecking Close re-enters this method, which sets slot 0 to -1; it is set
                    // again below so the order of callbacks does not matter.
                    if (record_close.isChecked()) {
                        record_close.setChecked(false);
                    }
                    record_move.setTextColor(getResources().getColor(R.color.blue_light));
                    record_close.setTextColor(getResources().getColor(R.color.gray_record));
                    select_record_arry[0] = -1;
                    // Motion, alarm and all-day use 1, 2 and 6 so every combination has its own
                    // sum: 1, 2, 3, 6, 7, 8 or 9.
                    select_record_arry[1] = 1;
                } else {
                    select_record_arry[1] = 0;
                    record_move.setTextColor(getResources().getColor(R.color.gray_record));
                }
                break;
            case R.id.options03_tv:
                if (isChecked) {
                    if (record_close.isChecked()) {
                        record_close.setChecked(false);
                    }
                    record_alarm.setTextColor(getResources().getColor(R.color.blue_light));
                    record_close.setTextColor(getResources().getColor(R.color.gray_record));
                    select_record_arry[0] = -1;
                    select_record_arry[2] = 2;
                } else {
                    select_record_arry[2] = 0;
                    record_alarm.setTextColor(getResources().getColor(R.color.gray_record));
                }
                break;
            case R.id.options04_tv:
                if (isChecked) {
                    if (record_close.isChecked()) {
                        record_close.setChecked(false);
                    }
                    record_whole_day.setTextColor(getResources().getColor(R.color.blue_light));
                    record_close.setTextColor(getResources().getColor(R.color.gray_record));
                    select_record_arry[0] = -1;
                    select_record_arry[3] = 6;
                } else {
                    select_record_arry[3] = 0;
                    record_whole_day.setTextColor(getResources().getColor(R.color.gray_record));
                }
                break;
        }
        // Only sum 9 means all three modes are checked; a sum of -1 already fails the second test.
        if (getSum() != -1 && getSum() == 9) {
            isSelectAll = true;
            select_imgs.setImageResource(R.drawable.guide_btn_choose);
        } else {
            isSelectAll = false;
            select_imgs.setImageResource(R.drawable.guide_btn_choose_un);
        }
    }


    /**
     * 录像类型加和
     */
    public int getSum() {
        // Starts at 1. If slot 0 is not -1 (Close checked) it returns -1 at once; otherwise the
        // first pass adds slot 0's -1, bringing the sum to 0, and the next passes add the three
        // mode slots. Example: {-1,1,2,0} gives 0+1+2+0 = 3.
        int sum = 1;
        for (int i = 0; i < select_record_arry.length; i++) {
            if (select_record_arry[0] != -1) {
                sum = -1;
                break;
            } else {
                sum += select_record_arry[i];
            }
        }
        return sum;
    }

}
