/*
 * Lazily created singleton that hands out YYTApiThreadPool's executor. It holds no executor of its
 * own and returns whatever YYTApiThreadPool.instance() gives on each call.
 */
package com.melsaro.cywifi.util;

import java.util.concurrent.Executor;

/**
 * Gives the background tasks of the cloud screens (AsyncTasks run with executeOnExecutor) the
 * shared pool for network requests, instead of the single serial executor of AsyncTask.
 */
public class YYTPoolExecutor {

    private static YYTPoolExecutor instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized YYTPoolExecutor getInstance() {
        if (instance == null) {
            instance = new YYTPoolExecutor();
        }
        return instance;
    }

    public Executor getExecutor() {
        return YYTApiThreadPool.instance();
    }
}
