/*
 * Holds one process-wide cached executor whose threads are all daemons named "union-pool"; a
 * cached pool starts threads on demand and reuses idle ones.
 */
package com.ucweb.union.base.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The shared background thread pool.
 */
public final class ThreadPool {
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "union-pool");
            // Daemon threads don't keep the JVM from exiting.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ExecutorService getExecutor() {
        return executor;
    }
}
