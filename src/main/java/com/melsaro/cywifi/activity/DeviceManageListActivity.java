/*
 * Lists the user's devices in a pull-to-refresh recycler view. The list is fetched through
 * HekrManager on every onResume and on each pull-down refresh, and the result replaces the
 * adapter's data. A null or empty result hides the list instead. A load dialog shown after
 * onCreate is dismissed by whichever callback answers. Both callbacks set the refresh state to
 * COMPLETE so the indicator stops.
 */
package com.melsaro.cywifi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.Gson;
import com.melsaro.cywifi.R;
import com.melsaro.cywifi.adapter.DeviceManagerListAdapter;
import com.melsaro.cywifi.bean.DeviceBean;
import com.melsaro.cywifi.bean.GetDevicesListener;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.util.UIUtil;
import com.melsaro.cywifi.widget.pulltorefresh.LHongSwipeRefreshRecyclerview;
import com.melsaro.cywifi.widget.pulltorefresh.OnPullToRefreshListener;
import com.melsaro.cywifi.widget.pulltorefresh.State;

import java.util.List;

import me.welvelor.sdk.utils.ErrorCodeUtil;

public class DeviceManageListActivity extends BaseActivity {

    private LHongSwipeRefreshRecyclerview vRecyclerView;

    private DeviceManagerListAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_device_manage_list );
        initView();
        initListener();
        init();
        // Shown after the adapter is in place. The onResume that follows starts the load whose
        // reply dismisses it.
        showLoadDialog();
    }

    private void initView() {
        vRecyclerView = (LHongSwipeRefreshRecyclerview) findView( R.id.recycler_view );
    }

    private void initListener() {
        vRecyclerView.setOnPullToRefreshListener( new OnPullToRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The page argument is not passed on, so every call fetches the full list.
                getDeviceList( 0 );
            }

            @Override
            public void onMore() {
                super.onMore();
            }
        } );
    }

    private void init() {
        mAdapter = new DeviceManagerListAdapter( this );
        vRecyclerView.setAdapter( mAdapter );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the front, so changes made in other screens
        // appear.
        getDeviceList( 0 );
    }

    private void getDeviceList(int page) {
        HekrManager.getInstance().getDevices( new GetDevicesListener() {

            @Override
            public void getDevicesSuccess(List<DeviceBean> devicesLists) {
                dismissLoadDialog();
                // Set before the data is checked, so the pull indicator stops even when the list
                // turns out to be empty.
                vRecyclerView.setState( State.COMPLETE );
                Gson gson = new Gson();
                // Both a null list and a zero-length list take the hiding branch.
                if ( devicesLists != null && devicesLists.size() > 0 ) {
                    vRecyclerView.setVisibility( View.VISIBLE );
                    mAdapter.setDeviceList( devicesLists );
                    int size = devicesLists.size();
                    vRecyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    vRecyclerView.setVisibility( View.GONE );
                }
            }

            @Override
            public void getDevicesFail(int code) {
                UIUtil.showShortMessage( ErrorCodeUtil.getErrorDesc( code ) );
                dismissLoadDialog();
                vRecyclerView.setState( State.COMPLETE );
            }
        } );
    }
}
