/*
 * Looks up one device, identified by the scanned string, in two ways: through LAN search results
 * delivered to MyHandle, and through a background network scan in MyAyncTask. If either finds it,
 * the configuration page opens; if not, the offline-add page opens. The search helper starts in
 * onCreate, and message 1111 starts the task one second later. The task arms a Timer that, after
 * TIME_OUT, decides from the LAN results alone if the scan has not finished. Both next pages use
 * request 1113, and a 1114 result is passed back.
 */
package com.sylato.yilianap;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.LanSearchResult;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.util.LogHelper;
import com.sylato.util.NetworkUtil;
import com.sylato.util.UIFuntionUtil;
import com.velbevo.ConfigAddVelbevoDeviceInfoActivity;
import com.velbevo.VelbevoDeviceAddWithOfflineActivity;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VelbevoSearchDeviceInfoActivity extends BaseActivity  implements View.OnClickListener{

    /**
     * Message code the search helper's handler callback uses for each LAN result, handled in
     * MyHandle.
     */
    private static final int SEARCHLAN_SUCCESS = 0x0011;
    /**
     * Forwarded unchanged to whichever next page is opened, like hasAdd and enterType.
     */
    private int addType;

    private static final int SLEEP_TIME = 2000;
    private static final int TIME_OUT = 20000; //查询设备超时时间

    private RelativeLayout title_rel;
    private View title_line;
    private ImageView back;
    private TextView title;
    private int enterType;


    private DeviceSerachHelper mDeviceSerachHelper;
    /**
     * LAN search results seen so far, kept unique by UID through hasContain; canGoNext compares
     * their UIDs with scanResult.
     */
    private List<LanSearchResult> mList = new ArrayList<LanSearchResult>();
    private MyHandle mMyHandle;
    /**
     * UID of the wanted device; it is matched against LAN result UIDs and given to the network
     * scan.
     */
    private String scanResult;

    private boolean isOnLine; //该设备是否在线
    private boolean hasAdd;//该设备是否已经添加过
    private MyAyncTask myAyncTask;
    /**
     * Set true in onStop and onDestroy, and false whenever a new task is created. When true,
     * onPostExecute and the Timer callback stop and finish instead of opening the offline page.
     */
    private boolean myAyncTaskdeCancel;
    private Timer mTimer;
    /**
     * Records in onStop whether an unfinished search was interrupted, so onRestart knows to start
     * a new one.
     */
    private boolean restartSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velbevo_search_device_info_acitvity);

        addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
        scanResult = getIntent().getStringExtra("SCANRESULT_STR");
        hasAdd = getIntent().getBooleanExtra("hasAdd", false);
        enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR",-1);

        mMyHandle = new MyHandle();
        // The handler must exist before this call because it is registered as the search helper's
        // callback.
        startSearch();//开启搜索设备线程 并设置mMyHandler

        initView();

        // The task is created a few lines below, after this post; the one-second delay means it
        // exists by the time 1111 is handled.
        mMyHandle.sendEmptyMessageDelayed(1111,1000);//延迟启动设备查询任务

        mTimer = new Timer();

        myAyncTask = new MyAyncTask();
        myAyncTaskdeCancel = false;
    }


    class MyAyncTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * 标记当前异步任务的完成情况
         */
        private boolean done = false;

        /**
         * @param voids doInBackground 参数
         * @return 返回是否在线，用于onPostExecute的参数
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            LogHelper.d("MyAyncTask doInBackground 查询设备 ");
            //1.开启定时器 在20S 后取消自己
            cancelSelfWhenTimeOut();
            //2.查询设备
            isOnLine = NetworkUtil.scanLocalAreaNetwork(scanResult);
            // Lets the Timer callback see that the scan returned and skip the timeout path.
            done = true;
            return isOnLine;
        }

        /**
         * 异步任务结束后直接 跳转下一界面
         *
         * @param aBoolean doInBackground 返回的参数
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            LogHelper.d("MyAyncTask onPostExecute  ");
            // canGoNext runs before the checks below and opens the configuration page itself when
            // the device was found, even if the activity is closing.
            boolean canadd = canGoNext(aBoolean);
            if(!VelbevoSearchDeviceInfoActivity.this.isDestroyed() && !myAyncTaskdeCancel) {
                if (!canadd) {
                    //设备不可添加时进入离线添加界面
                    Intent intent = new Intent(VelbevoSearchDeviceInfoActivity.this, VelbevoDeviceAddWithOfflineActivity.class);
                    intent.putExtra("ADDTYPE_CONFIG_STR", addType);
                    intent.putExtra("SCANRESULT_STR", scanResult);
                    intent.putExtra("hasAdd", hasAdd);
                    intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
                    VelbevoSearchDeviceInfoActivity.this.startActivityForResult(intent, 1113);
                }
            }else {
                // onPostExecute is reached here only after a stop or destroy has set the flag.
                cancel(true);
                finish();
            }
        }

        private void cancelSelfWhenTimeOut() {
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if(!VelbevoSearchDeviceInfoActivity.this.isDestroyed() && !myAyncTaskdeCancel) {
                        // If the scan already returned, onPostExecute has made the decision and
                        // the Timer does nothing.
                        if (!done) {
                            MyAyncTask.this.cancel(true);
                            // Passing false means only the LAN results decide: with no UID match
                            // in mList, the offline page opens.
                            boolean canadd = canGoNext(false);
                            if (!canadd) {
                                //设备不可添加时进入离线添加界面
                                Intent intent = new Intent(VelbevoSearchDeviceInfoActivity.this, VelbevoDeviceAddWithOfflineActivity.class);
                                intent.putExtra("ADDTYPE_CONFIG_STR", addType);
                                intent.putExtra("SCANRESULT_STR", scanResult);
                                intent.putExtra("hasAdd", hasAdd);
                                intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
                                VelbevoSearchDeviceInfoActivity.this.startActivityForResult(intent, 1113);
                            }
                            LogHelper.d("MyAyncTask cancelSelfWhenTimeOut 查询设备超时");
                        }
                    }else {
                        MyAyncTask.this.cancel(true);
                        VelbevoSearchDeviceInfoActivity.this.finish();
                    }
                }
            },TIME_OUT);
        }
    }

    /**
     * Linear search of the static search-history list in MainCameraFragment by exact UID match.
     */
    private boolean hasAddInDb(String UID) {
        for(int i = 0; i < MainCameraFragment.DeviceList_SearchHistory.size(); i++){
            DeviceInfo mDeviceInfo = MainCameraFragment.DeviceList_SearchHistory.get(i);
            if(mDeviceInfo.UID.equals(UID)){
                return true;
            }
        }
        return false;
    }

    class MyHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEARCHLAN_SUCCESS:
                    LanSearchResult mLanSearchResult = (LanSearchResult) msg.obj;
                    if (mLanSearchResult != null) {
                        LogHelper.d("deviceinfo", "Search device in lan mLanSearchResult= " + mLanSearchResult.UID + "==============");
                        // Each result is marked with whether the UID already exists among the
                        // app's devices, and with whether getFgSupportCamera reports 1.
                        mLanSearchResult.isCheck = MainCameraFragment.CheckgetexistDevice(mLanSearchResult.UID);
                        mLanSearchResult.iscamera = (mLanSearchResult.getFgSupportCamera() == 1) ? true : false;

                        if (!hasContain(mLanSearchResult.UID)) {
                            // A repeated broadcast for the same UID is ignored, so mList holds the
                            // first result per device.
                            mList.add(mLanSearchResult);
                        }

                        //把搜索到的设备缓存到数据库
                        if (!hasAddInDb(mLanSearchResult.UID)) {
                            DatabaseManager db = new DatabaseManager(VelbevoSearchDeviceInfoActivity.this);
                            // Only UIDs absent from the history list are written, so a device is
                            // stored once per session list.
                            db.addSearchHistory(mLanSearchResult.UID, 3, 0L, 0L);
                        }
                    }
                    break;
                case 1111:
                    // onStop sets myAyncTask to null when it cancels an unstarted task, so a late
                    // 1111 does nothing. A fresh task is posted from onRestart because an
                    // AsyncTask can be executed only once.
                    if (myAyncTask != null) {
                        myAyncTask.execute();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Linear search of mList by exact UID.
     */
    boolean hasContain(String Uid){
        for(LanSearchResult mLanSearchResult:mList){
            if(mLanSearchResult.UID.equals(Uid)){
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a still-pending task start, so no scan begins after the screen is gone.
        mMyHandle.removeMessages(1111);
        mDeviceSerachHelper.StopListen();
        myAyncTaskdeCancel = true;
        destroyTimer();
    }

    public void startSearch() {
        mDeviceSerachHelper = new DeviceSerachHelper(24220);
        mDeviceSerachHelper.setCallBackAndStartListenSearch(mMyHandle);
    }


    public void initView() {
        title_rel = (RelativeLayout) findViewById(R.id.title_father);
        // The title bar is recolored unless isKeeperplus returns true.
        if(!UIFuntionUtil.isKeeperplus()){
            title_rel.setBackgroundColor(getResources().getColor(R.color.ap_titile_color));
        }
        title_line = findViewById(R.id.title_line);
        title_line.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(com.danale.sdk.R.id.title);
        title.setText(getResources().getString(R.string.TianJiaSheBei));
        //show title back
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        back.setOnClickListener(this);
        findViewById(R.id.left_ll).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Only the back view finishes the screen; clicks on any other registered view fall through
        // to default.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Returns true and opens the configuration page when scanResult matches a UID in mList or
     * isOnLine is true. For example, if mList holds UID "A" and scanResult is "A", it opens the
     * page even when the scan returned false; with no match and false, it returns false and starts
     * nothing.
     */
    public boolean canGoNext(boolean isOnLine) {
        boolean canAdd = false;
        for (LanSearchResult mLanSearchResult : mList) {
            if (mLanSearchResult.UID.equals(scanResult)) {
                canAdd = true;
            }
        }
        if(canAdd || isOnLine){
            Intent intent = new Intent(this, ConfigAddVelbevoDeviceInfoActivity.class);
            intent.putExtra("ADDTYPE_CONFIG_STR", addType);
            intent.putExtra("SCANRESULT_STR", scanResult);
            intent.putExtra("hasAdd", hasAdd);
            intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
            startActivityForResult(intent, 1113);
            return true;
        }
        return false;
    }

    /**
     * Cancels the Timer and the task, if it is still pending or running, and clears the field. A
     * Timer cannot be scheduled again once cancelled, so onRestart creates a new one.
     */
    private void destroyTimer(){
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        if(myAyncTask != null){
            // A finished task is left in the field, so onStop's check then gives false and no new
            // search starts.
            if(myAyncTask.getStatus() != AsyncTask.Status.FINISHED){
                myAyncTask.cancel(true);
                myAyncTask = null;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Computed before destroyTimer cancels the task, otherwise isCancelled would always be
        // true here. A task still waiting for message 1111 counts as unfinished too.
        restartSearch = myAyncTask != null && myAyncTask.getStatus() != AsyncTask.Status.FINISHED && !myAyncTask.isCancelled();
        myAyncTaskdeCancel = true;
        destroyTimer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (restartSearch) {
            restartSearch = false;
            mTimer = new Timer();
            myAyncTask = new MyAyncTask();
            myAyncTaskdeCancel = false;
            // Drops any 1111 left from before the stop so the new task is executed only once.
            mMyHandle.removeMessages(1111);
            mMyHandle.sendEmptyMessageDelayed(1111,1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1114 from either next page means the flow is complete; the result and its data go back
        // to this screen's caller.
        if (requestCode == 1113 && resultCode == 1114) {
            setResult(resultCode, data);
            destroyTimer();
            finish();
        }
    }
}
