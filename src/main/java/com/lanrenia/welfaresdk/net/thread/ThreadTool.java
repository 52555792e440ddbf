/*
 * Moves one piece of work off the main thread and brings its outcome back. dispose queues a task
 * on a pool shared by all instances. The task calls run(), then posts the result and a success
 * flag to the main looper, where compare() receives them. Each dispose call stands alone; nothing
 * orders two calls against each other.
 */
package com.lanrenia.welfaresdk.net.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs RxRunnable.run() on a worker thread and hands its result to compare() on the main thread.
 * isSuccess is false when run() threw or returned null.
 */
public class ThreadTool<T> {

    /**
     * A cached pool reuses idle threads and makes a new one when all are busy, so a dispose call
     * never waits in a queue.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ThreadTool");
            // Daemon threads do not keep the process from ending.
            thread.setDaemon(true);
            return thread;
        }
    });

    public ThreadTool() {
    }

    public void dispose(final RxRunnable<T> runnable) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                boolean success;
                try {
                    result = runnable.run();
                    success = result != null;
                } catch (Exception e) {
                    // Only Exception is caught. An Error thrown by run() escapes, and compare() is
                    // then never called.
                    success = false;
                }
                final T finalResult = result;
                final boolean finalSuccess = success;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        runnable.compare(finalResult, finalSuccess);
                    }
                });
            }
        });
    }

    public interface RxRunnable<T> {
        /**
         * Worker thread.
         */
        T run();

        /**
         * Main thread.
         */
        void compare(T result, boolean isSuccess);
    }
}
