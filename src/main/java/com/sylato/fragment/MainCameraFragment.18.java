package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.AllKindsOfLogActivity;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.Fixation;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.ShadowLayout;
import com.sylato.widget.SteViewPage;
import com.yanzhenjie.recyclerview.cehua.MySwipeBaseAdapter;
import com.zhishi.NVRIPC.R;
import java.util.Collections;
import java.util.List;

/**
 * Fragment listing the user's devices. It implements the connection, playback, system-parameter,
 * pull-to-refresh and long-click callbacks itself, so it is registered directly as the listener
 * for each of them.
 */
@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements IRegisterIOTCListener, IRegisterUBIAListener, BridgeService.IpcamClientInterface,
        View.OnClickListener, BridgeService.PlayInterface, BridgeService.CallBack_GSetSystemParmCallbackResult, PullToRefreshBase.OnRefreshListener<ListView>,
        AdapterView.OnItemLongClickListener {

    /**
     * Returned by NVRListAdapter.getItem for the trailing add-device slot, which has no DeviceInfo
     * of its own.
     */
    private Fixation mFixation;

    /**
     * Shared by both adapters: each one's setData clears and refills this same list, so whichever
     * adapter was filled last decides what the other one shows.
     */
    private List<DeviceInfo> mCameraList;
    /**
     * Adapter position of the row that was long-pressed, kept together with selectedDevice for the
     * long-press popup.
     */
    private int selectdeviceIndex; // 长按选中的设备索引
    private DeviceInfo selectedDevice; // 长按选中的设备

    private Context mContext;

    /**
     * RecyclerView adapter for the smart-lock layout. It shows one row per device plus a trailing
     * add-device row.
     */
    public class MainAdapter extends MySwipeBaseAdapter<MainAdapter.ViewHolder> {
        public MainAdapter(Context context) {
            super(context);
        }

        /**
         * The List<String> passed in is ignored. Rows are refreshed only through setData and
         * updateAdapter.
         */
        @Override
        public void notifyDataSetChanged(List<String> dataList) {
        }

        /**
         * The incoming list is sorted in place, so the caller's list is reordered too, and
         * DeviceInfo must be Comparable. The sorted contents are then copied into mCameraList.
         */
        public void setData(List<DeviceInfo> CameraList) {
            mCameraList.clear();
            Collections.sort(CameraList);
            mCameraList.addAll(CameraList);
            updateAdapter();
        }

        // 最后一项为添加设备
        @Override
        public int getItemCount() {
            // One extra slot for the add-device tile. With 3 devices there are 4 items and
            // position 3 is the tile; with no devices the tile is the only item.
            return mCameraList.size() + 1;
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(getInflater().inflate(R.layout.item_main_smart_lock, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The size check routes position == size, and the lone item of an empty list, to the
            // add-device tile. Both branches set both visibilities because recycled holders may
            // come from the other kind of row.
            if (mCameraList.size() > 0 && position < mCameraList.size()) {
                holder.eyedot_device_rel.setVisibility(View.VISIBLE);
                holder.eyedot_add_device_rel.setVisibility(View.GONE);
                holder.setData(position, holder, mCameraList.get(position));
            } else {
                holder.eyedot_device_rel.setVisibility(View.GONE);
                holder.eyedot_add_device_rel.setVisibility(View.VISIBLE);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout eyedot_device_rel;
            ImageView ipc_device_img;
            RelativeLayout ipc_rename_rel;
            TextView cameraListItemPrimary;
            TextView connection_status_tv;
            RelativeLayout ipc_msg_fl;
            ImageView msg_red_dot_img;
            ImageView eyedot_msg_img;
            RelativeLayout eyedot_add_device_rel;
            ImageView add_device_img;

            public ViewHolder(View itemView) {
                super(itemView);
                eyedot_device_rel = (RelativeLayout) itemView.findViewById(R.id.eyedot_device_rel);
                ipc_device_img = (ImageView) itemView.findViewById(R.id.ipc_device_img);
                ipc_rename_rel = (RelativeLayout) itemView.findViewById(R.id.ipc_rename_rel);
                cameraListItemPrimary = (TextView) itemView.findViewById(R.id.cameraListItemPrimary);
                connection_status_tv = (TextView) itemView.findViewById(R.id.connection_status_tv);
                ipc_msg_fl = (RelativeLayout) itemView.findViewById(R.id.ipc_msg_fl);
                msg_red_dot_img = (ImageView) itemView.findViewById(R.id.msg_red_dot_img);
                eyedot_msg_img = (ImageView) itemView.findViewById(R.id.eyedot_msg_img);
                eyedot_add_device_rel = (RelativeLayout) itemView.findViewById(R.id.eyedot_add_device_rel);
                add_device_img = (ImageView) itemView.findViewById(R.id.add_device_img);
            }

            /**
             * Called on every bind, including rebinds of recycled holders, so everything below
             * must set every view state explicitly.
             */
            public void setData(int position, ViewHolder viewHolder, DeviceInfo mDev) {
                setSmartLockIpcItemInfo(position, viewHolder, mDev);
            }

            public void setSmartLockIpcItemInfo(final int position, final ViewHolder viewHolder, final DeviceInfo mDeviceInfo) {
                // This flag is written on every row bind, not just once.
                PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", true);
                LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo mDevice.connectionStatus：" + mDeviceInfo.connectionStatus + "   lineing:" + mDeviceInfo.lineing);
                // The new-message flag is stored per device under "IS_MESSAGE_COMING" + UID. It
                // defaults to false, so a device with no stored entry shows no red dot.
                mDeviceInfo.hasNewMsg = PreferenceUtil.getInstance().getBoolean("IS_MESSAGE_COMING" + mDeviceInfo.UID, false);
                if (mDeviceInfo.hasNewMsg) {
                    viewHolder.msg_red_dot_img.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.msg_red_dot_img.setVisibility(View.GONE);
                }

                // The order of these checks is a precedence. Online wins, then connecting, then
                // the listed connectionStatus codes. A low-power device only gets its label hidden
                // when none of those match, and anything left over shows offline.
                if (mDeviceInfo.online) {
                    String p2pString = "";
                    // The mode suffix is shown only when ISSHOW_P2PMODE is on. Mode 2 gives
                    // "-RELAY", 3 gives "-LAN", and every other value falls through to "-P2P".
                    int PPPP_MODE = CPPPPIPCChannelManagement.getInstance().GetP2Pmode(mDeviceInfo.UID, mDeviceInfo.StatusP2Pmode);
                    if (UbiaApplication.ISSHOW_P2PMODE) {
                        if (PPPP_MODE == 2)
                            p2pString = "-RELAY";
                        else if (PPPP_MODE == 3) {
                            p2pString = "-LAN";
                        } else p2pString = "-P2P";
                    }
                    viewHolder.connection_status_tv.setText(getText(R.string.ZaiXian) + p2pString);
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                } else if (mDeviceInfo.lineing) {
                    viewHolder.connection_status_tv.setText(getString(R.string.ZhengZaiLianJie));
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                } else if (mDeviceInfo.connectionStatus == 12) {
                    // 离线时显示mDevice.connectionStatus 的相应文本
                    viewHolder.connection_status_tv.setText(getString(R.string.XiuMian));
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                } else if (mDeviceInfo.connectionStatus == 8) {
                    viewHolder.connection_status_tv.setText(R.string.CuoWuMiMa);
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                } else if (mDeviceInfo.connectionStatus == 11) {
                    viewHolder.connection_status_tv.setText(R.string.DengLuWeiShouQuan);
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                } else if (mDeviceInfo.connectionStatus == 9) {
                    viewHolder.connection_status_tv.setText(R.string.RenShuYiMan);
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                } else if (mDeviceInfo.connectionStatus == -1) {
                    // For this code the label is hidden but its old text is kept. The low-power
                    // branch below also clears the text.
                    viewHolder.connection_status_tv.setVisibility(View.GONE);
                } else if (mDeviceInfo.isLowPowerDevice) {
                    viewHolder.connection_status_tv.setText("");
                    viewHolder.connection_status_tv.setVisibility(View.GONE);
                } else {
                    viewHolder.connection_status_tv.setText(R.string.LiXian);
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                }
                viewHolder.cameraListItemPrimary.setText("" + mDeviceInfo.nickName);
                // Listeners are replaced on every bind so that they capture this row's position
                // and device rather than those of an earlier occupant of the recycled view.
                viewHolder.cameraListItemPrimary.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        selectedDevice = mDeviceInfo;
                        selectdeviceIndex = position;
                        // 初始化长按弹窗
                        initIpcLongPressPopWindow();
                        // Returning false leaves the long press unconsumed, so other handling of
                        // the event on this view still runs.
                        return false;
                    }
                });

                viewHolder.ipc_msg_fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /* 消息点击事件 */
                        PreferenceUtil.getInstance().putBoolean("IS_MESSAGE_COMING" + mDeviceInfo.UID, false);
                        mDeviceInfo.hasNewMsg = false;
                        DeviceInfo mdev = mDeviceInfo;
                        Boolean halogin = PreferenceUtil.getInstance().getBoolean("IS_LOGIN_SUCCESS" + mdev.UID);
                        // The log screen opens only if a successful login was recorded for this
                        // UID and IllegalUser rejects the device. Otherwise an unauthorized-login
                        // toast is shown.
                        if (halogin && !IllegalUser(mdev)) {
                            Bundle mBundle = new Bundle();
                            if (mdev != null) {
                                mBundle.putString("uid", mdev.UID);
                                mBundle.putString("dev_uid", mdev.UID);
                                mBundle.putString("dev_uuid", mdev.UUID);
                                Intent intent = new Intent();
                                intent.putExtras(mBundle);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.setClass(getActivity(), AllKindsOfLogActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            ToastUtils.showShort(getActivity(), getString(R.string.DengLuWeiShouQuan));
                        }
                    }
                });

                // Colors are reset on both branches so a recycled row never keeps the online
                // colors of a previous device.
                if (mDeviceInfo.online) {
                    viewHolder.cameraListItemPrimary.setTextColor(getResources().getColor(R.color.tv_color6));
                    viewHolder.connection_status_tv.setTextColor(getResources().getColor(R.color.tv_color4));
                } else {
                    viewHolder.cameraListItemPrimary.setTextColor(getResources().getColor(R.color.tv_colorb3));
                    viewHolder.connection_status_tv.setTextColor(getResources().getColor(R.color.tv_colorb3));
                }
                if (viewHolder.ipc_device_img != null) {
                    // 门铃设备
                    if (mDeviceInfo.isLowPowerDevice && mDeviceInfo.getFgSupportDbFpLock() != 1) {
                        viewHolder.ipc_device_img.setImageResource(R.drawable.add_pics_doorbell);
                    } else if (mDeviceInfo.getFgSupportDbFpLock() == 1) {
                        // 门锁
                        viewHolder.ipc_device_img.setImageResource(R.drawable.eyedot_home_pics_door_lock);
                    } else if (mDeviceInfo.getFgSupportMusicXMLY() == 1) {
                        viewHolder.ipc_device_img.setImageResource(R.drawable.eyedot_home_pics_camera03);
                    } else {
                        viewHolder.ipc_device_img.setImageResource(R.drawable.eyedot_home_pics_camera01);
                    }
                }

                // Runs on every bind, so scrolling a row back into view calls this again for its
                // device.
                listviewConnectDevice(mDeviceInfo);
            }
        }
    }

    /**
     * ListView adapter for the NVR, camera-only and smart-lock layouts. Which layout and which
     * fields are used is decided by the UIFuntionUtil mode checks each time a view is built.
     */
    @SuppressLint("InflateParams")
    public class NVRListAdapter extends BaseAdapter {
        private ListView nvrListViewInAdapter;
        private Context mContext;

        public NVRListAdapter(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * openNVRFirstDevicePanel runs after mCameraList is cleared and before the new devices are
         * copied in, so it only sees the incoming list.
         */
        public void setData(List<DeviceInfo> CameraList) {
            mCameraList.clear();
            openNVRFirstDevicePanel(CameraList);
            mCameraList.addAll(CameraList);
            Collections.sort(CameraList);
            updateAdapter();
        }

        public void setListViewInAdapter(ListView nvrListViewInAdapter) {
            this.nvrListViewInAdapter = nvrListViewInAdapter;
        }

        // 智能锁界面最后一项为添加设备
        @Override
        public int getCount() {
            // Only the smart-lock mode adds the trailing add-device slot. In the other modes every
            // position maps to a device.
            return UIFuntionUtil.isSmartLock() ? mCameraList.size() + 1 : mCameraList.size();
        }

        @Override
        public Object getItem(int position) {
            // In smart-lock mode, positions at or past the device count return mFixation instead
            // of a DeviceInfo.
            return UIFuntionUtil.isSmartLock()
                    ? position >= mCameraList.size() ? mFixation : mCameraList.get(position)
                    : mCameraList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // 仅刷新可见范围内的单行
        private void upDateSingleRow(int id, ViewHolder viewHolder) {
            // Refreshes a row only when it is on screen, since off-screen rows are rebuilt by
            // getView anyway. The first and last visible positions are inclusive: with 4 and 9
            // visible, ids 4 through 9 are refreshed. The id must also be a valid index into
            // mCameraList.
            if (nvrListViewInAdapter != null) {
                int start = nvrListViewInAdapter.getFirstVisiblePosition();
                int end = nvrListViewInAdapter.getLastVisiblePosition();
                if (id >= start && id <= end) {
                    setNvrItemInfo(id, viewHolder, mCameraList.get(id));
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceInfo mDeviceInfo;
            // In smart-lock mode, a null device marks the add-device slot. Other modes index
            // directly and expect position to be below the list size.
            if (UIFuntionUtil.isSmartLock()) {
                if (position >= mCameraList.size()) {
                    mDeviceInfo = null;
                } else if (position >= 0 && position < mCameraList.size()) {
                    mDeviceInfo = mCameraList.get(position);
                } else {
                    mDeviceInfo = null;
                }
            } else {
                mDeviceInfo = mCameraList.get(position);
            }
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Layout precedence: smart lock, then NVR UI, then the full IPC list unless the
                // build is Keeperplus or its version name contains "46", in which case the
                // camera-only layout is used.
                if (UIFuntionUtil.isSmartLock()) {
                    convertView = View.inflate(mContext, R.layout.item_main_smart_lock, null);
                } else if (UIFuntionUtil.showNVRUI()) {
                    convertView = View.inflate(mContext, R.layout.item_nvr_list, null);
                } else if (!UIFuntionUtil.isKeeperplus() && !UbiaApplication.isVersionNameSub("46")) {
                    convertView = View.inflate(mContext, R.layout.item_ipc_list, null);
                } else {
                    convertView = View.inflate(mContext, R.layout.item_onlyipc_list, null);
                }
                // Only the views that exist in the chosen layout are looked up. The smart-lock
                // holder gets just the two row containers, and every other NVR/IPC field stays
                // null.
                if (UIFuntionUtil.isSmartLock()) {
                    viewHolder.eyedot_device_rel = (RelativeLayout) convertView.findViewById(R.id.eyedot_device_rel);
                    viewHolder.eyedot_add_device_rel = (RelativeLayout) convertView.findViewById(R.id.eyedot_add_device_rel);
                } else {
                    viewHolder.nvr_list_item = (LinearLayout) convertView.findViewById(R.id.nvr_list_item);
                    viewHolder.ipc_list_item = (LinearLayout) convertView.findViewById(R.id.ipc_list_item);
                    viewHolder.nvr_name_tv = (TextView) convertView.findViewById(R.id.nvr_name_tv);
                    viewHolder.nvr_name_tv_ll = (LinearLayout) convertView.findViewById(R.id.nvr_name_tv_ll);
                    viewHolder.nvr_setting_fl = (FrameLayout) convertView.findViewById(R.id.nvr_setting_fl);
                    viewHolder.nvr_child_num_fl = (FrameLayout) convertView.findViewById(R.id.nvr_child_num_fl);
                    viewHolder.nvr_child_num_iv = (ImageView) convertView.findViewById(R.id.nvr_child_num_iv);
                    viewHolder.nvr_showchild_switch_fl = (FrameLayout) convertView.findViewById(R.id.nvr_showchild_switch_fl);
                    viewHolder.nvr_showchild_switch_iv = (ImageView) convertView.findViewById(R.id.nvr_showchild_switch_iv);
                    viewHolder.nvr_child_list_rl = (RelativeLayout) convertView.findViewById(R.id.nvr_child_list_rl);
                    viewHolder.nvr_child_vp = (SteViewPage) convertView.findViewById(R.id.nvr_child_vp);
                    viewHolder.nvr_page_rg = (RadioGroup) convertView.findViewById(R.id.nvr_page_rg);
                    viewHolder.reserved_box_ll = (LinearLayout) convertView.findViewById(R.id.reserved_box_ll);
                    viewHolder.nvr_list_rel = (RelativeLayout) convertView.findViewById(R.id.nvr_list_rel);
                    viewHolder.cameraListItemThumbnail = (ImageView) convertView.findViewById(R.id.cameraListItemThumbnail);
                    if (UIFuntionUtil.isKeeperplus()) {
                        viewHolder.shadowLayout = (ShadowLayout) convertView.findViewById(R.id.shadowLayout);
                    }
                    viewHolder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
                    viewHolder.ipc_connection_state_iv = (ImageView) convertView.findViewById(R.id.ipc_connection_state_iv);
                    viewHolder.connection_status_iv = (ImageView) convertView.findViewById(R.id.connection_status_iv);
                    viewHolder.ipc_setting_fl = (FrameLayout) convertView.findViewById(R.id.ipc_setting_fl);
                    viewHolder.ipc_rename_fl = (FrameLayout) convertView.findViewById(R.id.ipc_rename_fl);
                    viewHolder.edit_init_pwd_img = (ImageView) convertView.findViewById(R.id.edit_init_pwd_img);
                    viewHolder.nvr_rename_fl = (FrameLayout) convertView.findViewById(R.id.nvr_rename_fl);
                    viewHolder.home_switch_iv = (ImageView) convertView.findViewById(R.id.home_switch_iv);
                    viewHolder.drag_handle2 = (LinearLayout) convertView.findViewById(R.id.drag_handle2);
                    viewHolder.ll_menu = (LinearLayout) convertView.findViewById(R.id.ipc_ll_menu);
                    viewHolder.home_switch_ll = (LinearLayout) convertView.findViewById(R.id.home_switch_ll);
                    viewHolder.home_music_ll = (LinearLayout) convertView.findViewById(R.id.home_music_ll);
                    // The music row is always hidden when the view is created and is never shown
                    // from this adapter.
                    viewHolder.home_music_ll.setVisibility(View.GONE);
                    viewHolder.telravio_arm_handle_ll = (LinearLayout) convertView.findViewById(R.id.telravio_arm_handle_ll);
                    viewHolder.telravio_arm_handle_ipc_ll = (LinearLayout) convertView.findViewById(R.id.telravio_arm_handle_ipc_ll);
                    viewHolder.telravio_arm_handle_staybehind_iv = (ImageView) convertView.findViewById(R.id.telravio_arm_handle_staybehind_iv);
                    viewHolder.telravio_arm_handle_arm_iv = (ImageView) convertView.findViewById(R.id.telravio_arm_handle_arm_iv);
                    viewHolder.telravio_arm_handle_disarm_iv = (ImageView) convertView.findViewById(R.id.telravio_arm_handle_disarm_iv);
                    viewHolder.connection_state_tv = (TextView) convertView.findViewById(R.id.connection_state_tv);
                    viewHolder.telravio_arm_handle_staybehind_ipc_iv = (ImageView) convertView.findViewById(R.id.telravio_arm_handle_staybehind_ipc_iv);
                    viewHolder.telravio_arm_handle_arm_ipc_iv = (ImageView) convertView.findViewById(R.id.telravio_arm_handle_arm_ipc_iv);
                    viewHolder.telravio_arm_handle_disarm_ipc_iv = (ImageView) convertView.findViewById(R.id.telravio_arm_handle_disarm_ipc_iv);
                    viewHolder.live_btn_dat_cloud_press_img = (ImageView) convertView.findViewById(R.id.live_btn_dat_cloud_press_img);
                    viewHolder.mSettingBt = (ImageButton) convertView.findViewById(R.id.Settingbt);
                    if (mDeviceInfo != null) {
                        viewHolder.showNum = mDeviceInfo.onePageShowNvrSum;
                        viewHolder.totalNum = mDeviceInfo.getNvrList().size();
                    }
                }
                // Same condition as the camera-only layout above, which is the layout that carries
                // the message button and red dot.
                if (UIFuntionUtil.isKeeperplus() || UbiaApplication.isVersionNameSub("46")) {
                    viewHolder.ipc_msg_fl = (RelativeLayout) convertView.findViewById(R.id.ipc_msg_fl);
                    viewHolder.msg_red_dot_img = (ImageView) convertView.findViewById(R.id.msg_red_dot_img);
                }
                viewHolder.connection_status_tv = (TextView) convertView.findViewById(R.id.connection_status_tv);
                viewHolder.cameraListItemPrimary = (TextView) convertView.findViewById(R.id.cameraListItemPrimary);
                viewHolder.ipc_device_img = (ImageView) convertView.findViewById(R.id.ipc_device_img);
                // The holder is stored on the view so a recycled convertView can skip the
                // findViewById lookups.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Both containers are toggled on every call because a recycled view may have been the
            // add-device tile or a device row before.
            if (UIFuntionUtil.isSmartLock()) {
                if (position >= mCameraList.size()) {
                    viewHolder.eyedot_device_rel.setVisibility(View.GONE);
                    viewHolder.eyedot_add_device_rel.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.eyedot_device_rel.setVisibility(View.VISIBLE);
                    viewHolder.eyedot_add_device_rel.setVisibility(View.GONE);
                }
                // The add-device click handler is attached only to the trailing slot. Device rows
                // get their handlers in the set*ItemInfo methods.
                if (position >= mCameraList.size() && mDeviceInfo == null) {
                    viewHolder.eyedot_add_device_rel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpToAddDeviceActivity();
                        }
                    });
                }
            }
            if (mDeviceInfo != null) {
                // In NVR UI, hosts and plain cameras are filled differently, decided per row by
                // isNvrHost. The add-device slot has no device and is left as laid out.
                if (UIFuntionUtil.showNVRUI() && !UIFuntionUtil.isSmartLock()) {
                    if (mDeviceInfo.isNvrHost) {
                        setNvrItemInfo(position, viewHolder, mDeviceInfo);
                    } else {
                        setIpcItemInfo(position, viewHolder, mDeviceInfo);
                    }
                } else if (UIFuntionUtil.isSmartLock()) {
                    setSmartLockIpcItemInfo(position, viewHolder, mDeviceInfo);
                } else {
                    setIpcItemInfo(position, viewHolder, mDeviceInfo);
                }
            }
            return convertView;
        }
    }
}
