package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.LanSearchResult;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.http.HttpClient;
import com.sylato.util.FileUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.MessageUtils;
import com.sylato.util.UIFuntionUtil;
import com.velbevo.LiveViewYLianNvrActivity;
import com.zhishi.NVRIPC.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment
        implements IRegisterIOTCListener, IRegisterUBIAListener, BridgeService.IpcamClientInterface, View.OnClickListener, BridgeService.PlayInterface, BridgeService.CallBack_GSetSystemParmCallbackResult, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemLongClickListener {
    public static MainCameraFragment mainCameraFragment;

    /**
     * Shared by every instance and thread. synchronizedList guards single calls only, so the index
     * loop in parseMyUidList needs the list's own lock to see a stable list.
     */
    public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
    /**
     * Shared across instances. getInstance resets it to 0, and setCamearIsBY sets it.
     */
    public static int g_isby = 0;
    private boolean isRunning;
    private DeviceInfo goPlayDev;
    boolean isGoLive;
    private String mAccount;
    int j;
    private HttpClient mHttpClient;
    private boolean isGotoDoolbell;
    private String needConnectUID;
    private RelativeLayout re_root;
    private PopupWindow popNvrChildWindow;
    private PopupWindow ipcPopWindow;
    private Handler mHandler;
    private List<LanSearchResult> LanSearchResultList;

    public void setGotoDoolbell(boolean isGo) {
        this.isGotoDoolbell = isGo;
    }

    /**
     * Lazily creates one shared instance under the class lock. Every call resets g_isby to 0, even
     * when the instance already exists.
     */
    public static MainCameraFragment getInstance() {
        synchronized (MainCameraFragment.class) {
            if (mainCameraFragment == null) {
                mainCameraFragment = new MainCameraFragment();
            }
            g_isby = 0;
            return mainCameraFragment;
        }
    }

    /**
     * Outside the logged-in user UI, this scans the local device table and returns the matching
     * row or null, closing the cursor and database on both paths. Otherwise it defers to
     * getexistDevice.
     */
    public static DeviceInfo getLoaclDevice(String uid) {
        DeviceInfo cameraInfo = null;
        if (!loginUserUI()) {
            DatabaseManager helper = new DatabaseManager(UbiaApplication.getInstance().getApplicationContext());
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = db.query("device", new String[]{
                            "_id",
                            "dev_nickName",//昵称
                            "dev_uid",//uid
                            "dev_name",//name
                            "dev_pwd",//pass
                            "view_acc",
                            "view_pwd",
                            "event_notification",
                            "camera_channel",
                            "snapshot",//快照
                            "ask_format_sdcard",//提示格式化ＳＤ卡
                            "camera_public"//在云平台中是否是分享设备
                    }, null,
                    null, null, null,
                    "_id LIMIT 50");
            cursor.getCount();
            while (cursor.moveToNext()) {
                long _id = cursor.getLong(0);
                String nickName = cursor.getString(1);
                String uid_1 = cursor.getString(2);
                String viewAcc_1 = cursor.getString(5);
                String viewPwd_1 = cursor.getString(6);

                int eventNotification = cursor.getInt(7);
                int camera_channel = cursor.getInt(8);

                cursor.getBlob(9);
                cursor.getInt(10);
                cursor.getInt(11);

                cameraInfo = new DeviceInfo(_id, uid_1, nickName, uid_1, viewAcc_1, viewPwd_1, "", eventNotification, camera_channel, null);
                // The match is either an exact case-insensitive UID or a stored UID found inside
                // the given one, so "AB12-0" matches a stored "AB12". The first matching row wins.
                // The given uid must not be null, or contains throws once a row is read.
                if (cameraInfo.UID.equalsIgnoreCase(uid) || uid.contains(cameraInfo.UID)) {
                    // Both handles are closed before the early return. Each call opens its own
                    // helper, so nothing stays open between calls.
                    cursor.close();
                    db.close();
                    return cameraInfo;
                }
            }
            cursor.close();
            db.close();
            return null;
        } else {
            cameraInfo = getexistDevice(uid);
        }
        return cameraInfo;
    }

    public void setCamearIsBY(int value) {
        g_isby = value;
    }

    /**
     * Loads a device's last snapshot off the main thread, then attaches it and appends the device
     * to both mlist and DeviceList. setList must be called before execute, or onPostExecute
     * dereferences a null mlist.
     */
    class MyPictureTask5 extends AsyncTask<DeviceInfo, Void, Bitmap> {

        DeviceInfo mDeviceInfo = null;
        Bitmap mBitmap = null;
        List<DeviceInfo> mlist = null;

        public void setList(List<DeviceInfo> list) {
            mlist = list;
        }

        @Override
        protected Bitmap doInBackground(DeviceInfo... params) {
            mDeviceInfo = params[0];
            mBitmap = FileUtils.getlastsnap(mDeviceInfo);
            return mBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result != null) {
                mDeviceInfo.setSnapshot(result);
            } else {//空时设置成默认图片
                // With no stored snapshot, the device gets xbmp, so every added device carries
                // some bitmap.
                mDeviceInfo.setSnapshot(xbmp);
            }
            // This append runs on the main thread after parseMyUidList has already returned. So
            // the list that method returned starts empty and fills as each task finishes, in
            // completion order rather than JSON order.
            mlist.add(mDeviceInfo);
            DeviceList.add(mDeviceInfo);
        }
    }

    /**
     * Linear scan for an exact, case-sensitive UID match. It returns false for an empty list, and
     * LanSearchResultList must be non-null.
     */
    boolean hasContain(String Uid) {
        Iterator iterator = LanSearchResultList.iterator();

        LanSearchResult s;

        do {
            if (!iterator.hasNext()) {
                return false;
            }
            s = (LanSearchResult) iterator.next();
        } while (!s.UID.equals(Uid));

        return true;
    }

    /**
     * Starts the live view for goPlayDev, using extras keyed as that activity reads them. isGoLive
     * becomes true only when an activity was actually launched.
     */
    private void goPlayView() {

        if (goPlayDev != null) {
            Bundle bundle = new Bundle();
            bundle.putString("dev_uid", goPlayDev.UID);
            bundle.putString("dev_uuid", goPlayDev.UUID);
            bundle.putString("dev_nickName", goPlayDev.nickName);
            bundle.putString("conn_status", goPlayDev.Status);
            bundle.putString("view_acc", goPlayDev.viewAccount);
            bundle.putString("view_pwd", goPlayDev.viewPassword);
            bundle.putInt("nvrChannel", goPlayDev.getiChannel());
            bundle.putInt("camera_channel", goPlayDev.channelIndex);

            Intent it = new Intent();
            it.putExtras(bundle);
            // The live view posts back through this static handler. If mHandler is null, whatever
            // handler was stored before is left in place.
            if (mHandler != null)
                LiveViewYLianNvrActivity.goEventHandler = mHandler;
            it.setClass(getActivity(), LiveViewYLianNvrActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Request code 1 identifies this launch in onActivityResult.
            startActivityForResult(it, 1);
            isGoLive = true;
        } else
            isGoLive = false;

    }

    /**
     * Refreshes the adapter first, then updates the camera-list visibility from the new contents.
     */
    public void setAdapternotifyDataSetChanged() {
        updateAdapter();
        isShowCamera();
    }

    /**
     * The popup is built on first use and reused afterwards. re_root must already be set, since it
     * anchors showAtLocation.
     */
    private void initSettingCamChannelLongPressPopWindow() {
        if (popNvrChildWindow == null) initLongClickPopWindow();
        popNvrChildWindow.showAtLocation(re_root, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Same lazy build-then-show pattern for the single-camera menu, anchored on re_root.
     */
    private void initIpcLongPressPopWindow() {
        if (ipcPopWindow == null) initIpcLongClickPopWindow();
        ipcPopWindow.showAtLocation(re_root, Gravity.NO_GRAVITY, 0, 0);
    }

    private void initIpcLongClickPopWindow() {
        View vPopuContent = null;
        vPopuContent = LayoutInflater.from(getActivity())
                .inflate(R.layout.pop_ipc_long_click, null);
        ipcPopWindow = new PopupWindow();

        // Full-screen and focusable, so the menu takes all touches while shown. The transparent
        // background lets touches outside it dismiss it.
        ipcPopWindow = new PopupWindow(vPopuContent,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        LinearLayout camera_setting = (LinearLayout) vPopuContent.findViewById(R.id.ipc_setting);
        LinearLayout camera_delete = (LinearLayout) vPopuContent.findViewById(R.id.ipc_delete);

        ipcPopWindow.setOutsideTouchable(true);
        ipcPopWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ipcPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ipcPopWindow.dismiss();
            }
        });
        // The settings entry is hidden for isKeeperplus builds. Its click listener is still
        // attached below.
        if (UIFuntionUtil.isKeeperplus() && camera_setting != null)
            camera_setting.setVisibility(View.GONE);
        // Tapping the long_tran view closes the menu.
        vPopuContent.findViewById(R.id.long_tran).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ipcPopWindow.dismiss();
            }
        });

        // Both entries go to this fragment's onClick, which tells them apart by view id.
        camera_setting.setOnClickListener(this);
        camera_delete.setOnClickListener(this);
    }

    private void initLongClickPopWindow() {
        View vPopuContent = null;
        vPopuContent = LayoutInflater.from(this.getActivity())
                .inflate(R.layout.pop_camera_long_click, null);
        popNvrChildWindow = new PopupWindow();

        popNvrChildWindow = new PopupWindow(vPopuContent,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        LinearLayout camera_setting = (LinearLayout) vPopuContent.findViewById(R.id.camera_setting);

        popNvrChildWindow.setOutsideTouchable(true);
        popNvrChildWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popNvrChildWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popNvrChildWindow.dismiss();
            }
        });

        vPopuContent.findViewById(R.id.long_tran).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popNvrChildWindow.dismiss();
            }
        });

        LinearLayout camera_delete = (LinearLayout) vPopuContent.findViewById(R.id.camera_delete);
        LinearLayout nvr_rename = (LinearLayout) vPopuContent.findViewById(R.id.nvr_rename);
        LinearLayout nvr_replace = (LinearLayout) vPopuContent.findViewById(R.id.nvr_replace);

        // All four entries share this fragment's onClick, dispatched by view id.
        camera_setting.setOnClickListener(this);
        camera_delete.setOnClickListener(this);
        nvr_rename.setOnClickListener(this);
        nvr_replace.setOnClickListener(this);
    }

    /**
     * Closes its own database handle before check_remove_list opens another, so the two never
     * overlap.
     */
    public static void check_mapping_list(Context parent) {
        DatabaseManager helper = new DatabaseManager(parent);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("device", new String[]{"dev_uid"},
                null, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            int cur_count = cursor.getCount();
            for (int i = 0; i < cur_count; i++) {
                cursor.moveToNext();
            }
            cursor.close();
        }
        db.close();
        check_remove_list(parent);
    }

    public static void check_remove_list(Context parent) {

        DatabaseManager helper = new DatabaseManager(parent);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("remove_list", new String[]{"uid"},
                null, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            int cur_count = cursor.getCount();
            for (int i = 0; i < cur_count; i++) {
                cursor.moveToNext();
            }
            cursor.close();
        }
        db.close();
    }

    /**
     * -1 and 0xff share one label. Any code not listed returns the literal "unknow".
     */
    public static final String getNVREventType(Context context, int msgType, boolean camera) {
        String eventName = "unknow";
        switch (msgType) {
            case -1: {
                eventName = context.getText(R.string.PuTongLuXiang).toString();
                break;
            }
            case 1: {
                eventName = context.getText(R.string.BaoJingLuXiang).toString();
                break;
            }
            case 2: {
                eventName = context.getText(R.string.YiDongLuXiang).toString();
                break;
            }
            case 5: {
                eventName = context.getText(R.string.FuMaLiuLuXiang).toString();
                break;
            }
            case 0xff:
                eventName = context.getText(R.string.PuTongLuXiang).toString();
                break;
            default:
                break;
        }
        return eventName;
    }

    //遍历录像列表时判断类型
    public static final String getRecordEventType(Context context, int msgType, boolean camera) {
        String eventName = "";
        switch (msgType) {
            case 0:
                eventName = context.getText(R.string.YiDongZhenCe).toString();
                break;
            case 1:
                if (camera == true) {
                    eventName = context.getText(R.string.QuanBuLeiXing).toString();
                } else {
                    eventName = context.getText(R.string.QuanShiLuXiang).toString();
                }
                break;
            case 2:
                eventName = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case 4:
                eventName = context.getText(R.string.YiDongZhenCe).toString();
                break;
            case 5:
                eventName = context.getText(R.string.ShiPinHuiFu).toString();
                break;
            case 6:
                eventName = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case -1:
            case 0xff:
                eventName = context.getText(R.string.PuTongLuXiang).toString();
                break;
            case 16:
                eventName = context.getText(R.string.XiTongYiChangZhongQi).toString();
                break;
            case 17:
                eventName = context.getText(R.string.SDKaCuoWu).toString();
                break;
            case 22:
                eventName = context.getText(R.string.ShiPinZhongDuan).toString();
                break;
            default:
                eventName = "";
                break;
        }
        return eventName;
    }

    /**
     * Codes 0 through 28 map to fixed literals that do not go through resources. 29 and any
     * unlisted code give "unknow".
     */
    public static final String getTelravioAlarmEventType(Context context, int msgType) {
        String eventName = "unknow";
        switch (msgType) {
            case 0:
                eventName = "人体红外";
                break;
            case 1:
                eventName = "传感器";
                break;
            case 2:
                eventName = "移动侦测";
                break;
            case 3:
                eventName = "声音报警";
                break;
            case 4:
                eventName = "紧急报警";
                break;
            case 5:
                eventName = "门磁报警";
                break;
            case 6:
                eventName = "烟感报警";
                break;
            case 7:
                eventName = "一键报警";
                break;
            case 8:
                eventName = "环境质量报警";
                break;
            case 9:
                eventName = "可燃气体";
                break;
            case 10:
                eventName = "有害气体";
                break;
            case 11:
                eventName = "一路开关";
                break;
            case 12:
                eventName = "自定义报警";
                break;
            case 13:
                eventName = "浸水检测";
                break;
            case 14:
                eventName = "门禁控制";
                break;
            case 15:
                eventName = "低电报警";
                break;
            case 16:
                eventName = "断电报警";
                break;
            case 17:
                eventName = "紧急按钮";
                break;
            case 18:
                eventName = "温感报警";
                break;
            case 19:
                eventName = "红外对射报警";
                break;
            case 20:
                eventName = "防拆开关报警";
                break;
            case 21:
                eventName = "消防水压报警";
                break;
            case 22:
                eventName = "电线过热报警";
                break;
            case 23:
                eventName = "电压过压报警";
                break;
            case 24:
                eventName = "电压欠压报警";
                break;
            case 25:
                eventName = "电流过流报警";
                break;
            case 26:
                eventName = "剩余电流过载";
                break;
            case 27:
                eventName = "温度过高报警";
                break;
            case 28:
                eventName = "传感器开关故障";
                break;
            case 29:
                eventName = "unknow";
                break;
            default:
                break;
        }
        return eventName;
    }

    /**
     * Many codes reuse the same label. Anything unlisted is resolved by
     * MessageUtils.getMessageType, with "" passed as its default.
     */
    public static final String getAlarmEventType(Context context, int msgType, boolean camera) {
        String eventName = "";
        switch (msgType) {
            case 0:
                eventName = context.getText(R.string.QuanShiLuXiang).toString();
                break;
            case 1:
                eventName = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case 2:
                eventName = context.getText(R.string.YiDongZhenCe).toString();
                break;
            case 3:
                eventName = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case 4:
                eventName = context.getText(R.string.YiDongZhenCe).toString();
                break;
            case 5:
                eventName = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case 6:
                eventName = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case 17:
                eventName = context.getText(R.string.SDKaCuoWu).toString();
                break;
            case 18:
                eventName = context.getText(R.string.JinJiBaoJing).toString();
                break;
            case 38:
                eventName = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case 39:
                eventName = context.getText(R.string.JinJiBaoJing).toString();
                break;
            case 43:
                eventName = context.getText(R.string.YiDongZhenCe).toString();
                break;
            case 44:
                eventName = context.getText(R.string.PIR).toString();
                break;
            case 46:
                eventName = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case 47:
                eventName = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case 48:
                eventName = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case 49:
                eventName = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case 50:
                eventName = context.getText(R.string.MenLingTuiSong).toString();
                break;
            case 51:
                eventName = context.getText(R.string.DiDianBaoJing).toString();
                break;
            case 52:
                eventName = context.getText(R.string.SheBeiBaChuBaoJing).toString();
                break;
            case 53:
                eventName = context.getText(R.string.ZhiWenKaiSuo).toString();
                break;
            case 54:
                eventName = context.getText(R.string.MenCiFangChaiBeiDaK).toString();
                break;
            case 127:
                eventName = context.getText(R.string.YouXianFangQuBaoJing).toString();
                break;
            default:
                eventName = MessageUtils.getMessageType(context,msgType,"");
                break;
        }
        return eventName;
    }

    /**
     * Fetches the account's device list through mHttpClient for mAccount. Results are handled on
     * the response callbacks, not on return.
     */
    private void loadMyCameraListFromWebServer() {
        try {
            mHttpClient.getMyDeviceList(mAccount, new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, JSONObject resultJson) {
                    super.onSuccess(statusCode, resultJson);
                    LogHelper.d("url", ".myDeviceList:" + resultJson.toString());
                    JSONArray jsonArray;
                    jsonArray = resultJson.optJSONArray("UID_list");

                    if (jsonArray != null) {
                        parseMyUidList(jsonArray);
                        // Runs right after the snapshot tasks start. Existing devices show their
                        // new state text now, while new devices appear only when their tasks add
                        // them.
                        updateAdapter();
                        isShowCamera();
                    } else {
                        try {
                            // A reason of 303 forces a logout broadcast. Any other reason only
                            // shows a message. If "reason" is absent, getInt throws and nothing is
                            // shown.
                            if (resultJson.getInt("reason") == 303) {
                                getHelper().showMessageLong(R.string.YongHuYiZaiBieDeDFDLHQSXJSBQZXDL);
                                Intent intent = new Intent();
                                intent.setAction("action.doLogout");
                                getActivity().sendBroadcast(intent);
                            } else {
                                getHelper().showMessageLong(R.string.JiaZaiWoDeSheXiangJSBQJCWL);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }


                @Override
                public void onFailure(Throwable e, JSONObject errorResponse) {
                    super.onFailure(e, errorResponse);
                    getHelper().showMessageLong(R.string.JiaZaiWoDeSheXiangJSBQJCWL);
                    Intent intent = new Intent();
                    intent.setAction("action.doLogout");
                    getActivity().sendBroadcast(intent);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //解析设备列表
    protected List<DeviceInfo> parseMyUidList(JSONArray array) {
        List<DeviceInfo> infos = new ArrayList<DeviceInfo>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                String UID = jo.optString("UID");
                boolean isPublic = jo.optBoolean("public");//是否分享给别人

                DeviceInfo localcamera;

                boolean flag = false;
                // This local j shadows the field of the same name. The field is not touched here.
                for (int j = 0; j < DeviceList.size(); j++) {
                    localcamera = DeviceList.get(j);
                    // The duplicate check sees only devices already in DeviceList. A UID whose
                    // snapshot task is still pending is not found here, so it gets another task.
                    if (UID.equals(localcamera.UID)) {
                        flag = true;//不重繁添加设备
                        if (isPublic) {//已经分享给别人
                            DeviceList.get(j).tvCameraStateText = "--" + "已分享";
                        } else {
                            DeviceList.get(j).tvCameraStateText = "";
                        }
                        break;
                    }
                }

                if (flag) {
                    continue;
                }

                // optString gives "" for an absent key, so a missing name or credential becomes an
                // empty string, not null.
                String name = jo.optString("Name");
                String acc = jo.optString("LoginID");
                String pwd = jo.optString("Password");
                String location = jo.optString("Location");

                boolean isPrivate = jo.optBoolean("private");//是否是自己的
                boolean isShare = jo.optBoolean("share");//是否共享给别人的

                boolean isOnline = jo.optBoolean("online");

                DeviceInfo c = null;

                c = new DeviceInfo(UID, name, location, isPrivate, isPublic, isShare, isOnline);

                c.isMy = true;

                c.viewAccount = acc;
                c.viewPassword = pwd;
                // the task adds the device to infos and DeviceList once its snapshot is loaded
                MyPictureTask5 mMyPictureTask5 = new MyPictureTask5();
                mMyPictureTask5.setList(infos);
                mMyPictureTask5.execute(c);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return infos;
    }

    /**
     * Setting a UID to connect also clears isRunning.
     */
    public void setNeedConnectUID(String uid) {
        this.needConnectUID = uid;
        isRunning = false;
    }
}
