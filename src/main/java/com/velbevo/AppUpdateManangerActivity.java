/*
 * Shows an app-update screen that displays the installed version name, toggles a saved auto-check
 * preference, and on request fetches update information from a server. A background thread reads
 * the text response, parses it as JSON and compares its version code with the installed one.
 * Results go back to the UI thread through a handler as message codes 1 to 4. Code 4 stores the
 * fetched fields and opens a dialog whose confirm button starts a download service with an APK URL
 * built from the fetched version name. Later taps on the check row reuse the stored information
 * instead of fetching again.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.service.ApplicationUpdateService;
import com.sylato.util.PreferenceUtil;
import com.zhishi.NVRIPC.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class AppUpdateManangerActivity extends BaseActivity implements View.OnClickListener {
    private ImageView auto_checkUpdate_img;
    private ImageView back;
    private TextView title;
    private TextView currentversion_tv;
    /**
     * Holds the installed version name. It stays null if the package lookup below fails.
     */
    private String  currentVersion;

    private boolean isAutoCheckUpdate;
    /**
     * The next three fields are written by readAppUpdateInfo on the worker thread and read by the
     * dialog on the UI thread after message 4 arrives.
     */
    private String versionName;
    private int versionCode;
    private String versionIntroduce;

    /**
     * Set only when message 4 is handled. Once true, the check row reopens the dialog with the
     * stored fields and sends no new request for the life of this activity.
     */
    private boolean isNoeGetUpdateInfo = false;//是否成功获取更新信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);
        String pName = getPackageName();
        try {
            // This lookup must come before initView, because initView copies currentVersion into
            // the version label.
            currentVersion = getPackageManager().getPackageInfo(pName, 0).versionName;
            Log.i("kk", currentVersion + "==currentVersion==" + pName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        initView();
        // The preference defaults to false when it has never been written, so the switch starts
        // off.
        isAutoCheckUpdate = PreferenceUtil.getInstance().getBoolean("IS_AUTO_CHECK_UPDATE", false);
        setImageBackground(auto_checkUpdate_img, isAutoCheckUpdate);
    }

    private void initView() {

        auto_checkUpdate_img = (ImageView) findViewById(R.id.auto_checkUpdate_img);
        auto_checkUpdate_img.setOnClickListener(this);

        back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);

        title = (TextView) findViewById(com.danale.sdk.R.id.title);
        title.setText(getResources().getString(R.string.JianChaGengXin));

        currentversion_tv = (TextView)findViewById(R.id.currentversion_tv);
        currentversion_tv.setText(currentVersion);

        findViewById(R.id.check_update_rl).setOnClickListener(this);
        findViewById(R.id.left_ll).setOnClickListener(this);
    }

    private void setImageBackground(ImageView view, boolean check){
        if(check){
            view.setImageResource(R.drawable.setting_switch_on );
        }else{
            view.setImageResource(R.drawable.setting_switch_off );
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auto_checkUpdate_img:
                isAutoCheckUpdate = !isAutoCheckUpdate;
                changeAutoCheckUpdate();
                setImageBackground(auto_checkUpdate_img, isAutoCheckUpdate);
                break;
            case R.id.check_update_rl:
                // Shows the stored info if a newer version was already found; otherwise it starts
                // a new worker thread for each tap.
                if(isNoeGetUpdateInfo){
                    showUpdateInfoDialo();
                }else{
                    new DownloadUpdateFileThread().start();
                }
                break;
            case R.id.left_ll:
                finish();
                break;
            default:
                break;
        }
    }

    private void changeAutoCheckUpdate() {
        PreferenceUtil.getInstance().putBoolean("IS_AUTO_CHECK_UPDATE", isAutoCheckUpdate);
        setImageBackground(auto_checkUpdate_img, isAutoCheckUpdate);
    }

    /**
     * 系统版本更新信息
     */
    private void showUpdateInfoDialo() {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_update_info, null);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setView(mView);
        TextView   update_version_name_tv  = (TextView)mView.findViewById(R.id.update_version_name_tv);
        TextView  update_describe_tv  = (TextView)mView.findViewById(R.id.update_describe_tv);
        TextView name_change_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
        TextView name_change_ok = (TextView) mView.findViewById(R.id.name_change_ok);
        update_version_name_tv.setText(versionName);
        // The server's description is parsed as HTML, so tags in it render as formatting rather
        // than literal text.
        update_describe_tv.setText(Html.fromHtml(versionIntroduce));
        name_change_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The server base depends on the region setting. The file name is the shared prefix
              // plus the version name plus ".apk", so version "2.1.0" gives prefix + "2.1.0.apk".
              if(UbiaApplication.isChinaSetting()){
                  startDownloadApp(UbiaApplication.UPDATE_APPLICATION_SERVER_APK_URL
                          + UbiaApplication.UPDATE_APPLICATION_SERVER_APK_NAME + versionName + ".apk");
              }else{
                  startDownloadApp(UbiaApplication.UPDATE_APPLICATION_SERVER_APK_URL_OUT
                          + UbiaApplication.UPDATE_APPLICATION_SERVER_APK_NAME + versionName + ".apk");
              }
                mAlertDialog.dismiss();
            }
        });

        name_change_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    private void startDownloadApp(String downloadUrl) {
        Intent intent = new Intent(AppUpdateManangerActivity.this, ApplicationUpdateService.class);
        // Passes the bare file name, matching the last part of the download URL, alongside the
        // full URL.
        intent.putExtra("Key_App_Name", UbiaApplication.UPDATE_APPLICATION_SERVER_APK_NAME + versionName + ".apk");
        intent.putExtra("Key_Down_Url", downloadUrl);
        startService(intent);
    }

    /**
     * This field is created while the activity is constructed on the main thread, so the handler
     * is bound to the main looper. Messages sent from the worker thread are therefore handled on
     * the UI thread, where toasts and dialogs can be shown.
     */
    Handler mUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1 means the connection or the read failed.
                case 1:
                    Toast.makeText(AppUpdateManangerActivity.this,
                            AppUpdateManangerActivity.this.getString(R.string.HuoQuShengJiXinXiSB),
                            Toast.LENGTH_SHORT).show();
                    break;
                // Code 2 means the server's version code is not greater than the installed one.
                case 2:
                    Toast.makeText(AppUpdateManangerActivity.this,
                            AppUpdateManangerActivity.this.getString(R.string.DangQianYiShiZuiXinBB),
                            Toast.LENGTH_SHORT).show();
                    break;
                // Code 3 means JSON parsing or the package lookup failed.
                case 3:
                    Toast.makeText(AppUpdateManangerActivity.this,
                            AppUpdateManangerActivity.this.getString(R.string.ShuJuYiChang),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    isNoeGetUpdateInfo = true;
                    // Skips the dialog when the activity is finishing, since its window may no
                    // longer accept a dialog.
                    if (!isFinishing()) {
                        showUpdateInfoDialo();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     *  读取升级文件的信息
     */
    private void readAppUpdateInfo(String strUrl) {
        // The argument is the response text, not a URL. A missing versionName, versionIntroduce or
        // versionCode key throws into the catch and sends 3.
        JSONObject jObj;
        try {
            jObj = new JSONObject(strUrl);
            versionName = jObj.getString("versionName");
            versionIntroduce = jObj.getString("versionIntroduce");
            versionCode = jObj.getInt("versionCode");
            int currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            Log.i("eee", currentVersionCode + "===currentVersionCode===" + versionCode);
            
            // The fields are assigned before the message is sent, so the handler reads complete
            // data. For example, server 12 and installed 10 sends 4, while server 10 and installed
            // 10 sends 2.
            if (versionCode > currentVersionCode) {
                mUpdateHandler.sendEmptyMessage(4);
            } else {
                mUpdateHandler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mUpdateHandler.sendEmptyMessage(3);
        }
    }


    /**
     * Network I/O runs here because Android throws NetworkOnMainThreadException for such calls on
     * the main thread.
     */
    class DownloadUpdateFileThread extends Thread {
        public void run() {
            super.run();
            try {
                URL urlInter = new URL(UbiaApplication.UPDATE_APPLICATION_SERVER_TXT_URL_OUT);
                URL url;
                // The region setting picks which info URL is requested.
                if (UbiaApplication.isChinaSetting()) {
                    url = new URL(UbiaApplication.UPDATE_APPLICATION_SERVER_TXT_URL);
                } else {
                    url = new URL(UbiaApplication.UPDATE_APPLICATION_SERVER_TXT_URL_OUT);
                }

                InputStream in;
                HttpURLConnection conn;
                conn = (HttpURLConnection) url.openConnection();

                in = conn.getInputStream();

                // The body is decoded as GB2312. readLine strips line breaks, so the lines are
                // joined with no separator before the JSON is parsed.
                BufferedReader bin = new BufferedReader(new InputStreamReader(in, "gb2312"));
                String msg = "";
                StringBuffer str = new StringBuffer();
                while ((msg = bin.readLine()) != null) {
                    str.append(msg);
                }
                readAppUpdateInfo(str.toString());
            } catch (Exception e) {
                // Any exception while connecting or reading sends 1, including HTTP error
                // statuses, because getInputStream throws for those. Parse errors are caught
                // inside readAppUpdateInfo and send 3 instead.
                mUpdateHandler.sendEmptyMessage(1);
            }
        }
    }

}
