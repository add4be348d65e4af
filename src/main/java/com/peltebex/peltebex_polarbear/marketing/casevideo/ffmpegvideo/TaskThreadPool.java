/*
 * Keeps one shared static ThreadPoolExecutor behind a private constructor, so callers only hand
 * Runnables to execute.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.ffmpegvideo;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 此类创建了一个线程池
 */

@Deprecated
public class TaskThreadPool {

    private static int CORE_POOL_SIZE = 5;
    private static int MAX_POOL_SIZE = 100;
    private static int KEEP_ALIVE_TIME = 1000 * 10;

    private static BlockingQueue<Runnable> workQueue
            = new ArrayBlockingQueue<>(10);

    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger();
        @Override
        public Thread newThread(Runnable r) {
            // Numbers threads from 0 upward, and the atomic counter keeps numbers distinct across
            // concurrent calls.
            return new Thread(r, "myThreadPool thread:" + threadNumber.getAndIncrement());
        }
    };

    /**
     * Five core threads run first, then further tasks wait in the 10-slot queue. Extra threads are
     * added only when the queue is full, up to 100, and beyond that the default policy throws
     * RejectedExecutionException. KEEP_ALIVE_TIME is read in seconds, so idle extra threads live
     * 10000 seconds.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
            KEEP_ALIVE_TIME, TimeUnit.SECONDS, workQueue, threadFactory);

    private TaskThreadPool() {}

    public static void execute(Runnable r) {
        executor.execute(r);
    }

}
