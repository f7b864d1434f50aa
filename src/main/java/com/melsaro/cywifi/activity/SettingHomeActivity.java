/*
 * Settings home screen that links to other settings screens, shows the local-network switch state
 * and reports and clears the app cache. The local-network label is set from shared preferences at
 * start and then updated by Boolean events received over EventBus between creation and
 * destruction. The cache figure adds the files under the internal and external cache directories
 * to Fresco's main disk cache size. Clearing runs on a pool executor and empties Fresco's caches
 * and the cache directories while keeping the directories themselves.
 */
package com.melsaro.cywifi.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.melsaro.cywifi.R;
import com.melsaro.cywifi.util.SharedPrefUtil;
import com.melsaro.cywifi.util.UIUtil;
import com.melsaro.cywifi.util.YYTPoolExecutor;

import java.io.File;
import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingHomeActivity extends BaseActivity {

    private RelativeLayout vMsgLayout;
    private RelativeLayout vLocalNetLayout;
    private RelativeLayout vClearCacheLayout;
    private RelativeLayout vIssueLayout;
    private RelativeLayout vAdviceLayout;
    private RelativeLayout vAboutusLayout;
    private TextView vLocalNetState;
    private TextView vCacheSize;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_home);
        initView();
        initListener();
        init();
    }

    private void initView() {
        // Registration happens here and unregistration in onDestroy, so events reach the activity
        // for its whole lifetime.
        EventBus.getDefault().register(this);
        vMsgLayout = (RelativeLayout) findView(R.id.msg_layout);
        vLocalNetLayout = (RelativeLayout) findView(R.id.local_net_layout);
        vClearCacheLayout = (RelativeLayout) findView(R.id.clearcache_layout);
        vIssueLayout = (RelativeLayout) findView(R.id.issue_layout);
        vAdviceLayout = (RelativeLayout) findView(R.id.advice_layout);
        vAboutusLayout = (RelativeLayout) findView(R.id.aboutus_layout);
        vLocalNetState = (TextView) findView(R.id.local_net_state);
        vCacheSize = (TextView) findView(R.id.clearcache_size);
    }

    private void initListener() {
        vMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingHomeActivity.this, MessageCenterActvivity.class);
                startActivity(i);
            }
        });
        vLocalNetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingHomeActivity.this, OpenLocalnetActivity.class);
                startActivity(i);
            }
        });
        vClearCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
            }
        });
        vIssueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingHomeActivity.this, IssueListActivity.class);
                startActivity(i);
            }
        });
        vAdviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingHomeActivity.this, FeedBackActivity.class);
                startActivity(i);
            }
        });
        vAboutusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingHomeActivity.this, com.sylato.AboutActivity.class);
                startActivity(i);
            }
        });
    }

    private void init() {
        // The saved switch state is read once at start, defaulting to off when nothing is saved;
        // later changes arrive through onMessageEvent.
        boolean isOpen = new SharedPrefUtil(this, "LHONG_PREF").getBoolean("local_net", false);
        setLocalNetState(isOpen);
        // getTotalCacheSize returns megabytes as a plain number, and the unit is appended here.
        vCacheSize.setText(getTotalCacheSize() + "M");
    }

    /**
     * Subscribes to every event type but reacts only to a Boolean, which it treats as the new
     * local-network state and applies on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        if (event instanceof Boolean) {
            boolean isOpenLocalNet = (boolean) event;
            setLocalNetState(isOpenLocalNet);
        }
    }

    private void setLocalNetState(boolean isOpen) {
        if (isOpen) {
            vLocalNetState.setText(R.string.open);
        } else {
            vLocalNetState.setText(R.string.close);
        }
    }

    /**
     * Shows the loading dialog and then deletes cache in the background; both onPostExecute and
     * onCancelled dismiss it.
     */
    private void clearCache() {
        showLoadDialog();
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Clears Fresco's memory and disk caches before deleting the cache directories'
                // contents, all off the main thread.
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                imagePipeline.clearCaches();
                clearAllCache();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                dismissLoadDialog();
                // The label is set to zero directly instead of being measured again after
                // deletion.
                vCacheSize.setText("0M");
                UIUtil.showShortMessage(R.string.cywifi_setting_home_clear_cache_tips);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                dismissLoadDialog();
            }
        };
        // Runs on the app's shared pool executor rather than AsyncTask's default serial executor.
        task.executeOnExecutor(YYTPoolExecutor.getInstance().getExecutor());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** ========================App cache start======================== */
    private String getTotalCacheSize() {
        // Byte total turned into megabytes rounded half-up to two places; for example, 1,572,864
        // bytes becomes 1.5 and is returned as "1.5".
        long cacheSize = getCacheSize() + getFrescoCacheSize();
        double finalSize = Double.parseDouble(String.valueOf(cacheSize)) / 1024 / 1024;
        BigDecimal bigDecimal = new BigDecimal(finalSize);
        finalSize = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // A zero total gives "0" instead of "0.0".
        return finalSize <= 0 ? String.valueOf(0) : String.valueOf(finalSize);
    }

    /**
     * External cache is counted only when external storage is mounted, matching the condition used
     * when clearing.
     */
    public long getCacheSize() {
        long cacheSize = 0;
        cacheSize += getFileSize(getApplicationContext().getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            cacheSize += getFileSize(getApplicationContext().getExternalCacheDir());
        return cacheSize;
    }

    /**
     * Recursively adds up file lengths under a directory; a null argument or a directory that
     * cannot be listed contributes 0.
     */
    private long getFileSize(final File f) {
        long size = 0;
        if (f == null)
            return size;
        // listFiles returns null for a non-directory or on an I/O error, and both cases leave size
        // at 0.
        File[] flist = f.listFiles();
        if (flist != null) {
            int l = flist.length;
            for (int i = 0; i < l; i++) {
                if (flist[i] == null)
                    continue;
                if (flist[i].isDirectory())
                    size = size + getFileSize(flist[i]);
                else
                    size = size + flist[i].length();
            }
        }
        return size;
    }

    private long getFrescoCacheSize() {
        // Trims the main disk cache to its minimum before reading its size, so measuring also
        // shrinks that cache.
        Fresco.getImagePipelineFactory().getMainFileCache().trimToMinimum();
        long disk_cache_size;
        disk_cache_size = Fresco.getImagePipelineFactory().getMainFileCache().getSize();
        return disk_cache_size;
    }

    public void clearAllCache() {
        deleteDir(getApplicationContext().getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            deleteDir(getApplicationContext().getExternalCacheDir());
    }

    /**
     * Deletes everything beneath dir depth-first and returns false at the first entry that cannot
     * be deleted, leaving the remaining siblings in place. A plain file skips the first block and
     * is deleted directly.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // An unlistable directory is reported as success without trying to delete it.
            if (children == null) {
                return true;
            }
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // the cache directories themselves are kept, only their contents are removed
        if (dir == null || dir.getAbsolutePath().equals(getApplicationContext().getCacheDir().getAbsolutePath()) || (getApplicationContext().getExternalCacheDir() != null && dir.getAbsolutePath().equals(getApplicationContext().getExternalCacheDir().getAbsolutePath()))) {
            return true;
        }

        // Reached for files and for emptied subdirectories; a non-empty directory would fail here,
        // which is why children are removed first.
        return dir.delete();
    }

    /** ========================App cache end======================== */
}
