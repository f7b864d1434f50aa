/*
 * Sizes a ThreadPool subclass from the processor count and hands out one shared instance through
 * instance(). Example: with 4 processors the core size is 5 and the maximum is 9.
 */
package com.melsaro.cywifi.util;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * YYT网络请求接口专有线程池
 */
public class YYTApiThreadPool extends ThreadPool{
    private final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private final static int CORE_POOL_SIZE = CPU_COUNT + 1;
    private final static int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 +1;
    private final static int KEEP_ALIVE = 60;

    private static final String YYT_API_THREAD = "YYT_api";
    private static YYTApiThreadPool executors;

    /**
     * Synchronized lazy creation makes concurrent first calls share one instance; the public
     * constructor can still create separate pools.
     */
    public static synchronized YYTApiThreadPool instance() {
        if (executors == null) {
            executors = new YYTApiThreadPool();
        }
        return executors;
    }

    public YYTApiThreadPool() {
        super(YYT_API_THREAD, CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, new LinkedBlockingQueue<Runnable>(), false);
    }

}
