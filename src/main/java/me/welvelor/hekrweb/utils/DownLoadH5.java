/*
 * Downloads a zipped H5 resource on a background pool, unpacks it into a per-page folder, and
 * reports the outcome through DownloadCallback. startDownLoadH5 records the URL in a static set
 * shared by every instance. A second request for the same URL fails at once while the first is
 * still running. The pool task runs downloadAllAssets and then removes the URL. downloadAllAssets
 * fetches into temp.zip in the download directory, unzips it with ZipUtil, and posts success or
 * fail through the Handler.
 */
package me.welvelor.hekrweb.utils;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.welvelor.sdk.utils.LogUtil;

public class DownLoadH5 {

    private final static String TAG = DownLoadH5.class.getSimpleName();
    private Context context;
    private Handler handler;          //和UI线程交互用于更新
    private DownloadCallback callback;//完成后的回调函数

    public void setDownloadCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void removeDownloadCallback() {
        this.callback = null;
    }

    //初始化线程池的最大数量和任务超时时间
    private static ExecutorService singleThreadExecutor = new ThreadPoolExecutor(0, 5, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue());
    //下载地址列表
    private static Collection<String> downloads = Collections.synchronizedCollection(new HashSet<String>());

    public DownLoadH5(Context context) {
        this.context = context;
        // Handler on the context's main looper, so callbacks posted from pool threads run on the
        // UI thread.
        handler = new Handler(context.getMainLooper());
    }

    /**
     * True only while a URL is in flight: it is added before the task is queued and removed after
     * downloadAllAssets returns, whatever the outcome.
     */
    public static boolean isDownloading(String downUrl) {
        return downloads.contains(downUrl);
    }

    // 下载并解压H5资源的接口
    public synchronized void startDownLoadH5(final String downLoadUrl, final String pageFileName) {
        // A duplicate URL fails synchronously on the caller's thread, while the other outcomes are
        // posted through the handler.
        if (downloads.contains(downLoadUrl)) {
            LogUtil.d(TAG, "The resource is downloading");
            if (callback != null) {
                callback.fail();
            }
        } else {
            downloads.add(downLoadUrl);
            // 这里采用线程池的方式做下载
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    LogUtil.i(TAG, "Start downloading H5 resource in thread: " + Thread.currentThread());
                    downloadAllAssets(downLoadUrl, pageFileName);
                    // 移除
                    downloads.remove(downLoadUrl);
                }
            });
        }
    }

    private void downloadAllAssets(final String downLoadUrl, final String pageFileName) {

        File downLoadPath = FileUtil.getDownloadDirectory(context);
        if (!downLoadPath.exists() || !downLoadPath.isDirectory()) {
            downLoadPath.mkdirs();
        }

        File downLoadFile = new File(downLoadPath.getPath(), "temp.zip");
        File unZipPath = FileUtil.getHtmlSourceDirectory(context);
        // The page folder is the HTML source directory plus pageFileName; UnZip empties it before
        // extracting.
        File unZipFile = new File(unZipPath, pageFileName);

        try {
            DownloadFile.download(downLoadUrl, downLoadFile, downLoadPath);
            boolean success = ZipUtil.UnZip(downLoadFile, unZipFile);

            // UnZip returns false for a missing or empty download or a target folder that cannot
            // be created; the page folder is then deleted if present and fail is posted.
            if (!success) {
                if (unZipFile.exists()) {
                    unZipFile.delete();
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback field is read when the posted task runs, so calling
                        // removeDownloadCallback before then suppresses the notification.
                        if (callback != null) {
                            callback.fail();
                        }
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.success();
                        }
                    }
                });
            }
        } catch (IOException e) {
            // An IOException from the download or the unzip gets the same cleanup and fail
            // notification as an unsuccessful unzip.
            e.printStackTrace();
            if (unZipFile.exists()) {
                unZipFile.delete();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.fail();
                    }
                }
            });
        } finally {
            // The temporary archive is removed on every path, including failures.
            downLoadFile.delete();
        }
    }

    /**
     * fail and success run on the main thread, except the duplicate-URL fail, which runs on the
     * thread calling startDownLoadH5.
     */
    public interface DownloadCallback {
        void fail();

        void success();
    }
}
