/*
 * Lazily creates one shared pool for CPS reporting work.
 */
package com.lanrenia.welfaresdk.net.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Thread pool of the analytics (CPS) reporting: callers hand it Runnables with execute().
 */
public class ThreadPoolProxyFactory {

    private static ExecutorService cpsThreadPoolProxy;

    /**
     * Synchronized so that two first callers cannot each create a pool. Every later call returns
     * the same instance.
     */
    public static synchronized ExecutorService getCPSThreadPoolProxy() {
        if (cpsThreadPoolProxy == null) {
            // At most three tasks run at the same time, and any further tasks wait in the pool's
            // queue.
            cpsThreadPoolProxy = Executors.newFixedThreadPool(3, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "CPS");
                    // Daemon threads do not keep the process alive when only reporting work is
                    // left.
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return cpsThreadPoolProxy;
    }
}
