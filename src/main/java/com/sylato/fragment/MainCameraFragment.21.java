package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.NvrSettingActivity;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能 设备列表页
 */
@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements
        IRegisterIOTCListener, IRegisterUBIAListener,
        BridgeService.IpcamClientInterface, View.OnClickListener,
        BridgeService.PlayInterface, BridgeService.CallBack_GSetSystemParmCallbackResult,
        PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemLongClickListener {

    private RelativeLayout re_root;

    private Context mContext;

    private int screenWidth;

    private int listViewHeight;

    private int listViewRgHeight;

    private String did;

    private DeviceInfo selectedDevice;

    private boolean isHasNewNvr;

    private int selectdeviceIndex;

    private PopupWindow popWindowNVRDefend;

    CPPPPChannelManagement channelManagement;

    CPPPPIPCChannelManagement channelIpcManagement;

    int height[];

    @SuppressLint("InflateParams")
    public class NVRListAdapter extends BaseAdapter {

        private Context mContext;


        private class SteViewPagerAdapter extends PagerAdapter {

            List<View> list;

            List<NvrGridViewAdapter> gList = new ArrayList<NvrGridViewAdapter>();

            public void setViewList(List<View> list) {
                this.list = list;
            }

            public void setGList(List<NvrGridViewAdapter> gList) {
                // The entries are copied into this adapter's own list, so later changes to the
                // caller's list don't reach it. setViewList, by contrast, keeps the very list
                // stored in the RadioGroup tag.
                this.gList.clear();
                this.gList.addAll(gList);
            }

            public List<NvrGridViewAdapter> getGList() {
                return gList;
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page view is itself the key object returned by instantiateItem.
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(list.get(position));
                return list.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The page list may have been replaced by a shorter one since this item was
                // created. Positions beyond it are skipped rather than indexed.
                if (position <= list.size() - 1) {
                    container.removeView(list.get(position));
                }

            }
        }

        private void setNvrItemInfo(final int position, final ViewHolder viewHolder,
                final DeviceInfo mDeviceInfo) {

            ViewGroup.LayoutParams lp = viewHolder.nvr_child_list_rl.getLayoutParams();

            if (listViewHeight <= 0) {
                // 0.5625 is 9/16, so the child area is a 16:9 block of the screen width plus the
                // page indicator row. It is computed once and then shared by every row.
                listViewHeight = (int) (screenWidth * 0.5625f)
                        + viewHolder.nvr_page_rg.getLayoutParams().height;
            }

            lp.height = listViewHeight;
            viewHolder.nvr_child_list_rl.setLayoutParams(lp);

            if (listViewRgHeight <= 0) {
                listViewRgHeight = viewHolder.nvr_page_rg.getLayoutParams().height;
            }

            viewHolder.nvr_list_item.setVisibility(View.VISIBLE);
            viewHolder.ipc_list_item.setVisibility(View.GONE);

            viewHolder.nvr_name_tv.setText(mDeviceInfo.nickName+"");

            // Either online or status 2 counts as connected. Tapping the label then asks the NVR
            // for its device list again.
            if (mDeviceInfo.online == true
                    || mDeviceInfo.connectionStatus == 2) {

                viewHolder.nvr_child_num_fl.setVisibility(View.VISIBLE);
                viewHolder.nvr_showchild_switch_fl.setVisibility(View.VISIBLE);
                viewHolder.nvr_setting_fl.setVisibility(View.VISIBLE);

                viewHolder.connection_state_tv.setText(getString(R.string.ZaiXian));
                viewHolder.connection_state_tv.setVisibility(View.VISIBLE);

				viewHolder.connection_state_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						channelManagement.getNvrDeviceList(mDeviceInfo.UID);
                    }
                });

            } else if (mDeviceInfo.lineing) { // 正在连接中

                viewHolder.nvr_child_num_fl.setVisibility(View.GONE);
                viewHolder.nvr_showchild_switch_fl.setVisibility(View.GONE);
                viewHolder.nvr_setting_fl.setVisibility(View.GONE);

                viewHolder.connection_state_tv.setVisibility(View.VISIBLE);
                viewHolder.connection_state_tv.setText(getString(R.string.ZhengZaiLianJie));

                // Every not-connected branch collapses the child panel, so it never stays open for
                // a device that can't show children.
                mDeviceInfo.isShowNvrPanel = false;

            } else {

                // Status 8 shows the wrong-password text, and tapping it opens the password
                // dialog.
                if (mDeviceInfo.connectionStatus == 8) { // 密码错误
                    viewHolder.nvr_child_num_fl.setVisibility(View.GONE);
                    viewHolder.nvr_showchild_switch_fl.setVisibility(View.GONE);
                    viewHolder.nvr_setting_fl.setVisibility(View.GONE);

                    viewHolder.connection_state_tv.setVisibility(View.VISIBLE);
                    viewHolder.connection_state_tv.setText(R.string.CuoWuMiMa);
                    mDeviceInfo.isShowNvrPanel = false;
					viewHolder.connection_state_tv.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    showNvrPwdDialog(mDeviceInfo); // 密码错误时弹出输入密码对话框
                                }
                            });
                } else if (mDeviceInfo.connectionStatus == -1) {
					// Status -1 hides the state label entirely and collapses the panel.
					viewHolder.nvr_child_num_fl.setVisibility(View.GONE);
					viewHolder.nvr_showchild_switch_fl.setVisibility(View.GONE);
					viewHolder.nvr_setting_fl.setVisibility(View.GONE);
					viewHolder.connection_state_tv.setVisibility(View.GONE);
					mDeviceInfo.isShowNvrPanel = false;
                } else {

                    viewHolder.nvr_child_num_fl.setVisibility(View.GONE);
                    viewHolder.nvr_showchild_switch_fl.setVisibility(View.GONE);
                    viewHolder.nvr_setting_fl.setVisibility(View.GONE);

                    viewHolder.connection_state_tv.setVisibility(View.VISIBLE);
                    viewHolder.connection_state_tv.setText(getString(R.string.LiXian));
                    mDeviceInfo.isShowNvrPanel = false;
					viewHolder.connection_state_tv
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
									// Stop, sleep and start run on a new thread so the list's UI
									// thread is not held by the 300 ms wait.
									new Thread(new Runnable() {
                                        @Override
                                        public void run() {
											// Status is checked again on the worker thread,
											// because it may have become 2 or 8 between the tap
											// and this point. In either case no restart is made.
											if (mDeviceInfo.connectionStatus != 2
													&& mDeviceInfo.connectionStatus != 8) {
												mDeviceInfo.connect_count = 0;
												String did = mDeviceInfo.UID;
												String user = mDeviceInfo.viewAccount;
												String pwd = mDeviceInfo.viewPassword;

                                                if (mDeviceInfo.isNvrHost) {
													// The stop call depends on the device type: NVR
													// hosts use channelManagement, other devices use
													// channelIpcManagement.
													channelManagement.StopPPPP(did);
                                                } else {
													channelIpcManagement.StopPPPP(did);
                                                }
                                                try {
                                                    // A 300 ms pause separates the stop from StartPPPP.
                                                    // If the sleep is interrupted, only the rest of the
                                                    // wait is skipped.
                                                    Thread.sleep(300);
                                                } catch (Exception e) {
                                                }
												StartPPPP(mDeviceInfo.nickName, did, user,
                                                        pwd);
                                            }
                                        }
                                    }).start();
                                }
                            });
                }

            }

            if (mDeviceInfo.isShowNvrPanel) {
                viewHolder.nvr_showchild_switch_iv
                        .setImageResource(R.drawable.selector_down);
                viewHolder.reserved_box_ll.setVisibility(View.GONE);
                viewHolder.nvr_child_list_rl.setVisibility(View.VISIBLE);

                // Child snapshots are requested only for an expanded panel showing the first page.
                // The flag is cleared so that later rebinds of the same row don't repeat the
                // request.
                if (mDeviceInfo.isNeedGetChildImg()
                        && mDeviceInfo.currentPage == 0) {
                    getOnlineNvrChildDevCurrentImg(mDeviceInfo);
                    mDeviceInfo.setNeedGetChildImg(false);
                }
            } else {
                viewHolder.nvr_showchild_switch_iv
                        .setImageResource(R.drawable.selector_account_arrow);
                viewHolder.reserved_box_ll.setVisibility(View.GONE);
                viewHolder.nvr_child_list_rl.setVisibility(View.GONE);
            }

            String companyCode = UbiaApplication.getInstance()
                    .getVersionNameSub();
            // Builds with version sub 23 or 29 hide rename and show the arm panel, but only while
            // the device is online.
            if("23".equals(companyCode)|| UbiaApplication.versionNameSub.equals("29")){
                viewHolder.nvr_rename_fl.setVisibility(View.GONE);
                if (mDeviceInfo.online){
                viewHolder.telravio_arm_handle_ll.setVisibility(View.VISIBLE);
                }else{
                viewHolder.telravio_arm_handle_ll.setVisibility(View.GONE);
                }

                // Status 34, 33 and 32 each show one of the three buttons as pressed: left-behind,
                // disarm and redeploying respectively. Any other value shows none pressed.
                if(mDeviceInfo.getTelravioDeviceStatus() == 34){
                    viewHolder.telravio_arm_handle_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind_press);
                    viewHolder.telravio_arm_handle_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm);
                    viewHolder.telravio_arm_handle_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying);
                }else if(mDeviceInfo.getTelravioDeviceStatus() == 33){
                    viewHolder.telravio_arm_handle_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind);
                    viewHolder.telravio_arm_handle_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm_press);
                    viewHolder.telravio_arm_handle_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying);
                }else if(mDeviceInfo.getTelravioDeviceStatus() == 32){
                    viewHolder.telravio_arm_handle_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind);
                    viewHolder.telravio_arm_handle_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm);
                    viewHolder.telravio_arm_handle_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying_press);
                }else{
                    viewHolder.telravio_arm_handle_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind);
                    viewHolder.telravio_arm_handle_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm);
                    viewHolder.telravio_arm_handle_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying);
                }
            }else{
                viewHolder.telravio_arm_handle_ll.setVisibility(View.GONE);
            }
            viewHolder.nvr_setting_fl
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent();
                            Bundle mBundle = new Bundle();
                            mBundle.putString("dev_uuid", mDeviceInfo.UUID);
                            mBundle.putString("dev_uid", mDeviceInfo.UID);
                            mIntent.putExtras(mBundle);
                            mIntent.setClass(getActivity(),
                                    NvrSettingActivity.class);
                            // The settings result returns to this fragment's onActivityResult with
                            // request code 345.
                            MainCameraFragment.this.startActivityForResult(
                                    mIntent, 345);
                        }
                    });

            // Only 4 and 9 set the row count. Any other value keeps whatever row count the
            // recycled view already had.
            if (mDeviceInfo.onePageShowNvrSum == 4) {
                viewHolder.nvr_child_vp.setRowNum(2);
                viewHolder.nvr_child_num_iv
                        .setImageResource(R.drawable.home_bar_btn_four);

            } else if (mDeviceInfo.onePageShowNvrSum == 9) {
                viewHolder.nvr_child_vp.setRowNum(3);
                viewHolder.nvr_child_num_iv
                        .setImageResource(R.drawable.home_bar_btn_nine);

            }


            // The same builds also hide the per-page count toggle.
            if (UbiaApplication.getInstance().getVersionNameSub().equals("23")||UbiaApplication.versionNameSub.equals("29")) {
                viewHolder.nvr_child_num_fl.setVisibility(View.GONE);
            }

            viewHolder.nvr_child_num_fl
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (mDeviceInfo.onePageShowNvrSum == 4) {

                                mDeviceInfo.onePageShowNvrSum = 9; // 一个界面显示几个
                                viewHolder.nvr_child_vp.setRowNum(3); // 设置几行

                            } else if (mDeviceInfo.onePageShowNvrSum == 9) {

                                mDeviceInfo.onePageShowNvrSum = 4;
                                viewHolder.nvr_child_vp.setRowNum(2);

                            }

                            viewHolder.showNum = mDeviceInfo.onePageShowNvrSum; // 记录当前每页显示的子设备个数

                            DatabaseManager mDatabaseManager = new DatabaseManager(
                                    mContext);
                            // The per-page choice is stored by UID so it survives restarts.
                            mDatabaseManager.updateDeviceInfoOnePageNum(
                                    mDeviceInfo.onePageShowNvrSum,
                                    mDeviceInfo.UID);

                            // showNum is already set to the new count above, so the size check
                            // further down will not trigger a rebuild. Clearing both tags here is
                            // what makes notifyDataSetChanged rebuild the grid with the new column
                            // and row counts, starting from page 0.
                            mDeviceInfo.currentPage = 0;

                            viewHolder.nvr_child_vp.setTag(null);
                            viewHolder.nvr_page_rg.setTag(null);
                            notifyDataSetChanged();
                        }
                    });

            viewHolder.nvr_name_tv_ll.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Tapping an offline device's name shows a toast and also starts a
                            // fresh connection attempt.
                            if (!mDeviceInfo.online) {
                                ToastUtils
                                        .showShort(
                                                mContext,
                                                R.string.DangQianSheBeiBuZaiX);
								new Thread(new Runnable() {
                                    @Override
                                    public void run() {
										if (mDeviceInfo.connectionStatus != 2
												&& mDeviceInfo.connectionStatus != 8) {
											mDeviceInfo.connect_count = 0;
											String did = mDeviceInfo.UID;
											String user = mDeviceInfo.viewAccount;
											String pwd = mDeviceInfo.viewPassword;

                                            if (mDeviceInfo.isNvrHost) {
												channelManagement.StopPPPP(did);
                                            } else {
												channelIpcManagement.StopPPPP(did);
                                            }
                                            try {
                                                Thread.sleep(300);
                                            } catch (Exception e) {
                                            }
											StartPPPP(mDeviceInfo.nickName, did, user,
                                                    pwd);
                                        }
                                    }
                                }).start();
							} else if (mDeviceInfo.online
                                    || mDeviceInfo.connectionStatus == 2) {
                                {

                                    mDeviceInfo.isShowNvrPanel = !mDeviceInfo.isShowNvrPanel;

                                    // The name tap refreshes only this row, while the arrow switch
                                    // below rebinds the whole list.
                                    upDateSingleRow(position, viewHolder);

                                }
                            }
                        }
                    });

            viewHolder.nvr_showchild_switch_fl
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (!mDeviceInfo.online) {
                                ToastUtils
                                        .showShort(
                                                mContext,
                                                R.string.DangQianSheBeiBuZaiX);
                            } else {
                                mDeviceInfo.isShowNvrPanel = !mDeviceInfo.isShowNvrPanel;
                                notifyDataSetChanged();
                            }
                        }
                    });
            viewHolder.telravio_arm_handle_ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // selectedDevice is shared fragment state, and the popup reads it. It must be
                    // set before the popup is built.
                    selectedDevice = mDeviceInfo;
                    initNVRDefendPopwindow();
                    popWindowNVRDefend.showAtLocation(re_root, Gravity.NO_GRAVITY, 0, 0);
                }
            });
            viewHolder.nvr_rename_fl.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            selectedDevice = mDeviceInfo;
                            showNameDialo(selectedDevice);
                        }
                    });

            viewHolder.nvr_list_rel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectedDevice = mDeviceInfo;
                    selectdeviceIndex = position;
                    initSettingNVRLongPressPopWindow();
                    // Returning false leaves the long press unconsumed, so the view's own click
                    // listener can still fire when the finger lifts.
                    return false;
                }

            });
            viewHolder.nvr_name_tv_ll.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectedDevice = mDeviceInfo;
                    selectdeviceIndex = position;
                    initSettingNVRLongPressPopWindow();
                    return false;
                }

            });

            /**** 子设备分页 *********/
            int pageSum = 1;
            if (mDeviceInfo.getNvrList().size() >= 0 && mDeviceInfo.online) {
                if (mDeviceInfo.getNvrList().size() != 0) {
                    // Pages are rounded up when the children don't fill the last page. With 10
                    // children at 4 per page that gives 10 / 4 + 1 = 3 pages. onePageShowNvrSum
                    // must not be zero here, or the division throws ArithmeticException.
                    if (mDeviceInfo.getNvrList().size() % mDeviceInfo.onePageShowNvrSum != 0) {
                        pageSum = mDeviceInfo.getNvrList().size() / mDeviceInfo.onePageShowNvrSum + 1; // 有留空位，页数加1
                    } else {
                        // On an exact fill, one extra empty page is added while the NVR still has
                        // free channels. With 8 children, 4 per page and 16 channels that gives 3
                        // pages. With 16 children and 16 channels it gives exactly 4.
                        if ((mDeviceInfo.getNvrList().size() % mDeviceInfo.onePageShowNvrSum == 0 ||
                                mDeviceInfo.getNvrList().size() == mDeviceInfo.onePageShowNvrSum)
                                && mDeviceInfo.getNvrList().size() < mDeviceInfo.getNvrMaxChannelNs()) {
                            pageSum = mDeviceInfo.getNvrList().size() / mDeviceInfo.onePageShowNvrSum + 1; //后添值
                        } else {
                            pageSum = mDeviceInfo.getNvrList().size() / mDeviceInfo.onePageShowNvrSum;   //后拔值
                        }
                    }
                } else {
                    pageSum = 1;
                }

                // Both tags work as a per-row cache. The ViewPager tag holds the pager adapter and
                // the RadioGroup tag holds the page views. Clearing both forces the pages and
                // indicator dots to be rebuilt on this bind. This happens when the per-page count
                // or the child count changed since the last build.
                if (viewHolder.showNum != mDeviceInfo.onePageShowNvrSum) { // 当前显示与上次不同，就清空所有数据重新来
                    viewHolder.nvr_child_vp.setTag(null);
                    viewHolder.nvr_page_rg.setTag(null);
                    viewHolder.totalNum = mDeviceInfo.getNvrList().size();
                } else {

                    if (mDeviceInfo.getNvrList().size() != viewHolder.totalNum) {
                        viewHolder.nvr_child_vp.setTag(null);
                        viewHolder.nvr_page_rg.setTag(null);
                        viewHolder.totalNum = mDeviceInfo.getNvrList().size();
                    }
                }

                SteViewPagerAdapter mSteViewPageAdapter = (SteViewPagerAdapter) viewHolder.nvr_child_vp
                        .getTag();

                // 初始化
                if (null == mSteViewPageAdapter) {

                    mSteViewPageAdapter = new SteViewPagerAdapter();

                    viewHolder.nvr_child_vp.setTag(mSteViewPageAdapter);
                    viewHolder.totalNum = mDeviceInfo.getNvrList().size();
                } else if (isHasNewNvr
                        && position == mDeviceInfo.getNvrList().size()
                        && mDeviceInfo.isNvrHost) { // 添加了新的子设备

                    mSteViewPageAdapter = new SteViewPagerAdapter();
                    viewHolder.nvr_child_vp.setTag(mSteViewPageAdapter);
                    viewHolder.totalNum = mDeviceInfo.getNvrList().size();
                    isHasNewNvr = false;

                } else { // 更新子设备数据显示

                    // This path only refreshes existing pages. It assumes gList holds at least
                    // pageSum adapters, which holds only while the child count and per-page count
                    // match the last build, because any change clears the tags above.
                    if (viewHolder.showNum == mDeviceInfo.onePageShowNvrSum) {

                        if (mSteViewPageAdapter != null && mSteViewPageAdapter.getGList().size() > 0) {
                            for (int i = 0; i < pageSum; i++) {
                                mSteViewPageAdapter.getGList().get(i)
                                        .setData(mDeviceInfo, i, pageSum);
                            }
                        }
                    }
                }

                if (null == viewHolder.nvr_page_rg.getTag()) {

                    List<View> viewList = new ArrayList<View>();
                    List<NvrGridViewAdapter> gList = new ArrayList<NvrGridViewAdapter>();
                    viewHolder.nvr_page_rg.removeAllViews();

                    for (int i = 0; i < pageSum; i++) {

                        GridView gv = (GridView) LayoutInflater.from(
                                getActivity()).inflate(
                                R.layout.item_nvr_child_gridview, null);// 显示子设备

                        // Two or four per page use 2 columns and nine uses 3. Any other count
                        // leaves the GridView's default.
                        if (mDeviceInfo.onePageShowNvrSum == 2
                                || mDeviceInfo.onePageShowNvrSum == 4) {
                            gv.setNumColumns(2);

                        } else if (mDeviceInfo.onePageShowNvrSum == 9) {
                            gv.setNumColumns(3);
                        }


                        // Each grid cell gets an equal share of the area below the indicator row.
                        // If screenWidth is 1080 and the indicator row is 60, listViewHeight is
                        // 607 + 60 = 667. The cell height is then (667 - 60) / 2 = 303 with two
                        // rows.
                        int viewHight = (listViewHeight - listViewRgHeight)
                                / viewHolder.nvr_child_vp.getRowNum();

                        gv.setBackgroundColor(getResources().getColor(
                                R.color.gray_light));

                        NvrGridViewAdapter tempNvrGridViewAdapter = new NvrGridViewAdapter(
                                mDeviceInfo, i, getActivity(), pageSum, viewHight);

                        gv.setAdapter(tempNvrGridViewAdapter);
                        viewList.add(gv);
                        gList.add(tempNvrGridViewAdapter);

                        RadioButton rd = new RadioButton(getActivity());
                        rd.setButtonDrawable(R.drawable.home_rb_selector);
                        rd.setClickable(false);
                        rd.setGravity(Gravity.CENTER);
                        RadioGroup.LayoutParams rblp = new RadioGroup.LayoutParams(
                                RadioGroup.LayoutParams.WRAP_CONTENT,
                                RadioGroup.LayoutParams.WRAP_CONTENT);
                        rblp.setMargins(0, 0, 8, 0);
                        rblp.weight = 1;
                        viewHolder.nvr_page_rg.addView(rd, rblp);

                    }

                    viewHolder.nvr_page_rg.setTag(viewList);
                    mSteViewPageAdapter.setGList(gList);
                    viewHolder.showNum = mDeviceInfo.onePageShowNvrSum; // 记录页面初始化时的子设备个数，用来对比是否重绘界面
                }

                mSteViewPageAdapter.setViewList((List<View>) viewHolder.nvr_page_rg.getTag());

                viewHolder.nvr_child_vp.setAdapter(mSteViewPageAdapter);


                // After the page count shrinks, currentPage may point past the last indicator dot.
                // In that case the first dot is checked instead. Every rebuild creates at least
                // one dot, since pageSum is never below 1.
                if (mDeviceInfo.online
                        && (RadioButton) viewHolder.nvr_page_rg
                        .getChildAt(mDeviceInfo.currentPage) != null) {

                    ((RadioButton) viewHolder.nvr_page_rg
                            .getChildAt(mDeviceInfo.currentPage)).setChecked(true);

                } else {
                    ((RadioButton) viewHolder.nvr_page_rg.getChildAt(0)).setChecked(true);
                }


                // currentPage is kept on the DeviceInfo rather than the view, so the chosen page
                // survives row recycling. setAdapter above resets the pager, and this restores the
                // page.
                viewHolder.nvr_child_vp.setCurrentItem(mDeviceInfo.currentPage);

                viewHolder.nvr_child_vp
                        .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                            @Override
                            public void onPageSelected(int arg0) {

                                ((RadioButton) viewHolder.nvr_page_rg.getChildAt(arg0)).setChecked(true);
                                mDeviceInfo.currentPage = arg0;


                                if (mDeviceInfo.isNeedGetChildImg()) {
                                    getOnlineNvrChildDevCurrentImg(mDeviceInfo);
                                    mDeviceInfo.setNeedGetChildImg(false);
                                }

                            }

                            @Override
                            public void onPageScrolled(int arg0, float arg1,
                                                       int arg2) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int arg0) {
                                // State 2 is ViewPager.SCROLL_STATE_SETTLING. Marking it here lets
                                // onPageSelected fetch snapshots only after a real swipe, and
                                // clears the mark once fetched.
                                if (arg0 == 2) {
                                    mDeviceInfo.setNeedGetChildImg(true);
                                }
                            }
                        });

            } else if (mDeviceInfo.offline
                    && !mDeviceInfo.ChangePassword
                    && mDeviceInfo.connectionStatus != 0
                    && mDeviceInfo.connectionStatus != 8
                    && mDeviceInfo.connect_count < 1) {
                // Automatic reconnect is tried only while connect_count is below 1, so a device
                // gets one automatic attempt. A manual tap on the name or the offline label resets
                // the count to 0.
                mDeviceInfo.connect_count++;
                ReconnectOne(mDeviceInfo);
            }


        }


    }


}
