/*
 * Shows who has access to the device passed as "device": the administrator's name and, for holders
 * of the bindKey, a swipe-to-delete list of shared users. init hides the share list from users
 * without a bindKey, attaches the adapter, loads the list through getOAuthList and installs one
 * red delete item per row. Tapping that item revokes the row's user through cancelOAuth. Only
 * after success is the row removed by position, on the UI thread.
 */
package com.melsaro.cywifi.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.melsaro.cywifi.R;
import com.melsaro.cywifi.adapter.DeviceShareListAdapter;
import com.melsaro.cywifi.bean.AuthUsers;
import com.melsaro.cywifi.bean.DeviceBean;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.util.UIUtil;
import com.melsaro.cywifi.util.Util;

import me.welvelor.sdk.http.HekrRawCallback;
import me.welvelor.sdk.utils.ErrorCodeUtil;

public class DeviceShareInfoActivity extends BaseActivity {

    private TextView vAdmin;
    private TextView vShare;
    private SwipeMenuListView vRecyclerView;

    private DeviceShareListAdapter mAdapter;
    private DeviceBean mDevice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_device_share_info );
        initIntent();
        initView();
        init();
    }

    private void initIntent() {
        mDevice = (DeviceBean) getIntent().getSerializableExtra( "device" );
    }

    private void initView() {
        vAdmin = (TextView) findView( R.id.admin );
        vShare = (TextView) findView( R.id.share );
        vRecyclerView = (SwipeMenuListView) findView( R.id.cywifi_sharelist_recyclerview );
    }

    private void init() {
        // mDevice must be non-null here. An empty bindKey means this user is not the bound owner,
        // so the share header and list are hidden.
        if ( TextUtils.isEmpty( mDevice.getBindKey() ) ) {
            vShare.setVisibility( View.GONE );
            vRecyclerView.setVisibility( View.GONE );
        }
        mAdapter = new DeviceShareListAdapter( this );
        vRecyclerView.setAdapter( mAdapter );
        // The load dialog is shown inside getShareList and dismissed by either of its callbacks.
        getShareList();
        createItem();
    }

    private void createItem() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem( getApplicationContext() );
                // Opaque red as an ARGB int, with the alpha byte set to full.
                deleteItem.setBackground( new ColorDrawable( 0xffff0000 ) );
                deleteItem.setWidth( getResources().getDimensionPixelSize( R.dimen.list_delete_item_width ) );
                deleteItem.setIcon( R.drawable.cywifi_delete );
                menu.addMenuItem( deleteItem );
            }
        };
        vRecyclerView.setMenuCreator( creator );
        vRecyclerView.setOnMenuItemClickListener( new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // position indexes the adapter's list at the time of the tap, and that row's uid
                // names the user whose authorization is revoked.
                HekrManager.getInstance().cancelOAuth( mDevice.getCtrlKey(),
                        mAdapter.getDeviceList().get( position ).uid,
                        new HekrRawCallback() {
                            @Override
                            public void onSuccess(int httpCode, byte[] content) {
                                runOnUiThread( new Runnable() {
                                    @Override
                                    public void run() {
                                        // 更新数据
                                        mAdapter.getDeviceList().remove( position );
                                        mAdapter.notifyDataSetChanged();
                                    }
                                } );
                            }

                            @Override
                            public void onError(final int httpCode, byte[] content) {
                                runOnUiThread( new Runnable() {
                                    @Override
                                    public void run() {
                                        UIUtil.showShortMessage( ErrorCodeUtil.getErrorDesc( httpCode ) );
                                    }
                                } );
                            }
                        } );
                // Returning false lets the swipe menu close after the tap.
                return false;
            }
        } );
    }

    private void getShareList() {
        showLoadDialog();
        // When the current user owns the device, the cached name is shown at once. The owner name
        // in the server reply replaces it on success.
        if ( TextUtils.equals( mDevice.getOwnerUid(),
                getHekrUser().getUserId() ) ) {
            //是否是管理员
            vAdmin.setText( Util.getUserName( HekrManager
                    .getInstance().getUserCache()
                    .getLastName() ) );
        }
        HekrManager.getInstance().getOAuthList( mDevice.getCtrlKey(), new HekrRawCallback() {
            @Override
            public void onSuccess(int httpCode, byte[] content) {
                dismissLoadDialog();
                // Decoded with the platform default charset, which is UTF-8 on Android, and then
                // parsed by fastjson into AuthUsers.
                String body = new String( content );
                AuthUsers authUsers = JSON.parseObject( body, AuthUsers.class );
                if ( authUsers != null && authUsers.owner != null ) {
                    vAdmin.setText( Util.getUserName( authUsers.owner.name ) );
                }
                // A null or empty shared-user list leaves the adapter's previous contents
                // untouched.
                if ( authUsers != null && authUsers.authUsers != null && authUsers.authUsers
                        .size() > 0 ) {
                    mAdapter.setDeviceList( authUsers.authUsers );
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(final int httpCode, byte[] content) {
                dismissLoadDialog();
                // On failure the admin text keeps whatever it already showed, and the list is not
                // changed.
                UIUtil.showShortMessage( ErrorCodeUtil.getErrorDesc( httpCode ) );
            }
        } );
    }
}
