package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DataBaseHelper;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.NotificationTagManager;
import com.sylato.util.CameraDataUtil;
import com.sylato.util.EyedotRegisteredUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.MyHttpThread;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.UIFuntionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements IRegisterIOTCListener, IRegisterUBIAListener,
        BridgeService.IpcamClientInterface, View.OnClickListener, BridgeService.PlayInterface,
        BridgeService.CallBack_GSetSystemParmCallbackResult, PullToRefreshBase.OnRefreshListener<ListView>,
        AdapterView.OnItemLongClickListener {

    /**
     * A shared static list read across screens. Single calls are synchronized, but the for-each
     * loops over it are not held under the list's lock.
     */
    public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
    public static List<DeviceInfo> DeviceList_SearchHistory = Collections.synchronizedList(new ArrayList<DeviceInfo>());


    CPPPPChannelManagement channelManagement;
    CPPPPIPCChannelManagement channelIpcManagement;
    public List<DeviceInfo> mAllIPCList;
    public List<DeviceInfo> mAllNVRList;
    public boolean isIpcDevice;

    private boolean isHasNewNvr;

    private MainAdapter mMainAdapter;
    private NVRListAdapter mNVRListAdapter;



    private DeviceInfo select_nvr_device;
    private DeviceInfo select_ipc_to_nvr;


    protected DataBaseHelper helper;

    private Handler mHandler;


    private MyHttpThread myHttpThread;


    private List<DeviceInfo> mHttpDeviceInfoList;

    private DeviceInfo selectedDevice;

    /**
     * Smart-lock builds show the list through MainAdapter; all others use NVRListAdapter.
     */
    public void setData(List<DeviceInfo> mList) {
        if (UIFuntionUtil.isSmartLock()) {
            mMainAdapter.setData(mList);
        } else {
            mNVRListAdapter.setData(mList);
        }
    }

    public void initLoginUserCameraList() { // 添加我的监控摄像头视图

        try {
            // The flag is read before being reset, so the list is rebuilt only on the first call
            // after a device was added.
            boolean hasadd = UbiaApplication.add_mycamera;
            NotificationTagManager.getInstance().listTags();
            for (DeviceInfo md : DeviceList) {
                // In this mode, only alarm or low-power devices keep a push tag, and all others
                // are removed. Otherwise every device is tagged.
                if (UIFuntionUtil.showHomeSwitchNotify()) {
                    if (md.isAlarm || md.isLowPowerDevice) {
                        NotificationTagManager.getInstance().addTag(md.UID);
                    } else {
                        NotificationTagManager.getInstance().removeTag(md.UID);
                        LogHelper.d("注册小米 xiaomi 推送 删除 tag：" + md.UID);
                    }
                } else {
                    NotificationTagManager.getInstance().addTag(md.UID);
                }
                // A Firebase failure for one device is ignored, so the remaining devices still get
                // their tags and topics.
                try {
                    if (UbiaApplication.googleserviceFlag) {
                        FirebaseMessaging.getInstance().subscribeToTopic(md.UID);
                    }
                } catch (Exception e) {
                    //不设置
                }
            }
            NotificationTagManager.getInstance().addJpushTags();
            channelManagement.setMainCameraFragmentListener(this);
            channelIpcManagement.setMainCameraFragmentListener(this);
            UbiaApplication.add_mycamera = false;
            if (hasadd) {  //有添加设备 刷新页面
                getAllIPCAndNVR();
                if (isIpcDevice) {
                    setData(mAllIPCList);
                } else {
                    mNVRListAdapter.setData(mAllNVRList);
                }
            }

            // This is sent on every pass that does not throw, whether or not the lists were
            // rebuilt.
            mHandler.sendEmptyMessage(88888);
            isHasNewNvr = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the hex-encoded advanced-info record saved per UID and copies capabilities, model,
     * vendor and firmware versions into the device. Only non-host devices are filled in.
     */
    public static void setDeviceInfomation(DeviceInfo deviceInfo, boolean isNvrHost) {
        String advanString = PreferenceUtil.getInstance().getString(deviceInfo.UID + "DEVICE_ADVANCE_DATA");

        // An empty stored string means no advanced record was saved, and the device is left
        // unchanged.
        if (!advanString.equals("")) {
            byte[] adData = StringUtils.StringToBytes(advanString);
            int dwUbootVer = 0;
            int dwEnvVer = 0;
            int dwKernelVer = 0;
            int dwRootfsVer = 0;
            int sAppVer = 0;
            int Capability;
            if (!isNvrHost && deviceInfo != null) {

                deviceInfo.SetCapability106(adData[106]);
                deviceInfo.SetCapability107(adData[107]);
                deviceInfo.SetCapability75(adData[75]);
                // Multi-byte fields are little-endian 4-byte ints at fixed offsets: capability2 at
                // 172, capability at 100, sdSize at 40.
                deviceInfo.SetCapability2(Packet.byteArrayToInt_Little(adData, 172));
                Capability = Packet.byteArrayToInt_Little(adData, 100);
                deviceInfo.SetCapability(Capability, adData[105]);
                deviceInfo.sdSize = Packet.byteArrayToInt_Little(adData, 40);
                byte jp2pVersion[] = new byte[1];
                System.arraycopy(adData, 79, jp2pVersion, 0, 1);

                if (deviceInfo != null) {
                    byte[] jmodel = new byte[32];
                    System.arraycopy(adData, 108, jmodel, 0, 32);
                    byte[] jvendor = new byte[32];
                    System.arraycopy(adData, 140, jvendor, 0, 32);
                    byte mjp2pVersion[] = new byte[1];
                    System.arraycopy(adData, 79, mjp2pVersion, 0, 1);

                    byte[] bIpcType=new byte[1];
                    System.arraycopy(adData, 78, bIpcType, 0, 1);
                    byte[] bNewAtrr=new byte[1];
                    System.arraycopy(adData, 106, bNewAtrr, 0, 1);
                    Packet.byteArrayToInt_Little(bNewAtrr);

                    // Firmware version words at offsets 240, 244, 248, 252 and 256 are read only
                    // when the record is longer than 240 bytes. Shorter records never reach
                    // setSettingParam and keep only the capability fields set above.
                    if (adData.length > 240) {
                        dwUbootVer = Packet.byteArrayToInt_Little(adData,
                                240);
                        String mdwUbootVer = StringUtils.getVersion(dwUbootVer);


                        dwEnvVer = Packet.byteArrayToInt_Little(adData,
                                244);

                        String mdwEnvVer = StringUtils.getVersion(dwEnvVer);

                        dwKernelVer = Packet.byteArrayToInt_Little(adData,
                                248);

                        String mdwKernelVer = StringUtils.getVersion(dwKernelVer);

                        dwRootfsVer = Packet.byteArrayToInt_Little(adData,
                                252);
                        String mdwRootfsVer = StringUtils
                                .getVersion(dwRootfsVer);
                        sAppVer = Packet.byteArrayToInt_Little(adData,
                                256);
                        String msAppVer = StringUtils.getVersion(sAppVer);

                        deviceInfo.setSettingParam(
                                StringUtils.getStringFromByte(jmodel),
                                StringUtils.getStringFromByte(jvendor),
                                Packet.byteArrayToInt_Little(adData,
                                        32),
                                Packet.byteArrayToInt_Little(adData,
                                        40),
                                Packet.byteArrayToInt_Little(adData,
                                        44),
                                adData[48],
                                adData[49] & 0xff,
                                adData[50] & 0xff,
                                adData[51] & 0xff,
                                adData[52] & 0xff,
                                adData[53] & 0xff,
                                adData[54] & 0xff,
                                adData[55] & 0xff,

                                adData[56] & 0xff,
                                adData[57] & 0xff,
                                adData[58] & 0xff,
                                adData[59] & 0xff,

                                0,0,
                                0,0,0,
                                adData[72]&0xff,
                                adData[70]&0xff, adData[71]&0xff,
                                adData[74]&0xff,
                                Capability,
                                adData, mdwUbootVer, mdwEnvVer,
                                mdwKernelVer, mdwRootfsVer, msAppVer,
                                (adData[105]>>7)&0x1,
                                (adData[75]>>>1)&0x1
                        );

                    }
                }
            }
            LogHelper.d(" 高级信息： advanString result:" + advanString);
        }
    }
    private void initDeviceData(DeviceInfo deviceInfo){

        String  advanString = PreferenceUtil.getInstance().getString(deviceInfo.UID + "DEVICE_ADVANCE_DATA");
        if (!advanString.equals("")) {

            byte[] adData=StringUtils.StringToBytes(advanString);
            int Capability;
            if (!deviceInfo.isNvrHost && deviceInfo != null) {

                deviceInfo.SetCapability106(adData[106]);

                deviceInfo.SetCapability107(adData[107]);

                deviceInfo.SetCapability75(adData[75]);

                deviceInfo.SetCapability2(Packet.byteArrayToInt_Little(adData,172));
                Capability = Packet.byteArrayToInt_Little(adData, 100);
                deviceInfo.SetCapability(Capability, adData[105]);

                deviceInfo.sdSize= Packet.byteArrayToInt_Little(adData,40);

                byte[] jp2pVersion=new byte[1];
                System.arraycopy(adData, 79, jp2pVersion, 0, 1);
                int versionData= Packet.byteArrayToInt_Little(jp2pVersion);
                deviceInfo.setbP2pVersion((byte)versionData);
            }

        }
        // The DevSupportType record has its own layout (capability int at 0, bytes 5, 6 and 7,
        // capability2 at 72). Because it is applied second, its values overwrite those from
        // DEVICE_ADVANCE_DATA when both are stored.
        advanString = PreferenceUtil.getInstance().getString( deviceInfo.UID + "DevSupportType");
        if (!advanString.equals("")) {

            byte[] adData=StringUtils.StringToBytes(advanString);
            if (!deviceInfo.isNvrHost && deviceInfo != null) {
                deviceInfo.SetCapability106(adData[6]);
                deviceInfo.SetCapability107(adData[7]);
                deviceInfo.SetCapability2(Packet.byteArrayToInt_Little(adData,72));

                int Capability = Packet.byteArrayToInt_Little(adData, 0);
                deviceInfo.SetCapability(Capability, adData[5]);

            }

        }

    }

    public void initLocalCameraList() {// 添加本地视图
        DatabaseManager databasemanager = new DatabaseManager(UbiaApplication.getInstance().getApplicationContext());
        SQLiteDatabase db = databasemanager.getReadableDatabase();
        // Cleared first so that repeated calls do not append duplicate history entries.
        DeviceList_SearchHistory.clear();
        // The orderBy text becomes "ORDER BY _id LIMIT 50", so at most the 50 oldest rows are
        // loaded. The device query below uses the same cap.
        Cursor search_history = db.query("search_history", new String[] { "_id", "dev_uid", "search_event_type", "search_start_time", "search_stop_time" }, null, null, null, null, "_id LIMIT 50");
        while(search_history.moveToNext()){
            String uid = search_history.getString(1);
            DeviceInfo searchHistory_DeviceInfo = new DeviceInfo();
            searchHistory_DeviceInfo.UID=uid;
            DeviceList_SearchHistory.add(searchHistory_DeviceInfo);
        }

        Cursor cursor = db.query("device",
                new String[] { "_id", "dev_nickName", "dev_uid", "dev_name", "dev_pwd",
                        "view_acc", "view_pwd", "event_notification", "camera_channel", "snapshot","ask_format_sdcard","camera_public", "is_harassment", "maxChannel", "fgSupportApMode",
                        "onePageShowNvrSum","is_nvrhost", "putmode", "vrmode","capability100","capability106","manager" }, null,
                null, null, null, "_id LIMIT 50");

        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            String nickName = cursor.getString(1);
            String uid = cursor.getString(2);
            String viewAccount = cursor.getString(5);
            String viewPassword = cursor.getString(6);
            int eventNotification = cursor.getInt(7);
            int cameraChannel = cursor.getInt(8);
            cursor.getBlob(9);
            int askFormatSdcard = cursor.getInt(10);
            int cameraPublic = cursor.getInt(11);
            int isHarassment = cursor.getInt(12);
            int maxChannel = cursor.getInt(13);
            int fgSupportApMode = cursor.getInt(14);
            int onePageShowNvrSum = cursor.getInt(15);

            int var_is_nvrhost = cursor.getInt(16);
            boolean isNvrHost = false;
            // The stored flag is inverted: a stored 0 means an NVR host, and any other value means
            // an IPC.
            if (var_is_nvrhost == 0) {
                isNvrHost = true;
            }

            int putmode = cursor.getInt(17);
            int vrmode = cursor.getInt(18);
            int capability100= cursor.getInt(19);
            int capability106= cursor.getInt(20);
            int manager=cursor.getInt(21);
            DeviceInfo deviceInfo = new DeviceInfo(id, uid,  nickName,
                    uid, viewAccount, viewPassword, "", eventNotification, cameraChannel, null);
            deviceInfo.SetCapability(capability100,-1);
            deviceInfo.SetCapability106((byte) capability106);
            deviceInfo.setVrmode(vrmode);
            deviceInfo.setInstallmode(putmode);
            deviceInfo.setNvrMaxChannelNs(maxChannel);
            deviceInfo.setNvrApMode(fgSupportApMode);
            deviceInfo.isNvrHost = isNvrHost;
            deviceInfo.onePageShowNvrSum = onePageShowNvrSum;
            deviceInfo.isDwSupportMaxChannelNs = maxChannel != 0;
            deviceInfo.isFgSupportApMode = fgSupportApMode != 0;
            deviceInfo.isAlarm = (isHarassment != 0);
            // The low-power flag is only ever raised from preferences, never cleared here.
            if (!deviceInfo.isLowPowerDevice)
                deviceInfo.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(deviceInfo.UID + "isLowPowerDevice", false);
            initDeviceData(deviceInfo);

            LogHelper.d(deviceInfo.UID + "   deviceInfo.isNvrHost =  " + isNvrHost + "  var8:" + viewAccount + "   deviceInfo.isAdmin:" + deviceInfo.isAdmin + "  manager:"+manager);
            // A row whose UID is already in DeviceList (ignoring case) is skipped, so no second
            // channel item is registered for it.
            if (!hasexistDevice(deviceInfo))
            {
                if(cameraPublic == 1){
                    deviceInfo.isPublic=true;
                }
                else
                    deviceInfo.isPublic=false;
                boolean ShowTipsForFormatSDCard=false;
                if(askFormatSdcard==1){
                    ShowTipsForFormatSDCard=true;
                }

                deviceInfo.LastAudioMode = 1;
                deviceInfo.ShowTipsForFormatSDCard=ShowTipsForFormatSDCard;
                setNvrList(deviceInfo);
                addDeviceListCamera(deviceInfo);
                // Without the NVR UI, every device is handled as an IPC and its host flag is
                // dropped.
                if (UIFuntionUtil.showNVRUI()) {
                    if (deviceInfo.isNvrHost){
                        channelManagement.AddCameraItem(nickName, uid, viewAccount, viewPassword);
                    }else {
                        channelIpcManagement.AddCameraItem(nickName, uid, viewAccount, viewPassword);
                    }
                } else {
                    deviceInfo.isNvrHost = false;
                    channelIpcManagement.AddCameraItem(nickName, uid, viewAccount, viewPassword);
                }

                // This gets the isNvrHost read from the row, not the field overwritten at 363. A
                // row stored as a host therefore gets no advanced data, even when the NVR UI is
                // off.
                setDeviceInfomation(deviceInfo, isNvrHost);

            }

        }


        cursor.close();
        db.close();
    }

    public void initCameraList() {
        try {
            // The adapter is created once and reused on later refreshes.
            if (mNVRListAdapter == null) {
                mNVRListAdapter = new NVRListAdapter(getActivity());
            }
            NotificationTagManager.getInstance().listTags();
            // When not logged in, the list comes only from the local database. When logged in, the
            // local database seeds an empty list, then the server list is fetched and merged on a
            // background thread.
            if (!loginUserUI()) {
                initLocalCameraList();
                initLoginUserCameraList();
            } else {
                if (DeviceList.size() == 0) {
                    initLocalCameraList();
                }

                myHttpThread = new MyHttpThread() {
                    @Override
                    public void doWork() {
                        List<DeviceInfo> mList = EyedotRegisteredUtil.getUserAllDevices();
                        mHttpDeviceInfoList.clear();
                        mHttpDeviceInfoList.addAll(mList);
                        // The merge must run before the loop below, so that channel items and
                        // advanced data are applied to the merged list.
                        synchronizedHttpDevices();
                        for (int i = 0; i < DeviceList.size(); i++) {
                            DeviceInfo mDev = DeviceList.get(i);
                            if (!mDev.isLowPowerDevice)
                                mDev.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(mDev.UID + "isLowPowerDevice", false);
                            mDev.LastAudioMode = 1;
                            channelIpcManagement.AddCameraItem(mDev.nickName, mDev.UID, mDev.viewAccount, mDev.viewPassword);
                            // false is passed, so advanced data is applied to every merged device
                            // regardless of its host flag.
                            setDeviceInfomation(mDev, false);
                        }
                        // Push registration and sorting are skipped when the merged list is empty.
                        if(DeviceList.size()>0)
                        {
                            initLoginUserCameraList();
                            helper = DataBaseHelper.getInstance(UbiaApplication.getInstance().getApplicationContext());
                            CameraDataUtil.sortingCameraList(DeviceList, helper);
                        }
                    }
                };

                myHttpThread.start();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the server device list into the local database, replaces matching in-memory entries
     * with the server copies, appends new ones, then registers any device not yet known to the
     * server.
     */
    public void synchronizedHttpDevices() {
        //1批量添加http 获取列表到数据库
        DatabaseManager mDatabaseManager = new DatabaseManager(getActivity());

        for (DeviceInfo mDeviceInfo : mHttpDeviceInfoList) {
            //2遍历数据库，判断是否存在云host数据 UID nickName password
            DeviceInfo mDev = getLoaclDevice(mDeviceInfo.UID);
            // An existing local row gets only its nickname and password updated from the server.
            if (mDev != null) {
                //编辑
                mDatabaseManager.updateLocalDeviceInfo(mDeviceInfo.UID, mDeviceInfo.nickName, mDeviceInfo.viewPassword);
            } else {
                //添加
                mDatabaseManager.addDevice(mDeviceInfo.nickName, mDeviceInfo.UID, "", "", "admin", mDeviceInfo.viewPassword, 3, 0, 0, mDeviceInfo.getDwSupportMaxChannelNs(), mDeviceInfo.getFgSupportApMode(), 4, 65280, 0, 0);
            }
        }

        //3.批量替换, 集合替换
        //遍历当前内存list 的每一条数据(本地数据)
        for (int i = 0; i < DeviceList.size(); i++) {
            //在线http数据集合，搜索正在遍历的当前本地数据, 然后对调位置
            DeviceInfo mLocalDeviceInfo = DeviceList.get(i);
            // Matching here is case-sensitive, unlike the case-insensitive lookups below. Each
            // match swaps the server entry into the local entry's slot at index i and removes it
            // from the server list. After the loop, the server list holds only UIDs that had no
            // local entry.
            for(int k = 0;k<mHttpDeviceInfoList.size();k++){
                DeviceInfo mHttplDeviceInfo = mHttpDeviceInfoList.get(k);
                if(mLocalDeviceInfo.UID.equals(mHttplDeviceInfo.UID)){
                    DeviceList.remove(mLocalDeviceInfo);
                    mHttpDeviceInfoList.remove(mHttplDeviceInfo);
                    DeviceList.add(i,mHttplDeviceInfo);
                    break;
                }
            }
        }
        //本地没有的http设备追加到列表末尾
        DeviceList.addAll(mHttpDeviceInfoList);
        //4.未登记到服务器的设备逐个注册，失败则重试
        for (DeviceInfo mDev : DeviceList) {
            if (!mDev.isHttpLogin) {
                boolean isSuccess = EyedotRegisteredUtil.addDevice(mDev.UID, mDev.viewPassword, mDev.nickName);
                // This retries every 100 ms and ends only when addDevice reports success. It runs
                // on the MyHttpThread worker, so it blocks the rest of doWork until then.
                while (!isSuccess) {
                    isSuccess = EyedotRegisteredUtil.addDevice(mDev.UID, mDev.viewPassword, mDev.nickName);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Does nothing if a device with the same UID (ignoring case) is already present, so the list
     * keeps one entry per UID.
     */
    public static void addDeviceListCamera(DeviceInfo checkDevice) {

        for (int i = 0; i < DeviceList.size(); i++) {
            DeviceInfo myCamera = DeviceList.get(i);
            if (myCamera.UID.equalsIgnoreCase(checkDevice.UID)) {
                return;
            }
        }

        DeviceList.add(checkDevice);
    }

    private static DeviceInfo getexistCamera(String UID) {
        for (int i = 0; i < DeviceList.size(); i++) {
            DeviceInfo info = DeviceList.get(i);
            if (info.UID.equalsIgnoreCase(UID)) {
                return info;
            }
        }
        return null;
    }

    private boolean hasexistDevice(DeviceInfo checkDevice) {
        for (int i = 0; i < DeviceList.size(); i++) {
            DeviceInfo mydev = DeviceList.get(i);
            if (mydev.UID.equalsIgnoreCase(checkDevice.UID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null or empty input returns null. Otherwise the first entry whose UID matches, ignoring
     * case, is returned.
     */
    public static synchronized DeviceInfo getexistDevice(String checkUID) {
        if (checkUID != null && !checkUID.isEmpty()) {
            String s = checkUID.toUpperCase();
            for (int i = 0; i < DeviceList.size(); i++) {
                DeviceInfo info = DeviceList.get(i);
                if (info.UID.toUpperCase().equalsIgnoreCase(s.toUpperCase())) {
                    return info;
                }
            }
        }
        return null;
    }
    /**
     * Same matching as getexistDevice, but entries with an empty UID never match.
     */
    public static synchronized boolean CheckgetexistDevice(String checkUID) {
        if (checkUID != null && !checkUID.isEmpty()) {
            String s = checkUID.toUpperCase();
            for (int i = 0; i < DeviceList.size(); i++) {
                DeviceInfo mydev = DeviceList.get(i);
                if (!StringUtils.isEmpty(s.toUpperCase()) && !StringUtils.isEmpty(mydev.UID.toUpperCase())
                        && mydev.UID.toUpperCase().equalsIgnoreCase(s.toUpperCase())) {
                    return true;
                }
            }
        }
        return false;
    }


    private void initSetting() {
        SettingDeviceDialog mSettingDeviceDialog = new SettingDeviceDialog(getActivity());
        mSettingDeviceDialog.show();
    }

    /**
     * select_nvr_device and select_ipc_to_nvr must be set before this call. The channel is removed
     * from the NVR first, then the lists are rebuilt from the remaining data.
     */
    private void doDeleteMyIPC() {
        channelManagement.delDeviceFromNvr(select_nvr_device.UID, select_nvr_device.getiChannel());
        select_ipc_to_nvr.getNvrList().remove(select_nvr_device);
        getAllIPCAndNVR();
        if (isIpcDevice) {
            setData(mAllIPCList);
        } else {
            mNVRListAdapter.setData(mAllNVRList);
        }
    }

    public interface DialogCallBack {
        public void goToEvent(String uid);
    }

    private DialogCallBack callBack;

    public void setCallBack(DialogCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * selectedDevice must be set before this call. Only the files of the first four snapshot rows
     * by _id are deleted, after which all snapshot rows and the device row for the UID are
     * removed.
     */
    public void delLocalDevice(DatabaseManager databaseManager){
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        Cursor snapshotCursor = db.query("snapshot", new String[] { "_id", "dev_uid", "file_path", "time" }, "dev_uid = ?", new String[] { String.valueOf(selectedDevice.UID) }, null, null, "_id LIMIT 4");
        File snapshotFile;
        while (snapshotCursor.moveToNext()) {
            snapshotFile = new File(snapshotCursor.getString(2));
            if (snapshotFile.exists()) {
                snapshotFile.delete();
            }
        }
        databaseManager.removeSnapshotByUID(selectedDevice.UID);
        databaseManager.removeDeviceByUID(selectedDevice.UID);
        snapshotCursor.close();
        db.close();
        removeDeviceTag();
    }


}
