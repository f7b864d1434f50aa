/*
 * Presents a settings screen whose switches each back one boolean preference in PreferenceUtil,
 * and checks a server for a newer APK. A tap on a switch icon flips the matching field, a change
 * method writes it to preferences (and refreshes its text label where one exists), and
 * setImageBackground redraws the icon. onCreate must run initView before reading preferences,
 * because the show…Tip methods write into the TextViews that initView looks up. The update check
 * runs DownloadUpdateFileThread, which fetches JSON and calls readAppUpdateInfo on the worker
 * thread; that posts a result code to mUpdateHandler, which shows a toast or the update dialog on
 * the main thread. The dialog's confirm button hands the APK URL to ApplicationUpdateService, and
 * repeated taps on the title show or hide a debug row.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylato.base.BaseActivity;
import com.sylato.service.ApplicationUpdateService;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 更多页面
 */

@SuppressLint("HandlerLeak")
public class MoreActivity extends BaseActivity implements OnClickListener {

    /**
     * Label views for the switch rows, filled with R.string.DaKai or R.string.GuanBi by the
     * matching show…Tip method; currentversion_tv instead shows the running version name.
     */
    private TextView currentversion_tv, not_disturb_tv, detaillab_tv,
            pushmute_tv, auto_check_update_tv, vibrate_model_tv;
    private TextView title;
    private ImageView back;
    /**
     * versionName and versionIntroduce are written on the update worker thread by
     * readAppUpdateInfo and read later on the main thread by the update dialog and
     * startDownloadApp; currentVersion comes from the package manager in onCreate.
     */
    private String versionName, currentVersion, versionIntroduce; // 最新版本名称,当前运行版本名称
    /**
     * Version code reported by the server, compared with the installed package's versionCode to
     * decide whether to offer an update.
     */
    private int versionCode;

    private RelativeLayout debug_model_rl;

    /**
     * Obtained in onCreate and used only by the reflective mobile-data methods, so it must be set
     * before any click reaches them.
     */
    private ConnectivityManager mCM;

    /**
     * Switch icons; setImageBackground draws each one from the boolean field of the same setting.
     */
    private ImageView not_disturb_img, pushbackground_img, pushmute_img,
            detaillab_img, auto_checkUpdate_img, auto_control_grps_img,// 数据信息的总开关
            debug_model_img,vibrate_model_img;

    private boolean isNotDisturb, isrunningbackground;// 免打扰模式
    private boolean isPushMute;// 推送静音
    private boolean isAutoCheckUpdate;// 自动检查更新
    private boolean isVibrateModel;//震动模式
    private boolean isDetaillab;// 设置缩略图
    /**
     * Not loaded from preferences, so it starts false each time the activity is created; it holds
     * the wanted mobile-data state, not the state read from the system.
     */
    private boolean isOpenGPRS;//开关
    private boolean isDebug;//判断调试模式是否出现
    /**
     * Set only when the server reports a newer version; after that, the check-update row reopens
     * the dialog from cached fields instead of fetching again.
     */
    private boolean isNoeGetUpdateInfo = false;// 是否已获取到更新信息,用于判断弹出更新版本提示框

    /**
     * Tap-sequence state for the txtCompany handler: the count of rapid taps and the time of the
     * last counted tap in milliseconds.
     */
    private int clickcount = 0;
    private long clicktime = 0;
    private long clicknow = 0;
    /**
     * Counts taps on the title across the whole activity lifetime with no time limit; only
     * debugModelStates resets it to zero.
     */
    private int debugClickCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.GuanYu);
        setContentView(R.layout.activity_more);
        isDebug=true;
        // Fetched before any click can arrive, because gprsIsOpenMethod and setGprsEnabled call
        // methods on this instance.
        mCM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        String pName = this.getPackageName();
        try {
            // Read before initView, which copies currentVersion into currentversion_tv; if the
            // package lookup fails the field stays null.
            currentVersion = this.getPackageManager().getPackageInfo(pName, 0).versionName;
            Log.i("kk", currentVersion + "==currentVersion==" + pName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        initView();
        // Each setting is loaded only after initView, because its show…Tip call writes text into a
        // view that initView has already looked up.
        isNotDisturb = PreferenceUtil.getInstance().getBoolean("IS_NODISTRUB_CHECKED");
        showNotDisturbTip();

        isPushMute = PreferenceUtil.getInstance().getBoolean("IS_PUSHMUTE_CHECKED");
        showPushMuteTip();
        
        isVibrateModel = PreferenceUtil.getInstance().getBoolean("IS_VIBRATE_CHECKED");
        showVibrateModelTip();

        isDetaillab = PreferenceUtil.getInstance().getBoolean("IS_THUMBNAIL_CHECKED");
        showDetaillabTip();

        // These three settings pass an explicit false default; the background and debug flags have
        // no label, so they only drive icons.
        isAutoCheckUpdate = PreferenceUtil.getInstance().getBoolean("IS_AUTO_CHECK_UPDATE", false);
        isrunningbackground = PreferenceUtil.getInstance().getBoolean("IS_RUNINBACKGROUND", false);
        // The stored debug flag replaces the earlier assignment, so row visibility and the
        // title-tap threshold both follow the saved value.
        isDebug= PreferenceUtil.getInstance().getBoolean("IS_DEBUG_MODEL", false);

        PreferenceUtil.getInstance().putBoolean("IS_PUSHMUTE_CHECKED", isPushMute);
        // 显示
        showAutoCheckUpdateTip();

        // Brings every switch icon in line with the values just loaded; auto_control_grps_img is
        // not set here and keeps its layout image.
        setImageBackground(not_disturb_img, isNotDisturb);
        setImageBackground(pushmute_img, isPushMute);
        setImageBackground(vibrate_model_img, isVibrateModel);
        setImageBackground(detaillab_img, isDetaillab);
        setImageBackground(auto_checkUpdate_img, isAutoCheckUpdate);    
        setImageBackground(pushbackground_img, isrunningbackground);
        setImageBackground(debug_model_img, isDebug);
       
        // The debug row is made visible only when the stored flag is on; otherwise it keeps
        // whatever visibility the layout gives it.
        if(isDebug){
        	debug_model_rl.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        // The title view comes from the SDK's resource class; its click listener drives the hidden
        // debug-mode counter in onClick.
        title = (TextView) findViewById(com.danale.sdk.R.id.title);
        title.setText(getResources().getString(R.string.GengDuo));
        title.setOnClickListener(this);
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        
        currentversion_tv = (TextView) findViewById(R.id.currentversion_tv);
        currentversion_tv.setText(currentVersion);

        not_disturb_tv = (TextView) findViewById(R.id.not_disturb_tv);

        pushmute_tv = (TextView) findViewById(R.id.pushmute_tv);
        
        vibrate_model_tv = (TextView) findViewById(R.id.vibrate_model_tv);

        detaillab_tv = (TextView) findViewById(R.id.detaillab_tv);

        auto_check_update_tv = (TextView) findViewById(R.id.auto_check_update_tv);

        findViewById(R.id.left_ll).setOnClickListener(this);
        findViewById(R.id.about_rl).setOnClickListener(this);
        findViewById(R.id.not_disturb_rl).setOnClickListener(this);

        findViewById(R.id.pushmute_rl).setOnClickListener(this);
        findViewById(R.id.vibrate_model_rl).setOnClickListener(this);
        findViewById(R.id.check_update_rl).setOnClickListener(this);
        findViewById(R.id.menu_detaillab_rl).setOnClickListener(this);
        findViewById(R.id.auto_check_update_rl).setOnClickListener(this);
        findViewById(R.id.pushbackground_rl).setOnClickListener(this);
        // Kept in a field because debugModelStates shows or hides this row later.
        debug_model_rl=(RelativeLayout) findViewById(R.id.debug_model_rl);
        findViewById(R.id.mobile_data_choice).setOnClickListener(this);
        
        pushbackground_img = (ImageView) findViewById(R.id.pushbackground_img);
        pushbackground_img.setOnClickListener(this);

        not_disturb_img = (ImageView) findViewById(R.id.not_disturb_img);
        not_disturb_img.setOnClickListener(this);

        pushmute_img = (ImageView) findViewById(R.id.pushmute_img);
        pushmute_img.setOnClickListener(this);
        
        vibrate_model_img = (ImageView) findViewById(R.id.vibrate_model_img);
        vibrate_model_img.setOnClickListener(this);

        detaillab_img = (ImageView) findViewById(R.id.detaillab_img);
        detaillab_img.setOnClickListener(this);

        auto_checkUpdate_img = (ImageView) findViewById(R.id.auto_checkUpdate_img);
        auto_checkUpdate_img.setOnClickListener(this);
        
        auto_control_grps_img = (ImageView) findViewById(R.id.auto_control_grps_img);
        auto_control_grps_img.setOnClickListener(this);
        
        debug_model_img = (ImageView) findViewById(R.id.debug_model_img);
        debug_model_img.setOnClickListener(this);
        
        TextView version_tv = (TextView) findViewById(R.id.version_tv);
        // Looks up the version again for a second label; on any failure the label is cleared to an
        // empty string.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            version_tv.setText(version);
        } catch (Exception e) {
            e.printStackTrace();
            version_tv.setText("");
        }
    }

    /**
     * Maps a boolean to the on or off switch drawable; every toggle case in onClick calls it after
     * the field has changed.
     */
    private void setImageBackground(ImageView view, boolean check) {
        if (check) {
            view.setImageResource(R.drawable.setting_switch_on);
        } else {
            view.setImageResource(R.drawable.setting_switch_off);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case com.danale.sdk.R.id.title:                  		
            // The threshold depends on the current state: with debug on, 5 taps turn it off; with
            // debug off, 10 taps turn it on. For example, starting off, taps 1 to 9 do nothing and
            // tap 10 calls debugModelStates(true), which resets the count, so 5 more taps turn it
            // off again.
            debugClickCount++;
            if(isDebug){
            	if (debugClickCount >= 5) {
            		debugModelStates(false);
                }
            }else {
            	if (debugClickCount >= 10) {
            		debugModelStates(true);  
            	}
            }                   
            break;
        case R.id.left_ll:
            finish();
            break;

        case R.id.about_rl:
            startActivity(new Intent(this, AboutActivity.class));
            break;
        case R.id.not_disturb_img:// 免打扰模式状态点击事件
            // Each toggle case follows the same order: flip the field, persist it (and refresh the
            // label) through its change method, then redraw the icon.
            isNotDisturb = !isNotDisturb;
            changeNotDisturb();
            setImageBackground(not_disturb_img, isNotDisturb);
            break;
        case R.id.pushmute_img:// 推送静音点击事件
            isPushMute = !isPushMute;
            changePushMute();
            setImageBackground(pushmute_img, isPushMute);
            break;
            
        case R.id.pushbackground_img:// 后台推送点击事件
            // Background push has no text label, so its change method only persists the value.
            isrunningbackground = !isrunningbackground;
            changePushRunInbackground();
            setImageBackground(pushbackground_img, isrunningbackground);
            break;
        case R.id.vibrate_model_img:
        	isVibrateModel = !isVibrateModel;
        	changedVibrateModel();
        	setImageBackground(vibrate_model_img, isVibrateModel);
        	break;
        case R.id.debug_model_img:
        	// Toggling from the icon persists and redraws but leaves the row visible; only
        	// debugModelStates hides the row.
        	isDebug=!isDebug;
        	changeDebugModelUpdate();
        	setImageBackground(debug_model_img, isDebug);
        	break;
        case R.id.detaillab_img:// 缩略图
            isDetaillab = !isDetaillab;
            changeDetaillab();
            setImageBackground(detaillab_img, isDetaillab);
            break;

        case R.id.auto_checkUpdate_img:// 自动检查更新
            isAutoCheckUpdate = !isAutoCheckUpdate;
            changeAutoCheckUpdate();
            setImageBackground(auto_checkUpdate_img, isAutoCheckUpdate);
            break;
        case R.id.auto_control_grps_img://开关联网设置
        	// Compares the wanted state with the live one read by reflection and calls the setter
        	// only when they differ. For example, wanting on while the system reports off calls
        	// setMobileDataEnabled(true). The icon follows the wanted state even if the reflective
        	// call failed.
        	isOpenGPRS = !isOpenGPRS;
        	if (isOpenGPRS) {
				if (gprsIsOpenMethod("getMobileDataEnabled")) {
				} else {
					setGprsEnabled("setMobileDataEnabled", true);
				}
			} else {
				if (gprsIsOpenMethod("getMobileDataEnabled")) {
					setGprsEnabled("setMobileDataEnabled", false);
				}
			}
        	setImageBackground(auto_control_grps_img, isOpenGPRS);
        	break;
        case R.id.check_update_rl:// 检查新版本
            // The first tap starts a network fetch. Once the handler has received code 4, taps
            // reopen the dialog from the cached version fields; after codes 1, 2 or 3 the flag
            // stays false, so every tap fetches again.
            if (isNoeGetUpdateInfo) {
                showUpdateInfoDialo();
            } else {
                DownloadUpdateFileThread downloadFileThread = new DownloadUpdateFileThread();
                downloadFileThread.start();
            }
            break;
        case R.id.txtCompany:
            // The first tap only starts the sequence. Each later tap within 500 ms of the previous
            // one adds to the count, and from the 11th rapid tap onward every tap calls
            // showp2pmode(true). A gap of 500 ms or more calls showp2pmode(false) and resets the
            // count to 0, so the next tap starts a new sequence.
            if (clickcount == 0) {
                clickcount++;
                clicktime = System.currentTimeMillis();
                break;
            }
            if ((System.currentTimeMillis() - clicktime) < 500) {
                clickcount++;
                clicktime = System.currentTimeMillis();
                if (clickcount > 10) {
                    showp2pmode(true);
                }
            } else {
                showp2pmode(false);
                clickcount = 0;
            }
            break;
        }
    }

    // ----------------------------------------获取到最新版本APK信息--------------------------------------
    Handler mUpdateHandler = new Handler() {
        // The handler is created as a field while the activity is constructed on the main thread,
        // so these cases run on the UI thread. Codes: 1 is a failed fetch, 2 means the app is
        // already current, 3 is a parse or package lookup failure, and 4 means a newer version was
        // found.
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                Toast.makeText(MoreActivity.this, getString(R.string.HuoQuShengJiXinXiSB), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(MoreActivity.this, getString(R.string.DangQianYiShiZuiXinBB), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(MoreActivity.this, getString(R.string.ShuJuYiChang),Toast.LENGTH_SHORT).show();
                break;
            case 4:// 弹出下载提示框
                // The flag is set before the dialog check so that later taps reuse the cached
                // info; the dialog is skipped if the activity is finishing, because the worker may
                // report after the user has left.
                isNoeGetUpdateInfo = true;
                if (!isFinishing()) {
                    showUpdateInfoDialo();
                }
                break;
            }
        }
    };

    /**
     * Inner thread holding a reference to the activity; it does network I/O off the main thread
     * and reports back only through mUpdateHandler.
     */
    class DownloadUpdateFileThread extends Thread {

        public void run() {
            super.run();
            try {
                // 创建URL对象
                URL url = new URL(UbiaApplication.UPDATE_APPLICATION_SERVER_TXT_URL_OUT);
                // The server URL depends on UbiaApplication.isChinaSetting(); the URL built just
                // above is always replaced by one of these branches.
                if (UbiaApplication.isChinaSetting()) {
                    url = new URL(UbiaApplication.UPDATE_APPLICATION_SERVER_TXT_URL);
                } else {
                    url = new URL(UbiaApplication.UPDATE_APPLICATION_SERVER_TXT_URL_OUT);
                }
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                InputStream in = conn.getInputStream();
                // Decodes the response as GB2312 and joins the lines with no separator, since
                // readLine drops line terminators; that is harmless for a JSON body.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        in, "gb2312"));
                StringBuffer sb = new StringBuffer();
                String str = null;
                while ((str = reader.readLine()) != null) {
                    sb.append(str);
                }
                // Runs on this worker thread; readAppUpdateInfo catches its own exceptions and
                // reports them as code 3.
                readAppUpdateInfo(sb.toString());
            } catch (Exception e) {
                // Any failure building the URL, connecting or reading is reported as code 1.
                mUpdateHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Requires the keys versionName, versionIntroduce and versionCode in the JSON; a missing key
     * or a wrong type throws JSONException and is reported as code 3. Example: a server code of 12
     * against an installed 11 posts 4, while 12 against 12 posts 2.
     */
    private void readAppUpdateInfo(String str) {
        try {
            JSONObject jObj = new JSONObject(str);
            versionName = jObj.getString("versionName");
            versionIntroduce = jObj.getString("versionIntroduce");
            versionCode = jObj.getInt("versionCode");
            int currentVersionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
            Log.i("eee", currentVersionCode + "===currentVersionCode===" + versionCode);
            // 如果当前版本小于版本代码 提示更新版本
            if (versionCode > currentVersionCode) {
                mUpdateHandler.sendEmptyMessage(4);
            } else {
                // 弹出提示，已是最新版本
                mUpdateHandler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mUpdateHandler.sendEmptyMessage(3);
        }
    }

    // 弹出更新引导对话框
    private void showUpdateInfoDialo() {
        // Built from item_update_info; touches outside the dialog do not dismiss it, so the user
        // must pick confirm or cancel.
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View mView = mAlertDialog.getLayoutInflater().inflate(
                R.layout.item_update_info, null);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setView(mView);
        TextView update_describe_tv, update_version_name_tv, name_change_cancel, name_change_ok;
        update_describe_tv = (TextView) mView.findViewById(R.id.update_describe_tv);
        update_version_name_tv = (TextView) mView.findViewById(R.id.update_version_name_tv);
     
        name_change_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
        name_change_ok = (TextView) mView.findViewById(R.id.name_change_ok);
        update_version_name_tv.setText(versionName);
    
        	// The release notes are rendered as HTML, so markup sent by the server is shown
        	// formatted.
        	update_describe_tv.setText( Html.fromHtml(versionIntroduce));
      
        name_change_ok.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The APK URL is the regional base URL plus UPDATE_APPLICATION_SERVER_APK_NAME,
                // versionName and ".apk"; for example, versionName "2.1" gives base + name +
                // "2.1.apk".
                if (UbiaApplication.isChinaSetting()) {
                    startDownloadApp(UbiaApplication.UPDATE_APPLICATION_SERVER_APK_URL
                            + UbiaApplication.UPDATE_APPLICATION_SERVER_APK_NAME + versionName + ".apk");
                } else {
                    startDownloadApp(UbiaApplication.UPDATE_APPLICATION_SERVER_APK_URL_OUT
                            + UbiaApplication.UPDATE_APPLICATION_SERVER_APK_NAME + versionName + ".apk");
                }
                mAlertDialog.dismiss();
            }
        });
        name_change_cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        mAlertDialog.show();
    }

    /**
     * Passes the service the file name, built the same way as the URL's tail, together with the
     * full download URL; the download itself happens in ApplicationUpdateService.
     */
    private void startDownloadApp(String downloadUrl) {
        Intent intent = new Intent(this, ApplicationUpdateService.class);
        intent.putExtra("Key_App_Name", UbiaApplication.UPDATE_APPLICATION_SERVER_APK_NAME + versionName + ".apk");
        intent.putExtra("Key_Down_Url", downloadUrl);
        startService(intent);
    }

    private void setNotDisturb() {
        // Offers a two-option chooser built from item_camera_setting_choose, with the current
        // choice coloured blue_light; picking an option sets the field, persists it through
        // changeNotDisturb and closes the dialog.
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_setting_choose, null);
        mAlertDialog.setView(mView);
        TextView protection_title = (TextView) mView.findViewById(R.id.setting_title_tv);
        TextView openNotDisturb, closeNotDisturb;
        openNotDisturb = (TextView) mView.findViewById(R.id.options01_tv);
        closeNotDisturb = (TextView) mView.findViewById(R.id.options02_tv);

        protection_title.setText(getString(R.string.WuRaoMoShi) + " "+ getText(R.string.XuanZe));
        openNotDisturb.setText(getString(R.string.DaKai));
        openNotDisturb.setVisibility(View.VISIBLE);
        closeNotDisturb.setText(getString(R.string.GuanBi));
        closeNotDisturb.setVisibility(View.VISIBLE);
        if (isNotDisturb) {
            openNotDisturb.setTextColor(getResources().getColor(R.color.blue_light));
        } else {
            closeNotDisturb.setTextColor(getResources().getColor(R.color.blue_light));
        }
        openNotDisturb.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                isNotDisturb = true;
                changeNotDisturb();
                mAlertDialog.dismiss();
            }
        });

        closeNotDisturb.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                isNotDisturb = false;
                changeNotDisturb();
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    private void changeNotDisturb() {
        // Persists the do-not-disturb value, then logs its inverse as the message-in switch value
        // and refreshes the label.
        PreferenceUtil.getInstance().putBoolean("IS_NODISTRUB_CHECKED",
                isNotDisturb);
        Log.i("IOTCamera", "设置swhChangeMessageIn = " + !isNotDisturb);
        showNotDisturbTip();
    }

    private void setPushMute() {
        // Same two-option chooser pattern for push mute; each option assigns isPushMute and
        // persists it through changePushMute.
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View mView = mAlertDialog.getLayoutInflater().inflate(
                R.layout.item_camera_setting_choose, null);
        mAlertDialog.setView(mView);
        TextView protection_title = (TextView) mView.findViewById(R.id.setting_title_tv);
        TextView openPushMute, closePushMute;
        openPushMute = (TextView) mView.findViewById(R.id.options01_tv);
        closePushMute = (TextView) mView.findViewById(R.id.options02_tv);

        protection_title.setText(getString(R.string.TuiSongJingYin) + " "
                + getText(R.string.XuanZe));
        openPushMute.setText(getString(R.string.DaKai));
        openPushMute.setVisibility(View.VISIBLE);
        closePushMute.setText(getString(R.string.GuanBi));
        closePushMute.setVisibility(View.VISIBLE);

        if (isPushMute) {
            openPushMute.setTextColor(getResources().getColor(
                    R.color.blue_light));
        } else {
            closePushMute.setTextColor(getResources().getColor(
                    R.color.blue_light));
        }
        openPushMute.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isPushMute = true;
                changePushMute();
                mAlertDialog.dismiss();
            }
        });

        closePushMute.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isPushMute = false;
                changePushMute();
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    private void changePushMute() {
        PreferenceUtil.getInstance().putBoolean("IS_PUSHMUTE_CHECKED",
                isPushMute);
        Log.i("IOTCamera", "设置PushMute = " + isPushMute);
        showPushMuteTip();
    }

    private void changePushRunInbackground() {
        // Only persists the value; background push has no label to refresh.
        PreferenceUtil.getInstance().putBoolean("IS_RUNINBACKGROUND",
        		isrunningbackground);
        Log.i("IOTCamera", "设置后台推送Push = " + isrunningbackground);
    }
    
    private void setVibrateModel() {
        // Same chooser pattern for vibrate mode, persisting through changedVibrateModel.
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_setting_choose, null);
        mAlertDialog.setView(mView);
        TextView protection_title = (TextView) mView.findViewById(R.id.setting_title_tv);
        TextView openVibrateModel, closeVibrateModel;
        openVibrateModel = (TextView) mView.findViewById(R.id.options01_tv);
        closeVibrateModel = (TextView) mView.findViewById(R.id.options02_tv);
        protection_title.setText(getString(R.string.TuiSongZhenDong) + " " + getText(R.string.XuanZe));
        openVibrateModel.setText(getString(R.string.DaKai));
        openVibrateModel.setVisibility(View.VISIBLE);
        closeVibrateModel.setText(getString(R.string.GuanBi));
        closeVibrateModel.setVisibility(View.VISIBLE);
        if (isVibrateModel) {
            openVibrateModel.setTextColor(getResources().getColor(R.color.blue_light));
        } else {
            closeVibrateModel.setTextColor(getResources().getColor(R.color.blue_light));
        }
        openVibrateModel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isVibrateModel = true;
                changedVibrateModel();
                mAlertDialog.dismiss();
            }
        });

        closeVibrateModel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isVibrateModel = false;
                changedVibrateModel();
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    private void changedVibrateModel() {
        PreferenceUtil.getInstance().putBoolean(
        		"IS_VIBRATE_CHECKED",
                isVibrateModel);
        Log.i("IOTCamera", "设置VibrateModel = " + isVibrateModel);
        showVibrateModelTip();
    }

    private void setDetaillab() {
        // Same chooser pattern for thumbnails, persisting through changeDetaillab, which also
        // sends a broadcast.
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View mView = mAlertDialog.getLayoutInflater().inflate(
                R.layout.item_camera_setting_choose, null);
        mAlertDialog.setView(mView);
        TextView detaillab_title = (TextView) mView.findViewById(R.id.setting_title_tv);
        TextView openDetaillab, closeDetaillab;
        openDetaillab = (TextView) mView.findViewById(R.id.options01_tv);
        closeDetaillab = (TextView) mView.findViewById(R.id.options02_tv);

        detaillab_title.setText(getString(R.string.SuoLueTuXianShi) + " "
                + getText(R.string.XuanZe));
        openDetaillab.setText(getString(R.string.DaKai));
        openDetaillab.setVisibility(View.VISIBLE);
        closeDetaillab.setText(getString(R.string.GuanBi));
        closeDetaillab.setVisibility(View.VISIBLE);
        if (isDetaillab) {
            openDetaillab.setTextColor(getResources()
                    .getColor(R.color.blue_light));
        } else {
            closeDetaillab.setTextColor(getResources().getColor(R.color.blue_light));
        }
        openDetaillab.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isDetaillab = true;
                changeDetaillab();
                mAlertDialog.dismiss();
            }
        });

        closeDetaillab.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isDetaillab = false;
                changeDetaillab();
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    private void changeDetaillab() {
        PreferenceUtil.getInstance().putBoolean("IS_THUMBNAIL_CHECKED",
                isDetaillab);
        Log.i("IOTCamera", "设置Detaillab = " + isDetaillab);
        showDetaillabTip();
        // After persisting, sends the "action.refreshFriend" broadcast so that any registered
        // receiver can react to the thumbnail setting change.
        Intent intent = new Intent();
        intent.setAction("action.refreshFriend");
        sendBroadcast(intent);
    }
	
	 private void setAutoCheckUpdate() {
	        // Same chooser pattern for automatic update checks; the title has no "XuanZe" suffix,
	        // unlike the other choosers.
	        final AlertDialog mAlertDialog = new AlertDialog.Builder(this)
	                .create();
	        View mView = mAlertDialog.getLayoutInflater().inflate(
	                R.layout.item_camera_setting_choose, null);
	        mAlertDialog.setView(mView);
	        TextView autoCheckUpdate_title = (TextView) mView
	                .findViewById(R.id.setting_title_tv);
	        TextView openAutoCheckUpdate, closeAutoCheckUpdate;
	        openAutoCheckUpdate = (TextView) mView
	                .findViewById(R.id.options01_tv);
	        closeAutoCheckUpdate = (TextView) mView
	                .findViewById(R.id.options02_tv);

	        autoCheckUpdate_title.setText(getString(R.string.ZiDongJianChaGengXin));
	        openAutoCheckUpdate.setText(getString(R.string.DaKai));
	        openAutoCheckUpdate.setVisibility(View.VISIBLE);
	        closeAutoCheckUpdate.setText(getString(R.string.GuanBi));
	        closeAutoCheckUpdate.setVisibility(View.VISIBLE);
	        if (isAutoCheckUpdate) {
	            openAutoCheckUpdate.setTextColor(getResources().getColor(R.color.blue_light));
	        } else {
	            closeAutoCheckUpdate.setTextColor(getResources().getColor(R.color.blue_light));
	        }
	        openAutoCheckUpdate.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                isAutoCheckUpdate = true;
	                changeAutoCheckUpdate();
	                mAlertDialog.dismiss();
	            }
	        });

	        closeAutoCheckUpdate.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                isAutoCheckUpdate = false;
	                changeAutoCheckUpdate();
	                mAlertDialog.dismiss();
	            }
	        });
	        mAlertDialog.show();
	    }

	    private void changeAutoCheckUpdate() {
	        PreferenceUtil.getInstance().putBoolean(
	                "IS_AUTO_CHECK_UPDATE", isAutoCheckUpdate);
	        Log.i("IOTCamera", "设置autoCheckUpdate = " + isAutoCheckUpdate);
	        showAutoCheckUpdateTip();
	    }
	    
	    private void changeDebugModelUpdate() {
	        // Only persists the flag; row visibility is managed by debugModelStates.
	        PreferenceUtil.getInstance().putBoolean(
	                "IS_DEBUG_MODEL", isDebug);
	        Log.i("IOTCamera", "设置DebugModel = " + isDebug);
	    }

    private void showNotDisturbTip() {
        // Each show…Tip method only sets label text and needs the view looked up by initView; none
        // of them touches the icon.
        if (isNotDisturb) {
            not_disturb_tv.setText(getString(R.string.DaKai));
        } else {
            not_disturb_tv.setText(getString(R.string.GuanBi));
        }
    }

    private void showPushMuteTip() {
        if (isPushMute) {
            pushmute_tv.setText(getString(R.string.DaKai));
        } else {
            pushmute_tv.setText(getString(R.string.GuanBi));
        }
    }
    
    private void showVibrateModelTip() {
        if (isVibrateModel) {
            vibrate_model_tv.setText(getString(R.string.DaKai));
        } else {
            vibrate_model_tv.setText(getString(R.string.GuanBi));
        }
    }

    private void showDetaillabTip() {
        if (isDetaillab) {
            detaillab_tv.setText(getString(R.string.DaKai));
        } else {
            detaillab_tv.setText(getString(R.string.GuanBi));
        }
    }

    private void showAutoCheckUpdateTip() {
        if (isAutoCheckUpdate) {
            auto_check_update_tv.setText(getString(R.string.DaKai));
        } else {
            auto_check_update_tv.setText(getString(R.string.GuanBi));
        }
    }

    private void showp2pmode(boolean isShow) {
        // 连续点击公司logo调起
        if (isShow) {
            // 显示p2p连接方式
            PreferenceUtil.getInstance().putBoolean("ISSHOW_P2PMODE",
                    true);
            UbiaApplication.ISSHOW_P2PMODE = true;
            ToastUtils.showShort(this, "可以看到连接方式了！");
        } else {
            PreferenceUtil.getInstance().putBoolean("ISSHOW_P2PMODE",
                    false);
            UbiaApplication.ISSHOW_P2PMODE = false;
        }
    }
    //判断是否开启联网模式
    private boolean gprsIsOpenMethod(String methodName) {
		// Looks up a no-argument method by name on the runtime class of the ConnectivityManager
		// (null parameter types mean none) and invokes it; any lookup or invoke failure is printed
		// and the result stays false.
		Class<?> cmClass = mCM.getClass();
		Class[] argClasses = null;
		Object[] argObject = null;
		Boolean isOpen = false;
		try {
			Method method = cmClass.getMethod(methodName, argClasses);

			isOpen = (Boolean) method.invoke(mCM, argObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isOpen;
	}
	// 开启或者关闭联网模式
	private void setGprsEnabled(String methodName, boolean isEnable) {
		// Looks up a method taking one boolean and invokes it with isEnable; failures are only
		// printed, so the caller cannot tell whether the state changed.
		Class<?> cmClass = mCM.getClass();
		Class[] argClasses = new Class[1];
		argClasses[0] = boolean.class;
		try {
			Method method = cmClass.getMethod(methodName, argClasses);
			method.invoke(mCM, isEnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	 private void debugModelStates(boolean isOpen) {
		 // Sets the flag, shows or hides the debug row with a matching toast, persists the flag,
		 // redraws the icon, and resets the title-tap count so the next sequence starts from zero.
		 isDebug=isOpen;
		 if(isOpen){
			 debug_model_rl.setVisibility(View.VISIBLE); 
			 showToastLong(R.string.NinYiDaKaiDiaoShiMS);
		 }else{
			 debug_model_rl.setVisibility(View.GONE); 
			 showToastLong(R.string.NinYiGuanBiDiaoShiMS);
		 }
		 changeDebugModelUpdate();
		 setImageBackground(debug_model_img, isDebug);
		 debugClickCount = 0;
    }
}
