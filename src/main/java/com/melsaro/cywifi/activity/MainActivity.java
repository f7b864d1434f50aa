/*
 * Home screen that shows the account's device list under a header with online and offline counts
 * and the located city, plus a navigation drawer for the profile, device management and settings.
 * Every resume and every pull-to-refresh fetches the first page of devices through the HekrManager
 * singleton. A successful fetch does three things: it passes the devices' hosts to the SDK client,
 * counts online devices on a pool thread, and rebinds the adapter's shared DeviceList. Location
 * starts only once fine location is allowed, and the first non-empty city fills the header and
 * stops the client until the next refresh. Each incoming intent is checked for pending
 * authorization requests and push targets, which open a dialog or the device control page.
 */
package com.melsaro.cywifi.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melsaro.cywifi.R;
import com.melsaro.cywifi.adapter.DeviceListAdapter;
import com.melsaro.cywifi.bean.DeviceBean;
import com.melsaro.cywifi.bean.DeviceList;
import com.melsaro.cywifi.bean.GetDevicesListener;
import com.melsaro.cywifi.bean.GetOauthInfoListener;
import com.melsaro.cywifi.bean.GetProfileListener;
import com.melsaro.cywifi.bean.OAuthRequestBean;
import com.melsaro.cywifi.bean.ProfileBean;
import com.melsaro.cywifi.bean.event.Profile;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.push.getui.PushIntentService;
import com.melsaro.cywifi.util.Logger;
import com.melsaro.cywifi.util.SharedPrefUtil;
import com.melsaro.cywifi.util.UIUtil;
import com.melsaro.cywifi.util.Util;
import com.melsaro.cywifi.util.YYTPoolExecutor;
import com.melsaro.cywifi.widget.AutoLoadImager;
import com.melsaro.cywifi.widget.pulltorefresh.LHongSwipeRefreshRecyclerview;
import com.melsaro.cywifi.widget.pulltorefresh.OnPullToRefreshListener;
import com.melsaro.cywifi.widget.pulltorefresh.State;
import com.sylato.UbiaApplication;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.welvelor.sdk.CloudHostType;
import me.welvelor.sdk.Hekr;
import me.welvelor.sdk.utils.ErrorCodeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 */

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Window in milliseconds for the second back press; exit() posts a message with this delay
     * that clears mIsExit.
     */
    private static final int TIME = 2000;
    /**
     * Static, so every instance shares it; it is true only between a first back press and the
     * delayed handler message.
     */
    private static boolean mIsExit = false;
    /**
     * Request code matched in onRequestPermissionsResult; it covers the whole four-permission
     * request, not only phone state.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;//定位权限请求

    private LHongSwipeRefreshRecyclerview vRecyclerView;
    private DeviceListAdapter mAdapter;
    private NavigationView vNavigationView;
    /**
     * Set to 1 or 2 when a drawer item opens another screen; onResume then reopens the drawer and
     * resets it to 0.
     */
    private int mIndex;
    /**
     * Both counts are written by the counting task on a pool thread and read in its onPostExecute.
     */
    private int mDeviceCount;
    private int mDeviceOnlineCount;

    // 定位相关
    public LocationClient mLocationClient = null;
    /**
     * Created with the activity but registered with a client only when initLocation runs.
     */
    public BDLocationListener myListener = new MyLocationListener();

    /**
     * Lets only the first city after a client start update the header; pull-to-refresh clears it.
     */
    private boolean mLocatedSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cywifi_activity_main);

        // Any alert dialog left open by the push service is closed before the home screen is
        // built.
        PushIntentService.closeAlertDialog();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Set after syncState, so this icon replaces the one the toggle puts on the toolbar.
        toolbar.setNavigationIcon(R.drawable.main_nav_btn_tab);

        // Marks the app as alive; onResume sets it again and onDestroy clears it.
        SharedPrefUtil.getInstance().putBoolean("app_alive", true);
        // Null makes initIntent read the launching intent.
        initIntent(null);
        // Must run before initHeader, because it creates the adapter whose DeviceList receives the
        // header.
        initView();
        showLoadDialog();
        initHeader();

        // Location starts either here or after the permission result.
        initPermission();
    }

    private void initView() {
        // Registered here and unregistered in onDestroy; events arrive in onMessageEvent.
        EventBus.getDefault().register(this);

        vRecyclerView = (LHongSwipeRefreshRecyclerview) findView(R.id.recycler_view);
        vNavigationView = (NavigationView) findViewById(R.id.nav_view);
        vNavigationView.setNavigationItemSelectedListener(this);
        mAdapter = new DeviceListAdapter(this);
        vRecyclerView.setAdapter(mAdapter);
        vRecyclerView.setOnPullToRefreshListener(new OnPullToRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Cleared so that the next located city updates the header again.
                mLocatedSuccess = false;
                getDeviceList(0);
                if (mLocationClient != null) {
                    // The client is null until initLocation has run; starting it resumes a client
                    // that was stopped after the first city.
                    mLocationClient.start();
                }
                initProfile(vNavigationView);
            }

            @Override
            public void onMore() {
                super.onMore();

            }
        });
    }

    private void initHeader() {
        DeviceList list = mAdapter.getDeviceList();
        // DeviceHeader is an inner class of DeviceList, so it is created through the list
        // instance.
        DeviceList.DeviceHeader header = list.new DeviceHeader();
        list.setDeviceHeader(header);
    }

    /**
     * Handles the launch intent and every later one from onNewIntent, in independent checks: a
     * pending authorization in the application's static fields, a pending push device, and the
     * intent's own push or auth extras.
     */
    private void initIntent(Intent intent) {
        if (intent == null) {
            intent = getIntent();
        }

        boolean isFromPushNotification = intent.getBooleanExtra("push", false);
        boolean isAuth = intent.getBooleanExtra("auth", false);

        // The static register id and device id are cleared once the first returned request is
        // shown or the lookup fails, so a later intent does not repeat the dialog.
        if (UbiaApplication.mRegisterId != null) {
            HekrManager.getInstance().getOAuthInfoRequest(UbiaApplication.mRegisterDevtid, 0, 1, UbiaApplication.mRegisterId, new GetOauthInfoListener() {
                @Override
                public void getOauthInfoSuccess(List<OAuthRequestBean> lists) {
                    if (lists != null && lists.size() > 0) {
                        OAuthRequestBean auth = lists.get(0);
                        if (auth != null) {
                            // A missing avatar falls back to an empty URL.
                            String headUrl = auth.getGranteeAvater() != null ? auth.getGranteeAvater().getSmall() : "";
                            String name = Util.getUserName(auth.getGranteeName());
                            PushIntentService.showRequestDialog(headUrl, name, UbiaApplication.mRegisterDevtid, auth.getCtrlKey(), auth.getGrantee(), auth.getRegisterId());

                            UbiaApplication.mRegisterId = null;
                            UbiaApplication.mRegisterDevtid = null;
                        }
                    }
                }

                @Override
                public void getOauthInfoFail(int errorCode) {
                    UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                    UbiaApplication.mRegisterId = null;
                    UbiaApplication.mRegisterDevtid = null;
                }
            });
        }

        // A device id left by the push service opens its control page once and is then cleared.
        if (UbiaApplication.mPushDevtid != null) {
            Intent i = new Intent(this, WebDeviceControlActivity.class);
            i.putExtra("devTid", UbiaApplication.mPushDevtid);
            startActivity(i);
            UbiaApplication.mPushDevtid = null;
        } //推送
        // Both the device id and the raw push JSON are passed on unchanged.
        if (isFromPushNotification) {
            Intent i = new Intent(this, WebDeviceControlActivity.class);
            i.putExtra("devTid", intent.getStringExtra("devTid"));
            i.putExtra("pushjson", intent.getStringExtra("pushjson"));
            startActivity(i);
        }

        if (isAuth) {
            // Defaults to true, so an auth intent without this extra shows no dialog.
            boolean hasDealwith = intent.getBooleanExtra("hasdealwith", true);
            if (!hasDealwith) {
                String headUrl = intent.getStringExtra("headUrl");
                String requestName = intent.getStringExtra("requestName");
                String devTid = intent.getStringExtra("devTid");
                String ctrlKey = intent.getStringExtra("ctrlKey");
                String grantee = intent.getStringExtra("grantee");
                String reverseRegisterId = intent.getStringExtra("reverseRegisterId");
                PushIntentService.showRequestDialog(headUrl, requestName, devTid, ctrlKey, grantee, reverseRegisterId);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.d("MainActivity", "onNewIntent()");

        initIntent(intent);
    }

    private void initPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            // Only fine location is checked; if it is missing, all four permissions are requested
            // and location waits for the result.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        BAIDU_READ_PHONE_STATE);
            } else {
                initLocation();
            }
        } else {
            initLocation();
        }
    }

    /**
     * Loads the current profile into the drawer header, setting the avatar as a circle and the
     * display name, or the default title on a null profile or a failure. It also makes the header
     * open the profile screen. It runs on every resume and refresh, so the click listener is set
     * again each time.
     */
    private void initProfile(NavigationView navigationView) {
        View v = navigationView.getHeaderView(0);
        final AutoLoadImager headView = (AutoLoadImager) v.findViewById(R.id.head_view);
        final TextView name = (TextView) v.findViewById(R.id.name);
        HekrManager.getInstance().getProfile(new GetProfileListener() {
            @Override
            public void getProfileSuccess(ProfileBean profileBean) {
                if (profileBean != null) {
                    headView.setImageUrlAsCircle(profileBean.avatarUrl());

                    name.setText(Util.getUserName(profileBean.getLastName()));
                }else {
                    name.setText(R.string.drawer_menu_header_title);
                }
            }

            @Override
            public void getProfileFail(int errorCode) {
                name.setText(R.string.drawer_menu_header_title);
            }
        });

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, ProfileHomeActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Receives every posted event type on the main thread; only Profile events change the drawer
     * header, and an empty head URL keeps the current avatar.
     */
    @Subscribe( threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        if (event instanceof Profile) {
            Profile profile = (Profile) event;
            if (profile != null) {
                View v = vNavigationView.getHeaderView(0);
                AutoLoadImager headView = (AutoLoadImager) v.findViewById(R.id.head_view);
                TextView name = (TextView) v.findViewById(R.id.name);
                if (!TextUtils.isEmpty(profile.getHeadUrl())) {
                    headView.setImageUrlAsCircle(profile.getHeadUrl());
                }

                name.setText(profile.getName());
            }
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only with the drawer shut does it count toward
        // exiting.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            exit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.splash, menu);
        // The inflated menu holds the add-device action handled in onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean could = false;
        int id = item.getItemId();
        if (id == R.id.add_device) {
            Intent i = new Intent(this, AddDeviceHomeActivity.class);
            startActivity(i);
            could = true;
        } else {
            could = super.onOptionsItemSelected(item);
        }

        return could;
    }

    /**
     * Returns true for every item so it is shown as selected; the empty home branch only closes
     * the drawer.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            // 已在首页
        } else if (id == R.id.nav_device_manage) {
            // Remembered so that coming back to this screen reopens the drawer.
            mIndex = 1;
            Intent i = new Intent(this, DeviceManageListActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_setting) {
            mIndex = 2;
            Intent i = new Intent(this, SettingHomeActivity.class);
            startActivity(i);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: after returning from settings mIndex is 2, so the drawer opens and mIndex goes
        // back to 0.
        if (mIndex != 0) {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.START);
            mIndex = 0;
        }

        SharedPrefUtil.getInstance().putBoolean("app_alive", true);

        // Every resume reloads page 0 and the profile, so changes made on other screens appear
        // here.
        getDeviceList(0);

        initProfile(vNavigationView);
    }

    /**
     * Creates a new client on each call and starts it at once; it is called from initPermission or
     * from the permission result.
     */
    private void initLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数

        LocationClientOption option = new LocationClientOption();
        // With a 1000 ms span the client keeps reporting until the listener stops it after the
        // first city.
        option.setScanSpan(1000);//设置发起定位请求的间隔，单位ms
        option.setCoorType("bd09ll");//设置定位结果的坐标系，确认 bd09ll 坐标类型
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setOpenGps(true);//设置使用gps
        option.setLocationNotify(true);//设置当gps有效时输出GPS结果

        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * Asks for 30 devices per page, and the result replaces the adapter's list rather than adding
     * to it.
     */
    private void getDeviceList(int page) {
        HekrManager.getInstance().getDevices(page, 30, new GetDevicesListener() {
            @Override
            public void getDevicesSuccess(List<DeviceBean> devicesLists) {
                // The SDK client's host set is updated from this page's devices before the list is
                // shown.
                refreshCloudChannels(devicesLists);//设置cloud地址通道
                countOnline(devicesLists);
                DeviceList list = mAdapter.getDeviceList();
                vRecyclerView.setState(State.COMPLETE);
                list.setShowStateView(2);
                list.setList(devicesLists);
                int size = devicesLists.size();
                // The row count (size/3 rounded up, after the header) can grow or shrink, so the
                // whole list is rebound.
                vRecyclerView.getAdapter().notifyDataSetChanged();

            }

            @Override
            public void getDevicesFail(int errorCode) {
                UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                // On failure the load dialog is dismissed here; on success the counting task
                // dismisses it.
                dismissLoadDialog();
                vRecyclerView.setState(State.COMPLETE);
            }
        });
    }

    /**
     * Counts online devices off the main thread, then writes the online and offline counts into
     * the header and rebinds only row 0, the header. Example: 5 devices with 3 online give 3
     * online and 2 offline. A null or empty list gives 0 and 0.
     */
    private void countOnline(final List<DeviceBean> devicesLists) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                mDeviceOnlineCount = 0;
                if (devicesLists != null && devicesLists.size() > 0) {
                    mDeviceCount = devicesLists.size();
                    for (int i = 0; i < mDeviceCount; i++) {
                        if (devicesLists.get(i).isOnline()) {
                            mDeviceOnlineCount++;
                        }
                    }
                } else {
                    mDeviceCount = 0;
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                dismissLoadDialog();
                mAdapter.getDeviceList().getDeviceHeader().setDeviceCountOnline(mDeviceOnlineCount);
                mAdapter.getDeviceList().getDeviceHeader().setDeviceCountOffline(mDeviceCount - mDeviceOnlineCount < 0 ? 0 : mDeviceCount - mDeviceOnlineCount);
                vRecyclerView.getAdapter().notifyItemChanged(0);
            }
        };
        task.executeOnExecutor(YYTPoolExecutor.getInstance().getExecutor(), new Void[]{});
    }

    /**
     * 根据设备列表配置云端通道
     */
    private void refreshCloudChannels(List<DeviceBean> list) {
        //1, get all devTid host
        Set<String> hosts = new HashSet<>();
        // Each device adds one host, and the Set drops duplicates, so ten devices with the same
        // host give one entry.
        for (DeviceBean bean : list) {
            DeviceBean.DeviceBeanDcInfo info = bean.getDcInfo();
            String host = getHost(info);
            hosts.add(host);
        }

        //2, refresh cloud hosts
        if (hosts.size() != 0) {
            Hekr.getHekrClient().setHosts(hosts);
        }
    }

    /**
     * 获取设备连接通道，没有时使用默认通道
     */
    public static String getHost(DeviceBean.DeviceBeanDcInfo dc) {
        // Example: a null dc and a dc with an empty connect host both give the default host
        // string.
        if (dc == null) return getDefaultHost();
        if (!TextUtils.isEmpty(dc.getConnectHost())) return dc.getConnectHost();
        return getDefaultHost();
    }

    private static String getDefaultHost() {
        return CloudHostType.HOST_DEFAULT.toString();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                // Only grantResults[0], the fine-location result, decides whether location starts;
                // the other three results are not checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //获取到定位权限
                    initLocation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Built with the activity on the main thread, so its message runs there; its only job is to
     * reset the exit flag.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            mIsExit = false;
        }
    };

    /**
     * A first back press shows a hint and arms mIsExit for TIME ms; a second press within that
     * window finishes the activity and ends the process.
     */
    private void exit() {
        if (!mIsExit) {
            mIsExit = true;
            UIUtil.showShortMessage(R.string.exit_app);

            mHandler.sendEmptyMessageDelayed(0, TIME);
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the setup from onCreate and initView: the app is marked not alive, location stops
        // and the EventBus registration is removed.
        SharedPrefUtil.getInstance().putBoolean("app_alive", false);

        if (mLocationClient != null) {
            mLocationClient.stop();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * 实现定位回调
     */
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation bdLocation) {
            // Only the first callback with a non-empty city after a start updates the header;
            // later ones are passed over until mLocatedSuccess is cleared.
            if (bdLocation != null && !mLocatedSuccess) {
                if (!TextUtils.isEmpty(bdLocation.getCity())) {
                    // Header and adapter changes are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            DeviceList list = mAdapter.getDeviceList();
                            DeviceList.DeviceHeader header = list.getDeviceHeader();
                            // The city is also stored through UbiaApplication.setCity.
                            UbiaApplication.setCity(bdLocation.getCity());
                            header.setLocation(bdLocation.getCity());
                            list.setDeviceHeader(header);
                            vRecyclerView.getAdapter().notifyItemChanged(0);

                            if (mLocationClient != null) {
                                // Stops after the first city; pull-to-refresh starts the client
                                // again.
                                mLocationClient.stop();
                            }
                            mLocatedSuccess = true;
                        }
                    });
                }

            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

}
