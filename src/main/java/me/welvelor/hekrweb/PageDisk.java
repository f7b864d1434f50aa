/*
 * Makes sure each page has a local resource directory, downloading its zip when the directory is
 * missing. cache keeps only beans with both a page URL and a zip URL and names the directory by
 * the MD5 of the page URL. shouldDownloadH5 skips pages whose directory already exists, then hands
 * the decoded zip URL to DownLoadH5.
 */
package me.welvelor.hekrweb;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import me.welvelor.hekrweb.utils.DownLoadH5;
import me.welvelor.hekrweb.utils.FileUtil;
import me.welvelor.hekrweb.utils.UrlUtil;
import me.welvelor.sdk.HekrSDK;
import me.welvelor.sdk.entity.HekrWebBean;
import me.welvelor.sdk.utils.LogUtil;

public class PageDisk {
    private Context mContext;
    private static final String TAG = PageDisk.class.getSimpleName();

    public PageDisk(Context context) {
        mContext = context;
    }

    public void cache(List<HekrWebBean> pages) {
        for (HekrWebBean bean : pages) {
            if (!TextUtils.isEmpty(bean.getH5Url())
                    && !TextUtils.isEmpty(bean.getH5Zip())) {
                String urlMD5 = UrlUtil.getUrlMD5(bean.getH5Url());
                shouldDownloadH5(bean.getH5Zip(), urlMD5);
            }
        }
    }

    private void shouldDownloadH5(String zipUrl, String cacheName) {
        File htmlDirectory = getResourceDirectory(cacheName);
        // Any existing directory counts as cached, whatever it contains, so the page is not
        // downloaded again while it is there.
        if (htmlDirectory.exists() && htmlDirectory.isDirectory()) {
            LogUtil.d(TAG, "Resource direcotory already exists: " + htmlDirectory);
            return;
        }

        // The .zip suffix is checked on the raw URL, before it is URL-decoded.
        if (TextUtils.isEmpty(zipUrl) || !zipUrl.endsWith(".zip")) {
            return;
        }

        LogUtil.d(TAG, "Start downloading H5 zip: " + zipUrl);
        try {
            String filePath = URLDecoder.decode(zipUrl, "utf-8");
            DownLoadH5 downLoadH5 = new DownLoadH5(HekrSDK.getContext());
            downLoadH5.setDownloadCallback(new DownLoadH5.DownloadCallback() {
                @Override
                public void success() {
                    LogUtil.e(TAG, "Download H5 file success!");
                }

                @Override
                public void fail() {
                    LogUtil.e(TAG, "Download H5 file fail!");
                }
            });
            downLoadH5.startDownLoadH5(filePath, cacheName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private File getResourceDirectory(String cacheName) {
        File file = new File(FileUtil.getHtmlSourceDirectory(mContext), cacheName);
        LogUtil.d(TAG, "ResourceDirectory: " + file);
        return file;
    }
}
