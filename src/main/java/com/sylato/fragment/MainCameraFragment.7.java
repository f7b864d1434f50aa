package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.util.DateUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.MyProgressBar;
import com.zhishi.NVRIPC.R;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The lint check for Handler inner classes is suppressed for the whole fragment. The fragment
 * registers itself for device, playback, system-parameter, pull-to-refresh and long-click
 * callbacks.
 */
@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements IRegisterIOTCListener, IRegisterUBIAListener,
        BridgeService.IpcamClientInterface, View.OnClickListener, BridgeService.PlayInterface, BridgeService.CallBack_GSetSystemParmCallbackResult,
        PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemLongClickListener {
    private ImageView demo_tab_iv;
    private TextView demo_tab_tv;
    private LinearLayout my_demonstration_point;
    private ImageView tipImgView;
    private TextView welcome_to_app_name;
    private ImageView welcome_app_img;
    private MyProgressBar mloadCameraProgressBar;
    private TextView title;
    private TextView time_tv;
    private TextView time_tv2;
    private LinearLayout my_haichlogo_point;
    /**
     * This is static and shared by every instance of the fragment. Single calls on the
     * synchronized wrapper are locked, but iterating it needs a manual lock on the list.
     */
    public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
    /**
     * This starts false, so the no-device prompt in isShowCamera appears only after this is set
     * true, and at most once per set, because the prompt clears it.
     */
    private boolean showFirstNoDevice;
    /**
     * isIpcDevice selects which of these two lists isShowCamera passes on.
     */
    public List<DeviceInfo> mAllIPCList;
    public List<DeviceInfo> mAllNVRList;
    public boolean isIpcDevice;


    /**
     * This reads the hour and minute in the device's default time zone. time_tv and time_tv2 must
     * be bound before this is called.
     */
    public void getTime() {
        Calendar mCalendar = new GregorianCalendar();
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);
        int sec = hour * 3600 + minute * 60;
        // after 12:59 the time is shown shifted back by twelve hours as PM
        if (sec > 46740) {
            // 43200 is twelve hours in seconds, taken off the epoch second count before
            // formatting. The count is narrowed to int first.
            time_tv.setText(DateUtils.utc_SecToTimeNoSec((int) (System.currentTimeMillis() / 1000) - 43200));
            time_tv2.setText("PM");
        }
        else {
            time_tv.setText(DateUtils.utc_SecToTimeNoSec((int) (System.currentTimeMillis() / 1000)));
            time_tv2.setText("AM");
        }
    }

    /**
     * Only the first matching version branch runs. An unmatched version changes nothing here
     * except the all_online visibility and welcome image at the end. versionNameSub is
     * dereferenced by equals, so it must be non-null, and the view fields must already be bound
     * from root.
     */
    public void setAppTitleAndOtherInfo(View root) {
        if (UbiaApplication.versionNameSub.equals("14")) {
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.HuanYingLaiDaoEyedot);
            welcome_app_img.setImageResource(R.drawable.icon_144);
        }
        else if (UbiaApplication.versionNameSub.equals("12")) {
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.HuanYingLaiDaoFINDCAM);
            welcome_app_img.setImageResource(R.drawable.icon_144);
        }
        else if (UbiaApplication.versionNameSub.equals("33") || "42".equals(UbiaApplication.versionNameSub)) {
            if ("com.example.camapp".contains("brandalpha")) {
                title.setText("BRANDALPHA");
            }
            if ("com.example.camapp".contains("brandbeta")) {
                title.setText("BRANDBETA");
            }
            if ("com.example.camapp".contains("brandgamma")) {
                title.setText(R.string.APPNAME);
                setTitle(R.string.APPNAME);
            }
            if ("com.example.camapp".contains("branddelta")) {
                title.setText("Brand Delta");
            }
            if ("com.example.camapp".contains("brandepsilon")) {
                title.setText("Brand Epsilon");
            }
            if ("com.example.camapp".contains("brandzeta")) {
                title.setText("Brand Zeta");
            }
            if ("com.example.camapp".contains("brandeta")) {
                title.setText("BRAND ETA");
            }
            welcome_to_app_name.setVisibility(View.INVISIBLE);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            title.setVisibility(View.VISIBLE);
            LinearLayout wtw_web_point = (LinearLayout) root.findViewById(R.id.wtw_web_point);
            // The layout may lack this view, in which case no shop link is offered.
            if (wtw_web_point != null) {
                wtw_web_point.setVisibility(View.VISIBLE);
                wtw_web_point.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse("http://shop.example/ccd/shop2");
                        intent.setData(content_url);
                        startActivity(intent);

                    }
                });
            }
        }else if(UbiaApplication.versionNameSub.equals("36")){
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setVisibility(View.INVISIBLE);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            title.setVisibility(View.VISIBLE);
        }
        else if(UbiaApplication.versionNameSub.equals("37")){
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setVisibility(View.INVISIBLE);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            title.setVisibility(View.VISIBLE);
        }
        else if(UbiaApplication.versionNameSub.equals("39")){
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setVisibility(View.INVISIBLE);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            title.setVisibility(View.VISIBLE);
        }
        else if(UbiaApplication.versionNameSub.equals("38")){
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setVisibility(View.INVISIBLE);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            title.setVisibility(View.VISIBLE);
        }
        else if (UbiaApplication.versionNameSub.equals("13")) {
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.HuanYingLaiDaoQiPuSP);
            UbiaApplication.getInstance();
            if (UbiaApplication.isChinaSetting()) {
                welcome_app_img.setImageResource(R.drawable.icon_144);
            } else {
                welcome_app_img.setImageResource(R.drawable.icon_144);
            }
            if (UbiaApplication.isChinaSetting()) {
                demo_tab_tv.setText(getString(R.string.ChanPin));
                demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_keeper);
            } else {
                demo_tab_tv.setText(getString(R.string.BangZhu));
                demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            }
        }
        else if (UbiaApplication.versionNameSub.equals("15")) {
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.HuanYingLaiDaoYes_OriginalPro);
            welcome_app_img.setImageResource(R.drawable.icon_144);
        }
        else if (UbiaApplication.versionNameSub.equals("16")) {
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.HuanYingLaiDaoBrasaLix);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            // In the China setting the demonstration tab is hidden. Otherwise the same help text
            // and icon set just above are applied again.
            if (UbiaApplication.isChinaSetting()) {
                my_demonstration_point.setVisibility(View.GONE);
            } else {
                demo_tab_tv.setText(getString(R.string.BangZhu));
                demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            }
            title.setVisibility(View.VISIBLE);
        }
        else if (UbiaApplication.versionNameSub.equals("27")) {
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.HuanYingLaiDaoNuoManSSP);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            // This is null-guarded here, unlike the "16" and "32" branches, which call it
            // directly.
            if (my_demonstration_point != null)
                my_demonstration_point.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
        }
        else if (UbiaApplication.versionNameSub.equals("23")) {
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.HuanYingLaiDaoTELRAVIO7);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            if (my_demonstration_point != null) {
            }
            my_haichlogo_point = (LinearLayout) root.findViewById(R.id.my_haichlogo_point);
            my_haichlogo_point.setOnClickListener(this);
            ImageView haichlog_tab_iv = (ImageView) root.findViewById(R.id.haichlog_tab_iv);
            TextView haichlog_tab_tv = (TextView) root.findViewById(R.id.haichlog_tab_tv);
            haichlog_tab_tv.setText(getString(R.string.ShiJian));
            haichlog_tab_iv.setImageResource(R.drawable.home_tab_log);
            // This local shadows the field assigned above but looks up the same id, so the
            // visibility change lands on the view that got the click listener.
            LinearLayout my_haichlogo_point = (LinearLayout) root.findViewById(R.id.my_haichlogo_point);
            my_haichlogo_point.setVisibility(View.VISIBLE);
        }
        else if (UbiaApplication.versionNameSub.equals("29")) {
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.WelcometoPA2005);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            if (my_demonstration_point != null) {
            }
            my_haichlogo_point = (LinearLayout) root.findViewById(R.id.my_haichlogo_point);
            my_haichlogo_point.setOnClickListener(this);
            ImageView haichlog_tab_iv = (ImageView) root.findViewById(R.id.haichlog_tab_iv);
            TextView haichlog_tab_tv = (TextView) root.findViewById(R.id.haichlog_tab_tv);
            haichlog_tab_tv.setText(getString(R.string.ShiJian));
            haichlog_tab_iv.setImageResource(R.drawable.home_tab_log);
            // This local shadows the field but finds the same view by id, so it is the view
            // registered with this fragment as its click listener.
            LinearLayout my_haichlogo_point = (LinearLayout) root.findViewById(R.id.my_haichlogo_point);
            my_haichlogo_point.setVisibility(View.VISIBLE);
        }
        else if ("30".equals(UbiaApplication.versionNameSub) || "31".equals(UbiaApplication.versionNameSub)) {
            // Versions "30" and "31" share every layout change and differ only in title text.
            // Neither calls setTitle.
            if ("30".equals(UbiaApplication.versionNameSub)) {
                title.setText("Brand Theta");
            }
            else if ("31".equals(UbiaApplication.versionNameSub)) {
                title.setText("Brand Iota");
            }
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            title.setVisibility(View.VISIBLE);
        }
        else if (UbiaApplication.versionNameSub.equals("20")) {
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.HuanYingLaiDaoINEYE);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
        }
        else if (UbiaApplication.versionNameSub.equals("28")) {
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.HuanYingLaiDaoWISE);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            // Versions 28, 43, 44, 45, 47 and 48 hide the bottom menu.
            root.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
        }
        else if(UbiaApplication.versionNameSub.equals("45")){
            title.setText(getContext().getString(R.string.APPNAME)+"");
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(getContext().getString(R.string.APPNAME)+"");
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            root.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
        }
        else if(UbiaApplication.versionNameSub.equals("44")){
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            // The welcome text is cleared, not hidden, so its view keeps its space.
            welcome_to_app_name.setText("");
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            root.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
        }else if(UbiaApplication.versionNameSub.equals("43")){
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.HuanYingLaiDaoSAP);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            root.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
        }
        else if (UbiaApplication.versionNameSub.equals("47")) {
            // This branch and "48" set the header text but never call setTitle.
            title.setText("Brand Kappa");
            welcome_to_app_name.setText("");
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            root.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
        }
        else if (UbiaApplication.versionNameSub.equals("48")) {
            title.setText(R.string.APPNAME);
            welcome_to_app_name.setText("");
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            root.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
        }
        else if (UbiaApplication.versionNameSub.equals("32")) {
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.HuanYingLaiDaoBlueSee);
            welcome_app_img.setImageResource(R.drawable.guide_connect_welcome);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            my_demonstration_point.setVisibility(View.GONE);
        }
        // This runs after the version chain, so the all_online visibility set inside any branch is
        // always overwritten here.
        if (UIFuntionUtil.showNVRUI()) {
            root.findViewById(R.id.all_online).setVisibility(View.VISIBLE);
        }
        else {
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
        }
        // This runs after every branch above, so it replaces whatever image a branch set,
        // including the one set in the "32" branch.
        welcome_app_img.setImageResource(R.drawable.icon_144);
    }

    /**
     * This chooses the IPC list or the NVR list by isIpcDevice, then dismisses the loading bar if
     * one was created.
     */
    private void isShowCamera() {
        if (isIpcDevice) {
            isShowCamera(mAllIPCList);
        }
        else {
            isShowCamera(mAllNVRList);
        }
        // The bar may never have been created, hence the null check.
        if (mloadCameraProgressBar != null)
            mloadCameraProgressBar.dismiss();
        // This is a one-shot check. The flag is cleared even when the popup is skipped.
        if (showFirstNoDevice && DeviceList != null && DeviceList.size() == 0) {
            // When this holds, no popup is shown, but the first-run tip below is still handled.
            if (UIFuntionUtil.showKaanskySetUpDev()) {
            }
            else {
                showNoDevicePoPWindow();
            }
            showFirstNoDevice = false;
            //open app show guide-add-device view
            if (PreferenceUtil.getInstance().getBoolean("FIRST_ENTER_HOME_PAGE", true)) {
                // Outside the China setting the English tip image is used. Otherwise the image
                // from the layout stays.
                if (!UbiaApplication.isChinaSetting() && tipImgView != null)
                    tipImgView.setImageResource(R.drawable.main_add_tip_en_img);
                if (tipImgView != null) {
                    tipImgView.setVisibility(View.VISIBLE);
                    tipImgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This persists the dismissal first, so the tip is not shown again on
                            // later loads.
                            PreferenceUtil.getInstance().putBoolean("FIRST_ENTER_HOME_PAGE", false);
                            tipImgView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    }

}
