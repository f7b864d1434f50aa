/*
 * Shows one device's details, taken from the DeviceBean passed under the "device" extra, and lets
 * the user rename it, open its share, firmware and control screens, or remove it. onCreate
 * registers with EventBus, reads the extra, binds views, attaches click handlers and then fills
 * the views; onDestroy unregisters. Each onResume asks HekrManager whether newer firmware exists
 * and keeps any returned FirmwareBean for the firmware screen. UpdateFirmwareVersion events patch
 * the held device's version so that the next check uses it. Rename and delete replies move to the
 * UI thread with runOnUiThread before they touch views or mDevice.
 */
package com.melsaro.cywifi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsaro.cywifi.R;
import com.melsaro.cywifi.bean.CheckFwUpdateListener;
import com.melsaro.cywifi.bean.DeviceBean;
import com.melsaro.cywifi.bean.FirmwareBean;
import com.melsaro.cywifi.bean.event.UpdateFirmwareVersion;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.util.UIUtil;
import com.melsaro.cywifi.util.Util;
import com.melsaro.cywifi.widget.AutoLoadImager;

import me.welvelor.sdk.Hekr;
import me.welvelor.sdk.http.HekrRawCallback;
import me.welvelor.sdk.utils.ErrorCodeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Expects a DeviceBean under the "device" extra. init and onResume do nothing when it is absent,
 * while the click handlers read it directly.
 */
public class DeviceManageInfoActivity extends BaseActivity {
    private ImageView vBack;
    private AutoLoadImager vDeviceLogo;
    private TextView vDeviceName;
    private RelativeLayout vCategoryLayout;
    private RelativeLayout vShareAuthLayout;
    private View vAuthLine;
    private RelativeLayout vShareInfoLayout;
    private RelativeLayout vFirmwareLayout;
    private RelativeLayout vRouterLayout;
    private RelativeLayout vMacLayout;
    private TextView vGoControlLayout;
    private TextView vDeleteLayout;
    private TextView vCategoryState;
    private TextView vRouterState;
    private TextView vMacState;
    private TextView vFirmwareState;

    /**
     * The device shown here. It is updated in place when a rename succeeds or a firmware event
     * arrives, and it is put into the "device" extra of every child screen, so each one gets its
     * state as of the moment it is opened.
     */
    private DeviceBean mDevice;
    /**
     * Assigned only when a firmware check reports an update. It stays null until then, and it is
     * the value the firmware screen receives under "firmware".
     */
    private FirmwareBean mFirmwareBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manage_info);
        // Registered here and unregistered in onDestroy, so firmware events that arrive while
        // another screen covers this one still reach mDevice.
        EventBus.getDefault().register(this);
        // The order matters. mDevice must be read before init fills views from it, and views must
        // be found before initListener attaches handlers to them.
        initIntent();
        initView();
        initListener();
        init();
    }

    private void initIntent() {
        // Null when the caller supplied no "device" extra. init and onResume guard against that
        // case.
        mDevice = (DeviceBean) getIntent().getSerializableExtra("device");
    }

    private void initView() {
        vBack = (ImageView) findView( R.id.back );
        vDeviceLogo = (AutoLoadImager) findView( R.id.logo );
        vDeviceName = (TextView) findView( R.id.name );
        vCategoryLayout = (RelativeLayout) findView( R.id.cateogry_layout );
        vShareAuthLayout = (RelativeLayout) findView( R.id.share_auth_layout );
        vAuthLine = findView( R.id.auth_line );
        vShareInfoLayout = (RelativeLayout) findView( R.id.device_share_info_layout );
        vFirmwareLayout = (RelativeLayout) findView( R.id.firmware_layout );
        vRouterLayout = (RelativeLayout) findView( R.id.router_layout );
        vMacLayout = (RelativeLayout) findView( R.id.mac_layout );
        vGoControlLayout = (TextView) findView( R.id.go_control_page );
        vDeleteLayout = (TextView) findView( R.id.delete );
        vCategoryState = (TextView) findView( R.id.category_state );
        vRouterState = (TextView) findView( R.id.router_state );
        vMacState = (TextView) findView( R.id.mac_state );
        vFirmwareState = (TextView) findView( R.id.firmware_state );
    }

    /**
     * Receives every posted object on the main thread but acts only on UpdateFirmwareVersion. It
     * copies the new version and bin type into mDevice, so the next onResume check compares
     * against the firmware now on the device.
     */
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onMessageEvent(Object event) {
        if ( event instanceof UpdateFirmwareVersion ) {
            UpdateFirmwareVersion ufv = (UpdateFirmwareVersion) event;
            mDevice.setBinVersion( ufv.version );
            mDevice.setBinType( ufv.bintype );
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ( mDevice != null ) {
            // Runs on every resume, including the first, so coming back from the firmware screen
            // triggers a new check with the current bin type and version. If an update exists, the
            // badge is shown and the bean is stored. If none exists, the badge is hidden. A
            // failure only shows the error text.
            HekrManager.getInstance().checkFirmwareUpdate( mDevice.getDevTid(), mDevice.getProductPublicKey(),
                    mDevice.getBinType(), mDevice.getBinVersion(), new CheckFwUpdateListener() {
                        @Override
                        public void checkNotNeedUpdate() {

                            vFirmwareState.setVisibility( View.GONE );
                        }

                        @Override
                        public void checkNeedUpdate(FirmwareBean firmwareBean) {
                            mFirmwareBean = firmwareBean;
                            vFirmwareState.setVisibility( View.VISIBLE );
                        }

                        @Override
                        public void checkFail(int errorCode) {
                            UIUtil.showShortMessage( ErrorCodeUtil.getErrorDesc( errorCode ) );
                        }
                    } );
        }

    }

    private void initListener() {
        vBack.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        } );

        vDeviceName.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder( DeviceManageInfoActivity.this );
                builder.setTitle( R.string.cywifi_device_info_modifyname_dialog_title );
                final EditText nameView = new EditText( DeviceManageInfoActivity.this );
                // Limits input to 16 characters. The text is sent exactly as typed, so nothing
                // here rejects an empty name.
                nameView.setFilters( new InputFilter[]{new InputFilter.LengthFilter( 16 )} );
                nameView.setTextColor( getResources().getColor( R.color.text_color_black ) );
                nameView.setSingleLine();
                nameView.setText( mDevice.getDeviceName() );
                // Moves the cursor to the end of the prefilled name.
                nameView.setSelection( nameView.getText().toString().length() );
                int margin = getResources().getDimensionPixelSize( R.dimen.dialog_custom_view_margin );
                // This setView overload adds left and right padding, so the field lines up with
                // the dialog's margins.
                builder.setView( nameView, margin, 0, margin, 0 );
                builder.setNegativeButton( R.string.cancel, null );
                builder.setPositiveButton( R.string.cywifi_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Sends the edited name together with the device's existing description,
                        // so the request changes only the name.
                        HekrManager.getInstance().renameDevice( mDevice.getDevTid(), mDevice.getCtrlKey(), nameView
                                .getText().toString(), mDevice.getDesc(), new HekrRawCallback() {
                            @Override
                            public void onSuccess(int httpCode, byte[] content) {
                                runOnUiThread( new Runnable() {
                                    @Override
                                    public void run() {
                                        // mDevice and the title change only after the server
                                        // accepts the name. On error, both keep the old value and
                                        // only the error text is shown.
                                        mDevice.setDeviceName( nameView.getText()
                                                .toString() );
                                        vDeviceName.setText( mDevice.getDeviceName() );
                                        UIUtil.showShortMessage( R.string.cywifi_modify_success );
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
                    }
                } );
                builder.show();
            }
        } );

        vCategoryLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        } );
        vShareAuthLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share screens and the control screen all get the current device through the
                // same "device" extra key.
                Intent i = new Intent( DeviceManageInfoActivity.this, ShareAuthActivity.class );
                i.putExtra( "device", mDevice );
                startActivity( i );
            }
        } );
        vShareInfoLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent( DeviceManageInfoActivity.this, DeviceShareInfoActivity.class );
                i.putExtra( "device", mDevice );
                startActivity( i );
            }
        } );
        vFirmwareLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent( DeviceManageInfoActivity.this, FirmwareInfoActivity.class );
                // mFirmwareBean is null unless an update was found, so the firmware screen may get
                // a null "firmware" extra.
                i.putExtra( "firmware", mFirmwareBean );
                i.putExtra( "device", mDevice );
                startActivity( i );

            }
        } );
        vRouterLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        } );
        vMacLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        } );

        vGoControlLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent( DeviceManageInfoActivity.this, WebDeviceControlActivity.class );
                i.putExtra( "device", mDevice );
                startActivity( i );
            }
        } );
        vDeleteLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder( DeviceManageInfoActivity.this );
                builder.setTitle( R.string.device_manage_info_delete_device );
                builder.setMessage( R.string.cywifi_device_info_delete_dialog_msg );
                builder.setNegativeButton( R.string.cancel, null );
                builder.setPositiveButton( R.string.cywifi_confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // A non-empty bindKey marks the bound owner, the same test init
                                // uses to show the share row. The owner deletes the device
                                // outright. Any other user only revokes their own access, through
                                // cancelOAuth with the current user's id.
                                if ( !TextUtils.isEmpty( mDevice.getBindKey() ) ) {
                                    //管理员
                                    HekrManager.getInstance().deleteDevice( mDevice.getDevTid(), mDevice.getBindKey(),
                                            new HekrRawCallback() {
                                                @Override
                                                public void onSuccess(int httpCode, byte[] content) {
                                                    runOnUiThread( new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            UIUtil.showShortMessage( getString( R.string.cywifi_device_info_delete_success ) );
                                                            // Prevents a second finish if the user has already
                                                            // left the screen before the reply arrives.
                                                            if ( !isFinishing() ) {
                                                                finish();
                                                            }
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
                                } else {
                                    HekrManager.getInstance().cancelOAuth( mDevice.getCtrlKey(), Hekr.getHekrUser()
                                            .getUserId
                                                    (), new HekrRawCallback() {
                                        @Override
                                        public void onSuccess(int httpCode, byte[] content) {
                                            runOnUiThread( new Runnable() {
                                                @Override
                                                public void run() {
                                                    UIUtil.showShortMessage( getString( R.string.cywifi_device_info_delete_success ) );
                                                    finish();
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
                                }
                            }
                        } );
                builder.show();
            }
        } );
    }

    private void init() {
        if ( mDevice != null ) {
            // Without a bindKey, the share-authorization row and its divider are hidden. This
            // matches the delete handler's non-owner branch.
            if ( TextUtils.isEmpty( mDevice.getBindKey() ) ) {
                vShareAuthLayout.setVisibility( View.GONE );
                vAuthLine.setVisibility( View.GONE );
            }
            // Loads the logo as a circle with a white border of the configured width.
            vDeviceLogo.setImageUrlAsCircleDevice( mDevice.getLogo(), getResources().getColor( R.color.white ),
                    getResources().getDimensionPixelSize( R.dimen.circle_border_width_two ) );
            vDeviceName.setText( mDevice.getDeviceName() );
            // Util derives the category text from the whole DeviceBean, not from a single field.
            vCategoryState.setText( Util.getDeviceCategory( mDevice ) );
            vRouterState.setText( mDevice.getSsid() );
            vMacState.setText( mDevice.getMac() );
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it, EventBus would keep a reference to
        // this destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister( this );
    }
}
