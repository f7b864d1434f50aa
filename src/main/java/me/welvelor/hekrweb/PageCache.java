/*
 * Preloads H5 pages one at a time in a hidden HekrXWalkView that uses the default cache mode.
 * cache queues the new beans and starts loading. Each finished load triggers removeAndNext, which
 * pops the entry and calls getNexttoLoad until the queue is empty and the view is destroyed. The
 * loaded-URL set is static, so a URL loaded through any instance is skipped by all.
 */
package me.welvelor.hekrweb;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.welvelor.sdk.entity.HekrWebBean;
import me.welvelor.sdk.utils.LogUtil;
import me.welvelor.sdk.utils.NetworkUtil;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkView;

class PageCache {

    private List<HekrWebBean> mCacheQueue;
    private Context mContext;
    private XWalkView mXWalkView;
    /**
     * Holds URLs handed to loadUrl, marked when the load starts rather than when it finishes, and
     * never cleared.
     */
    private static final Set<String> mPages = new HashSet<>();
    private static final String TAG = PageCache.class.getSimpleName();

    PageCache(Context context) {
        mContext = context;
        mCacheQueue = new ArrayList<>();
    }

    public synchronized void cache(List<HekrWebBean> pages) {

        for (HekrWebBean bean : pages) {
            String url = bean.getH5Url();
            if (!TextUtils.isEmpty(url) && !mPages.contains(url)) {
                mCacheQueue.add(bean);
            }
        }

        if (mCacheQueue.size() > 0) {
            // Created only when needed and reused while the queue has entries; LOAD_DEFAULT
            // replaces the LOAD_NO_CACHE that HekrXWalkView sets for itself.
            if (mXWalkView == null) {
                mXWalkView = new HekrXWalkView(mContext);
                mXWalkView.setResourceClient(new HekrResourceClient(mXWalkView));
                mXWalkView.getSettings().setCacheMode(XWalkSettings.LOAD_DEFAULT);
            }
            getNexttoLoad();
        }
    }

    private class HekrResourceClient extends XWalkResourceClient {

        HekrResourceClient(XWalkView xWalkView) {
            super(xWalkView);
        }

        @Override
        public void onLoadStarted(XWalkView xWalkView, String url) {
            LogUtil.d(TAG, "OnPageStarted, URL: " + url);
            super.onLoadStarted(xWalkView, url);
        }

        @Override
        public void onLoadFinished(XWalkView xWalkView, String url) {
            LogUtil.d(TAG, "OnPageFinished, URL: " + url);
            super.onLoadFinished(xWalkView, url);
            removeAndNext();
        }
    }

    private synchronized void getNexttoLoad() {

        if (mCacheQueue.size() == 0) {
            if (mXWalkView != null) {
                mXWalkView.onDestroy();
                mXWalkView = null;
            }
            return;
        }

        // Works from the end of the list: cache([A, B, C]) loads C, then B, then A. A URL queued
        // twice in one call loads once, because the second copy is found in mPages and dropped.
        HekrWebBean bean = mCacheQueue.get(mCacheQueue.size() - 1);
        String url = bean.getH5Url();
        if (NetworkUtil.isConnected(mContext) && !mPages.contains(url) && !TextUtils.isEmpty(url)) {
            mXWalkView.loadUrl(url);
            mPages.add(url);
        } else {
            // Entries that can't load now, because the device is offline or the URL is already
            // loaded, are discarded. The recursion then moves to the next one, so an all-skipped
            // queue ends with the view destroyed.
            mCacheQueue.remove(mCacheQueue.size() - 1);
            getNexttoLoad();
        }
    }

    private synchronized void removeAndNext() {
        if (mCacheQueue.size() > 0) {
            mCacheQueue.remove(mCacheQueue.size() - 1);
            getNexttoLoad();
        }
    }
}
