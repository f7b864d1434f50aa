/*
 * ThreadPoolExecutor whose thread factory names each thread after the pool with a running number
 * and marks it as daemon or not, as requested. Core and maximum size, the queue and the keep-alive
 * time go straight to ThreadPoolExecutor.
 */
package com.melsaro.cywifi.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pool whose threads are named after the pool ("name #1", "name #2", ...), so a thread
 * dump shows which pool a worker belongs to. Idle threads above the core size end after
 * keepAlive seconds.
 */
public class ThreadPool extends ThreadPoolExecutor {

    public ThreadPool(final String name, int corePoolSize, int maximumPoolSize, int keepAlive,
                      BlockingQueue<Runnable> workQueue, final boolean daemon) {
        super(corePoolSize, maximumPoolSize, keepAlive, TimeUnit.SECONDS, workQueue, new ThreadFactory() {
            // Numbering starts at 1 and is kept per pool, because each constructor call creates
            // its own factory.
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + " #" + mCount.getAndIncrement());
                // Daemon threads do not keep the JVM running once all non-daemon threads have
                // ended.
                thread.setDaemon(daemon);
                return thread;
            }
        });
    }
}
